/*
 * Serves as the MIDlet's full-screen canvas. It sets the shared colours and bitmap fonts, builds
 * the mode menu, and then opens either tab 6 or the terms screen, depending on a stored record.
 * Painting, resizing, keys and pointer events go to the screen last passed to setCurrent, or to
 * the panel that screen reports as active. Tab screens are built lazily in addTabItem and cached
 * in tabScreens until hideScreen or removeScreen drops them. shutdown and pauseAll reach every
 * cached screen, and onMessage opens dialogs over whichever screen is current.
 */
package com.talrovel.client.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AboutScreen;
import unnamed.Actor;
import unnamed.BitmapFont;
import unnamed.ButtonListener;
import unnamed.Cell;
import unnamed.CellInfoScreen;
import unnamed.CellView;
import unnamed.ChatDialog;
import unnamed.ColorInfoScreen;
import unnamed.DetailScreen;
import unnamed.SoftKeys;
import unnamed.Entity;
import unnamed.ImageCache;
import unnamed.InfoDialog;
import unnamed.InputDialog;
import unnamed.KeyHandler;
import unnamed.ItemDetailScreen;
import unnamed.ItemListScreen;
import unnamed.LoginScreen;
import unnamed.MapScreen;
import unnamed.Messages;
import unnamed.NodeInfoScreen;
import unnamed.ObjectVector;
import unnamed.PairListScreen;
import unnamed.Player;
import unnamed.PocketListener;
import unnamed.PointerListener;
import unnamed.RecordCache;
import unnamed.ResourceListScreen;
import unnamed.SavedItem;
import unnamed.SettingsScreen;
import unnamed.StoredResource;
import unnamed.TermsScreen;
import unnamed.TimedEntry;
import unnamed.UiConstants;
import unnamed.UpdateEvent;
import unnamed.Updatable;
import unnamed.World;

/**
 * The one Displayable of the MIDlet: paints the current main screen with its panels and hands keys
 * and pointer events to the screen or panel on top. It also keeps the main screen of each tab.
 */
public final class MainCanvas extends Canvas implements PocketListener, ButtonListener, Updatable {
    /**
     * Set by the constructor, so getInstance returns null until the canvas has been built.
     */
    private static MainCanvas instance;
    /**
     * Fetched once in the constructor; EditField uses it to switch to its TextBox and back to this
     * canvas.
     */
    private static Display display;

    /**
     * One cached main screen per tab, indexed 0 to 6; a null slot means addTabItem builds a new
     * screen the next time that tab is shown.
     */
    private final BaseScreen[] tabScreens = new BaseScreen[7];
    /**
     * Menu items in tab order; update relabels them by index, so this order must match modeLabels.
     */
    private final ObjectVector modeItems = new ObjectVector(7);
    /**
     * The screen that paints and receives input; it is null until setCurrent is called, and every
     * callback below does nothing while it is null.
     */
    private BaseScreen current;

    /**
     * instance and display are assigned first, before any code that may call getInstance or
     * getDisplay, and BaseScreen.init receives the mode items only once all seven exist.
     */
    public MainCanvas(final Talrovel midlet) {
        instance = this;
        display = Display.getDisplay(midlet);
        setFullScreenMode(true);
        // Fonts and colours come first: the GUI classes read them when they load.
        UiConstants.colorText = 0xFFFFFFFF;
        UiConstants.colorBackground = 0xFF6A8DB0;
        UiConstants.colorFill = 0xE0293241;
        UiConstants.colorHighlight = 0xFF293241;
        UiConstants.colorBorder = 0xFF3D5A80;
        UiConstants.fontFace = UiConstants.fontName = "small";
        UiConstants.fontSize = UiConstants.colorText;
        UiConstants.fontSmall = BitmapFont.getFont("small", UiConstants.colorText);
        UiConstants.fontMedium = BitmapFont.getFont("medium", UiConstants.colorText);
        UiConstants.fontBold = BitmapFont.getFont("bold", UiConstants.colorText);
        UiConstants.fontLarge = BitmapFont.getFont("large", UiConstants.colorText);
        UiConstants.fontSpecial = BitmapFont.getFont("bold", UiConstants.colorArrow);
        UiConstants.fontLabel = BitmapFont.getFont("small", UiConstants.colorText);
        ComponentCanvas.owner = this;
        // The mode menu: one item a tab, its priority is the tab.
        final String[] labels = modeLabels();
        // Seven labels give seven items, one for each slot of tabScreens, and every item uses the
        // same icon image.
        for (int tab = 0; tab < labels.length; ++tab) {
            modeItems.add(new MenuItem(ImageCache.loadImage("/login.png"), labels[tab], this, tab));
        }
        // Registers as an Updatable with Messages, which is how update gets to relabel the menu.
        Messages.addListener(this);
        BaseScreen.init(midlet, this, modeItems);
        // The canvas is made current before the first screen is shown, so that screen paints onto
        // the visible display.
        display.setCurrent(this);
        // Only a stored "yes" in record 14 skips straight to tab 6; any other value, including a
        // missing record (the null default), shows the terms screen first.
        if ("yes".equals(RecordCache.getString(14L, null))) {
            addTabItem((byte) 6, null);
        } else {
            new TermsScreen().showScreen();
        }
    }

    /**
     * Index i labels tab i, so reordering this array changes which screen each menu item opens.
     */
    private static String[] modeLabels() {
        return new String[] {Messages.mapLabel, Messages.cellModeLabel, Messages.pocketModeLabel,
            Messages.friendsLabel, Messages.profileLabel, Messages.helpLabel, Messages.welcomeMessage};
    }

    /** The mode menu in the language chosen. */
    public void update() {
        // Assumes modeItems still holds one MenuItem per label, in the order the constructor built
        // them.
        final String[] labels = modeLabels();
        for (int tab = 0; tab < labels.length; ++tab) {
            ((MenuItem) modeItems.elementAt(tab)).setLabel(labels[tab]);
        }
        BaseScreen.updateTitle();
    }

    public static Display getDisplay() {
        return display;
    }

    public static MainCanvas getInstance() {
        return instance;
    }

    public boolean isCurrent(final BaseScreen screen) {
        return screen == current;
    }

    public BaseScreen getCurrent() {
        return current;
    }

    /**
     * Only stores the reference; it does not request a repaint.
     */
    public void setCurrent(final BaseScreen screen) {
        current = screen;
    }

    /**
     * Shows the main screen of a tab, built on first use, with data or without. The tab is kept
     * in record 8, where the login screen finds the view to go back to.
     */
    public void addTabItem(final byte tab, final Object data) {
        // The tab must be 0 to 6: any other value, negative bytes included, throws an array index
        // exception before the switch is reached.
        BaseScreen screen = tabScreens[tab];
        if (screen == null) {
            switch (tab) {
                case 0: screen = new MapScreen(); break;
                case 1: screen = new CellView(); break;
                case 2: screen = new ItemListScreen(); break;
                case 3: screen = new ResourceListScreen(); break;
                case 4: screen = new SettingsScreen(); break;
                case 5: screen = new AboutScreen(); break;
                // Reached only by tab 6, since the array index has already limited tab to 0..6.
                default: screen = new LoginScreen(); break;
            }
            tabScreens[tab] = screen;
        }
        // Tab 6 is not saved, so record 8 keeps the last tab from 0 to 5; for example,
        // addTabItem(2) stores "2", and a later addTabItem(6) leaves it at "2".
        if (tab < 6) {
            RecordCache.putString(8L, String.valueOf(tab));
        }
        if (data == null) {
            screen.showScreen();
        } else {
            screen.showScreenWith(data);
        }
    }

    /**
     * Returns null for a tab whose screen has not been built yet or has been dropped.
     */
    public BaseScreen getTabScreen(final int tab) {
        return tabScreens[tab];
    }

    /** A mode menu item was chosen. */
    public void onButtonPressed(final MenuItem item) {
        // The priority given to each item in the constructor is its tab index, so the chosen item
        // reopens its own tab.
        addTabItem((byte) item.getPriority(), null);
    }

    /** Forgets a screen: its tab gets a new one the next time it is shown. */
    public void hideScreen(final BaseScreen screen) {
        // Every slot is checked, so a screen cached under several tabs is cleared from all of
        // them; the screen is not closed here.
        for (int tab = 0; tab < tabScreens.length; ++tab) {
            if (tabScreens[tab] == screen) {
                tabScreens[tab] = null;
            }
        }
    }

    /** Closes the screens of the session that ended, all but this one, which stays shown. */
    public void removeScreen(final BaseScreen keep) {
        // Unlike hideScreen, this closes each screen it drops; if keep is null, every cached
        // screen is closed.
        for (int tab = 0; tab < tabScreens.length; ++tab) {
            if (tabScreens[tab] != null && tabScreens[tab] != keep) {
                tabScreens[tab].close();
                tabScreens[tab] = null;
            }
        }
    }

    /**
     * The whole canvas is repainted whatever screen is passed, and paint draws only the current
     * one.
     */
    public void queueScreen(final BaseScreen screen) {
        repaint();
    }

    /**
     * Requests a repaint clipped to the given rectangle, in canvas coordinates.
     */
    public void queueRegion(final BaseScreen screen, final int x, final int y, final int width, final int height) {
        repaint(x, y, width, height);
    }

    /** Repaints one widget. */
    public void setFocus(final Widget widget) {
        repaint();
    }

    /**
     * getGameAction throws IllegalArgumentException for key codes that are not valid, and those
     * are mapped to 0 so that callers never see the exception.
     */
    public int mapKeyCode(final ComponentCanvas screen, final int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The number keys step the tutorial balloons on. */
    public boolean isActionKey(final int keyCode) {
        // Relies on KEY_NUM0 to KEY_NUM9 being the contiguous codes MIDP defines for the digit
        // keys.
        return keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9;
    }

    /** Opens the info panel that fits the entity. */
    public void openFor(final Entity entity, final BaseScreen screen) {
        // The tests run in order, so if one of these classes extends another, the first matching
        // branch wins; an entity of none of these types opens nothing.
        if (entity instanceof Cell) {
            new NodeInfoScreen(screen, (Cell) entity).show();
        } else if (entity instanceof Actor) {
            new CellInfoScreen(screen, (Actor) entity).show();
        } else if (entity instanceof StoredResource) {
            new ItemDetailScreen(screen, (StoredResource) entity).show();
        } else if (entity instanceof SavedItem) {
            new DetailScreen(screen, (SavedItem) entity).show();
        } else if (entity instanceof TimedEntry) {
            new ColorInfoScreen(screen, (TimedEntry) entity).show();
        }
    }

    /**
     * Stops the worker thread before closing the screens, and leaves their slots filled, unlike
     * removeScreen.
     */
    public void shutdown() {
        WorkerThread.getInstance().stopWorker();
        for (int tab = 0; tab < tabScreens.length; ++tab) {
            if (tabScreens[tab] != null) {
                tabScreens[tab].close();
            }
        }
    }

    /**
     * Pauses every cached tab screen, not just the current one.
     */
    public void pauseAll() {
        for (int tab = 0; tab < tabScreens.length; ++tab) {
            if (tabScreens[tab] != null) {
                tabScreens[tab].pause();
            }
        }
    }

    /**
     * Answers what the server sends the player: requests and offers of other players open their
     * dialogs, notices and messages are shown, points and new mail reach the status bar.
     */
    public void onMessage(final UpdateEvent event) {
        // Captured once, so every dialog opened below sits over the screen that was current when
        // the event arrived.
        final BaseScreen screen = current;
        switch (event.getType()) {
            case 41:
                // The player, the text and eight flags are passed to ChatDialog in the order the
                // event holds them.
                new ChatDialog(screen, (Player) event.getEntity(0), event.getString(0), event.getBoolean(0), event.getBoolean(1),
                        event.getBoolean(2), event.getBoolean(3), event.getBoolean(4), event.getBoolean(5), event.getBoolean(6),
                        event.getBoolean(7)).show();
                break;
            case 30:
                // Object 2 must be a Long; it is unboxed for the dialog, and any other type makes
                // the cast throw.
                new PairListScreen(screen, (Player) event.getEntity(0), (ObjectVector) event.getObject(0),
                        (ObjectVector) event.getObject(1), ((Long) event.getObject(2)).longValue()).show();
                break;
            case 43:
                // The dialog opens only when the first flag of the event is false.
                if (!event.getBoolean(0)) {
                    new InputDialog(screen, (Player) event.getEntity(0), event.getString(0)).show();
                }
                break;
            case 59: {
                // The kind picks the notice; the text fills its placeholder.
                final String[] notices = {Messages.spareMessage, Messages.invalidSecretCodeMessage,
                    Messages.imageAlreadyInLocationMessage, Messages.alreadyOwnImageMessage, Messages.cannotVoteTwiceMessage,
                    Messages.pocketFullMessage, Messages.otherPocketFullMessage, Messages.missingResourcesMessage,
                    Messages.userNotFoundMessage, Messages.requestAlreadySentMessage, Messages.messageNotAllowedMessage,
                    Messages.placeAlreadyDiscoveredMessage, Messages.friendRequestRefusedMessage, Messages.friendRequestSentMessage,
                    Messages.tradeFailedMessage, Messages.tradeOfferSentMessage, Messages.thanksForVoteMessage,
                    Messages.locationFullMessage, Messages.alreadyFriendMessage, Messages.tradeOfferAcceptedMessage,
                    Messages.tradeCompletedMessage, Messages.tradeOfferRefusedMessage, Messages.tradeNotCompletedMessage,
                    Messages.addedToFriendsMessage};
                // A kind outside 0 to 23 shows the raw text unformatted; for example, kind 5 fills
                // pocketFullMessage with the text, while kind 30 shows the text alone.
                final int kind = event.getShort(0);
                new InfoDialog(screen, Messages.infoTitle, kind >= 0 && kind < notices.length
                        ? Messages.formatPlaceholder(notices[kind], event.getString(0)) : event.getString(0), false).show();
                break;
            }
            case 18:
                new InfoDialog(screen, Messages.infoTitle, event.getString(0), false).show();
                break;
            case 49:
                // Events about other players are ignored; only the local player's value is
                // animated.
                if (event.getEntity(0) == World.getLocalPlayer()) {
                    ComponentCanvas.tickTask.animateTo(event.getInt(0));
                }
                break;
            case 9:
            case 27:
                // Both types pass their own type number on, so showNotice can tell them apart.
                ComponentCanvas.tickTask.showNotice(event.getType());
                break;
            default:
                break;
        }
    }

    protected void paint(final Graphics g) {
        if (current != null) {
            // Nothing is drawn while no screen is current.
            current.paintBuffered(g);
        }
    }

    protected void sizeChanged(final int w, final int h) {
        if (current != null) {
            // Only the current screen is relaid out; other cached screens are not touched here.
            current.relayoutScreen();
        }
    }

    protected void keyPressed(final int keyCode) {
        if (current == null) {
            return;
        }
        // Input goes to the active screen, which may be a panel on top of the current screen
        // rather than the screen itself.
        final ComponentCanvas active = current.getActiveScreen();
        // The tutorial sees every key before the screen does; the pound key toggles it and is then
        // still passed to onEvent.
        if (active.tutor != null) {
            if (keyCode == Canvas.KEY_POUND) {
                active.tutor.toggleActive();
            }
            active.tutor.onEvent(keyCode, active);
        }
        // The active screen gets the raw key code first, and if it consumes the key, the soft keys
        // and game actions below are skipped.
        if (active.onKeyEvent(keyCode)) {
            return;
        }
        // Soft keys are matched on their raw codes before any game-action mapping takes place.
        if (keyCode == SoftKeys.leftSoftKey) {
            active.onStart();
        } else if (keyCode == SoftKeys.rightSoftKey) {
            active.onStop();
        } else {
            final int action = mapKeyCode(active, keyCode);
            final Widget focused = active.getFocused();
            // A focused KeyHandler gets the game action first; the screen's handleKey runs only if
            // there is no such handler or it returns false.
            if (!(focused instanceof KeyHandler) || !((KeyHandler) focused).keyPressed(action, 0)) {
                active.handleKey(action, 0);
            }
        }
    }

    protected void keyReleased(final int keyCode) {
        if (current != null) {
            // A release reaches only a focused KeyHandler; the screen itself is not told.
            final Widget focused = current.getActiveScreen().getFocused();
            if (focused instanceof KeyHandler) {
                ((KeyHandler) focused).keyReleased(mapKeyCode(current, keyCode), 0);
            }
        }
    }

    protected void keyRepeated(final int keyCode) {
        if (current != null) {
            final ComponentCanvas active = current.getActiveScreen();
            final int action = mapKeyCode(active, keyCode);
            final Widget focused = active.getFocused();
            // The focused widget is called with 1 as its last argument and the screen with 0.
            if (!(focused instanceof KeyHandler) || !((KeyHandler) focused).keyRepeated(action, 1)) {
                active.keyRepeated(action, 0);
            }
        }
    }

    protected void pointerPressed(final int x, final int y) {
        // pointerEvent codes its event types as 0 for press, 1 for release and 2 for drag.
        pointerEvent(x, y, (byte) 0);
    }

    protected void pointerReleased(final int x, final int y) {
        pointerEvent(x, y, (byte) 1);
    }

    protected void pointerDragged(final int x, final int y) {
        pointerEvent(x, y, (byte) 2);
    }

    private void pointerEvent(int x, int y, final byte type) {
        if (current == null) {
            return;
        }
        final ComponentCanvas active = current.getActiveScreen();
        // A popup takes coordinates relative to itself: a tap at (50, 120) on a popup whose left
        // is 10 and top is 100 arrives as (40, 20).
        if (active instanceof PopupMenu) {
            x -= ((PopupMenu) active).getLeft();
            y -= ((PopupMenu) active).getTop();
        }
        // The tutorial can swallow only presses, and only while it is shown.
        if (type == 0 && active.tutor != null && !active.tutor.isHidden() && active.tutor.pointerMoved(x, y)) {
            return;
        }
        if (active.onPointerEvent(x, y, type)) {
            return;
        }
        final Widget focused = active.getFocused();
        if (type == 2) {
            // During a drag, a focused PointerListener is asked first, and the screen gets the
            // drag only if that listener declines.
            if (!(focused instanceof PointerListener) || !((PointerListener) focused).pointerDragged(x, y)) {
                active.pointerDragged(x, y);
            }
        } else if (type == 1) {
            // A release reaches only a focused PointerListener, through its pointerPressed method.
            if (focused instanceof PointerListener) {
                ((PointerListener) focused).pointerPressed(x, y);
            }
        } else {
            // The screen handles the press first, which may move the focus; getFocused is then
            // read again, so it is the newly focused widget that gets pointerMoved at the same
            // point.
            active.pointerPressed(x, y);
            if (active.getFocused() instanceof PointerListener) {
                ((PointerListener) active.getFocused()).pointerMoved(x, y);
            }
        }
    }
}
