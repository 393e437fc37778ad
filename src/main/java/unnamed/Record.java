/*
 * A contract for items that expose an id, a kind, a name and an enabled flag.
 */
package unnamed;

public interface Record {
	public long getId();

	public int getKind();

	public String getName();

	public void setEnabled(boolean enabled);

	public boolean isEnabled();
}
