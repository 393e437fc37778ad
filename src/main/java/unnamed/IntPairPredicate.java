package unnamed;

/**
 * Coordinate comparisons whose ordering meaning is left to each implementation.
 */
public interface IntPairPredicate
{
	public boolean isLeftOf(int x1, int x2);
	public boolean isAbove(int y1, int y2);
	public boolean isInside(int x,int y);	
	
}
