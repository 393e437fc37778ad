/*
 * Base for phone location tracking: it reads cell identifiers from system properties and sends
 * cell and position updates to registered Positionable listeners. A read returns -1 and sets
 * lookupFailed when its property is absent or not a number. Adding a listener starts a
 * SpotterThread when none is alive, and the notify methods call each listener in turn while
 * holding the object's lock. The last position is held in a three-slot array that stays invalid
 * until setPosition fills it.
 */
package unnamed;

public abstract class LocationSpotter {

	protected boolean lookupFailed = false;
	private int gpsState = -1;
	/**
	 * Latitude, longitude and accuracy; 181 is outside both coordinate ranges, so isPositionValid
	 * is false until setPosition is called.
	 */
	private double[] position = { 181, 181, 3 };

	protected volatile SpotterThread updater = null;
	private volatile ObjectVector listeners = new ObjectVector((byte) 0);

	public int readCellIdProperty() {
		String value;
		// Three property names are tried in turn, and an empty value or the text "null" counts as
		// missing; lookupFailed reflects only the most recent read.
		if ((value = System.getProperty("Cell-ID")) == null || value.equals("") || value.equals("null"))
			value = System.getProperty("CellID");
		if (value == null || value.equals("") || value.equals("null"))
			value = System.getProperty("phone.cid");
		if (value == null || value.equals("") || value.equals("null")) {
			lookupFailed = true;
			return -1;
		}
		lookupFailed = false;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			lookupFailed = true;
			return -1;
		}
	}

	/**
	 * A null listener adds nothing, but it still starts a new thread if other listeners remain and
	 * none is alive.
	 */
	public final synchronized void addListener(Positionable listener) {
		if (listener != null)
			listeners.add(listener);
		if (!listeners.isEmpty()) {
			if (updater == null || !updater.isAlive()) {
				updater = new SpotterThread(this);
				updater.start();
			} else {
				// Update right away if we've got some data
				int cellId;
				// A cell id of -1 means the thread has no cell yet, so nothing is pushed to the
				// new listener.
				if ((cellId = updater.getCellId()) != -1 && listener != null) {
					listener.setCell(
										cellId,
										updater.getLocationAreaCode(),
										updater.getNetworkCode(),
										updater.getCountryCode()
									);
				}
			}
		}
	}

	public final synchronized void removeListener(Positionable listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			updater = null;
	}

	public final synchronized void notifyCellChanged(int cellId, int areaCode, int networkCode, int countryCode) {
		for (int i = 0; i < listeners.size(); i++) {
			try {
				((Positionable)listeners.elementAt(i)).setCell(cellId, areaCode, networkCode, countryCode);
			} catch(Exception e) {
				Log.println(
							"LocationSpotter notification error: "+e.getMessage()+
							" in listener "+listeners.elementAt(i).getClass().getName()
						);
				e.printStackTrace();
			}
		}
	}

	public final void requestUpdate() {
		// Needs a live updater, which exists only between a first addListener and the removal of
		// the last listener.
		updater.refreshLocation();
	}

	public final synchronized void notifyPosition(double latitude, double longitude) {
		for (int i = 0; i < listeners.size(); i++) {
			try {
				((Positionable)listeners.elementAt(i)).setPosition(latitude, longitude);
			} catch(Exception e) {
				Log.println(
							"LocationSpotter notification error: "+e.getMessage()+
							" in listener "+listeners.elementAt(i).getClass().getName()
						);
				e.printStackTrace();
			}
		}
	}

	public int readMncProperty() {
		String value;
		if ((value = System.getProperty("phone.mnc")) == null || value.equals("") || value.equals("null")) {
			lookupFailed = true;
			return -1;
		}
		lookupFailed = false;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			lookupFailed = true;
			return -1;
		}
	}

	public int readLaiProperty() {
		String value;
		if ((value = System.getProperty("phone.lai")) == null || value.equals("") || value.equals("null")) {
			lookupFailed = true;
			return -1;
		}
		lookupFailed = false;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			lookupFailed = true;
			return -1;
		}
	}

	public int readMccProperty() {
		String value;
		if ((value = System.getProperty("phone.mcc")) == null || value.equals("") || value.equals("null")) {
			lookupFailed = true;
			return -1;
		}
		lookupFailed = false;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			lookupFailed = true;
			return -1;
		}
	}

	public boolean isLookupFailed() {
		return lookupFailed;
	}

	public final void setPosition(double latitude, double longitude, float accuracy) {
		position[0] = latitude;
		position[1] = longitude;
		position[2] = accuracy;
	}

	public abstract void startGps(int interval, int timeout, int maxAge);

	public final void setGpsState(int gpsState) {
		this.gpsState = gpsState;
	}

	public final int getGpsState() {
		return gpsState;
	}

	public final boolean isPositionValid() {
		if(
			position != null &&
			position[0] >= -90 && position[0] <= 90 &&
			position[1] >= -180 && position[1] <= 180
		) return true;
		return false;
	}

	public final double[] getPosition() {
		// Returns the stored array itself, so writes by the caller change the held position.
		return position;
	}
}
