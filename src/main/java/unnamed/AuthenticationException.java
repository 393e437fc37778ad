package unnamed;

/**
 * Checked exception for a failed login: wrong name or password, or a server that failed its proof.
 */
public class AuthenticationException extends Exception
{
	/**
	 * msg is returned by getMessage.
	 */
	public AuthenticationException(String msg)
	{
		super(msg);
	}
}
