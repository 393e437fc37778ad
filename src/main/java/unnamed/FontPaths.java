package unnamed;

/**
 * Resource paths for a font's image and data. Example: "a" gives "/fonts/a.png".
 */
public final class FontPaths {
    public static String pngPath(String name) {
	return new StringBuffer("/fonts/").append(name).append(".png").toString();
    }
    public static short[] glyphX = null;
    public static short[] glyphY = null;
    public static short[] glyphWidths = null;
    public static String datPath(String name) {
	return new StringBuffer("/fonts/").append(name).append(".dat").toString();
    }
}
