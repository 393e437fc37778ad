package unnamed;

public final class ColorTag {

	/**
	 * Builds a color tag: the control character 3 followed by the red,
	 * green and blue bytes of the given color.
	 * 
	 * @param foregroundColor	An RGB color value to create a tag for.
	 * @return A char array holding the color tag.
	 */
	public static char[] toColorTag(int foregroundColor) {
		// Each channel is masked to 0-255, so any bits above 24 are dropped.
		return new char[]{3, (char) (foregroundColor >> 16 & 0xFF),
			(char) (foregroundColor >> 8 & 0xFF), (char) (foregroundColor & 0xFF)};
	}
}
