/*
 * Drives the text of the shared status bar from a timer. On plain ticks it alternates between the
 * clock string and a network traffic summary. animateTo cancels that schedule and switches to a
 * counting mode that steps a displayed level toward the local player's current level. In counting
 * mode a separate thread writes each frame and hands it to the display with callSerially, and the
 * display's call back into run sets refreshPending, which lets the thread take its next step.
 * Every write to the bar happens under the bar's lock and is followed by layoutText; when counting
 * ends a new StatusTicker is scheduled.
 */
package com.talrovel.client.gui;

import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import unnamed.ColorTag;
import unnamed.ImageCache;
import unnamed.Messages;
import unnamed.NetworkThread;
import unnamed.SoundManager;
import unnamed.UiConstants;
import unnamed.World;

public final class StatusTicker extends TimerTask {

    /**
     * alternate picks the text for the next plain tick, active marks counting mode, and
     * refreshPending is the handshake between the counting thread and the display's serial call.
     */
    private boolean alternate = true, active = false, refreshPending = false;
    /**
     * displayedValue is the level currently shown while counting; noticeKind is the kind whose
     * icon is on the bar, or -1 for none.
     */
    private int displayedValue = -1, noticeKind = -1;

    protected StatusTicker() {
    }

    /**
     * Ignored while already counting. The start value is the current level minus difference, so a
     * gain of 25 at level 100 counts up from 75; refreshPending is preset so the new thread enters
     * its loop at once.
     */
    public final void animateTo(final int difference) {
        if (!active) {
            // stop ticking
            cancel();
            // start counting from the previous value
            World.getInstance();
            displayedValue = World.getLocalPlayer().getLevel() - difference;
            active = true;
            refreshPending = true;
            // start thread now
            new Thread(this).start();
        }
    }

    /**
     * Every kind plays its sound, but only kinds 9 and 27 put the mail icon on the bar and record
     * the kind for clearNotice.
     */
    public final void showNotice(final int kind) {
        SoundManager.getInstance().onGameEvent(kind);
        synchronized (ComponentCanvas.statusBar) {
            switch (kind) {
                case 9:
                case 27: {
                    final Image icon = ImageCache.loadImage("/mail.png");
                    noticeKind = kind;
                    ComponentCanvas.statusBar.setImage(icon);
                    layoutText();
                    break;
                }
                default:
                    break;
            }
        }
    }

    public final void clearNotice(final int kind) {
        // Clears the icon only if it was set by the same kind, so a later notice is not removed by
        // an older one; checked under the bar's lock, which showNotice holds while it sets one.
        synchronized (ComponentCanvas.statusBar) {
            if (noticeKind == kind) {
                noticeKind = -1;
                ComponentCanvas.statusBar.setImage(null);
                layoutText();
            }
        }
    }

    public final void run() {
        // Plain tick: the text switches between clock and traffic on each call.
        if (!active) {
            synchronized (ComponentCanvas.statusBar) {
                if (alternate) {
                    ComponentCanvas.statusBar.setText(Messages.currentTimeString());
                } else {
                    ComponentCanvas.statusBar.setText(NetworkThread.getTrafficSummary());
                }
                layoutText();
            }
        } else {
            // wait for refresh...
            if (!refreshPending) {
                // A display serial call while counting only releases the counting thread for its
                // next step, and returns before alternate is flipped.
                refreshPending = true;
                return;
            }
            // tally
            final String message = ComponentCanvas.statusBar.getText();
            final StringBuffer busyText = new StringBuffer();
            try {
                SoundManager.getInstance().playTone((short) 1, -1, false);
                while (active) {
                    if (refreshPending) {
                        // sleep between updates
                        Thread.sleep(100);
                        // compute difference from current
                        World.getInstance();
                        // Steps by 100 while more than 100 away, then by 10 while more than 10
                        // away, then by 1: from 0 to 250 it goes 100, 200, 210, 220, 230, 240,
                        // then single steps to 250.
                        final int difference = World.getLocalPlayer().getLevel() - displayedValue;
                        if (Math.abs(difference) > 100) {
                            displayedValue += difference > 0 ? 100 : -100;
                        } else if (Math.abs(difference) > 10) {
                            displayedValue += difference > 0 ? 10 : -10;
                        } else if (difference != 0) {
                            displayedValue += difference > 0 ? 1 : -1;
                        }
                        // format and display
                        synchronized (ComponentCanvas.statusBar) {
                            busyText.setLength(0);
                            // The frame text is the number in the label colour, then a switch to
                            // the large font's colour, a '|' separator and the original message.
                            busyText.append(ColorTag.toColorTag(UiConstants.colorLabel));
                            busyText.append(displayedValue);
                            busyText.append(ColorTag.toColorTag(UiConstants.fontLarge.getColor()));
                            busyText.append('|');
                            // append previous text
                            busyText.append(message);
                            ComponentCanvas.statusBar.setText(busyText.toString());
                            layoutText();
                        }
                        // Cleared before callSerially, so the thread waits until the display has
                        // run this task again.
                        refreshPending = false;
                        if (difference == 0) {
                            SoundManager.getInstance().stopTone((short) 1);
                        }
                        MainCanvas.getDisplay().callSerially(this);
                        // The difference was measured before this step, so 0 means the shown value
                        // already matched and the frame just posted is the final one.
                        if (difference == 0) {
                            // animation done
                            SoundManager.getInstance().stopTone((short) 1);
                            break;
                        }
                    } else {
                        // sleep between refreshes
                        Thread.sleep(20);
                    }
                }
            } catch (InterruptedException ex) {
                SoundManager.getInstance().stopTone((short) 1);
            } finally {
                SoundManager.getInstance().stopTone((short) 1);
            }
            // The final number stays visible for 5 seconds; then the original text returns,
            // counting mode ends and a new ticker is scheduled with a 15-second delay and period.
            try {
                // hold the final value on screen
                Thread.sleep(5000);
            } catch (InterruptedException ex2) {
                // interrupted sleep
            } finally {
                active = false;
                synchronized (ComponentCanvas.statusBar) {
                    ComponentCanvas.statusBar.setText(message);
                    layoutText();
                }
                // resume ticking
                ComponentCanvas.getTimer().scheduleAtFixedRate((ComponentCanvas.tickTask = new StatusTicker()), 15000, 15000);
            }
        }
        alternate = !alternate;
        System.gc();
    }

    private static void layoutText() {
        // reposition for text justification
        final BaseScreen screen;
        if ((screen = ComponentCanvas.owner.getCurrent()) != null) {
            // The bar is inset by its content width plus 22 pixels, plus 24 more when the
            // alignment flag for the current orientation is set; a wide screen measures from the
            // right, so width 240 and content 60 give x 158. Nothing happens without a current
            // screen.
            int statusX = ComponentCanvas.statusBar.getContentWidth() + 17 + 5;
            if (ComponentCanvas.alignRight && screen.isWide()) {
                statusX += 24;
            } else if (ComponentCanvas.alignLeft && !screen.isWide()) {
                statusX += 24;
            }
            ComponentCanvas.statusBar.setX(screen.isWide() ? ((Displayable) ComponentCanvas.owner).getWidth() - statusX : statusX);
            // repaint full width
            ComponentCanvas.owner.queueRegion(screen, 0, ComponentCanvas.statusBar.getDrawY(), screen.getWidth(), ComponentCanvas.statusBar.getClipHeight());
        }
    }
}
