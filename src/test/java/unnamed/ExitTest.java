/*
 * Checks that the left soft key on the login screen exits: the emulator's current MIDlet changes
 * and the first debug record holds the destroyApp log line.
 */
package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidletAndKeepsTheLogTail() throws Exception {
        start();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // The right soft key leaves the first screen for the login screen.
        press(RIGHT_SOFT);
        waitFor(() -> current() instanceof LoginScreen);
        press(LEFT_SOFT);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        RecordCache debug = RecordCache.open("DEBUG");
        assertTrue(new String(debug.get(1L)).contains("destroyApp"));
    }
}
