/*
 * Vertical zoom slider with levelCount tick positions between a top zoom-in button and a bottom
 * zoom-out button. Pointer movement maps to a level through setLevel, which checks the range,
 * notifies the listener only on a real change and repaints. paint draws one tick per level, 5
 * pixels apart, and highlights the current one.
 */
package unnamed;

import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Graphics;

public final class ZoomSlider extends Widget implements PointerListener {

    private int level = 0;
    private int levelCount = 0;
    private ItemStateListener listener;

    /**
     * Zero levels is allowed and leaves level at 0; otherwise the slider starts at the top level,
     * count - 1.
     */
    public ZoomSlider(int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        levelCount = count;
        if (count > 0) {
            level = count - 1;
        }
        setFocusable(true);
    }

    public final void setListener(ItemStateListener listener) {
        this.listener = listener;
        return;
    }

    /**
     * Setting the current level does nothing, even with zero levels, where any other value throws.
     */
    public final void setLevel(int newLevel) {
        if (newLevel == level) {
            return;
        }
        if (newLevel < 0 || newLevel > levelCount - 1) {
            throw new IllegalArgumentException();
        }
        level = newLevel;
        if (listener != null) {
            listener.itemStateChanged(this);
        }
        repaint();
        return;
    }

    public final int getLevel() {
        return level;
    }

    public final void updateSize() {
        setWidth(10);
        // Leaves 10 pixels for each button plus 5 per level and one spare step, so 4 levels give
        // 20 + 25 = 45.
        setHeight(20 + (levelCount + 1) * 5);
        return;
    }

    public final boolean pointerMoved(int x, int y) {
        if (levelCount == 0) {
            return true;
        }
        int offset;
        if ((offset = y - getTop()) <= 10) {
            // top button zooms in one level
            if (level < levelCount - 1) {
                setLevel(level + 1);
            }
        } else if (offset >= getHeight() - 10) {
            // bottom button zooms out one level
            if (level > 0) {
                setLevel(level - 1);
            }
        } else {
            // Counts 5 pixel steps up from the bottom button. With height 45, offset 25 gives (45
            // - 25 - 10) / 5 = 2, and offset 11 gives 4, which is clamped to the top level 3.
            if ((offset = (getHeight() - offset - 10) / 5) > levelCount - 1) {
                offset = levelCount - 1;
            }
            setLevel(offset);
        }
        return true;
    }

    public final boolean pointerDragged(int x, int y) {
        return true;
    }

    public final boolean pointerPressed(int x, int y) {
        return true;
    }

    public final void paint(Graphics g) {
        int left = getWidth() / 2 - 5;
        g.setColor(UiConstants.colorTrack);
        g.fillRoundRect(left, 0, 10, 10, 4, 4);
        g.fillRect(left, 5, 10, 5);
        g.setColor(UiConstants.colorHighlight);
        g.drawLine(getWidth() / 2 - 3, 5, getWidth() / 2 + 2, 5);
        g.drawLine(getWidth() / 2, 3, getWidth() / 2, 7);
        g.setColor(UiConstants.colorTrack);
        g.fillRect(getWidth() / 2 - 1, 10, 2, getHeight() - 20);
        for (int i = 0; i < levelCount; i++) {
            // Tick i sits at height - 16 - 5i, so level 0 is just above the bottom button. The
            // highlighted tick uses the same formula with level.
            g.fillRect(left, getHeight() - 10 - 6 - i * 5, 10, 2);
        }
        g.fillRoundRect(left, getHeight() - 10, 10, 10, 4, 4);
        g.fillRect(left, getHeight() - 10, 10, 5);
        g.setColor(UiConstants.colorHighlight);
        g.drawLine(getWidth() / 2 - 3, getHeight() - 5, getWidth() / 2 + 2, getHeight() - 5);
        g.fillRect(left, getHeight() - 10 - 6 - level * 5, 10, 2);
        return;
    }
}
