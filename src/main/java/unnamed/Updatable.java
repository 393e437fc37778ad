package unnamed;

/**
 * Implemented by screens that relabel themselves after Messages switched the locale.
 */
public interface Updatable
{
	/**
	 * Takes no argument; the new texts are read from Messages.
	 */
	void update();
}
