package unnamed;

/**
 * Key events passed on to the focused widget: the game action and the repeat count; returning
 * true marks the key as handled.
 */
public interface KeyHandler
{
	/**
	 * All three calls share one signature, and the return value means the same in each.
	 */
	public boolean keyPressed(int action, int repeatCount);
	public boolean keyReleased(int action, int repeatCount);
	public boolean keyRepeated(int action, int repeatCount);	
	
}
