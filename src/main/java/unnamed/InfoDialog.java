/*
 * Shows a full-width popup with a scrolling text box and a menu item that either closes the popup
 * (OK) or ends the application (Exit). The constructor, layoutSelf and setText each cap the box at
 * the screen's content height and then anchor it above the bottom bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

public final class InfoDialog extends PopupMenu implements ButtonListener {

    private ScrollingTextBox textBody;
    private MenuItem okButton;
    /**
     * Created in the constructor but only added to the menu by onExitSelected, so at first the
     * menu offers just the OK item.
     */
    private MenuItem exitButton;

    public InfoDialog(BaseScreen parent, String caption, String text, boolean top) {
        super(parent, null);
        setSize(parent.getWidth(), parent.getHeight());
        
        // Create the text body.
        textBody = new ScrollingTextBox(caption, text, text.length());
        textBody.setWidth(getWidth());
        textBody.setScrollOffset(0);
        // Draw border?
        if (!top) {
            textBody.setBorderColor(UiConstants.MENU_BORDER_COLOR, UiConstants.MSG_BOX_TOP_FRAME_COLOR);
        }
        // Set max size.
        textBody.updateHeight();
        if (textBody.getHeight() > parent.getContentHeight()) {
            textBody.setHeight(parent.getContentHeight());
        }
        // Anchors the box's bottom edge above the bottom bar: with a dialog height of 320, a
        // bottom height of 40 and a box height of 100, the box's top lands at 180.
        textBody.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight() - textBody.getHeight());
        addComponent(textBody);

        addItem(okButton = new MenuItem(Messages.okLabel, this));
        exitButton = new MenuItem(Messages.exitLabel, this);

        focusOn(textBody);
    }

    public final void layoutSelf() {
        super.layoutSelf();
        
        // Repeats the constructor's sizing, but measured against the current screen instead of the
        // parent passed at construction.
        setSize(screen.getWidth(), screen.getHeight());
        
        // Set size.
        removeComponent(textBody);
        textBody.setWidth(getWidth());
        textBody.setScrollOffset(0);
        // Set max size.
        textBody.updateHeight();
        if (textBody.getHeight() > screen.getContentHeight()) {
            textBody.setHeight(screen.getContentHeight());
        }
        textBody.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight() - textBody.getHeight());
        addComponent(textBody);

        Log.print("********Resize: InfoDialog");
    }

    public final void setText(String text) {
        textBody.setText(text);

        // Set max size.
        textBody.updateHeight();
        if (textBody.getHeight() > screen.getContentHeight()) {
            textBody.setHeight(screen.getContentHeight());
        }
        // Unlike layoutSelf, the box is not removed and re-added; only its height and position
        // change to fit the new text.
        textBody.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight() - textBody.getHeight());
    }

    public final void onOkSelected() {
        clearTasks();
        addItem(okButton);
    }

    public final void onExitSelected() {
        clearTasks();
        addItem(exitButton);
    }

    public final void onButtonPressed(MenuItem pressed) {
        if (pressed == okButton) {
            closeSelf();
        } else if (pressed == exitButton) {
            BaseScreen.exit();
        }      
    }
    
    public final void paint(Graphics g) {
        // Erase background.
        g.setColor(UiConstants.WHITE_FADED);
        // Fills only from the text box's top down to the bottom, so this dialog paints nothing
        // above the box.
        g.fillRect(0, textBody.getTop(), getWidth(), getHeight() - textBody.getTop());
        getWidth();
        getHeight();
        
        super.paint(g);
    }

    public final void show() {
        super.show();
    }
}
