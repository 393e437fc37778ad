/*
 * Builds and runs a rating screen for a cell on top of NodeInfoScreen. The inherited components
 * lose focus, and a scrollable list inserted at index 0 holds two rows: a number picker that
 * starts at 3 and a text field. Both rows share one height. Every layout pass rebuilds the two
 * rows for the new width and keeps the current rating and text. setNode resets both rows. OK sends
 * the rating and text to the node before the inherited OK handling, and the added cancel item
 * closes the screen.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Graphics;

public final class ConfigScreen extends NodeInfoScreen implements ButtonListener {	
	private ScrollableList contentList;
	private MenuItem backCommand;
	
	public ConfigScreen(BaseScreen parent, Cell location) {
		super(parent, location);
		
		showTitle(titleBar.getImage(), Messages.cellRatingLabel);
		
		// Focus is turned off on every inherited component so that only the rating list can take
		// it.
		for (int i = 0; i < components.size(); i++)
			((Widget) components.elementAt(i)).setFocusable(false);
		
		contentList = new ScrollableList(Messages.voteNoun, 2);
		contentList.setBackgroundColor(UiConstants.colorFill);
		contentList.setPosition(0, list.getTop());
		// The list fills from its top down to just above the bottom bar: total height minus
		// bottom-bar height minus the list's top.
		contentList.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight() - contentList.getTop());
		
		insertComponent(contentList, 0);
		
		NumberPicker vote = new NumberPicker();
		vote.setAnchor(Graphics.TOP | Graphics.HCENTER);
		vote.resetLayout();
		
		// Keeps a 5 px margin on each side. For example, a 176 px list allows a picker at most 166
		// px wide.
		if (vote.getWidth() > contentList.getWidth() - 5 * 2)
			vote.setWidth(contentList.getWidth() - 5 * 2);
		
		vote.setValue(3);
		
		EditField comment = new EditField(Messages.thisPlaceIsQuestion, null, 50, 0);
		comment.setAnchor(Graphics.TOP | Graphics.HCENTER);
		comment.setWidth(contentList.getWidth() - 5 * 2);
		comment.updateHeight();
		
		// Both rows get the taller of the two heights plus 4 px, so the two rows line up evenly.
		int rowHeight = Math.max(vote.getHeight(), comment.getHeight()) + 4;
		vote.setHeight(rowHeight);
		comment.setHeight(rowHeight);
		
		contentList.appendItem(vote);
		contentList.appendItem(comment);
		
		// The priority is set one below OK's so that cancel ranks just after it.
		backCommand = new MenuItem(null, Messages.cancelLabel, this, okCommand.getPriority() - 1);
		addItem(backCommand);
		
		focusOn(contentList);
	}
	
	public final void layoutSelf() {
		super.layoutSelf();
		
		contentList.setPosition(0, list.getTop());
		contentList.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight() - contentList.getTop());
		
		// The rows are rebuilt on every layout to fit the new width, keeping the vote and comment.
		int rating = ((NumberPicker) contentList.getItem(0)).getValue();
		String text = ((EditField) contentList.getItem(1)).getText();
		contentList.clear();
		
		NumberPicker vote = new NumberPicker();
		vote.setAnchor(Graphics.TOP | Graphics.HCENTER);
		vote.resetLayout();
		
		if (vote.getWidth() > contentList.getWidth() - 5 * 2)
			vote.setWidth(contentList.getWidth() - 5 * 2);
		
		vote.setValue(rating);
		
		EditField comment = new EditField(Messages.thisPlaceIsQuestion, text, 50, 0);
		comment.setAnchor(Graphics.TOP | Graphics.HCENTER);
		comment.setWidth(contentList.getWidth() - 5 * 2);
		comment.updateHeight();
		
		int rowHeight = Math.max(vote.getHeight(), comment.getHeight()) + 4;
		vote.setHeight(rowHeight);
		comment.setHeight(rowHeight);
		
		contentList.appendItem(vote);
		contentList.appendItem(comment);
		
		focusOn(contentList);
	}
	
	public final void setNode(Cell node) {
		super.setNode(node);
		
		// The null check covers any call made before the constructor has built the list. Without
		// it, the reset would fail on a null list.
		if (contentList != null) {
			NumberPicker vote = (NumberPicker) contentList.getItem(0); 
			vote.setValue(3);
			EditField comment = (EditField) contentList.getItem(1);
			comment.clear();
		}
	}
	
	public final void onButtonPressed(MenuItem component) {
		if (component == okCommand) {
			NumberPicker vote = (NumberPicker) contentList.getItem(0);
			EditField comment = (EditField) contentList.getItem(1);
			
			// The picker value is narrowed to a byte before it is passed to rate.
			node.rate(((byte) vote.getValue()), comment.getText());
			
			// The inherited OK handling runs only after the rating has been sent.
			super.onButtonPressed(component);
		} else if (component.equals(backCommand))
			closeSelf();
	}
}
