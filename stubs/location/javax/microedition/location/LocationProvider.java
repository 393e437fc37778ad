/*
 * Device stand-in for the JSR-179 Location API: no registry serves it. Its GPS fixes come from the
 * system property "location.positions", a list "lat,lon;lat,lon;..." walked in order (the last fix
 * is kept). Without that property the device has no GPS and getInstance throws.
 */
package javax.microedition.location;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationProvider {
    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        String positions = System.getProperty("location.positions");
        if (positions == null || positions.trim().length() == 0) {
            throw new LocationException("no GPS on this device");
        }
        List<QualifiedCoordinates> fixes = new ArrayList<QualifiedCoordinates>();
        for (String fix : positions.split(";")) {
            String[] parts = fix.trim().split(",");
            fixes.add(new QualifiedCoordinates(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
        }
        return new Device(fixes);
    }

    public abstract int getState();

    public abstract void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge);

    /** The stand-in device: hands the next fix to the listener every interval seconds. */
    private static final class Device extends LocationProvider implements Runnable {
        private final List<QualifiedCoordinates> fixes;
        private LocationListener listener;
        private int interval;
        private int next;
        private Thread thread;

        Device(List<QualifiedCoordinates> fixes) {
            this.fixes = fixes;
        }

        public int getState() {
            return AVAILABLE;
        }

        public synchronized void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
            this.listener = listener;
            // Ignores timeout and maxAge, and turns an interval of 0 or -1 into fixes every
            // second, unlike JSR-179, where -1 asks for the provider's default interval and 0 for
            // state changes only.
            this.interval = interval > 0 ? interval : 1;
            if (listener != null && thread == null) {
                thread = new Thread(this, "location stand-in");
                thread.setDaemon(true);
                thread.start();
            }
            notifyAll();
        }

        public void run() {
            while (true) {
                LocationListener target;
                Location location;
                synchronized (this) {
                    if (listener == null) {
                        thread = null;
                        return;
                    }
                    target = listener;
                    location = new Location(fixes.get(next), System.currentTimeMillis());
                    next = Math.min(next + 1, fixes.size() - 1);
                }
                target.locationUpdated(this, location);
                synchronized (this) {
                    try {
                        wait(interval * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
