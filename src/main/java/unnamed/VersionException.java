package unnamed;

/**
 * An application exception reporting an incompatible version.
 * 
 */
public final class VersionException extends AppException {
	/**
	 * Constructor with the client version.
	 * 
	 * @param version
	 *            The client version.
	 */
	public VersionException(String version) {
		// The server version is always rendered as the text null, since a null String is
		// concatenated.
		super("Your version=" + version + ", serverVersion=" + (String) null);
	}
}
