package unnamed;

public abstract class UiConstants {

	public static int colorBorder;
	public static int colorAccent;
	public static int colorHighlight;
	public static int colorShadow;
	public static int colorText;
	public static int colorLink;
	public static int colorBackground;
	public static int colorFill;
	public static int UNEDITABLE;
	public static int colorSelected;
	public static int colorHover;
	public static int colorPressed;
	public static int colorDisabled;

	public static int fontSize;
	public static int fontSpacing;
	public static int lineSpacing;
	public static int borderWidth;
	public static int borderRadius;
	public static int iconSize;
	public static int iconPadding;
	public static int itemHeight;
	public static int itemWidth;
	public static int scrollWidth;
	public static int scrollHeight;
	public static int paddingSmall;
	public static int paddingMedium;
	public static int paddingLarge;
	public static int marginSmall;
	public static int marginMedium;
	public static int marginLarge;
	public static int cornerRadius;
	public static int shadowOffset;

	/** BitmapFonts used by the platform */
	public static BitmapFont fontSmall;
	public static BitmapFont fontMedium;
	public static BitmapFont fontLarge;
	public static BitmapFont fontBold;

	public static String fontFace;
	public static String fontName;
	public static int fontSizeSmall;
	public static int fontSizeLarge;
	public static int fontSizeBold;

	public static BitmapFont fontSpecial;

	public static int colorTitle;
	public static int colorSubtitle;
	public static int colorNotice;

	public static int colorError;
	public static int colorSuccess;
	public static int colorWarning;
	public static int colorInfo;
	public static int colorMuted;

}
