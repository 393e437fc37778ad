/*
 * A full-screen popup with OK and Cancel items and a single 10-character input field at the
 * bottom. Pressing OK with non-empty text passes that text to Player.announce, and either item
 * closes the popup. layoutSelf resizes the popup to the screen and swaps in a freshly built field,
 * so the field always matches the current size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

public final class MessageInputForm
		extends PopupMenu
		implements ButtonListener {
	private EditField input;

	private MenuItem okCommand;
	private MenuItem cancelCommand;

	public MessageInputForm(BaseScreen parent) {
		super(parent, null);
		addItem(okCommand = new MenuItem(null, Messages.okLabel, this, 1));
		addItem(cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0));
		setSize(parent.getWidth(), parent.getHeight());
		Log.println(new StringBuffer().append("parentheight").append(parent.getHeight()).toString());
		int maxTextLen = 10;
		input =
				new EditField(Messages.enterSecretCodeHint, null, maxTextLen,
						4194310);
		// Places the field at the horizontal centre, just above the bottom bar height.
		input.setPosition(getWidth() / 2, getHeight() - ComponentCanvas.getBottomHeight());
		input.setAnchor(33);
		input.setWidth(getWidth());
		input.updateHeight();
		addComponent(input);
		focusOn(input);
	}

	public final void layoutSelf() {
		super.layoutSelf();
		setSize(screen.getWidth(), screen.getHeight());
		// The old field is removed before the new one is added, so only one input field is ever
		// attached.
		removeComponent(input);
		int maxTextLen = 10;
		input =
				new EditField(Messages.enterSecretCodeHint, null, maxTextLen,
						4194310);
		input.setPosition(getWidth() / 2, getHeight() - ComponentCanvas.getBottomHeight());
		input.setAnchor(33);
		input.setWidth(getWidth());
		input.updateHeight();
		addComponent(input);
		focusOn(input);
	}

	public final void onButtonPressed(MenuItem button) {
		if (button == okCommand) {
			if (input.size() > 0) {
				World.getInstance();
				Player.announce(input.getText());
			}
			closeSelf();
		} else if (button == cancelCommand) {
			closeSelf();
		}
	}

	public final void keyRepeated(int keyCode, int count) {
		// Repeats of key code 8 are swallowed, and all other repeats go to the popup.
		if (keyCode == 8)
			return;

		super.keyRepeated(keyCode, count);
	}

	public final void paint(Graphics g) {
		// Fills the area below the input field before the popup paints itself on top.
		g.setColor(UiConstants.colorFill);
		g.fillRect(0, input.getBottom(), getWidth(), getHeight()
				- input.getBottom());
		getWidth();
		getHeight();
		super.paint(g);
	}
}
