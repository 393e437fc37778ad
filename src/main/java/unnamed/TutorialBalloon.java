/*
 * An abstract tutorial balloon: a padded coloured label that is either centred on its canvas or
 * placed beside an anchor point with a 26 px triangle pointing at it. Each subclass keeps its
 * progress in a record store named "TUTOR" plus the class name from its last dot onward. Record 0
 * holds the current step, and record index+1 holds a flag byte for each disabled tip. The static
 * active flag is shared by all balloons and persisted as record 15. Subclasses drive the steps
 * through showStep, setState and retreat.
 */
package unnamed;

import java.util.NoSuchElementException;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public abstract class TutorialBalloon extends ImageLabel implements PointerListener {
	/**
	 * Shared by every balloon and reloaded from record 15 by each constructor.
	 */
	private static boolean active;

	public static boolean isActive() {
		return active;
	}

	private String storeName = null;
	private StringBuffer textBuffer = new StringBuffer(511);

	private int anchorX = 0;
	private int anchorY = 0;
	private boolean placedAbove = false;
	private boolean placedLeft = true;
	protected boolean hidden = false;
	private int state = 0;
	private static final byte[] flagBytes;
	static {
		flagBytes = new byte[] { '0' };
	}
	private boolean flagged = false;

	public TutorialBalloon(ComponentCanvas canvas) {
		super(null, "");
		container = canvas;
		// record 15 holds "true" while the tutorial is switched off
		active = String.valueOf(false).equals(RecordCache.getString(
				15L, String
						.valueOf(false)));
		storeName = getClass().getName();
		// E.g. "unnamed.WelcomeTip" becomes ".WelcomeTip", giving the store "TUTOR.WelcomeTip".
		if (storeName.lastIndexOf('.') >= 0)
			storeName = storeName.substring(storeName.lastIndexOf('.'));

		storeName = new StringBuffer("TUTOR").append(storeName).toString();
		try {
			RecordCache cache;
			{
				cache = RecordCache.open(storeName);
			}
			byte[] state;
			try {
				// The first byte is the step, and Byte.MIN_VALUE maps back to Integer.MIN_VALUE.
				// An empty or missing record gives step 0, and a store error is logged with the
				// step left at its default of 0.
				state = cache.get(0L);
			} finally {
				cache.close();
			}
			if (state.length > 0)
				this.state = state[0] == Byte.MIN_VALUE ? Integer.MIN_VALUE : state[0];
			else
				this.state = 0;
		} catch (NoSuchElementException e) {
			this.state = 0;
		} catch (StoreException ex) {
			Log.logThrowableWithContext("loading default state", ex);
		}
		setTextColor(UiConstants.colorBalloonText);
		setColor(UiConstants.colorHighlight);
		setWidth(canvas instanceof BaseScreen ? ((BaseScreen) canvas)
				.getInnerWidth() - 10 : canvas.getWidth() - 20);
		setPadding(5);
	}

	public final void setText(String text) {
		super.setText(text);
		// The height fits the text wrapped to the width minus both paddings, plus 10. It must be
		// set before updatePosition, which places the balloon by its height.
		setHeight(getFont().stringHeight(text,
				getWidth() - 2 * getPadding())
				+ 10);
		updatePosition();
		repaint();
	}

	public final void setHeaderAndBody(String header, String body) {
		textBuffer.setLength(0);
		textBuffer.append(header.toUpperCase());
		textBuffer.append('\n');
		textBuffer.append(body);
		setText(textBuffer.toString());
	}

	public final void repaint() {
		// Repaints the whole container, because the triangle lies outside the label's bounds.
		if (container != null)
			container.repaintRegion(0, 0, container.getWidth(), container
					.getHeight());
	}

	public final void paint(Graphics graphics) {
		if ((getText().length() != 0) && container.isShowing())
			if ((anchorX > 0) || (anchorY > 0)) {
				super.paint(graphics);
				graphics.setColor(UiConstants.colorHighlight);
				int x = anchorX - getX();
				int y = anchorY - getY();
				// The triangle's apex is at the anchor in local coordinates; a 26 px vertical edge
				// runs toward the balloon, and the third corner sits 13 px to the side.
				graphics.fillTriangle(x, y, x, placedAbove ? y - 26
						: y + 26, placedLeft ? x + 13 : x - 13,
						placedAbove ? y - 26 : y + 26);
			} else {
				super.paint(graphics);
			}
	}

	public final void resetAnchor() {
		setAnchor(0, 0);
	}

	public final void setAnchor(int x, int y) {
		anchorX = x;
		anchorY = y;
		updatePosition();
	}

	private void updatePosition() {
		if ((anchorX > 0) || (anchorY > 0)) {
			// The balloon goes above the anchor when it fits below the title bar; e.g. anchorY
			// 200, height 60 and a 30 px title give y 114, which is above.
			placedAbove = anchorY - 26 - getHeight() > ComponentCanvas
					.getTitleHeight();
			// An anchor in the left half aligns the balloon 5 px from the left edge; otherwise it
			// aligns 5 px from the right edge.
			placedLeft = anchorX <= container.getWidth() / 2;
			if (placedAbove)
				setPosition(placedLeft ? 5 : container.getWidth() - 5
						- getWidth(), anchorY - 26 - getHeight());
			else
				setPosition(placedLeft ? 5 : container.getWidth() - 5
						- getWidth(), anchorY + 26);
		} else
			setPosition((container.getWidth() - getWidth()) / 2, (container
					.getHeight() - getHeight()) / 2);
	}

	public final int getDrawY() {
		// Together with getClipHeight, this widens the drawn area by 26 px to include the
		// triangle, which lies above the label when the label is below the anchor.
		if (placedAbove)
			return super.getDrawY();
		return super.getDrawY() - 26;
	}

	public final int getClipHeight() {
		return super.getClipHeight() + 26;
	}

	public final boolean pointerDragged(int x, int y) {
		return false;
	}

	public final boolean pointerMoved(int x, int y) {
		// A press or move inside the balloon hides it through dispose, which only sets hidden and
		// repaints.
		if (contains(x, y)) {
			dispose();
			return true;
		}
		return false;
	}

	public final boolean pointerPressed(int x, int y) {
		return pointerMoved(x, y);
	}

	public void show() {
		hidden = false;
		repaint();
	}

	public final boolean isHidden() {
		return hidden;
	}

	public void dispose() {
		hidden = true;
		repaint();
	}

	public final void toggleActive() {
		// The new value is persisted at once, and the balloon is hidden or shown to match.
		if (active) {
			active = false;
			RecordCache.putString(15L, String
					.valueOf(true));
			dispose();
		} else {
			active = true;
			RecordCache.putString(15L, String
					.valueOf(false));
			show();
		}
	}

	public final void retreat() {
		// Steps back one step, clamped at 0, then redisplays.
		setState(Math.max(state - 1, 0));
		showStep();
	}

	public final void setState(int step) {
		// The in-memory step changes even if storing it fails; that failure is only logged.
		state = step;
		try {
			RecordCache cache;
			{
				cache = RecordCache.open(storeName);
			}
			// The step is stored as a byte, the finished marker MIN_VALUE as Byte.MIN_VALUE; the
			// constructor reads it back the same way.
			cache.put(0L, new byte[] { (byte) (state == Integer.MIN_VALUE ? Byte.MIN_VALUE : state) });
			cache.close();
		} catch (StoreException ex) {
			Log.logThrowableWithContext("setState", ex);
		}
	}

	public final int getState() {
		return state;
	}

	public abstract void showStep();

	public abstract void onItemChanged(Widget item);

	public abstract void onEvent(int type, Object data);

	public abstract void onCommand(MenuItem command);

	protected final boolean isTipEnabled(int index) {
		// While the tutorial is off, every tip counts as disabled.
		if (!active) {
			return false;
		}
		boolean flag = true;
		try {
			RecordCache cache;
			{
				cache = RecordCache
						.open(storeName);
			}
			// A disabled tip's record holds the flag byte.
			try {
				// Tip index 0 uses record 1, so tip records never overwrite the step in record 0.
				flag = cache.get(index + 1)[0] != flagBytes[0];
			} finally {
				cache.close();
			}
		} catch (NoSuchElementException e) {
			// no record stored for this tip: it stays enabled
		} catch (StoreException ex) {
			Log.logThrowableWithContext("isActiveTip", ex);
		}

		return flag;
	}

	protected final void disableTip(int id) {
		try {
			RecordCache cache;
			{
				cache = RecordCache.open(storeName);
			}
			// Writes the flag byte that isTipEnabled checks for.
			cache.put(id + 1, flagBytes);
			cache.close();
		} catch (StoreException ex) {
			Log.logThrowableWithContext("deactivateTip", ex);
		}
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
