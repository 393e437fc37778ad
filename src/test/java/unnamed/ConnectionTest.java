package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ConnectionTest {
    @Test
    public void aLostServerIsToldAndItsDialogExits() throws Exception {
        start();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        server.stop();
        // The next commands find the connection gone; logging in again fails.
        for (int i = 0; i < 20 && !(active() instanceof InfoDialog && has(Messages.exitLabel)); i++) {
            // Each keep-alive makes the client use the lost connection; the loop ends early once
            // the exit dialog is up.
            World.getInstance().sendKeepAlive();
            Thread.sleep(500);
        }
        waitFor(() -> active() instanceof InfoDialog && text().contains(Messages.severeConnectionProblemMessage), 30);
        choose(Messages.exitLabel);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue(new String(RecordCache.open("DEBUG").get(1L)).length() > 0);
    }
}
