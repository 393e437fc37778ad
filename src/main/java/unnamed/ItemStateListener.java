/*
 * Callback contract for widgets reporting a changed item state.
 */
package unnamed;

public interface ItemStateListener
{
	void itemStateChanged(com.talrovel.client.gui.Widget item);
}
