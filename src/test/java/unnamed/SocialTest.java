/*
 * Logs alice in through the client and bob as a second connection through Peer. It then sends a
 * shout, a talk, a broadcast and a chat message, and checks each one as it reaches bob. Last,
 * bob's answer is sent and must appear in alice's conversation.
 */
package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.Peer;

public class SocialTest {
    @Test
    public void shoutTalkBroadcastAndChat() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        Peer bob = new Peer("bob", "secret");

        // Shout to the cell: bob, in the same cell, hears it.
        mode(1);
        waitFor(() -> World.getInstance().getCurrentCell() != null);
        press(RIGHT_SOFT);
        choose(Messages.shoutLabel);
        type("Hello cell");
        choose(Messages.sendLabel);
        // The server relays a shout as event 6, sender's id first, to every client in the given
        // cell.
        UpdateEvent shout = bob.await(6);
        assertEquals("Hello cell", shout.getString(0));
        assertEquals(1L, shout.getLongAt(0));
        choose(Messages.closeButtonLabel);

        // Talk to bob's creature.
        BaseScreen.changeStateWith((byte) 1, Entity.timeSource.getEntityById(501L));
        press(RIGHT_SOFT);
        choose(Messages.talkLabel);
        type("Hello Mira");
        choose(Messages.sendLabel);
        // Talk to an actor reaches every client in the actor's cell as event 20.
        assertEquals("Hello Mira", bob.await(20).getString(0));
        choose(Messages.closeButtonLabel);

        // Broadcast to the friends.
        mode(3);
        choose(Messages.writeToAllLabel);
        type("Hello friends");
        choose(Messages.sendLabel);
        assertEquals("Hello friends", bob.await(9).getString(0));

        // Chat with bob: the conversation, then his answer arriving.
        choose(Messages.closeButtonLabel);
        focusRow(2L);
        choose(Messages.chatOnlineLabel);
        // The server stored the broadcast in their conversation, so the chat opens with it.
        waitFor(() -> active() instanceof ConversationScreen && text().contains("Hello friends"));
        type("How are you?");
        choose(Messages.sendLabel);
        assertEquals("How are you?", bob.await(9).getString(0));
        // bob's mail command, which the server stores and relays to alice as event 9.
        bob.send(26, 1L, "Fine, thanks");
        waitFor(() -> text().contains("Fine, thanks"));
    }
}
