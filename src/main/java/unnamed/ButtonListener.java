package unnamed;

import com.talrovel.client.gui.MenuItem;

/**
 * Receives the menu item that was chosen; WorkerThread calls it off the UI thread.
 */
public interface ButtonListener
{
	/**
	 * The item itself is passed; its priority tells items apart.
	 */
	void onButtonPressed(MenuItem item);
}
