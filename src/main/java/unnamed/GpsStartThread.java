/*
 * A thread that starts GPS on the given spotter, asking for a 30-second interval, and then logs.
 */
package unnamed;

final class GpsStartThread extends Thread {
	private SpotterThread locator;
	
	GpsStartThread(SpotterThread locator) {
		this.locator = locator;
	}
	
	public final void run() {
		SpotterThread.getSpotter(locator).startGps(30, -1, -1);
		
		Log.println("startGPS Thread - LocationSpotterThread...");
	}
}
