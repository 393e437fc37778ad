/*
 * Runs one location fix through a tracker on its own thread, so the work happens when the caller
 * calls start() on the object. A valid fix first copies the provider's state to the tracker, then
 * hands over latitude, longitude and speed. A null or invalid fix sets a position of 181 for all
 * three values instead. Every branch also logs what it saw.
 */
package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * This thread performs the actual processing of the retrieved location.
 */
final class GpsLocationUpdater extends Thread {
    /**
     * Receives the provider state and exactly one setPosition call per run.
     */
    private GpsTracker tracker;
    private final Location location;
    private final LocationProvider provider;

    /**
     * Only stores the references; the fix and provider are first read in run.
     */
    GpsLocationUpdater(GpsTracker spotter, Location location, LocationProvider provider) {
        this.tracker = spotter;
        this.location = location;
        this.provider = provider;
    }

    public final void run() {
        Log.println("Motorola GPS: locationUpdated : thread started");
        // Only a valid fix updates the GPS state; the null and invalid branches leave the
        // tracker's state as it was.
        if (null != location && location.isValid()) {
            QualifiedCoordinates qualifiedCoordinates = location.getQualifiedCoordinates();
            Log.println("Motorola GPS: locationUpdated: lat=" + qualifiedCoordinates.getLatitude() + ", lon=" +
                    qualifiedCoordinates.getLongitude() + ", speed=" + location.getSpeed() + "m/s" +
                    ", time=" + location.getTimestamp());
            // The state is set before the position, so the tracker already holds the provider
            // state when the coordinates arrive.
            tracker.setGpsState(provider.getState());
            Log.println("Motorola GPS: locationProvider State=" + provider.getState());

            Log.println("Motorola GPS: timestamp: " + location.getTimestamp());
            tracker.setPosition(qualifiedCoordinates.getLatitude(),
                    qualifiedCoordinates.getLongitude(), location.getSpeed());
            Log.println("Motorola GPS: set with: qc.getLatitude()=" + qualifiedCoordinates.getLatitude() +
                    ", qc.getLongitude()=" + qualifiedCoordinates.getLongitude() + ", location.getSpeed()=" +
                    location.getSpeed());
        } else if (null != location && !location.isValid()) {
            Log.println("Motorola GPS: invalid location");
            // 181 is outside every valid coordinate range and marks "no position"
            tracker.setPosition(181.0, 181.0, 181.0F);
        } else {
            Log.println("Motorola GPS: null location");
            tracker.setPosition(181.0, 181.0, 181.0F);
        }
    }
}
