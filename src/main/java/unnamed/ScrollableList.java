/*
 * Stacks child widgets vertically at absolute coordinates, scrolls them by shifting their y
 * values, keeps one focused child and passes key and pointer events to it first. insertItem and
 * deleteItem open and close gaps with shiftItemsY, and relayout then stores the content span in
 * bounds[3]. Scroll checks compare the first item's top with bounds[1] and the last item's bottom
 * with getBottom(). setFocus runs the hide/show callbacks, scrolls the new item into view through
 * scrollToFocus and notifies the ItemStateListener. Menu items gathered in listeners are handed to
 * the container on show and taken back on hide. Insert, delete, focus and shift methods lock the
 * list, while paint locks the items vector.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends com.talrovel.client.gui.Widget implements KeyHandler, PointerListener, com.talrovel.client.gui.Container, Bounded {

	private String label;
	private BitmapFont font = UiConstants.fontSmall.withColor(UiConstants.colorFill);
	/**
	 * Placed at x = list width and y = label height, both relative to the list; its height is the
	 * viewport height.
	 */
	private ScrollIndicator scrollBar;
	/**
	 * Zero skips the background fill in paint; an alpha byte of 255 makes repaint go through the
	 * container's setFocus instead of super.repaint.
	 */
	private int backgroundColor = 0;
	// [0] = content left, [1] = content top (below the label), [3] = total height of all items
	private int[] bounds = new int[4];
	/**
	 * Item that receives keys first and is painted last with the highlight; null when no item has
	 * focus.
	 */
	private com.talrovel.client.gui.Widget focused = null;
	/**
	 * When false, up and down keys scroll by up to 15 pixels instead of moving focus, pointer
	 * events are not forwarded, and no highlight is drawn. No method here sets it back to true.
	 */
	private boolean navigable = true;
	/**
	 * Widgets in display order; each one's top equals the previous one's bottom, in absolute
	 * coordinates.
	 */
	private ObjectVector items;
	private ItemStateListener listener;
	/**
	 * Y of the last pointer event; -1 means no earlier position, so the first drag only records y.
	 */
	private int lastPointerPos = -1;
	/**
	 * Menu items registered through addItem or showPanel, passed to the container in onShow and
	 * withdrawn in onHide.
	 */
	private ObjectVector listeners = new ObjectVector(4);

	public ScrollableList() {
		this(10);
	}

	/**
	 * bounds[1] stays 0 here until onSizeChanged or a position change runs updateBounds.
	 */
	public ScrollableList(int initialCapacity) {
		items = new ObjectVector(initialCapacity);
		scrollBar = new ScrollIndicator(this);
		scrollBar.setAnchor(24);
		setFocusable(true);
	}

	public ScrollableList(String label, int initialCapacity) {
		this.label = label;
		items = new ObjectVector(initialCapacity);
		scrollBar = new ScrollIndicator(this);
		scrollBar.setAnchor(24);
		updateBounds();
		setFocusable(true);
	}

	public final void ensureCapacity(int minCapacity) {
		items.ensureCapacity(minCapacity);
	}

	public final int capacity() {
		return items.capacity();
	}

	public final int size() {
		return items.size();
	}

	public final boolean isEmpty() {
		return items.isEmpty();
	}

	public final Enumeration elements() {
		return items.elements();
	}

	/**
	 * Moving the list moves every item by the same delta, so the scroll offset is kept.
	 */
	protected final void onPositionChanged() {
		super.onPositionChanged();
		realignItems();
	}

	/**
	 * With a label, content starts font height + 5 below the list top. Example: top 40, font
	 * height 12 gives bounds[1] = 57 and a scroll bar y of 17.
	 */
	private void updateBounds() {
		bounds[1] = label != null ? getTop() + font.getHeight() + 5 : getTop();
		scrollBar.setY(bounds[1] - getTop());
	}

	public final void onSizeChanged() {
		super.onSizeChanged();
		scrollBar.setX(getWidth());
		scrollBar.setHeight(getViewportHeight());
		updateBounds();
	}

	public final void disableNavigation() {
		navigable = false;
	}

	private int getLabelHeight() {
		return label != null ? font.getHeight() + 5 : 0;
	}

	/**
	 * Example: height 100 with a 17-pixel label strip leaves an 83-pixel viewport.
	 */
	private int getViewportHeight() {
		return getHeight() - (bounds[1] - getTop());
	}

	/**
	 * Clamped at 0 when the scroll bar is wider than the list.
	 */
	public final int getScrollBarX() {
		return Math.max(getWidth() - scrollBar.getWidth(), 0);
	}

	/**
	 * True when content has been scrolled up, so the first item starts above the content top.
	 */
	public final boolean canScrollBack() {
		if (items.isEmpty()) {
			return false;
		} else if (((com.talrovel.client.gui.Widget)items.firstElement()).getTop() < bounds[1]) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean canScrollForward() {
		if (items.isEmpty()) {
			return false;
		} else if (((com.talrovel.client.gui.Widget )items.lastElement()).getBottom() > getBottom()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: content top 57 and a first item top of 27 give an offset of 30.
	 */
	public final int getScrollOffset() {
		if (!items.isEmpty()) {
			return bounds[1] - ((com.talrovel.client.gui.Widget )items.firstElement()).getTop();
		}
		else {
			return 0;
		}
	}

	/**
	 * Span from the first item's top to the last item's bottom, refreshed by relayout after
	 * insert, delete and clear.
	 */
	public final int getContentSize() {
		return bounds[3];
	}

	// key code 1 moves up, 6 moves down
	public final boolean keyPressed(int keyCode, int repeatCount) {
		boolean handled;
		
		com.talrovel.client.gui.Widget focusedItem;
		if (this.navigable) {
			// The focused item gets the key first; the list handles up (1) and down (6) only if
			// that item is not a KeyHandler or returns false.
			if (!((focusedItem = this.focused) instanceof KeyHandler) || !(handled = ((KeyHandler)focusedItem).keyPressed(keyCode, repeatCount))) {
				if (keyCode != 1 && keyCode != 6) {
					handled = false;
				}
				else if (!this.items.isEmpty()) {
					handled = this.moveFocus(keyCode);
				}
				else {
					handled = false;
				}
			}
		}
		else if (keyCode == 1) {
			if (canScrollBack()) {
				com.talrovel.client.gui.Widget first = (com.talrovel.client.gui.Widget)this.items.firstElement();
				// Example: first top 50 and content top 57 shift every item down only 7, not 15.
				this.shiftItemsY(0, Math.min(bounds[1] - first.getTop(), 15));
				this.repaint();
				handled = true;
			}
			else {
				handled = false;
			}
		}
		else if (keyCode == 6) {
			if (canScrollForward()) {
				// Negative shift moves content up, by at most the distance the last item hangs
				// below the list bottom.
				this.shiftItemsY(0, -Math.min(((com.talrovel.client.gui.Widget)this.items.lastElement()).getBottom() - this.getBottom(), 15));
				this.repaint();
				handled = true;
			}
			else {
				handled = false;
			}
		}
		else {
			handled = false;
		}

		return handled;
	}
	
	/**
	 * Always returns true, whether or not the focused item takes the release.
	 */
	public final boolean keyReleased(int keyCode, int repeatCount) {
		boolean handled;
		
		com.talrovel.client.gui.Widget focusedItem;
		if (!((focusedItem = this.focused) instanceof KeyHandler) || !(handled = ((KeyHandler)focusedItem).keyReleased(keyCode, repeatCount))) {
			handled = true;
		}
		
		return handled;
	}

	/**
	 * Held keys repeat the press, so holding up or down keeps scrolling or moving focus.
	 */
	public final boolean keyRepeated(int keyCode, int repeatCount) {
		return this.keyPressed(keyCode, repeatCount);
	}

	/**
	 * An item that still reaches past the viewport edge in the key's direction is scrolled 15
	 * pixels and keeps focus. Only then does focus move to the neighbouring item. Returns false
	 * with no focus or at either end of the list, so the caller can pass the key on.
	 */
	private synchronized boolean moveFocus(int keyCode) {
		com.talrovel.client.gui.Widget neighbor = null;
		if (this.focused != null && this.tryScrollToFocus(keyCode, this.focused)) {
			this.repaint();
			return true;
		}
		
		int indexOf;
		if (this.focused != null) {
			if (keyCode == 1) {
				
				if ((indexOf = this.items.indexOf(this.focused)) > 0) {
					neighbor = ((com.talrovel.client.gui.Widget)this.items.elementAt(indexOf - 1));
				}
			}
			else if (keyCode == 6
				&& (indexOf = this.items.indexOf(this.focused)) < this.items.size() - 1) {
				neighbor = ((com.talrovel.client.gui.Widget)this.items.elementAt(indexOf + 1));
			}
		}
		
		if (neighbor != null) {
			this.setFocus(neighbor, keyCode);
			this.repaint();
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Never scrolls when all content fits in the viewport. Example: for key 1 with the item top at
	 * 40 and the content top at 57, the first item at 30 shifts everything down min(27, 15) = 15.
	 */
	private synchronized boolean tryScrollToFocus(int keyCode, com.talrovel.client.gui.Widget item) {
		if (this.bounds[3] <= this.getViewportHeight()) {
			return false;
		} else {
			switch (keyCode) {
				case 1: {
					if (item.getTop() >= this.bounds[1]) {
						return false;
					}

					com.talrovel.client.gui.Widget first = (com.talrovel.client.gui.Widget)this.items.firstElement();
					this.shiftItemsY(0, Math.min(this.bounds[1] - first.getTop(), 15));
					return true;
				}
				case 6: {
					if (item.getBottom() <= this.getBottom()) {
						return false;
					}
					this.shiftItemsY(0, -Math.min(((com.talrovel.client.gui.Widget)this.items.lastElement()).getBottom() - this.getBottom(), 15));
					return true;
				}
				default: {
					return false;
				}
			}
		}
	}

	/**
	 * When content fits, it snaps the first item back to the content top. Otherwise an item not
	 * fully visible is aligned: moving down (6) puts its bottom at the list bottom, other keys put
	 * its top at the content top. For an item taller than the viewport this is reversed, so the
	 * edge the focus came from is shown. Example: list bottom 140 and item bottom 170 with key 6
	 * gives delta -30.
	 */
	private synchronized boolean scrollToFocus(int keyCode, com.talrovel.client.gui.Widget item) {
		if (this.bounds[3] <= this.getViewportHeight()) {
			int top;
			if (!this.items.isEmpty() && (top = ((com.talrovel.client.gui.Widget)this.items.firstElement()).getTop()) != this.bounds[1]) {
				this.shiftItemsY(0, this.bounds[1] - top);
				return true;
			}
			else {
				return false;
			}
		}
		else if (item.getTop() < this.bounds[1] || item.getBottom() > this.getBottom()) {
			int delta;
			if (item.getHeight() > this.getViewportHeight()) {
				if (keyCode != 6) {
					delta = this.getBottom() - item.getBottom();
				}
				else {
					delta = this.bounds[1] - item.getTop();
				}
			}
			else if (keyCode == 6) {
				delta = this.getBottom() - item.getBottom();
			}
			else {
				delta = this.bounds[1] - item.getTop();
			}

			com.talrovel.client.gui.Widget last;
			// Stops the last item from rising above the list bottom and leaving a blank area.
			if ((last = (com.talrovel.client.gui.Widget)this.items.lastElement()).getBottom() + delta < this.getBottom()) {
				delta = this.getBottom() - last.getBottom();
			}

			com.talrovel.client.gui.Widget first;
			// Applied after the bottom clamp, so keeping the first item at or above the content
			// top wins when the two conflict.
			if ((first = (com.talrovel.client.gui.Widget)this.items.firstElement()).getTop() + delta > this.bounds[1]) {
				delta = this.bounds[1] - first.getTop();
			}

			this.shiftItemsY(0, delta);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Only realignItems uses this, after the list's left edge changes.
	 */
	private synchronized void shiftItemsX(int dx) {
		for (int index = 0; index < items.size(); ++index) {
			com.talrovel.client.gui.Widget item;
			com.talrovel.client.gui.Widget widget = item = (com.talrovel.client.gui.Widget)this.items.elementAt(index);
			item.setX(item.getX() + dx);
		}
	}

	/**
	 * Moves items from fromIndex to the end. Insert and delete pass an index to open or close a
	 * gap; scrolling passes 0.
	 */
	private synchronized void shiftItemsY(int fromIndex, int dy) {
		for (int index = fromIndex; index < this.items.size(); ++index) {
			com.talrovel.client.gui.Widget item;
			com.talrovel.client.gui.Widget widget = item = (com.talrovel.client.gui.Widget)this.items.elementAt(index);
			item.setY(item.getY() + dy);
		}
	}

	/**
	 * Direction 6 means a non-focusable item hands focus downward; null clears focus, as clear
	 * relies on.
	 */
	public final void focusItem(com.talrovel.client.gui.Widget item) {
		setFocus(item, 6);
		repaint();
	}

	/**
	 * Does nothing if the item at index already has focus.
	 */
	public final synchronized void focusIndex(int index) {
		com.talrovel.client.gui.Widget item;
		if ((item = (com.talrovel.client.gui.Widget)this.items.elementAt(index)) != this.focused) {
			this.setFocus(item, 6);
			this.repaint();
		}
	}

	/**
	 * traverseOut picks which neighbour a non-focusable target hands focus to and which edge
	 * scrollToFocus aligns. A redirected call returns early, and the call it makes through
	 * focusNext or focusPrevious notifies the listener instead. Every other path, including
	 * clearing, ends by notifying the listener.
	 */
	private synchronized void setFocus(com.talrovel.client.gui.Widget newFocus, int traverseOut) {
		ScrollableList list = this;
		if (newFocus == null) {
			if (list.focused != null) {
				com.talrovel.client.gui.Widget previous = list.focused;
				list.focused = null;
				if (previous.isFocusable()) {
					previous.onHide();
				}
			}
		}
		else {
			if (!newFocus.isFocusable()) {
				if (traverseOut == 6) {
					this.focusNext(newFocus);
				}
				else {
					this.focusPrevious(newFocus);
				}
				
				return;
			}
			
			com.talrovel.client.gui.Widget previous = list.focused;
			list.focused = newFocus;
			if (previous != null && previous.isFocusable()) {
				previous.onHide();
			}
			
			if (list.focused.isFocusable()) {
				list.focused.onShow();
			}
			
			// The key direction picks which edge of the new item is aligned when it is out of
			// view.
			this.scrollToFocus(traverseOut, newFocus);
		}
		
		list = this;
		if (list.listener != null) {
			list.listener.itemStateChanged(list);
		}
	}

	/**
	 * A move inside the focused item is forwarded to it. Otherwise the first item whose vertical
	 * span holds y takes focus; only y is tested.
	 */
	public final synchronized boolean pointerMoved(int x, int y) {
		this.lastPointerPos = y;
		if (!this.items.isEmpty() && this.navigable) {
			com.talrovel.client.gui.Widget focusedItem;
			if ((focusedItem = this.focused) != null && focusedItem.contains(x, y)) {
				if (focusedItem instanceof PointerListener && ((PointerListener)focusedItem).pointerMoved(x, y)) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				for (int index = 0; index < this.items.size(); ++index) {
					com.talrovel.client.gui.Widget item;
					if ((item = (com.talrovel.client.gui.Widget)this.items.elementAt(index)).getTop() <= y && y <= item.getBottom()) {
						this.setFocus(item, 
							focusedItem != null && item.getTop() <= focusedItem.getTop() ? 1 : 6);
						this.repaint();
						return true;
					}
				}
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Only forwards the press; focus changes come from pointerMoved. The recorded y is the start
	 * point for pointerDragged.
	 */
	public final boolean pointerPressed(int x, int y) {
		this.lastPointerPos = y;
		com.talrovel.client.gui.Widget focusedItem;
		if (!this.items.isEmpty() && this.navigable && (focusedItem = this.focused) instanceof PointerListener && focusedItem.contains(x, y)) {
			return ((PointerListener)focusedItem).pointerPressed(x, y);
		}
		else {
			return false;
		}
	}

	/**
	 * The focused item gets the drag first. Otherwise the content scrolls by the pointer's travel,
	 * clamped to the content's ends. Example: last y 100 and new y 120 scroll down 20 when at
	 * least 20 pixels are hidden above. Always returns true.
	 */
	public final boolean pointerDragged(int x, int y) {
		if (!this.items.isEmpty()) {
			com.talrovel.client.gui.Widget focusedItem;
			if (this.navigable && (focusedItem = this.focused) instanceof PointerListener 
					&& focusedItem.contains(x, y)
				&& ((PointerListener)focusedItem).pointerDragged(x, y)) {
				this.lastPointerPos = y;
				return true;
			}

			// Without an earlier position there is no distance to scroll.
			if (this.lastPointerPos != -1) {
				int abs = Math.abs(y - this.lastPointerPos);
				if (y > this.lastPointerPos && this.canScrollBack()) {
					com.talrovel.client.gui.Widget first = (com.talrovel.client.gui.Widget)this.items.firstElement();
					this.shiftItemsY(0, Math.min(abs, this.bounds[1] - first.getTop()));
					this.repaint();
				} else if (y < this.lastPointerPos && this.canScrollForward()) {
					this.shiftItemsY(0, -Math.min(abs, ((com.talrovel.client.gui.Widget)this.items.lastElement()).getBottom() - this.getBottom()));
					this.repaint();
				}
			}
		}

		this.lastPointerPos = y;
		return true;
	}

	public final com.talrovel.client.gui.Widget getFocused() {
		return this.focused;
	}

	/**
	 * getContainer() must be non-null here, as it is dereferenced directly.
	 */
	public final void onShow() {
		super.onShow();
		if (this.focused != null && this.focused.isFocusable()) {
			this.focused.onShow();
		}

		this.getContainer().showPanel(this.listeners);
		this.repaint();
	}

	public final void onHide() {
		super.onHide();
		this.getContainer().hidePanel(this.listeners);
		if (this.focused != null && this.focused.isFocusable()) {
			this.focused.onHide();
		}

		this.repaint();
	}

	public final void updateItem(com.talrovel.client.gui.MenuItem menuItem) {
		this.getContainer().updateItem(menuItem);
	}

	/**
	 * Duplicates are skipped. The container hears of the item only while this list is current;
	 * otherwise it gets the item in the next onShow.
	 */
	public final void addItem(com.talrovel.client.gui.MenuItem menuItem) {
		if (!this.listeners.contains(menuItem)) {
			this.listeners.add(menuItem);
		}

		if (this.isCurrent()) {
			this.getContainer().addItem(menuItem);
		}
	}

	public final void showPanel(ObjectVector panels) {
		for (int index = 0; index < panels.size(); ++index) {
			com.talrovel.client.gui.MenuItem menuItem;
			if (!this.listeners.contains(menuItem = (com.talrovel.client.gui.MenuItem)panels.elementAt(index))) {
				this.listeners.add(menuItem);
			}
		}

		if (this.isCurrent()) {
			this.getContainer().showPanel(panels);
		}
	}

	/**
	 * Unlike addItem, it removes the item from the container whether or not the list is current.
	 */
	public final void removeItem(com.talrovel.client.gui.MenuItem menuItem) {
		this.getContainer().removeItem(menuItem);
		this.listeners.remove(menuItem);
	}

	public final void hidePanel(ObjectVector panels) {
		this.getContainer().hidePanel(panels);
		for (int index = 0; index < panels.size(); ++index) {
			this.listeners.remove(panels.elementAt(index));
		}
	}

	public final boolean isVisible() {
		return this.getContainer() != null && this.getContainer().isVisible();
	}

	public final boolean isShowing() {
		return this.getContainer() != null && this.getContainer().isShowing();
	}

	public final synchronized void appendItem(com.talrovel.client.gui.Widget item) {
		this.insertItem(this.items.size(), item);
	}

	/**
	 * Sets the item's container and x from its anchor. y is where the previous item ends, every
	 * later item shifts down by the new item's height, then the span is recomputed. Example:
	 * previous bottom 80 and height 20 place the item at 80 and move later items 20 down.
	 */
	public final synchronized void insertItem(int index, com.talrovel.client.gui.Widget item) {
		item.setContainer(this);
		// Anchor bit 4 aligns to the left edge, bit 8 to the right edge, and otherwise the x is
		// the list's middle.
		item.setX((item.getAnchor() & 4) == 4 ? this.getLeft() : (item.getAnchor() & 8) == 8 ? this.getRight() : this.getLeft() + this.getWidth() / 2);
		if (!this.items.isEmpty()) {
			// Index 0 takes the current first top, so an existing scroll offset is kept.
			if (index > 0) {
				item.setY(((com.talrovel.client.gui.Widget)this.items.elementAt(index - 1)).getBottom());
			}
			else {
				item.setY(((com.talrovel.client.gui.Widget)this.items.firstElement()).getTop());
			}
			
			// Shifting before insertAt keeps the new item itself from moving.
			this.shiftItemsY(index, item.getHeight());
			this.items.insertAt(index, item);
			this.relayout();
			if (this.focused != null) {
				// A focused item at or after the insertion point was pushed down, so it is
				// scrolled back into view.
				if (index <= this.items.indexOf(this.focused)) {
					this.scrollToFocus(6, this.focused);
				}
			}
			else if (item.isFocusable()) {
				this.setFocus(item, 6);
			}
		}
		else {
			item.setY(this.bounds[1]);
			this.items.insertAt(0, item);
			this.relayout();
			if (item.isFocusable()) {
				this.setFocus(item, 6);
			}
		}

		this.repaint();
	}

	/**
	 * Returns the item's former index, or -1 when it was not in the list; only an item whose
	 * container is this list is detached.
	 */
	public final synchronized int deleteItem(com.talrovel.client.gui.Widget item) {
		if (item.getContainer() == this) {
			item.setContainer((com.talrovel.client.gui.Container) null);
		}

		int indexOf;
		if ((indexOf = this.items.indexOf(item)) >= 0) {
			if (this.items.size() > 1) {
				if (indexOf < this.items.size() - 1) {
					// Example: item top 60 and next top 80 move every later item up 20, closing
					// the gap.
					this.shiftItemsY(indexOf + 1, -(((com.talrovel.client.gui.Widget)this.items.elementAt(indexOf + 1)).getTop() - item.getTop()));
				}

				int direction;
				com.talrovel.client.gui.Widget neighbor;
				// Rescroll upward when the removed item sat above the focus, since the focus moved
				// up.
				if (item != this.focused) {
					direction = 6;
					if (this.focused != null && indexOf < this.items.indexOf(this.focused)) {
						direction = 1;
					}
				}
				else {
					// Removing a focused last item moves focus to the item before; otherwise it
					// moves to the one after.
					if (this.items.elementAt(this.items.size() - 1) == this.focused) {
						direction = 1;
						neighbor = (com.talrovel.client.gui.Widget)this.items.elementAt(this.items.size() - 2);
					}
					else {
						direction = 6;
						neighbor = (com.talrovel.client.gui.Widget)this.items.elementAt(this.items.indexOf(this.focused) + 1);
					}
					
					this.setFocus(neighbor != item ? neighbor : null, direction);
				}
				
				// Removal comes after setFocus so that indexOf still finds the removed item while
				// the neighbour is chosen.
				this.items.remove(item);
				this.relayout();
				if (this.focused != null) {
					this.scrollToFocus(direction, this.focused);
				}
			}
			else {
				this.setFocus(null, 6);
				this.items.remove(item);
				this.relayout();
			}
			
			this.repaint();
		}

		return indexOf;
	}

	public final synchronized com.talrovel.client.gui.Widget getItem(int index) {
		return (com.talrovel.client.gui.Widget)this.items.elementAt(index);
	}

	public final int indexOfItem(com.talrovel.client.gui.Widget item) {
		return this.items.indexOf(item);
	}

	/**
	 * Clearing focus first runs the hide callback and notifies the listener before the items
	 * vanish.
	 */
	public final synchronized void clear() {
		this.focusItem(null);
		this.items.clear();
		this.relayout();
		this.repaint();
	}

	/**
	 * Relies on items being contiguous; an empty list gives 0.
	 */
	public final synchronized void relayout() {
		int total = 0;
		if (!this.items.isEmpty()) {
			total = ((com.talrovel.client.gui.Widget)this.items.lastElement()).getBottom() - ((com.talrovel.client.gui.Widget)this.items.firstElement()).getTop();
		}
		
		this.bounds[3] = total;
	}

	/**
	 * Shifts all items by the change in content origin. Example: moving the list from top 40 to 60
	 * shifts every item 20 down. bounds[0] starts at 0, so the first call shifts items by
	 * getLeft().
	 */
	private synchronized void realignItems() {
		int oldTop = this.bounds[1];
		this.updateBounds();
		int oldLeft = this.bounds[0];
		this.bounds[0] = this.getLeft();
		if (!this.items.isEmpty()) {
			if (this.bounds[0] != oldLeft) {
				this.shiftItemsX(this.bounds[0] - oldLeft);
			}

			if (this.bounds[1] != oldTop) {
				this.shiftItemsY(0, this.bounds[1] - oldTop);
			}
		}
	}

	public final void setListener(ItemStateListener listener) {
		this.listener = listener;
	}

	public final void setBackgroundColor(int backgroundColor) {
		if (backgroundColor != this.backgroundColor) {
			this.backgroundColor = backgroundColor;
			this.repaint();
		}
	}

	/**
	 * Without a container nothing is repainted.
	 */
	public final void repaint() {
		if (this.getContainer() != null) {
			if (this.backgroundColor >>> 24 != 255) {
				super.repaint();
			}
			else {
				this.getContainer().setFocus(this);
			}
		}
	}

	public final void repaintRegion(int x, int y, int width, int height) {
		if (this.getContainer() != null) {
			this.getContainer().repaintRegion(x, y, width, height);
		}
	}

	/**
	 * Draws the background and label strip in list-relative coordinates. Items are drawn clipped
	 * to the viewport, translated back to their absolute coordinates, with the focused one last.
	 * The scroll bar is drawn last under the original clip.
	 */
	public final void paint(Graphics graphics) {
		int scissorX;
		int scissorY;
		int scissorWidth;
		int scissorHeight;
		if (this.backgroundColor != 0) {
			graphics.setColor(this.backgroundColor);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			this.getWidth();
			this.getHeight();
		}

		if (this.label != null) {
			graphics.setColor(UiConstants.colorBackground);
			graphics.fillRect(0, 0, this.getWidth(), this.getLabelHeight());
			this.font.drawStringAt(graphics, this.label, 5, this.getLabelHeight() / 2, 6);
		}

		scissorX = graphics.getClipX();
		scissorY = graphics.getClipY();
		scissorWidth = graphics.getClipWidth();
		scissorHeight = graphics.getClipHeight();
		synchronized (this.items) {
			if (!this.items.isEmpty()) {
				// Items hold absolute coordinates, so the origin is moved back to map them onto
				// this list's area.
				graphics.translate(-this.getLeft(), -this.getTop());
				graphics.clipRect(this.getLeft(), this.bounds[1], this.getClipWidth(), this.getViewportHeight());
				int clipX1 = graphics.getClipX();
				int clipY1 = graphics.getClipY();
				int clipWidth1 = graphics.getClipWidth();
				int clipHeight1 = graphics.getClipHeight();
				for (int index = 0; index < this.items.size(); ++index) {
					com.talrovel.client.gui.Widget item;
					// Items ending above the list top are skipped; the viewport clip hides any
					// part under the label.
					if ((item = (com.talrovel.client.gui.Widget)this.items.elementAt(index)).getBottom() >= this.getTop()) {
						int left = item.getLeft();
						int top;
						// Items are in vertical order, so once one starts below the list bottom
						// all later ones do too.
						if ((top = item.getTop()) > this.getBottom()) {
							break;
						}

						if (item != this.focused) {
							graphics.clipRect(item.getDrawX(), item.getDrawY(), item.getClipWidth(), item.getClipHeight());
							graphics.translate(left, top);
							item.paint(graphics);
							graphics.translate(-left, -top);
							// Each item's clip is narrowed from the saved viewport clip and
							// restored afterwards.
							graphics.setClip(clipX1, clipY1, clipWidth1, clipHeight1);
						}
					}
				}
				
				// the focused item is painted last so it lies on top of its neighbours
				if (this.focused != null) {
					com.talrovel.client.gui.Widget focusedItem = this.focused;
					// No highlight is drawn around a nested list, or when this list is not current
					// or its container is not showing.
					if (this.navigable && !(this.focused instanceof ScrollableList) && this.isCurrent() && this.getContainer().isShowing()) {
						Painter.fillRectColor(graphics, this.getLeft(), focusedItem.getTop(), this.getWidth(), focusedItem.getHeight(), UiConstants.colorFocusHighlight);
					}

					graphics.clipRect(focusedItem.getDrawX(), focusedItem.getDrawY(), focusedItem.getClipWidth(), focusedItem.getClipHeight());
					int left;
					int top;
					graphics.translate(left = focusedItem.getLeft(), top = focusedItem.getTop());
					focusedItem.paint(graphics);
					graphics.translate(-left, -top);
				}

				graphics.translate(this.getLeft(), this.getTop());
			}
		}

		// The scroll bar is drawn with the caller's clip, outside the viewport clip.
		graphics.setClip(scissorX, scissorY, scissorWidth, scissorHeight);
		graphics.translate(this.scrollBar.getLeft(), this.scrollBar.getTop());
		this.scrollBar.paint(graphics);
		graphics.translate(-this.scrollBar.getLeft(), -this.scrollBar.getTop());
	}

	/**
	 * At the last item, focus leaves to the container. An item not in the list gives index -1, so
	 * focus goes to the first item.
	 */
	public final void focusNext(com.talrovel.client.gui.Widget item) {
		int indexOf;
		if ((indexOf = this.items.indexOf(item)) < this.items.size() - 1) {
			this.focusItem((com.talrovel.client.gui.Widget)this.items.elementAt(indexOf + 1));
		}
		else {
			this.getContainer().focusNext(this);
		}
	}

	/**
	 * At the first item it scrolls back up to 15 pixels while content is hidden above, and hands
	 * focus to the container only when nothing is left to scroll.
	 */
	public final void focusPrevious(com.talrovel.client.gui.Widget item) {
		int indexOf;
		if ((indexOf = this.items.indexOf(item)) > 0) {
			// Upward, so a non-focusable item passes focus on to the one above it.
			this.setFocus((com.talrovel.client.gui.Widget)this.items.elementAt(indexOf - 1), 1);
			this.repaint();
		}
		else if (this.canScrollBack()) {
			this.shiftItemsY(0, Math.min(this.bounds[1] - ((com.talrovel.client.gui.Widget)this.items.firstElement()).getTop(), 15));
		}
		else {
			this.getContainer().focusPrevious(this);
		}
	}
}
