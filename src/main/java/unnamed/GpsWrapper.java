/*
 * Forwards every spotter query, the text form and the GPS start call to the LocationSpotter passed
 * in at construction. The delegate sits in a final field, so each wrapper serves one spotter for
 * its whole life.
 */
package unnamed;

/**
 * Delegating spotter: every call goes to the wrapped spotter.
 */
public final class GpsWrapper extends LocationSpotter
{
	private final LocationSpotter spotter;

	public GpsWrapper(LocationSpotter spotter)
	{
		this.spotter = spotter;
	}

	@Override
	public final boolean isLookupFailed()
	{
		return spotter.isLookupFailed();
	}
	
	@Override
	public final int readMccProperty()
	{
		return spotter.readMccProperty();
	}
	
	@Override
	public final int readCellIdProperty()
	{
		return spotter.readCellIdProperty();
	}
	
	@Override
	public final int readLaiProperty()
	{
		return spotter.readLaiProperty();
	}
	
	@Override
	public final int readMncProperty()
	{
		return spotter.readMncProperty();
	}
	
	@Override
	public final String toString()
	{
		return spotter.toString();
	}
	
	@Override
	public final void startGps(int interval, int timeout, int maxAge)
	{
		// These two log lines bracket the delegated startGps call. If that call throws, the ending
		// line is skipped.
		Log.println("StartGPS: This is the Wrapper");
		spotter.startGps(interval, timeout, maxAge);
		Log.println("StartGPS: This is the Wrapper Ending");
	}
}
