package unnamed;

/**
 * An interface for all classes that implement ordering.
 * 
 */
public interface Ordered {
	/**
	 * Compares this object to the specified object.
	 * 
	 * @param o
	 *            The object to compare.
	 * @param direction
	 *            The parameter that indicates what field to compare.
	 * @return A negative integer if this is less than o; A positive integer
	 *         if this is greater than o; 0 if this is equal to o;
	 */
	public int compareTo(Ordered o, byte direction);
}
