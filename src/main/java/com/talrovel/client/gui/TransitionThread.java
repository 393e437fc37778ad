/*
 * Animates a switch between screens by pixelating a snapshot over up to four phases. The
 * constructor paints the outgoing screen (when opening) or the target (when closing) into
 * snapshotImage, makes the target current, renders the first overlay and hides the target's
 * content. run is both the worker loop and the callback given to callSerially. Its first call
 * starts the loop, and each later call on the display thread sets stepPending, so the next phase
 * is rendered only after the previous frame was painted.
 */
package com.talrovel.client.gui;

import javax.microedition.lcdui.Display;

import unnamed.Painter;

public final class TransitionThread extends Thread {

    private BaseScreen target;
    private volatile boolean started, stepPending;
    private float phase;
    private boolean opening;
    private int offset = 0;

    public TransitionThread(final BaseScreen target, final boolean opening) {
        this.target = target;
        started = false;
        stepPending = false;
        offset = 0;
        this.opening = opening;
        // Opening counts phase up from 1 to 4 and closing counts down from 3 to 0; offset is
        // phase/4 of 48 pixels, so 12 at phase 1 and 36 at phase 3.
        phase = opening ? 1.0f : 3.0f;
        // take source screenshot
        if (opening) {
            BaseScreen.currentScreen.paint(BaseScreen.snapshotImage.getGraphics());
        } else {
            target.paint(BaseScreen.snapshotImage.getGraphics());
        }
        BaseScreen.currentScreen = target;
        // take offset screenshot
        offset = (int) ((phase / 4.0f) * 48.0f);
        Painter.pixelate(BaseScreen.snapshotImage, BaseScreen.overlayImage, BaseScreen.snapshotImage.getWidth(), BaseScreen.snapshotImage.getHeight(), offset, offset, 1.0f);
        // prepare to open
        target.hideContent = true;
    }

    public final void run() {
        if (started) {
            stepPending = true;
            return;
        }
        started = true;
        target.repaint();
        Display.getDisplay(BaseScreen.game).callSerially(this);
        // tween
        final byte animationDirection = (byte) (opening ? +1 : -1);
        while (started) { // animation in progress
            try {
                if (stepPending) {
                    // sleep
                    Thread.sleep(225);
                    // Phase moves by one per frame: closing renders phases 2 and 1 and stops on
                    // reaching 0 without rendering, while opening renders 2, 3 and finally 4 at 48
                    // pixels with the 0.7 factor, then stops.
                    stepPending = false;
                    // step
                    phase += animationDirection;
                    // quit if out of bounds
                    if (phase == 0) {
                        break;
                    }
                    // take offset screenshot
                    offset = (int) ((phase / 4.0f) * 48.0f);
                    Painter.pixelate(BaseScreen.snapshotImage, BaseScreen.overlayImage, BaseScreen.snapshotImage.getWidth(), BaseScreen.snapshotImage.getHeight(), offset, offset, phase != 4 ? 1.0f : 0.7f);
                    if (phase == 4) {
                        // finished
                        break;
                    } else {
                        // continue...
                        target.repaint();
                        Display.getDisplay(BaseScreen.game).callSerially(this);
                    }
                } else {
                    // wait to draw frame
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
        // cleanup
        target.hideContent = false;
        // On every exit from the loop, interruption included, the target's content is shown again
        // and repainted.
        target.repaint();
    }
}
