package unnamed;

/**
 * Implemented by things placed both by screen bounds and by geographic coordinates.
 */
public interface Positionable {
    void setBounds(int x2, int y2, int width, int height);
    void setPosition(double latitude, double longitude);
}
