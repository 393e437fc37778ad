package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.talrovel.client.gui.BaseScreen;

public class ProfileTest {
    @Test
    public void profileSettingsAndRatings() throws Exception {
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);

        // The profile: points, the status text (sent on leaving the field), interests, settings.
        mode(4);
        SettingsScreen profile = (SettingsScreen) current();
        assertTrue(text(), text().contains("120 points"));
        type("at the station");
        press(key(Canvas.DOWN));
        waitFor(() -> server.players.get(1L).description.equals("at the station"));
        profile.getKeyLockBox().setChecked(true);
        // readBits turns the i-th boolean into bit 1 << i, so bit 64 is the seventh of the seven
        // permission booleans.
        waitFor(() -> (server.players.get(1L).permissions & 64) != 0);
        profile.getNotifyBox().setChecked(true);
        // In the same way, roles bit 4 is the third of the four role booleans.
        waitFor(() -> (server.players.get(1L).roles & 4) != 0);
        profile.getMuteBox().setChecked(true);
        // Only the stored value of this box is checked.
        assertEquals("true", RecordCache.getString(16L, null));

        // Rate bob's sticker in the cell, then the cell.
        mode(1);
        waitFor(() -> World.getInstance().getCurrentCell() != null);
        BaseScreen.changeStateWith((byte) 1, Entity.timeSource.getEntityById(700L));
        press(RIGHT_SOFT);
        choose(Messages.voteLabel);
        waitFor(() -> active() instanceof OptionsScreen);
        choose(Messages.okLabel);
        waitFor(() -> active() instanceof InfoDialog && text().contains(Messages.thanksForVoteMessage));
        choose(Messages.okLabel);
        press(RIGHT_SOFT);
        choose(Messages.voteCellLabel);
        waitFor(() -> active() instanceof ConfigScreen);
        // A 4, kept when the screen is laid out again.
        press(key(Canvas.RIGHT));
        resize();
        choose(Messages.okLabel);
        waitFor(() -> active() instanceof InfoDialog && text().contains(Messages.thanksForVoteMessage));
        // The server stores the mean of the old rating and the vote, so 4 comes back only if the
        // cell's rating was 4 before the vote.
        assertEquals(4f, server.cells.get(100L).rating, 0.01f);
    }
}
