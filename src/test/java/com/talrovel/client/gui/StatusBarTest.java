package com.talrovel.client.gui;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.AboutScreen;
import unnamed.BitmapFont;
import unnamed.Messages;
import unnamed.UiConstants;
import unnamed.World;

public class StatusBarTest {
    @Test
    public void theStatusBarAlternatesClockAndTrafficAndTheTickerRunsTheNews() throws Exception {
        // The news counts are waited on first, so the status bar reads below see a session that
        // has settled.
        start();
        login("alice", "secret");
        waitFor(() -> current() instanceof AboutScreen);
        waitFor(() -> World.getInstance().getMessageCount() == 1 && World.getInstance().getCurrentCell() != null
                && World.getInstance().getCurrentCell().getMessageCount() == 1);
        assertEquals("Welcome to the stand-in world.", World.getInstance().getLastMessage());
        assertEquals("The station square has a new fountain.", World.getInstance().getLastCellMessage());

        // The clock, then at the next tick the traffic.
        String first = ComponentCanvas.statusBar.getText();
        ComponentCanvas.tickTask.run();
        String second = ComponentCanvas.statusBar.getText();
        // The bar may start on either the clock or the traffic, so whichever matches a time such
        // as "9:05" or "12.30" is taken as the clock.
        String clock = first.matches("\\s*\\d\\d?[.:]\\d\\d.*") ? first : second;
        // This compares references on purpose: clock is always one of the same two String objects,
        // first or second.
        String traffic = clock == first ? second : first;
        assertTrue(first + " then " + second, clock.matches("\\s*\\d\\d?[.:]\\d\\d.*"));
        // The traffic reading is a whole or one-decimal count with K or M, e.g. "12KB" or "1.5MB".
        assertTrue(traffic, traffic.matches("\\d+(\\.\\d)?[KM]B"));

        // New mail shows the mail icon, until the friends are looked at.
        new Peer("bob", "secret").send(26, 1L, "Hi alice");
        waitFor(() -> ComponentCanvas.statusBar.getImage() != null);
        // The friends screen opens the unread conversation itself, whose history comes as mail too.
        mode(3);
        waitFor(() -> active() instanceof unnamed.ConversationScreen && text().contains("Hi alice"));
        choose(Messages.closeMenuLabel);
        // Reopens the friends screen up to five times, 500 ms apart (about 2.5 s), stopping as
        // soon as the mail icon is gone.
        for (int i = 0; i < 5 && ComponentCanvas.statusBar.getImage() != null; i++) {
            mode(3);
            Thread.sleep(500);
        }
        assertNull(ComponentCanvas.statusBar.getImage());

        // Points won count up in the status bar.
        mode(1);
        press(RIGHT_SOFT);
        choose(Messages.enterAddressLabel);
        type("Bahnhofplatz 1");
        choose(Messages.okLabel);
        waitFor(() -> ComponentCanvas.statusBar.getText().contains("125"));
        // The count is coloured: colour codes take no room, so what fits stays on one line.
        String count = ComponentCanvas.statusBar.getText();
        BitmapFont font = ComponentCanvas.statusBar.getFont();
        // Measured at exactly its plain width, the text must fit one line. It would wrap if the
        // colour codes counted toward the width.
        assertEquals(count, font.getHeight(), font.stringHeight(count, font.plainStringWidth(count)));
        screen();

        // Text is blended over what is below it: the blank of a glyph leaves the white.
        Image image = Image.createImage(20, 20);
        // A black dot at the top left of a new mutable image, which starts white. The corner pixel
        // lies in the glyph's blank, so it must stay white.
        UiConstants.fontSmall.withColor(0xFF000000).drawStringAt(image.getGraphics(), ".", 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] corner = new int[1];
        image.getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals(0xFFFFFFFF, corner[0]);
    }
}
