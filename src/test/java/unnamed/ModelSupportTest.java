/*
 * Sets the client's private static platform byte to 0 by reflection, with a null target since the
 * field is static, then checks that the right soft key opens a text dialog naming the phone model.
 */
package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModelSupportTest {
    @Test
    public void anUnknownPhoneIsToldAboutModelSupport() throws Exception {
        start();
        // A phone the client does not know: its platform stays 0.
        java.lang.reflect.Field platform = PlatformInfo.class.getDeclaredField("platform");
        platform.setAccessible(true);
        platform.setByte(null, (byte) 0);
        press(RIGHT_SOFT);
        waitFor(() -> active() instanceof TextDialog);
        assertTrue(text(), text().contains(Messages.phoneModelLabel));
    }
}
