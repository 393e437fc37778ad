/*
 * Walks the cell view through nine header-and-body tips, showing the next one each time a digit
 * key is pressed while the balloon is active and visible. The balloon's state holds the step to
 * show next, and each tip is pinned to an anchor point on the screen. After the last pair, a
 * closing text is shown and the state is set so that the following step disposes the balloon.
 */
package unnamed;

import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

/**
 * The tour of the cell view: one tip a step, pointing at the part it explains. An action key
 * shows the next one.
 */
public final class CellTutorPanel extends TutorialBalloon {
	public CellTutorPanel(CellView view) {
		super(view);
		// Shows at once the step the inherited state points to.
		showStep();
	}

	public final void onItemChanged(Widget item) {
	}

	public final void onEvent(int key, Object data) {
		// MainCanvas passes the active screen as data, so a null data value never advances the
		// tour.
		if (data != null && isActive() && !isHidden() && MainCanvas.getInstance().isActionKey(key)) {
			showStep();
		}
	}

	public final void onCommand(MenuItem command) {
	}

	public final void showStep() {
		final String[] tips = {
			Messages.welcomeToTalrovelMessage, Messages.talrovelIntroHelpText,
			Messages.cellTitleLabel, Messages.cellModeHelpText,
			Messages.flagAndLocationLabel, Messages.cellFlagHelpText,
			Messages.countingLabel, Messages.dataCounterHelpText,
			Messages.alternativeModeLabel, Messages.modeMenuHelpText,
			Messages.contextMenuLabel, Messages.contextMenuHelpText,
			Messages.shortDescriptionLabel, Messages.shortDescriptionHelpText,
			Messages.theCellLabel, Messages.worldHelpText,
			Messages.gbangoosLabel, Messages.gbangoosHelpText};
		final int step = getState();
		// The nine pairs give steps 0 to 9: step 9 shows the closing text and sets the state to
		// Integer.MIN_VALUE, so the next call disposes the balloon; for example, state 3 shows
		// countingLabel with its help text, anchors at the width minus 25 and the title height,
		// and moves the state to 4.
		if (step < 0 || step > tips.length / 2) {
			dispose();
			return;
		}
		// Lies 5 pixels below the top of the bottom bar.
		final int bottom = container.getHeight() + 5 - ComponentCanvas.getBottomHeight();
		// Where each tip points: the title, the status bar, the two soft-key menus, the label row.
		final int[][] anchors = {{0, 0}, {25, ComponentCanvas.getTitleHeight()}, {container.getWidth() / 2, ComponentCanvas.getTitleHeight()},
			{container.getWidth() - 25, ComponentCanvas.getTitleHeight()}, {25, bottom}, {container.getWidth() - 25, bottom},
			{container.getWidth() / 2, bottom}, {0, 0}, {0, 0}, {0, 0}};
		if (step == tips.length / 2) {
			setText(Messages.haveFunText);
			setState(Integer.MIN_VALUE);
		} else {
			setHeaderAndBody(tips[2 * step], tips[2 * step + 1]);
			setState(step + 1);
		}
		setAnchor(anchors[step][0], anchors[step][1]);
	}
}
