package unnamed;

/**
 * The key codes of the phone's two soft keys, set by platform at start.
 */
public final class SoftKeys {

    /**
     * The left soft key, which opens the MODE menu.
     */
    public static int leftSoftKey;

    /**
     * The right soft key, which opens the ACTIONS menu.
     */
    public static int rightSoftKey;
}
