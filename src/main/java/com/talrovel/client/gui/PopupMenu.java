/*
 * Draws and drives a menu layered over a parent BaseScreen. The first entry of sortedTasks sits on
 * a soft-key bar, and the remaining entries sit behind a second bar that, when toggled, expands
 * into a list of rows. onContentChanged measures labels and places both bars, and drawMenu paints
 * from the same state. Key and pointer handlers move the selection index state, or run an item
 * through updateItem and then collapse. The popup keeps its own position, size and anchor, and
 * converts each repaint into the parent's coordinates by adding its left and top.
 */
package com.talrovel.client.gui;

import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;
import unnamed.FontPaths;
import unnamed.Painter;
import unnamed.ImageLabel;
import unnamed.Messages;
import unnamed.UiConstants;

public abstract class PopupMenu extends ComponentCanvas implements Container {

    /**
     * Second bar: it shows the other entry when there are exactly two, or titleText when there are
     * more, and it is the header of the expanded list, whose bottom edge is the top of the first
     * row.
     */
    private ImageLabel itemList;

    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    private int anchor = Graphics.TOP | Graphics.LEFT;

    protected BaseScreen screen;

    /**
     * Passes the parent's enabled flag up and keeps the parent, which all later positioning reads
     * from; a null title shows no title bar.
     */
    public PopupMenu(final BaseScreen parent, final String title) {
        super(parent.enabled);
        screen = parent;
        if (title != null) {
            showTitle(null, title);
        }
        // configure
        itemList = new ImageLabel(null, null);
        itemList.setFont(UiConstants.fontBold);
        itemList.setPadding(17);
        itemList.setPolygon(FontPaths.panelLeftBarShape, false, 5, UiConstants.panelBarColor);
        itemList.setAlignment(10);
        // With a bottom-right anchor and y at the screen height, the bar's bottom edge rests on
        // the screen's bottom edge until onSizeChanged places it horizontally.
        itemList.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
        itemList.updatePreferredWidth();
        itemList.setY(screen.getHeight());
    }

    public final void setPosition(final int newX, final int newY) {
        x = newX;
        y = newY;
    }

    public final int getLeft() {
        // Turns the anchored point into the left edge: with RIGHT, x=100 and width=40 give 60;
        // with neither LEFT nor RIGHT the point is the centre, giving 80.
        return ((anchor & Graphics.LEFT) == Graphics.LEFT) ? x : ((anchor & Graphics.RIGHT) == Graphics.RIGHT) ? x - width : x - width / 2;
    }

    public final int getTop() {
        return ((anchor & Graphics.TOP) == Graphics.TOP) ? y : ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) ? y - height : y - height / 2;
    }

    public final void setAnchorTopLeft() {
        anchor = Graphics.HCENTER | Graphics.VCENTER;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setSize(final int giveWidth, final int giveHeight) {
        width = giveWidth;
        height = giveHeight;
    }

    public final boolean isWide() {
        return screen.isWide();
    }

    /**
     * Places both bars from the parent's size, not the popup's own, so it depends on the parent
     * already being laid out; layoutSelf simply calls it.
     */
    protected void onSizeChanged() {
        // set titlebar location
        if (titleBar != null) {
            titleBar.setWidth(width);
        }
        // update bar
        bottomBar.setX(screen.getWidth() - 5 - bottomBar.getContentWidth() - bottomBar.getPadding());
        bottomBar.setPolygon(FontPaths.panelRightBarShape, false, 5, UiConstants.panelBarColor);
        bottomBar.setY(screen.getHeight());
        bottomBar.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
        // update menu
        itemList.setPolygon(FontPaths.panelLeftBarShape, false, 5, UiConstants.panelBarColor);
        itemList.setAlignment(10);
        itemList.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
        // With the right-edge anchor this x is where the list bar's right edge falls: on a wide
        // screen it is measured from the left, otherwise from the right, so 5+30+17=52 becomes
        // 240-52=188.
        final int x = 5 + itemList.getContentWidth() + itemList.getPadding();
        itemList.setPosition(screen.isWide() ? x : screen.getWidth() - x, screen.getHeight());
        // repaint
        repaint();
    }

    public void layoutSelf() {
        onSizeChanged();
    }

    /**
     * Runs the first entry, the one named on the soft-key bar; with no entries nothing happens.
     */
    protected final void onBack() {
        // perform default action
        synchronized (sortedTasks) {
            if (!sortedTasks.isEmpty()) {
                updateItem((MenuItem) sortedTasks.firstElement());
            }
        }
    }

    /**
     * Two entries run the second at once, more than two open or close the list, and fewer than two
     * only collapse.
     */
    protected final void onStart() {
        // key pressed
        synchronized (sortedTasks) {
            if (sortedTasks.size() == 2) {
                super.updateItem((MenuItem) sortedTasks.lastElement());
            } else if (sortedTasks.size() > 2) {
                // expand the menu list
                toggleExpanded();
            } else {
                collapse();
            }
        }
    }

    /**
     * Runs the first entry if there is one, and collapses in every case.
     */
    protected final void onStop() {
        // focused option
        if (sortedTasks.size() > 0) {
            super.updateItem((MenuItem) sortedTasks.firstElement());
        }
        collapse();
    }

    /**
     * Paints only when there are entries, and holds the lock on sortedTasks so the list cannot
     * change between the size checks and the elementAt calls.
     */
    protected final void drawMenu(final Graphics graphics) {
        final int x, width;
        synchronized (sortedTasks) {
            if (!sortedTasks.isEmpty()) {
                // paint soft keys...
                // enable translation
                graphics.translate(bottomBar.getLeft(), bottomBar.getTop());
                // The translate before and after this call lets the bar paint in its own
                // coordinates and leaves the origin as it was for the next bar.
                bottomBar.paint(graphics);
                graphics.translate(-bottomBar.getLeft(), -bottomBar.getTop());
                // paint the menu list
                if (sortedTasks.size() > 1) {
                    // display list...
                    graphics.translate(itemList.getLeft(), itemList.getTop());
                    itemList.paint(graphics);
                    graphics.translate(-itemList.getLeft(), -itemList.getTop());
                    // display the expanded list if toggled
                    if (toggled) {
                        // taskListWidth is the expanded list width computed in onContentChanged.
                        final int shadowX = screen.isWide() ? 0 : this.width - taskListWidth;
                        // On a narrow screen the list column is right-aligned to the popup width;
                        // the fill runs from the header's bottom down to the screen bottom.
                        graphics.setColor(UiConstants.colorFill);
                        graphics.fillRect(shadowX, itemList.getBottom(), taskListWidth, (screen.getHeight() - itemList.getBottom()));
                        // A 2-pixel strip in the bar's colour marks the column's inner edge: its
                        // right edge on a wide screen, its left edge otherwise.
                        final int x2 = screen.isWide() ? taskListWidth - 2 : shadowX;
                        graphics.setColor(itemList.getColor());
                        graphics.fillRect(x2, itemList.getBottom(), 2, (screen.getHeight() - itemList.getBottom()));
                        // selected menu item
                        Painter.fillRectColor(
                                graphics, screen.isWide() ? 0 : x2 + 2,
                                itemList.getBottom() + state * UiConstants.fontBold.getHeight(),
                                taskListWidth - 2, UiConstants.fontBold.getHeight(),
                                UiConstants.menuFillColor);
                        // paint each option
                        x = screen.isWide() ? 5 : this.width - 5;
                        width = screen.isWide() ? 20 : 24;
                        // Rows start at the header's bottom; the highlight drawn above covers row
                        // state + 1, so state 2 with 12-pixel rows sits 24 pixels below the
                        // header.
                        int y2 = itemList.getBottom();
                        final BitmapFont dim = UiConstants.fontBold.withColor(UiConstants.dimColor);
                        // The separator is drawn at most once, above the first entry whose action
                        // is a ComponentCanvas with a negative priority, and is skipped when that
                        // entry is the first row.
                        boolean separatorDrawn = false;
                        for (int i = 1; i < sortedTasks.size(); i++) {
                            final MenuItem task = (MenuItem) sortedTasks.elementAt(i);
                            // draw a separator
                            if (!separatorDrawn) {
                                if (task.getAction() instanceof ComponentCanvas) {
                                    if (task.getPriority() < 0) {
                                        if (i > 1) {
                                            final int w = this.taskListWidth - 5;
                                            graphics.setColor(UiConstants.separatorColor);
                                            graphics.drawRect(x, y2 - 1, this.taskListWidth - 10, 2);
                                            graphics.setColor(UiConstants.separatorLineColor);
                                            graphics.drawLine(x, y2 + 1, w - 1, y2 + 1);
                                        }
                                        separatorDrawn = true;
                                    }
                                }
                            }
                            final String label = task.toString();
                            // Only the row matching state + 1 uses the normal bold font; every
                            // other row uses the dimmed copy.
                            final BitmapFont font = (i != this.state + 1) ? dim : UiConstants.fontBold;
                            font.drawStringAt(graphics, label, x, y2, width);
                            // y2 advances one bold-font row per entry, so after the loop it points
                            // at the row below the last entry, where the close label is drawn.
                            y2 += UiConstants.fontBold.getHeight();
                        }
                        // default option
                        UiConstants.fontLarge.drawStringAt(graphics, Messages.closeLabel, x, y2, width);
                    }
                }
            }
        }
    }

    /**
     * Covers the popup's whole rectangle, converted to the parent's coordinates by getLeft and
     * getTop.
     */
    protected void repaint() {
        // repaint in parent
        screen.repaintRegion(getLeft(), getTop(), width, height);
    }

    public final void repaintRegion(final int rx, final int ry, final int rw, final int rh) {
        // Child regions are relative to the popup, so its left and top are added before handing
        // them to the parent.
        screen.repaintRegion(getLeft() + rx, getTop() + ry, rw, rh);
    }

    /**
     * Refreshes bar texts and positions after the entries, state or toggled flag change, then
     * repaints the full-width strip from the topmost affected y to the screen bottom.
     */
    protected final void onContentChanged() {
        // update content
        if (!sortedTasks.isEmpty()) {
            // bar
            bottomBar.setText(sortedTasks.firstElement().toString());
            final int x = screen.getWidth() - 5 - bottomBar.getContentWidth() - bottomBar.getPadding();
            bottomBar.setX(x);
            // On a wide screen the bar stays at the screen height; otherwise its y is set to 0.
            final int y = screen.isWide() ? screen.getHeight() : 0;
            bottomBar.setY(y);
            // item list
            if (sortedTasks.size() == 2) {
                itemList.setText(sortedTasks.lastElement().toString());
            } else if (sortedTasks.size() > 2) {
                itemList.setText(titleText);
            }
        }
        final int newY;
        if (toggled) {
            // toggled
            if (state >= sortedTasks.size() - 1) {
                state = 0;
            }
            // Kept so the repaint also covers where the header was before it moves.
            int oldY = itemList.getDrawY();
            // The column width is the largest of the header width and each label's width plus 10
            // pixels, stored as a short.
            taskListWidth = (short) (5 + itemList.getContentWidth() + itemList.getPadding());
            for (int i = 1; i < sortedTasks.size(); i++) {
                final String text = ((MenuItem) sortedTasks.elementAt(i)).getLabel();
                final short newWidth;
                if ((newWidth = (short) (UiConstants.fontBold.stringWidth(text) + 10)) > taskListWidth) {
                    taskListWidth = newWidth;
                }
            }
            // Lifts the header so the rows fit between it and the bottom bar: screen height 320,
            // bottom height 20, 4 entries and 12-pixel rows give y 320-20-36=264.
            itemList.setPosition(screen.isWide() ? taskListWidth : screen.getWidth() - taskListWidth, screen.getHeight() - getBottomHeight() - ((sortedTasks.size() - 1) * UiConstants.fontBold.getHeight()));
            // Taking the smaller of the old and new y makes the repaint cover both positions, so
            // no stale rows remain on screen.
            newY = Math.min(oldY, itemList.getDrawY());
        } else {
            // show closed state
            newY = itemList.getDrawY();
            // reset metrics
            final int x = 5 + itemList.getContentWidth() + itemList.getPadding();
            // The collapsed placement matches onSizeChanged; newY was read before this move, so
            // the repaint starts at the header's expanded top.
            itemList.setPosition(screen.isWide() ? x : screen.getWidth() - x, screen.getHeight());
        }
        // repaint
        screen.repaintRegion(0, newY, screen.getWidth(), screen.getHeight() - newY);
    }

    /**
     * Consumes every key while the list is open and returns false for every key while it is
     * closed.
     */
    protected final boolean onKeyEvent(final int keyCode) {
        // forward key event to main and possibly toggle selection
        if (toggled) {
            // Key codes 48 to 57 close the list without running any entry.
            if (keyCode > 47 && keyCode < 58) {
                collapse();
            } else {
                // Mapped code 1 moves the highlight up and 6 moves it down, both wrapping, and 8
                // runs the highlighted entry; other codes do nothing but are still consumed.
                switch (ComponentCanvas.owner.mapKeyCode(this, keyCode)) {
                    case 1: {
                        // toggle selection
                        if (state > 0) {
                            state--;
                        } else {
                            // Wraps to the last row, index size - 2: with 4 entries, state 0
                            // becomes 2.
                            state = (byte) (sortedTasks.size() - 2);
                        }
                        // display change
                        onContentChanged();
                        break;
                    }
                    case 6: {
                        // toggle selection
                        if (state < sortedTasks.size() - 2) {
                            state++;
                        } else {
                            state = 0;
                        }
                        // display change
                        onContentChanged();
                        break;
                    }
                    // state is offset by one because entry 0 belongs to the soft-key bar.
                    case 8: {
                        // select menu item
                        super.updateItem((MenuItem) sortedTasks.elementAt(state + 1));
                        // display change
                        collapse();
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only while the list is open, and returns true when it used the event.
     */
    protected final boolean onPointerEvent(final int px, final int py, final byte pointerAction) {
        // clicked or dragged
        if (toggled) {
            // check collapse button
            if (itemList.contains(px, py)) {
                // Action 1 on the header closes the list; every action on the header is consumed.
                if (pointerAction == 1) {
                    collapse();
                }
                return true;
            }
            // within x-bounds
            if ((px < itemList.getRight() && screen.isWide()) || (px > itemList.getLeft() && !screen.isWide())) {
                // quantize y-bounds
                final int top = itemList.getBottom();
                // Inside the column the row is the distance below the header divided by the row
                // height: top 264, py 290 and 12-pixel rows give index 2, accepted only while
                // below size - 1.
                final byte index;
                if (py > top && (index = (byte) ((py - top) / UiConstants.fontBold.getHeight())) < sortedTasks.size() - 1) {
                    // Action 1 runs the entry at index + 1; any other action only moves the
                    // highlight to that row.
                    if (pointerAction == 1) {
                        // select menu item
                        super.updateItem((MenuItem) sortedTasks.elementAt(index + 1));
                        // display change
                        collapse();
                    } else {
                        // toggle selection
                        state = index;
                        // display change
                        onContentChanged();
                    }
                    return true;
                }
            }
            // Action 2 outside the rows is consumed without closing; other actions there close the
            // list and return false.
            if (pointerAction == 2) {
                return true;
            }
            // collapse on out-of-bounds click
            collapse();
        }
        return false;
    }

    protected final void setScreen(final BaseScreen temp) {
        screen = temp;
    }

    protected final BaseScreen getScreen() {
        return screen;
    }

    /**
     * The parent keeps a stack of panels: show pushes this popup, hide pops it and dispose removes
     * it, while isVisible and isShowing ask whether it is in the stack or on top.
     */
    public void show() {
        screen.pushPanel(this);
    }

    public void hide() {
        screen.popPanel(this);
    }

    public void dispose() {
        screen.removePanel(this);
    }

    public final boolean isVisible() {
        return screen.containsPanel(this);
    }

    public final boolean isShowing() {
        return screen.isTopPanel(this);
    }

    /**
     * Hands the hiding to the parent, which owns the panel stack.
     */
    protected final void closeSelf() {
        // exit immediately
        screen.hidePanel(this);
    }

    /**
     * Moves focus to the next component, wrapping from the last to the first; a widget not in the
     * list gives index -1, so focus goes to the first.
     */
    public final void focusNext(final Widget instance) {
        final int index;
        if ((index = components.indexOf(instance)) < components.size() - 1) {
            focusOn((Widget) components.elementAt(index + 1));
        } else {
            focusOn((Widget) components.firstElement());
        }
    }

    /**
     * Mirror of focusNext: the first component, or one not in the list, wraps to the last.
     */
    public final void focusPrevious(final Widget instance) {
        final int index;
        if ((index = components.indexOf(instance)) > 0) {
            focusOn((Widget) components.elementAt(index - 1));
        } else {
            focusOn((Widget) components.lastElement());
        }
    }
}
