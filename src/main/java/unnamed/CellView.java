/*
 * Shows one game cell as a tilted grid of allotments, keeps track of which allotment or entity on
 * it is selected, and offers a menu of actions for that selection. World events arrive through
 * onMessage and either switch the shown cell through setLevel, move the selection, refresh the
 * title or update the overlay form; key and pointer input move the selection across available
 * allotments. Every selection change goes through selectItem or selectIndex, which recompute the
 * scroll offsets so the selected allotment sits near the screen centre. rebuildMenu derives the
 * buttons from the type and state of the selected entity. computeOffsets, pointerPressed, paint
 * and getCellPosition share one projection from row and column to pixels, so a change to one must
 * be mirrored in the others.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CellView extends BaseScreen implements PocketListener {

	/**
	 * The cell currently displayed.
	 */
	private volatile Cell level;

	/**
	 * The currently selected cell in the view.
	 */
	private int selectedAllotmentIndex;

	/**
	 * The selected {@link Allotment} or one of its contents.
	 */
	private Entity selected;

	/**
	 * The popup screen overlaying contents on a cell at specific coords.
	 */
	private NameGeneratorForm selectionRect = null;

	private MenuItem assignButton;
	private MenuItem sellButton;
	private MenuItem upgradeButton;
	private MenuItem repairButton;
	private MenuItem dismissButton;
	private MenuItem disbandButton;
	private MenuItem moveButton;
	private MenuItem trainButton;
	private MenuItem crewButton;
	private MenuItem reloadButton;
	private MenuItem buildButton;
	private MenuItem demolishButton;
	private MenuItem inspectButton;
	private MenuItem mapButton;
	private MenuItem hireButton;
	private MenuItem newsButton;
	private MenuItem menuButton;
	private MenuItem helpButton;

	// Cell selection tool
	private SpriteAnimator painter;

	// Controller
	private World controller;

	/**
	 * Buttons for the current selection; rebuildMenu clears and refills it, and its add order is
	 * the order shown.
	 */
	private ObjectVector actionMenu = new ObjectVector((byte) 0);
	private static final Image cellOverlayImage = ImageCache.loadImage("/cellOverlay.png");
	/**
	 * One step along a row of the grid, tilted by 16 degrees: about 38.45 pixels across and 11.03
	 * down. A step to the next row instead moves 11.03 left and 38.45 down.
	 */
	private static final double stepX = 40 * Math.cos(Math.toRadians(16));
	private static final double stepY = 40 * Math.sin(Math.toRadians(16));
	/**
	 * Scroll of the view in pixels, subtracted from every projected position; only computeOffsets
	 * writes these.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Reused for the selection label on each paint and emptied with setLength(0) before use.
	 */
	private StringBuffer labelBuffer = new StringBuffer(50);
	/**
	 * Set through setAnimation; while non-null, paint decides from its frame whether to draw the
	 * grid at all.
	 */
	private ScreenTransition animation = null;

	public CellView() {
		super(true, (byte) 1);

		// Retrieve general controller
		controller = World.getInstance();

		// Prepare menu
		inspectButton = new MenuItem(null, Messages.infoLabel, this, 13);
		assignButton = new MenuItem(null, Messages.moveLabel, this, 12);
		sellButton = new MenuItem(null, Messages.takeLabel, this, 11);
		upgradeButton = new MenuItem(null, Messages.digLabel, this, 10);
		repairButton = new MenuItem(null, Messages.stopDiggingLabel, this, 9);
		dismissButton = new MenuItem(null, Messages.buildLabel, this, 8);
		disbandButton = new MenuItem(null, Messages.stopBuildingLabel, this, 7);
		trainButton = new MenuItem(null, Messages.challengeLabel, this, 6);
		crewButton = new MenuItem(null, Messages.giveTradeLabel, this, 5);
		moveButton = new MenuItem(null, Messages.talkLabel, this, 4);
		reloadButton = new MenuItem(null, Messages.pickUpLabel, this, 3);
		buildButton = new MenuItem(null, Messages.voteLabel, this, 1);
		demolishButton = new MenuItem(null, Messages.grabLabel, this, 0);
		mapButton = new MenuItem(null, Messages.shoutLabel, this, -1);
		hireButton = new MenuItem(null, Messages.voteCellLabel, this, -2);
		newsButton = new MenuItem(null, Messages.enterAddressLabel, this, -3);
		menuButton = new MenuItem(null, Messages.viewCellOnMapLabel, this, -4);

		// helpButton is created only on the WTK platform and stays null elsewhere.
		if (PlatformInfo.getPlatform() == PlatformInfo.PLATFORM_WTK) {
			helpButton = new MenuItem(null, Messages.moveCheatLabel, this, -3);
		}

		// Add as a pocket listener
		controller.addListener(this);

		// Set up selection rectangle
		painter = new SpriteAnimator(this);
		// The animator is started and also registered as a listener, so it receives the same world
		// events as this view.
		painter.start();
		controller.addListener(painter);

		// If at a cell
		if (controller.getCurrentCell() != null) {
			// Picks an allotment near the middle and builds the menu, so the first paint already
			// has a selection and offsets.
			setLevel(controller.getCurrentCell());

			// Bind object and views
			SpriteAnimator.addSpritesOfGroup(painter, controller.getCurrentCell());
		}

		// Give help
		showTutor(new CellTutorPanel(this));

		// An event that was pending before this view existed is passed to updateOverlay here, so
		// its overlay appears at once.
		UpdateEvent event;
		if ((event = controller.getPendingPacket()) != null) {
			updateOverlay(event);
		}
	}

	/**
	 * Updates the graphics if the display becomes smaller or larger.
	 */
	public final void relayoutScreen() {
		// Offsets are recomputed from the new getWidth and getHeight before the base layout runs;
		// computeOffsets reads the shown cell's width, so a cell must be set.
		fitSnapshot();
		fitOverlay();
		computeOffsets();
		super.relayoutScreen();
		hideTutor(tutor);
		// The old tutor panel is hidden and a new one built for the new size.
		tutor = new CellTutorPanel(this);
		showTutor(tutor);
		repaint();
	}

	/**
	 * Sets the cell currently studied.
	 * 
	 * @param l
	 *            the new cell
	 */
	private void setLevel(Cell l) {
		// The transition is created while level still holds the old cell, and only if a previous
		// cell was on screen.
		stopAnimation();
		if (level != null && isVisible()) {
			ScreenTransition t = new ScreenTransition(this);
			t.start();
		}
		level = l;
		if (level != null) {
			updateCellTitle();
			int index;
			synchronized (level) {
				// Searches outward from the middle slot for an available allotment, checking the
				// higher side first. With 9 allotments the start is 4, then 5, 3, 6, 2, 7, 1, 8, 0
				// are tried. If none is available the index stays at the middle.
				index = (level.getAllotmentCount() - 1) / 2;
				for (int i = 0; i <= index; ++i) {
					if (level.getAllotment(index + i).isAvailable()) {
						index += i;
						break;
					}
					if (level.getAllotment(index - i).isAvailable()) {
						index -= i;
						break;
					}
				}
			}
			final Allotment content;
			// An allotment holding entities selects its last entity; an empty one selects the
			// allotment itself.
			if ((content = level.getAllotment(index)).hasEntities()) {
				selectItem((ObjectRef) content.lastEntity());
			} else {
				selectIndex(index);
			}
		} else {
			// With no cell, index 0 and a null selection are set, and the offsets keep their old
			// values.
			selectIndex(0);
		}
		rebuildMenu();
	}

	private void updateCellTitle() {
		// Check snapshot of cell
		Image background;
		Image icon;
		// A non-placeholder icon for the cell's kind is scaled to half size, for example 64x48 to
		// 32x24; otherwise the title has no image.
		if (!ImageCache.isPlaceholder((icon = ImageCache.getImageByKey(level.getKind())))) {
			background = Painter.scale(icon, icon.getWidth() / 2, icon.getHeight() / 2);
		} else {
			background = null;
		}
		// Set title
		showTitle(background, Messages.formatPlaceholder(Messages.youAreAtMessage, level.getName()));
		// The title bar is made two font lines high.
		titleBar.setHeight(2 * titleBar.getFont().getHeight());
	}

	public final void onMessage(UpdateEvent event) {
		// Each branch acts only when the event concerns the shown cell or the current selection;
		// the event types are matched by number.
		if (event.isType(50)) {
			if (level != null) {
				if (event.getInt(0) == level.getKind()) {
					updateCellTitle();
				}
			}
		} else if (event.isType(48)) {
			SoundManager.getInstance().onGameEvent(48);
			// Switches only when the world's current cell differs from the shown one, so a
			// repeated event does not reset the selection.
			final Cell entered = controller.getCurrentCell();
			if (level != entered) {
				setLevel(entered);
			}
		} else if (event.isType(38)) {
			if (event.getEntity(0) == selected) {
				rebuildMenu();
			}
		} else if (event.isType(11)) {
			if (selected instanceof Actor) {
				final ObjectVector newBtnSelected = (ObjectVector) event.getObject(0);
				// The event carries a vector of Long ids; the selected actor's id is boxed so
				// contains matches it by value.
				if (newBtnSelected.contains(new Long(selected.getId()))) {
					rebuildMenu();
					return;
				}
			}
		} else if (event.isType(1)) {
			final ObjectRef target = (ObjectRef) event.getEntity(0);
			// A true flag selects the entity wherever it is; otherwise it is selected only if it
			// sits on the selected allotment.
			if (event.getBoolean(0)) {
				selectItem(target);
			} else {
				// Check for relevance to this location
				if (target.getTarget().getOrdinal() == selectedAllotmentIndex) {
					selectItem(target);
				}
			}
		} else if (event.isType(3)) {
			if (event.getEntity(0) instanceof SavedItem && event.getBoolean(0)) {
				// Do nothing as navigation is required
			} else {
				// Compares by reference: if the selected entity is the one in the event, selection
				// falls back to the last entity left on the allotment, or to the allotment itself.
				if ((ObjectRef) event.getEntity(0) == selected) {
					final Allotment fixedAllotment;
					if ((fixedAllotment = level.getAllotment(selectedAllotmentIndex)).hasEntities()) {
						selectItem((ObjectRef) fixedAllotment.lastEntity());
					} else {
						selectIndex(selectedAllotmentIndex);
					}
				} else {
					rebuildMenu();
				}
			}
			// Runs after the selection is settled, including the SavedItem case that skipped it,
			// and switches to state 2 carrying the entity.
			if (event.getBoolean(0)) {
				BaseScreen.changeStateWith((byte) 2, event.getEntity(0));
			}
		} else if (event.isType(4)) {
			// Check for relevance
			final Actor walker = (Actor) event.getEntity(0);
			// The walker now stands on the selected allotment: it takes the selection only when
			// the bare allotment was selected, so a chosen entity is not replaced.
			if (walker.getTarget().getOrdinal() == selectedAllotmentIndex) {
				if (selected instanceof Allotment) {
					selectItem(walker);
				}
			} else {
				// Switch back to original selection
				if (selected == walker) {
					final Allotment fixedAllotment;
					if ((fixedAllotment = level.getAllotment(selectedAllotmentIndex)).hasEntities()) {
						selectItem((ObjectRef) fixedAllotment.lastEntity());
					} else {
						selectIndex(selectedAllotmentIndex);
					}
				}
			}
			// Always repaints, since a walker moving elsewhere on the grid still changes what is
			// drawn.
			repaint();
		} else if (event.isType(39)) {
			final TimedEntry added = (TimedEntry) event.getEntity(0);
			// An expired entry that was selected falls back like a removed entity; a live one on
			// the selected allotment takes over a bare allotment selection.
			if (added.isExpired()) {
				if (selected == added) {
					final Allotment fixedAllotment;
					if ((fixedAllotment = level.getAllotment(selectedAllotmentIndex)).hasEntities()) {
						selectItem((ObjectRef) fixedAllotment.lastEntity());
					} else {
						selectIndex(selectedAllotmentIndex);
					}
				}
			} else if (added.getTarget().getOrdinal() == selectedAllotmentIndex && selected instanceof Allotment) {
				selectItem(added);
			}
			return;
		} else if (event.isType(37) || event.isType(29)) {
			// Some overlay event received
			updateOverlay(event);
		} else if (event.isType(2)) {
			// Update the address for the cell
			if (event.getEntity(0) == level) {
				// Keeps the existing title image and refreshes only the name text; event 44 below
				// rebuilds the image as well.
				showTitle(titleBar.getImage(), Messages.formatPlaceholder(Messages.youAreAtMessage, level.getName()));
			}
		} else if (event.isType(44)) {
			// Check relevance
			if (event.getEntity(0) == level) {
				updateCellTitle();
			}
		} else if (event.isType(53)) {
			// toggled is inherited state; the menu is rebuilt only while it is set.
			if (toggled) {
				rebuildMenu();
			}
		}
	}

	public final void handleKey(int key, int scanCode) {
		// FIRE rebuilds the menu first so the base class acts on buttons that match the current
		// selection.
		if (key == Canvas.FIRE) {
			rebuildMenu();
			super.handleKey(key, scanCode);
			return;
		}

		// Movement works on the grid as rows of width allotments. Here x holds the row and y the
		// column, the reverse of computeOffsets. Each direction skips unavailable allotments until
		// it finds an available one or reaches the edge. At the edge, nothing changes and the key
		// is consumed without reaching super. With no cell shown there is nothing to move on.
		if (level == null) {
			return;
		}
		final int width = level.getWidth();
		int x = selectedAllotmentIndex / width;
		int y = selectedAllotmentIndex % width;
		int index;
		Allotment next;
		switch (key) {
		case Canvas.UP:
			index = selectedAllotmentIndex;
			// Example with width 5 at index 12 (row 2): tries 7, then 2, and stops at row 0 if
			// neither is available.
			while (x > 0) {
				if (level.getAllotment(index - width).isAvailable()) {
					if ((next = level.getAllotment(index - width)).hasEntities()) {
						selectItem((ObjectRef) next.lastEntity());
						return;
					}
					selectIndex(index - width);
					return;
				}
				--x;
				index -= width;
			}
			break;
		case Canvas.DOWN:
			index = selectedAllotmentIndex;
			while (x < level.getHeight() - 1) {
				if (level.getAllotment(index + width).isAvailable()) {
					if ((next = level.getAllotment(index + width)).hasEntities()) {
						selectItem((ObjectRef) next.lastEntity());
						return;
					}
					selectIndex(index + width);
					return;
				}
				++x;
				index += width;
			}
			break;
		case Canvas.LEFT:
			index = selectedAllotmentIndex;
			while (y > 0) {
				if (level.getAllotment(index - 1).isAvailable()) {
					if ((next = level.getAllotment(index - 1)).hasEntities()) {
						selectItem((ObjectRef) next.lastEntity());
						return;
					}
					selectIndex(index - 1);
					return;
				}
				--y;
				--index;
			}
			break;
		case Canvas.RIGHT:
			index = selectedAllotmentIndex;
			while (y < width - 1) {
				if (level.getAllotment(index + 1).isAvailable()) {
					if ((next = level.getAllotment(index + 1)).hasEntities()) {
						selectItem((ObjectRef) next.lastEntity());
						return;
					}
					selectIndex(index + 1);
					return;
				}
				++y;
				++index;
			}
			break;
		}
	}

	public final void pointerPressed(int mx, int my) {
		if (level != null) {
			for (int i = 0; i < level.getHeight(); ++i) {
				final double sy;
				// Rows run top to bottom. A row is skipped while its rightmost box, the lowest on
				// screen, ends above the top edge. The loop stops once its leftmost box starts
				// below the bottom edge, since later rows lie lower still.
				if ((sy = (level.getWidth() - 1) * stepY - offsetY + i * stepX - 54) + 54 < 0) {
					continue;
				}
				if (sy - (level.getWidth() - 1) * stepY > getHeight()) {
					break;
				}
				// Right edge of the row's rightmost box; moving one column left subtracts stepX
				// across and stepY up, so column j's box spans j*stepX - i*stepY - offsetX to that
				// plus 54 across.
				double sx = (level.getWidth() - 1) * stepX - offsetX - i * stepY + 54;
				double py = sy;
				for (int j = level.getWidth() - 1; j >= 0; --j) {
					final Allotment selectable;
					if ((selectable = level.getAllotment(i * level.getWidth() + j)).isAvailable()) {
						// The box is 54 pixels square with (sx, py) at its top right; columns are
						// tested right to left and the first hit wins, so a box drawn later and on
						// top takes the click.
						if (mx >= sx - 54 && mx <= sx && my >= py && my <= py + 54) {
							// Select clicked cell
							if (selectable.hasEntities()) {
								// Also select contents
								selectItem((ObjectRef) selectable.lastEntity());
							} else {
								// Just select the cell itself
								selectIndex(selectable.getOrdinal());
							}
							return;
						}
					}
					sx -= stepX;
					py -= stepY;
				}
			}
		}
	}

	/**
	 * Index and offsets come from the item's allotment; level must be set because computeOffsets
	 * divides by its width. The menu is not rebuilt here.
	 */
	private void selectItem(ObjectRef item) {
		selected = item;
		selectedAllotmentIndex = item.getTarget().getOrdinal();
		computeOffsets();
		repaint();
	}

	private void selectIndex(int item) {
		selectedAllotmentIndex = item;
		// With no cell the selection becomes null and offsets are left unchanged.
		selected = level != null ? level.getAllotment(item) : null;
		if (level != null) {
			computeOffsets();
		}
		repaint();
	}

	/**
	 * Returns the selected allotment even when an entity on it is the selection.
	 */
	public final Allotment getSelectedCell() {
		if (level != null) {
			return level.getAllotment(selectedAllotmentIndex);
		}
		return null;
	}

	/**
	 * Updates the location of the viewpoint based on the selection.
	 */
	private void computeOffsets() {
		// Column then row of the selected allotment, row-major. Example on a 240x320 screen, width
		// 5, index 7: x=2, y=1, offsetX = (int)(-120 + 76.90 - 11.03 + 27) = -27, offsetY =
		// (int)(-160 + 22.05 + 38.45 - 27) = -126.
		final int x = selectedAllotmentIndex % level.getWidth();
		final int y = selectedAllotmentIndex / level.getWidth();
		offsetX = (int) (-getWidth() / 2.0 + x * stepX - y * stepY + 27.0);
		offsetY = (int) (-getHeight() / 2.0 + x * stepY + y * stepX - Math.ceil(27.0));
	}

	public final void onButtonPressed(MenuItem button) {
		// The casts below rely on rebuildMenu offering each button only for a selection of the
		// matching type.
		if (button.equals(assignButton)) {
			final ObjectVector units;
			// Only the first unit found that can perform action 16 is sent to the selected
			// allotment.
			if (!(units = findSelectableUnits((byte) 16)).isEmpty()) {
				((Actor) units.firstElement()).moveTo(level.getAllotment(selectedAllotmentIndex));
			}
		} else if (button.equals(sellButton)) {
			((Actor) selected).pickUp();
		} else if (button.equals(upgradeButton)) {
			((Actor) selected).startWork();
		} else if (button.equals(repairButton)) {
			((Actor) selected).stopWork();
		} else if (button.equals(dismissButton)) {

		} else if (button.equals(disbandButton)) {
			((Actor) selected).stopWork();
		} else if (button.equals(moveButton)) {
			new ComposeScreen(this, 70, selected).show();
		} else if (button.equals(trainButton)) {

		} else if (button.equals(crewButton)) {
			// Opens the item browser for the first owner returned by the actor's owner
			// enumeration.
			final Player player = (Player) ((Actor) selected).getOwnerElements().nextElement();
			new ItemBrowserScreen(this, player).show();
		} else if (button.equals(reloadButton)) {
			((StoredResource) selected).pickUp();
		} else if (button.equals(buildButton)) {
			final SavedItem res = (SavedItem) selected;
			new OptionsScreen(this, res).show();
		} else if (button.equals(demolishButton)) {
			((SavedItem) selected).pickUp();
		} else if (button.equals(inspectButton)) {
			// Open proper information screen
			ComponentCanvas.owner.openFor(selected, this);
		} else if (button.equals(mapButton)) {
			new ComposeScreen(this, 70, level).show();
		} else if (button.equals(hireButton)) {
			new ConfigScreen(this, level).show();
		} else if (button.equals(newsButton)) {
			new TextInputForm(this).show();
		} else if (button.equals(menuButton)) {
			// Returns to state 0.
			BaseScreen.changeState((byte) 0);
		} else if (button.equals(helpButton)) {
		}
	}

	private void rebuildMenu() {
		// The menu is rebuilt from scratch on each call, so buttons never linger from an earlier
		// selection.
		actionMenu.clear();

		// Cell specific menu
		if (selected instanceof Allotment) {
			// The move button appears on an allotment only if at least one owned unit in the cell
			// can perform action 16.
			if (!findSelectableUnits((byte) 16).isEmpty()) {
				actionMenu.add(assignButton);
			}
		} else if (selected instanceof Actor) {
			final Actor selectedItem;
			// Owned actors may offer sell and move, while others may offer sell, move and crew;
			// each actor also gets inspect.
			if ((selectedItem = (Actor) selected).isOwnedByCurrentPlayer()) {
				// Possible options depend on the state of the unit
				if (selectedItem.isDestroyed()) {
					if (!selectedItem.isFlagged((byte) 1)) {
						actionMenu.add(sellButton);
					}
					actionMenu.add(moveButton);
				}

				final boolean noCrew = selectedItem.getTarget().entityCount() == 1;
				selectedItem.canPerformAction((byte) 8);
				if (selectedItem.canPerformAction((byte) 4) && noCrew) {
				}

			} else {
				if (selectedItem.isDestroyed()) {
					// For another player's actor, sell also needs it to be unowned, on top of the
					// flag check.
					if (selectedItem.isUnowned() && !selectedItem.isFlagged((byte) 1)) {
						actionMenu.add(sellButton);
					}
					actionMenu.add(moveButton);
				}
				if (selectedItem.hasEnabledOwner()) {
					actionMenu.add(crewButton);
				}
			}
			actionMenu.add(inspectButton);
		} else if (selected instanceof StoredResource) {
			// Reload is offered only when the resource is the sole entity on its allotment.
			if (((StoredResource) selected).getTarget().entityCount() == 1) {
				actionMenu.add(reloadButton);
			}
			actionMenu.add(inspectButton);
		} else if (selected instanceof SavedItem) {
			// Build is offered only for items the local player does not own; demolish and inspect
			// are always added.
			if (!((SavedItem) selected).isOwnedBy(World.getLocalPlayer())) {
				actionMenu.add(buildButton);
			}
			actionMenu.add(demolishButton);
			actionMenu.add(inspectButton);
		}

		// Cell-wide actions come after the selection actions and appear whenever a cell is shown.
		if (level != null) {
			actionMenu.add(mapButton);
			actionMenu.add(hireButton);
			actionMenu.add(newsButton);
			actionMenu.add(menuButton);
		}

		// Clear task icons
		clearTasks();
		// Task icons are cleared before the new panel is shown.
		showPanel(actionMenu);
	}

	protected final void onStop() {
		// The menu is rebuilt on stop only while toggled is clear.
		if (!toggled) {
			rebuildMenu();
		}
		super.onStop();
	}

	private final void updateOverlay(UpdateEvent event) {
		// Any running animation is stopped before the overlay is shown.
		stopAnimation();
		if (event.isType(37)) {
			if (selectionRect == null) {
				// Event 37 carries four ints and always re-shows the form, creating it on first
				// use and resetting it afterwards.
				selectionRect = new NameGeneratorForm(this, event.getInt(0), event.getInt(1), event.getInt(2), event.getInt(3));
			} else {
				selectionRect.setPartsAndReset(event.getInt(0), event.getInt(1), event.getInt(2), event.getInt(3));
			}
			selectionRect.showScreen();
			return;
		} else if (event.isType(29)) {
			if (selectionRect == null) {
				selectionRect = new NameGeneratorForm(this, event.getDouble(0), event.getDouble(1));
			} else {
				// Event 29 carries two doubles; if the form already sits at those coords nothing
				// is re-shown.
				if (selectionRect.isAtCoords(event.getDouble(0), event.getDouble(1))) {
					return;
				}
				selectionRect.setCoords(event.getDouble(0), event.getDouble(1));
			}
			selectionRect.showScreen();
		}
	}

	public final void showScreen() {
		super.showScreen();
		// The animation starts only when there is neither a cell nor an overlay form to show.
		if (level == null) {
			if (selectionRect == null) {
				startAnimation();
			}
		}
	}

	public final void showScreenWith(Object obj) {
		// obj must be an ObjectRef, and a cell must be shown for selectItem.
		selectItem((ObjectRef) obj);
		showScreen();
	}

	public final void paint(Graphics g) {
		if (animation != null) {
			// While the transition frame is anything but 3, only the overlay image is drawn; at
			// frame 3 the frame is advanced by one and the full view is drawn.
			if (ScreenTransition.getFrame(animation) != 3) {
				g.drawImage(BaseScreen.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				return;
			}
			ScreenTransition.setFrame(animation, (byte) (ScreenTransition.getFrame(animation) + 1));
		}

		g.setColor(0xFF75B9F3);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Show background pattern
		for (int j = 0; j < (float) getHeight() / cellOverlayImage.getHeight(); ++j) {
			final double py = j * cellOverlayImage.getHeight();
			for (int i = 0; i < (float) getWidth() / cellOverlayImage.getWidth(); ++i) {
				g.drawImage(cellOverlayImage, i * cellOverlayImage.getWidth(), (int) py, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (level != null) {
			try {
				// Locks the cell while its allotments are read.
				synchronized (level) {
					// Draw cells
					final Image cell = ImageCache.getTile(level.getDominantColor());
					for (int i = 0; i < level.getHeight(); ++i) {
						final double sy;
						// Same projection as pointerPressed, shifted 6 pixels up and 18 right,
						// with the tile height used in the off-screen row test.
						if ((sy = (level.getWidth() - 1) * stepY - offsetY + i * stepX - 54 - 6) + cell.getHeight() < 0) {
							continue;
						}
						if (sy - (level.getWidth() - 1) * stepY > getHeight()) {
							break;
						}
						double sx = (level.getWidth() - 1) * stepX - offsetX - i * stepY + 54 + 18;
						double py = sy;
						for (int j = level.getWidth() - 1; j >= 0; --j) {
							if (level.getAllotment(i * level.getWidth() + j).isAvailable()) {
								// Tiles are anchored at their right edge: a tile starting past the
								// right edge is skipped, and once a right edge falls left of the
								// screen j is set to 0, ending the row after this step.
								if (sx - cell.getWidth() >= getWidth()) {
									// Skip current cell
								} else {
									if (sx >= 0) {
										if (py + cell.getHeight() >= 0 && py < getHeight()) {
											g.drawImage(cell, (int) sx, (int) py, Graphics.TOP | Graphics.RIGHT);
										}
									} else {
										// Skip rest of cells
										j = 0;
									}
								}
							}
							sx -= stepX;
							py -= stepY;
						}
					}

					// Draw selection marker
					painter.paint(g);

					// Draw selection label
					if (selected instanceof ServerRecord) {
						// A label is drawn only for a ServerRecord with a non-empty name, in a bar
						// just above the bottom area.
						if (((ServerRecord) selected).getName().length() > 0) {
							final double py = getHeight() - ComponentCanvas.getBottomHeight() - UiConstants.fontSpecial.getHeight();
							Painter.fillRectColor(g, 0, (int) py, getWidth(), UiConstants.fontSpecial.getHeight(),
									UiConstants.overlayColor);
							labelBuffer.setLength(0);
							if (selected instanceof SavedItem) {
								labelBuffer.append(Messages.imageLabel);
							} else if (selected instanceof StoredResource) {
								final StoredResource r = (StoredResource) selected;
								// Resources read as count, "x ", name and the resource word, for
								// example 3 gives "3x Name (...)".
								labelBuffer.append(r.getFlags());
								labelBuffer.append("x ");
								labelBuffer.append(r.getName());
								labelBuffer.append(" (").append(Messages.resourceLabel).append(')');
							} else if (selected instanceof ServerRecord) {
								labelBuffer.append(((ServerRecord) selected).getName());
								if (selected instanceof Actor) {
									final Actor actor = (Actor) selected;
									labelBuffer.append(" (");
									if (actor.isAlive()) {
										labelBuffer.append(Messages.constructionLabel);
									} else {
										labelBuffer.append(Messages.gbangooWord);
									}
									labelBuffer.append(')');
								}
							}
							UiConstants.fontSpecial.drawStringAt(g, labelBuffer.toString(), getWidth() / 2, (int) py, Graphics.TOP | Graphics.HCENTER);
						}
					}
				}
			} catch (Exception e) {
				// Failures are logged and the lock is released, so the title bars are still
				// painted below.
				Log.println("Paint of CellView failed: " + e.getMessage());
				Log.logThrowable(e);
			}
		}

		// Draw title bars over view
		super.paint(g);
	}

	/**
	 * Returns null when the actor has no target or its target is not this cell's allotment at that
	 * ordinal.
	 */
	public final int[] getCellPosition(Actor astronaut) {
		if (astronaut.hasNoTarget()) {
			return null;
		}

		final Allotment target;
		final short index;
		// The ordinal is range-checked before lookup. Example: width 5, index 7, offsets -27 and
		// -126, sprite 32x48 gives (int)(76.90 + 27 - 11.03 + 16) = 108 and (int)(22.05 + 126 +
		// 38.45 - 48) = 138.
		if ((index = (target = astronaut.getTarget()).getOrdinal()) < level.getAllotmentCount()
				&& level.getAllotment(index) == target) {
			final Image cell = ImageCache.getImageByKey(astronaut.getKind());
			// BaseScreen x and y of the actor's sprite, using the same projection as computeOffsets
			// minus the view offset. The result is centered horizontally and sits with its bottom
			// on the allotment.
			return new int[] {
					(int) (index % level.getWidth() * stepX - offsetX - index / level.getWidth() * stepY + cell.getWidth() / 2),
					(int) (index % level.getWidth() * stepY - offsetY + index / level.getWidth() * stepX - cell.getHeight()) };
		}
		return null;
	}

	/**
	 * Holds the cell's lock while enumerating residents; synchronizing on a null level throws
	 * NullPointerException.
	 */
	private final ObjectVector findSelectableUnits(byte action) {
		// Check presence of elements carried
		synchronized (level) {
			final Enumeration units = level.residentElements();
			final ObjectVector local = new ObjectVector(3);
			Actor actor;
			while (units.hasMoreElements()) {
				// Each resident is cast to Actor and kept only if owned by the current player,
				// isDestroyed holds, and it can perform the given action.
				if ((actor = (Actor) units.nextElement()).isOwnedByCurrentPlayer() && actor.isDestroyed()) {
					// Check whether specific action is possible
					if (actor.canPerformAction(action)) {
						local.add(actor);
					}
				}
			}
			return local;
		}
	}

	/**
	 * Returns the cell currently being studied.
	 * 
	 * @return the cell being shown
	 */
	public final Cell getLevel() {
		return level;
	}

	/**
	 * Static accessors let code in the package read and set this view's state without widening
	 * field access.
	 */
	static void repaintView(CellView view) {
		view.repaint();
	}

	static Cell levelOf(CellView view) {
		return view.level;
	}

	static double getCellStepX() {
		return stepX;
	}

	static int getOffsetX(CellView view) {
		return view.offsetX;
	}

	static double getCellStepY() {
		return stepY;
	}

	static int getOffsetY(CellView view) {
		return view.offsetY;
	}

	static int getSelectedIndex(CellView view) {
		return view.selectedAllotmentIndex;
	}

	static Entity getSelectedOf(CellView view) {
		return view.selected;
	}

	static ImageLabel getTitleBar(CellView view) {
		return view.titleBar;
	}

	/**
	 * Passing null turns off the frame check in paint.
	 */
	static void setAnimation(CellView view, ScreenTransition transition) {
		view.animation = transition;
	}
}
