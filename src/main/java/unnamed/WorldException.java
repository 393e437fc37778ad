/*
 * An unchecked exception for world errors that logs its message through Log when created; an
 * optional cause is available from getRootCause.
 */
package unnamed;

public final class WorldException extends RuntimeException {
	private Throwable cause = null;

	public WorldException(String message) {
		super(message);
		Log.println(new StringBuffer("World Exception: ").append(message).toString());
	}

	public WorldException(String message, Throwable cause) {
		this(message);
		this.cause = cause;
	}

	public final Throwable getRootCause() {
		return cause;
	}
}
