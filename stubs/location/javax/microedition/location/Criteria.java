/* Device stand-in for the JSR-179 Location API: no registry serves it. */
package javax.microedition.location;

/** Stand-in: the client passes no criteria, so this holds none. */
public class Criteria {
}
