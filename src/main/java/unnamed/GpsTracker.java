/*
 * Starts location updates through the standard LocationProvider and hands each callback to a newly
 * started worker thread, so the provider's callback returns at once. A static status shared by all
 * instances decides what startGps does. At 0 it gets the default provider and registers this
 * object as listener. At 1 it only logs. At 2 it re-registers with a null listener.
 */
package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

public final class GpsTracker extends MotorolaNetworkInfo implements LocationListener {
	private LocationProvider provider;
	private static short gpsStatus = 0;
	
	public final void startGps(int interval, int timeout, int maxAge) {
		Log.println("StartGPS method, gpsStatus=" + gpsStatus);
		if (gpsStatus == 0) { // not running GPS
			Log.println("GPS: First Run");
			try {
				provider = LocationProvider.getInstance(null);
				provider.setLocationListener(this, interval, timeout, maxAge);
				// The status becomes 1 only when getting the provider and registering both
				// succeed; after an exception it stays 0, so a later call tries again.
				gpsStatus = 1;
			} catch (Exception e) {
				Log.println("1. Exception in StartGPS()");
				e.printStackTrace();
				Log.println("e: " + e);
			}
		} else if (gpsStatus == 1) { // already running GPS
			Log.println("GPS: already running GPS");
		} else if (gpsStatus == 2) { // GPS is running 4
			Log.println("GPS: running 4");
			try {
				provider.setLocationListener(null, interval, timeout, maxAge);
			} catch (Exception e) {
				Log.println("Exception in StartGPS()");
				Log.println("e: " + e);
				e.printStackTrace();
			}
			// In state 2 the status moves to 1 even when the re-registration threw.
			gpsStatus = 1;
		}
	}
	
	@Override
	public final void locationUpdated(LocationProvider provider, Location location) {
		Log.println("Motorola GPS: locationUpdated ");
		new GpsLocationUpdater(this, location, provider).start();
	}
	
	@Override
	public final void providerStateChanged(LocationProvider provider, int s) {
		new GpsStateThread(this, s).start();
	}
	
}
