/*
 * A 7-by-5 paint grid widget, with a palette column to its right. Each cell is a 10x10 block
 * inside a 70x50 pixel array that is drawn directly to the screen. Keys and the pointer move the
 * selection either inside the grid or inside the palette, and applyColor fills the selected cell.
 * Where both the picked colour and the colour already in the cell are non-zero, it fills with a
 * fixed or averaged mix of the two. getRowColors reads back one colour per cell, and clear resets
 * every pixel to -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.Widget;

public final class ColorGrid extends Widget implements KeyHandler, PointerListener {
	/**
	 * paint skips the swatch of any entry equal to 0, and applyColor stores a 0 entry without
	 * mixing.
	 */
	private static final int[] PALETTE = new int[] { -65536, -256, -16776961, -1, 0 };
	/**
	 * Cell index 0..34 in row-major order: the row is selectedCell / 7 and the column is
	 * selectedCell % 7.
	 */
	private int selectedCell;
	private int selectedColor;
	/**
	 * Chooses whether keys and the crosshair act on the grid (true) or on the palette column
	 * (false).
	 */
	private boolean inGrid;
	/**
	 * 3500 = 70 * 50 pixels stored row by row, 70 per row, so one grid row of cells spans 700
	 * entries.
	 */
	private int[] cells;

	public ColorGrid() {
		selectedCell = 0;
		selectedColor = 0;
		inGrid = true;
		cells = new int[3500];
		clear();
		setFocusable(true);
	}

	public final void onShow() {
		super.onShow();
		repaint();
	}

	public final void onHide() {
		super.onHide();
		repaint();
	}

	public final void start() {
		setHeight(60);
	}

	public final boolean keyPressed(int keyCode, int repeat) {
		if (inGrid)
			switch (keyCode) {
				// Returning false at the edge leaves the key unconsumed so the caller can handle
				// it.
				case 1:
					if (selectedCell / 7 > 0) {
						selectedCell -= 7;
						repaint();
						return true;
					}
					return false;
				case 2:
					if (selectedCell % 7 > 0) {
						selectedCell--;
						repaint();
						return true;
					}
					return false;
				// From the rightmost column this moves the selection into the palette instead of
				// stopping.
				case 5:
					if (selectedCell % 7 < 6)
						selectedCell++;
					else
						inGrid = false;
					repaint();
					return true;
				case 6:
					// The limit 4 is the last of the five cell rows.
					if (selectedCell / 7 < 4) {
						selectedCell += 7;
						repaint();
						return true;
					}
					return false;
				case 8:
					applyColor();
					repaint();
					return true;
				default :
					return false;
			}
		// In palette mode, keys 1 and 6 cycle through the palette with wrap-around, 2 returns to
		// the grid, 5 is left unconsumed, and 8 is consumed without doing anything.
		switch (keyCode) {
			case 1 :
				// Wraps around, so stepping back from index 0 lands on index 4.
				selectedColor = selectedColor > 0
					? selectedColor - 1
					: PALETTE.length - 1;
				break;
			case 2 :
				inGrid = true;
				break;
			case 5 :
				return false;
			case 6 :
				selectedColor = (selectedColor + 1) % PALETTE.length;
				break;
			case 8 :
				return true;
			default :
				return false;
		}
		repaint();
		return true;
	}

	public final boolean keyReleased(int keyCode, int repeat) {
		return false;
	}

	public final boolean keyRepeated(int keyCode, int repeat) {
		return keyPressed(keyCode, repeat);
	}

	public final boolean pointerMoved(int x, int y) {
		// Uses the same layout as paint: the grid is centred horizontally and sits 5 pixels below
		// the top.
		int cx = getLeft() + (getWidth() - 70) / 2;
		int cy = getTop() + 5;
		if (x >= cx && x < cx + 70 && y >= cy && y < cy + 50) {
			inGrid = true;
			// Example: x - cx = 23 and y - cy = 17 give row 1 and column 2, so 1 * 7 + 2 = cell 9.
			selectedCell = (y - cy) / 10 * 7 + (x - cx) / 10;
			applyColor();
			repaint();
		} else if (x >= cx + 70 + 5 && x <= cx + 70 + 5 + 10 && y >= cy && y < cy + PALETTE.length * 10) {
			inGrid = false;
			selectedColor = (y - cy) / 10;
			repaint();
		}
		// Reports the event as handled even when the point falls outside both areas.
		return true;
	}

	public final boolean pointerPressed(int x, int y) {
		return false;
	}

	public final boolean pointerDragged(int x, int y) {
		return pointerMoved(x, y);
	}

	private void applyColor() {
		// Index of the cell's top-left pixel: row * 700 plus column * 10. Example: cell 9 gives
		// 700 + 20 = 720.
		int ox = selectedCell / 7 * 700 + selectedCell % 7 * 10;
		int color = PALETTE[selectedColor];
		// Only the top-left pixel is sampled; each fill covers the whole cell uniformly, so it
		// stands for the cell.
		int below = cells[ox];
		if (color == 0)
			color = 0;
		else if (below == 0) {
			color = color;
		} else if (color == -256 && below == -16776961 || color == -16776961 && below == -256) {
			color = -16711936;
		} else {
			// Otherwise each channel is averaged with integer division, for example 255 and 0 give
			// 127. The result starts from -16777216 with the three channels ORed in.
			int red = (below >> 16 & 255) + (color >> 16 & 255);
			red /= 2;
			int green = (below >> 8 & 255) + (color >> 8 & 255);
			green /= 2;
			int blue = (below & 255) + (color & 255);
			blue /= 2;
			color = -16777216;
			color |= red << 16;
			color |= green << 8;
			color |= blue;
		}
		// fill the 10x10 cell in the 70 pixel wide image
		for (int row = ox; row < ox + 700; row += 70) {
			for (int k = row; k < row + 10; k++)
				cells[k] = color;
		}
	}

	/**
	 * Returns 35 colours in row-major cell order, each taken from the top-left pixel of its cell.
	 */
	public final int[] getRowColors() {
		int[] rowColors = new int[35];
		int index = 0;
		for (int ry = 0; ry < 5; ry++) {
			// Equals ry * 700, the first pixel of cell row ry.
			int rowStart = ry * 7 * 10 * 10;
			int rowEnd = rowStart + 70;
			for (int k = rowStart; k < rowEnd; k += 10)
				rowColors[index++] = cells[k];
		}
		return rowColors;
	}

	public final void clear() {
		for (int i = 0; i < cells.length; i++)
			cells[i] = -1;
	}

	public final void paint(Graphics g) {
		Painter.fillRectColor(g, 0, 0, getWidth(), getHeight(), UiConstants.colorGrid);
		int gx = (getWidth() - 70) / 2;
		int gy = 5;
		// The pixel array is drawn first so the grid lines below are painted over it.
		Painter.drawRgbClipped(g, cells, 0, 70, gx, gy, 70, 50);
		g.setColor(UiConstants.colorGrid);
		int sx = gx;
		int i = 0;
		int d = 10;
		for (i = 0; i <= 7; i++) {
			g.drawLine(sx, gy, sx, gy + 50 + -1);
			sx += d;
		}
		// sx is reused here as the y coordinate of each horizontal line.
		sx = gy;
		for (i = 0; i <= 5; i++) {
			g.drawLine(gx, sx, gx + 70 - 1, sx);
			sx += d;
		}
		sx = gx + 70 + 5;
		for (i = 0; i < PALETTE.length; i++)
			if (PALETTE[i] != 0) {
				g.setColor(PALETTE[i]);
				g.fillRect(sx, gy + i * 10, d, d);
			}
		g.setColor(UiConstants.colorBorder);
		g.drawRect(sx - 1, gy - 1, d + 1, PALETTE.length * 10 + 1);
		g.setColor(0);
		// Outlines the selected swatch.
		g.drawRect(sx - 1, gy + selectedColor * 10 - 1, d + 1, d + 1);
		// The crosshair appears only when this widget is current and its container is showing.
		if (isCurrent() && getContainer().isShowing()) {
			int ix;
			int iy;
			if (inGrid) {
				ix = gx + selectedCell % 7 * 10 + d / 2;
				iy = gy + selectedCell / 7 * 10 + d / 2;
			} else {
				ix = sx + d / 2;
				iy = gy + selectedColor * d + d / 2;
			}
			g.setColor(UiConstants.colorFill);
			// The crosshair is drawn as five small bars: left, centre, right, top and bottom
			// around (ix, iy).
			g.fillRect(ix - 9 - 5, iy - 1, 6 + 2, 2);
			g.fillRect(ix - 1, iy - 1, 2, 2);
			g.fillRect(ix + 4, iy - 1, 6 + 2, 2);
			g.fillRect(ix - 1, iy - 9 - 5, 2, 6 + 2);
			g.fillRect(ix - 1, iy + 4, 2, 6 + 2);
		}
		UiConstants.fontSmall.withColor(UiConstants.colorFill).drawText(
			g,
			Messages.editFlagLabel,
			gx - 5,
			25,
			10,
			gx - 5);
	}
}
