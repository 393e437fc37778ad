/*
 * Base class for screens that hold a list of widgets, track one focused widget and keep a
 * priority-ordered list of menu items. Painting walks the component list, drawing unfocused
 * widgets first, then the focused one, then any tutorial balloon; title, ticker and status bar are
 * drawn separately by paintOverlays. Key and pointer input move focus through focusOn, which
 * notifies the old and new widget and the tutor. Menu-item changes and expand/collapse toggles all
 * end in the subclass hook onContentChanged. The status bar, its repeating timer task and the
 * owner canvas are static and shared by every screen, so owner must be assigned before the first
 * constructor runs.
 */
package com.talrovel.client.gui;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.LoadingIndicator;
import unnamed.Messages;
import unnamed.TickerBar;
import unnamed.Log;
import unnamed.TutorialBalloon;
import unnamed.ShadowedImage;
import unnamed.FontPaths;
import unnamed.UiConstants;
import unnamed.ImageLabel;
import unnamed.ScrollableList;
import unnamed.ObjectVector;

/**
 * Subclasses supply visibility, size, repaint and the content-change, back and lifecycle hooks;
 * this class keeps the component and task lists consistent and routes focus.
 */
public abstract class ComponentCanvas implements Container {
    protected ImageLabel titleBar;
    protected ImageLabel bottomBar;
    protected short taskListWidth;
    protected boolean enabled = true;
    /**
     * Menu items kept in descending priority, with items whose action is a Widget grouped at the
     * front; guarded by its own monitor.
     */
    protected ObjectVector sortedTasks = new ObjectVector(4);
    /**
     * True while the task list is expanded; removals that leave two or fewer items collapse it
     * again.
     */
    protected boolean toggled = false;
    protected ObjectVector components = new ObjectVector(5);
    protected TutorialBalloon tutor = null;
    /**
     * Reset to 0 by toggleExpanded but left unchanged by collapse.
     */
    protected byte state = 0;
    /**
     * Shared worker that receives every item passed to updateItem; toString reports whether it is
     * still alive.
     */
    private static WorkerThread worker = WorkerThread.getInstance();
    /**
     * Only changed through focusOn, except in removeComponent when a single focusable component
     * remains.
     */
    private Widget focused = null;
    /**
     * Shared by all screens and created once by the first constructor; paintOverlays locks it
     * while drawing.
     */
    static ImageLabel statusBar;
    private static Timer timer;
    protected static StatusTicker tickTask;
    /**
     * Reset to the upper-cased actions label by clearTasks.
     */
    protected static String titleText = Messages.actionsLabel.toUpperCase();
    protected static TickerBar backdrop = new TickerBar();
    protected static MainCanvas owner;
    /**
     * With alignRight, selects when showTitle gives the title bar its 24-pixel padding, depending
     * on isWide.
     */
    static boolean alignLeft = false;
    static boolean alignRight = false;

    protected ComponentCanvas(boolean enabled) {
        // The status bar, timer and ticker task are built only on the first construction, so every
        // later screen shares them and only one timer thread is started.
        if (statusBar == null) {
            statusBar = new ImageLabel(null, null);
            statusBar.setPolygon(FontPaths.titleBarShape, false, 5, UiConstants.HIGHLIGHT_COLOR_BACK);
            statusBar.setFont(UiConstants.fontLarge);
            statusBar.updatePreferredWidth();
            statusBar.setPadding(17);
            statusBar.setAlignment(6);
            statusBar.enableScaling();
            timer = new Timer();
            tickTask = new StatusTicker();
            // Runs the ticker immediately and then every 15 seconds.
            timer.scheduleAtFixedRate(tickTask, 0L, 15000L);
        }
        bottomBar = new ImageLabel(null, null);
        bottomBar.setPolygon(FontPaths.rightSoftKeyBarShape, false, 5, UiConstants.HIGHLIGHT_COLOR_FRONT);
        bottomBar.setFont(UiConstants.fontBold);
        bottomBar.setPadding(17);
        bottomBar.updatePreferredWidth();
        bottomBar.setAnchor(36);
        bottomBar.setAlignment(6);
        // Casts the static owner to read the display height, which places the bottom bar at the
        // screen's lower edge; owner must be set before any screen is constructed.
        bottomBar.setY(((Displayable) owner).getHeight());
        this.enabled = enabled;
    }

    public abstract void dispose();

    public static final int getTitleHeight() {
        // Height of the title bar shape plus a 5-pixel margin; showTitle uses it as the title
        // bar's height.
        return ShadowedImage.spanY(FontPaths.titleBarShape) + 5;
    }

    public static final int getBottomHeight() {
        return ShadowedImage.spanY(FontPaths.bottomBarShape) + 5;
    }

    public abstract boolean isWide();

    protected abstract void repaint();

    public final void setFocus(Widget component) {
        // Focus requests from a hidden screen are dropped rather than passed to the owner.
        if (isShowing()) {
            owner.setFocus(component);
        }
    }

    public final void relayout() {}

    protected final void showTitle(Image img, String text) {
        // The title bar is built once, sized to the full display width; later calls only swap its
        // image and text.
        if (titleBar == null) {
            titleBar = new ImageLabel(img, text);
            titleBar.setColor(UiConstants.BORDER_COLOR);
            titleBar.setFont(UiConstants.fontMedium);
            titleBar.setSize(((Displayable) owner).getWidth(), getTitleHeight());
            titleBar.setAlignment(6);
        }
        else {
            titleBar.setImage(img);
            titleBar.setText(text);
        }
        // The 24-pixel padding is applied for a wide screen with alignLeft or a narrow one with
        // alignRight; in other cases the padding already set is left as it is.
        if (alignLeft && isWide() || alignRight && !isWide()) {
            titleBar.setPadding(24);
        }
        // Queues a redraw of just the top strip of the current screen, as tall as the title bar's
        // clip.
        if (owner.getCurrent() != null) {
            owner.queueRegion(owner.getCurrent(), 0, 0, owner.getCurrent().getWidth(), titleBar.getClipHeight());
        }
    }

    protected abstract void onContentChanged();

    public final boolean isEnabled() {
        return enabled;
    }

    public void paint(Graphics g) {
        Widget c;
        // remember the clip so it can be restored after each component
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // unfocused components first, the focused one is painted on top
        synchronized (components) {
            // Iterating from the last index means index 0 is drawn last among unfocused widgets
            // and so sits on top, matching pointerPressed, which picks the lowest index under the
            // pointer.
            for (int i = components.size() - 1; i >= 0; --i) {
                if ((c = (Widget) components.elementAt(i)) != focused) {
                    // clipRect intersects with the current clip, so the saved clip is restored
                    // after each widget; otherwise each widget's rectangle would shrink the area
                    // left for the next one.
                    g.clipRect(c.getDrawX(), c.getDrawY(), c.getClipWidth(), c.getClipHeight());
                    int translateX = c.getLeft();
                    int translateY = c.getTop();
                    g.translate(translateX, translateY);
                    // A failing widget is logged and skipped so the remaining widgets and the
                    // overlays still get drawn.
                    try {
                        c.paint(g);
                    }
                    catch (Exception e) {
                        Log.println("Paint method of component failed: " + c.getClass().getName() + ".paint(g);");
                        e.printStackTrace();
                    }
                    g.translate(-translateX, -translateY);
                    g.setClip(cx, cy, cw, ch);
                }
            }
        }
        // The focused widget is drawn after the loop so it appears above every other component.
        if ((c = focused) != null) {
            g.clipRect(c.getDrawX(), c.getDrawY(), c.getClipWidth(), c.getClipHeight());
            int translateX = c.getLeft();
            int translateY = c.getTop();
            g.translate(translateX, translateY);
            try {
                c.paint(g);
            }
            catch (Exception e) {
                Log.logThrowableWithContext("Paint method of focused component failed: " + c.getClass().getName(), e);
            }
            g.translate(-translateX, -translateY);
            g.setClip(cx, cy, cw, ch);
        }
        paintTutor(g);
        g.setClip(cx, cy, cw, ch);
    }

    protected final void paintTutor(Graphics g) {
        // Drawn only when tutorials are globally active and this screen holds a balloon that is
        // not hidden.
        if (TutorialBalloon.isActive() && tutor != null && !tutor.isHidden()) {
            final int cx = g.getClipX();
            final int cy = g.getClipY();
            final int cw = g.getClipWidth();
            final int ch = g.getClipHeight();
            g.clipRect(tutor.getDrawX(), tutor.getDrawY(), tutor.getClipWidth(), tutor.getClipHeight());
            final int tu = tutor.getLeft();
            final int tv = tutor.getTop();
            g.translate(tu, tv);
            try {
                tutor.paint(g);
            }
            catch (Exception e) {
                Log.logThrowableWithContext("Paint method of tutor failed: " + tutor.getClass().getName(), e);
            }
            g.translate(-tu, -tv);
            g.setClip(cx, cy, cw, ch);
        }
    }

    public final void hideTutor(TutorialBalloon tutor) {
        // Ignores a balloon that is no longer the current one, so an old balloon cannot clear a
        // newer one.
        if (tutor == this.tutor) {
            this.tutor = null;
            repaint();
        }
    }

    public final void showTutor(TutorialBalloon tutor) {
        this.tutor = tutor;
    }

    /**
     * Draws the title bar with a 2-pixel line under it, then the ticker, then the shared status
     * bar, in that order over the screen content.
     */
    public final void paintOverlays(Graphics g) {
        if (titleBar != null) {
            g.translate(titleBar.getLeft(), 0);
            titleBar.paint(g);
            g.setColor(-11115655);
            g.fillRect(0, titleBar.getHeight(), titleBar.getWidth(), 2);
            g.translate(-titleBar.getLeft(), 0);
        }
        backdrop.paintTicker(g);
        // The status bar is static and shared, so drawing holds its monitor for the
        // translate-paint-untranslate sequence.
        synchronized (statusBar) {
        	g.translate(statusBar.getLeft(), statusBar.getTop());
        	statusBar.paint(g);
        	g.translate(-statusBar.getLeft(), -statusBar.getTop());
        }
    }

    /**
     * Moves the focus to the given component, or clears it when null is passed.
     * @param c component
     * @return true if the focus changed
     */
    public boolean focusOn(Widget c) {
        if (c == null) {
            // Clearing focus hides the old widget and repaints; the tutor is then told the focus
            // is null.
            if (focused != null) {
                Widget item;
                item = focused;
                focused = null;
                item.onHide();
                repaint();
                if (tutor != null) {
                    tutor.onItemChanged(focused);
                }
                return true;
            }
            else {
                if (tutor != null) {
                    tutor.onItemChanged(focused);
                }
                return false;
            }
        }
        else if (!c.isFocusable() || c == focused) { // not focusable or already focused
            if (tutor != null) {
                tutor.onItemChanged(focused);
            }
            return false;
        }
        else {
            Widget item;
            item = focused;
            // The new widget is stored before the old one's onHide runs, so onHide already sees
            // the new focus; this branch requests no repaint.
            focused = c;
            if (item != null) {
                item.onHide();
            }
            focused.onShow();
            if (tutor != null) {
                tutor.onItemChanged(focused);
            }
            return true;
        }
    }

    public final Widget getFocused() {
        return focused;
    }

    public void handleKey(int action, int modifiers) {
        // FIRE acts as back; arrow keys are handled only when there are components and something
        // is focused.
        if (action == Canvas.FIRE) {
            onBack();
        }
        else if (components.size() != 0 && focused != null) {
            if (action == Canvas.UP || action == Canvas.LEFT ||
                action == Canvas.DOWN || action == Canvas.RIGHT) {
                Widget n = null;
                switch (action) {
                case Canvas.UP:
                case Canvas.LEFT:
                    // Despite its name, findNextFocusable returns the focusable widget at a lower
                    // index, wrapping to the last one. With [A focusable, B not, C focusable] and
                    // A focused, UP wraps to C.
                    n = findNextFocusable(focused);
                    // select the last element by default
                    if (n instanceof ScrollableList && n != focused && !((ScrollableList) n).isEmpty()) {
                        ((ScrollableList) n).focusIndex(((ScrollableList) n).size() - 1);
                    }
                    break;
                case Canvas.DOWN:
                case Canvas.RIGHT:
                    // findPreviousFocusable returns the focusable widget at a higher index,
                    // wrapping to the first; in the same example DOWN from A reaches C by skipping
                    // B.
                    n = findPreviousFocusable(focused);
                    // select the first element by default
                    if (n instanceof ScrollableList && n != focused && !((ScrollableList) n).isEmpty()) {
                        ((ScrollableList) n).focusIndex(0);
                    }
                    break;
                }
                // A search result that is the focused widget itself, or a non-focusable one, is
                // rejected by focusOn.
                if (n != null) {
                    focusOn(n);
                }
            }
        }
    }

    public void keyRepeated(int keyCode, int modifiers) {
        // Forwards the key code unchanged, so a held key repeats the handleKey step.
        handleKey(keyCode, modifiers);
    }

    public void pointerPressed(int x, int y) {
        // A tap inside the focused widget leaves focus alone; otherwise the lowest-index widget
        // containing the point is chosen.
        if (components.size() != 0 && (focused == null || !focused.contains(x, y))) {
            Widget item = null;
            for (int i = 0; i < components.size(); ++i) {
                if ((item = (Widget) components.elementAt(i)).contains(x, y)) {
                    break;
                }
                else {
                    item = null;
                }
            }
            if (item != null) {
                focusOn(item);
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // Dragging refocuses whatever widget lies under the pointer.
        pointerPressed(x, y);
    }

    /**
     * Binary search by descending priority. Items whose action is a widget
     * occupy the front of the list; the search is limited to the section the new item belongs to.
     * @return the index of an item with equal priority, or -(insertion point + 1)
     */
    private int findInsertIndex(MenuItem newItem) {
        synchronized (sortedTasks) {
            int low;
            int high;
            int mid;
            int midPriority;
            // low ends at the first item whose action is not a Widget, i.e. the size of the widget
            // section.
            for (low = 0; low < sortedTasks.size(); ++low) {
                if (!(((MenuItem) sortedTasks.elementAt(low)).getAction() instanceof Widget)) {
                    break;
                }
            }
            // A widget-action item is searched only in [0, boundary-1], any other item only in
            // [boundary, size-1], so the two groups never mix.
            if (newItem.getAction() instanceof Widget) {
                high = low - 1;
                low = 0;
            }
            else {
                high = sortedTasks.size() - 1;
            }
            // Priorities are negated so that an ascending binary search works on a descending
            // list. Example: priorities [w5, w2, 9, 4, 1], new non-widget priority 6: range 2..4,
            // mid 3 (4) sets high 2, mid 2 (9) sets low 3, returning -4 and inserting at index 3.
            final int k = -newItem.getPriority();
            while (low <= high) {
                mid = (low + high) >>> 1;
                midPriority = -((MenuItem) sortedTasks.elementAt(mid)).getPriority();
                if (midPriority < k) {
                    low = mid + 1;
                }
                else if (midPriority <= k) {
                    // An equal priority returns that index, so the new item is inserted before the
                    // matching item found.
                    return mid;
                }
                else {
                    high = mid - 1;
                }
            }
            return -(low + 1);
        }
    }

    public final void addItem(MenuItem newItem) {
        synchronized (sortedTasks) {
        final int insertIndex;
        // An item already present is ignored and no content change is reported.
        if (!sortedTasks.contains(newItem)) {
            insertIndex = findInsertIndex(newItem);
            // A negative search result encodes the insertion point as -(point + 1), so it is
            // decoded back here.
            sortedTasks.insertAt(insertIndex < 0 ? (-insertIndex - 1) : insertIndex, newItem);
            onContentChanged();
        }
        }
    }

    public final void removeItem(MenuItem item) {
        synchronized (sortedTasks) {
            if (sortedTasks.remove(item)) {
                // Leaving two or fewer items while expanded collapses the list; toggleExpanded
                // itself reports the change, so onContentChanged runs once either way.
                if (toggled && sortedTasks.size() <= 2) {
                    toggleExpanded();
                }
                else {
                    onContentChanged();
                }
            }
        }
    }

    public final void showPanel(ObjectVector items) {
        synchronized (sortedTasks) {
            // Batch insert that reports a single content change, and only if at least one new item
            // was added.
            boolean getState = false;
            MenuItem i;
            int p;
            for (int k = 0; k < items.size(); ++k) {
                if (!sortedTasks.contains(i = (MenuItem) items.elementAt(k))) {
                    p = findInsertIndex(i);
                    sortedTasks.insertAt(p < 0 ? (-p - 1) : p, i);
                    getState = true;
                }
            }
            if (getState) {
                onContentChanged();
            }
        }
    }

    public final void hidePanel(ObjectVector items) {
        synchronized (sortedTasks) {
            boolean getState = false;
            for (int k = 0; k < items.size(); ++k) {
                // The non-short-circuit |= makes remove run for every item even after one
                // succeeds.
                getState |= sortedTasks.remove(items.elementAt(k));
            }
            if (getState) {
                if (toggled && sortedTasks.size() <= 2) {
                    toggleExpanded();
                }
                else {
                    onContentChanged();
                }
            }
        }
    }

    public final void clearTasks() {
        titleText = Messages.actionsLabel.toUpperCase();
        synchronized (sortedTasks) {
            // remove only the items whose action is this screen
            for (int i = 0; i < sortedTasks.size(); ++i) {
                if (((MenuItem) sortedTasks.elementAt(i)).getAction() == this) {
                    sortedTasks.removeAt(i);
                    // Stepping back compensates for removeAt shifting the next item into this
                    // index.
                    --i;
                }
            }
            // Reported even if no item was removed.
            onContentChanged();
        }
    }

    public final void addComponent(Widget component) {
        synchronized (components) {
            insertComponent(component, components.size());
        }
    }

    public final void insertComponent(Widget component, int index) {
        synchronized (components) {
            // The index goes straight to insertAt; addComponent passes the size to append.
            components.insertAt(index, component);
            component.setContainer(this);
        }
    }

    public final void removeComponent(Widget component) {
        synchronized (components) {
            if (focused == component) {
                // Focus moves to the next focusable widget at a higher index (wrapping); if that
                // is the widget being removed, it was the only focusable one and focus is cleared.
                Widget c = findPreviousFocusable(component);
                focusOn(c != component ? c : null);
            }
            components.remove(component);
            // Detached only if it still points at this screen, so a widget already moved elsewhere
            // keeps its new container.
            if (component.getContainer() == this) {
                component.setContainer(null);
            }
            // When exactly one component remains, it receives focus directly. This bypasses
            // focusOn, so the tutor is not notified and no repaint is requested.
            if (components.size() == 1) {
                Widget k;
                if ((k = (Widget) components.firstElement()).isFocusable() && k != focused) {
                    // focus the only remaining component
                    focused = k;
                    focused.onShow();
                }
            }
        }
    }

    /**
     * Locks this screen, not the components list. Returns null when the component is not in the
     * list; if no widget is focusable, the wrap target is the last non-focusable widget checked,
     * which focusOn then rejects.
     */
    private synchronized Widget findPreviousFocusable(Widget component) {
        Widget c = null;
        // first focusable component, used when the search wraps around
        for (int i = 0; i < components.size() && !(c = (Widget) components.elementAt(i)).isFocusable(); ++i);
        Widget q = c;
        // Walking backward, q holds the nearest focusable widget after the current position, so
        // reaching the component returns its higher-index neighbour or the wrap target.
        for (int i = components.size() - 1; i >= 0; --i) {
            if ((c = (Widget) components.elementAt(i)) == component) {
                return q;
            }
            if (c.isFocusable()) {
                q = c;
            }
        }
        return null;
    }

    private synchronized Widget findNextFocusable(Widget component) {
        Widget c = null;
        // last focusable component, used when the search wraps around
        for (int i = components.size() - 1; i >= 0 && !(c = (Widget) components.elementAt(i)).isFocusable(); --i);
        Widget q = c;
        // Walking forward, q holds the nearest focusable widget before the current position, so
        // reaching the component returns its lower-index neighbour or the last focusable widget.
        for (int i = 0; i < components.size(); ++i) {
            if ((c = (Widget) components.elementAt(i)) == component) {
                return q;
            }
            if (c.isFocusable()) {
                q = c;
            }
        }
        return null;
    }

    protected static void showScreen(ComponentCanvas screen) {
        // Switches the owner's display only if the screen reports it is showing; the cast requires
        // the screen to be a BaseScreen.
        if (screen.isShowing()) {
            ComponentCanvas.owner.setCurrent((BaseScreen) screen);
        }
    }

    public void close() {
        dispose();
    }

    public void pause() {
    }

    protected abstract void onBack();

    public final void updateItem(MenuItem item) {
        // The tutor sees the command before the item is queued on the shared worker.
        if (tutor != null) {
            tutor.onCommand(item);
        }
        worker.add(item);
    }

    public final void startAnimation() {
        LoadingIndicator loader = null;
        // An existing loading indicator is reused, so repeated calls do not stack indicators.
        synchronized (components) {
            for (int i = 0; i < components.size(); ++i) {
                Widget item;
                if ((item = (Widget) components.elementAt(i)) instanceof LoadingIndicator) {
                    loader = (LoadingIndicator) item;
                    break;
                }
            }
        }
        if (loader == null) {
            loader = new LoadingIndicator();
            // A new indicator is centred on the screen through its centre anchor.
            loader.setPosition(getWidth() / 2, getHeight() / 2);
            loader.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
            addComponent(loader);
        }
        loader.start();
    }

    public final void stopAnimation() {
        LoadingIndicator loader = null;
        synchronized (components) {
            for (int i = 0; i < components.size(); ++i) {
                Widget item;
                if ((item = (Widget) components.elementAt(i)) instanceof LoadingIndicator) {
                    loader = (LoadingIndicator) item;
                    break;
                }
            }
        }
        // Only the first indicator found is stopped and removed, followed by a repaint.
        if (loader != null) {
            loader.stop();
            removeComponent(loader);
            repaint();
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName().toUpperCase());
        sb.append(" [");
        sb.append(isVisible() ? "visible" : "hidden");
        sb.append(", ");
        sb.append(components.size());
        sb.append(" components, focus: ");
        sb.append(focused);
        sb.append("\n");
        for (int i = 0; i < components.size(); ++i) {
            sb.append(components.elementAt(i).toString());
            sb.append((i < components.size() - 1) ? ", " : "\n");
        }
        // The summary ends with whether the shared worker thread is alive.
        sb.append(worker.isAlive() ? "worker is alive" : "WARNING: worker stopped!");
        sb.append(']');
        return sb.toString();
    }

    // events propagated by components

    public void focusNext(Widget component) {
        // Moves focus to the higher-index neighbour, the same direction as DOWN and RIGHT.
        focusOn(findPreviousFocusable(component));
    }

    public void focusPrevious(Widget component) {
        // Moves focus to the lower-index neighbour, the same direction as UP and LEFT.
        focusOn(findNextFocusable(component));
    }

    public abstract boolean isVisible();

    public abstract boolean isShowing();

    protected abstract boolean onKeyEvent(int key);

    protected abstract boolean onPointerEvent(int x, int y, byte action);

    protected abstract void onStart();

    protected abstract void onStop();

    public abstract int getWidth();

    public abstract int getHeight();

    protected final void toggleExpanded() {
        // Every toggle resets state to 0 before flipping the expanded flag and reporting the
        // change.
        state = 0;
        toggled = !toggled;
        onContentChanged();
    }

    protected void collapse() {
        // Reports a change only if the list was expanded; state is not reset here.
        if (toggled) {
            toggled = false;
            onContentChanged();
        }
    }

    static Timer getTimer() {
        // Shared timer that drives the status ticker; it is null until the first screen has been
        // constructed.
        return timer;
    }

}
