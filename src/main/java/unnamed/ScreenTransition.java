package unnamed;

import com.talrovel.client.gui.BaseScreen;

/**
 * The change from one cell to the next in the cell view: the old cell stays on screen as a
 * picture for three frames, then the view paints the new cell.
 */
final class ScreenTransition extends Thread {
	private final CellView view;
	private byte frame = 0;

	/**
	 * Must be built while the old cell is still on screen, since the picture is taken here and not
	 * in run.
	 */
	ScreenTransition(CellView view) {
		this.view = view;
		// The picture of the cell being left.
		view.paint(BaseScreen.overlayImage.getGraphics());
	}

	public final void run() {
		CellView.setAnimation(view, this);
		try {
			// frame only grows to 3 here, so the loop ends after 20 passes of 150 ms (about 3 s)
			// unless setFrame sets 4 or more.
			for (int i = 0; i < 20 && frame < 4; i++) {
				view.repaintRegion(0, 0, view.getWidth(), view.getHeight());
				Thread.sleep(150L);
				if (frame < 3) {
					frame++;
				}
			}
		} catch (InterruptedException e) {
		}
		// Reached after an interrupt too, so the view is always released and repainted in full.
		CellView.setAnimation(view, null);
		view.repaintRegion(0, 0, view.getWidth(), view.getHeight());
	}

	static byte getFrame(ScreenTransition transition) {
		return transition.frame;
	}

	static void setFrame(ScreenTransition transition, byte frame) {
		transition.frame = frame;
	}
}
