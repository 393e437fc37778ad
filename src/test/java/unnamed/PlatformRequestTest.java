/*
 * Checks that two client actions ask the platform to open pages on the server's host: the sign-up
 * row of the login screen, and the plugin download offered after login once the platform property
 * reads "j2me". The recorded requests are checked in the order they were made.
 */
package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlatformRequestTest {
    @Test
    public void signUpAndThePluginDownloadOpenPagesOfTheServersHost() throws Exception {
        start();
        press(RIGHT_SOFT);
        waitFor(() -> current() instanceof LoginScreen);
        // The "Not registered yet?" row.
        press(key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        waitFor(() -> !requests.isEmpty());
        assertTrue(requests.toString(), requests.get(0).endsWith("http://127.0.0.1/mobile/?downloaded&lang=en"));

        // A phone whose cell id cannot be read is asked for the plugin.
        System.setProperty("microedition.platform", "j2me");
        // init runs again so that the changed property is read.
        PlatformInfo.init();
        login("alice", "secret");
        waitFor(() -> active() instanceof InfoDialog && has(Messages.downloadLabel));
        choose(Messages.downloadLabel);
        waitFor(() -> requests.size() == 2);
        assertTrue(requests.toString(), requests.get(1).endsWith("http://127.0.0.1/mobile/download/plugin?id=1234"));
    }
}
