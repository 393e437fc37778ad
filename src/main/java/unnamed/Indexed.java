package unnamed;

/**
 * Items that can be enabled, selected, ranked by priority and located by index.
 */
public interface Indexed {
	public boolean isEnabled();
	public boolean isSelected();
	public int getPriority();
	public int getIndex();
}
