package unnamed;

/**
 * Checked exception of the record store cache.
 */
public class StoreException extends Exception
{
	/**
	 * Carries only a message; no cause is attached.
	 */
	public StoreException(String msg)
	{
		super(msg);
	}
}
