/*
 * Base class of positioned, sized UI components held by a Container. Position is stored as an
 * anchor point plus flags, and getLeft and getTop turn it into edges. Setters notify subclasses
 * through onPositionChanged and onSizeChanged, and the default size hook asks the container to
 * relayout. Repaint and focus requests go through the container and are dropped when there is
 * none.
 */
package com.talrovel.client.gui;

import javax.microedition.lcdui.Graphics;

/**
 * User interface component.
 */
public abstract class Widget {

    /**
     * Set by setContainer and null until then, which disables repaint, relayout and focus
     * forwarding.
     */
    protected Container container = null;
    private int x = 0, y = 0;
    private int width = 0, height = 0;
    private int anchor = Graphics.TOP | Graphics.LEFT;
    private boolean focusable = false;

    public final synchronized void setContainer(final Container parent) {
        container = parent;
    }

    public final Container getContainer() {
        return container;
    }

    public final void setX(final int newX) {
        x = newX;
        onPositionChanged();
    }

    public final void setY(final int newY) {
        y = newY;
        onPositionChanged();
    }

    public final void setPosition(final int xPos, final int yPos) {
        x = xPos;
        y = yPos;
        onPositionChanged();
    }

    /**
     * Returns the X position of the component regardless of anchor.
     */
    public final int getX() {
        return x;
    }

    public final int getLeft() {
        // With a RIGHT anchor, x 200 and width 50 give left 150; with no horizontal flag the
        // anchor point is the centre, giving 175.
        return ((anchor & Graphics.LEFT) == Graphics.LEFT) ? x : ((anchor & Graphics.RIGHT) == Graphics.RIGHT) ? x - width : x - width / 2;
    }

    public final int getRight() {
        return getLeft() + width;
    }

    /**
     * Returns the Y position of the component regardless of anchor.
     */
    public final int getY() {
        return y;
    }

    public final int getTop() {
        return ((anchor & Graphics.TOP) == Graphics.TOP) ? y : ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) ? y - height : y - height / 2;
    }

    public final int getBottom() {
        return getTop() + height;
    }

    /**
     * repaint uses getDrawX, getDrawY, getClipWidth and getClipHeight, so overriding them changes
     * the repainted region rather than the raw bounds.
     */
    public int getDrawX() {
        final int dx = getLeft();
        return dx;
    }

    public int getDrawY() {
        final int dy = getTop();
        return dy;
    }

    protected void onPositionChanged() {
    }

    public final void setAnchor(final int flags) {
        anchor = flags;
        onPositionChanged();
    }

    public final int getAnchor() {
        return anchor;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(final int setWidth) {
        width = setWidth;
        onSizeChanged();
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(final int setHeight) {
        height = setHeight;
        onSizeChanged();
    }

    public int getClipWidth() {
        return width;
    }

    public int getClipHeight() {
        return height;
    }

    public final void setSize(final int setWidth, final int setHeight) {
        width = setWidth;
        height = setHeight;
        onSizeChanged();
    }

    /**
     * Runs on every size change: setWidth followed by setHeight relayouts twice, while setSize
     * sets both values first and relayouts once.
     */
    protected void onSizeChanged() {
        // adjust the container
        if (container != null) {
            container.relayout();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public final boolean isCurrent() {
        // True only when a container exists and reports this widget as focused.
        return container != null && container.getFocused() == this;
    }

    public final void setFocusable(final boolean state) {
        focusable = state;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public abstract void paint(Graphics graphics);

    protected void repaint() {
        if (container != null) {
            // update container
            container.repaintRegion(getDrawX(), getDrawY(), getClipWidth(), getClipHeight());
        }
    }

    public final void setFocus(final Widget target) {
        if (container != null) {
            // send the focus change to the container
            container.setFocus(target);
        }
    }

    public final boolean contains(final int px, final int py) {
        // Both edges are inclusive, so a widget 10 wide at left 0 accepts px 0 through 10.
        return ((getTop() <= py && py <= getBottom()) && (getLeft() <= px && px <= getRight()));
    }
}
