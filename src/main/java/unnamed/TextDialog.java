/*
 * Full-screen popup that shows a text in a scrolling text box and closes on OK. The box is sized
 * from the owner screen's inner width and content height, and placed below the title. layoutSelf
 * resizes the popup to the screen, then takes the box out and adds it back at the new size and
 * focus. refreshTextBox scrolls the box to its last lines.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import javax.microedition.lcdui.Graphics;

public final class TextDialog extends PopupMenu implements ButtonListener
{
	private ScrollingTextBox textBox;
	private MenuItem okCommand;

	/**
	 * text must not be null, because its length becomes the box's maxLength; that length lets the
	 * whole text fit.
	 */
	public TextDialog(BaseScreen s, String title, String text)
	{
		super(s, title);

		setSize(s.getWidth(), s.getHeight());

		textBox = new ScrollingTextBox(null, text, text.length());
		textBox.setConstraints(0);
		textBox.setPosition(5, ComponentCanvas.getTitleHeight());

		textBox.setSize(s.getInnerWidth(), s.getContentHeight());

		addComponent(textBox);
		focusOn(textBox);

		okCommand = new MenuItem(null, Messages.okLabel, this, 0);
		addItem(okCommand);
	}

	public void layoutSelf()
	{
		super.layoutSelf();

		// The popup takes the owner screen's current size before the box is measured.
		setSize(screen.getWidth(), screen.getHeight());

		// The box is removed and added again around its resize, and then focused.
		removeComponent(textBox);

		textBox.setConstraints(0);
		textBox.setPosition(5, ComponentCanvas.getTitleHeight());

		textBox.setSize(screen.getInnerWidth(), screen.getContentHeight());
		addComponent(textBox);
		focusOn(textBox);
	}

	public void onButtonPressed(MenuItem item)
	{
		if(item.equals(okCommand))
			closeSelf();
	}

	public void refreshTextBox()
	{
		textBox.scrollToEnd();
	}

	public void paint(Graphics g)
	{
		// The popup area is filled with the background colour before the menu paints on top.
		g.setColor(UiConstants.colorBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}
}
