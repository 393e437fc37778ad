/*
 * Starts the MIDlet, accepts its terms with the right soft key and checks that the login screen
 * follows and that the acceptance is remembered, so a newly made canvas opens on the login screen.
 */
package com.talrovel.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LoginScreen;
import unnamed.RecordCache;
import unnamed.TermsScreen;

public class TermsTest {
    @Test
    public void acceptingTheTermsLeadsToTheLoginAndIsRemembered() throws Exception {
        Phone.start();
        assertTrue(Phone.current() instanceof TermsScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.current() instanceof LoginScreen);
        // The acceptance is kept in the record cache under key 14.
        assertEquals("yes", RecordCache.getString(14L, null));
        // The next start goes straight to the login screen.
        new MainCanvas((Talrovel) BaseScreen.getTalrovel());
        assertTrue(MainCanvas.getInstance().getCurrent() instanceof LoginScreen);
    }
}
