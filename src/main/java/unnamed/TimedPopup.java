package unnamed;

import java.util.Random;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

/**
 * An extension to the balloon class, that displays a series of tips to the user.
 * 
 */
public final class TimedPopup extends TutorialBalloon implements
		PocketListener {

	/**
	 * A random-number source, used to place tips around the screen.
	 */
	private Random random = new Random();

	/**
	 * Constructor.
	 * 
	 * @param container
	 *            The underlying screen.
	 */
	public TimedPopup(ResourceListScreen container) {
		super(container);
		// Registers for world events only when the tip is active and showing; show registers again
		// later.
		if (isActive() && !isHidden()) {
			World.getInstance().addListener(this);
		}
		showStep();
	}

	/*
	 * Handle inventory changes. Notifications for single items are ignored.
	 */
	public final void onItemChanged(Widget item) {
	}

	/*
	 * Handle specific event changes.
	 */
	public final void onEvent(int action, Object target) {
		if (target == null || !isActive() || isHidden()) {
			return;
		}
		// A flagged balloon was opened by a server message; the next event pulls it back instead
		// of advancing.
		if (isFlagged()) {
			setFlagged(false);
			retreat();
			return;
		}

		// Advance to the next step on action keys
		if (MainCanvas.getInstance().isActionKey(action)) {
			showStep();
		}
	}

	/*
	 * Show the next step and advance the state.
	 */
	public final void showStep() {
		switch (getState()) {
		// Any state outside the listed steps ends the tutorial and disposes the balloon.
		default:
			dispose();
			return;

		case 0:
			setHeaderAndBody(Messages.inviteFriendsLabel, Messages.inviteFriendsHelpText);
	    	// Anchors sit at fixed offsets from the right edge, just above the bottom bar.
	    	setAnchor(container.getWidth() - 25, container.getHeight() + 5 - ComponentCanvas.getBottomHeight());
	    	setState(1);
	    	// falls through into the next step
	    	
		case 1:
			setHeaderAndBody(Messages.talkOptionLabel, Messages.talkHelpText);
	    	setAnchor(container.getWidth() - 35, container.getHeight() + 5 - ComponentCanvas.getBottomHeight());
	    	setState(2);
	    	return;

		case 2:
			setHeaderAndBody(Messages.tradeOptionLabel, Messages.tradeHelpText);
	    	setAnchor(container.getWidth() - 15, container.getHeight() + 5 - ComponentCanvas.getBottomHeight());
	    	setState(3);
	    	return;

		case 3:
			setHeaderAndBody(Messages.writeAllOptionLabel, Messages.writeToAllHelpText);
	    	setAnchor(container.getWidth() - 40, container.getHeight() + 5 - ComponentCanvas.getBottomHeight());
	    	// State 4 is skipped; step 3 jumps straight to 5.
	    	setState(5);
	    	return;

	
		case 5:
			setHeaderAndBody(Messages.callFriendsLabel, Messages.callFriendsHelpText);
	    	setAnchor(container.getWidth() - 40, container.getHeight() + 5 - ComponentCanvas.getBottomHeight());
	    	setState(6);
	    	return;

		case 6:
			setText(Messages.inviteAllHelpText);
			resetAnchor();
			// MIN_VALUE marks a finished cycle; show restarts from step 1 when it sees it.
			setState(Integer.MIN_VALUE);
	    	return;
	    	}
	}

	/*
	 * Handle messages from the World.
	 */
	public final void onMessage(UpdateEvent event) {
		switch (event.getType()) {
		// Present a balloon indicating the remote State
		case 57:
			// Each online tip fires once, since it is disabled after being shown.
			if (isTipEnabled(57)) {
				Player item = (Player) event.getEntity(0);
				if (item.getTarget() != null) {
					setText(Messages.formatPlaceholder(Messages.friendOnlineLocationMessage, item.getName()));
					((ResourceListScreen) container).selectItem(item);
					int[] coordinates =
							((ResourceListScreen) container).locateItem(item);
					// The x position is random in the left half of the inner width, offset by 5;
					// the y follows the located item.
					setAnchor((5 + random.nextInt(((BaseScreen) container).getInnerWidth() / 2)),
							coordinates[1]);
					show();
					disableTip(event.getType());
					setFlagged(true);
				} else {
					setText(Messages.formatPlaceholder(Messages.userOnlineMessage, item.getName()));
					((ResourceListScreen) container).selectItem(item);
					int[] coordinates =
							((ResourceListScreen) container).locateItem(item);
					setAnchor((5 + random.nextInt(((BaseScreen) container).getInnerWidth() / 2)),
							coordinates[1]);
					show();
					disableTip(event.getType());
					setFlagged(true);
				}
			}
			break;

		default:
			break;
		}
	}

	/*
	 * Handle menu-button events.
	 */
	public final void onCommand(MenuItem option) {
	}

	/*
	 * Make sure the tutorial cycle is reset when we get shown again.
	 */
	public final void show() {
		// A finished cycle is restarted; a cycle past step 1 steps back one.
		if (getState() == Integer.MIN_VALUE) {
			setState(1);
			showStep();
		} else if (getState() > 1) {
			retreat();
		}
		World.getInstance().addListener(this);
		super.show();
	}

	/*
	 * Stop listening for world events before disposing.
	 */
	public final void dispose() {
		// Listener removal comes first so no event arrives during disposal.
		World.getInstance().removeListener(this);
		super.dispose();
	}
}
