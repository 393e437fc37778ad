/*
 * Receives location callbacks from the Java location API and passes each one to a new thread, so
 * the provider's callback returns at once. startGps attaches this listener to a default provider
 * and records success in a static status, which every instance shares. Calls made while that
 * status shows running only log.
 */
package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

public final class LoopbackGpsListener extends LocalLoopbackProbe implements LocationListener
{
	public LoopbackGpsListener(int mode) {
		super(mode);
	}

	/**
	 * Static, so one status covers every instance. Within this class only startGps changes it.
	 */
	private static short gpsStatus = 0; // 0 - off, 1 - running, 2 - stopped
    private LocationProvider provider;

    /**
    * This method is called when a new location is available.
    */
    public final void locationUpdated(LocationProvider provider, 
            Location location)
    {
    	// The thread logs the fix and reports the position through setPosition.
    	new LoopbackLocationUpdateThread(this, location, provider).start();
    }
    
    /**
    * This method is called when the provider changes its state.
     */
    public final void providerStateChanged(LocationProvider provider, 
            int state)
    {
    	// The state is handled on its own thread as well.
    	new LoopbackProviderStateThread(this, state).start();
    }

    public final void startGps(int interval, int timeout, int maxAge)
    {
        Log.println("StartGPS method, gpsStatus=" + gpsStatus);

        if (gpsStatus == 0) // first run
        {
            Log.println("GPS: First Run");

            try
            {
                // A null criteria asks the location API for a default provider. The interval,
                // timeout and maxAge are handed on to setLocationListener unchanged.
                this.provider = LocationProvider.getInstance(null);
                // Set Listener
                this.provider.setLocationListener(this, interval, timeout, maxAge);
                // Set only after both calls succeed. An exception leaves the status at 0, so the
                // next call tries again from the start.
                gpsStatus = 1;
            }
            catch (Exception expt1)
            {
                Log.println("1. Exception in StartGPS()");
                expt1.printStackTrace();
                Log.println("e: " + expt1);
            }
        }
        else if (gpsStatus == 1)
        {
            Log.println("GPS: already running GPS");
        }
        else if (gpsStatus == 2)
        {
            try
            {
                this.provider.setLocationListener(null, interval, timeout, maxAge);
            }
            catch (Exception expt2)
            {
                Log.println("Exception in StartGPS()");
                Log.println("e: " + expt2);
                expt2.printStackTrace();
            }

            gpsStatus = 2;
        }
    }
}
