package unnamed;

/**
 * Read-only state of an element with a position within a counted set.
 */
public interface Bounded {
	public boolean isEnabled();
	public boolean isSelected();
	public int getIndex();
	public int getCount();
}
