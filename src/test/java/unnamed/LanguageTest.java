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
        // A letter beyond Latin-1, which the fonts have no glyph for, takes no room and breaks no
        // line, as a name typed in any language may hold one.
        assertEquals(UiConstants.fontSmall.stringWidth("ukasz"), UiConstants.fontSmall.stringWidth("Łukasz"));
        assertEquals(UiConstants.fontSmall.getHeight(), UiConstants.fontSmall.stringHeight("Łukasz", 100));
        press(RIGHT_SOFT);
        waitFor(() -> current() instanceof LoginScreen);
        assertTrue(text(), text().contains(">Player name<"));
        // Down to the "Language" row, open the list, up to Deutsch and check it.
        press(key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        press(key(Canvas.UP), key(Canvas.FIRE));
        assertEquals("de", Messages.getLocale());
        // The chosen locale is kept in record 3.
        assertEquals("de", RecordCache.getString(3L, null));
        assertTrue(text(), text().contains(">Spielername<"));
        assertEquals("ANSICHT", Messages.modeLabel);

        // In each language the soft keys of the login screen stand on one line each, the left one
        // clear of the right bar.
        for (String language : new String[] {"de", "en", "fr", "it"}) {
            if (!language.equals(Messages.getLocale())) {
                // The list opens on the language chosen; the next one is below it.
                press(key(Canvas.FIRE), key(Canvas.DOWN), key(Canvas.FIRE));
            }
            assertEquals(language, Messages.getLocale());
            // Every translation must keep the placeholder that takes the maximum, 20.
            assertTrue(Messages.usernameLengthMessage, Messages.formatPlaceholders(Messages.usernameLengthMessage, new String[] {"1", "20"}).contains("20"));
            screen();
            ImageLabel[] keys = softKeys();
            assertTrue(keys[0].getText(), oneLine(keys[0]));
            assertTrue(keys[1].getText(), oneLine(keys[1]));
            // The left key's right edge, less its padding, may not pass the right key's left edge.
            assertTrue(keys[0].getText() + " | " + keys[1].getText(), keys[0].getRight() - keys[0].getPadding() <= keys[1].getLeft());
        }
    }
}
