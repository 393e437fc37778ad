/*
 * A ticker that scrolls cell news and then world news from right to left. A message event of type
 * 17 or 19 adds that message's width to the strip length and starts scrolling. A static Timer
 * fires a TimerCallback every 150 ms. advanceScroll moves the strip 5 px left per step and
 * restarts it at the right edge after each full pass. After the second pass it clears the messages
 * and stops. paintTicker draws the labels and messages as arrow-shaped badges, and paint only
 * draws the current screen's overlays.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.Widget;
import java.util.Enumeration;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;

public final class TickerBar extends Widget implements PocketListener {
	/**
	 * The strip's left x. It starts at the widget width so the strip enters from the right.
	 */
	private int scrollX;
	/**
	 * Total strip width. It grows with each message and is reset to 0 when scrolling stops.
	 */
	private int scrollLength;
	/**
	 * Passes finished since the last message. Each new message resets it, so the strip plays twice
	 * after the latest message.
	 */
	private byte loopCount = 0;
	private BitmapFont font = UiConstants.fontSmall.withColor(UiConstants.colorText);
	private short firstLabelWidth = (short) font.stringWidth(Messages.newsLabel);
	private short secondLabelWidth = (short) font.stringWidth(Messages.worldNewsLabel);
	private static final Timer scrollTimer = new Timer();
	/**
	 * Static, so isScrolling reports a running scroll for every TickerBar instance.
	 */
	private static TimerCallback scrollTask;
	
	public TickerBar() {
		setHeight(ComponentCanvas.getTitleHeight());
	}
	
	public final synchronized void onMessage(UpdateEvent event) {
		if (event.isType(17)) {
			// The news label and its 20 px padding count only for the first cell message, because
			// the label is drawn once ahead of all of them; each message has 20 px of its own.
			scrollLength += (World.getInstance().getCurrentCell().getMessageCount() == 1 ? firstLabelWidth + 20 : 0) + 20 + font.stringWidth(World.getInstance().getLastCellMessage());
			
			startScroll();
			
			MainCanvas.getInstance().setFocus(this);
		} else if (event.isType(19)) {
			// The world-news counterpart: its label and padding count only for the first world
			// message.
			scrollLength += (World.getInstance().getMessageCount() == 1 ? secondLabelWidth + 20 : 0) + 20 + font.stringWidth(World.getInstance().getLastMessage());
			
			startScroll();
			
			MainCanvas.getInstance().setFocus(this);
		}
	}
	
	protected final void repaint() {
		MainCanvas.getInstance().setFocus(this);
	}
	
	public final void paint(Graphics g) {
		/*
		 * Let the current screen paint its overlays.
		 */
		
		BaseScreen screen = BaseScreen.getCurrent();
		if (screen != null)
			screen.getActiveScreen().paintOverlays(g);
	}
	
	public final void paintTicker(Graphics g) {
		// After logout the world is empty: no cell, so nothing to show until the next login.
		if (!isScrolling() || World.getInstance().getCurrentCell() == null)
			return;
		// h is the vertical middle, used both for centring text and for the badges' pointed tips.
		int x = scrollX, h = getHeight() / 2;
		
		Enumeration cellMessages = World.getInstance().getCurrentCell().getMessages();
		if (x < getWidth() && cellMessages.hasMoreElements()) {
			drawBadge(g, UiConstants.colorFillA, x, h, firstLabelWidth + 20);
			font.drawStringAt(g, Messages.newsLabel, x, h, Graphics.VCENTER | Graphics.LEFT);
			x += firstLabelWidth + 20;
			
			// Only badges overlapping the widget are drawn. The loop stops once x passes the right
			// edge and skips badges that end left of 0. Each message badge is its text width plus
			// 20 px.
			for (int width = 0; x < getWidth() && cellMessages.hasMoreElements(); x += width) {
				String message = (String) cellMessages.nextElement();
				width = font.stringWidth(message) + 20;
				
				if (x + width > 0) {
					drawBadge(g, UiConstants.colorFillB, x, h, width);
					font.drawStringAt(g, message, x, h, Graphics.VCENTER | Graphics.LEFT);
				}
			}
		}
		
		Enumeration messages = World.getInstance().getMessages();
		// World news continues from where the cell section ended. If that section already reached
		// the right edge, x is at least the width and this section is skipped.
		if (x < getWidth() && messages.hasMoreElements()) {
			drawBadge(g, UiConstants.colorFillA, x, h, secondLabelWidth + 20);
			font.drawStringAt(g, Messages.worldNewsLabel, x, h, Graphics.VCENTER | Graphics.LEFT);
			x += secondLabelWidth + 20;
			
			for (int width = 0; x < getWidth() && messages.hasMoreElements(); x += width) {
				String message = (String) messages.nextElement();
				width = font.stringWidth(message) + 20;
				
				if (x + width > 0) {
					drawBadge(g, UiConstants.colorFillB, x, h, width);
					font.drawStringAt(g, message, x, h, Graphics.VCENTER | Graphics.LEFT);
				}
			}
		}
	}
	
	/**
	 * The badge body is width - 11 long, with a point 11 px ahead of x and a notch cut 11 px into
	 * its trailing end. The next badge starts at x + width, so its point fills that notch. The
	 * light lines trace the leading point.
	 */
	private void drawBadge(Graphics g, int color, int x, int y, int width) {
		g.setColor(color);
		
		/*
		 * Triangles and a rectangle form an arrow-shaped tag.
		 */
		// the leading edge of the badge...
		g.fillTriangle(x - 11, y, x, 0, x, getHeight());
		// filler
		g.fillRect(x, 0, width - 11, getHeight());
		// top trailing edge
		g.fillTriangle(x + width - 11, y, x + width - 11, 0, x + width, 0);
		// bottom trailing edge
		g.fillTriangle(x + width - 11, y, x + width - 11, getHeight(), x + width, getHeight());
		
		// highlights
		g.setColor(UiConstants.colorFill);
		// leading edge
		g.drawLine(x - 11, y, x, 0);
		g.drawLine(x - 10, y, x + 1, 0);
		g.drawLine(x - 11, y, x - 1, getHeight() - 1);
		g.drawLine(x - 10, y, x, getHeight() - 1);
	}
	
	private synchronized void startScroll() {
		loopCount = 0;
		
		// While scrolling, a new message only resets the pass count, and the strip continues from
		// its current position.
		if (isScrolling())
			return;
		
		// An empty strip never starts the timer.
		if (scrollLength == 0)
			return;
		
		scrollX = getWidth();
		scrollTask = new TimerCallback(this);
		// The first step runs at once, then one every 150 ms.
		scrollTimer.schedule(scrollTask, 0, 150);
	}
	
	private synchronized void stopScroll() {
		if (!isScrolling())
			return;
		
		// Zeroing the length lets the next message start a fresh strip.
		scrollLength = 0;
		scrollTask.cancel();
		scrollTask = null;
	}
	
	private synchronized boolean isScrolling() {
		return scrollTask != null;
	}
	
	static void advanceScroll(TickerBar ticker) {
		// Under the ticker's lock, which a new message holds while it lengthens the strip.
		synchronized (ticker) {
			ticker.scrollX -= 5;
			// For example, with width 176 and length 300, 176 - 5n <= -300 first holds at n = 96,
			// about 14.4 s of steps.
			if (ticker.scrollX <= -ticker.scrollLength) {
				// The second finished pass clears the world's messages and cancels the task. The
				// first pass restarts at the right edge.
				if (++ticker.loopCount == 2) {
					World.getInstance().clearMessages();
					
					ticker.stopScroll();
				} else
					ticker.scrollX = ticker.getWidth();
			}
		}
		
		// The redraw request is made after the lock is released.
		MainCanvas.getInstance().setFocus(ticker);
	}
}
