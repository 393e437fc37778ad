package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talrovel.client.gui.Peer;

public class FriendsTest {
    /**
     * Eight false flags, sent after the leading fields of friend messages 23 and 24.
     */
    private static final Object[] NO_REASONS = {false, false, false, false, false, false, false, false};

    @Test
    public void addAnswerAndRemoveFriendsAndCallOne() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        Peer carol = new Peer("carol", "secret");

        // Ask carol, by her name, to be a friend; she accepts.
        mode(3);
        choose(Messages.addFriendLabel);
        type("carol");
        choose(Messages.sendLabel);
        waitFor(() -> active() instanceof InfoDialog && text().contains(Messages.friendRequestSentMessage));
        choose(Messages.okLabel);
        // Carol gets message 41, which carries alice's id 1.
        assertEquals(1L, carol.await(41).getLongAt(0));
        // Carol accepts with message 24: alice's id, the eight flags, then true.
        carol.send(24, concat(new Object[] {1L}, NO_REASONS, true));
        waitFor(() -> isFriend(3L));
        // She is online: her row tells her cell.
        assertEquals("Lindenhof", ((Player) Entity.timeSource.getEntityById(3L)).getTarget().getName());

        // Remove her, with a note she gets.
        choose(Messages.okLabel);
        focusRow(3L);
        choose(Messages.removeLabel);
        type("bye carol");
        choose(Messages.okLabel);
        waitFor(() -> !isFriend(3L));
        assertEquals("bye carol", carol.await(43).getString(0));

        // Her request comes in: accepting it makes her a friend again.
        carol.send(23, concat(new Object[] {"alice", "again?"}, NO_REASONS));
        waitFor(() -> active() instanceof ChatDialog && text().contains("again?"));
        choose(Messages.acceptLabel);
        waitFor(() -> isFriend(3L));
        // Message 42 confirms that the acceptance reached carol.
        carol.await(42);

        // She removes alice, who reads her note.
        choose(Messages.okLabel);
        // Message 25 removes alice. Her note "sorry" is shown in an InputDialog.
        carol.send(25, 1L, "sorry");
        waitFor(() -> active() instanceof InputDialog && text().contains("sorry") && !isFriend(3L));
        choose(Messages.okLabel);

        // Calling bob asks the platform to dial his number.
        focusRow(2L);
        choose(Messages.phoneCallLabel);
        waitFor(() -> !requests.isEmpty());
        // Bob is id 2. His number goes to the platform as a tel: URL.
        assertTrue(requests.toString(), requests.get(0).endsWith("tel:+41790000002"));
    }

    /**
     * False both for a player not known at all and for one who is not among the contacts.
     */
    private static boolean isFriend(long id) {
        Player player = (Player) Entity.timeSource.getEntityById(id);
        return player != null && World.getLocalPlayer().indexOfContact(player) >= 0;
    }

    /**
     * Joins the arrays and the trailing values in order, e.g. {1L}, eight flags and true give ten
     * values.
     */
    private static Object[] concat(Object[] head, Object[] tail, Object... more) {
        java.util.List<Object> all = new java.util.ArrayList<Object>(java.util.Arrays.asList(head));
        all.addAll(java.util.Arrays.asList(tail));
        all.addAll(java.util.Arrays.asList(more));
        return all.toArray();
    }
}
