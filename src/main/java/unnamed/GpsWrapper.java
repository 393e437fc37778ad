package unnamed;

/**
 * Delegating spotter. No wrapped instance is ever assigned, so every call is
 * made on null.
 */
public final class GpsWrapper extends LocationSpotter
{
	@Override
	public final boolean isLookupFailed()
	{
		// Every accessor forwards to the delegate unchanged, so the result is exactly what the
		// delegate reports.
		return ((LocationSpotter) null).isLookupFailed();
	}
	
	@Override
	public final int readMccProperty()
	{
		return ((LocationSpotter) null).readMccProperty();
	}
	
	@Override
	public final int readCellIdProperty()
	{
		return ((LocationSpotter) null).readCellIdProperty();
	}
	
	@Override
	public final int readLaiProperty()
	{
		return ((LocationSpotter) null).readLaiProperty();
	}
	
	@Override
	public final int readMncProperty()
	{
		return ((LocationSpotter) null).readMncProperty();
	}
	
	@Override
	public final String toString()
	{
		return ((Object) null).toString();
	}
	
	@Override
	public final void handleData(int gwv, int vv,int d)
	{
		// The two log lines bracket the delegated call, so a missing "Ending" line shows the call
		// did not return normally.
		Log.println("StartGPS: This is the Wrapper");
		((LocationSpotter) null).handleData(gwv,vv,d);
		Log.println("StartGPS: This is the Wrapper Ending");
	}
}
