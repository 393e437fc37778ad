/*
 * Context help balloon for the settings screen. It registers as the listener of the screen's
 * options list, and each time the list reports a change it shows the help text for the focused
 * box, or for the name field, anchored beside that widget. Showing the balloon checks the screen's
 * show-hidden box, and disposing it clears that box again.
 */
package unnamed;

import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;

public final class EntityInfoLabel extends TutorialBalloon implements ItemStateListener {
    
    public EntityInfoLabel(SettingsScreen screen) {
        super(screen);
        screen.getOptionsList().setListener((ItemStateListener) this);
    }
    
    public final void showStep() {
        return;
    }
    
    /**
     * Compares the focused widget against the screen's boxes with equals in a fixed order and
     * stops at the first match. Each match sets one message and anchors the balloon 10 pixels
     * right of and below the box's top-left corner, so a box at (20, 60) gives (30, 70). container
     * must be a SettingsScreen, or each cast throws ClassCastException.
     */
    public final void onItemChanged(Widget w) {
        if(w instanceof ScrollableList){
            Widget focusedBox = ((ScrollableList)w).getFocused();
            // If no box is focused, or the focused box matches none of the checks, the text is
            // blanked instead of keeping the previous box's help.
            if(focusedBox != null){
                if(focusedBox.equals(((SettingsScreen) container).getBacklightBox())){
                setText(Messages.specialImageSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getKeyLockBox())){                
                setText(Messages.contactSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getHintsBox())){
                setText(Messages.nearbyEventsSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getOnlineModeBox())){
                setText(Messages.friendsSeePositionSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getDimBox())){
                setText(Messages.messagesSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getOfflineModeBox())){
                setText(Messages.positionSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getVibrationBox())){
                setText(Messages.questNotificationSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getAutoSaveBox())){
                setText(Messages.tradeSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getFullscreenBox())){
                setText(Messages.museumsSettingHelp);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getConfirmExitBox())){
                setText(Messages.emailNotificationsQuestion);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getNotifyBox())){
                setText(Messages.smsNotificationsQuestion);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getSoundEffectsBox())){
                setText(Messages.vibrationQuestion);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getMuteBox())){
                setText(Messages.soundQuestion);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else if(focusedBox.equals(((SettingsScreen) container).getShowHiddenBox())){
                setText(Messages.helpInMenusHelpText);
                setAnchor(focusedBox.getLeft() + 10, focusedBox.getTop() + 10);
            } else {
                setText("");
            }
            } else {
                setText("");
            }
        } else if(w != null && (w.equals(((SettingsScreen) container).getNameField()))){
            setHeaderAndBody(Messages.currentStatusLabel,Messages.statusHelpText);
            setAnchor(w.getLeft() + 10, w.getTop() + 10);
        } else {
            setText("");
        }
    }
    
    /**
     * This is the ItemStateListener entry point that the options list calls, and it only forwards
     * to onItemChanged.
     */
    public final void itemStateChanged(Widget w){
        onItemChanged(w);
    }
    
    /**
     * Empty, as are showStep and onCommand, so the balloon responds only to list changes.
     */
    public final void onEvent(int type, Object data) {
        return;
    }
    
    public final void onCommand(MenuItem item) {
        return;
    }

    /**
     * The show-hidden box is checked after the balloon is shown, and dispose unchecks it after
     * teardown, so the box stays checked exactly while the help is open.
     */
    public final void show(){
        super.show();
        ((SettingsScreen) container).getShowHiddenBox().setChecked(true);
    }
    
    public final void dispose(){
        super.dispose();
        ((SettingsScreen) container).getShowHiddenBox().setChecked(false);
    }
}
