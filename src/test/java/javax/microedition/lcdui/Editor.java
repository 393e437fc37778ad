package javax.microedition.lcdui;

import com.talrovel.client.gui.MainCanvas;

/**
 * Test helper: the user's side of the phone's own text editor (a TextBox), reached through the
 * emulator's package-private command list.
 */
public final class Editor {
    /**
     * True while the platform's TextBox is shown instead of a canvas.
     */
    public static boolean isOpen() {
        return MainCanvas.getDisplay().getCurrent() instanceof TextBox;
    }

    /** Replaces the editor's text and presses its OK command. */
    public static void enter(String text) {
        TextBox box = (TextBox) MainCanvas.getDisplay().getCurrent();
        box.setString(text);
        // Only the first OK command is fired, straight through the box's listener. A box without
        // one fails the test.
        for (Object command : box.getCommands()) {
            if (((Command) command).getCommandType() == Command.OK) {
                box.getCommandListener().commandAction((Command) command, box);
                return;
            }
        }
        throw new AssertionError("The editor has no OK");
    }
}
