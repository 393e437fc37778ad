/*
 * A location spotter that returns fixed cell, area, network and country codes instead of reading
 * device properties. It never reports a failed lookup, and startGps only logs a message.
 */
package unnamed;

public class SunWtkSpotter extends LocationSpotter {
	private static int cellId = 1087000;
	private static int areaCode = 16;
	private static int networkCode = 1;
	private static int countryCode = 228;

	/**
	 * Example output: "SUN-WTK (1087000)".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SUN-WTK (");
		buf.append(readCellIdProperty());
		buf.append(')');
		return buf.toString();
	}

	public final int readCellIdProperty() {
		return cellId;
	}

	public final int readMncProperty() {
		return networkCode;
	}

	public final int readLaiProperty() {
		return areaCode;
	}

	public final int readMccProperty() {
		return countryCode;
	}


	public final boolean isLookupFailed() {
		return false;
	}

	public void startGps(int interval, int timeout, int maxAge) {
		Log.println("SUNWTKLocationSpotter: this should not run");
	}
}
