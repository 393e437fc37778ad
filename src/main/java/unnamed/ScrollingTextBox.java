/*
 * Multi-line text field that keeps its text in the inherited char buffer and draws it wrapped to
 * the width left beside a scroll indicator. The view is moved by a pixel offset. contentHeight is
 * the wrapped text height, and invalidate and the scroll helpers keep the offset within the
 * content. When flag 131072 is clear, the key handler moves a caret by line (caret.hitCount) and
 * by character (caret.index), and paint scrolls one line per frame until the caret's line is
 * visible. Pointer drags scroll the text directly, or through the indicator's scale when the drag
 * starts on it. The indicator is created on the first setText, so that call must come before
 * sizing or painting.
 */
package unnamed;

import com.talrovel.client.gui.Container;
import javax.microedition.lcdui.Graphics;

public final class ScrollingTextBox extends EditField implements PointerListener, Bounded
{
	/**
	 * Pixel height of the buffer wrapped at getTextWidth; it is refreshed after every text or size
	 * change.
	 */
	private int contentHeight = 0;
	/**
	 * Pixels of text hidden above the view; the helpers keep it between 0 and contentHeight minus
	 * the view height.
	 */
	private int scrollOffset = 0;
	private ScrollIndicator scrollBar;
	private boolean focused = false;
	private int borderColor = UiConstants.colorBorder;

	/**
	 * Last pointer position in screen coordinates, used to turn each drag event into a delta.
	 */
	private int lastPointerX = -1;
	private int lastPointerY = -1;

	public ScrollingTextBox(String label, String text, int maxLength)
	{
		// Flag 131072 is passed to the superclass here, and the caret logic tests the same bit in
		// flags.
		super(label, text, maxLength, 131072);
	}

	public void onFocus()
	{
		if(true != focused)
		{
			focused = true;
			repaint();
		}
	}

	public void updateHeight()
	{
		Container owner = getContainer();
		// Example: with a 10-pixel font, the label takes 14, three wrapped lines take 30, and the
		// margin adds 8, giving 52. A 40-pixel container caps that at 40.
		int h = getLabelHeight() + font.charsHeight(buffer, length, getTextWidth()) + 8;
		setHeight(Math.min(h, (owner != null ? owner.getHeight() : Integer.MAX_VALUE)));
	}

	/**
	 * Leaves 10 pixels of margin plus the indicator width, never below 0; a 100-wide box with a
	 * 4-wide bar wraps text at 86. scrollBar must already exist.
	 */
	private int getTextWidth()
	{
		return Math.max(0, getWidth() - (10 + scrollBar.getWidth()));
	}

	/**
	 * Box height less the label strip and an 8-pixel margin, never below 0.
	 */
	private int getViewHeight()
	{
		return Math.max(0, getHeight() - getLabelHeight() - 8);
	}

	public void setFont(BitmapFont f)
	{
		super.setFont(f);

		invalidate();
	}

	protected void onSizeChanged()
	{
		invalidate();

		// The indicator sits 3 pixels from the right edge and spans everything below the label.
		scrollBar.setX(getWidth() - 3);
		scrollBar.setHeight(getHeight() - getLabelHeight());

		super.onSizeChanged();
	}

	private void invalidate()
	{
		updateContentHeight();

		// Clamps only when the view runs past the text. With content 50 and view 30, an offset of
		// 40 drops to 20, while an offset of 10 stays.
		if(scrollOffset > 0 && scrollOffset + getViewHeight() > contentHeight)
			scrollOffset = Math.max(contentHeight - getViewHeight(), 0);

		repaint();
	}

	private void updateContentHeight()
	{
		contentHeight = font.charsHeight(buffer, length, getTextWidth());
	}

	public void setText(String newText)
	{
		// Created lazily here so that getTextWidth and onSizeChanged have an indicator to measure.
		if(scrollBar == null)
		{
			scrollBar = new ScrollIndicator(this);
			scrollBar.setAnchor(24);
		}

		if(newText == null)
			newText = "";

		// The label is shown in place of the text only when the text is empty and the label is
		// non-empty.
		labelActive = (newText.length() == 0 && label != null && label.length() > 0);
		// Text longer than maxLength is cut to its first maxLength characters.
		int lastIndex = Math.min(newText.length(), maxLength);

		for(int i = 0; i < lastIndex; i++)
			buffer[i] = newText.charAt(i);

		length = lastIndex;
		updateContentHeight();

		// The caret is reset only when flag 131072 is clear, the mode in which the caret is used.
		if((flags & 131072) != 131072)
			caret.reset();

		// New text always starts scrolled to the top.
		scrollOffset = 0;
		notifyChanged();
		repaint();
	}

	public void setLabel(String newLabel)
	{
		super.setLabel(newLabel);
	}

	private int getLabelHeight()
	{
		if(label != null)
			return font.getHeight() + 4;


		return 0;
	}

	public void setBorderColor(int c1, int c2)
	{
		borderColor = c1;

		repaint();
	}

	public void insertText(String newChars)
	{
		// Insertion always starts at the current length. Non-empty text takes the append branch,
		// and empty text takes the positional branch with index 0.
		int indexOne = length;
		String newText = newChars;
		ScrollingTextBox tb = this;

		// Typing into an empty box replaces the label
		if(tb.labelActive && newText.length() > 0)
			tb.labelActive = false;

		if(indexOne < 0)
			indexOne = 0;
		else if(indexOne > tb.length)
			indexOne = tb.length;

		if(tb.length > 0 && indexOne == tb.length)
		{
			// Insert at end

			if(newText.length() > tb.maxLength)
			{
				// Replacing maxLength chars = replacing all chars = straightforward
				int trimmed = newText.length() - tb.maxLength;

				for(int i = 0; i < tb.maxLength; i++)
					tb.buffer[i] = newText.charAt(trimmed + i);

				tb.length = tb.maxLength;
			}
			else if(newText.length() > tb.maxLength - tb.length)
			{
				// Drop the oldest chars, then append
				int trimmed = newText.length() - (tb.maxLength - tb.length);
				// Example: with maxLength 10, length 8 and "abcd", trimmed is 2. The buffer shifts
				// left by 2, leaving 6 characters, and the 4 new ones bring it to 10.
				System.arraycopy(tb.buffer, trimmed, tb.buffer, 0, tb.length - trimmed);
				tb.length -= trimmed;

				for(int i = tb.length; i < tb.length + newText.length(); i++)
					tb.buffer[i] = newText.charAt(i - tb.length);

				tb.length += newText.length();
			}
			else
			{
				// Appending newText.length chars without reaching maxLength
				for(int i = tb.length; i < tb.length + newText.length(); i++)
					tb.buffer[i] = newText.charAt(i - tb.length);

				tb.length += newText.length();
			}
		}
		else
		{
			// Insert at indexOne

			int displaced = 0;

			// Example: an empty box with maxLength 5 and "abcdefg" gives newIndexOne 7 and iMax 5.
			// Only "abcde" is kept, so this branch keeps the leading characters, while the append
			// branch keeps the trailing ones.
			int newIndexOne = indexOne + newText.length();

			if(newIndexOne >= tb.maxLength)
			{
				// Don't need to copy anything - we're already at maxLength
			}
			else
			{
				// Shift the chars after indexOne up, as far as maxLength allows

				displaced = Math.min(tb.length - indexOne, tb.maxLength - newIndexOne);
				// displaced counts the existing characters after the insertion point that still
				// fit below maxLength.
				System.arraycopy(tb.buffer, indexOne, tb.buffer, newIndexOne, displaced);
			}

			// Now insert newText.length chars into buffer, starting at indexOne, but don't overflow maxLength

			int iMax = Math.min(tb.maxLength, newIndexOne);

			for(int i = indexOne; i < iMax; i++)
				tb.buffer[i] = newText.charAt(i - indexOne);

			tb.length = iMax + displaced;
		}

		// Only the content height is refreshed here; scrollOffset is left as it is and is clamped
		// on the next invalidate.
		tb.updateContentHeight();

		tb.notifyChanged();
		tb.repaint();
	}

	protected void onTextChanged()
	{
	}

	/**
	 * Returning false hands the key back to the caller. Codes 1 and 6 do so at the first and last
	 * caret line or scroll limit, while codes 2 and 5 are always consumed, even when the caret
	 * cannot move.
	 */
	protected boolean handleKey(int keyCode)
	{
		switch(keyCode)
		{
		case 1:
			if((flags & 131072) != 131072)
			{
				if(caret.hitCount > 0)
				{
					caret.started = true;
					caret.hitCount--;

					if(isCursorAboveView())
						scrollUpLine();

					repaint();
				}
				else
				{
					return false;
				}
			}
			else if(canScrollBack())
			{
				scrollUpLine();
				repaint();
			}
			else
				return false;

			return true;
		case 2:
			if((flags & 131072) != 131072 && caret.index > 0)
			{
				caret.index--;
				repaint();
			}

			return true;
		case 6:
			if((flags & 131072) != 131072)
			{
				// The line count is contentHeight divided by the font height; 50 pixels with a
				// 10-pixel font gives 5 lines, so hitCount stops at 4.
				if(caret.hitCount + 1 < (contentHeight / font.getHeight()))
				{
					caret.started = true;
					caret.hitCount++;

					if(isCursorBelowView())
						scrollDownLine();

					repaint();
				}
				else
					return false;
			}
			else if(canScrollForward())
			{
				scrollDownLine();
				repaint();
			}
			else
				return false;

			return true;
		case 5:
			if((flags & 131072) != 131072 && caret.index < length)
			{
				caret.index++;
				repaint();
			}

			return true;
		}

		return false;
	}

	/**
	 * True while more text lies above the view, so the up key can scroll.
	 */
	public boolean canScrollBack()
	{
		if(scrollOffset > 0)
			return true;

		return false;
	}

	/**
	 * True while more text lies below the view, so the down key can scroll.
	 */
	public boolean canScrollForward()
	{
		if(scrollOffset + getViewHeight() < contentHeight)
			return true;
		return false;
	}

	public void setScrollOffset(int offset)
	{
		scrollOffset = offset;
		repaint();
	}

	public int getScrollOffset()
	{
		return scrollOffset;
	}

	/**
	 * Adds the same 8-pixel margin that updateHeight adds to the text height.
	 */
	public int getContentSize()
	{
		return contentHeight + 8;
	}

	public void scrollToEnd()
	{
		// Shows the last view-height of text, or the top when the text is shorter than the view.
		scrollOffset = Math.max(0, contentHeight - getViewHeight());
		repaint();
	}

	/**
	 * The caret's line starts at hitCount times the font height; it is above the view when the
	 * offset lies past that top.
	 */
	private boolean isCursorAboveView()
	{
		if(scrollOffset > (caret.hitCount * font.getHeight()))
			return true;
		return false;
	}

	/**
	 * The caret's line ends at (hitCount + 1) times the font height; it is below the view when
	 * that end passes the bottom of the view.
	 */
	private boolean isCursorBelowView()
	{
		if(scrollOffset + getViewHeight() < (caret.hitCount + 1) * font.getHeight())
			return true;
		return false;
	}

	private void scrollUpLine()
	{
		scrollOffset = Math.max(scrollOffset - font.getHeight(), 0);
	}

	private void scrollDownLine()
	{
		// Advances one font line but stops where the text's end meets the view's bottom.
		scrollOffset = Math.min(scrollOffset + font.getHeight(), contentHeight - getViewHeight());
	}

	/**
	 * Press and move only record the position, so the next drag measures its delta from here.
	 */
	public boolean pointerPressed(int x, int y)
	{
		lastPointerX = x;
		lastPointerY = y;
		return true;
	}

	public boolean pointerMoved(int x, int y)
	{
		lastPointerX = x;
		lastPointerY = y;
		return true;
	}

	public boolean pointerDragged(int x, int y)
	{
		int offset;

		// The previous point is converted to box-local coordinates to test whether the drag began
		// on the indicator, whose scale turns thumb movement into text pixels.
		if(scrollBar.contains(lastPointerX - getLeft(), lastPointerY - getTop()))
			offset = scrollBar.scale(y - lastPointerY);
		else
			offset = lastPointerY - y;

		// Dragging up, for example from y 100 to 80, gives +20 and scrolls down, capped at the
		// last full view. A negative delta is floored at 0.
		if(offset > 0)
			scrollOffset = Math.min(scrollOffset + offset, Math.max(contentHeight - getViewHeight(), 0));
		else
			scrollOffset = Math.max(scrollOffset + offset, 0);

		repaint();

		lastPointerX = x;
		lastPointerY = y;

		return true;
	}

	public void paint(Graphics g)
	{
		// Draw text box background

		if(backgroundColor != 0)
		{
			// A background colour of 0 leaves the background unpainted.
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		if(label != null)
		{
			Painter.fillRectColor(g, 0, 0, getWidth(), getLabelHeight(), borderColor);
			font.drawStringAt(g, label, 5, getLabelHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
		}

		// The clip is saved because it is narrowed to the text area next and restored before the
		// indicator and border are drawn.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		g.clipRect(4, getLabelHeight() + 4, getTextWidth() - 2, getViewHeight());

		// The text's top is raised by scrollOffset, and the narrowed clip hides what falls outside
		// the view.
		font.drawCharsWithCursor(g, buffer, length, getLabelHeight() + 4 - scrollOffset, caret, getTextWidth());

		// When the caret's line is out of view, the frame scrolls one line and returns early with
		// the narrowed clip. The indicator and border are skipped until a later repaint finds the
		// caret visible.
		if((flags & 131072) != 131072 && isCursorAboveView())
		{
			scrollUpLine();
			repaint();
			return;
		}
		else if((flags & 131072) != 131072 && isCursorBelowView())
		{
			scrollDownLine();
			repaint();
			return;
		}
		else
			caret.paint(g);

		g.setClip(clipX, clipY, clipWidth, clipHeight);
		// The indicator paints in its own coordinates, so the origin is moved to it and back.
		g.translate(scrollBar.getLeft(), scrollBar.getTop());
		scrollBar.paint(g);
		g.translate(-scrollBar.getLeft(), -scrollBar.getTop());

		if(focused)
		{
			g.setColor(isCurrent() && getContainer().isShowing() ?
				UiConstants.colorFocused:
				UiConstants.colorUnfocused);

			// Three nested rectangles form a 3-pixel border; at i = 2 the width is reduced by 5.
			for(byte i = 0; i < 3; i++)
				g.drawRect(i, i, getWidth() - ((i << 1) + 1), getHeight() - ((i << 1) + 1));
		}
	}
}
