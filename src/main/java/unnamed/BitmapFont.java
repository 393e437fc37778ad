package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font.
 */
final public class BitmapFont {
    /**
     * Cache of fonts, keyed by font name and color.
     */
    static private Hashtable glyphCache = new Hashtable();

    /** Initial size of the character buffer. */
    static final private int MAX_CHARS = 128;

    /** Initial number of wrapped lines. */
    static final private int MAX_LINES = 20;

    /** Width of the row buffer in pixels. */
    static final private int ROWBUFFER_SIZE = 240;

    /**
     * Font color.
     */
    private int color;

    /**
     * Font name.
     */
    private String name;

    /**
     * Array of pixels of which the fontimage is composed.
     */
    private int[] pixels;

    /**
     * Indicates whether a character's glyph exists in the font.
     */
    private boolean[] hasGlyph;

    /**
     * Advance width of each character in pixels.
     */
    private short[] advance;

    /**
     * Horizontal offset of each character's glyph in the font image.
     */
    private short[] glyphOffset;

    /**
     * Height of font in pixels.
     */
    private int height;

    /**
     * Width of the font image in pixels.
     */
    private int width;

    /**
     * Rowbuffer.
     */
    private int[] rowBuffer;

    /**
     * Buffer for drawFormatted
     */
    private char[] charBuffer = new char[MAX_CHARS];

    /**
     * Lines produced by wrapLines and wrapChars
     */
    private String[] lines = new String[MAX_LINES];

    /**
     * Returns a new Bitmap object.
     * Tries to use cached font image if available, otherwise loads the font
     * from the application bundle file.
     */
    static public BitmapFont getFont (String fontName, int fontColor) {
        BitmapFont font = (BitmapFont)glyphCache.get(fontName + "_" + Integer.toString(fontColor));

        if (font == null) {

            BitmapFont baseFont = (BitmapFont)glyphCache.get(fontName + "_" + Integer.toString(UiConstants.baseFontColor));

            if (baseFont == null) {
                baseFont = new BitmapFont(fontName, UiConstants.baseFontColor);
            }

            if (fontColor == baseFont.color) {
                font = baseFont;
            } else {
                font = new BitmapFont(baseFont, fontColor);
            }
        }

        return font;
    }

    /**
     * Creates a copy of the given font with a different color.
     */
    private BitmapFont (BitmapFont sit, int newColor) {
        name = sit.name;
        color = newColor;
        newColor &= 0x00ffffff;

        pixels = new int[sit.pixels.length];

        for (int i = 0; i < pixels.length; ++i) {
            if (sit.pixels[i] != 0) {
                pixels[i] = (sit.pixels[i] & 0xff000000) | newColor;
            }
        }

        width    = sit.width;
        height   = sit.height;

        hasGlyph = sit.hasGlyph;
        advance  = sit.advance;
        glyphOffset = sit.glyphOffset;
        rowBuffer = new int[ROWBUFFER_SIZE*height];

        glyphCache.put(name + "_" + Integer.toString(color), this);
    }

    /**
     * Returns a new Bitmap object.
     */
    private BitmapFont (String fontName, int fontColor) {
        name = fontName;
        color = fontColor;

        loadFontData(fontName, fontColor);
        rowBuffer = new int[ROWBUFFER_SIZE*height];
        glyphCache.put(name + "_" + Integer.toString(color), this);

    }

    private void loadFontData (String fontName, int fontColor) {
        try {
            Image image = ImageCache.loadTintedImage(FontPaths.pngPath(fontName), fontColor);
            height = image.getHeight();
            width  = image.getWidth();

            pixels = new int[width*height];
            image.getRGB(pixels, 0, width, 0, 0, width, height);

            // Get metric information: the first line lists the characters,
            // the second one their widths as digits 0-9 and A-Z
            InputStream is = getClass().getResourceAsStream(FontPaths.datPath(fontName));
            String s1 = readLine(is);
            String s2 = readLine(is);

            hasGlyph = new boolean[256];
            advance = new short[256];
            glyphOffset = new short[256];

            int off = 0;
            for (int i = 0; i < s1.length(); ++i) {
                char c = s1.charAt(i);
                hasGlyph[c] = true;

                char adv = s2.charAt(i);
                if (adv >= '0' && adv <= '9') {
                    this.advance[c] = (short)(adv - '0');
                } else
                if (adv >= 'A' && adv <= 'Z') {
                    this.advance[c] = (short)(adv - 'A' + 10);
                }

                glyphOffset[c] = (short)off;
                off += advance[c];
            }

            is.close();
        } catch (IOException e) {
            throw new RuntimeException("Could not get font data: " + FontPaths.pngPath(fontName) + "/" + FontPaths.datPath(fontName));
        }
    }

    private static String readLine (InputStream is) throws IOException {
        int ch;
        StringBuffer sb = new StringBuffer();
        for (;;) {
            ch = is.read();
            if (ch == -1) {
                break;
            }
            if (ch == 13) {
                continue;
            }
            if (ch == 10) {
                break;
            }
            sb.append((char) ch);
        }
        return sb.toString();
    }

    /**
     * Returns a new Bitmap object with changed color.
     */
    final public BitmapFont withColor (int fontColor) {
        BitmapFont font = (BitmapFont)glyphCache.get(name + "_" + Integer.toString(fontColor));
        return font != null ? font : new BitmapFont(this, fontColor);
    }

    final public int getColor () {
        return color;
    }

    /**
     * Returns Bitmap height in pixels.
     */
    final public int getHeight () {
        return height;
    }

    //////////////////////////////// String operations ///////////////////////////////

    /**
     * Returns total height of the non-formatted string.
     *
     * @param wrapWidth  Maximum length of a single line.
     */
    final public int stringHeight (String str, int wrapWidth) {
        return wrapLines(str, wrapWidth)*height;
    }

    /**
     * Returns total height of the non-formatted character array.
     *
     * @param wrapWidth  Maximum length of a single line.
     */
    final public int charsHeight (char[] str, int len, int wrapWidth) {
        return wrapChars(str, 0, len, wrapWidth)*height;
    }

    /**
     * Returns length of the widest line.
     *
     * @param wrapWidth  Maximum length of a single line.
     */
    final public int maxLineWidth (String str, int wrapWidth) {
        int max = 0;
        int len, i;

        String[] lines = splitLines(str, wrapWidth);

        for (i = 0; i < lines.length; ++i) {
            if ((len = stringWidth(lines[i])) > max) {
                max = len;
            }
        }

        return max;
    }

    /**
     * Returns the width of the widest line of the string.
     */
    final public int stringWidth (String string) {
        char c;
        int i;
        int strLen = string.length();
        int len = 0;
        int maxlen = 0;

        for (i = 0; i < strLen; ++i) {
            c = string.charAt(i);
            if (c < 256 && hasGlyph[c]) {
                len += advance[c];
            } else
            if (c == '\n') {
                if (len > maxlen) {
                    maxlen = len;
                }
                len = 0;
            }
        }

        return len > maxlen ? len : maxlen;
    }

    /**
     * Returns length, skipping color codes.
     */
    final public int plainStringWidth (String string) {
        char c;
        int i;
        int strLen = string.length();
        int len = 0;

        for (i = 0; i < strLen; ++i) {
            c = string.charAt(i);
            if (c < 256 && hasGlyph[c]) {
                len += advance[c];
            } else
            if (c == '\u0003') {
                i += 3;
            }
        }

        return len;
    }

    final private int substringWidth (String string, int offset, int length) {
        return stringWidth(string.substring(offset, offset+length));
    }

    /**
     * Returns the width of the given characters.
     */
    final public int charsWidth (char[] chars, int offset, int length) {
        int len = 0;

        for (int i = offset; i < offset+length; ++i) {
            char c = chars[i];
            if (c < 256 && hasGlyph[c]) {
                len += advance[c];
            }
        }

        return len;
    }

    /**
     * Draws formatted text aligned according to the anchor flags of Graphics.
     *
     * @param g       The graphics object to draw to.
     * @param string  The string to draw.
     * @param x       X-offset
     * @param y       Y-offset
     * @param format  The anchor of the string: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     * @param wrapWidth Maximum length of a single line. Can be 0 for no wrapping.
     */
    synchronized final public void drawFormatted (Graphics g, String string, int x, int y, int format, int wrapWidth) {
        int underlineX = -1;
        int color = this.color;
        int i;
        int lineCount;

        if (string.length() > charBuffer.length) {
            charBuffer = new char[string.length()];
        }

        if (wrapWidth > 0) {
            lineCount = wrapLines(string, wrapWidth);
        } else {
            lineCount = 1;
            lines[0] = string;
        }

        // Vertical alignment
        if ((format & Graphics.TOP) == 0) {
            y -= (format & Graphics.BOTTOM) != 0 ? height*lineCount : height*lineCount/2;
        }

        for (i = 0; i < lineCount; ++i) {
            string = lines[i];

            // Horizontal alignment
            int stringX = x;
            if ((format & Graphics.LEFT) == 0) {
                stringX -= (format & Graphics.RIGHT) != 0 ? plainStringWidth(string) : plainStringWidth(string)/2;
            }

            // Chars
            int strLen = string.length();
            int len = 0;

            // Output one line
            if (underlineX != -1) {
                underlineX = stringX;
            }

            for (int pos = 0; pos < strLen; ++pos) {
                switch (string.charAt(pos)) {
                    case '\u0003':
                        // Print chars until now
                        drawCharsClipped(g, charBuffer, len, stringX, y, Graphics.TOP|Graphics.LEFT);
                        stringX += charsWidth(charBuffer, 0, len);

                        len = 0;
                        // Color code: the next three characters are red, green and blue
                        try {
                            int red = string.charAt(++pos) & 0xff;
                            int green = string.charAt(++pos) & 0xff;
                            int blue = string.charAt(++pos);
                            color = 0xff000000 + (red << 16) + (green << 8) + blue;
                            recolor(color);
                        } catch (IndexOutOfBoundsException e) {
                            throw new RuntimeException("COLOR needs 3 bytes describing the color: " + pos);
                        }
                        continue;
                    case '\u001e':
                        // Underline start
                        underlineX = stringX + charsWidth(charBuffer, 0, len);
                        continue;
                    case '\u0013':
                        // Underline stop
                        if (underlineX != -1) {
                            g.setColor(color);
                            g.drawLine(underlineX, y+height, stringX+charsWidth(charBuffer, 0, len)-1, y+height);
                            underlineX = -1;
                        }
                        continue;
                    default:
                        charBuffer[len++] = string.charAt(pos);
                        continue;
                }
            }

            if (len > 0) {
                drawCharsClipped(g, charBuffer, len, stringX, y, Graphics.TOP|Graphics.LEFT);
                // Draw underline
                if (underlineX != -1) {
                    g.setColor(color);
                    g.drawLine(underlineX, y+height, stringX+charsWidth(charBuffer, 0, len)-1, y+height);
                }
            }

            y += height;
        }

        recolor(this.color);
    }


    /**
     * Sets the color of all pixels, keeping their alpha.
     */
    private void recolor (int newColor) {
        newColor &= 0x00ffffff;
        for (int i=0; i < pixels.length; ++i) {
                pixels[i] = (pixels[i] & 0xff000000) | newColor;
        }
    }

    /**
     * Draws text aligned according to the anchor flags of Graphics.
     *
     * @param g       The graphics object to draw to.
     * @param str     The string to draw.
     * @param x       X-offset
     * @param y       Y-offset
     * @param format  The anchor of the string: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     * @param wrapWidth Maximum length of a single line. -1 for no wrapping.
     */
    synchronized final public void drawText (Graphics g, String str, int x, int y, int format, int wrapWidth) {
        drawSubstring(g, str, str.length(), x, y, format, null, wrapWidth);
    }

    /**
     * Draws the first len characters of the string to the specified
     * graphics.
     *
     * @param format  The anchor of the string: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     * @param wrapWidth Maximum length of a single line. Can be 0 for no wrapping.
     */
    synchronized private void drawSubstring (Graphics g, String str,
                int len, int x, int y, int format, CursorLine cl, int wrapWidth) {

        // Word wrap?
        int lineCount = wrapLines(str.substring(0, len), wrapWidth);
        drawLines(g, lines, lineCount, x, y, format, null);
    }

    /**
     * Draws the lines to the specified graphics.
     *
     * @param format  The anchor of the lines: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     */
    synchronized private void drawLines (Graphics g, String[] lines,
                int lineCount, int x, int y, int format, CursorLine cl) {
        int offset = 0;
        int height = this.height;
        int clen = 0;
        int posX, i;

        // Center to top if necessary
        if ((format & Graphics.TOP) == 0) {
            y -= (format & Graphics.BOTTOM) != 0 ? height*lineCount : height*lineCount/2;
            format &= ~(Graphics.BOTTOM|Graphics.VCENTER);
            format |= Graphics.TOP;
        }

        int hit = cl != null ? cl.index : -1;

        for (i = 0; i < lineCount; ++i) {
            String string = lines[i];
            clen += string.length();

            // Cursor?
            if (hit >= 0) {
                if (cl.started) {
                    if (cl.hitCount == i) {
                        // Compute the number of characters until we start at the cursor's x-offset
                        int strLen = string.length();
                        posX = x;

                        if ((format & Graphics.LEFT) == 0) {
                            int len = stringWidth(string);
                            posX -= (format & Graphics.RIGHT) != 0 ? len : len/2;
                        }

                        int p = 0;
                        for (; p < strLen && posX < cl.x; ++p) {
                            posX += string.charAt(p) < 256 ? advance[string.charAt(p)] : 0;
                        }

                        cl.index = offset+p;
                        cl.x = posX-1;
                        cl.y = y;
                        cl.started = false;
                        hit = -1;
                    }
                } else
                if (hit < string.length() || i == lineCount - 1) {
                    // Check if cursor is in this line
                    posX = x;
                    if ((format & Graphics.LEFT) == 0) {
                        int len = stringWidth(string);
                        posX -= (format & Graphics.RIGHT) != 0 ? len : len/2;
                    }

                    cl.x = posX+substringWidth(string, 0, hit)-1;
                    cl.y = y;
                    cl.hitCount = i;
                    cl.started = false;
                    hit = -1;
                } else {
                    hit -= string.length();
                }
            }

            drawStringClipped(g, string, string.length(), x, y, format);
            y += height;
            offset = clen;
        }

        if (cl != null && cl.index > clen) {
            cl.index = clen;
        }
    }

    /**
     * Draws a string at x/y, specifically TOP/LEFT can help in some situations.
     *
     * @param g       The graphics object to draw to.
     * @param str     The string to draw.
     * @param x       X-offset
     * @param y       Y-offset
     * @param format  The anchor of the string: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     */
    synchronized final public void drawStringAt (Graphics g, String str, int x, int y, int format) {
        drawStringClipped(g, str, str.length(), x, y, format);
    }

    /**
     * Draws a character array with a cursor, anchored at TOP/LEFT with x = 5.
     *
     * @param g       The graphics object to draw to.
     * @param string  The character array to draw.
     * @param y       Y-offset
     * @param wrapWidth Maximum length of a single line. Can be 0 for no wrapping.
     */
    synchronized final public void drawCharsWithCursor (Graphics g, char[] string,
                int len, int y, CursorLine cl, int wrapWidth) {

        int lineCount = wrapChars(string, 0, len, wrapWidth);
        // run drawLines over user text
        drawLines(g, lines, lineCount, 5, y, Graphics.TOP | Graphics.LEFT, cl);
    }

    /**
     * Draws the first len characters of a string, skipping it if it lies
     * outside the clip.
     *
     * @param g       The graphics object to draw to.
     * @param str     The string to draw.
     * @param x       X-offset
     * @param y       Y-offset
     * @param format  The anchor of the string: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     */
    synchronized private void drawStringClipped (Graphics g, String str, int len, int x, int y, int format) {
        int i, l;

        int strLength = substringWidth(str, 0, len);

        if ((format & Graphics.LEFT) == 0) {
            x -= (format & Graphics.RIGHT) != 0 ? strLength : strLength/2;
        }

        if (x > g.getClipX()+g.getClipWidth() || x+strLength < g.getClipX()) {
            return;
        }

        if ((format & Graphics.TOP) == 0) {
            y -= (format & Graphics.BOTTOM) != 0 ? height : height/2;
        }

        if (y > g.getClipY()+g.getClipHeight() || y+height < g.getClipY()) {
            return;
        }

        // Write rows of character segments to rowBuffer and draw them

        int rwOffset = 0;
        char c;

        for (i = 0; i < len; ++i) {
            c = str.charAt(i);
            if (c < 256 && hasGlyph[c]) {
                int srcOffset = glyphOffset[c];
                int pixelWidth = advance[c];

                if (rwOffset + pixelWidth > ROWBUFFER_SIZE) {
                    Painter.drawRgbClipped(g, rowBuffer, 0, ROWBUFFER_SIZE, x, y, rwOffset, height);
                    x += rwOffset;
                    rwOffset = 0;
                }

                for (l = 0; l < height; ++l) {
                    System.arraycopy(pixels, srcOffset + l*width, rowBuffer, rwOffset + l*ROWBUFFER_SIZE, pixelWidth);
                }

                rwOffset += pixelWidth;
            }
        }

        // Draw what is left in rowbuffer
        Painter.drawRgbClipped(g, rowBuffer, 0, ROWBUFFER_SIZE, x, y, rwOffset, height);
    }

    /**
     * Draws the first len characters of a character array, skipping them if
     * they lie outside the clip.
     *
     * @param g       The graphics object to draw to.
     * @param str     The character array to draw.
     * @param x       X-offset
     * @param y       Y-offset
     * @param format  The anchor of the characters: Graphics.TOP, Graphics.BOTTOM,
     *                Graphics.LEFT, Graphics.RIGHT; otherwise centered
     */
    synchronized final public void drawCharsClipped (Graphics g, char[] str, int len, int x, int y, int format) {
        int i, l;

        int strLength = charsWidth(str, 0, len);

        // Horizontal alignment
        if ((format & Graphics.LEFT) == 0) {
            x -= (format & Graphics.RIGHT) != 0 ? strLength : strLength / 2;
        }

        if (x > g.getClipX()+g.getClipWidth() || x+strLength < g.getClipX()) {
            return;
        }

        // Vertical alignment
        if ((format & Graphics.TOP) == 0) {
            y -= (format & Graphics.BOTTOM) != 0 ? height : height/2;
        }

        if (y > g.getClipY()+g.getClipHeight() || y+height < g.getClipY()) {
            return;
        }

        // Print chars until now
        int offset, srcOffset, pixelWidth;
        char c;
        offset = 0;

        for (i = 0; i < len; ++i) {
            c = str[i];
            if (c < 256 && hasGlyph[c]) {
                srcOffset = glyphOffset[c];
                pixelWidth = advance[c];

                if (offset + pixelWidth > ROWBUFFER_SIZE) {
                    Painter.drawRgbClipped(g, rowBuffer, 0, ROWBUFFER_SIZE, x, y, offset, height);
                    x += offset;
                    offset = 0;
                }

                for (l = 0; l < height; ++l) {
                    System.arraycopy(pixels, srcOffset + l*width, rowBuffer, offset + l*ROWBUFFER_SIZE, pixelWidth);
                }

                offset += pixelWidth;
            }
        }

        // Draw what is left in rowbuffer
        Painter.drawRgbClipped(g, rowBuffer, 0, ROWBUFFER_SIZE, x, y, offset, height);
    }

    /**
     * Splits a single string into several separate strings
     * of at most wrapWidth pixels each.
     *
     * @param wrapWidth Maximum length of a single line.
     */
    synchronized private String[] splitLines (String str, int wrapWidth) {
        int len = wrapLines(str, wrapWidth);
        String[] nlines = new String[len];
        System.arraycopy(lines, 0, nlines, 0, len);
        return nlines;
    }

    /**
     * Splits a single string into several separate strings
     * of at most wrapWidth pixels each and returns their number.
     *
     * @param wrapWidth Maximum length of a single line.
     */
    private int wrapLines (String str, int wrapWidth) {
        int size = str.length();
        if (size == 0) {
            return 0;
        }

        char[] chars = new char[size];
        str.getChars(0, size, chars, 0);

        return wrapChars(chars, 0, size, wrapWidth);
    }

    /**
     * Splits a single string into several separate strings
     * of at most wrapWidth pixels each. A single word will be
     * split if it extends wrapWidth.
     *
     * @param chars A character array to from which to copy from.
     * @param offset Position to start in chars.
     * @param len Length of segment to process.
     * @param wrapWidth Maximum length of a single line.
     */
    private int wrapChars (char[] chars, int offset, int len, int wrapWidth) {
        if (len == 0) {
            return 0;
        }

        char c;
        int start = offset;
        int space = -1;
        int lineCount = 0;
        int i, runWidth;

        len += offset;
        for (i = offset; i < len; ) {
            runWidth = chars[i] < 256 ? advance[chars[i]] : 0;

            // Proceed till end of line
            while (runWidth <= wrapWidth) {
                if ((c = chars[i]) == ' ') {
                    space = i;
                } else if (c == '\u0003') {
                    // A colour code's three characters are no glyphs and stay with it on one line.
                    i += 3;
                }
                if (++i == len || c == '\n') {
                    space = -1;
                    break;
                }
                runWidth += chars[i] < 256 ? advance[chars[i]] : 0;
            }

            // Not even one character fits: take the rest as one line
            if (i == start) i = len;

            // Split string
            if (space >= 0) i = space+1;

            // Create array
            if (lineCount == lines.length) {
                String[] nlines = new String[2*lines.length];
                System.arraycopy(lines, 0, nlines, 0, lineCount);
                lines = nlines;
            }
            // Create string from chars
            lines[lineCount++] = new String(chars, start, i - start);
            space = -1;
            start = i;
        }

        return lineCount;
    }
}
