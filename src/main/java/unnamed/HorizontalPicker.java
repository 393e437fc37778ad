/*
 * A horizontal picker that shows equally wide cells, each holding an image or a label, with the
 * selected cell boxed and arrows beside it. The items, images and labels vectors grow together, so
 * index i names the same entry in each. An images entry is either an Image or an Integer id that
 * loadImage resolves through ImageCache. Left/right keys and pointer moves change the selection,
 * and drags only pan. Every selection change recomputes scrollOffset, tells the listener and
 * repaints.
 */
package unnamed;

import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HorizontalPicker extends Widget implements PocketListener, KeyHandler, PointerListener, Indexed, Runnable {
	private ObjectVector items;
	/**
	 * Holds an Image, an Integer id that has not been loaded yet, or null for an image-only item
	 * added without one.
	 */
	private ObjectVector images;
	private ObjectVector labels;
	private ItemStateListener listener;
	private int selectedIndex = 0;
	// the horizontal pixel offset of the left edge of the selected item (at index = selectedIndex)
	private int scrollOffset = 0;
	private int backgroundColor = 0;
	/**
	 * The widest image or label so far. Each cell is this wide, followed by a 5 px gap.
	 */
	private int itemWidth = 0;
	/**
	 * The arrow key whose triangle is drawn highlighted, or -1. run() clears it after the key is
	 * released.
	 */
	private int pressedKey = -1;
	private BitmapFont font = UiConstants.fontSmall.withColor(UiConstants.colorLabel);
	
	private ScrollIndicator indicator;
	// the x-coordinate of the previous pointer event, used for panning; -1 before the first one
	private int lastPointerX = -1;
	
	public HorizontalPicker(int capacity, ItemStateListener listener) {
		items = new ObjectVector(capacity, true);
		images = new ObjectVector(capacity, true);
		labels = new ObjectVector(capacity, true);
		
		this.listener = listener;
		indicator = new ScrollIndicator(this);
		indicator.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
		
		setFocusable(true);
	}
	
	private void notifySelection() {
		if (listener != null)
			listener.itemStateChanged(this);
	}
	
	public final synchronized void addImageItem(Image image) {
		items.add(null);
		images.add(image);
		labels.add(null);
		
		if (image != null && image.getWidth() > itemWidth)
			itemWidth = image.getWidth();
		
		// Each add selects the newly added last item. This re-lays out the cells, notifies the
		// listener and repaints.
		setSelectedIndex(items.size() - 1);
	}
	
	public final synchronized void addItem(Object item, int id, String label) {
		items.add(item);
		images.add(new Integer(id));
		labels.add(label);
		
		Image image = loadImage(items.size() - 1);
		if (image.getWidth() > itemWidth)
			itemWidth = image.getWidth();
		
		if (label != null && font.stringWidth(label) > itemWidth)
			itemWidth = font.stringWidth(label);
		
		setSelectedIndex(items.size() - 1);
	}
	
	/**
	 * Rebuilt from zero. loadImage may swap ids for real images along the way, so the result can
	 * grow as images arrive.
	 */
	private synchronized void recomputeItemWidth() {
		itemWidth = 0;
		
		for (int i = 0; i < images.size(); i++) {
			Image image = loadImage(i);
			if (image != null && image.getWidth() > itemWidth)
				itemWidth = image.getWidth();
		}
		
		for (int i = 0; i < labels.size(); i++) {
			String label = (String) labels.elementAt(i);
			if (label != null && font.stringWidth(label) > itemWidth)
				itemWidth = font.stringWidth(label);
		}
		
		layoutItems();
	}
	
	private synchronized void layoutItems() {
		if (items.size() > 0) {
			// Full strip width. For example, 3 cells of 40 px give 3*40 + 2*5 = 130.
			int totalWidth = items.size() * itemWidth + (items.size() - 1) * 5;
			
			if (totalWidth <= getWidth()) {
				// if the whole contents fit in the widget width, center them
				scrollOffset = (getWidth() - totalWidth) / 2 + selectedIndex * (itemWidth + 5);
			} else {
				// The selected cell is centred, for example (176-40)/2 = 68. The offset is then
				// clamped so the first cell never starts right of 0 and the last never ends left
				// of the right edge. With 10 cells and index 0, 68 > 0 gives offset 0. With index
				// 9, 68 + 40 < 176 gives offset 176 - 40 = 136.
				scrollOffset = (getWidth() - itemWidth) / 2;
				// scroll behavior at the two ends of the list
				if (scrollOffset - selectedIndex * (itemWidth + 5) > 0)
					scrollOffset = selectedIndex * (itemWidth + 5);
				else if (scrollOffset + itemWidth + (items.size() - 1 - selectedIndex) * (itemWidth + 5) < getWidth())
					scrollOffset = getWidth() - (items.size() - 1 - selectedIndex) * (itemWidth + 5) - itemWidth;
			}
		} else
			scrollOffset = 0;
	}
	
	/**
	 * No bounds check is made here. keyPressed and pointerMoved check the index before calling,
	 * and the add methods pass the last index.
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		
		layoutItems();
		
		notifySelection();
		repaint();
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * The id is looked up with this widget passed along. It is replaced in the vector only when
	 * the result is not a placeholder, so a placeholder is looked up again on the next call.
	 */
	private Image loadImage(int index) {
		Object image = images.elementAt(index);
		
		if (image instanceof Integer) {
			image = ImageCache.getImageOrRequest(((Integer) image).intValue(), this);
			
			// don't cache placeholders
			if (!ImageCache.isPlaceholder((Image) image))
				images.set(index, image);
		}
		
		return (Image) image;
	}
	
	public final synchronized void fitHeight() {
		int imageHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			Image image = loadImage(i);
			if (image != null && image.getHeight() > imageHeight)
				imageHeight = image.getHeight();
		}
		
		// Height is the tallest image or the font height, whichever is larger, plus the indicator
		// height and 6 px. The 6 px matches the 3 px inset the selection box keeps at the top and
		// bottom.
		setHeight(Math.max(imageHeight, font.getHeight()) + indicator.getHeight() + 6);
	}
	
	protected final void onSizeChanged() {
		// The indicator is anchored at its bottom, so placing it at height - 3 keeps it 3 px above
		// the widget's bottom edge.
		indicator.setY(getHeight() - 3);
		indicator.setWidth(getWidth());
		layoutItems();
		super.onSizeChanged();
	}
	
	public final boolean canScrollBack() {
		// True while the first cell's left edge, scrollOffset - selectedIndex * slot, lies left of
		// 0.
		return scrollOffset - selectedIndex * (itemWidth + 5) < 0;
	}
	
	public final boolean canScrollForward() {
		// True while the last cell's right edge lies past the widget width. The size check returns
		// false for an empty picker.
		return items.size() != 0 && scrollOffset + itemWidth
			+ (items.size() - 1 - selectedIndex) * (itemWidth + 5) > getWidth();
	}
	
	public final int getContentSize() {
		return items.size() > 0 ? items.size() * itemWidth + (items.size() - 1)
			* 5 : 0;
	}
	
	public final int getScrollOffset() {
		// How far the first cell sits left of 0. A first cell at x = -90 gives 90.
		return -(scrollOffset - selectedIndex * (itemWidth + 5));
	}
	
	public final void onShow() {
		super.onShow();
		
		// Showing and hiding also notify the listener, not only selection changes.
		notifySelection();
		repaint();
	}
	
	public final void onHide() {
		super.onHide();
		
		notifySelection();
		repaint();
	}
	
	/**
	 * A left or right step is made only when a neighbour exists, and the key is remembered for the
	 * arrow highlight. All three keys are reported as handled even at the ends.
	 */
	public final boolean keyPressed(int key, int repeatCount) {
		switch (key) {
			case Canvas.LEFT:
				if (selectedIndex > 0) {
					pressedKey = key;
					setSelectedIndex(selectedIndex - 1);
				}
				return true;
			case Canvas.RIGHT:
				if (selectedIndex < items.size() - 1) {
					pressedKey = key;
					setSelectedIndex(selectedIndex + 1);
				}
				return true;
			case Canvas.FIRE:
				if (items.size() > 0)
					;
				return true;
			default:
				return false;
		}
	}
	
	public final boolean keyReleased(int key, int repeatCount) {
		if (key != Canvas.LEFT && key != Canvas.RIGHT)
			return false;
		
		// The highlight is cleared later on the display thread through callSerially, which runs
		// run().
		MainCanvas.getDisplay().callSerially(this);
		return true;
	}
	
	public final boolean keyRepeated(int key, int repeatCount) {
		// Repeats act as presses, so a held key keeps stepping.
		return keyPressed(key, repeatCount);
	}
	
	public final boolean pointerMoved(int x, int y) {
		lastPointerX = x;
		
		if (items.size() > 0) {
			// Converts to widget coordinates. The step count is the ceiling of the distance over
			// one slot. With offset 68, width 40 and x = 30, (68-30)/45 = 0.84 gives 1 step back,
			// onto the cell spanning 23..63. Steps that would leave the list are ignored.
			x -= getLeft();
			
			if (x < scrollOffset) {
				int idx = (int) Math.ceil((float) (scrollOffset - x)
					/ (itemWidth + 5));
				if (selectedIndex - idx >= 0)
					setSelectedIndex(selectedIndex - idx);
			} else if (x > scrollOffset + itemWidth) {
				int idx = (int) Math.ceil((float) (x - (scrollOffset + itemWidth))
					/ (itemWidth + 5));
				if (selectedIndex + idx < items.size())
					setSelectedIndex(selectedIndex + idx);
			}
		}
		
		return true;
	}
	
	public final boolean pointerPressed(int x, int y) {
		// Stores the drag start. The call then clears any arrow highlight and returns false when
		// no arrow key is held.
		lastPointerX = x;
		
		return keyReleased(pressedKey, 0);
	}
	
	public final boolean pointerDragged(int x, int y) {
		// A drag pans only the offset, and the selection stays the same. Panning right stops where
		// the first cell reaches x = 0, and panning left stops where the last cell's right edge
		// meets the widget edge.
		if (lastPointerX != -1 && items.size() > 0) {
			if (x > lastPointerX && canScrollBack()) {
				scrollOffset = Math.min(scrollOffset + (x - lastPointerX),
					selectedIndex * (itemWidth + 5));
				repaint();
			} else if (x < lastPointerX && canScrollForward()) {
				scrollOffset = Math.max(scrollOffset - (lastPointerX - x),
					getWidth() - (items.size() - 1 - selectedIndex)
					* (itemWidth + 5) - itemWidth);
				repaint();
			}
		}
		
		// Updated after every drag event, so each step uses only the movement since the previous
		// event.
		lastPointerX = x;
		return true;
	}
	
	public final void onMessage(UpdateEvent event) {
		// An update of type 50 rebuilds the cell width from all entries, then repaints.
		if (event.isType(50)) {				
			recomputeItemWidth();
			
			repaint();
		}
	}
	
	public final void setBackgroundColor(int backgroundColor) {
		if (backgroundColor != this.backgroundColor) {
			this.backgroundColor = backgroundColor;
			repaint();
		}
	}
	
	public final void run() {
		pressedKey = -1;
		repaint();
	}
	
	protected final void repaint() {
		if (backgroundColor != 0)
			setFocus(this);
		else
			super.repaint();
	}
	
	public final void paint(Graphics g) {
		if (backgroundColor != 0) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		
		if (items.size() > 0) {
			if (isCurrent() && getContainer().isVisible()) {
				g.setColor(UiConstants.colorSelection);
				
				// The box reaches 5 px beyond each side of the selected cell and keeps a 3 px
				// inset at the top and bottom.
				g.fillRect(scrollOffset - 5, 3, itemWidth + 10, getHeight() - 6);
			}
			
			// Drawing starts at the first cell's left edge. Cells that lie wholly left of 0 are
			// skipped, and the loop stops at the first cell that starts past the right edge.
			int x = scrollOffset - selectedIndex * (itemWidth + 5);
			int y = 0;
			
			for (int i = 0; i < items.size(); i++) {
				if (x + itemWidth > 0) {
					if (x >= getWidth())
						break;
					
					Image image = loadImage(i);
					String label = (String) labels.elementAt(i);
					
					if (image != null) {
						// Images and labels are centred vertically in the space above the
						// indicator.
						y = (getHeight() - indicator.getHeight() - image.getHeight()
							) / 2;
						
						g.drawImage(image, x, y,
							Graphics.TOP | Graphics.LEFT);
					} else if (label != null) {
						y = (getHeight() - indicator.getHeight() - font.getHeight()
							) / 2;
						
						font.drawStringAt(g, label, x, y,
							Graphics.TOP | Graphics.LEFT);
					} else {
						y = 0;
					}
					
					// StoredResource items get a square badge at the top-left showing their
					// getFlags value. Destroyed Actor items get an overlay image.
					if (items.elementAt(i) instanceof StoredResource) {
						String flags = String.valueOf(((StoredResource) items.elementAt(i)).getFlags());
						
						BitmapFont fontFill = BitmapFont.getFont(UiConstants.fontFace, UiConstants.colorFill);
						// The badge is a square whose side is the larger of the text width and the
						// font height.
						int labelSize = Math.max(fontFill.stringWidth(flags), fontFill.getHeight());
						
						g.setColor(UiConstants.colorBackground);
						g.fillRect(x, 0, labelSize, labelSize);
												
						fontFill.drawStringAt(g, flags, x + labelSize / 2, labelSize / 2, Graphics.VCENTER | Graphics.HCENTER);
					} else if (items.elementAt(i) instanceof Actor && ((Actor) items.elementAt(i)).isDestroyed())
						g.drawImage(ImageCache.loadImage("/eyeBig.png"), x, y, Graphics.TOP | Graphics.LEFT);
				}
				
				x += itemWidth + 5;
			}
			
			// The indicator paints in its own coordinates, so the origin is shifted to it and then
			// shifted back.
			g.translate(indicator.getLeft(), indicator.getTop());
			indicator.paint(g);
			g.translate(-indicator.getLeft(), -indicator.getTop());
			
			if (isCurrent() && getContainer().isVisible()) {
				// An arrow is drawn only on a side that has a neighbour. The arrow of the
				// remembered key uses colorArrow.
				if (selectedIndex > 0) {
					g.setColor(pressedKey == Canvas.LEFT ? UiConstants.colorArrow : 0xffffffff);
					x = scrollOffset - 2;
					y = getHeight() / 2;
					g.fillTriangle(x - 10, y, x, y - 10, x, y + 10);
				}
				
				if (selectedIndex < items.size() - 1) {
					g.setColor(pressedKey == Canvas.RIGHT ? UiConstants.colorArrow : 0xffffffff);
					x = scrollOffset + itemWidth + 2;
					y = getHeight() / 2;
					g.fillTriangle(x + 10, y, x, y - 10, x, y + 10);
				}
			}
		}
	}
}
