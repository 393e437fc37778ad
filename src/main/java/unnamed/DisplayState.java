package unnamed;

/**
 * Shared horizontal and vertical offsets.
 */
public final class DisplayState {

    /**
     * Horizontal offset, open to change from any class.
     */
    public static int offsetX;

    /**
     * Vertical offset, kept with offsetX.
     */
    public static int offsetY;
}
