package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DiscoveryTest {
    @Test
    public void anUnknownPlaceIsNamedAndBecomesTheCurrentCell() throws Exception {
        // The phone's GPS is somewhere no cell of the stand-in's data covers.
        System.setProperty("location.positions", "47.4000,8.6000");
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        mode(1);
        // Naming waits on the first position fix, so it gets a longer wait.
        waitFor(() -> active() instanceof NameGeneratorForm, 60);
        type("Neuhof");
        choose(Messages.okLabel);
        waitFor(() -> World.getInstance().getCurrentCell().getName().equals("Neuhof"));
        // Naming the new cell brings points: 130, against the 125 an address gives elsewhere.
        waitFor(() -> World.getLocalPlayer().getLevel() == 130);
        waitFor(() -> text().contains("You are in:\nNeuhof"));
        // Its panel, from the map, gives the day of its discovery.
        mode(0);
        waitFor(() -> World.getInstance().getMap() != null && has(Messages.infoLabel));
        choose(Messages.infoLabel);
        waitFor(() -> active() instanceof NodeInfoScreen);
        // The discovery happened during this test, so today's date is expected.
        assertTrue(text(), text().contains("alice\n" + Messages.formatTimestamp(System.currentTimeMillis(), false)));
    }
}
