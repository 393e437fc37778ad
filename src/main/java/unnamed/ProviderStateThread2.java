package unnamed;

/**
 * Passes a provider state change to GpsListener on a thread of its own, outside the location
 * callback.
 */
final class ProviderStateThread2 extends Thread
{
    private final int state;
    
    private GpsListener gps;

    ProviderStateThread2(GpsListener gps, int state)
    {
        this.gps = gps;
        this.state = state;
    }

    public final void run()
    {
        Log.println("LocalLoopback GPS: providerStateChanged to " + this.state);
        gps.setCellId(this.state);
    }
}
