/*
 * Global, mutable styling values read directly by the screens: colours, sizes and bitmap fonts.
 * Every field is public static and non-final, so a change is seen by every later reader. Fields
 * without an initializer hold 0 or null until assigned.
 */
package unnamed;

public abstract class UiConstants {

	/**
	 * Colours without an initializer, such as colorFill and colorBackground used by the dialogs,
	 * read as 0 until set.
	 */
	public static int colorBorder;
	public static int colorAccent;
	public static int colorHighlight;
	public static int colorShadow;
	public static int colorText;
	public static int colorLink;
	public static int colorBackground;
	public static int colorFill;
	/**
	 * 0x20000 is 131072, the same flag InputDialog passes as a literal to make its text field
	 * read-only.
	 */
	public static int UNEDITABLE = 0x20000; // TextField.UNEDITABLE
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
	/**
	 * The info screens call fontMedium.withColor when painting, so it must be set before they
	 * paint.
	 */
	public static BitmapFont fontMedium;
	public static BitmapFont fontLarge;
	public static BitmapFont fontBold;

	/**
	 * NodeInfoScreen passes fontFace together with fontSize to BitmapFont.getFont to get the font
	 * for its rating box.
	 */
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

	// Colours, as ARGB, of the bars, menus and widgets.
	public static int BORDER_COLOR = 0xFF3D5A80;
	public static int HIGHLIGHT_COLOR_BACK = 0xFF293241;
	public static int HIGHLIGHT_COLOR_FRONT = 0xFF293241;
	public static int MENU_BORDER_COLOR = 0xFF3D5A80;
	public static int MSG_BOX_TOP_FRAME_COLOR = 0xFF3D5A80;
	// The faded backdrop of a dialog's text, dark under the white text.
	public static int WHITE_FADED = 0xE01B2430;
	public static int labelColor = 0xFF293241;
	public static int statusColor = 0xFF293241;
	public static int panelBarColor = 0xFF293241;
	// The selected row of the MODE menu and of the other menus, under white text.
	public static int highlightColor = 0xFF3D5A80;
	public static int menuFillColor = 0xFF3D5A80;
	public static int selectedColor = 0xFFB0B0B0;
	public static int dimColor = 0xFFB0B0B0;
	public static int separatorColor = 0xFF98C1D9;
	public static int separatorLineColor = 0xFF293241;
	/**
	 * Alpha 0x40 makes this focus highlight about a quarter opaque over what lies beneath, unlike
	 * the fully opaque 0xFF entries around it.
	 */
	public static int colorFocusHighlight = 0x4098C1D9;
	public static int colorFocused = 0xFFEE6C4D;
	public static int colorUnfocused = 0xFF98C1D9;
	public static int colorScrollTrack = 0xFF98C1D9;
	public static int colorScrollThumb = 0xFF3D5A80;
	public static int colorScrollLine = 0xFF293241;
	public static int colorTrack = 0xFF98C1D9;
	public static int colorGrid = 0xFF98C1D9;
	public static int colorArrow = 0xFFEE6C4D;
	public static int colorCheckboxFill = 0xFFFFFFFF;
	public static int colorCheckboxTick = 0xFFEE6C4D;
	public static int colorLabel = 0xFF3D5A80;
	// The news ticker's badges, under white text, and the speech bubbles, under black text.
	public static int colorFillA = 0xFF4F7396;
	public static int colorFillB = 0xFF6A8DB0;
	public static int colorSelection = 0xFFEE6C4D;
	public static int colorHeader = 0xFF3D5A80;
	public static int colorMapBackground = 0xFFE0FBFC;
	public static int colorYouAreHere = 0xFFEE6C4D;
	/**
	 * Alpha 0x80 over black darkens whatever lies beneath by about half.
	 */
	public static int overlayColor = 0x80000000;
	/** Colour of the base copy of a bitmap font, and the text colours handed to setTextColor. */
	public static int baseFontColor = 0xFFFFFFFF;
	public static int colorBalloonText = 0xFFFFFFFF;
	public static int colorStatusText = 0xFF1B2430;
	public static int cursorColor = 0xFFEE6C4D;
	public static int colorFirstBubble = 0xFF6A8DB0;
	/**
	 * No initializer, so fontLabel is null until assigned.
	 */
	public static BitmapFont fontLabel;
}
