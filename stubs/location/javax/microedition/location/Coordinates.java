/* Device stand-in for the JSR-179 Location API: no registry serves it. */
package javax.microedition.location;

public class Coordinates {
    private final double latitude;
    private final double longitude;

    /**
     * There is no range check here, unlike JSR-179, whose Coordinates throws
     * IllegalArgumentException for a latitude outside -90 to 90 or a longitude outside -180 to
     * 180.
     */
    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
