package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

/**
 * <p>
 * An implementation of a SlidingPanel to display details about a publicly available Item.
 * </p>
 * <p>
 * This class listens for detail events from the server.
 * </p>
 * 
 * 
 */
public class DetailScreen extends SlidingPanel implements PocketListener,
		ButtonListener {

	protected SavedItem selectedItem;
	/**
	 * Title components.
	 */
	private ImageLabel titleLabel = new ImageLabel(null, null);

	/**
	 * The ScrollableList for the details.
	 */
	protected ScrollableList list;

	public DetailScreen(BaseScreen parent, SavedItem selectedItem) {
		super(parent, Messages.imageLabel);
		titleLabel.setPosition(5, ComponentCanvas.getTitleHeight());
		titleLabel.setWidth(getScreen().getInnerWidth());
		titleLabel.setAlignment(Graphics.TOP | Graphics.LEFT);
		this.addComponent(titleLabel);
	
		list = new ScrollableList(Messages.descriptionLabel, 1);
		list.disableNavigation();
		// The list starts just below the vertical centre plus half of 64, leaving room for the
		// image painted in the middle.
		list.setPosition(0, (getHeight() + 64) / 2 + 1 + 1);
		list.setSize(getWidth(),
				getHeight() - ComponentCanvas.getBottomHeight() - list.getTop());
		this.addComponent(list);

		// Place the details about the resource
		ImageLabel textItem = new ImageLabel(null, null);
		textItem.setTextColor(UiConstants.colorBackground);
		textItem.setWidth(list.getScrollBarX());
		textItem.setAlignment(Graphics.TOP | Graphics.LEFT);
		list.appendItem(textItem);

		World.getInstance().addListener(this);
		this.setItem(selectedItem);
	}
	
	public void layoutSelf() {
		super.layoutSelf();
		titleLabel.setPosition(5, ComponentCanvas.getTitleHeight());
		titleLabel.setWidth(getScreen().getInnerWidth());
		titleLabel.setAlignment(Graphics.TOP | Graphics.LEFT);
		// Layout replaces the list, so refreshTitle runs again to fill the new text item.
		this.removeComponent(list);
		list = new ScrollableList(Messages.descriptionLabel, 1);
		list.disableNavigation();
		list.setPosition(0, (getHeight() + 64) / 2 + 1 + 1);
		list.setSize(getWidth(),
				getHeight() - ComponentCanvas.getBottomHeight() - list.getTop());
		this.addComponent(list);

		// Place the details about the resource
		ImageLabel textItem = new ImageLabel(null, null);
		textItem.setTextColor(UiConstants.colorBackground);
		textItem.setWidth(list.getScrollBarX());
		textItem.setAlignment(Graphics.TOP | Graphics.LEFT);
		list.appendItem(textItem);
		refreshTitle();
		focusOn(list);
	}
	
	public void setItem(SavedItem selectedItem) {
		this.selectedItem = selectedItem;
		
		if (selectedItem.getOwner() != null) {
			titleLabel.loadImage(selectedItem.getOwner().getKind());
	    	titleLabel.setText(Messages.formatPlaceholders(Messages.createdByMessage,
		new String[] {selectedItem.getOwner().getName(), Messages.formatTimestamp(selectedItem.getExpiry(), false)}));
		} else {
			// Without an owner, image 1 is shown with the unknown creator text.
			titleLabel.loadImage(1);
			titleLabel.setText(
					Messages.formatPlaceholder(Messages.unknownCreatorMessage,
							Messages.formatTimestamp(selectedItem.getExpiry(), false)));
		}
		titleLabel.updatePreferredHeight();
		
		refreshTitle();
		focusOn(list);
	}


	/*
	 * Handles incoming detail messages for the item being viewed.
	 */
	public final void onMessage(UpdateEvent event) {
		// Ignore details that are not for the current resource in
		// viewing
		if (!event.isType(51)) {
			return;
		}
		// Only detail events whose long matches the item's timestamp refresh the text.
		if (event.getLong() == selectedItem.getTimestamp()) {
			refreshTitle();
		}
	}

	/*
	 * Shows the updated description text.
	 */
	private void refreshTitle() {
		ImageLabel textItem = (ImageLabel) list.getItem(0);
		// A zero timestamp means no details, so the fallback message is shown.
		if (selectedItem.getTimestamp() != 0) {
			textItem.setText(
					ImageCache.getText(selectedItem.getTimestamp()));
		} else {
			textItem.setText(
					Messages.noDetailsMessage);
		}
		textItem.updatePreferredHeight();
		repaint();
	}

	/*
	 * Handle disposal of this screen. This removes the screen from the world's listeners.
	 */
	public final void dispose() {
		World.getInstance().removeListener(this);
		super.dispose();
	}
	
	public final void paint(Graphics g) {
		super.paint(g);
		if (isAtRest()) {
			g.drawImage(ImageCache.getImageByKey(selectedItem.getCategory()), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// Paint the rating on top of the image
			String s =
				new StringBuffer().append((int) selectedItem.getWeight()).append(' ').append('/').append(' ').append(5).toString();
			int h;
			BitmapFont f = BitmapFont.getFont(UiConstants.fontFace, UiConstants.fontSize);
			// The rating box is square, sized to fit the text plus 4 or the font height, whichever
			// is larger.
			h = Math.max(f.stringWidth(s) + 4, f.getHeight());

			int y = (getHeight() - h) / 2;
			// x is midway between the right edge of the central image area and the screen edge.
			int x = (getWidth() + (getWidth() + 64) / 2) / 2;

			UiConstants.fontMedium.withColor(UiConstants.colorBackground).drawStringAt(g, Messages.ratingLabel, x, y, Graphics.BOTTOM | Graphics.HCENTER);

			g.setColor(UiConstants.colorBackground);
			g.fillRect(x - (h / 2), y, h, h);
			f.drawStringAt(g, s, x, y + h / 2, Graphics.HCENTER);
		}
	}
}
