/*
 * Thread that logs a provider state value and then passes it to the tracker's setGpsState on that
 * thread.
 */
package unnamed;

final class GpsStateThread extends Thread
{
	private GpsTracker listener;
	private final int state;

	GpsStateThread(GpsTracker obj, int state)
	{
		this.listener = obj;
		this.state = state;
	}

	public void run()
	{
		Log.println("Motorola GPS: providerStateChanged to " + state);
		listener.setGpsState(state);
	}
}
