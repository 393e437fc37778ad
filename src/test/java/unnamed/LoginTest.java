package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest {
    @Test
    public void logInFailsOnAWrongPasswordOrAnEmptyFieldThenSucceedsAndLogsOut() throws Exception {
        start();
        // The server's proof check fails, and the dialog must carry the wrong-credentials text.
        login("alice", "wrong");
        waitFor(() -> active() instanceof InfoDialog);
        assertTrue(text(), text().contains(Messages.wrongCredentialsMessage));
        assertEquals(null, World.getLocalPlayer());

        choose(Messages.okLabel);
        waitFor(() -> active() instanceof LoginScreen);
        login("alice", "");
        waitFor(() -> active() instanceof InfoDialog);
        assertTrue(text(), text().contains(Messages.wrongCredentialsMessage));

        choose(Messages.okLabel);
        waitFor(() -> active() instanceof LoginScreen);
        login("alice", "secret");
        // The first logins show the help.
        waitFor(() -> current() instanceof AboutScreen);
        assertEquals("alice", World.getLocalPlayer().getName());
        // After a good login, records 5 and 6 of the record store hold the saved name and
        // password.
        assertEquals("alice", RecordCache.getString(5L, null));
        assertEquals("secret", RecordCache.getString(6L, null));
        assertNotNull(server.online.get(1L));
        // The news has come: the ticker scrolls it.
        waitFor(() -> World.getInstance().getMessageCount() == 1);
        mode(1);
        Object firstCellView = current();

        mode(6);
        waitFor(() -> current() instanceof LoginScreen && has(Messages.logoutLabel));
        choose(Messages.logoutLabel);
        waitFor(() -> has(Messages.startPlayingLabel));
        assertEquals("", RecordCache.getString(6L, ""));
        // The server drops alice from online in the finally block of her connection's thread, once
        // the connection closes.
        waitFor(() -> server.online.isEmpty());
        assertFalse(has(Messages.logoutLabel));
        // The news ticker still scrolls over the world left behind, which has no cell.
        screen();

        // Logging in again builds the screens anew, on the new session.
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        mode(1);
        // The new session gets a new view object, not the one kept from the first login.
        assertNotSame(firstCellView, current());
        waitFor(() -> text().contains("You are in:\nBahnhofplatz"));
        waitFor(() -> World.getInstance().getMessageCount() == 1);
        screen();
    }
}
