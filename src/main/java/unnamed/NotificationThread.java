/*
 * A timed speech bubble for an entity. The constructor sizes the bubble from its text, takes the
 * parent's current bubble colour, switches the parent to the other fill colour and registers
 * itself among the parent's active bubbles. run sleeps in 10-second steps. It ends once the screen
 * is visible or there are more than three active plus pending bubbles, and then asks the parent to
 * remove it. The static accessors give the parent read access to the fields.
 */
package unnamed;

final class NotificationThread extends Thread {
	private Entity item;
	private int width;
	private int height;
	private String text;
	private int color;
	private short delaySeconds;
	private SpriteAnimator parent;
	
	NotificationThread(SpriteAnimator parent, Entity item, String text) {
		this.parent = parent;
		this.item = item;
		this.text = text;
		
		// Width is text width + 27 + both horizontal paddings + 4, capped at the screen's inner
		// width. For example, 100 px of text with 5 px padding gives 141.
		width = Math.min(UiConstants.fontSmall.stringWidth(text)
			+ 27 + SpriteAnimator.getBubblePadX(parent) * 2 + 4, parent.screen.getInnerWidth());
		// Height is the wrapped text height, at least 27, in the width left after the same
		// deductions, plus both vertical paddings.
		height = SpriteAnimator.getBubblePadY(parent) * 2 + Math.max(27, UiConstants.fontSmall
			.stringHeight(text, width - 27 - SpriteAnimator.getBubblePadX(parent) * 2 - 4));
		
		delaySeconds = 10;
		
		color = SpriteAnimator.getBubbleColor(parent);
		// Switching the parent's colour makes consecutive bubbles alternate between the two fill
		// colours.
		SpriteAnimator.setBubbleColor(parent, SpriteAnimator.getBubbleColor(parent) == UiConstants.colorFillA ? UiConstants.colorFillB : UiConstants.colorFillA);
		
		SpriteAnimator.getActiveBubbles(parent).add(this);
	}
	
	public final void run() {
		try {
			boolean run = true;
			while (run) {
				// The condition is checked only after each sleep, so a bubble lasts at least 10
				// seconds.
				Thread.sleep(delaySeconds * 1000);
				if (parent.screen.isVisible() || SpriteAnimator.getActiveBubbles(parent).size() + SpriteAnimator.getPendingMessages(parent).size() > 3)
					run = false;
			}
		} catch (InterruptedException e) {
		} finally {
			// Runs on interruption too, so the parent always drops the bubble.
			parent.removeBubble(this);
		}
	}
	
	static Entity getItem(NotificationThread bubble) {
		return bubble.item;
	}
	
	static int getHeight(NotificationThread bubble) {
		return bubble.height;
	}
	
	static int getColor(NotificationThread bubble) {
		return bubble.color;
	}
	
	static int getWidth(NotificationThread bubble) {
		return bubble.width;
	}
	
	static String getText(NotificationThread bubble) {
		return bubble.text;
	}
}
