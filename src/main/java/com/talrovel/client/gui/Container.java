/*
 * Interface a panel implements for what it holds: adding, updating and removing menu items,
 * showing and hiding panels, and serving its widgets, which ask it to relayout, repaint a region
 * in its own coordinates, and report or move focus.
 */
package com.talrovel.client.gui;

import unnamed.ObjectVector;

/**
 * A container for a group of graphical components.
 */
public interface Container {

    public abstract void addItem(MenuItem item);

    public abstract void showPanel(ObjectVector instance);

    public abstract void removeItem(MenuItem item);

    public abstract void hidePanel(ObjectVector instance);

    /**
     * Update a menu item.
     */
    public abstract void updateItem(MenuItem item);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void relayout();

    public abstract Widget getFocused();

    public abstract boolean isVisible();

    public abstract boolean isShowing();

    public abstract void setFocus(Widget widget);

    public abstract void repaintRegion(int x, int y, int w, int h);

    public abstract void focusNext(Widget instance);

    public abstract void focusPrevious(Widget instance);
}
