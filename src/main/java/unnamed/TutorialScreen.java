/*
 * Walks a tutorial balloon over an item list screen through help pages on the pocket, its actors,
 * its saved items and its puzzles. On each page it selects a matching item and points at it when
 * one exists. showStep advances a state counter; onEvent runs the next step when the action key is
 * pressed, or retreats a flagged tip. As a World listener, an event of type 3 shows a tip about
 * the item just collected. It listens only while the tutorial is active and not hidden, and stops
 * in dispose.
 */
package unnamed;

import java.util.Enumeration;

import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class TutorialScreen extends TutorialBalloon
    implements PocketListener
{
    public TutorialScreen(ItemListScreen itemScreen) {
	super(itemScreen);
	if (TutorialBalloon.isActive() && !isHidden()) {
	    World.getInstance().addListener(this);
	}
    }

    public final void onItemChanged(Widget item) { }

    public final void onEvent(int button, Object arg) {
	if (arg != null && TutorialBalloon.isActive() && !isHidden()) {
	    if (isFlagged()) {
		setFlagged(false);
		retreat();
	    }
	    else if (MainCanvas.getInstance().isActionKey(button)) {
		showStep();
	    }
	}
    }

    public final void showStep() {
	switch (getState()) {
	// Case 0 has no break, so one call sets state 1 and runs case 1 as well.
	case 0:
	    setHeaderAndBody(Messages.pocketLabel, 
			     Messages.pocketHelpText);
	    resetAnchor();
	    setState(1);
	case 1:
	    Actor cursor = null;
	    String dead = null;
	    // The loop stops at the first destroyed actor. If none is destroyed, cursor is left at the
	    // last actor examined, and it is null only when there are no actors.
	    for (Enumeration pinp = (((ItemListScreen)container).getItems().enumerateActors()); pinp.hasMoreElements(); ) {
		if ((cursor = (Actor)pinp.nextElement()).isDestroyed()) {
		    dead = cursor.getName();
		    break;
		}
	    }
	    if (dead != null) {
		setHeaderAndBody(Messages.yourGbangoosLabel, 
				 Messages.formatPlaceholder(Messages.alreadyHaveGbangooMessage, dead));
	    }
	    else {
		setHeaderAndBody(Messages.yourGbangoosLabel, 
				 Messages.noGbangoosLabel);
	    }
	    if (cursor == null) {
		resetAnchor();
	    }
	    else {
		((ItemListScreen)container).selectItem(cursor);
		container.repaintRegion(0, 0, container.getWidth(), container.getHeight());
		int[] pos = ((ItemListScreen)container).getItemPosition(cursor);
		// The balloon points 26 px right of and below the item's position.
		setAnchor(pos[0] + 26, pos[1] + 26);
	    }
	    setState(2);
	    break;
	case 2:
	    Enumeration images;
	    SavedItem data = null;
	    if ((images = (((ItemListScreen)container).getItems().enumerateSavedItems())).hasMoreElements()) {
		((ItemListScreen)container).selectItem(data = (SavedItem)images.nextElement());
		container.repaintRegion(0, 0, container.getWidth(), container.getHeight());
	    }
	    setHeaderAndBody(Messages.imagesLabel, 
			     Messages.imagesHelpText);
	    if (data == null) {
		resetAnchor();
	    }
	    else {
		int[] pos = ((ItemListScreen)container).getItemPosition(data);
		setAnchor(pos[0] + 26, pos[1] + 26);
	    }
	    setState(3);
	    break;
	case 3:
	    setHeaderAndBody(Messages.puzzlesLabel, 
			     Messages.puzzlesHelpText);
	    Enumeration bags;
	    Puzzle bag = null;
	    if ((bags = (((ItemListScreen)container).getItems().enumerateBags())).hasMoreElements()) {
		((ItemListScreen)container).selectItem(bag = (Puzzle)bags.nextElement());
		container.repaintRegion(0, 0, container.getWidth(), container.getHeight());
	    }
	    if (bag == null) {
		resetAnchor();
	    }
	    else {
		int[] bounds = ((ItemListScreen)container).getItemPosition(bag);
		setAnchor(bounds[0] + 26, bounds[1] + 26);
	    }
	    setState(4);
	    break;
	// States 4 and 5 point at the first actor with no target; if none exists, the text and anchor
	// are left unchanged before moving to state 6.
	case 4:
	case 5:
	    Enumeration actors;
	    for (actors = (((ItemListScreen)container).getItems().enumerateActors()); actors.hasMoreElements(); ) {
		Actor actor;
		if ((actor = (Actor)actors.nextElement()).hasNoTarget()) {
		    ((ItemListScreen)container).selectItem(actor);
		    container.repaintRegion(0, 0, container.getWidth(), container.getHeight());
		    int[] pos = ((ItemListScreen)container).getItemPosition(actor);
		    setAnchor(pos[0] + 26, pos[1] + 26);
		    setHeaderAndBody(Messages.dropObjectsLabel, 
				     Messages.dropObjectsHelpText);
		    break;
		}
	    }
	    setState(6);
	    break;
	// Case 6 marks the tutorial finished with MIN_VALUE and falls through to dispose.
	case 6:
	    setState(Integer.MIN_VALUE);
	default:
	    dispose();
	    break;
	}
    }

    public final void onMessage(UpdateEvent ev) {
	switch (ev.getType()) {
	case 3:
	    // what stays null for kinds other than the three listed. Setting the flag makes the next
	    // onEvent retreat instead of advancing.
	    if (isTipEnabled(3)) {
		ServerRecord item = (ServerRecord)ev.getEntity(0);
		String what = null;
		if (item instanceof SavedItem) {
		    what = Messages.anImageLabel;
		}
		else if (item instanceof Actor) {
		    what = Messages.aGbangooLabel;
		}
		else if (item instanceof StoredResource) {
		    what = Messages.aResourceLabel;
		}
		((ItemListScreen)container).selectItem(item);
		container.repaintRegion(0, 0, container.getWidth(), container.getHeight());
		setHeaderAndBody(Messages.collectedObjectsLabel, 
				 Messages.formatPlaceholder(Messages.addedObjectToPocketMessage, what));
		int bounds[] = ((ItemListScreen)container).getItemPosition(item);
		setAnchor(bounds[0] + 26, bounds[1] + 26);
		show();
		setFlagged(true);
	    }
	default:
	    break;
	}
    }

    public final void onCommand(MenuItem mi) { }

    public final void show() {
	// A finished tutorial restarts at state 1, and showStep moves it to 2. Any state above 1
	// retreats instead, and the listener is added again on every show.
	if (getState() == Integer.MIN_VALUE) {
	    setState(1);
	    showStep();
	}
	else if (getState() > 1) {
	    retreat();
	}
	World.getInstance().addListener(this);
	super.show();
    }

    public final void dispose() {
	World.getInstance().removeListener(this);
	super.dispose();
    }
}
