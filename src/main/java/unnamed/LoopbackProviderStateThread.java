package unnamed;

/**
 * Passes a provider state change to LoopbackGpsListener on a thread of its own, outside the location
 * callback.
 */
final class LoopbackProviderStateThread extends Thread
{
    private final int state;
    
    private LoopbackGpsListener gps;

    LoopbackProviderStateThread(LoopbackGpsListener gps, int state)
    {
        this.gps = gps;
        this.state = state;
    }

    public final void run()
    {
        Log.println("LocalLoopback GPS: providerStateChanged to " + this.state);
        // state is one of LocationProvider.AVAILABLE, TEMPORARILY_UNAVAILABLE or OUT_OF_SERVICE.
        gps.setGpsState(this.state);
    }
}
