/* Device stand-in for the JSR-179 Location API: no registry serves it. */
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;
    private final long timestamp;

    Location(QualifiedCoordinates coordinates, long timestamp) {
        this.coordinates = coordinates;
        this.timestamp = timestamp;
    }

    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    /** The stand-in device does not measure speed. */
    public float getSpeed() {
        return Float.NaN;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
