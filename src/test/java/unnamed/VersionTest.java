/*
 * Sets clientVersion so that the handshake's revision check refuses the client. It then checks the
 * update dialog, that its second soft-key label fits on one line, and that the download opens the
 * download page on the server's host.
 */
package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {
    @Test
    public void aRefusedClientVersionOffersTheNewVersion() throws Exception {
        clientVersion = 9;
        start();
        login("alice", "secret");
        waitFor(() -> active() instanceof InfoDialog && has(Messages.downloadLabel));
        assertTrue(text(), text().contains(Messages.updateTalrovelMessage));
        screen();
        assertTrue(softKeys()[1].getText(), oneLine(softKeys()[1]));
        choose(Messages.downloadLabel);
        waitFor(() -> !requests.isEmpty());
        assertTrue(requests.toString(), requests.get(0).endsWith("http://127.0.0.1/mobile/download?id=1234"));
    }
}
