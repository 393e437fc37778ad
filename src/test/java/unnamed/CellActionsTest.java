package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.talrovel.client.gui.BaseScreen;

public class CellActionsTest {
    @Test
    public void moveCollectDropBringBackAndTradable() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        mode(1);
        waitFor(() -> World.getInstance().getCurrentCell() != null && World.getInstance().isInventoryLoaded());
        // Ids 500, 600 and 700 are things in the server's data, known once the cell and the
        // inventory have loaded.
        Actor gobo = (Actor) Entity.timeSource.getEntityById(500L);

        // Move: the empty square left of Gobo, then "Move to".
        BaseScreen.changeStateWith((byte) 1, gobo);
        press(key(Canvas.LEFT), RIGHT_SOFT);
        choose(Messages.moveLabel);
        // Ordinal 0 is the square left of Gobo. The server's allotment for 500 changes with the
        // move.
        waitFor(() -> gobo.getTarget().getOrdinal() == 0);
        assertEquals(10001L, server.things.get(500L).allotment);

        // Collect the stone lying alone on its square: into the pocket, which is shown.
        StoredResource stone = (StoredResource) Entity.timeSource.getEntityById(600L);
        BaseScreen.changeStateWith((byte) 1, stone);
        press(RIGHT_SOFT);
        choose(Messages.pickUpLabel);
        waitFor(() -> current() instanceof ItemListScreen && World.getInstance().getInventory().indexOfItem(stone, (byte) 2) >= 0);
        assertTrue(stone.hasNoTarget());
        // 12 is the flag value this stone carries once it is in the pocket.
        assertEquals(12, stone.getFlags());

        // Make it tradable and untradable again.
        press(RIGHT_SOFT);
        choose(Messages.allowTradeLabel);
        waitFor(() -> stone.isEnabled() && has(Messages.forbidTradeLabel));
        choose(Messages.forbidTradeLabel);
        waitFor(() -> !stone.isEnabled() && has(Messages.allowTradeLabel));

        // Drop it on the square selected in the cell view: the cell view shows it there.
        choose(Messages.dropLabel);
        waitFor(() -> current() instanceof CellView && !stone.hasNoTarget());
        assertEquals(World.getInstance().getCurrentCell().getId(), stone.getTarget().getCellId());
        // -1 means the stone is no longer in the pocket list of kind 2.
        assertEquals(-1, World.getInstance().getInventory().indexOfItem(stone, (byte) 2));

        // Collect bob's sticker: it goes into the pocket too.
        SavedItem clock = (SavedItem) Entity.timeSource.getEntityById(700L);
        BaseScreen.changeStateWith((byte) 1, clock);
        press(RIGHT_SOFT);
        choose(Messages.grabLabel);
        waitFor(() -> World.getInstance().getInventory().indexOfItem(clock, (byte) 2) >= 0);
        // A thing in the pocket has allotment 0 on the server, as Gobo has again at the end.
        assertEquals(0L, server.things.get(700L).allotment);

        // Bring Gobo back from the pocket.
        mode(2);
        BaseScreen.changeStateWith((byte) 2, gobo);
        press(RIGHT_SOFT);
        choose(Messages.pickupLabel);
        waitFor(() -> gobo.hasNoTarget());
        assertEquals(0L, server.things.get(500L).allotment);
    }
}
