package com.talrovel.client.gui;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.EditField;
import unnamed.ImageLabel;
import unnamed.LoginScreen;
import unnamed.TermsScreen;

import standin.GameServer;

/**
 * Test helper: the game server stand-in on a free loopback port and the MIDlet started by
 * MicroEmulator from a JAD pointing at it, as a phone would; keys go to the MIDlet's canvas.
 * One phone a JVM: MicroEmulator runs one MIDlet.
 */
public final class Phone {
    /**
     * Negative, as MIDP gives non-character keys, so they never clash with character codes.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    public static GameServer server;
    /** The client revision the stand-in accepts. */
    public static int clientVersion = 8;
    /** What the MIDlet asked the platform to open (platformRequest), newest last. */
    public static final java.util.List<String> requests = new java.util.Vector<String>();

    /** Starts the stand-in and the MIDlet; the JAD may add lines, such as a property to set. */
    public static MainCanvas start(String... jadLines) throws Exception {
        // Port 0 lets the system pick a free port; getPort() returns the one bound.
        server = new GameServer(0, new FileReader("stubs/server/world.txt"), "talrovel-standin-secret", clientVersion);
        StringBuilder jad = new StringBuilder();
        for (String line : Files.readAllLines(new File(System.getProperty("talrovel.jad")).toPath())) {
            // Only the application address line is rewritten, to the local server's port; other
            // lines are copied unchanged.
            jad.append(line.startsWith("X-Talrovel-Application-IP") ? "X-Talrovel-Application-IP: socket://127.0.0.1:" + server.getPort() : line).append('\n');
        }
        // Extra lines come after the JAD's own.
        for (String line : jadLines) {
            jad.append(line).append('\n');
        }
        File file = File.createTempFile("talrovel", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad.toString().getBytes("UTF-8"));
        // Every message the emulator shows is recorded, newest last.
        Message.addListener((level, title, text, error) -> requests.add(text));
        // The MIDlet shares the test's class loader, so MainCanvas statics read here are the
        // MIDlet's own.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", file.getPath(), Talrovel.class.getName()});
        // The MIDlet starts asynchronously; ready once the canvas exists and shows a screen.
        waitFor(() -> MainCanvas.getInstance() != null && MainCanvas.getInstance().getCurrent() != null);
        return MainCanvas.getInstance();
    }

    /** Accepts the terms, fills in the login form and presses Go. */
    public static void login(String user, String password) throws Exception {
        // The terms screen may not show; when it does, the right soft key accepts it.
        if (current() instanceof TermsScreen) {
            press(RIGHT_SOFT);
            waitFor(() -> current() instanceof LoginScreen);
        }
        LoginScreen screen = (LoginScreen) current();
        unnamed.ScrollableList form = (unnamed.ScrollableList) screen.getFocused();
        form.focusItem(screen.getUsernameField());
        type(user);
        form.focusItem(screen.getPasswordField());
        type(password);
        press(RIGHT_SOFT);
    }

    /** Types into the focused text field: the select key opens the phone's editor, OK closes it. */
    public static void type(String text) throws Exception {
        // The select key opens the editor; the canvas being current again means the editor closed.
        fire();
        waitFor(() -> javax.microedition.lcdui.Editor.isOpen());
        javax.microedition.lcdui.Editor.enter(text);
        waitFor(() -> MainCanvas.getDisplay().getCurrent() == MainCanvas.getInstance());
    }

    /** Moves the focus down the active screen's list to the row of this player's. */
    public static void focusRow(long id) throws Exception {
        // The row comes with the list, which may come after the player's record; a row may hold
        // another object for the same player, so it is known by the id.
        waitFor(() -> active().getFocused() instanceof unnamed.ScrollableList && hasRow((unnamed.ScrollableList) active().getFocused(), id));
        // At most 10 presses down; a row further down fails the test.
        for (int i = 0; i < 10; i++) {
            if (isRowOf(((unnamed.ScrollableList) active().getFocused()).getFocused(), id)) {
                return;
            }
            press(key(Canvas.DOWN));
            // Leaves time for the focus move to take effect before the next check.
            Thread.sleep(100);
        }
        throw new AssertionError("No row of " + id);
    }

    private static boolean hasRow(unnamed.ScrollableList list, long id) {
        for (int k = 0; k < list.size(); k++) {
            if (isRowOf(list.getItem(k), id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRowOf(Widget row, long id) {
        // Only an ImageLabel whose user data is an Entity with this id counts.
        return row instanceof ImageLabel && ((ImageLabel) row).getUserData() instanceof unnamed.Entity
                && ((unnamed.Entity) ((ImageLabel) row).getUserData()).getId() == id;
    }

    /** The labels and texts of the active screen or panel, one a line. */
    public static String text() {
        StringBuilder text = new StringBuilder();
        ComponentCanvas screen = active();
        if (screen.titleBar != null) {
            text.append(screen.titleBar.getText()).append('\n');
        }
        for (int i = 0; i < screen.components.size(); i++) {
            describe(screen.components.elementAt(i), text);
        }
        return text.toString();
    }

    private static void describe(Object widget, StringBuilder text) {
        if (widget instanceof EditField) {
            text.append(((EditField) widget).getLabel()).append('\n').append(((EditField) widget).getText()).append('\n');
        } else if (widget instanceof ImageLabel) {
            text.append(((ImageLabel) widget).getText()).append('\n');
        } else if (widget instanceof unnamed.CheckBox) {
            text.append(((unnamed.CheckBox) widget).getLabel()).append('\n');
        } else if (widget instanceof unnamed.ScrollableList) {
            for (int k = 0; k < ((unnamed.ScrollableList) widget).size(); k++) {
                describe(((unnamed.ScrollableList) widget).getItem(k), text);
            }
        }
    }

    /** Paints the screen as the phone does once a change of screens is over, into an image; a paint that throws fails the test. */
    public static void screen() throws Exception {
        // hideContent is true while a change of screens is under way.
        waitFor(() -> !current().hideContent);
        MainCanvas canvas = MainCanvas.getInstance();
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(canvas.getWidth(), canvas.getHeight());
        Throwable[] failure = {null};
        // Thrown on the event thread, the error would not reach the test, so it is kept and
        // rethrown here.
        onEventThread(() -> {
            try {
                canvas.paint(image.getGraphics());
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw new AssertionError("The screen's paint failed", failure[0]);
        }
    }

    /** The soft-key bars as last painted: the screens' left one, and the active screen's right one. */
    public static ImageLabel[] softKeys() {
        return new ImageLabel[] {BaseScreen.menuPanel, active().bottomBar};
    }

    /** Whether the bar's label stands on one line in the room its bar leaves it. */
    public static boolean oneLine(ImageLabel bar) {
        // E.g. width 100, padding 5, a 16-wide image: room is 100 - 10 - 20 = 70.
        int room = bar.getWidth() - 2 * bar.getPadding() - (bar.getImage() != null ? bar.getImage().getWidth() + 4 : 0);
        // One line when the wrapped height equals a single line's height.
        return bar.getFont().stringHeight(bar.getText(), room) == bar.getFont().getHeight();
    }

    /** Opens the MODE menu with the left soft key and chooses the tab. */
    public static void mode(int tab) throws Exception {
        press(LEFT_SOFT);
        // At most 7 presses down; stops once the selection is the tab.
        for (int i = 0; i < 7 && BaseScreen.selectedIndex != tab; i++) {
            press(key(Canvas.DOWN));
        }
        fire();
        waitFor(() -> current() != null && current() == MainCanvas.getInstance().getTabScreen(tab));
    }

    /** Tells the MIDlet that its screen changed size, as a phone does when it turns: every screen and panel lays itself out again. */
    public static void resize() throws Exception {
        MainCanvas canvas = MainCanvas.getInstance();
        // The same size is passed, so only the relayout is tested, not new dimensions.
        onEventThread(() -> canvas.sizeChanged(canvas.getWidth(), canvas.getHeight()));
    }

    /** Presses and releases a key, on the emulator's event thread as a real key is. */
    public static void press(int keyCode) throws Exception {
        onEventThread(() -> {
            // Released straight after pressing, so no key repeat occurs.
            MainCanvas.getInstance().keyPressed(keyCode);
            MainCanvas.getInstance().keyReleased(keyCode);
        });
    }

    /** Runs the action on the emulator's event thread, where keys and menus run, and waits for it. */
    private static void onEventThread(Runnable action) throws Exception {
        // A one-element array, since the lambda can only capture effectively final locals.
        final boolean[] done = {false};
        MainCanvas.getDisplay().callSerially(() -> {
            action.run();
            done[0] = true;
        });
        waitFor(() -> done[0]);
    }

    public static void press(int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            press(keyCode);
        }
    }

    public static int key(int gameAction) {
        return MainCanvas.getInstance().getKeyCode(gameAction);
    }

    public static void fire() throws Exception {
        press(key(Canvas.FIRE));
    }

    public static BaseScreen current() {
        return MainCanvas.getInstance().getCurrent();
    }

    /** The panel on top of the current screen, or the screen itself. */
    public static ComponentCanvas active() {
        return current().getActiveScreen();
    }

    /** Runs the action of the active screen's menu item with this label, as choosing it does. */
    public static void choose(String label) throws Exception {
        waitFor(() -> has(label));
        ComponentCanvas screen = active();
        for (int i = 0; i < screen.sortedTasks.size(); i++) {
            MenuItem item = (MenuItem) screen.sortedTasks.elementAt(i);
            // Menu labels are held in upper case, so the label is matched upper-cased.
            if (item.getLabel().equals(label.toUpperCase())) {
                // As choosing it from the menu does, on the event thread: the item runs and the
                // menu closes.
                onEventThread(() -> {
                    screen.updateItem(item);
                    screen.collapse();
                });
                // The item's action may run on the worker, so wait for it.
                settle();
                return;
            }
        }
        throw new AssertionError("No item " + label + " in " + screen);
    }

    /** Waits until the worker has run every action queued so far. */
    public static void settle() throws Exception {
        final boolean[] done = {false};
        // Queued behind every earlier action, so the flag is set only after they ran.
        WorkerThread.getInstance().add(new MenuItem("settle", item -> done[0] = true));
        // A dead worker also ends the wait, instead of taking the full timeout.
        waitFor(() -> done[0] || !WorkerThread.getInstance().isAlive());
    }

    public static boolean has(String label) {
        ComponentCanvas screen = active();
        for (int i = 0; i < screen.sortedTasks.size(); i++) {
            if (((MenuItem) screen.sortedTasks.elementAt(i)).getLabel().equals(label.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 20);
    }

    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // 1000L keeps the product in long, so large second counts cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before the deadline, so it is always tried once more after time
        // runs out.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting; current screen: " + current() + ", active: " + active() + ": " + text());
            }
            Thread.sleep(50);
        }
    }
}
