/*
 * Keeps its text in a fixed char buffer capped at maxLength. setText truncates the text, runs the
 * subclass hook and then informs the listener. FIRE on an editable field swaps the display to a
 * TextBox, and commandAction copies the text back on OK before returning to the main canvas. paint
 * draws the label line, then either the hint while the text is empty or the text, masked with
 * stars for password fields.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.talrovel.client.gui.MainCanvas;
import com.talrovel.client.gui.Widget;

/**
 * Text field with a label line above the text. FIRE opens the phone's own text editor, whose text
 * is copied back on OK. The flags are TextField constraints; UNEDITABLE makes the field read-only.
 */
public class EditField extends Widget implements KeyHandler, CommandListener {
	/**
	 * Allocated once at maxLength; only the first length characters hold text.
	 */
	protected char[] buffer;
	protected int length;
	protected int maxLength;
	protected int flags;
	protected int backgroundColor;
	protected CursorLine caret;
	protected String label;
	// True while the text is empty and the label stands in for it.
	protected boolean labelActive;
	protected BitmapFont font = UiConstants.fontSmall;
	private String hint;
	private ItemStateListener listener;
	private TextBox editor;
	private final Command okCommand = new Command(Messages.okLabel, Command.OK, 1);
	private final Command cancelCommand = new Command(Messages.cancelLabel, Command.CANCEL, 2);

	public EditField(String label, String text, int maxLength, int flags) {
		this.label = label;
		this.maxLength = maxLength;
		this.flags = flags;
		// A negative maxLength throws here, and a maxLength of 0 truncates every text to empty.
		buffer = new char[maxLength];
		// The caret must exist before setText, which resets it.
		caret = new CursorLine(font);
		setFocusable(true);
		setText(text);
	}

	public final int size() {
		return length;
	}

	public final String getText() {
		return new String(buffer, 0, length);
	}

	public void setText(String text) {
		if (text == null) {
			text = "";
		}
		// Longer text is cut short: with maxLength 4, "hello" is stored as "hell".
		length = Math.min(text.length(), maxLength);
		text.getChars(0, length, buffer, 0);
		labelActive = (length == 0 && label != null && label.length() > 0);
		caret.reset();
		// This also runs from the constructor, before a subclass's own field initialisers, and it
		// fires even when the text has not changed.
		notifyChanged();
		repaint();
	}

	public final void clear() {
		setText(null);
	}

	public final String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public final void setHint(String hint) {
		this.hint = hint;
		repaint();
	}

	public final BitmapFont getFont() {
		return font;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
		// Keeps the caret's colour in step with the new font.
		caret.setColorSource(font);
	}

	public final void setBackgroundColor(int color) {
		backgroundColor = color;
		repaint();
	}

	public final void setConstraints(int flags) {
		this.flags = flags;
	}

	public final void setListener(ItemStateListener listener) {
		this.listener = listener;
	}

	protected final void notifyChanged() {
		onTextChanged();
		if (listener != null) {
			listener.itemStateChanged(this);
		}
	}

	protected void onTextChanged() {
	}

	/**
	 * Fits the height to the label line and the wrapped text at the current width.
	 */
	public void updateHeight() {
		// Empty text still counts as one line; for example, wrapped text 30 pixels high in a
		// 10-pixel font gives 3 lines, and with a label the height is 10 + 30 + 8 = 48.
		int lines = Math.max(1, font.stringHeight(getShownText(), getWidth() - 10) / font.getHeight());
		setHeight((label != null ? font.getHeight() : 0) + lines * font.getHeight() + 8);
	}

	protected boolean handleKey(int gameAction) {
		return false;
	}

	public final boolean keyPressed(int gameAction, int repeat) {
		// Only the PASSWORD bit of the flags is passed on to the TextBox constraints.
		if (gameAction == 8 && (flags & TextField.UNEDITABLE) == 0) {
			editor = new TextBox(label, getText(), maxLength, flags & TextField.PASSWORD);
			editor.addCommand(okCommand);
			editor.addCommand(cancelCommand);
			editor.setCommandListener(this);
			MainCanvas.getDisplay().setCurrent(editor);
			return true;
		}
		// Other actions go to the handleKey hook, which returns false by default, so MainCanvas
		// hands them to the screen.
		return handleKey(gameAction);
	}

	public final boolean keyReleased(int gameAction, int repeat) {
		return false;
	}

	public final boolean keyRepeated(int gameAction, int repeat) {
		// Repeats are handled exactly as presses.
		return keyPressed(gameAction, repeat);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			// Cancel leaves the text as it was; both OK and Cancel return the display to the main
			// canvas.
			setText(editor.getString());
		}
		editor = null;
		MainCanvas.getDisplay().setCurrent(MainCanvas.getInstance());
	}

	private String getShownText() {
		if ((flags & TextField.PASSWORD) != 0) {
			// One star per character, so the masked text wraps and measures like text of the same
			// length.
			StringBuffer stars = new StringBuffer(length);
			for (int i = 0; i < length; ++i) {
				stars.append('*');
			}
			return stars.toString();
		}
		return getText();
	}

	public void paint(Graphics g) {
		// A colour of 0 means the background is not filled.
		if (backgroundColor != 0) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		int y = 4;
		if (label != null) {
			font.drawStringAt(g, label, 5, y, Graphics.TOP | Graphics.LEFT);
			y += font.getHeight();
		}
		// The label is still drawn above the hint; the hint shows only while the text is empty.
		if (length == 0 && hint != null) {
			font.withColor(UiConstants.dimColor).drawText(g, hint, 5, y, Graphics.TOP | Graphics.LEFT, getWidth() - 10);
		} else {
			font.drawText(g, getShownText(), 5, y, Graphics.TOP | Graphics.LEFT, getWidth() - 10);
		}
		// The focused field gets a frame around its full bounds.
		if (isCurrent()) {
			g.setColor(UiConstants.colorFocused);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
