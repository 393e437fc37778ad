/*
 * Drives the whole client through the Phone test helpers in one scenario. It starts and logs in,
 * opens the About screen's version dialog and its online help, visits every tab of the MODE menu,
 * then steps through and switches off the pocket tab's tutorial balloon. Each step waits on the
 * current or active screen before going on, and the checks read what the client saved in
 * RecordCache.
 */
package com.talrovel.client.gui;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.AboutScreen;
import unnamed.CellView;
import unnamed.InfoDialog;
import unnamed.ItemListScreen;
import unnamed.MapScreen;
import unnamed.Messages;
import unnamed.RecordCache;
import unnamed.ResourceListScreen;
import unnamed.SettingsScreen;
import unnamed.TutorialBalloon;

public class ModeMenuTest {
    @Test
    public void helpAboutTheModeMenuAndTheTutorialBalloons() throws Exception {
        start();
        login("alice", "secret");
        // Help, with the About dialog telling the version.
        waitFor(() -> current() instanceof AboutScreen);
        choose(Messages.infoLabel);
        waitFor(() -> active() instanceof InfoDialog);
        assertTrue(text(), text().contains("1.0"));
        choose(Messages.okLabel);
        waitFor(() -> active() instanceof AboutScreen);
        choose(Messages.onlineHelpLabel);
        // Online help leaves the app, so the test checks only the first entry recorded in
        // requests.
        waitFor(() -> !requests.isEmpty());
        assertTrue(requests.toString(), requests.get(0).endsWith("http://game.example/static/iphoneyoutubelink"));

        // Each item of the MODE menu opens its tab.
        Class<?>[] tabs = {MapScreen.class, CellView.class, ItemListScreen.class, ResourceListScreen.class, SettingsScreen.class};
        for (int tab = 0; tab < tabs.length; tab++) {
            mode(tab);
            assertEquals(tabs[tab], current().getClass());
            // Choosing a tab stores its index as a string under record 8, so for the third tab
            // record 8 holds "2".
            assertEquals(String.valueOf(tab), RecordCache.getString(8L, null));
        }

        // The pocket's tour steps on a number key; '#' turns the tips off for good.
        mode(2);
        TutorialBalloon tip = current().tutor;
        int step = tip.getState();
        press(Canvas.KEY_NUM1);
        assertNotEquals(step, tip.getState());
        press(Canvas.KEY_POUND);
        assertFalse(TutorialBalloon.isActive());
        assertTrue(tip.isHidden());
        // Turning the tips off is kept under record 15 as "true".
        assertEquals("true", RecordCache.getString(15L, null));
    }
}
