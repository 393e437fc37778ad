/*
 * Handles one location callback off the provider's thread. A valid fix is logged, the provider's
 * current state is passed to the listener, and then the latitude, longitude and speed are
 * reported. A null or invalid location reports 181 for all three values instead.
 */
package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

final class LoopbackLocationUpdateThread extends Thread
{
    private final Location location;
    private final LocationProvider provider;
    private LoopbackGpsListener gps;

    LoopbackLocationUpdateThread(LoopbackGpsListener gps, Location location, LocationProvider provider)
    {
        this.gps = gps;
    	this.location = location;
        this.provider = provider;
    }

    public final void run()
    {
        Log.println("LocalLoopback GPS: locationUpdated : thread started");
        QualifiedCoordinates qualifiedcoordinates;

        if ((location != null) && (location.isValid()))
        {
            qualifiedcoordinates = location.getQualifiedCoordinates();
            Log.println("LocalLoopback GPS: locationUpdated: lat=" + qualifiedcoordinates.getLatitude() + 
            		", lon=" + qualifiedcoordinates.getLongitude() + ", speed=" + location.getSpeed() + "m/s" + 
            		", time=" + location.getTimestamp());
            // The provider state is forwarded only for valid fixes.
            gps.setGpsState(this.provider.getState());

            gps.setPosition(qualifiedcoordinates.getLatitude(), qualifiedcoordinates.getLongitude(), 
            		location.getSpeed());
            return;
        }
        else
        {
            // An invalid fix returns here, so the lines after this block are reached only when
            // location is null.
            if ((location != null) && (!location.isValid()))
            {
                Log.println("LocalLoopback GPS: invalid location");
                gps.setPosition(181.0D, 181.0D, 181.0F);

                return;
            }
        }
        
        // Same values as the invalid case.
        Log.println("LocalLoopback GPS: null location");
        gps.setPosition(181.0D, 181.0D, 181.0F);
    }
}
