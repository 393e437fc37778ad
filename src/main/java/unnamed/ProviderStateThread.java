package unnamed;

/**
 * Thread to signal provider state asynchronously.
 * 
 * 
 */
final class ProviderStateThread extends Thread {
	/**
	 * The listener object to notify.
	 */
	private WtkGpsListener listener;

	/**
	 * The location state to signal.
	 */
	private final int state;

	/**
	 * Constructor.
	 * 
	 * @param listener
	 *            The listener object to notify.
	 * @param state
	 *            The provider state to signal.
	 */
	ProviderStateThread(WtkGpsListener listener, int state) {
		this.listener = listener;
		this.state = state;
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// The state is logged and delivered on this separate thread, not the caller's.
		Log.println("SUNWTK GPS: providerStateChanged to "+state);
		listener.setGpsState(state);
	}
}
