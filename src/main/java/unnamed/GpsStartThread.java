package unnamed;

/**
 * Starts location updates off the calling thread.
 */
final class GpsStartThread extends Thread {
	private LocationSpotter2 locator;
	
	GpsStartThread(LocationSpotter2 locator) {
		this.locator = locator;
	}
	
	public final void run() {
		// Updates every 30 s, with -1 for the provider's default timeout and maximum age.
		LocationSpotter2.getProvider(locator).handleData(30, -1, -1);
		
		Log.println("startGPS Thread - LocationSpotterThread...");
	}
}
