/*
 * Lazily picks the one location spotter for this phone from PlatformInfo.getPlatform() and hands
 * that same instance to every later caller.
 */
package unnamed;

/**
 * Holds the location spotter of this phone, picked once by its platform.
 */
public final class Session {
	private static LocationSpotter spotter;

	/**
	 * Synchronized so two first callers cannot each build a spotter; an unlisted platform gets a
	 * LoopbackGpsListener given the platform code itself.
	 */
	public static synchronized LocationSpotter getLocationSpotter() {
		if (spotter == null) {
			switch (PlatformInfo.getPlatform()) {
				case PlatformInfo.PLATFORM_WTK:
				case PlatformInfo.PLATFORM_EMULATOR:
					spotter = new WtkGpsListener();
					break;
				case PlatformInfo.PLATFORM_J2ME:
					spotter = new GpsTracker();
					break;
				case PlatformInfo.PLATFORM_NOKIA:
					spotter = new LoopbackGpsListener(2);
					break;
				case PlatformInfo.PLATFORM_SE:
					spotter = new SonyEricssonLocator();
					break;
				default:
					spotter = new LoopbackGpsListener(PlatformInfo.getPlatform());
					break;
			}
		}
		return spotter;
	}
}
