/*
 * Rating form built on top of a detail screen. It makes every inherited component unfocusable,
 * then adds a list with two rows of equal height: a number picker at index 0 and a text field at
 * index 1. The list is focused. layoutSelf and setItem rely on those two indices, and
 * onButtonPressed reads them back. On the inherited OK command, the picker value and the text go
 * to the selected item's rate method before the superclass handles the press. The added cancel
 * command closes the screen.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class OptionsScreen extends DetailScreen implements ButtonListener
{
	private ScrollableList voteList;
	private MenuItem backCommand;

	public OptionsScreen(BaseScreen s, SavedItem item)
	{
		super(s, item);

		showTitle(titleBar.getImage(), Messages.imageRatingLabel);

		// Turning off focus on every inherited component leaves the vote list as the only focus
		// target.
		for(int i = 0; i < components.size(); i++)
		{
			((Widget)components.elementAt(i)).setFocusable(false);
		}

		voteList = new ScrollableList(Messages.voteNoun, 2);
		voteList.setBackgroundColor(UiConstants.colorFill);
		voteList.setPosition(0, list.getTop());
		voteList.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight() - voteList.getTop());
		// The list is inserted at position 0 of the component list instead of being appended.
		insertComponent(voteList, 0);

		NumberPicker picker = new NumberPicker();
		picker.setAnchor(17);
		picker.resetLayout();

		// The picker is capped at the list width less 10 pixels, which is the width the text field
		// gets.
		if(picker.getWidth() > voteList.getWidth() - 10)
			picker.setWidth(voteList.getWidth() - 10);

		// The rating starts at 3 when built and on every setItem.
		picker.setValue(3);

		EditField textField = new EditField(Messages.thisImageIsQuestion, null, 50, 0);
		textField.setAnchor(17);
		textField.setWidth(voteList.getWidth() - 10);
		textField.updateHeight();

		// Both rows get the taller height plus 4, so a picker of 20 and a field of 24 each end up
		// 28 high.
		int h = Math.max(picker.getHeight(), textField.getHeight()) + 4;

		picker.setHeight(h);
		textField.setHeight(h);

		voteList.appendItem(picker);
		voteList.appendItem(textField);

		// Its priority is one below the OK command's, and a press on it is handled in
		// onButtonPressed.
		backCommand = new MenuItem(null, Messages.cancelLabel, this, okCommand.getPriority() - 1);
		addItem(backCommand);
		focusOn(voteList);
	}

	public void layoutSelf()
	{
		super.layoutSelf();

		voteList.setPosition(0, list.getTop());
		voteList.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight() - voteList.getTop());
		// Relayout rebuilds both rows at the new width, keeping the rating and text already entered.
		int rating = ((NumberPicker)voteList.getItem(0)).getValue();
		String text = ((EditField)voteList.getItem(1)).getText();
		voteList.clear();

		NumberPicker picker = new NumberPicker();
		picker.setAnchor(17);
		picker.resetLayout();

		// The same 10-pixel cap as in the constructor, applied at the new list width.
		if(picker.getWidth() > voteList.getWidth() - 10)
			picker.setWidth(voteList.getWidth() - 10);

		picker.setValue(rating);

		EditField textField = new EditField(Messages.thisImageIsQuestion, text, 50, 0);
		textField.setAnchor(17);
		textField.setWidth(voteList.getWidth() - 10);
		textField.updateHeight();

		int h = Math.max(picker.getHeight(), textField.getHeight()) + 4;

		picker.setHeight(h);
		textField.setHeight(h);

		voteList.appendItem(picker);
		voteList.appendItem(textField);
		focusOn(voteList);
	}

	public void setItem(SavedItem item)
	{
		super.setItem(item);

		// setItem can run from the superclass constructor before voteList exists, so it is guarded
		// against null.
		if(voteList != null)
		{
			((NumberPicker)voteList.getItem(0)).setValue(3);
			((EditField)voteList.getItem(1)).clear();
		}
	}

	public void onButtonPressed(MenuItem item)
	{
		if(item == okCommand)
		{
			NumberPicker picker = ((NumberPicker)voteList.getItem(0));
			EditField field = ((EditField)voteList.getItem(1));

			// The picker value is narrowed to a byte before it is stored with the text.
			selectedItem.rate((byte)picker.getValue(), field.getText());
			// The superclass sees the OK press only after the rating has been passed to the item;
			// any other button falls through to the cancel check.
			super.onButtonPressed(item);
		}
		else if(item.equals(backCommand))
			closeSelf();
	}
}
