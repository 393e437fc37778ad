package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import com.talrovel.client.gui.Widget;

/**
 * A screen to accept or reject Resources initiated by another Player.
 * 
 * 
 */
public final class PairListScreen extends PopupMenu implements ButtonListener, ItemStateListener {
	/**
	 * The remote Player whose Resources are being offered.
	 */
	private Player item;

	/**
	 * The id of the trade offer shown.
	 */
	private long offerId;

	/**
	 * A scrolling list of local Resources.
	 */
	private HorizontalPicker leftList;

	/**
	 * A scrolling list of remote Resources.
	 */
	private HorizontalPicker rightList;

	/**
	 * The accept command.
	 */
	private MenuItem acceptCommand;

	/**
	 * The command to view remote Player's items in detail.
	 */
	private MenuItem detailsCommand;

	/**
	 * The reject command.
	 */
	private MenuItem rejectCommand;

	/**
	 * The index of local items to diplay.
	 */
	private ObjectVector leftIds;

	/**
	 * The index of remote items to show.
	 */
	private ObjectVector rightIds;
	
	private ImageLabel label;

	/**
	 * The label of the items offered, above the requested items' label.
	 */
	private ImageLabel offeredLabel;

	/**
	 * Construct a BaseScreen with the given parent.
	 * @param item The remote Player whose items are being offered.
	 * @param offerId The id of the trade offer shown.
	 * @param left The list of ResourceIds offered to the user.
	 * @param right The list of ResourceIds being requested.
	 */
	public PairListScreen(BaseScreen parent, Player item, ObjectVector left,
			ObjectVector right, long offerId) {
		super(parent, Messages.tradeUpper);

		this.item = item;
		this.offerId = offerId;
		this.leftIds = left;
		this.rightIds = right;
		layoutLists();

		acceptCommand = new MenuItem(null, Messages.acceptLabel, this, 2);
		addItem(acceptCommand);
		detailsCommand = new MenuItem(null, Messages.counterOfferLabel, this, 1);
		addItem(detailsCommand);
		rejectCommand = new MenuItem(null, Messages.refuseLabel, this, 0);
		addItem(rejectCommand);
	}

	/**
	 * Creates and lays out the two scrolling lists in this screen, using the current dimensions.
	 */
	private void layoutLists() {
		setSize(screen.getWidth(), screen.getHeight());
		int h = 54;
		
		// The sort order is read from the cache under key 12, with 2 as the default text; the
		// text must parse as a byte or parseByte throws.
		byte sortOrder = Byte.parseByte(RecordCache.getString(12L, "2"));
		// One scratch vector serves both lists; it is cleared between them, so records never mix.
		ObjectVector tempRecords = new ObjectVector(Math.max(leftIds.size(), rightIds.size()));
		for (Enumeration e = leftIds.elements(); e.hasMoreElements();) {
			Long l = (Long) e.nextElement();
			tempRecords.add(Entity.timeSource.getEntityById(l.longValue()));
		}
		CursorLine.sortIfNeeded(tempRecords, sortOrder);
		leftList = new HorizontalPicker(tempRecords.size(), this);
		leftList.setBackgroundColor(UiConstants.colorFill);
		for (int i = 0; i < tempRecords.size(); i++) {
			Record r = (Record) tempRecords.elementAt(i);
			leftList.addItem(r, r.getKind(), r.getName());
		}
		leftList.setWidth(getWidth());
		if (!tempRecords.isEmpty()) {
			leftList.fitHeight();
		} else {
			// An empty list cannot fit its height, so it gets a fixed 54 pixels.
			leftList.setHeight(h);
		}
		leftList.setPosition(0, ComponentCanvas.getTitleHeight());
		addComponent(leftList);
		tempRecords.clear();
		for (Enumeration e = rightIds.elements(); e.hasMoreElements();) {
			Long l = (Long) e.nextElement();
			tempRecords.add(Entity.timeSource.getEntityById(l.longValue()));
		}
		CursorLine.sortIfNeeded(tempRecords, sortOrder);
		rightList = new HorizontalPicker(tempRecords.size(), this);
		rightList.setBackgroundColor(UiConstants.colorFill);
		for (int i = 0; i < tempRecords.size(); i++) {
			Record r = (Record) tempRecords.elementAt(i);
			rightList.addItem(r, r.getKind(), r.getName());
		}
		rightList.setWidth(getWidth());
		if (!tempRecords.isEmpty()) {
			rightList.fitHeight();
		} else {
			rightList.setHeight(h);
		}
		// The right list is anchored at its bottom to the top of the bottom bar.
		rightList.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight());
		rightList.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
		addComponent(rightList);
		
		label = offeredLabel = new ImageLabel(item.getKind(), Messages.formatPlaceholder(Messages.itemsOfferedByMessage, item.getName()));
		label.setTextColor(UiConstants.colorBackground);
		label.setPosition(0, leftList.getBottom());
		label.setPadding(5);
		// Both label shapes are sized from the first label's image
		short imageHeight = (short) label.getImage().getHeight();
		short imageWidth = (short) label.getImage().getWidth();
		// Polygon of a full-width band whose right part is cut at two thirds of the image height,
		// stepping down beside the image.
		label.setPolygon(new short[] {0, 0, (short) getWidth(), 0, (short) getWidth(), (short) ((imageHeight * 2) / 3), (short) (imageWidth + imageHeight / 3), (short) ((imageHeight * 2) / 3), imageWidth, imageHeight, 0, imageHeight}, true, 10, UiConstants.colorFill);
		label.setAlignment(Graphics.TOP | Graphics.LEFT);
		label.setWidth(getWidth());
        label.updatePreferredHeight();
		addComponent(label);
		
		World.getInstance();
		label = new ImageLabel(World.getLocalPlayer().getKind(), Messages.itemsRequestedByYouLabel);
		label.setImageRight();
		label.setTextColor(UiConstants.colorBackground);
		label.setPosition(0, rightList.getTop());
		label.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
		label.setPadding(5);
		label.setPolygonWithShadow(new short[] {0, (short) (imageHeight / 3), (short) (getWidth() - imageWidth - imageHeight / 3), (short) (imageHeight / 3), (short) (getWidth() - imageWidth), 0, 
				(short) getWidth(), 0, (short) getWidth(), imageHeight, 0, imageHeight}, UiConstants.colorFill);
		label.setAlignment(Graphics.BOTTOM | Graphics.RIGHT);
		label.setWidth(getWidth());
        label.updatePreferredHeight();
		addComponent(label);

		focusOn(leftList);
	}

	/*
	 * Implement superclass layout method. This class recreates the two scrolling lists to account for size change.
	 */
	public final void layoutSelf() {
		// Layout rebuilds both lists and labels from scratch at the new size.
		super.layoutSelf();
		titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());
		// The old lists and labels are removed before layoutLists adds new components.
		removeComponent(leftList);
		removeComponent(rightList);
		removeComponent(offeredLabel);
		removeComponent(label);
		layoutLists();
	}

	protected final long getOfferId() {
		return offerId;
	}
	
	public final void itemStateChanged(Widget item) {
		repaint();
	}

	/*
	 * Handle button commands.
	 */
	public final void onButtonPressed(MenuItem item) {
		if (item == acceptCommand) {
			World.getInstance();
			// Accept and reject both report the session id; the boolean carries the answer.
			Player.answerTrade(offerId, true);
			closeSelf();
			return;
		}
		if (item == rejectCommand) {
			World.getInstance();
			Player.answerTrade(offerId, false);
			closeSelf();
			return;
		}
		if (item == detailsCommand) {
			// The browser screen is created and hidden before this popup closes.
			new ItemBrowserScreen(this, getScreen(), this.item).show();
			closeSelf();
			return;
		}
	}

	public final void paint(Graphics g) {
		// Paint the background
		g.setColor(UiConstants.colorFill);
		// The background is filled before super paints the children over it.
		g.fillRect(0, 0, getWidth(), getHeight());
		
		super.paint(g);
	}
}
