package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.talrovel.client.gui.BaseScreen;

public class PocketTest {
    @Test
    public void colourPuzzleSecretCodeAndAddress() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        mode(2);
        waitFor(() -> World.getInstance().isInventoryLoaded());

        // Pip gets the next colour of the palette.
        Actor pip = (Actor) Entity.timeSource.getEntityById(502L);
        BaseScreen.changeStateWith((byte) 2, pip);
        press(RIGHT_SOFT);
        choose(Messages.colorLabel);
        waitFor(() -> active() instanceof ColorPickerScreen);
        press(key(Canvas.RIGHT));
        choose(Messages.okLabel);
        waitFor(() -> pip.getColor() == TimedEntry.getPalette()[1]);
        // The server stores the colour that the colour command carries, so its record must equal
        // the client's.
        assertEquals(TimedEntry.getPalette()[1], server.things.get(502L).color);

        // The city puzzle shows the piece held for its first square.
        Puzzle puzzle = (Puzzle) Entity.timeSource.getEntityById(900L);
        BaseScreen.changeStateWith((byte) 2, puzzle);
        press(RIGHT_SOFT);
        choose(Messages.examineLabel);
        waitFor(() -> active() instanceof EditTask);
        assertSame(Entity.timeSource.getEntityById(701L), World.getInstance().getInventory().getSlots(puzzle)[0]);
        choose(Messages.backLabel);

        // A secret code brings its thing into the pocket; a wrong one is refused.
        choose(Messages.imageCodeLabel);
        type("SESAME-42");
        choose(Messages.okLabel);
        waitFor(() -> Entity.timeSource.getEntityById(602L) != null
                && World.getInstance().getInventory().indexOfItem((ServerRecord) Entity.timeSource.getEntityById(602L), (byte) 2) >= 0);
        // The server removes a code from its table on first use, so the same code now gets a
        // notice that quotes the code.
        choose(Messages.imageCodeLabel);
        type("SESAME-42");
        choose(Messages.okLabel);
        waitFor(() -> active() instanceof InfoDialog && text().contains("SESAME-42"));
        choose(Messages.okLabel);

        // The address of the current cell, with points for it; one without a number is refused.
        mode(1);
        press(RIGHT_SOFT);
        choose(Messages.enterAddressLabel);
        type("Bahnhofplatz");
        choose(Messages.okLabel);
        // The server refuses an address with no digit in it and sends a notice quoting the
        // address.
        waitFor(() -> active() instanceof InfoDialog && text().contains("not precise"));
        choose(Messages.okLabel);
        press(RIGHT_SOFT);
        choose(Messages.enterAddressLabel);
        type("Bahnhofplatz 1, 8001 Zurich");
        choose(Messages.okLabel);
        waitFor(() -> "Bahnhofplatz 1, 8001 Zurich".equals(server.cells.get(100L).address));
        // An accepted address earns five points from the server, so the client's level and the
        // server's level must both read 125.
        waitFor(() -> World.getLocalPlayer().getLevel() == 125);
        assertTrue(server.players.get(1L).level == 125);
    }
}
