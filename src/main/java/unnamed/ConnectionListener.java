package unnamed;

/**
 * Told by the NetworkThread how the connection to the server fares. The names are those the
 * thread calls; each comment says when it calls it.
 */
public interface ConnectionListener
{
	/** The connection was lost and logging in again succeeded. */
	void onLogout();

	/** Logging in again failed; the network thread has ended. */
	void onStatus(int failCount);

	/** Logging in again was refused; the network thread was closed. */
	void onReady();

	/** A pending request could not be resent. */
	void onLogin();

	/** The thread is about to serve the connection, or waits for one. */
	void onTimeout();

	/** The server pinged and was answered. */
	void onConnected();

	/** Sending or receiving failed; the thread disconnects and tries again. */
	void onConnecting();

	/** Closing the connection failed. */
	void onDisconnected();

	/** The outgoing queue is full. */
	void onClosed();

	/** A command was dropped because the outgoing queue was full. */
	void onData(byte[] dropped);
}
