/* Device stand-in for the JSR-179 Location API: no registry serves it. */
package javax.microedition.location;

public class LocationException extends Exception {
    public LocationException(String message) {
        super(message);
    }
}
