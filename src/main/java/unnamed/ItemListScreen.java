/*
 * Shows the world's inventory Pocket as a grid of 59 pixel cells. One cell is selected at a time,
 * keys or the pointer move the selection, and a command menu is rebuilt for the selected item's
 * type. selectedPosition indexes the pocket as sorted by viewMode, and actions, painting and
 * position lookups all use that same sort so they agree. World update events drive reselection,
 * menu refreshes and reloads, and most pocket access is synchronized on the pocket itself.
 * rowsPerPage and columnsPerPage come from the screen size, while Painter recomputes itemsPerRow
 * and scrollX whenever the selection changes.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends BaseScreen implements PocketListener {
    private Pocket pocket;
    private int selectedPosition = 0;
    /**
     * This sort order is passed to every getItemSorted and indexOfItem call. It is read once from
     * RecordCache key 12 and defaults to 2.
     */
    private byte viewMode;
    /**
     * Holds an item that showScreenWith asked for before it was in the pocket. reloadItems selects
     * it if it is present, then clears it.
     */
    private ServerRecord pendingItem;
    private int rowsPerPage;
    private int columnsPerPage;

    private MenuItem btnEdit;
    private MenuItem btnMark;
    private MenuItem btnEnable;
    private MenuItem btnDisable;
    private MenuItem btnDelete;
    private MenuItem btnOpen;
    private MenuItem btnInfo;
    private MenuItem btnRefresh;
    private MenuItem btnAssign;
    private MenuItem btnSelect;
    private MenuItem btnBack;
    private MenuItem btnColor;

    private int scrollX = 0;
    /**
     * handleKey, pointerPressed and getItemPosition divide by this value, so updateLayout must run
     * first; the constructor ensures that through reloadItems.
     */
    private int itemsPerRow;

    public ItemListScreen() {
        super(false, (byte) 2);
        showTitle(null, Messages.pocketModeLabel);
        viewMode = Byte.parseByte(RecordCache.getString(12L, "2"));

        // items are laid out in a grid of 59 pixel cells
        rowsPerPage = (getContentHeight() - 5 - UiConstants.fontSpecial.getHeight() + 5) / 59;
        columnsPerPage = (getInnerWidth() + 5) / 59;

        btnSelect = new MenuItem(null, Messages.selectLabel, this, 9);
        // btnEdit, btnInfo and btnAssign share the drop label and the same drop action.
        // updateButtons offers each one for a different item type.
        btnEdit = new MenuItem(null, Messages.dropLabel, this, 8);
        btnMark = new MenuItem(null, Messages.pickupLabel, this, 7);
        btnDelete = new MenuItem(null, Messages.shoutLabel, this, 7);
        btnOpen = new MenuItem(null, Messages.examineLabel, this, 6);
        btnInfo = new MenuItem(null, Messages.dropLabel, this, 5);
        btnRefresh = new MenuItem(null, Messages.voteLabel, this, 4);
        btnAssign = new MenuItem(null, Messages.dropLabel, this, 3);
        btnEnable = new MenuItem(null, Messages.allowTradeLabel, this, 2);
        btnDisable = new MenuItem(null, Messages.forbidTradeLabel, this, 1);
        btnBack = new MenuItem(null, Messages.imageCodeLabel, this, -1);
        btnColor = new MenuItem(null, Messages.colorLabel, this, 0);

        World.getInstance().addListener(this);
        // The busy animation runs only while the inventory is not loaded yet. onMessage stops it
        // when event 46 arrives.
        if (!World.getInstance().isInventoryLoaded()) {
            startAnimation();
        }
        reloadItems();
        showTutor(new TutorialScreen(this));
    }

    /**
     * Recomputes the grid capacity for the new screen size, then rebuilds the layout and menu. The
     * animation is restarted, and the tutorial balloon is replaced.
     */
    public final void relayoutScreen() {
        fitSnapshot();
        fitOverlay();
        super.relayoutScreen();

        rowsPerPage = (getContentHeight() - 5 - UiConstants.fontSpecial.getHeight() + 5) / 59;
        columnsPerPage = (getInnerWidth() + 5) / 59;

        if (!World.getInstance().isInventoryLoaded()) {
            stopAnimation();
            startAnimation();
        }
        reloadItems();
        hideTutor(tutor);
        showTutor(new TutorialScreen(this));
        repaint();
    }

    public final void handleKey(int keyCode, int modifiers) {
        synchronized (pocket) {
            if (!pocket.isEmpty()) {
                // Gives the row and column of the selection. With 3 per row, position 4 is row 1,
                // column 1: UP goes to 1, LEFT to 3, RIGHT to 5 only if there are more than 5
                // items, and DOWN to 7 only if there are more than 7. A move blocked at an edge
                // returns without repainting.
                int row = selectedPosition / itemsPerRow;
                int column = selectedPosition % itemsPerRow;
                switch (keyCode) {
                    case Canvas.UP:
                        if (row > 0) {
                            selectIndex(selectedPosition - itemsPerRow);
                        } else {
                            return;
                        }
                        break;
                    case Canvas.DOWN:
                        if (selectedPosition + itemsPerRow < pocket.size()) {
                            selectIndex(selectedPosition + itemsPerRow);
                        } else {
                            return;
                        }
                        break;
                    case Canvas.LEFT:
                        if (column > 0) {
                            selectIndex(selectedPosition - 1);
                        } else {
                            return;
                        }
                        break;
                    case Canvas.RIGHT:
                        if (selectedPosition < pocket.size() - 1 && column < itemsPerRow - 1) {
                            selectIndex(selectedPosition + 1);
                        } else {
                            return;
                        }
                        break;
                    case Canvas.FIRE:
                        // Fire refreshes the menu for the current item before BaseScreen handles
                        // the key, so the commands shown match the selection.
                        updateButtons();
                        super.handleKey(keyCode, modifiers);
                        return;
                    default:
                        return;
                }
                repaint();
            }
        }
    }

    public final void pointerPressed(int x, int y) {
        // The tap's x is shifted by the scroll, and its y is measured below the title bar and a 5
        // pixel margin. For example, scrollX 30 and x 100 give column 2, and y at title height
        // plus 75 gives row 1; with 3 per row that is index 5. A tap past the last item selects
        // nothing.
        int column = (x + scrollX) / 59;
        int row = (y - ComponentCanvas.getTitleHeight() - 5) / 59;
        int itemIndex = row * itemsPerRow + column;
        if (itemIndex < pocket.size()) {
            selectIndex(itemIndex);
        }
    }

    protected final void onStop() {
        // The menu is rebuilt on stop unless the inherited toggled flag is set.
        if (!toggled) {
            updateButtons();
        }
        super.onStop();
    }

    /**
     * Every selection change passes through here, so the scroll offset is recomputed and the grid
     * is repainted.
     */
    private void selectIndex(int index) {
        selectedPosition = index;
        updateLayout();
    }

    private void updateLayout() {
        int itemCount = pocket.size();
        itemsPerRow = Painter.scaledSize(itemCount, columnsPerPage, rowsPerPage);
        scrollX = Painter.scrollOffset(itemsPerRow, columnsPerPage, itemCount, selectedPosition, getWidth());
        repaint();
    }

    private void updateButtons() {
        // btnBack, which opens a message form, is always added. The other commands depend on the
        // selected item's type, tested in this order, and an item of any other type gets only
        // btnBack.
        clearTasks();
        addItem(btnBack);
        if (!pocket.isEmpty()) {
            ServerRecord item;
            if ((item = pocket.getItemSorted(selectedPosition, viewMode)) instanceof Actor) {
                // An Actor gets btnEdit or btnMark only when isDestroyed is true; hasNoTarget
                // chooses between them. In each branch, one of btnEnable and btnDisable is added
                // according to isEnabled.
                if (((Actor) item).isDestroyed()) {
                    if (((Actor) item).hasNoTarget()) {
                        addItem(btnEdit);
                    } else {
                        addItem(btnMark);
                    }
                }
                if (((Actor) item).isEnabled()) {
                    addItem(btnDisable);
                } else {
                    addItem(btnEnable);
                }
                addItem(btnColor);
                addItem(btnSelect);
            } else if (item instanceof StoredResource) {
                addItem(btnAssign);
                if (((StoredResource) item).isEnabled()) {
                    addItem(btnDisable);
                } else {
                    addItem(btnEnable);
                }
                addItem(btnSelect);
            } else if (item instanceof SavedItem) {
                addItem(btnInfo);
                SavedItem itemRecord = (SavedItem) item;
                // btnRefresh opens OptionsScreen for a SavedItem and is offered only when the
                // local player does not own the item.
                if (!itemRecord.isOwnedBy(World.getInstance().getLocalPlayer())) {
                    addItem(btnRefresh);
                }
                if (((SavedItem) item).isEnabled()) {
                    addItem(btnDisable);
                } else {
                    addItem(btnEnable);
                }
                addItem(btnSelect);
            } else if (item instanceof Puzzle) {
                addItem(btnOpen);
            } else if (item instanceof TimedEntry) {
                addItem(btnSelect);
            } else if (item instanceof Cell) {
                addItem(btnDelete);
                addItem(btnRefresh);
                addItem(btnSelect);
            }
        }
    }

    public final void onButtonPressed(MenuItem button) {
        // Holds the pocket lock while the item is fetched and acted on. Each branch fetches the
        // item with the same viewMode sort and casts it to the type that updateButtons offered the
        // button for.
        synchronized (pocket) {
            if (button.equals(btnSelect)) {
                ComponentCanvas.owner.openFor((Entity) pocket.getItemSorted(selectedPosition, viewMode), this);
            } else if (button.equals(btnEdit) || button.equals(btnInfo) || button.equals(btnAssign)) {
                Allotment context = null;
                CellView cellView;
                // The cell view of the Cell tab holds the selected allotment; context stays null
                // while that tab was never shown.
                if ((cellView = (CellView) ComponentCanvas.owner.getTabScreen(1)) != null) {
                    context = cellView.getSelectedCell();
                }
                ((ObjectRef) pocket.getItemSorted(selectedPosition, viewMode)).drop(context);
            } else if (button.equals(btnMark)) {
                ((Actor) pocket.getItemSorted(selectedPosition, viewMode)).pickUp();
            } else if (button.equals(btnColor)) {
                new ColorPickerScreen(this, (Actor) pocket.getItemSorted(selectedPosition, viewMode)).show();
            } else if (button.equals(btnEnable)) {
                ((Record) pocket.getItemSorted(selectedPosition, viewMode)).setEnabled(true);
            } else if (button.equals(btnDisable)) {
                ((Record) pocket.getItemSorted(selectedPosition, viewMode)).setEnabled(false);
            } else if (button.equals(btnDelete)) {
                new ComposeScreen(this, 70, (Entity) pocket.getItemSorted(selectedPosition, viewMode)).show();
            } else if (button.equals(btnOpen)) {
                ServerRecord item = pocket.getItemSorted(selectedPosition, viewMode);
                new EditTask(this, (Puzzle) item, pocket.getSlots((Puzzle) item), BaseScreen.overlayImage).show();
            } else if (button.equals(btnRefresh)) {
                Entity entity;
                // One button covers two types, and the screen it opens depends on whether the item
                // is a SavedItem or a Cell.
                if ((entity = (Entity) pocket.getItemSorted(selectedPosition, viewMode)) instanceof SavedItem) {
                    new OptionsScreen(this, (SavedItem) entity).show();
                } else if (entity instanceof Cell) {
                    new ConfigScreen(this, (Cell) entity).show();
                }
            } else if (button.equals(btnBack)) {
                new MessageInputForm(this).show();
            }
        }
    }

    public final void onMessage(UpdateEvent event) {
        // Event types are tested in order, and the first match handles the event. Events that can
        // change the pocket's contents clamp the selection back into range instead of reloading.
        if (event.isType(48)) {
            updateButtons();
            updateLayout();
        } else if (event.isType(50)) {
            repaint();
        } else if (event.isType(1)) {
            clampSelection();
            // When the flag is set, the screen also changes state with the event's entity.
            if (event.getBoolean(0)) {
                BaseScreen.changeStateWith((byte) 1, event.getEntity(0));
            }
        } else if (event.isType(3)) {
            // When the flag is set, the event's entity is selected if it is in the pocket;
            // otherwise the selection is only clamped.
            if (event.getBoolean(0)) {
                synchronized (pocket) {
                    int index;
                    if ((index = pocket.indexOfItem((ServerRecord) event.getEntity(0), viewMode)) != -1) {
                        selectIndex(index);
                    }
                }
            } else {
                clampSelection();
            }
        } else if (event.isType(39)) {
            // Only a TimedEntry whose primary item is the local player affects the selection.
            Player owner = ((TimedEntry) event.getEntity(0)).getPrimaryItem();
            if (owner == World.getInstance().getLocalPlayer()) {
                clampSelection();
            }
        } else if (event.isType(5)) {
            clampSelection();
        } else if (event.isType(13)) {
            clampSelection();
        } else if (event.isType(12)) {
            clampSelection();
        } else if (event.isType(52)) {
            Entity entity;
            // When the changed record is the selected one, the enable and disable commands are
            // swapped in place instead of rebuilding the menu.
            if ((entity = event.getEntity(0)) instanceof ServerRecord
                    && pocket.indexOfItem((ServerRecord) entity, viewMode) == selectedPosition) {
                if (((Record) event.getEntity(0)).isEnabled()) {
                    removeItem(btnEnable);
                    addItem(btnDisable);
                } else {
                    removeItem(btnDisable);
                    addItem(btnEnable);
                }
            }
        } else if (event.isType(46)) {
            // The animation stops for any pocket, but only the local player's pocket triggers a
            // reload.
            stopAnimation();
            Player owner = ((Pocket) event.getObject(0)).getOwner();
            if (owner == World.getInstance().getLocalPlayer()) {
                reloadItems();
            }
        }
    }

    /**
     * Locks this screen and then the inventory while switching to the world's current pocket and
     * applying any pending selection. pendingItem is cleared even when the item is not found, so
     * it gets one attempt. The menu and layout are rebuilt afterwards.
     */
    private synchronized void reloadItems() {
        Pocket inventory = World.getInstance().getInventory();
        synchronized (inventory) {
            pocket = inventory;
            if (pendingItem != null) {
                int index;
                if ((index = pocket.indexOfItem(pendingItem, viewMode)) != -1) {
                    selectIndex(index);
                }
                pendingItem = null;
            }
        }
        updateButtons();
        updateLayout();
    }

    private void clampSelection() {
        synchronized (pocket) {
            int index;
            // For example, 4 items with position 6 clamp to 3, and an empty pocket resets to 0.
            // selectIndex runs even when the position is unchanged, so the layout is refreshed.
            if (pocket.isEmpty()) {
                index = 0;
            } else if (selectedPosition >= pocket.size()) {
                index = pocket.size() - 1;
            } else {
                index = selectedPosition;
            }
            selectIndex(index);
        }
    }

    public final void showScreenWith(Object context) {
        synchronized (pocket) {
            int index;
            // An item not yet in the pocket is remembered and selected by the next reloadItems.
            if ((index = pocket.indexOfItem((ServerRecord) context, viewMode)) != -1) {
                selectIndex(index);
            } else {
                pendingItem = (ServerRecord) context;
            }
        }
        super.showScreen();
    }

    public final void paint(Graphics g) {
        Painter.drawInventoryGrid(pocket, viewMode, selectedPosition, itemsPerRow,
                getHeight() - ComponentCanvas.getBottomHeight() - UiConstants.fontSpecial.getHeight(),
                scrollX, this, g);
        super.paint(g);
    }

    public final Pocket getItems() {
        return pocket;
    }

    public final void selectItem(ServerRecord item) {
        int index;
        // An item that is not in the pocket leaves the selection unchanged.
        if ((index = pocket.indexOfItem(item, viewMode)) >= 0) {
            selectIndex(index);
        }
    }

    public final int[] getItemPosition(ServerRecord item) {
        if (item == null) {
            return null;
        }
        int index = pocket.indexOfItem(item, viewMode);
        // BaseScreen coordinates of the cell's top left corner; index 5 with 3 per row and scroll 0
        // gives x 118 and a y two rows below the top.
        return new int[]{
            index % itemsPerRow * 59 - scrollX,
            ComponentCanvas.getTitleHeight() + 5 + index / itemsPerRow * 59
        };
    }
}
