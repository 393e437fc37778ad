package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

/**
 * Full-screen info panel that slides in from above when shown and out again when closed; its
 * content is painted once it is at rest. Its OK item closes it.
 */
public abstract class SlidingPanel extends PopupMenu implements ButtonListener {
	protected MenuItem okCommand;
	private int slideOffset = 0;

	public SlidingPanel(BaseScreen parent, String title) {
		super(parent, title);
		setSize(parent.getWidth(), parent.getHeight());
		// onButtonPressed matches this item by identity, so replacing okCommand after adding it
		// would stop OK from closing the panel.
		okCommand = new MenuItem(null, Messages.okLabel, this, 0);
		addItem(okCommand);
	}

	public final boolean isAtRest() {
		return slideOffset == 0;
	}

	public void onButtonPressed(MenuItem item) {
		if (item == okCommand) {
			dispose();
		}
	}

	public void show() {
		super.show();
		new ScrollAnimator(this, true).start();
	}

	/**
	 * Only starts the slide-out. PopupMenu's own dispose, which this override hides, is reached
	 * through dismissSuper.
	 */
	public void dispose() {
		new ScrollAnimator(this, false).start();
	}

	public void paint(Graphics g) {
		// Everything is painted shifted by slideOffset. The shift is undone afterwards so later
		// painting on g is not offset.
		g.translate(0, slideOffset);
		g.setColor(UiConstants.colorHighlight);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
		g.translate(0, -slideOffset);
	}

	static void setSlideOffset(SlidingPanel panel, int offset) {
		panel.slideOffset = offset;
	}

	static int getSlideOffset(SlidingPanel panel) {
		return panel.slideOffset;
	}

	static void repaintPanel(SlidingPanel panel) {
		panel.repaint();
	}

	static void dismissSuper(SlidingPanel panel) {
		panel.dismiss();
	}

	/**
	 * Calls super.dispose from a private method because dispose itself is overridden to animate.
	 */
	private void dismiss() {
		super.dispose();
	}
}
