package unnamed;

/**
 * The scroll state of a vertical list or text: whether more lies above or below the view, the
 * scroll offset and the size the scroll bar is scaled to.
 */
public interface Bounded {
	public boolean canScrollBack();
	public boolean canScrollForward();
	public int getScrollOffset();
	public int getContentSize();
}
