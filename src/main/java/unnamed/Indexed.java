package unnamed;

/**
 * The scroll state of a horizontal picker: whether more lies to the left or right, the scroll
 * position and the selected index.
 */
public interface Indexed {
	public boolean canScrollBack();
	public boolean canScrollForward();
	public int getPriority();
	public int getIndex();
}
