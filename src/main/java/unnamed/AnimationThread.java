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
	private boolean pending;

	/**
	 * The animation state. This is set when we are up.
	 */
	private boolean running;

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
		owner.setAnimationFrame((byte) 0);
		Display d = MainCanvas.getDisplay();
		owner.repaintScreen();
		// Scheduling itself on the display thread makes the next run call set pending after the
		// repaint.
		d.callSerially(this);
		while (running) {
			try {
				if (pending) {
					switch (owner.getLoginState()) {
					case 0:
						// Step through the frames until frame 5
						Thread.sleep(150L);
						owner.setAnimationFrame((byte) (owner.getAnimationFrame() + 1));
						// State 0 plays frames 1 to 5 at 150 ms each, then stops.
						if (owner.getAnimationFrame() == 5) {
							running = false;
							continue;
						}
						pending = false;
						owner.repaintScreen();
						d.callSerially(this);
						continue;

					case 2:
						// Frame 0 advances without scheduling, so pending stays set and the loop
						// runs again.
						if (owner.getAnimationFrame() == 0) {
							Thread.sleep(500L);
							owner.setAnimationFrame((byte) (owner.getAnimationFrame() + 1));
							owner.repaintScreen();
							continue;
						}
						// Frame 6 ends state 2 and returns to the login screen unless already
						// logged in.
						if (owner.getAnimationFrame() == 6) {
							Thread.sleep(75L);
							// Clear the corresponding fields before returning
							// to the login screen
							owner.clearRememberMe();
							if (!owner.isLoggedIn()) {
								owner.showScreen(owner.getLoginCommand());
							}
							running = false;
							continue;
						}
						Thread.sleep(75L);
						owner.setAnimationFrame((byte) (owner.getAnimationFrame() + 1));
						pending = false;
						owner.repaintScreen();
						d.callSerially(this);
						continue;

					default:
						// Show the next frame for a moment, then reset the state
						Thread.sleep(700L);
						owner.setAnimationFrame((byte) (owner.getAnimationFrame() + 1));
						owner.setLoginState((byte) 0);
						owner.repaintScreen();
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
		owner.setLoginState((byte) 1);
		owner.repaintScreen();
	}
}
