/*
 * Pointer callbacks in x/y coordinates, each returning a boolean result.
 */
package unnamed;

public interface PointerListener {
	boolean pointerMoved(int x, int y);
	
	boolean pointerPressed(int x, int y);
	
	boolean pointerDragged(int x, int y);
}
