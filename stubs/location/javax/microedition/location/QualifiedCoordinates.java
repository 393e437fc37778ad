/* Device stand-in for the JSR-179 Location API: no registry serves it. */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
    public QualifiedCoordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
