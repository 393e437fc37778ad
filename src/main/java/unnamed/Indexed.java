package unnamed;

/**
 * The scroll state of a horizontal picker: whether more lies to the left or right, the scroll
 * offset and the content width.
 */
public interface Indexed {
	public boolean canScrollBack();
	public boolean canScrollForward();
	public int getScrollOffset();
	public int getContentSize();
}
