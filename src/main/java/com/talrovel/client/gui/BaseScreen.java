/*
 * Shared behaviour for the app's full-screen canvases. A static init wires in the app object, the
 * owning MainCanvas and the main-menu items. Each screen then layers popup panels, a slide-up main
 * menu and a task list over its own content. Key and pointer events go first to whichever list is
 * open, which moves a selection index or runs the chosen item through updateItem. A per-screen
 * stack of PopupMenu panels decides what is painted on top and which focused component gets onShow
 * and onHide. init must run before any screen is shown, because the menu button, its width and the
 * two full-screen images are static, and repaint requests are dropped unless the owner reports
 * this screen as current.
 */
package com.talrovel.client.gui;

import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.BitmapFont;
import unnamed.ButtonListener;
import unnamed.FontPaths;
import unnamed.Painter;
import unnamed.ImageCache;
import unnamed.ImageLabel;
import unnamed.Messages;
import unnamed.ObjectVector;
import unnamed.TutorialBalloon;
import unnamed.UiConstants;

/**
 *	Base class of the game screens: provides the main menu, the task menu, the status bar
 *	and a stack of popup panels that can be shown on top of the screen.
 */
public abstract class BaseScreen extends ComponentCanvas implements ButtonListener {
	/**
	 *	A reference to the main app, for MIDlet-specific bindings and game-wide data.
	 */
	protected static Talrovel game;

	/**
	 * When true, the main menu is drawn from the left edge and the task list rises from the screen
	 * bottom; when false, the menu is drawn at the right edge and the task list drops from below
	 * the title.
	 */
	private boolean leftSide = true;

	/**
	 * MenuItem entries of the main menu, shared by every screen; paintMenus also locks on this
	 * list while drawing it.
	 */
	private static ObjectVector menuItems;
	/**
	 * Button that opens the main menu; while the menu is open it is lifted so the item rows fill
	 * the space beneath it.
	 */
	protected static ImageLabel menuPanel;
	/**
	 * Width in pixels of the open main menu: the widest of the button and every item row, set by
	 * computeMenuWidth.
	 */
	private static short menuWidth;
	// The selected item when the menu opens.
	private byte defaultIndex;
	// The currently selected menu item.
	protected static byte selectedIndex;
	// Whether the main menu is open.
	private boolean menuOpen = false;

	/**
	 * PopupMenu panels layered over this screen, with the topmost last; the code that iterates or
	 * modifies it synchronizes on the stack itself.
	 */
	protected Stack screenStack = new Stack();
	/**
	 *	The last active main screen of the app, kept between transitions.
	 */
	protected static BaseScreen currentScreen;

	/**
	 * Full-screen image allocated in init at the owner's size; fitSnapshot replaces it when the
	 * owner's height no longer matches.
	 */
	public static Image snapshotImage;
	/**
	 * Image that paintBuffered draws behind, or instead of, the live content; fitOverlay replaces
	 * it when the owner's height no longer matches.
	 */
	public static Image overlayImage;
	/**
	 * When true, paintBuffered shows only overlayImage and skips paint.
	 */
	protected boolean hideContent = false;

	public static Talrovel getTalrovel() { return game; }

	/**
	 * Must run before any screen is shown: stores the shared app, owner and menu items, builds the
	 * menu button, sizes the menu and allocates both full-screen images at the owner's current
	 * size.
	 */
	protected static void init(Talrovel game, MainCanvas owner, ObjectVector menuItems) {
		BaseScreen.game = game;
		ComponentCanvas.owner = owner;
		BaseScreen.menuItems = menuItems;

		menuPanel = new ImageLabel(ImageCache.loadImage("/login.png"), Messages.modeLabel);
		menuPanel.setPolygon(FontPaths.modeMenuShape, false, 5, UiConstants.labelColor);
		menuPanel.setFont(UiConstants.fontBold);
		menuPanel.setPadding(17);
		menuPanel.updatePreferredWidth();
		// computeMenuWidth reads menuPanel's padding, so the panel has to exist first.
		computeMenuWidth();

		snapshotImage = Image.createImage(((Displayable)owner).getWidth(), ((Displayable)owner).getHeight());
		overlayImage = Image.createImage(((Displayable)owner).getWidth(), ((Displayable)owner).getHeight());
	}

	/**
	 * Starts from the button's width (icon, 4-pixel gap, 5-pixel margin, label text and padding)
	 * and widens to the largest item row (icon, gap, text and 10 pixels of padding). Every row is
	 * measured with the button icon's width rather than the item's own icon. Example: a 16-pixel
	 * icon and an 80-pixel label give 16+4+80+10 = 110, which is kept only if the button measured
	 * less.
	 */
	private static void computeMenuWidth() {
		Image icon = ImageCache.loadImage("/login.png");
		menuWidth = (short)(icon.getWidth() + 4
				+ 5 + UiConstants.fontBold.stringWidth(Messages.modeLabel)
				+ menuPanel.getPadding());
		for (int i = 0; i < menuItems.size(); i++) {
			String s = ((MenuItem)menuItems.elementAt(i)).getLabel();

			short width = (short)(/*Icon*/icon.getWidth()
					+ 4
					+ UiConstants.fontBold.stringWidth(s)
					+ 10/*Left + right padding*/);
			if (width > menuWidth) { menuWidth = width; }
		}
	}
	/**
	 * Re-measures the menu width from the current labels and sets the shared title to the
	 * upper-cased actions label.
	 */
	static void updateTitle() { computeMenuWidth(); ComponentCanvas.titleText = (Messages.actionsLabel.toUpperCase()); }

	/**
	 * defaultIndex is the main-menu row that is selected again whenever the menu closes;
	 * showScreen also compares it when deciding whether to animate.
	 */
	protected BaseScreen(boolean isWide, byte defaultIndex) {
		super(isWide);
		this.defaultIndex = defaultIndex;
	}

	public final boolean isWide() { return leftSide; }

	public final boolean isVisible() { return owner.isCurrent(this); }

	/**
	 * True only while this screen is current and no popup panel covers it.
	 */
	public final boolean isShowing() { return owner.isCurrent(this) && screenStack.isEmpty(); }

	/**
	 * Makes this screen current and closes any open menu or task list. It then places the shared
	 * status bar and the menu button before deciding whether the switch is animated.
	 */
	public void showScreen() {
		owner.setCurrent(this);
		collapse();

		synchronized (ComponentCanvas.statusBar) {
			ComponentCanvas.statusBar.setPolygon(FontPaths.statusBarShape, false, 5, UiConstants.statusColor);
			// The anchor 0x04|0x10 is Graphics.LEFT | TOP, so this x is the bar's left edge,
			// chosen to fit its content plus 17 and 5 pixels, and 24 more when alignRight is set.
			// Example: width 240 and content 60 give x = 158, or 134 with alignRight.
			ComponentCanvas.statusBar.setPosition(owner.getWidth()
					- (ComponentCanvas.statusBar.getContentWidth() + 17
					+ 5 + (alignRight ? 24 : 0)), 0);
			ComponentCanvas.statusBar.setAnchor(0x04 | 0x10);
			ComponentCanvas.statusBar.setAlignment(6);
		}

		menuPanel.setPolygon(FontPaths.modeMenuShape, false, 5, UiConstants.labelColor);
		menuPanel.setAlignment(10);
		// Anchor 40 is Graphics.BOTTOM | RIGHT, so the position is the button's bottom-right
		// corner: 5 pixels plus its content and padding from the left, resting on the screen
		// bottom.
		menuPanel.setAnchor(40);
		menuPanel.setPosition(5
				+ menuPanel.getContentWidth() + menuPanel.getPadding(),
				owner.getHeight());

		ComponentCanvas.backdrop.setWidth(owner.getWidth());

		// currentScreen must already be set, because it is read here without a null check. A
		// TransitionThread with true runs when going from an enabled screen to a disabled one, or
		// from a screen with default index 1 to one with 6. One with false runs when going from
		// disabled to enabled. Otherwise the switch is immediate and this screen becomes
		// currentScreen here.
		if ((currentScreen.enabled && !enabled) || (currentScreen.defaultIndex == 1 && defaultIndex == 6)) {
			new TransitionThread(this, true).start();
		} else if (!currentScreen.enabled && enabled) {
			new TransitionThread(this, false).start();
		} else {
			currentScreen = this;
			repaint();
		}

		// Keeps the tutorial balloon in step with the global flag: a hidden balloon is shown while
		// tutorials are active, and a visible one is disposed once they are not.
		if (tutor != null) {
			if (tutor.isHidden() && TutorialBalloon.isActive()) {
				tutor.show();
			} else if (!tutor.isHidden() && !TutorialBalloon.isActive()) {
				tutor.dispose();
			}
		}
	}

	/**
	 * Ignores reason and behaves exactly like showScreen.
	 */
	public void showScreenWith(Object reason) {
		showScreen();
	}

	/**
	 * Both ask the owner to add a tab entry for tabIndex; this one passes no data.
	 */
	protected static void changeState(byte tabIndex) { owner.addTabItem(tabIndex, null); }
	public static void changeStateWith(byte tabIndex, Object data) {
		owner.addTabItem(tabIndex, data);
	}

	public void dispose() { owner.hideScreen(this); }

	/**
	 * Takes panel out of the stack, hiding its focused component if it was present. It is then
	 * reinserted at the bottom of a non-empty stack, or pushed as the only panel when the stack is
	 * empty. pushPanel locks screenStack again, which Java monitors allow on the same thread.
	 */
	protected final void popPanel(PopupMenu panel) {
		synchronized (screenStack) {
			if (screenStack.removeElement(panel) && panel.getFocused() != null) { panel.getFocused().onHide(); }
			if (!screenStack.empty()) {
				screenStack.insertElementAt(panel, 0);
			} else {
				pushPanel(panel);
			}
		}
	}
	/**
	 * Brings panel to the top and does nothing if it is already there. Otherwise it hides the
	 * focus of whatever was showing (the old top panel, or this screen when the stack was empty),
	 * drops any earlier copy so the panel appears once, pushes it and shows its focused component.
	 */
	protected final void pushPanel(PopupMenu panel) {
		synchronized (screenStack) {
			if (!screenStack.empty()) {
				PopupMenu old;
				if ((old = (PopupMenu)screenStack.peek()) == panel) { return; }
				if (old.getFocused() != null) { old.getFocused().onHide(); }
				screenStack.removeElement(panel);
			} else {
				if (getFocused() != null) { getFocused().onHide(); };
			}
			screenStack.push(panel);
			if (panel.getFocused() != null) { panel.getFocused().onShow(); }
		}
		// The repaint is requested outside the lock, and is skipped on the early return when panel
		// was already on top.
		repaint();
	}
	/**
	 * Only removing the top panel changes focus: its focused component is hidden and the new top
	 * panel's is shown. A lower or absent panel is removed without focus changes, and
	 * removeElement simply returns false if it is not present.
	 */
	protected final void removePanel(PopupMenu panel) {
		synchronized (screenStack) {
			if (!screenStack.isEmpty() && screenStack.peek().equals(panel)) {
				if (panel.getFocused() != null) { panel.getFocused().onHide(); }
				screenStack.removeElement(panel);

				PopupMenu newFront;
				if (!screenStack.empty()
						&& (newFront = (PopupMenu)screenStack.peek()).getFocused() != null) {
					newFront.getFocused().onShow();
				}
			} else {
				screenStack.removeElement(panel);
			}
		}
		repaint();
	}
	/**
	 *	Returns whether the given panel is the panel on top of a particular screen's stack.
	 */
	public final boolean isTopPanel(PopupMenu panel) {
		synchronized (screenStack) {
			// Both checks also require this screen to be current, so a panel on a background
			// screen's stack reports false.
			return owner.isCurrent(this)
				&& !screenStack.isEmpty()
				&& screenStack.peek().equals(panel);
		}
	}
	/**
	 *	Returns whether the given panel is on a particular screen's stack.
	 */
	public final boolean containsPanel(PopupMenu panel) {
		synchronized (screenStack) {
			return owner.isCurrent(this)
					&& screenStack.contains(panel);
		}
	}

	/**
	 * Returns the top popup panel cast to ComponentCanvas, or this screen when the stack is empty.
	 */
	public final ComponentCanvas getActiveScreen() {
		synchronized (screenStack) {
			return screenStack.empty() ? this : (ComponentCanvas)screenStack.peek();
		}
	}
	public final void hidePanel(PopupMenu parentPanel) {
		synchronized (screenStack) {
			int panelIndex;
			if ((panelIndex = screenStack.lastIndexOf(parentPanel) - 1) >= 0) {
				screenStack.elementAt(panelIndex);
			}
		}
		// The panel is disposed after the screenStack lock has been released.
		parentPanel.dispose();
	}

	public final int getWidth() { return owner.getWidth(); }
	public final int getHeight() { return owner.getHeight(); }
	/**
	 * Owner width less a 5-pixel margin on each side, e.g. 240 gives 230.
	 */
	public final int getInnerWidth() { return owner.getWidth() - (5 << 1); }
	/**
	 * Height left between the title and bottom bars.
	 */
	public int getContentHeight() { return owner.getHeight() - ComponentCanvas.getTitleHeight() - ComponentCanvas.getBottomHeight(); }

	/**
	 * Re-applies every size-dependent position from the owner's current width and height, then
	 * lays out each stacked popup panel. It repeats showScreen's status bar and button placement
	 * and also places the task-list bar.
	 */
	public void relayoutScreen() {
		if (titleBar != null) { titleBar.setWidth(owner.getWidth()); }

		synchronized (ComponentCanvas.statusBar) {
			ComponentCanvas.statusBar.setPolygon(FontPaths.statusBarShape, false, 5, UiConstants.statusColor);
			ComponentCanvas.statusBar.setPosition(owner.getWidth()
					- (ComponentCanvas.statusBar.getContentWidth() + 17
					+ 5 + (alignRight ? 24 : 0)), 0);
			ComponentCanvas.statusBar.setAnchor(0x04 | 0x10);
			ComponentCanvas.statusBar.setAlignment(6);
		}

		menuPanel.setPadding(17);
		menuPanel.setPolygon(FontPaths.modeMenuShape, false, 5, UiConstants.labelColor);
		menuPanel.setAlignment(10);
		menuPanel.setAnchor(40);
		menuPanel.setPosition(5
				+ menuPanel.getContentWidth() + menuPanel.getPadding(),
				owner.getHeight());
		menuPanel.updatePreferredWidth();

		// With anchor 0x24 (Graphics.BOTTOM | LEFT), this x leaves the bar's content and padding
		// ending 5 pixels before the right edge, with its bottom on the screen bottom.
		bottomBar.setX(owner.getWidth() - 5
				- bottomBar.getContentWidth() - bottomBar.getPadding());
		bottomBar.setY(owner.getHeight());
		bottomBar.setAnchor(0x24);

		ComponentCanvas.backdrop.setWidth(owner.getWidth());

		synchronized (screenStack) {
			for (int i = 0; i < screenStack.size(); i++) {
				((PopupMenu)screenStack.elementAt(i)).layoutSelf();
			}
		}

		repaint();
	}

	/**
	 * Activates the first sorted task, when there is one, while holding the task list's lock.
	 */
	protected final void onBack() { synchronized (sortedTasks) { if (!sortedTasks.isEmpty()) { updateItem((MenuItem)sortedTasks.firstElement()); } } }

	/**
	 * Calls the parent's collapse rather than this class's, because this class's collapse would
	 * immediately toggle the just-opened menu closed again.
	 */
	protected void onStart() {
		toggleMenu();
		super.collapse();
	}
	/**
	 * The right soft key: closes the main menu and opens or closes the task list.
	 */
	protected void onStop() {
		// Reset UI to default state (again).
		if (menuOpen) { toggleMenu(); }
		// toggleExpanded is only reached when there are tasks to list.
		synchronized (sortedTasks) { if (!sortedTasks.isEmpty()) { toggleExpanded(); } }
	}

	/**
	 * Returns true when the event is consumed. Type 1 activates, and other types only move the
	 * selection. A type 2 event that misses every target is still swallowed, while other missed
	 * events collapse the lists and fall through.
	 */
	protected final boolean onPointerEvent(int mouseX, int mouseY, byte type) {
		if (menuOpen) {
			if (this.menuPanel.contains(mouseX, mouseY)) {
				if (type == 1) { toggleMenu(); }
				return true;
			} else if ((mouseX < this.menuPanel.getRight() && leftSide) || (mouseX > this.menuPanel.getLeft() && !leftSide)) {
				int oldY = this.menuPanel.getBottom();
				if (mouseY > oldY) {
					byte index;
					// The row is the distance below the header divided by the bold font height.
					// Example: with a 14-pixel font, 30 pixels down gives row 2. The result must
					// be below menuItems.size(), so the Close line drawn after the last item is
					// never a hit.
					if ((index = (byte)((mouseY - oldY) / UiConstants.fontBold.getHeight())) < menuItems.size()) {
						if (type == 1) {
							super.updateItem((MenuItem)menuItems.elementAt(index));
							toggleMenu();
						} else {
							selectedIndex = index;
							updateMenuClip();
						}
						return true;
					}
				}
			}
			if (type == 2) {
				return true;
			} else {
				collapse();
				// Leave pointer events alone.
				return false;
			}
		} else if (toggled) {
			if (bottomBar.contains(mouseX, mouseY)) {
				if (type == 1) { collapse(); }
				return true;
			} else if (mouseX > this.bottomBar.getLeft()) {
				// Rows begin under the bar on the left side, and under the title otherwise.
				int oldY = leftSide ? bottomBar.getBottom() : ComponentCanvas.getTitleHeight();
				if (mouseY > oldY) {
					byte index;
					if ((index = (byte)((mouseY - oldY) / UiConstants.fontBold.getHeight())) < sortedTasks.size()) {
						if (type == 1) {
							super.updateItem((MenuItem)sortedTasks.elementAt(index));
							collapse();
						} else {
							// state holds the task-list selection; onContentChanged clamps it and
							// repaints the list.
							state = index;
							onContentChanged();
						}
						return true;
					}
				}
			}
			if (type == 2) {
				return true;
			} else {
				collapse();
				// Leave pointer events alone.
				return false;
			}
		}
		// Leave pointer events alone.
		return false;
	}

	/**
	 * While either list is open every key is consumed. Digit keys (codes 48 to 57, '0' to '9')
	 * close it, UP and DOWN move the selection with wrap-around, FIRE runs the selected item and
	 * closes the list, and other game actions do nothing. Example: with 4 items and selection 0,
	 * UP wraps to 3.
	 */
	protected final boolean onKeyEvent(int keyCode) {
		if (menuOpen) {
			if (keyCode > 47 && keyCode < 58) {
				toggleMenu();
			} else {
				switch (owner.mapKeyCode(this, keyCode)) {
					default:
						return true;
					case (Canvas.UP):
						if (selectedIndex > 0) {
							--selectedIndex;
						} else {
							selectedIndex = (byte)(this.menuItems.size() - 1);
						}
						updateMenuClip();
						break;
					case (Canvas.DOWN):
						if (selectedIndex < this.menuItems.size() - 1) {
							++selectedIndex;
						} else {
							selectedIndex = 0;
						}
						updateMenuClip();
						break;
					case (Canvas.FIRE):
						super.updateItem((MenuItem)menuItems.elementAt(selectedIndex));
						toggleMenu();
						break;
				}
			}
			return true;
		} else if (toggled) {
			if (keyCode > 47 && keyCode < 58) {
				collapse();
			} else {
				switch (owner.mapKeyCode(this, keyCode)) {
					default:
						return true;
					case (Canvas.UP):
						if (state > 0) {
							--state;
						} else {
							state = (byte)(this.sortedTasks.size() - 1);
						}
						onContentChanged();
						break;
					case (Canvas.DOWN):
						if (state < this.sortedTasks.size() - 1) {
							++state;
						} else {
							state = 0;
						}
						onContentChanged();
						break;
					case (Canvas.FIRE):
						super.updateItem((MenuItem)sortedTasks.elementAt(state));
						collapse();
						break;
				}
			}
			return true;
		}
		// Leave key events alone.
		return false;
	}

	/**
	 * Opening lifts the button so the rows fit between it and the bottom bar. Example: height 320,
	 * a 20-pixel bottom bar and 5 rows of 14 pixels put its bottom at 320-20-70 = 230. Closing
	 * restores the default selection and the button's resting spot.
	 */
	private final void toggleMenu() {
		this.menuOpen = !this.menuOpen;

		if (this.menuOpen) {
			this.menuPanel.setPosition(leftSide ? menuWidth : owner.getWidth() - menuWidth,
					owner.getHeight() - ComponentCanvas.getBottomHeight() - menuItems.size() * UiConstants.fontBold.getHeight());
			updateMenuClip();
		} else {
			// Reset the selection for the next time the menu is opened.
			selectedIndex = this.defaultIndex;
			// The top edge is read before the button moves so the repaint covers the whole area
			// the open menu used.
			int bY = this.menuPanel.getDrawY();
			int menuMaxX = 5
					+ this.menuPanel.getContentWidth() + this.menuPanel.getPadding();
			this.menuPanel.setPosition(leftSide ? menuMaxX : owner.getWidth() - menuMaxX, owner.getHeight());
			repaintRegion(0, bY, owner.getWidth(), owner.getHeight() - bY);
		}
	}
	/**
	 * Closes whichever of the main menu and task list is open, and does nothing when both are
	 * closed.
	 */
	protected final void collapse() {
		if (this.menuOpen) { toggleMenu(); }
		if (toggled) { toggleExpanded(); }
	}
	/**
	 * Queues a repaint of the open menu's column, from the button's top down to the screen bottom.
	 */
	private void updateMenuClip() {
		repaintRegion(leftSide ? 0 : this.menuPanel.getDrawX(),
				this.menuPanel.getDrawY(),
				this.menuPanel.getDrawX() + this.menuPanel.getClipWidth(),
				owner.getHeight() - this.menuPanel.getDrawY());
	}
	/**
	 *	Called when a screen expands to show the options or when the selection changes.
	 *	Calculates ui coordinates based on the width of the widest label and how many actions there are.
	 */
	protected final void onContentChanged() {
		// Force update.
		bottomBar.setText(ComponentCanvas.titleText);
		int oldX;
		if (toggled) {
			// Resets a selection left over from a longer task list to the first row.
			if (state >= sortedTasks.size()) { state = 0; }

			oldX = bottomBar.getDrawX();
			// Starts from the bar's own width plus a 5-pixel margin and grows to the widest task
			// label plus 10 pixels; e.g. a 120-pixel label gives 130.
			taskListWidth = (short)(5 + bottomBar.getContentWidth() + bottomBar.getPadding());
			for (int i = 0; i < sortedTasks.size(); i++) {
				String text = ((MenuItem)sortedTasks.elementAt(i)).getLabel();
				short prefW;
				if ((prefW = (short)((UiConstants.fontBold.stringWidth(text)) + 10)) > taskListWidth) {
					taskListWidth = prefW;
				}
			}

			bottomBar.setX(owner.getWidth() - taskListWidth);
			bottomBar.setY(leftSide
					? owner.getHeight() - ComponentCanvas.getBottomHeight()
						- sortedTasks.size() * UiConstants.fontBold.getHeight()
					// Skip over the title when aligned to the top.
					: ComponentCanvas.getTitleHeight() + sortedTasks.size() * UiConstants.fontBold.getHeight());
		} else {
			oldX = bottomBar.getDrawX();
			bottomBar.setX(owner.getWidth() - 5
					- bottomBar.getContentWidth() - bottomBar.getPadding());
			bottomBar.setY(leftSide ? owner.getHeight() : 0);
		}

		// Repaints from the leftmost of the old and new bar positions to the right edge, at full
		// height, so both positions are redrawn.
		int minX = Math.min(oldX, bottomBar.getDrawX());
		repaintRegion(minX, 0, owner.getWidth() - minX, owner.getHeight());
	}

	/**
	 * With popups open, each panel is painted in stack order, bottom first, and clipped and
	 * translated to its own bounds. Only the top panel's overlays and menus are drawn, and the
	 * early return skips the screen's own tutor, overlays and menus.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		synchronized (screenStack) {
			if (!this.screenStack.isEmpty()) {
				for (int i = 0; i < this.screenStack.size(); i++) {
					PopupMenu panel;
					int bX = (panel = ((PopupMenu)screenStack.elementAt(i))).getLeft();
					int bY = panel.getTop();
					g.setClip(bX, bY, panel.getWidth(), panel.getHeight());
					g.translate(bX, bY);
					panel.paint(g);
					g.translate(-bX, -bY);
				}
				if (owner.isCurrent(this)) {
					// Paint the overlay on the last popup, which is the top of the stack.
					PopupMenu panel = ((PopupMenu)screenStack.peek());
					// Reset the clip to the whole screen.
					g.setClip(0, 0, owner.getWidth(), owner.getHeight());
					panel.paintOverlays(g);
					// Draw the topmost panel's menus.
					panel.drawMenu(g);
				}
				return;
			}
		}
		paintTutor(g);
		if (owner.isCurrent(this)) {
			paintOverlays(g);
			paintMenus(g);
		}
	}

	/**
	 * Draws the menu under the menuItems lock so the item list cannot change while its rows are
	 * counted and painted.
	 */
	protected void paintMenus(Graphics g) {
		synchronized (menuItems) {
			g.translate(this.menuPanel.getLeft(), this.menuPanel.getTop());
			this.menuPanel.paint(g);
			g.translate(-this.menuPanel.getLeft(), -this.menuPanel.getTop());
			if (menuOpen) {
				// The open menu is drawn as a filled column under the button, a 2-pixel outline on
				// its inner edge, a highlight on the selected row, then an icon and label per row
				// and a Close line after the last.
				int menuX = leftSide ? 0 : owner.getWidth() - menuWidth;
				g.setColor(UiConstants.colorFill);
				g.fillRect(menuX,
						this.menuPanel.getBottom(),
						menuWidth, owner.getHeight() - this.menuPanel.getBottom());
				// Add an outline.
				menuX = leftSide ? menuWidth - 2 : menuX;
				g.setColor(this.menuPanel.getColor());
				g.fillRect(menuX,
						this.menuPanel.getBottom(),
						2, owner.getHeight() - this.menuPanel.getBottom());
				// Add highlight.
				Painter.fillRectColor(g, leftSide ? 0 : menuX,
						this.menuPanel.getBottom() + selectedIndex * UiConstants.fontBold.getHeight(),
						menuWidth - 2,
						UiConstants.fontBold.getHeight(),
						UiConstants.highlightColor);

				int menuMaxX;
				int align;
				// Align 20 is Graphics.TOP | LEFT and 24 is TOP | RIGHT, so rows hang from a
				// 5-pixel margin on the chosen side.
				if (leftSide) {
					menuMaxX = 5;
					align = 20;
				} else {
					menuMaxX = owner.getWidth() - 5;
					align = 24;
				}
				int bY = this.menuPanel.getBottom();
				BitmapFont fontSelected = UiConstants.fontBold.withColor(UiConstants.selectedColor);
				for (int i = 0; i < menuItems.size(); i ++ ) {
					MenuItem item = (MenuItem)menuItems.elementAt(i);

					g.drawImage(item.getIcon(), menuMaxX, bY, align);
					(i != selectedIndex ? fontSelected : UiConstants.fontBold).drawStringAt(g, item.getLabel(),
							menuMaxX + item.getIcon().getWidth() + 4,
							bY,
							align);
					bY += UiConstants.fontBold.getHeight();
				}
				// Draw a close menu button.
				UiConstants.fontLarge.drawStringAt(g, Messages.closeLabel, menuMaxX, bY, align);
			}
		}
		// The task list draws only when tasks exist. When expanded it fills a taskListWidth column
		// at the right edge, below the bar on the left side or above it otherwise.
		synchronized (sortedTasks) {
			if (!sortedTasks.isEmpty()) {
				g.translate(this.bottomBar.getLeft(), this.bottomBar.getTop());
				this.bottomBar.paint(g);
				g.translate(-this.bottomBar.getLeft(), -this.bottomBar.getTop());
				if (toggled) {
					int menuY;
					int menuH;
					if (leftSide) {
						// Draw the menu panel directly below the bar.
						menuY = this.bottomBar.getBottom();
						menuH = owner.getHeight() - menuY;
					} else {
						menuY = 0;
						menuH = this.bottomBar.getTop();
					}
					g.setColor(UiConstants.colorFill);
					g.fillRect(owner.getWidth() - taskListWidth,
							menuY,
							taskListWidth,
							menuH);
					// Add an outline.
					g.setColor(this.bottomBar.getColor());
					g.fillRect(owner.getWidth() - taskListWidth,
							menuY,
							2,
							menuH);

					// Add highlight.
					if (!leftSide) {
						// Skip past the title when aligned to the top.
						menuY += ComponentCanvas.getTitleHeight();
					}
					Painter.fillRectColor(g, owner.getWidth() - taskListWidth + 2,
							menuY + state * UiConstants.fontBold.getHeight(),
							taskListWidth - 2,
							UiConstants.fontBold.getHeight(),
							UiConstants.highlightColor);

					int menuX = owner.getWidth() - 5;
					BitmapFont selected = UiConstants.fontBold.withColor(UiConstants.selectedColor);

					// menuDrawn limits the separator to one, placed before the first task whose
					// action is a ComponentCanvas with negative priority; none is drawn above the
					// first row.
					boolean menuDrawn = false;
					for (int i = 0; i < sortedTasks.size(); i++) {
						MenuItem item = (MenuItem)sortedTasks.elementAt(i);
						if (!menuDrawn
								&& item.getAction() instanceof ComponentCanvas
								&& item.getPriority() < 0) {
							// Insert a separator before the first screen item with negative priority.
							if (i > 0) {
								// Separator line.
								int sepX = menuX + 5 - taskListWidth + 5;
								g.setColor(UiConstants.separatorColor);
								g.drawRect(sepX, menuY - 1, taskListWidth - (5 << 1), 2);
								g.setColor(UiConstants.separatorLineColor);
								g.drawLine(sepX, menuY + 1, menuX - 1, menuY + 1);
							}
							menuDrawn = true;
						}
						String text = item.toString();
						(i != state ? selected : UiConstants.fontBold).drawStringAt(g, text, menuX, menuY, Graphics.TOP | Graphics.RIGHT);
						menuY += UiConstants.fontBold.getHeight();
					}
					// Draw a close menu button.
					UiConstants.fontLarge.drawStringAt(g, Messages.closeLabel, menuX, menuY, Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
	}

	/**
	 * Requests are dropped unless this screen is current.
	 */
	protected final void repaint() { if (owner.isCurrent(this)) { owner.queueScreen(this); } }

	public final void repaintRegion(int x, int y, int width, int height) {
		if (owner.isCurrent(this)) {
			owner.queueRegion(this, x, y, width, height);
		}
	}

	public static BaseScreen getCurrent() { return owner.getCurrent(); }

	/**
	 * notifyDestroyed sits in finally, so it runs whether destroyApp returns or throws; the
	 * catch's return does not skip it.
	 */
	public static final void exit() {
		try {
			game.destroyApp(true);
		} catch (MIDletStateChangeException ex) {
			// We're closing anyway so ignore any exception.
			return;
		} finally {
			game.notifyDestroyed();
		}
	}

	public static void flushDisplay() { owner.shutdown(); }
	public static void pauseAllScreens() { owner.pauseAll(); }

	/**
	 * Pops and closes every stacked panel before the screen itself closes, leaving the stack
	 * empty.
	 */
	public void close() {
		synchronized (screenStack) {
			while (!screenStack.isEmpty()) {
				(((PopupMenu)screenStack.pop())).close();
			}
		}
		super.close();
	}

	/**
	 * Pauses each panel as it is popped, so the stack is empty before the screen pauses.
	 */
	public final void pause() {
		synchronized (screenStack) {
			while (!screenStack.isEmpty()) {
				(((PopupMenu)screenStack.pop())).pause();
			}
		}
		super.pause();
	}

	/**
	 * When enabled, either overlayImage or the live paint is drawn. When disabled, overlayImage is
	 * drawn first and the live paint goes on top unless hideContent is set.
	 */
	protected final void paintBuffered(Graphics g) {
		if (enabled) {
			if (hideContent) {
				g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else {
				paint(g);
			}
		} else {
			g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// Don't do anything if nothing needs to be painted.
			if (!hideContent) {
				paint(g);
			}
		}
	}

	/**
	 * Forwards the URI to the app and returns its result.
	 */
	public static boolean call(String uri) { return game.call(uri); }

	/**
	 * Only a height mismatch rebuilds the image. A portrait image is rotated 270 degrees, a
	 * landscape one 90 and a square one is left as is, then drawn at the top-left (anchor 0) of a
	 * new image at the owner's size.
	 */
	public final void fitSnapshot() {
		if (snapshotImage.getHeight() != owner.getHeight()) {
			int transform;
			if (snapshotImage.getHeight() > snapshotImage.getWidth()) {
				transform = Sprite.TRANS_ROT270;
			} else if (snapshotImage.getHeight() < snapshotImage.getWidth()) {
				transform = Sprite.TRANS_ROT90;
			} else {
				transform = Sprite.TRANS_NONE;
			}
			Image scaledImage = Image.createImage(owner.getWidth(), owner.getHeight());
			scaledImage.getGraphics().drawRegion(snapshotImage,
					0, 0, snapshotImage.getWidth(), snapshotImage.getHeight(),
					transform,
					0, 0,
					0);
			snapshotImage = scaledImage;
		}
	}
	/**
	 * The same rebuild as fitSnapshot, applied to overlayImage.
	 */
	public final void fitOverlay() {
		if (overlayImage.getHeight() != owner.getHeight()) {
			int transform;
			if (overlayImage.getHeight() > overlayImage.getWidth()) {
				transform = Sprite.TRANS_ROT270;
			} else if (overlayImage.getHeight() < overlayImage.getWidth()) {
				transform = Sprite.TRANS_ROT90;
			} else {
				transform = Sprite.TRANS_NONE;
			}
			Image scaledImage = Image.createImage(owner.getWidth(), owner.getHeight());
			scaledImage.getGraphics().drawRegion(overlayImage,
					0, 0, overlayImage.getWidth(), overlayImage.getHeight(),
					transform,
					0, 0,
					0);
			overlayImage = scaledImage;
		}
	}
}
