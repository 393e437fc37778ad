/*
 * Runs a four-step pixelation animation for an item browser screen: it pixelates
 * BaseScreen.snapshotImage into BaseScreen.overlayImage and holds the panel's paused flag for the
 * whole run. The same object is both the thread and the Runnable queued with callSerially. The
 * first call to run draws step one and loops. Each later call, queued after a repaint, only sets
 * stepPending, which lets the loop draw the next, coarser step.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.MainCanvas;

final class PixelateThread extends Thread
{
    private ItemBrowserScreen panel;
    private int pixelSize;
    private float progress;
    private volatile boolean started;
    private volatile boolean stepPending;
    PixelateThread(ItemBrowserScreen screen) {
	this.panel = screen;
	this.started = false;
	this.stepPending = false;
	this.progress = 1.0F;
	this.pixelSize = 0;
    }

    public final void run() {
	if (started) {
	    stepPending = true;
	    return;
	}
	panel.paused = true;
	started = true;
	// Pixel size grows with progress: 1 gives 12, 2 gives 24, 3 gives 36 and 4 gives 48.
	pixelSize = (int)(progress / 4.0F * 48.0F);
	Painter.pixelate(BaseScreen.snapshotImage, BaseScreen.overlayImage, 
			      BaseScreen.snapshotImage.getWidth(), 
			      BaseScreen.snapshotImage.getHeight(), 
			      pixelSize, pixelSize, 1.0F);
	panel.repaint();
	MainCanvas.getDisplay().callSerially(this);
	// Each requested step coarsens the pixelation until the fourth step ends the animation.
	while (started) {
	    try {
		if (stepPending) {
		    Thread.sleep(225L);
		    stepPending = false;
		    progress += 1.0F;
		    pixelSize = (int)(progress / 4.0F * 48.0F);
		    Painter.pixelate(BaseScreen.snapshotImage, BaseScreen.overlayImage,
					  BaseScreen.snapshotImage.getWidth(),
					  BaseScreen.snapshotImage.getHeight(),
					  pixelSize, pixelSize,
					  progress != 4.0F ? 1.0F : 0.7F);
		    // The fourth frame uses 0.7 and queues no further step. The loop ends, then paused is
		    // cleared and the panel repaints.
		    if (progress == 4.0F)
			break;
		    panel.repaint();
		    MainCanvas.getDisplay().callSerially(this);
		    continue;
		}
		Thread.sleep(10L);
		continue;
	    }
	    catch (InterruptedException e) {
		break;
	    }
	}
	panel.paused = false;
	panel.repaint();
    }
}
