package unnamed;

/**
 * Resource paths for a font's image and data (for example "a" gives "/fonts/a.png"), and the
 * shapes of the bars.
 */
public final class FontPaths {
    public static String pngPath(String name) {
	return new StringBuffer("/fonts/").append(name).append(".png").toString();
    }
    // Bar shapes as x,y point lists: the left soft-key bar of a panel and its right one.
    public static short[] panelLeftBarShape = {0, 0, 100, 0, 110, 18, 0, 18};
    public static short[] panelRightBarShape = {10, 0, 140, 0, 140, 18, 0, 18};
    // The title and status bar, the bottom bar, the right soft-key bar and the mode menu bar.
    public static short[] titleBarShape = {0, 0, 130, 0, 130, 18, 10, 18};
    public static short[] bottomBarShape = {0, 0, 90, 0, 90, 18, 0, 18};
    public static short[] rightSoftKeyBarShape = {10, 0, 140, 0, 140, 18, 0, 18};
    public static short[] modeMenuShape = {0, 0, 105, 0, 115, 18, 0, 18};
    public static short[] statusBarShape = titleBarShape;
    public static String datPath(String name) {
	return new StringBuffer("/fonts/").append(name).append(".dat").toString();
    }
}
