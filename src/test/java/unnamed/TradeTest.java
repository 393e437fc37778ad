package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talrovel.client.gui.Peer;

public class TradeTest {
    @Test
    public void offerATradeAndAnswerOffers() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        Peer bob = new Peer("bob", "secret");

        // Give/Trade with bob: one of alice's things for his creature Mira.
        mode(3);
        focusRow(2L);
        choose(Messages.giveTradeLabel);
        waitFor(() -> active() instanceof ItemBrowserScreen);
        choose(Messages.selectLabel);
        // Laid out again, the screen keeps the thing chosen.
        resize();
        assertTrue(has(Messages.deselectLabel));
        choose(Messages.okLabel);
        waitFor(() -> has(Messages.backLabel));
        choose(Messages.selectLabel);
        choose(Messages.okLabel);
        // Event 30 lists what alice offers, then what she asks for (Mira, 501), then the trade id
        // that the answer must name.
        UpdateEvent offer = bob.await(30);
        long given = (Long) ((ObjectVector) offer.getObject(0)).elementAt(0);
        assertEquals(501L, ((ObjectVector) offer.getObject(1)).elementAt(0));
        // Command 36 with true gives the offered things to bob and the requested ones to alice.
        bob.send(36, offer.getObject(2), true);
        waitFor(() -> server.things.get(501L).owner == 1L && server.things.get(given).owner == 2L);
        waitFor(() -> active() instanceof InfoDialog && text().contains("bob has accepted"));
        choose(Messages.okLabel);

        // bob offers it back as a gift: accepted.
        bob.send(35, 1L, (short) 1, given, (short) 0);
        waitFor(() -> active() instanceof PairListScreen);
        // Laid out again, it shows the same lists and labels, once.
        String offered = text();
        resize();
        assertEquals(offered, text());
        choose(Messages.acceptLabel);
        waitFor(() -> server.things.get(given).owner == 1L);

        // He asks for Mira back: rejected, she stays.
        bob.send(35, 1L, (short) 0, (short) 1, 501L);
        waitFor(() -> active() instanceof PairListScreen);
        choose(Messages.refuseLabel);
        // The server drops every answered trade, whether accepted or refused, so the map ends
        // empty.
        waitFor(() -> server.trades.isEmpty());
        assertEquals(1L, server.things.get(501L).owner);
    }
}
