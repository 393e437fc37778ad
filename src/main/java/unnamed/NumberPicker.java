package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An implementation of a spinner for numbers.
 * 
 * 
 */

public final class NumberPicker extends ValueSpinner {

	/**
	 * X-position of left edge of the thumb.
	 */
	private int thumbX;

	/**
	 * Constructor.
	 */
	public NumberPicker() {
		super(1, 5, 1);
		thumbX = 2;
	}

	/**
	 * Update dimensions from currently set values.
	 */
	public final void updateSize() {
		// Width holds maxIndex gaps of 4 plus maxIndex + 1 cells, then 24 for the arrows and a 4
		// margin; with maxIndex 4 and cellSize 20 that is 16 + 100 + 28 = 144.
		setWidth((maxIndex * 4) + (maxIndex + 1) * cellSize + 24 + 4);
	}

	/**
	 * Maps a value to index offset.
	 * 
	 * @param v
	 *            The user-facing value.
	 */
	public final void setValue(int v) {
		super.setValue(v);
		// After any value change the thumb is recentred, whatever index it now holds.
		thumbX = (getWidth() - cellSize) / 2;
		repaint();
	}

	/**
	 * Step the thumb one cell to the left (action 2) or to the right (action 5).
	 * 
	 * @param action
	 *            The key action.
	 * @param repeatCount
	 *            Unused.
	 * @return <code>true</code> if stepped.
	 * @see ValueSpinner#keyPressed(int, int)
	 */
	public final boolean keyPressed(int action, int repeatCount) {
		if (action == 2) {
			if (index > 0) {
				index--;
				// Moves one cell plus gap left, but stops at 2 on the first cell and at 12
				// elsewhere so the left arrow keeps room.
				thumbX = Math.max(thumbX - (4 + cellSize), (index == 0) ? 2 : 4 + 8);
				lastKey = action;
				repaint();
				return true;
			}
		} else if (action == 5) {
			if (index < maxIndex) {
				index++;
				// Mirror of the left step: clamps at width - cellSize - 2 on the last cell and
				// width - cellSize - 12 elsewhere.
				thumbX = Math.min(thumbX + cellSize + 4, (index == maxIndex) ? getWidth() - cellSize - 2 : getWidth() - cellSize - 12);
				lastKey = action;
				repaint();
				return true;
			}
		}
		return false;
	}

	/**
	 * Handle drag operation.
	 * 
	 * @param x The relative X-coordinate.
	 * @param y The relative Y-coordinate.
	 */
	public final boolean pointerMoved(int x, int y) {
		// Dragging beyond the thumb edge steps only one cell per event; true is returned while the
		// pointer stays over the thumb.
		if (x - getLeft() < thumbX) {
			return keyPressed(2, 0);
		}
		if (x - getLeft() > thumbX + cellSize) {
			return keyPressed(5, 0);
		}
		return true;
	}

	public final void paint(Graphics g) {
		// Draw the standard GUI
		g.setColor(UiConstants.colorBackground);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Draw the markers to the left and right
		g.setColor(UiConstants.colorFill);
		int r = 4;
		int y = (getHeight() - r) / 2;
		// Markers are drawn only while their position stays on screen, so off-screen cells are
		// skipped.
		for (int x = index, xPos = thumbX; (xPos > 0) && (x > 0); x--, xPos -= (r + cellSize)) {
			g.fillRect(xPos - r, y, r, r);
		}
		for (int x = index + 1, xPos = thumbX + cellSize; (xPos < getWidth()) && (x <= maxIndex); x++, xPos += (r + cellSize)) {
			g.fillRect(xPos, y, r, r);
		}

		// Draw the thumb
		g.setColor(0xFFFFFF);
		g.fillRect(thumbX, (getHeight() - cellSize) / 2, cellSize, cellSize);

		// Show the text value of the thumb
		font.drawStringAt(g, String.valueOf(minValue + (index * step)), thumbX + cellSize / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

		// Draw the arrows as appropriate
		if (index > 0) {
			g.setColor((lastKey == 2) ? UiConstants.colorHighlight : 0xFFFFFF);
			int lx = thumbX - 2;
			int ly = getHeight() / 2;
			g.fillTriangle(lx - 10, ly, lx, ly - (cellSize / 2), lx, ly + (cellSize / 2));
		}
		if (index < maxIndex) {
			g.setColor((lastKey == 5) ? UiConstants.colorHighlight : 0xFFFFFF);
			int rx = thumbX + cellSize + 2;
			int ry = getHeight() / 2;
			g.fillTriangle(rx + 10, ry, rx, ry - (cellSize / 2), rx, ry + (cellSize / 2));
		}
	}
}
