/*
 * A sliding panel that shows one stored resource. The name and icon are centred in a 64 px band in
 * the middle of the screen, and to their right is a box showing the item's flags under a units
 * label. Below the band is a one-item, non-navigable list whose label holds the text for the
 * item's size, or a no-details message when the size is 0. The panel registers with the World for
 * UpdateEvents and unregisters in dispose. layoutSelf rebuilds the list for the new size and
 * re-applies the item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

public final class ItemDetailScreen extends SlidingPanel implements
		PocketListener {
	private StoredResource item;
	private ScrollableList list = new ScrollableList(Messages.descriptionLabel,
			1);

	public ItemDetailScreen(BaseScreen previous, StoredResource item) {
		super(previous, Messages.resourceLabel);
		list.disableNavigation();
		// The list starts just below the central 64 px band; e.g. height 300 puts the band at
		// 118..182 and the list top at 184.
		list.setPosition(0, (getHeight() + 64) / 2 + 2);
		list.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight()
				- list.getTop());
		addComponent(list);
		ImageLabel text = new ImageLabel(null, null);
		text.setTextColor(UiConstants.colorBackground);
		text.setWidth(list.getWidth());
		text.setAlignment(20);
		list.appendItem(text);
		// This registration must be paired with dispose, which removes the listener.
		World.getInstance().addListener(this);
		setItem(item);
	}

	public final void layoutSelf() {
		super.layoutSelf();
		titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());
		// The old list is removed before the new one is added, so only one remains. Its first item
		// must be the label, because refreshTitle casts getItem(0).
		removeComponent(list);
		list = new ScrollableList(Messages.descriptionLabel, 1);
		list.disableNavigation();
		list.setPosition(0, (getHeight() + 64) / 2 + 2);
		list.setSize(getWidth(), getHeight() - ComponentCanvas.getBottomHeight()
				- list.getTop());
		addComponent(list);
		ImageLabel text = new ImageLabel(null, null);
		text.setTextColor(UiConstants.colorBackground);
		text.setWidth(list.getWidth());
		text.setAlignment(20);
		list.appendItem(text);
		setItem(item);
		repaint();
	}

	private void setItem(StoredResource item) {
		this.item = item;
		refreshTitle();
		focusOn(list);
	}

	public final void onMessage(UpdateEvent e) {
		// The text is refreshed only for type 51 events whose long value equals this item's size.
		if (e.isType(51) && e.getLong() == item.getSize())
			refreshTitle();
	}

	private void refreshTitle() {
		ImageLabel text = (ImageLabel) list.getItem(0);
		text
				.setText(item.getSize() != 0L ? ImageCache
						.getText(item.getSize())
						: Messages.noDetailsMessage);
		text.updatePreferredHeight();
		repaint();
	}

	public final void dispose() {
		World.getInstance().removeListener(this);
		super.dispose();
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		// The header, icon and units box are drawn only when the panel is at rest, not while it
		// slides.
		if (isAtRest()) {
			int labelY = (getHeight() - 64) / 2;
			UiConstants.fontMedium.withColor(UiConstants.colorBackground)
					.drawStringAt(graphics, item.getName(), getWidth() / 2,
							labelY - 2, 33);
			graphics.drawImage(ImageCache.getImageByKey(item.getKind()),
					getWidth() / 2, getHeight() / 2, 3);
			String qtyString = String.valueOf(item.getFlags());
			BitmapFont qtyFont = BitmapFont.getFont(UiConstants.fontFace,
					UiConstants.fontSize);
			// The box is square: the text width plus 4, or the font height if that is larger; e.g.
			// width 6 and height 12 give 12.
			int qtyBoxSize = Math.max(qtyFont.stringWidth(qtyString) + 4,
					qtyFont.getHeight());
			// The centre point halfway between the band's right edge and the screen's right edge;
			// e.g. width 240 gives (240+152)/2=196.
			int rightThird = (getWidth() + (getWidth() + 64) / 2) / 2;
			int qtyBoxTop = (getHeight() - qtyBoxSize) / 2;
			UiConstants.fontMedium.withColor(UiConstants.colorBackground)
					.drawStringAt(graphics, Messages.unitsLabel, rightThird,
							qtyBoxTop, 33);
			graphics.setColor(UiConstants.colorBackground);
			graphics.fillRect(rightThird - qtyBoxSize / 2, qtyBoxTop,
					qtyBoxSize, qtyBoxSize);
			qtyFont.drawStringAt(graphics, qtyString, rightThird, qtyBoxTop
					+ qtyBoxSize / 2, 1);
		}
	}
}
