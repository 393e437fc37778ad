package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

public class InfoPanelTest {
    @Test
    public void eachKindOfThingOpensItsInfoPanel() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        mode(2);
        waitFor(() -> World.getInstance().isInventoryLoaded());
        // Select opens the panel of the thing selected in the pocket.
        long[] things = {502L, 601L, 801L, 701L};
        Class<?>[] panels = {CellInfoScreen.class, ItemDetailScreen.class, ColorInfoScreen.class, DetailScreen.class};
        for (int i = 0; i < things.length; i++) {
            BaseScreen.changeStateWith((byte) 2, Entity.timeSource.getEntityById(things[i]));
            press(RIGHT_SOFT);
            choose(Messages.selectLabel);
            // Waits until the panel has slid to rest, so that its class and text are final.
            waitFor(() -> active() instanceof SlidingPanel && ((SlidingPanel) active()).isAtRest());
            assertEquals(panels[i], active().getClass());
            if (things[i] == 601L) {
                // The Wood has no description text.
                assertTrue(text(), text().contains(Messages.noDetailsMessage));
            }
            if (things[i] == 701L) {
                // The piece's description stays when the screen is laid out again.
                waitFor(() -> text().contains("The first piece of the city puzzle."));
                // Lays the screen out again. The text must survive that.
                resize();
                assertTrue(text(), text().contains("The first piece of the city puzzle."));
            }
            ComponentCanvas panel = active();
            choose(Messages.okLabel);
            // The panel must be gone before the next thing is selected.
            waitFor(() -> active() != panel);
        }
        // The piece's description came from the server as a text.
        assertEquals("The first piece of the city puzzle.", ImageCache.getText(9002L));

        // In the cell, bob's creature and his sticker: their panels name him, who is not online;
        // the sticker's also gives the day on which he made it. The Stone's gives its text.
        mode(1);
        for (long thing : new long[] {501L, 700L, 600L}) {
            // The enhanced for gives each pass its own effectively final thing, so the lambdas can
            // capture it.
            waitFor(() -> Entity.timeSource.getEntityById(thing) != null);
            BaseScreen.changeStateWith((byte) 1, Entity.timeSource.getEntityById(thing));
            press(RIGHT_SOFT);
            choose(Messages.infoLabel);
            waitFor(() -> active() instanceof SlidingPanel && ((SlidingPanel) active()).isAtRest());
            // The Stone shows its text, the sticker its owner and the day it was made, the
            // creature only its owner.
            String expected = thing == 600L ? "A grey stone from the old station wall." : thing == 700L ? "bob\n21/Sep 25" : "bob";
            waitFor(() -> text().contains(expected));
            ComponentCanvas panel = active();
            choose(Messages.okLabel);
            waitFor(() -> active() != panel);
        }

        // A cell's panel, from the map.
        mode(0);
        waitFor(() -> World.getInstance().getMap() != null && has(Messages.infoLabel));
        choose(Messages.infoLabel);
        waitFor(() -> active() instanceof NodeInfoScreen);
        // Bahnhofplatz was discovered by alice, on the day that the stand-in's data gives.
        assertTrue(text(), text().contains("alice\n14/Mar 25"));
        resize();
        assertTrue(text(), text().contains("alice\n14/Mar 25") && text().contains(Messages.noDetailsMessage));
    }
}
