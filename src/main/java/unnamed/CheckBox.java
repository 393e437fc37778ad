/*
 * A focusable widget that draws a labelled tick box and is toggled through a menu command, not by
 * pointer. It owns two MenuItems, one offered while unchecked and one while checked. While it is
 * shown, the container holds the one that matches the state: onShow adds it, onHide removes it,
 * and setChecked swaps them. A real state change notifies the optional ItemStateListener and
 * repaints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class CheckBox extends Widget implements PointerListener,
		ButtonListener {
	private String label;
	private boolean checked = false;
	private ItemStateListener listener;
	private BitmapFont font = UiConstants.fontSmall;
	private MenuItem unselectedCommand;
	private MenuItem selectedCommand;

	public CheckBox(String label) {
		this(label, false);
	}

	public CheckBox(String label, boolean checked) {
		this.label = label;
		this.checked = checked;
		unselectedCommand = new MenuItem(Messages.activateLabel,
				(ButtonListener) this);
		selectedCommand = new MenuItem(Messages.deactivateLabel,
				(ButtonListener) this);
		setFocusable(true);
	}

	public final String getLabel() {
		return label;
	}

	public final void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			// The container's command is swapped only while the box is current. onShow and onHide
			// always pick the command from the state at that moment, so the add and the later
			// remove match.
			if (isCurrent()) {
				if (checked) {
					getContainer().removeItem(unselectedCommand);
					getContainer().addItem(selectedCommand);
				} else {
					getContainer().removeItem(selectedCommand);
					getContainer().addItem(unselectedCommand);
				}
			}
			// The listener is called only on an actual change and after the new state is stored,
			// so isChecked already gives the new value.
			if (listener != null)
				listener.itemStateChanged(this);
			repaint();
		}
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setListener(ItemStateListener listener) {
		this.listener = listener;
	}

	public final void setFont(BitmapFont font) {
		this.font = font;
	}

	public final BitmapFont getFont() {
		return font;
	}

	public final void fitToLabel() {
		// The label gets the width minus the 14 px box and 4 + 6 px of margins, the same amount
		// paint reserves; e.g. width 100 leaves 76. The height is never below the box's 14 px.
		int labelWidth = getWidth() - 14 - 4 - 6;
		setHeight(Math.max(14, font.stringHeight(label, labelWidth) + 8));
	}

	public final void onShow() {
		super.onShow();
		getContainer().addItem(checked ? selectedCommand : unselectedCommand);
	}

	public final void onHide() {
		super.onHide();
		getContainer().removeItem(checked ? selectedCommand : unselectedCommand);
	}

	public final void onButtonPressed(MenuItem command) {
		setChecked(!checked);
	}

	public final boolean pointerMoved(int x, int y) {
		// Refreshes the active command in the container and consumes the event; pointer presses
		// and drags are also consumed without toggling.
		getContainer().updateItem(checked ? selectedCommand : unselectedCommand);
		return true;
	}

	public final boolean pointerPressed(int x, int y) {
		return true;
	}

	public final boolean pointerDragged(int x, int y) {
		return true;
	}

	public final void repaint() {
		// Repainting before the box has a container is skipped.
		if (getContainer() != null)
			super.repaint();
	}

	public final void paint(Graphics graphics) {
		// Centres the 14 px box vertically; e.g. height 20 gives fillY 3.
		int fillY = (getHeight() - 14) / 2;
		graphics.setColor(UiConstants.colorCheckboxFill);
		graphics.fillRect(3, fillY, 14, 14);
		if (checked) {
			graphics.setColor(UiConstants.colorCheckboxTick);
			// Four passes, each one pixel higher, draw a 4 px thick tick; the first pass runs
			// (3,9)-(7,13)-(16,4) relative to fillY.
			for (byte i = 1; i <= 4; i++) {
				graphics.drawLine(3, fillY + 9 - (i - 1), 7, fillY + 14 - i);
				graphics.drawLine(7, fillY + 14 - i, 16, fillY + 1 + (4 - i));
			}
		}
		font.drawText(graphics, label, 21, getHeight() / 2, 6, getWidth() - 14
				- 4 - 6);
	}
}
