package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

/**
 * A popup that allows choosing a color from a palette.
 * 
 */
public final class ColorPickerScreen extends PopupMenu implements ButtonListener {
	/**
	 * The item to paint with a new color.
	 */
	private Actor target;

	/**
	 * The list that holds the images.
	 */
	private HorizontalPicker colorList;

	/**
	 * The OK item.
	 */
	private MenuItem okCommand;

	/**
	 * The cancel item.
	 */
	private MenuItem cancelCommand;

	/**
	 * Static cache of the palette swatches.
	 */
	private static final Image[] swatches;

	static {
		// Create the swatch images once
		int[] palette = TimedEntry.getPalette();
		swatches = new Image[palette.length];
		for (int i = 0; i < swatches.length; i++) {
			// Each swatch is a 54 by 54 image filled with one palette color, built once for all
			// instances.
			Image img = Image.createImage(54, 54);
			Graphics ig = img.getGraphics();
			ig.setColor(palette[i]);
			ig.fillRect(0, 0, img.getWidth(), img.getHeight());
			swatches[i] = img;
		}
	}

	/**
	 * Construct a BaseScreen with the given parent.
	 * 
	 * @param t The {@link Actor} to paint with a new color.
	 */
	public ColorPickerScreen(BaseScreen parent, Actor t) {
		super(parent, Messages.chooseColorHintLabel);
		target = t;
		setSize(parent.getWidth(), parent.getHeight() / 2);

		// Add list of colors
		colorList = new HorizontalPicker(swatches.length, null);
		colorList.setBackgroundColor(UiConstants.colorFill);
		colorList.setPosition(getWidth() / 2, ComponentCanvas.getTitleHeight());
		colorList.setAnchor(Graphics.TOP | Graphics.HCENTER);
		colorList.setWidth(getWidth());
		int[] palette = TimedEntry.getPalette();
		// Falls back to the first swatch when the target color is not in the palette.
		int currentColor = 0;
		for (int i = 0; i < swatches.length; i++) {
			// Add a square of the selected color to the list
			colorList.addImageItem(swatches[i]);
			if (palette[i] == target.getColor()) {
				currentColor = i;
			}
		}
		colorList.fitHeight();
		// Eight extra pixels are added below the fitted height as spacing.
		colorList.setHeight(colorList.getHeight() + 8);
		colorList.setSelectedIndex(currentColor);
		addComponent(colorList);

		okCommand = new MenuItem(null, Messages.okLabel, this, 1);
		addItem(okCommand);
		cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0);
		addItem(cancelCommand);

		focusOn(colorList);
	}

	/*
	 * Handle menu buttons.
	 */
	public final void onButtonPressed(MenuItem item) {
		if (item == okCommand) {
			int i = colorList.getSelectedIndex();
			// The swatch index maps straight into the palette, so swatches and palette must keep
			// the same order and length.
			int color = TimedEntry.getPalette()[i];
			// setColor is called only when the color really changes.
			if (color != target.getColor()) {
				target.setColor(color);
			}
			closeSelf();
			return;
		}
		if (item == cancelCommand) {
			closeSelf();
			return;
		}
	}
}
