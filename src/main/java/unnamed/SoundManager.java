/*
 * Singleton that plays tone sequences through one shared media player and vibrates the display for
 * game events. Tones started with encore are recorded on two parallel stacks, tone id and loop
 * count, pushed and popped together. When the top tone ends or is stopped, the one beneath
 * replays. init must run before any vibration call, as vibration goes through the Display it
 * stores.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.ToneControl;
import javax.microedition.midlet.MIDlet;

/** Plays tones and vibrates for game events. */
public final class SoundManager implements PlayerListener {

	private static SoundManager instance = null;

	private Display display = null;
	private ObjectVector toneSequences = null;
	private boolean muted = false;

	private static Player player;
	private final Stack soundStack = new Stack();
	private final Stack loopStack = new Stack();
	private boolean vibrationEnabled = true;

	/** Retrieve the singleton instance, initializing as needed. */
	public static final SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();

		return instance;
	}

	public static final void init(MIDlet midlet) {
		SoundManager sm = SoundManager.getInstance();
		sm.display = Display.getDisplay(midlet);

		// Vibration is enabled when key 17 holds "true" or has no value, since "true" is the
		// default passed in.
		sm.setMute(String.valueOf(false).equals(
				RecordCache.getString(16L,
						String.valueOf(false))));
		sm.setVibrationEnabled(String.valueOf(true).equals(
				RecordCache.getString(17L,
						String.valueOf(true))));

	}

	public final synchronized void setMute(boolean mute) {
		muted = mute;
		stopTone((short) -32768);
	}

	public final synchronized boolean playTone(short toneId, final int loops,
			final boolean encore) {
		if (muted)
			return false;

		// Sequences are built once, five slots indexed by tone id, so elementAt only succeeds for
		// tone ids 0 to 4.
		if (toneSequences == null) {
			toneSequences = new ObjectVector(5);
			toneSequences.add(new byte[] {});
			toneSequences.add(new byte[] {});
			toneSequences.add(new byte[] {});
			toneSequences.add(new byte[] {});
			toneSequences.add(new byte[] {});
		}

		// reset player
		if (player != null) {
			// Only one player exists at a time. The previous one is closed, and there is a 200 ms
			// pause before a new one is created.
			player.close();
			player = null;
			try {
				Thread.sleep(200);
			} catch (final Exception x) {
			}
		}

		try {
			player = Manager.createPlayer("device://tone");
			player.setLoopCount(loops);
			player.addPlayerListener(this);
			player.realize();
			((ToneControl) player.getControl("ToneControl"))
					.setSequence((byte[]) toneSequences.elementAt(toneId));
			if (encore) {
				soundStack.push(new Integer(toneId));
				loopStack.push(new Integer(loops));
			}
			player.start();
			return true;

		} catch (final Exception x) {
			Log.logThrowableWithContext("playSound", x);
			return false;
		}
	}

	/** Stops the given tone; -32768 stops everything and clears the stack. */
	public final synchronized void stopTone(final short toneid) {
		// -32768 is Short.MIN_VALUE, used as the stop-everything value.
		if (toneid == -32768) {
			soundStack.removeAllElements();
			loopStack.removeAllElements();
			if (player != null) {
				player.close();
				player = null;
			}
		} else if (!soundStack.isEmpty()
				&& ((Integer) soundStack.peek()).shortValue() == toneid) {
			player.close();
			player = null;
			try {
				Thread.sleep(200);
			} catch (final Exception x) {
			}
			// The stopped tone leaves the stack, and the one under it plays again.
			soundStack.pop();
			loopStack.pop();
			// The entry below is popped before playTone because playTone with encore pushes it
			// again, which keeps one entry per tone.
			if (!soundStack.isEmpty())
				playTone(((Integer) soundStack.pop()).shortValue(),
						((Integer) loopStack.pop()).intValue(), true);
		} else {
			// A tone buried lower in the stack is removed at the same index from both stacks
			// without touching the player. A tone not in the stack at all stops everything.
			final int index = soundStack.indexOf(new Integer(toneid));
			if (index >= 0) {
				soundStack.removeElementAt(index);
				loopStack.removeElementAt(index);
			} else
				stopTone((short) -32768);
		}
	}

	public final synchronized void playerUpdate(final Player player,
			final String event, final Object eventData) {
		if (!soundStack.isEmpty())
			Log.println(((Integer) soundStack.peek()).intValue() + ":" + event);
		// On END_OF_MEDIA, only entries with a loop count of 0 or more are dropped. A negative
		// count, which MMAPI's setLoopCount takes as looping forever, leaves the entry in place.
		if (event == PlayerListener.END_OF_MEDIA && !soundStack.isEmpty()
				&& ((Integer) loopStack.peek()).intValue() >= 0) {
			soundStack.pop();
			loopStack.pop();
			if (!soundStack.isEmpty())
				playTone(((Integer) soundStack.pop()).shortValue(),
						((Integer) loopStack.pop()).intValue(), true);
		}
	}

	// vibration
	/** Stops any ongoing vibration. */
	private synchronized boolean stopVibration() {
		return display.vibrate(0);
	}

	private synchronized boolean vibrate(final int ms) {
		if (vibrationEnabled)
			return display.vibrate(ms);
		else
			return false;
	}

	/** Plays the notification for a game event. */
	public final synchronized void onGameEvent(final int eventType) {
		// These tones are played without encore, so they never enter the stacks.
		switch (eventType) {

		case 49:
			playTone((short) 1, 2, false);
			vibrate(2000);
			break;

		case 48:
			vibrate(1000);
			break;

		case 9:
		case 17:
		case 18:
		case 19:
			playTone((short) 3, 1, false);
			vibrate(1000);
			break;

		case 43:
			playTone((short) 2, 1, false);
			break;

		case 25:
		case 41:
		case 42:
			playTone((short) 4, 1, false);
			break;
		}
	}

	/**
	 * Disabling also calls vibrate(0) to stop any current vibration.
	 */
	public final void setVibrationEnabled(final boolean b) {
		this.vibrationEnabled = b;
		if (!b)
			stopVibration();
	}

}
