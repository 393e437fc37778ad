/*
 * Shows a full-size popup titled with the puzzle's name, with a Back item that closes it. paint
 * draws the background, then a grid whose column and row counts come from the puzzle's image size.
 * Pieces fill the grid in row-major order, one square per entry, and each null entry is drawn as a
 * filled empty square.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

/**
 * The puzzle view: the puzzle's grid over the given background, each square showing the piece
 * held for it, or left open.
 */
public final class EditTask extends PopupMenu implements ButtonListener {
	private final SavedItem[] pieces;
	private final Puzzle puzzle;
	private final Image background;

	public EditTask(BaseScreen parent, Puzzle puzzle, SavedItem[] pieces, Image background) {
		super(parent, puzzle.getName());
		this.puzzle = puzzle;
		this.pieces = pieces;
		this.background = background;
		setSize(parent.getWidth(), parent.getHeight());
		addItem(new MenuItem(null, Messages.backLabel, this, 0));
	}

	public final void onButtonPressed(MenuItem item) {
		closeSelf();
	}

	public final void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Clamping to at least 1 keeps the divisions below from dividing by zero.
		final int columns = Math.max(1, puzzle.getImageWidth());
		final int rows = Math.max(1, puzzle.getImageHeight());
		final int top = ComponentCanvas.getTitleHeight() + 5;
		// Pieces are shrunk to fit, never grown past the 54 pixels of an item image.
		final int side = Math.min(54, Math.min((getWidth() - 10) / columns, (getHeight() - top - ComponentCanvas.getBottomHeight() - 5) / rows));
		// Centres the grid: on a 240-pixel-wide popup with 4 columns, (240 - 10) / 4 = 57 is
		// capped at 54, so left = (240 - 216) / 2 = 12.
		final int left = (getWidth() - side * columns) / 2;
		for (int i = 0; i < pieces.length; i++) {
			final int x = left + (i % columns) * side;
			final int y = top + (i / columns) * side;
			if (pieces[i] != null) {
				g.drawImage(ImageCache.getScaledImage(pieces[i].getKind(), side, side), x, y, Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(UiConstants.colorFill);
				g.fillRect(x, y, side, side);
			}
			g.setColor(UiConstants.colorBorder);
			g.drawRect(x, y, side - 1, side - 1);
		}
		// The popup's own drawing comes last, so its items sit on top of the grid.
		super.paint(g);
	}
}
