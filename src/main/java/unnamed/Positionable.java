package unnamed;

/**
 * Takes the phone's network cell and its geographic position from a LocationSpotter.
 */
public interface Positionable {
    void setCell(int cellId, int areaCode, int networkCode, int countryCode);
    void setPosition(double latitude, double longitude);
}
