/*
 * Shows a scrollable help page of six image-and-text rows and offers two menu items. One item asks
 * the platform to open a fixed web address and leaves the application when the platform requires
 * it. The other shows the MIDlet-Version property in a dialog. buildItems creates the list and its
 * rows, and relayoutScreen calls it again after removing the old list. showScreen also raises a
 * stored counter that stops at 3.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;

public final class AboutScreen extends BaseScreen
{
	private ImageLabel walkItem;
	private ImageLabel tracksItem;
    private ImageLabel mapItem;
    private ImageLabel cellItem;
    private ImageLabel linkItem;
    private ImageLabel titleItem;
    private MenuItem linkButton;
    private MenuItem versionButton;
    
    private ScrollableList list;

    public AboutScreen()
    {
        super(false, (byte) 5);
        showTitle(null, Messages.helpLabel);

        // The rows go in first; the two menu items are added after them.
        buildItems();
        
        addItem(linkButton = new MenuItem(null, Messages.onlineHelpLabel, this, 2));
        addItem(versionButton = new MenuItem(null, Messages.infoLabel, this, 1));
    }
    
    public final void onButtonPressed(MenuItem menuItem)
    {
    	if (menuItem == this.linkButton)
        {
            // If the platform cannot handle the request it throws ConnectionNotFoundException, and
            // an error dialog is shown instead of leaving.
            try
            {
                // platformRequest returns true when the device needs the MIDlet to exit before it
                // can handle the request, and only then is exit called. On false the screen simply
                // stays open.
                if (!((MIDlet) BaseScreen.getTalrovel()).platformRequest("http://game.example/static/iphoneyoutubelink"))
                {
                    return;
                }
                
                BaseScreen.exit();
                return;
            }
            catch (ConnectionNotFoundException e)
            {
                (new InfoDialog(this, Messages.errorTitle, Messages.connectionFailedMessage, false)).show();
            }
        }
        else if (menuItem == this.versionButton)
        {
        	// The title is the info label in upper case, and the message has its placeholder
        	// filled with the version attribute read from the running MIDlet.
        	new InfoDialog(this, Messages.infoLabel.toUpperCase(), 
            		Messages.formatPlaceholder(Messages.aboutVersionMessage, 
                    
                    ((MIDlet) BaseScreen.game).getAppProperty("MIDlet-Version")), true).show();
        }
    }
    
    public final void showScreen()
    {
        super.showScreen();

        // Reads the string under key 13, with "0" when nothing is stored, adds one and caps the
        // result at 3. So "0" becomes "1" and "3" stays "3". A stored value that is not a number
        // makes parseInt throw.
        RecordCache.putString(13L, 
        		String.valueOf(Math.min(Integer.parseInt(RecordCache.getString(13L, 
        			String.valueOf("0"))) + 1, 3)));
    }
    
    private void buildItems()
    {
        this.list = new ScrollableList(6);
        this.list.setBackgroundColor(UiConstants.colorFill);
        this.list.disableNavigation();
        // The list starts just under the title bar and fills the content area below it.
        this.list.setPosition(0, ComponentCanvas.getTitleHeight());
        this.list.setSize(getWidth(), getContentHeight());
        
        addComponent(list);
        
        titleItem = new ImageLabel(null, Messages.englishWelcomeText);
        titleItem.setWidth(list.getScrollBarX());
        // The preferred height is recomputed only after the width is set, so the wrapped text is
        // measured at that width; each row repeats this order.
        titleItem.updatePreferredHeight();
        titleItem.setAlignment(6);
        list.appendItem(titleItem);
        
        walkItem = new ImageLabel(ImageCache.loadImage("/walkIcon.png"), Messages.englishStep1Text);
        walkItem.setWidth(list.getScrollBarX());
        walkItem.updatePreferredHeight();
        walkItem.setAlignment(6);
        list.appendItem(walkItem);
        
        tracksItem = new ImageLabel(5938, Messages.englishStep2Text);
        tracksItem.setWidth(list.getScrollBarX());
        tracksItem.updatePreferredHeight();
        tracksItem.setAlignment(6);
        list.appendItem(tracksItem);
        
        mapItem = new ImageLabel(6463, Messages.englishStep3Text);
        mapItem.setWidth(list.getScrollBarX());
        mapItem.updatePreferredHeight();
        mapItem.setAlignment(6);
        list.appendItem(mapItem);
        
        cellItem = new ImageLabel(ImageCache.loadImage("/cellIcon.png"), Messages.englishStep4Text);
        cellItem.setWidth(list.getScrollBarX());
        cellItem.updatePreferredHeight();
        cellItem.setAlignment(6);
        list.appendItem(cellItem);
        
        linkItem = new ImageLabel(null, Messages.englishFinalText);
        linkItem.setWidth(list.getScrollBarX());
        linkItem.updatePreferredHeight();
        linkItem.setAlignment(6);
        list.appendItem(linkItem);
        
        // Focus goes to the list so key presses scroll it.
        focusOn(list);
    }
    
    /**
     * The list is replaced and rebuilt because each item's width and height depend on the scroll
     * bar position of the resized list.
     */
    public final void relayoutScreen()
    {
        fitSnapshot();
        fitOverlay();
        
        super.relayoutScreen();
        
        // buildItems adds a fresh list component, so the old one must be removed first or both
        // would stay on the screen.
        removeComponent(list);
        buildItems();
        
        repaint();
    }
}
