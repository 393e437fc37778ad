package com.talrovel.client.gui;

import javax.microedition.lcdui.Image;

import unnamed.ButtonListener;

/**
 * Holds the associations for a menu item.
 */
public final class MenuItem {

    private Image icon;
    private String label;
    private ButtonListener action;
    private int priority;

    /**
     * Construct a menu item.
     *
     * @param title the title of the item
     * @param listener the listener performing the item's action
     */
    public MenuItem(final String title, final ButtonListener listener) {
        this(null, title, listener, 0);
    }

    /**
     * Construct a menu item.
     *
     * @param iconImage the icon of the item
     * @param title the title of the item
     * @param listener the listener performing the item's action
     * @param sortPriority the priority of the item
     */
    public MenuItem(final Image iconImage, final String title, final ButtonListener listener, final int sortPriority) {
        icon = iconImage;
        // A null title throws here; setLabel instead ignores null.
        label = title.toUpperCase();
        action = listener;
        priority = sortPriority;
    }

    public final ButtonListener getAction() {
        return action;
    }

    public final void setIcon(final Image image) {
        icon = image;
    }

    public final Image getIcon() {
        return icon;
    }

    public final void setLabel(final String text) {
        if (text != null) {
            label = text.toUpperCase();
        }
    }

    public final String getLabel() {
        return label;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Returns the upper-cased label, used for display and logging.
     */
    public final String toString() {
        return label;
    }
}
