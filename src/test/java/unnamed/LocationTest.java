package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocationTest {
    @Test
    public void walkingIntoAnotherCellShowsIt() throws Exception {
        // The phone's GPS is at the Lindenhof, a cell of the stand-in's data.
        System.setProperty("location.positions", "47.3800,8.5500");
        start();
        // She is in no cell until the first fix: the cell view waits, and its keys move nothing.
        server.players.get(1L).cell = 0;
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        mode(1);
        press(key(javax.microedition.lcdui.Canvas.DOWN));
        // Allows for the first fix, after which the server records cell 101, the Lindenhof.
        waitFor(() -> World.getInstance().getCurrentCell() != null
                && World.getInstance().getCurrentCell().getName().equals("Lindenhof"), 60);
        assertEquals(101L, server.players.get(1L).cell);
        waitFor(() -> text().contains("You are in:\nLindenhof"));
    }
}
