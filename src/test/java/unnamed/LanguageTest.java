package unnamed;

import static com.talrovel.client.gui.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LanguageTest {
    @Test
    public void choosingALanguageRelabelsTheScreenAndIsKept() throws Exception {
        start();
        press(RIGHT_SOFT);
        waitFor(() -> current() instanceof LoginScreen);
        assertTrue(text(), text().contains(">Player name<"));
        // Down to the "Language" row, open the list, up to Deutsch and check it.
        press(key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        press(key(Canvas.UP), key(Canvas.FIRE));
        assertEquals("de", Messages.getLocale());
        assertEquals("de", RecordCache.getString(3L, null));
        assertTrue(text(), text().contains(">Spielername<"));
        assertEquals("ANSICHT", Messages.modeLabel);
    }
}
