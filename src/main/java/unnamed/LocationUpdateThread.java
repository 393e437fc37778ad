package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * Thread to signal location changes asynchronously.
 * 
 * 
 */
final class LocationUpdateThread extends Thread {

	/**
	 * The listener object to notify.
	 */
	private WtkGpsListener listener;

	/**
	 * The new location as installed by the Runtime.
	 */
	private final Location location;

	/**
	 * The provider used to maintain the lock.
	 */
	private final LocationProvider provider;

	/**
	 * Constructor.
	 * 
	 * @param listener
	 *            The class that should be notified.
	 * @param location
	 *            The Location set by the Runtime.
	 * @param provider
	 *            The LocationProvider to query and signal.
	 */
	LocationUpdateThread(WtkGpsListener listener, Location location, LocationProvider provider) {
		this.listener = listener;
		this.location = location;
		this.provider = provider;
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// A null or invalid fix is reported as the 181 marker for latitude, longitude and speed.
		if (location == null || !location.isValid()) {
			// 181 lies outside the valid coordinate range and marks an unknown position
			listener.setPosition(181.0, 181.0, 181.0F);
			return;
		}

		QualifiedCoordinates qc = location.getQualifiedCoordinates();
		// The provider state is sent before each valid position.
		listener.setGpsState(provider.getState());
		// Only latitude, longitude and speed are passed on.
		listener.setPosition(qc.getLatitude(), qc.getLongitude(), location.getSpeed());
	}
}
