/*
 * Shows a full-screen popup where the player names a newly found place, either a cell given by its
 * four network ids or a GPS point, then sends the name and an optional address through
 * World.sendDiscovery. Both public constructors build the two fields and the three menu items
 * through the private one, then set the location. setPartsAndReset and setCoords let one form be
 * reused for the next place; each clears the other kind of location and the typed name.
 * onButtonPressed drives the rest: a suggested name, checking and sending, or closing.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

/**
 * The form for a newly discovered cell, found by its cell id or by a GPS point: the player names
 * it, or takes a random name, and may add its address.
 */
public final class NameGeneratorForm extends PopupMenu implements ButtonListener {
	private static final String[] SYLLABLES = {"ka", "lo", "mi", "ra", "to", "ve", "ni", "su", "del", "mar", "tor", "ban"};

	private final EditField nameField;
	private final EditField addressField;
	private final MenuItem okCommand;
	private final MenuItem randomCommand;
	private final MenuItem cancelCommand;
	private final Random random = new Random();
	// Cell id, area code, network code and country code; -1 for a GPS point.
	private int[] parts = {-1, -1, -1, -1};
	/**
	 * 181 lies outside any real latitude or longitude, so while the form holds a cell id,
	 * isAtCoords matches no actual GPS reading.
	 */
	private double latitude = 181;
	private double longitude = 181;

	public NameGeneratorForm(CellView view, int cellId, int areaCode, int networkCode, int countryCode) {
		this(view);
		setPartsAndReset(cellId, areaCode, networkCode, countryCode);
	}

	public NameGeneratorForm(CellView view, double latitude, double longitude) {
		this(view);
		setCoords(latitude, longitude);
	}

	private NameGeneratorForm(CellView view) {
		super(view, Messages.discoveryLabel);
		setSize(view.getWidth(), view.getHeight());
		nameField = new EditField(Messages.chooseNameHintMessage, null, 20, 0);
		addressField = new EditField(Messages.enterCurrentAddressHint, null, 60, 0);
		nameField.setPosition(0, ComponentCanvas.getTitleHeight() + 5);
		nameField.setWidth(getWidth());
		nameField.updateHeight();
		addressField.setPosition(0, nameField.getBottom() + 5);
		addressField.setWidth(getWidth());
		addressField.updateHeight();
		addComponent(nameField);
		addComponent(addressField);
		focusOn(nameField);
		addItem(okCommand = new MenuItem(null, Messages.okLabel, this, 2));
		addItem(randomCommand = new MenuItem(null, Messages.suggestNameLabel, this, 1));
		addItem(cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0));
		showTutor(new StatusScreen(this));
	}

	public final void setPartsAndReset(int cellId, int areaCode, int networkCode, int countryCode) {
		parts = new int[] {cellId, areaCode, networkCode, countryCode};
		latitude = longitude = 181;
		nameField.clear();
	}

	public final boolean isAtCoords(double latitude, double longitude) {
		return this.latitude == latitude && this.longitude == longitude;
	}

	public final void setCoords(double latitude, double longitude) {
		parts = new int[] {-1, -1, -1, -1};
		this.latitude = latitude;
		this.longitude = longitude;
		nameField.clear();
	}

	/**
	 * The tutorial screen, when there is one, is shown before the form itself.
	 */
	public final void showScreen() {
		if (tutor != null) {
			tutor.show();
		}
		show();
	}

	public final void onButtonPressed(MenuItem item) {
		if (item == randomCommand) {
			final StringBuffer name = new StringBuffer();
			// Two or three syllables, since nextInt(2) gives 0 or 1; for example "mar", "ka" and
			// "to" give "Markato" once the first letter is raised.
			for (int i = 2 + random.nextInt(2); i > 0; i--) {
				name.append(SYLLABLES[random.nextInt(SYLLABLES.length)]);
			}
			name.setCharAt(0, Character.toUpperCase(name.charAt(0)));
			nameField.setText(name.toString());
		} else if (item == okCommand) {
			final String name = nameField.getText();
			// Only ASCII letters, dots, underscores and spaces pass; a single digit or accented
			// letter shows an error and keeps the form open.
			for (int i = 0; i < name.length(); i++) {
				final char c = name.charAt(i);
				if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '.' || c == '_' || c == ' ')) {
					new InfoDialog(screen, Messages.errorTitle, Messages.invalidCharsMessage, false).show();
					return;
				}
			}
			// An empty name is ignored without a message: nothing is sent and the form stays open.
			if (name.length() > 0) {
				World.getInstance().sendDiscovery(parts[0], parts[1], parts[2], parts[3], latitude, longitude, name, addressField.getText());
				closeSelf();
			}
		} else if (item == cancelCommand) {
			closeSelf();
		}
	}

	public final void paint(Graphics g) {
		g.setColor(UiConstants.colorFill);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}
}
