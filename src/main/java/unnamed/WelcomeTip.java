package unnamed;

import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class WelcomeTip extends TutorialBalloon {
	public WelcomeTip(MapScreen screen) {
		super(screen);
		showStep();
	}

	public final void onItemChanged(Widget item) {
	}

	public final void onEvent(int type, Object data) {
		if (MainCanvas.getInstance().isActionKey(type))
			dispose();
	}

	public final void showStep() {
		switch (getState()) {
		case 0:
			setHeaderAndBody(Messages.mapInTalrovelLabel, Messages.mapHelpText);
			resetAnchor();
			// Any nonzero value counts as done, so a new instance does not show it again.
			setState(0x80000000);
			break;
		default:
			dispose();
			break;
		}
	}

	public final void onCommand(MenuItem command) {
	}
}
