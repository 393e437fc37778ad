/*
 * Lets the user step through the integers minValue, minValue+step, and so on, showing the current
 * one in a box between two triangle buttons. The choice is stored as an index into that series.
 * Key presses and pointer moves change it, and a key release queues run on the display to clear
 * the button highlight.
 */
package unnamed;

import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Graphics;

public class ValueSpinner extends Widget  implements KeyHandler, PointerListener, Runnable
{
	protected int index = 0;
	protected int minValue = 1;
	protected int maxIndex = 4;
	protected int step = 1;
	protected int cellSize;
	protected BitmapFont font = BitmapFont.getFont(UiConstants.fontFace, UiConstants.colorFill);
	protected int lastKey = -1;
	private String label;

	public ValueSpinner(int minValue, int maxValue, int step)
	{
		this.minValue = minValue;
		// Integer division drops a partial last step. With min 1, max 10 and step 4, (10-1)/4 is
		// 2, so only 1, 5 and 9 can be reached.
		this.maxIndex = (maxValue - minValue) / step;
		this.step = step;
		// The cell must hold the text height and the widest value. For example, a height of 10
		// and a widest value of 7 gives 10, plus 4 padding, so 14.
		this.cellSize = font.getHeight();

		for (int i = minValue; i <= maxValue; i += step)
		{
			int width = font.stringWidth(String.valueOf(i));

			if (width > cellSize)
			{
				cellSize = width;
			}
		}

		cellSize += 4;
		this.label = null;

		setFocusable(true);
	}

	public final void resetLayout()
	{
		updateSize();

		setHeight(cellSize);
	}

	public void updateSize()
	{
		int width = 0;
		width += cellSize;
		if (true)
		{
			// With the 4 added next, the width is cellSize + 28. paint starts the box at x 14 and
			// ends the right triangle at cellSize + 26.
			width += 24;
		}
		width += 4;

		setWidth(width);
	}

	/**
	 * Selects the given value; it must be an element of the value set.
	 */
	public void setValue(int value)
	{
		// The upper bound is the last reachable value, not maxValue. With 1, 10 and 4 it is 9, so
		// 10 is rejected.
		if (value < minValue || value > minValue + maxIndex * step)
		{
			throw new IllegalArgumentException("Value out of range: " + value);
		}

		if ((value - minValue) % step != 0)
		{
			throw new IllegalArgumentException("Value is not an element of the value set: ("
			        + value + " - " + minValue + ") % " + step + " != 0");
		}

		index = (value - minValue) / step;
	}

	/**
	 * Returns the current value.
	 */
	public final int getValue()
	{
		return minValue + index * step;
	}

	// implementation of KeyHandler

	@Override
	public boolean keyPressed(int keyCode, int repeatCount)
	{
		// Code 2 steps back and code 5 steps forward, matching the left and right triangles that
		// paint highlights. At either end the key is not consumed and false is returned.
		if (keyCode == 2)
		{
			if (index > 0)
			{
				index--;
				lastKey = keyCode;

				setFocus(this);

				return true;
			}
		} else if (keyCode == 5)
		{
			if (index < maxIndex)
			{
				index++;
				lastKey = keyCode;

				setFocus(this);

				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean keyReleased(int keyCode, int repeatCount)
	{
		if (keyCode == 2 || keyCode == 5)
		{
			// run is queued rather than called directly, so the highlight shows until the display
			// executes it and resets lastKey.
			MainCanvas.getDisplay().callSerially(this);

			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public final boolean keyRepeated(int keyCode, int repeatCount)
	{
		return keyPressed(keyCode, repeatCount);
	}

	// implementation of PointerListener

	@Override
	public boolean pointerMoved(int x, int y)
	{
		if (true)
		{
			x -= getLeft();

			// x is now relative to the widget: below 14 is the left arrow, and beyond the box is
			// the right one. Positions over the box return true without any change.
			if (x < 14)
			{
				return keyPressed(2, 0);
			} else if (x > 14 + cellSize)
			{
				return keyPressed(5, 0);
			}
		}

		return true;
	}

	@Override
	public final boolean pointerPressed(int x, int y)
	{
		// This uses the last arrow key. Once run has reset lastKey to -1, the call returns false.
		return keyReleased(lastKey, 0);
	}

	@Override
	public final boolean pointerDragged(int x, int y)
	{
		return pointerMoved(x, y);
	}

	@Override
	public final void repaint()
	{
		setFocus(this);
	}

	// implementation of Runnable

	@Override
	public void run()
	{
		lastKey = -1;

		setFocus(this);
	}

	// implementation of Widget

	@Override
	public void paint(Graphics g)
	{
		// draw background

		g.setColor(UiConstants.colorBackground);
		g.fillRect(0, 0, getWidth(), getHeight());

		// fill box

		g.setColor(0xffffff);
		g.fillRect(14, (getHeight() - cellSize) / 2, cellSize, cellSize);

		// render current value
		font.drawStringAt(g, String.valueOf(minValue + index * step), 14 + cellSize / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

		// render left spinner button
		if (index > 0)
		{
			g.setColor((lastKey == 2) ? UiConstants.colorHighlight : 0xffffff);

			g.fillTriangle(2, getHeight() / 2, 12, getHeight() / 2 - cellSize / 2, 12, getHeight() / 2 + cellSize / 2);
		}

		// render right spinner button

		if (index < maxIndex)
		{
			g.setColor((lastKey == 5) ? UiConstants.colorHighlight : 0xffffff);

			int left = 14 + cellSize + 2;

			g.fillTriangle(left + 10, getHeight() / 2, left, getHeight() / 2 - cellSize / 2, left, getHeight() / 2 + cellSize / 2);
		}
	}

}
