/*
 * Terms screen shown as the current screen. It puts a header text above a list of four
 * icon-and-text rows, which are stacked by setting each row's position from the bottom of the one
 * before. It registers with Messages, and update rebuilds every text, row and command label when
 * the messages change. Accepting stores "yes" in RecordCache under key 14, unregisters the
 * listener and changes to state 6; any other command exits. Every layout path sets the header
 * first, then the list, then the rows in order, because each position comes from the previous
 * component's bottom. The list is made focusable only when its content can scroll.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TermsScreen extends BaseScreen implements Updatable, ItemStateListener
{
	/**
	 * Header text above the list; its bottom sets the list's top.
	 */
	private ImageLabel headerBox;
	private ImageLabel mobileDataItem;
	private ImageLabel safetyItem;
	private ImageLabel liabilityItem;
	private ImageLabel acceptItem;

	private MenuItem confirmCommand;
	private MenuItem cancelCommand;
	/**
	 * Holds the four rows in display order and only scrolls, since navigation is disabled.
	 */
	private ScrollableList menuList;

	public TermsScreen()
	{
		super(false, (byte)-1);

		fitSnapshot();
		fitOverlay();

		// The static current-screen reference is set before any component is built.
		BaseScreen.currentScreen = this;

		// The listener is removed only on accept, so until then message changes keep calling
		// update.
		Messages.addListener(this);

		// The icons are stacked vertically, each one as high as the image is wide
		Image icons = ImageCache.loadImage("/terms.png");
		// Widths up to 127 fit this byte. Row n's icon is the square cropped at y = n × iconSize,
		// so a 32-wide strip must be at least 128 high for four icons.
		byte iconSize = (byte)icons.getWidth();

		BitmapFont font = BitmapFont.getFont(UiConstants.fontName, -1);

		headerBox = new ImageLabel(null, Messages.termsIntroText);
		headerBox.setFont(font);
		headerBox.setWidth(getInnerWidth());
		headerBox.updatePreferredHeight();
		headerBox.setAlignment(4);
		// The header starts 5 pixels above the bottom of the title area.
		headerBox.setPosition(5, ComponentCanvas.getTitleHeight() - 5);
		addComponent(headerBox);

		menuList = new ScrollableList(4);
		menuList.disableNavigation();
		menuList.setPosition(5, headerBox.getBottom() + 5);
		menuList.setWidth(getInnerWidth());
		// The list fills the space from below the header down to the bottom bar.
		menuList.setHeight(getHeight() - ComponentCanvas.getBottomHeight() - menuList.getTop());
		addComponent(menuList);

		mobileDataItem = new ImageLabel(Image.createImage(icons, 0, 0, iconSize, iconSize, Sprite.TRANS_NONE),
			Messages.mobileDataWarningText);
		mobileDataItem.setFont(font);
		// Each row is as wide as the list up to its scroll bar, so the text wraps before the bar.
		mobileDataItem.setWidth(menuList.getScrollBarX());
		mobileDataItem.updatePreferredHeight();
		mobileDataItem.setAlignment(6);
		mobileDataItem.setPosition(5, headerBox.getBottom() + 5);
		menuList.appendItem(mobileDataItem);

		safetyItem = new ImageLabel(Image.createImage(icons, 0, iconSize, iconSize, iconSize, Sprite.TRANS_NONE),
			Messages.safetyWarningText);
		safetyItem.setFont(font);
		safetyItem.setWidth(menuList.getScrollBarX());
		safetyItem.updatePreferredHeight();
		safetyItem.setAlignment(6);
		safetyItem.setPosition(5, mobileDataItem.getBottom() + 5);
		menuList.appendItem(safetyItem);

		liabilityItem = new ImageLabel(Image.createImage(icons, 0, iconSize << 1, iconSize, iconSize, Sprite.TRANS_NONE),
			Messages.liabilityText);
		liabilityItem.setFont(font);
		liabilityItem.setWidth(menuList.getScrollBarX());
		liabilityItem.updatePreferredHeight();
		liabilityItem.setAlignment(6);
		liabilityItem.setPosition(5, safetyItem.getBottom() + 5);
		menuList.appendItem(liabilityItem);

		acceptItem = new ImageLabel(Image.createImage(icons, 0, iconSize * 3, iconSize, iconSize, Sprite.TRANS_NONE),
			Messages.termsAcceptQuestion);
		acceptItem.setFont(font);
		acceptItem.setWidth(menuList.getScrollBarX());
		acceptItem.updatePreferredHeight();
		acceptItem.setAlignment(6);
		acceptItem.setPosition(5, liabilityItem.getBottom() + 5);
		menuList.appendItem(acceptItem);

		// Focus goes to the list only when it can scroll; otherwise it is made unfocusable.
		if(menuList.canScrollForward() || menuList.canScrollBack())
			focusOn(menuList);
		else
			menuList.setFocusable(false);

		// This command is passed to updateItem in onStart, and the accept command in onStop.
		cancelCommand = new MenuItem(Messages.exitLabel, this);
		addItem(cancelCommand);

		confirmCommand = new MenuItem(Messages.acceptLabel, this);
		addItem(confirmCommand);
	}

	/**
	 * Repeats the constructor's layout at the new size. The header and list take their width from
	 * getWidth, and the rows again take the list's scroll-bar position.
	 */
	public void relayoutScreen()
	{
		super.relayoutScreen();

		Log.println("width="+getWidth()+",  l.getWindowWidth="+menuList.getScrollBarX());


		headerBox.setWidth(getWidth());
		headerBox.updatePreferredHeight();
		headerBox.setAlignment(4);
		headerBox.setPosition(5, ComponentCanvas.getTitleHeight() - 5);

		menuList.setPosition(5, headerBox.getBottom() + 5);
		menuList.setWidth(getWidth());
		menuList.setHeight(getHeight() - ComponentCanvas.getBottomHeight() - menuList.getTop());

		mobileDataItem.setWidth(menuList.getScrollBarX());
		mobileDataItem.updatePreferredHeight();
		mobileDataItem.setAlignment(6);
		mobileDataItem.setPosition(5, headerBox.getBottom() + 5);

		safetyItem.setWidth(menuList.getScrollBarX());
		safetyItem.updatePreferredHeight();
		safetyItem.setAlignment(6);
		safetyItem.setPosition(5, mobileDataItem.getBottom() + 5);

		liabilityItem.setWidth(menuList.getScrollBarX());
		liabilityItem.updatePreferredHeight();
		liabilityItem.setAlignment(6);
		liabilityItem.setPosition(5, safetyItem.getBottom() + 5);

		acceptItem.setWidth(menuList.getScrollBarX());
		acceptItem.updatePreferredHeight();
		acceptItem.setAlignment(6);
		acceptItem.setPosition(5, liabilityItem.getBottom() + 5);

		repaint();
	}

	/**
	 * Any item other than the accept command, including the exit command, leaves through
	 * BaseScreen.exit.
	 */
	public void onButtonPressed(MenuItem item)
	{
		if(item == confirmCommand)
		{
			// The answer is saved before the listener is removed and the state changes.
			RecordCache.putString(14L, "yes");
			Messages.removeListener(this);
			BaseScreen.changeState((byte)6);
		}
		else
			BaseScreen.exit();
	}

	public void itemStateChanged(Widget item)
	{
	}

	/**
	 * Called when the messages change: the header is re-measured first so that the list's top
	 * follows the new header height.
	 */
	public void update()
	{
		headerBox.setText(Messages.termsIntroText);
		headerBox.updatePreferredHeight();

		menuList.setPosition(5, headerBox.getBottom() + 5);
		menuList.setHeight(getHeight() - ComponentCanvas.getBottomHeight() - menuList.getTop());

		// The rows are removed and appended again after their heights change, so the list measures
		// them anew in their original order.
		menuList.deleteItem(mobileDataItem);
		menuList.deleteItem(safetyItem);
		menuList.deleteItem(liabilityItem);
		menuList.deleteItem(acceptItem);

		mobileDataItem.setText(Messages.mobileDataWarningText);
		mobileDataItem.updatePreferredHeight();
		mobileDataItem.setPosition(5, headerBox.getBottom() + 5);
		menuList.appendItem(mobileDataItem);

		safetyItem.setText(Messages.safetyWarningText);
		safetyItem.updatePreferredHeight();
		safetyItem.setPosition(5, mobileDataItem.getBottom() + 5);
		menuList.appendItem(safetyItem);

		liabilityItem.setText(Messages.liabilityText);
		liabilityItem.updatePreferredHeight();
		liabilityItem.setPosition(5, safetyItem.getBottom() + 5);
		menuList.appendItem(liabilityItem);

		acceptItem.setText(Messages.termsAcceptQuestion);
		acceptItem.updatePreferredHeight();
		acceptItem.setPosition(5, liabilityItem.getBottom() + 5);
		menuList.appendItem(acceptItem);

		// Unlike the constructor, this also turns focus back on when new texts make the list
		// scrollable.
		if(menuList.canScrollForward() || menuList.canScrollBack())
		{
			menuList.setFocusable(true);
			focusOn(menuList);
		}
		else
			menuList.setFocusable(false);

		// Both bottom labels are refreshed so paintMenus draws the new texts.
		cancelCommand.setLabel(Messages.exitLabel);
		confirmCommand.setLabel(Messages.acceptLabel);

		repaint();
	}

	/**
	 * The full screen is filled with the fill colour before the components are painted over it.
	 */
	public void paint(Graphics g)
	{
		g.setColor(UiConstants.colorFill);
		g.fillRect(0, 0, getWidth(), getHeight());

		getWidth();
		getHeight();

		super.paint(g);
	}

	/**
	 * Draws the two commands itself: exit on the shared menu panel and accept on the bottom bar,
	 * each translated to its own origin and back.
	 */
	protected void paintMenus(Graphics g)
	{
		MenuItem menuItem;
		String text;

		// Back button

		menuItem = cancelCommand;
		text = menuItem.getLabel();

		// The image is cleared so the panel shows only the exit label.
		BaseScreen.menuPanel.setImage((Image)null);
		BaseScreen.menuPanel.setText(text);
		// The panel's x is 5 plus its content width and padding.
		BaseScreen.menuPanel.setX(5 + BaseScreen.menuPanel.getContentWidth() + BaseScreen.menuPanel.getPadding());

		g.translate(BaseScreen.menuPanel.getLeft(), BaseScreen.menuPanel.getTop());
		BaseScreen.menuPanel.paint(g);
		g.translate(-BaseScreen.menuPanel.getLeft(), -BaseScreen.menuPanel.getTop());

		{
			// Submit/OK button

			menuItem = confirmCommand;
			text = menuItem.getLabel();

			bottomBar.setText(text);
			// The accept bar's x is the display width less 5, its content width and its padding,
			// mirroring the exit panel.
			bottomBar.setX(((Displayable)ComponentCanvas.owner).getWidth() - 5
				- bottomBar.getContentWidth() - bottomBar.getPadding());

			g.translate(bottomBar.getLeft(), bottomBar.getTop());
			bottomBar.paint(g);
			g.translate(-bottomBar.getLeft(), -bottomBar.getTop());
		}
	}

	protected void onStart()
	{
		updateItem(cancelCommand);
	}

	protected void onStop()
	{
		updateItem(confirmCommand);
	}
}
