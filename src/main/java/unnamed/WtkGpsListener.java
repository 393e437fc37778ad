/*
 * Starts location updates from the default LocationProvider (null criteria). Each fix is handed to
 * a new LocationUpdateThread and each provider state change to a new ProviderStateThread. gpsState
 * is static and shared by all instances: state 0 creates the provider and registers, state 1 only
 * logs, and state 2 re-registers on the existing provider.
 */
package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

public final class WtkGpsListener extends SunWtkSpotter implements LocationListener {

    private LocationProvider locationProvider;
    private static short gpsState = 0;

    public final void startGps(int interval, int timeout, int maxAge) {
        // A failed first start leaves gpsState at 0, so the next call retries. State 2 moves to 1
        // even if re-registration throws.
        if (gpsState == 0) {
            Log.println("GPS: First Run");
            try {
                locationProvider = LocationProvider.getInstance(null);
                locationProvider.setLocationListener(this, interval, timeout, maxAge);
                gpsState = 1;
            } catch (Exception ex) {
                Log.println("1. Exception in StartGPS()");
                ex.printStackTrace();
                Log.println("e: " + ex);
            }
        } else if (gpsState == 1) {
            Log.println("GPS: already running GPS");
        } else if (gpsState == 2) {
            Log.println("GPS: running 4");
            try {
                locationProvider.setLocationListener(this, interval, timeout, maxAge);
                Log.println("test");
            } catch (Exception ex) {
                Log.println("Exception in StartGPS(): 2nd");
                Log.println("e: " + ex);
                ex.printStackTrace();
            }
            gpsState = 1;
        }
    }

    public final void locationUpdated(LocationProvider lp, Location l) {
        new LocationUpdateThread(this, l, lp).start();
    }

    public final void providerStateChanged(LocationProvider lp, int state) {
        new ProviderStateThread(this, state).start();
    }
}
