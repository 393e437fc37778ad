/*
 * Slides a SlidingPanel by half its height in steps of one eighth of that half. With toCenter it
 * moves toward offset 0, otherwise toward minus half the height, where the panel is dismissed. The
 * first call to run owns the loop; later calls, queued by Display.callSerially after each repaint,
 * only set scrolling, so each step waits for the previous paint. For height 160 the step is 10:
 * from -70, six steps reach -10 and the end snaps to 0.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import com.talrovel.client.gui.MainCanvas;

final class ScrollAnimator extends Thread {
	private volatile boolean scrolling;
	private volatile boolean running;
	private short step;
	private SlidingPanel view;
	public ScrollAnimator(SlidingPanel view, boolean toCenter) {
		this.view=view;
		scrolling=running=false;
		if (toCenter) {
			step=(short) ((view.getHeight()/2) / 8);
			SlidingPanel.setSlideOffset(view, -view.getHeight()/2 + step);
		}
		else {
			step=(short) -((view.getHeight()/2) / 8);
			SlidingPanel.setSlideOffset(view, (int) step);
		}
	}
	public final void run() {
		if (running) scrolling=true;
		else {
		running=true;
		byte count=0;
		final Display display=MainCanvas.getDisplay();
		SlidingPanel.repaintPanel(view);
		display.callSerially(this);
		while (running) {
			try {
				if (scrolling) {
					Thread.sleep(30L);
					if (++count<7) {
						SlidingPanel.setSlideOffset(view, SlidingPanel.getSlideOffset(view) + (int) step);
						scrolling=false;
						SlidingPanel.repaintPanel(view);
						display.callSerially(this);
					} else break;
				}
				else Thread.sleep(10L);
			}
			catch (InterruptedException e) { break; }
		}
		if (step>0) {
			SlidingPanel.setSlideOffset(view, 0);
			SlidingPanel.repaintPanel(view);
		}
		else {
			SlidingPanel.setSlideOffset(view, -view.getHeight()/2);
			SlidingPanel.dismissSuper(view);
		}
		}
	}
}
