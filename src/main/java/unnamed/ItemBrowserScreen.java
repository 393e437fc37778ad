/*
 * A popup for composing a trade with another player, shown as a grid of items that the user moves
 * through by key or touch. In user mode the grid shows the local player's pocket; OK fetches the
 * store player's pocket, and a second OK sends an offer carrying both selections. The fields
 * shownItems, selection and cursor point at the set for the current mode, and setMode swaps them.
 * Pockets arrive through onMessage and go to showItems. Every cursor or content change goes
 * through refreshCommands, which rebuilds the menu for the item under the cursor, and then through
 * recalculateLayout.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

public final class ItemBrowserScreen extends PopupMenu implements PocketListener, ButtonListener {

    /* User inventory */
    private ImageLabel headerBar;
    /* Other player's inventory */
    private ImageLabel tabBar;

    /**
     * The other party: its pocket is requested from World, and the offer is sent to it.
     */
    private Player store;
    /**
     * Points to savedItems or pendingItems; handleKey also locks on it.
     */
    private Pocket shownItems;
    /**
     * pendingItems is assigned from getInventoryFor in onButtonPressed and later filled by
     * copyFrom in onMessage.
     */
    private Pocket savedItems, pendingItems;
    /**
     * Indices follow the sortMode order of shownItems. savedCursor holds the user-mode cursor
     * while the store pocket is shown, and previousCursor holds the store-mode cursor while the
     * user pocket is shown.
     */
    private int cursor = 0, savedCursor = 0, previousCursor = 0;
    /**
     * pendingSelection stays null until the store pocket first arrives; onButtonPressed uses that
     * to choose between fetching it and switching modes.
     */
    private ObjectVector selection, savedSelection, pendingSelection;
    /**
     * Passed to every getItemSorted and indexOfItem call, so the cursor, the menu and the painted
     * marks all use one order.
     */
    private byte sortMode;
    private int scrollX = 0;
    /**
     * Grid cells are 59 pixels: rows comes from the content height, visibleRows from the inner
     * width, and columns from Painter.
     */
    private int columns, rows, visibleRows;
    private byte mode = MODE_USER;
    private MenuItem selectCommand, addCommand, removeCommand,
            okCommand, backCommand, switchCommand;
    private PairListScreen parentScreen;
    /**
     * While true, paint draws only the overlay image.
     */
    protected boolean paused = false;

    private final static byte MODE_USER = 0, MODE_STORE = 1;
    /**
     * Drawn centred on the cell of each selected item in paint.
     */
    private static Image selectionIcon = ImageCache.shapeImage(new short[]{
            0, 12, 19, 30, 49, 0, 49, 16, 19, 46, 0, 28
    }, -1);

    /**
     * Builds the header tab, sizes the grid, creates the commands, registers for World events and
     * shows the current inventory. The animation started here is stopped in onMessage.
     */
    public ItemBrowserScreen(BaseScreen parent, Player store) {
        super(parent, Messages.tradeUpper);
        this.store = store;
        setSize(parent.getWidth(), parent.getHeight());

        headerBar = new ImageLabel(World.getInstance().getLocalPlayer().getKind(), Messages.yourPocketLabel);
        headerBar.setColor(UiConstants.colorBackground);
        headerBar.setPosition(0, ComponentCanvas.getTitleHeight());
        headerBar.setPadding(5);
        short tabh = (short) headerBar.getImage().getHeight();
        short tabw = (short) headerBar.getImage().getWidth();
        // Draws a tab outline. With tabh 30, tabw 40 and width 240 the points are
        // (0,0),(240,0),(240,20),(50,20),(40,30),(0,30): a full-width band two-thirds high, with a
        // step down to full height under the image.
        headerBar.setPolygon(new short[]{
                0, 0,
                (short) getWidth(), 0,
                (short) getWidth(), (short) ((tabh << 1) / 3),
                (short) (tabw + tabh / 3), (short) ((tabh << 1) / 3),
                tabw, tabh,
                0, tabh
        }, true, 10, UiConstants.colorFill);
        headerBar.setAlignment(20);
        headerBar.setWidth(getWidth());
        headerBar.updatePreferredHeight();

        addComponent(headerBar);

        // With content 300, font 15 and header 30: (300-15-30+5)/59 = 4 rows. The +5 lets the last
        // cell fit without its trailing 5-pixel gap, matching the 59 - 5 visible width used in
        // paint.
        rows = (parent.getContentHeight() - UiConstants.fontSpecial.getHeight() - headerBar.getHeight() + 5) / 59;
        visibleRows = (parent.getInnerWidth() + 5) / 59;

        // Byte.parseByte throws NumberFormatException if the stored string is not a byte.
        sortMode = Byte.parseByte(RecordCache.getString(12L, "2"));

        /* Set up the commands */
        okCommand = new MenuItem(null, Messages.okLabel, this, -1);
        // Although labelled back, this command switches from store mode back to user mode rather
        // than closing the popup.
        switchCommand = new MenuItem(null, Messages.backLabel, this, -2);
        backCommand = new MenuItem(null, Messages.cancelLabel, this, -3);
        addCommand = new MenuItem(null, Messages.selectLabel, this, 3);
        removeCommand = new MenuItem(null, Messages.deselectLabel, this, 2);
        selectCommand = new MenuItem(null, Messages.infoLabel, this, 1);

        World engine = World.getInstance();
        // Removed again in onButtonPressed on a sent offer or on cancel.
        engine.addListener(this);

        if (!engine.isInventoryLoaded()) {
            startAnimation();
        }
        showItems(engine.getInventory());
    }

    /**
     * Keeps the pair list screen, so OK can answer its offer and cancel can hide it.
     */
    public ItemBrowserScreen(PairListScreen parent, BaseScreen grandParent,
                             Player store) {
        this(grandParent, store);
        this.parentScreen = parent;
    }

    /**
     * Repeats the constructor's geometry. shownItems is already set by the constructor's showItems
     * call, so the size() calls here are valid.
     */
    public final void onSizeChanged() {
        super.onSizeChanged();
        setSize(screen.getWidth(), screen.getHeight());
        titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());
        headerBar.setPosition(0, ComponentCanvas.getTitleHeight());
        headerBar.setPadding(5);
        short tabh = (short) headerBar.getImage().getHeight();
        short tabw = (short) headerBar.getImage().getWidth();
        headerBar.setPolygon(new short[]{
                0, 0,
                (short) getWidth(), 0,
                (short) getWidth(), (short) ((tabh << 1) / 3),
                (short) (tabw + tabh / 3), (short) ((tabh << 1) / 3),
                tabw, tabh,
                0, tabh
        }, true, 10, UiConstants.colorFill);
        headerBar.setAlignment(20);
        headerBar.setWidth(getWidth());
        headerBar.updatePreferredHeight();

        // The pocket, its selection and the cursor stay; the store tab follows the new size.
        if (tabBar != null) {
            tabBar.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight());
            tabBar.setWidth(getWidth());
        }

        rows = (screen.getContentHeight() - UiConstants.fontSpecial.getHeight() -
                headerBar.getHeight() + 5) / 59;
        visibleRows = (screen.getInnerWidth() + 5) / 59;
        // The same steps as recalculateLayout, minus the repaint.
        columns = Painter.scaledSize(shownItems.size(), visibleRows, rows);
        scrollX = Painter.scrollOffset(columns, visibleRows, shownItems.size(), cursor, getWidth());
    }

    /**
     * In user mode, resets the cursor and starts a new empty savedSelection, so calling it again
     * drops any marks made so far. In store mode it keeps the user cursor in savedCursor, builds a
     * new tabBar in place of the header, and starts an empty pendingSelection.
     */
    private synchronized void showItems(Pocket pocket) {
        shownItems = pocket;
        if (mode == MODE_USER) {
            cursor = 0;
            savedItems = pocket;
            savedSelection = new ObjectVector(pocket.size());
            selection = savedSelection;
        } else if (mode == MODE_STORE) {
            savedCursor = cursor;
            cursor = 0;

            tabBar = new ImageLabel(store.getKind(),
                    Messages.formatPlaceholder(Messages.pocketOfMessage, store.getName()));
            tabBar.setImageRight();
            tabBar.setColor(UiConstants.colorBackground);
            tabBar.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight());
            tabBar.setAnchor(36);
            tabBar.setPadding(5);
            short tabh = (short) tabBar.getImage().getHeight();
            short tabw = (short) tabBar.getImage().getWidth();
            // Mirror image of the header tab. With tabh 30, tabw 40 and width 240 the points are
            // (0,10),(190,10),(200,0),(240,0),(240,30),(0,30): the raised part sits at the right,
            // over the image.
            tabBar.setPolygon(new short[]{
                    0, (short) (tabh / 3),
                    (short) (getWidth() - tabw - tabh / 3), (short) (tabh / 3),
                    (short) (getWidth() - tabw), 0,
                    (short) getWidth(), 0,
                    (short) getWidth(), tabh,
                    0, tabh
            }, true, 10, UiConstants.colorFill);
            tabBar.setAlignment(40);
            tabBar.setWidth(getWidth());
            tabBar.updatePreferredHeight();

            addComponent(tabBar);
            removeComponent(headerBar);

            pendingItems = pocket;
            pendingSelection = new ObjectVector(pocket.size());
            // From here pendingSelection is non-null, so a later OK in user mode switches with
            // setMode and does not fetch again.
            selection = pendingSelection;
        }
        refreshCommands();
        recalculateLayout();
    }

    /**
     * Swaps the components, items and selection, and brings back the cursor each mode left behind.
     */
    private void setMode(byte newMode) {
        mode = newMode;
        if (mode == MODE_USER) {
            removeComponent(tabBar);
            addComponent(headerBar);
            shownItems = savedItems;
            selection = savedSelection;
            previousCursor = cursor;
            cursor = savedCursor;
            refreshCommands();
            recalculateLayout();
        } else if (mode == MODE_STORE) {
            removeComponent(headerBar);
            addComponent(tabBar);
            shownItems = pendingItems;
            selection = pendingSelection;
            savedCursor = cursor;
            cursor = previousCursor;
            refreshCommands();
            recalculateLayout();
        }
    }

    /**
     * The cursor moves in row-major order. With 4 columns and cursor 6 (row 1, column 2), DOWN
     * goes to 10 only if the size is above 10, and RIGHT goes to 7 only if 7 exists. Moves past an
     * edge return without repainting, and the early return on an empty pocket comes before any
     * division by columns.
     */
    public final void handleKey(int key, int repeat) {
        synchronized (shownItems) {
            if (shownItems.isEmpty())
                return;
            int currentRow = cursor / columns;
            int currentColumn = cursor % columns;
            switch (key) {
                case Canvas.DOWN:
                    if (cursor + columns < shownItems.size()) {
                        selectItem(cursor + columns);
                    } else {
                        return;
                    }
                    break;
                case Canvas.UP:
                    if (currentRow > 0) {
                        selectItem(cursor - columns);
                    } else {
                        return;
                    }
                    break;
                case Canvas.LEFT:
                    if (currentColumn > 0) {
                        selectItem(cursor - 1);
                    } else {
                        return;
                    }
                    break;
                case Canvas.RIGHT:
                    if (cursor < shownItems.size() - 1 && currentColumn < columns - 1) {
                        selectItem(cursor + 1);
                    } else {
                        return;
                    }
                    break;
                default:
                    super.handleKey(key, repeat);
                    return;
            }
            repaint();
        }
    }

    /**
     * Maps a touch to a cell, taking scroll into account. With x 100, scrollX 30, y 200, yOffset
     * 35 and 4 columns: column 130/59 = 2, row 165/59 = 2, index 10.
     */
    public final void pointerPressed(int x, int y) {
        int yOffset = 0;
        if (mode == MODE_USER) {
            yOffset = headerBar.getHeight() + 5;
        } else if (mode == MODE_STORE) {
            yOffset = 5;
        }

        int currentColumn = (x + scrollX) / 59;
        // Touches above the grid are clamped to row 0.
        int currentRow = Math.max((y - yOffset) / 59, 0);

        // Touches past the last item or the last column are ignored.
        if (currentColumn >= 0 && currentColumn < columns && currentRow * columns + currentColumn < shownItems.size()) {
            selectItem(currentRow * columns + currentColumn);
        }
    }

    /**
     * Each cursor move rebuilds the menu for the new item and recomputes the columns and scroll.
     */
    private void selectItem(int newCursor) {
        cursor = newCursor;
        refreshCommands();
        recalculateLayout();
    }

    /**
     * Rebuilds the menu from scratch each time. Info and select/deselect appear only for a
     * non-Puzzle Record, and only one of select or deselect, depending on whether the item is
     * already selected. OK appears in user mode only once the inventory is loaded.
     */
    private void refreshCommands() {
        clearTasks();

        if (!shownItems.isEmpty()) {
            ServerRecord entity =
                    (ServerRecord) shownItems.getItemSorted(cursor, sortMode);
            // Only Records that are not Puzzle can be inspected or selected.
            if (entity instanceof Record && !(entity instanceof Puzzle)) {
                addItem(selectCommand);
                if (selection.contains(entity)) {
                    removeItem(addCommand);
                    addItem(removeCommand);
                } else {
                    removeItem(removeCommand);
                    addItem(addCommand);
                }
            }
        }

        if (mode == MODE_STORE
                || (mode == MODE_USER && World.getInstance().isInventoryLoaded())) {
            addItem(okCommand);
        }
        addItem(backCommand);

        if (mode == MODE_STORE) {
            addItem(switchCommand);
        }
    }

    /**
     * In user mode, OK fetches the store pocket; the reply arrives in onMessage. In store mode it
     * sends the offer.
     */
    public final void onButtonPressed(MenuItem button) {
        if (button == okCommand) {
            if (mode == MODE_USER) {
                if (pendingSelection == null) {
                    startAnimation();
                    pendingItems = World.getInstance().getInventoryFor(store);
                } else {
                    setMode(MODE_STORE);
                }
            } else if (mode == MODE_STORE) {
                // An offer needs at least one item in either selection; otherwise an error dialog
                // appears and the popup stays open.
                if (!(savedSelection.size() == 0 && pendingSelection.size() == 0)) {
                    World engine = World.getInstance();
                    if (parentScreen != null) {
                        // The parent's pending offer is answered with false before the new offer
                        // is sent; the parent is cleared so this happens only once.
                        Player.answerTrade(parentScreen.getOfferId(), false);
                        parentScreen = null;
                    }

                    Player.offerTrade(store, savedSelection, pendingSelection);

                    engine.removeListener(this);
                    closeSelf();
                } else {
                    new InfoDialog(getScreen(), Messages.errorTitle, Messages.chooseAtLeastOneItemMessage, false).show();
                }
            }

        } else if (button == backCommand) {

            World engine = World.getInstance();
            // The listener is removed before closing, so pocket events no longer reach this popup.
            engine.removeListener(this);

            if (parentScreen != null) {
                parentScreen.hide();
                parentScreen = null;
            }
            closeSelf();
        } else if (button == switchCommand) {
            setMode(MODE_USER);
        } else if (button == removeCommand) {
            selection.remove(
                    shownItems.getItemSorted(cursor, sortMode));
            refreshCommands();
            repaint();
        } else if (button == addCommand) {
            Record record = (Record) shownItems.getItemSorted(cursor, sortMode);
            // In user mode, selecting a disabled record enables it first.
            if (mode == MODE_USER && !record.isEnabled()) record.setEnabled(true);
            selection.add(record);
            refreshCommands();
            repaint();
        } else if (button == selectCommand) {
            Entity entity = (Entity) shownItems.getItemSorted(cursor, sortMode);
            ComponentCanvas.owner.openFor(entity, getScreen());
        }

    }

    /**
     * Shared by showItems, setMode and selectItem after any change to the items or the cursor.
     */
    private void recalculateLayout() {
        columns = Painter.scaledSize(shownItems.size(), visibleRows, rows);
        scrollX = Painter.scrollOffset(columns, visibleRows, shownItems.size(), cursor, getWidth());
        repaint();
    }

    /**
     * Event type 46 carries a Pocket. The local player's pocket is shown again through showItems
     * under the current mode. The store's pocket is copied into pendingItems and forces store
     * mode; on IOException the mode stays unchanged but the animation is still stopped. Type 50
     * only repaints.
     */
    public final void onMessage(UpdateEvent event) {
        if (event.isType(46)) {
            Pocket pocket = (Pocket) event.getObject(0);

            if (pocket.getOwner() == World.getInstance().getLocalPlayer()) {

                stopAnimation();
                showItems(World.getInstance().getInventory());

            } else if (pocket.getOwner() == store) {

                stopAnimation();
                try {
                    pendingItems.copyFrom(pocket);
                    mode = MODE_STORE;
                    showItems(pendingItems);
                } catch (IOException ex) {
                }
            }
        } else if (event.isType(50)) {
            repaint();
        }
    }

    /**
     * When the screen is enabled, it is painted into snapshotImage before the change, then a
     * PixelateThread is started on this popup; hide does the same.
     */
    public final void show() {
        if (getScreen().isEnabled()) {
            getScreen().paint(BaseScreen.snapshotImage.getGraphics());
            super.show();
            (new PixelateThread(this)).start();
        } else {
            super.show();
        }
    }

    public final void hide() {
        if (getScreen().isEnabled()) {
            getScreen().paint(BaseScreen.snapshotImage.getGraphics());
            super.hide();
            (new PixelateThread(this)).start();
        } else {
            super.hide();
        }
    }

    protected final void repaint() {
        super.repaint();
    }

    /**
     * Draws the overlay, then the grid shifted down by the header height in user mode, then the
     * selection marks, and then the components on top. In store mode the area from the tab's top
     * to the bottom is filled with the tab colour.
     */
    public final void paint(Graphics g) {
        g.drawImage(BaseScreen.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Skip the content while paused
        if (paused) return;

        int xOffset = 0, yOffset = 0;
        int bottomHeight = 0;

        if (mode == MODE_USER) {
            yOffset = headerBar.getHeight();
            bottomHeight = getHeight() - ComponentCanvas.getBottomHeight() - UiConstants.fontSpecial.getHeight();
        } else if (mode == MODE_STORE) {
            yOffset = 0;
            bottomHeight = getHeight() - ComponentCanvas.getBottomHeight() - UiConstants.fontSpecial.getHeight()
                    - tabBar.getHeight() - 5;
        }

        g.translate(xOffset, yOffset);

        Painter.drawInventoryGrid(shownItems, sortMode, cursor, columns,
                bottomHeight - yOffset, scrollX, this, g);

        // The selection is locked while it is enumerated.
        if (selection != null) synchronized (selection) {
            Enumeration enumeration = selection.elements();
            while (enumeration.hasMoreElements()) {
                Record entity = (Record) enumeration.nextElement();
                // Puzzle entries get no mark, just as refreshCommands offers no select command for
                // them.
                if (entity instanceof Puzzle) continue;
                int itemIndex = shownItems.indexOfItem((ServerRecord) entity, sortMode);
                int row = itemIndex / columns;
                // With index 5, 4 columns and scrollX 0: row 1, drawX 59 and drawY 59 plus the
                // title height; the mark goes at +27, the middle of the 54-pixel cell.
                int drawX = itemIndex % columns * 59 - scrollX;
                // Cells scrolled fully off either side are skipped.
                if (drawX + 59 - 5 < 0 || drawX >= getWidth()) continue;
                int drawY = row * 59 + ComponentCanvas.getTitleHeight();
                g.drawImage(selectionIcon, drawX + 27,
                        drawY + 27, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // Invert translation
        g.translate(-xOffset, -yOffset);
        // The components are painted after the translation is undone, so the header or tab draws
        // over the grid.
        super.paint(g);

        if (mode == MODE_STORE) {
            g.setColor(tabBar.getColor());
            g.fillRect(0, tabBar.getTop(), getWidth(), getHeight() - tabBar.getTop());
            int centerTabX = getWidth();
            int centerTabY = getHeight();
        }
    }
}
