package unnamed;

/**
 * Spotter whose reads return fixed values instead of live lookups; lookup never reports failure.
 */
public class SunTwkSpotter extends LocationSpotter {
	private static int frequency = 1087000;
	private static int bitsPerSample = 16;
	private static int channelCount = 1;
	private static int blockSize = 228;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SUN-TWK (");
		buf.append(readCellIdProperty());
		buf.append(')');
		return buf.toString();
	}

	public final int readCellIdProperty() {
		return frequency;
	}

	public final int readMncProperty() {
		return channelCount;
	}

	public final int readLaiProperty() {
		return bitsPerSample;
	}

	public final int readMccProperty() {
		return blockSize;
	}


	public final boolean isLookupFailed() {
		return false;
	}

	/**
	 * Not expected to be called for this spotter; it only logs.
	 */
	public void handleData(int i, int j, int k) {
		Log.println("SUNWTKLocationSpotter: this should not run");
	}
}
