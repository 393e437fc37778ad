/*
 * Shows a one-step tutorial balloon announcing a discovered cell, and closes it when an action key
 * is pressed. show sets the state to 0, so showStep fills the header and body and then moves the
 * state to Integer.MIN_VALUE. Any later showStep call falls to the default case and disposes the
 * balloon.
 */
package unnamed;

import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class StatusScreen extends TutorialBalloon {

    public StatusScreen(NameGeneratorForm form) {
        super(form);
        showStep();
    }

    public final void onItemChanged(Widget w) {
        // Do nothing.
    }

    public final void onEvent(int eventCode, Object o) {
        if (MainCanvas.getInstance().isActionKey(eventCode)) {
            dispose();
        }
    }

    public final void onCommand(MenuItem command) {
        // Nothing to do here.
    }

    public final void showStep() {
        switch (getState()) {
        case 0: {
            setHeaderAndBody(Messages.cellDiscoveredTitle,
                    Messages.cellDiscoveredMessage);
            resetAnchor();

            setState(Integer.MIN_VALUE);
            break;
        }
        default: {
            dispose();
        }
        }
    }

    public final void show() {
        setState(0);
        showStep();
        super.show();
    }
}
