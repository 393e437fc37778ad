package unnamed;

import javax.microedition.lcdui.Display;

import com.talrovel.client.gui.MainCanvas;

/**
 * The login screen animation thread.
 * 
 */
final class AnimationThread extends Thread {
	/**
	 * The enclosing LoginScreen class.
	 */
	private LoginScreen owner;

	/**
	 * The animation state. This is set while rendering.
	 */
	private volatile boolean pending;

	/**
	 * The animation state. This is set when we are up.
	 */
	private volatile boolean running;

	/**
	 * Constructor.
	 * 
	 * @param l
	 *            The enclosing class.
	 */
	AnimationThread(LoginScreen l) {
		this.owner = l;
		this.pending = false;
		this.running = false;
	}

	/*
	 * Run the animation thread.
	 * 
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		// A second run call while animating, such as the callSerially callback, only marks a frame
		// as pending.
		if (running) {
			pending = true;
			return;
		}
		
		running = true;
		LoginScreen.setAnimationFrame(owner, (byte) 0);
		Display d = MainCanvas.getDisplay();
		LoginScreen.repaintScreen(owner);
		// Scheduling itself on the display thread makes the next run call set pending after the
		// repaint.
		d.callSerially(this);
		while (running) {
			try {
				if (pending) {
					switch (LoginScreen.getLoginState(owner)) {
					case 0:
						// Step through the frames until frame 5
						Thread.sleep(150L);
						LoginScreen.setAnimationFrame(owner, (byte) (LoginScreen.getAnimationFrame(owner) + 1));
						// State 0 plays frames 1 to 5 at 150 ms each, then stops.
						if (LoginScreen.getAnimationFrame(owner) == 5) {
							running = false;
							continue;
						}
						pending = false;
						LoginScreen.repaintScreen(owner);
						d.callSerially(this);
						continue;

					case 2:
						// Frame 0 advances without scheduling, so pending stays set and the loop
						// runs again.
						if (LoginScreen.getAnimationFrame(owner) == 0) {
							Thread.sleep(500L);
							LoginScreen.setAnimationFrame(owner, (byte) (LoginScreen.getAnimationFrame(owner) + 1));
							LoginScreen.repaintScreen(owner);
							continue;
						}
						// Frame 6 ends state 2 and returns to the login screen unless already
						// logged in.
						if (LoginScreen.getAnimationFrame(owner) == 6) {
							Thread.sleep(75L);
							// Clear the corresponding fields before returning
							// to the login screen
							LoginScreen.clearRememberMe(owner);
							if (!LoginScreen.isLoggedIn(owner)) {
								owner.showScreenWith(LoginScreen.getLoginCommand(owner));
							}
							running = false;
							continue;
						}
						Thread.sleep(75L);
						LoginScreen.setAnimationFrame(owner, (byte) (LoginScreen.getAnimationFrame(owner) + 1));
						pending = false;
						LoginScreen.repaintScreen(owner);
						d.callSerially(this);
						continue;

					default:
						// Show the next frame for a moment, then reset the state
						Thread.sleep(700L);
						LoginScreen.setAnimationFrame(owner, (byte) (LoginScreen.getAnimationFrame(owner) + 1));
						LoginScreen.setLoginState(owner, (byte) 0);
						LoginScreen.repaintScreen(owner);
						continue;
					}
				} else {
					// Polls every 20 ms until the display thread marks a frame pending.
					Thread.sleep(20L);
				}
				continue;
			} catch (InterruptedException e) {
				// Stop animating when interrupted
			}
			break;
		}
		// The animation ended, so reset the login state
		LoginScreen.setLoginState(owner, (byte) 1);
		LoginScreen.repaintScreen(owner);
	}
}
