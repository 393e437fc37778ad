/*
 * A popup in the lower half of the screen that asks for an address in a 60-character field.
 * Pressing OK with text sends it, together with the current spotter's cell, area, network and
 * country codes, through World.sendPlace. layoutSelf re-sizes the popup to the current screen and
 * replaces the field.
 */
package unnamed;

import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

public class TextInputForm extends PopupMenu implements ButtonListener {
	protected EditField input;

	protected MenuItem okCommand;
	protected MenuItem cancelCommand;

	public TextInputForm(BaseScreen parent) {
		super(parent, Messages.addressLabel);
		// Half the parent's height, placed at the vertical midpoint so it covers the bottom half.
		setSize(parent.getWidth(), parent.getHeight() / 2);
		setPosition(0, parent.getHeight() / 2);
		input = new EditField(
				Messages.enterCurrentAddressHint,
				null, 60, 0);
		input.setHint(Messages.addressFormatHint);
		// Places the field at the horizontal centre, just above the bottom bar height.
		input.setPosition(getWidth() / 2,
				getHeight() - ComponentCanvas.getBottomHeight());
		input.setAnchor(33);
		input.setWidth(getWidth());
		input.updateHeight();
		addComponent(input);
		addItem(okCommand = new MenuItem(null, Messages.okLabel, this, 1));
		addItem(cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0));
		focusOn(input);
	}

	public final void layoutSelf() {
		super.layoutSelf();

		setSize(screen.getWidth(), screen.getHeight() / 2);
		setPosition(0, screen.getHeight() / 2);
		// The old field is removed before the new one is added, so only one input field is
		// attached.
		removeComponent(input);
		input = new EditField(
				Messages.enterCurrentAddressHint,
				null, 60, 0);
		input.setHint(Messages.addressFormatHint);
		input.setPosition(getWidth() / 2,
				getHeight() - ComponentCanvas.getBottomHeight());
		input.setAnchor(33);
		input.setWidth(getWidth());
		input.updateHeight();
		addComponent(input);
		focusOn(input);
	}

	public void onButtonPressed(MenuItem button) {
		if (button == okCommand) {
			if (input.size() > 0) {
				// The codes are read at the moment of the press, from whichever spotter the
				// session currently holds.
				LocationSpotter spotter = Session.getLocationSpotter();
				World.getInstance().sendPlace(
						spotter.readCellIdProperty(),
						spotter.readLaiProperty(), spotter.readMncProperty(),
						spotter.readMccProperty(), input.getText());
			}
			closeSelf();
		} else if (button == cancelCommand) {
			closeSelf();
		}
	}
}
