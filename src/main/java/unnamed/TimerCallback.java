/*
 * On each run, this timer task advances the given TickerBar through TickerBar.advanceScroll.
 */
package unnamed;

import java.util.TimerTask;

final class TimerCallback extends TimerTask {

    private TickerBar owner;

    TimerCallback(TickerBar owner) {
        this.owner = owner;
    }

    public final void run() {
        TickerBar.advanceScroll(owner);
    }
}
