/*
 * Shows the local player's contacts as rows and keeps them in step with world events. The
 * constructor registers with World. It then either loads rows at once, or requests contacts and
 * animates until onMessage loads them. Later events add, remove, or re-text and move single rows,
 * or open a ConversationScreen when none for that partner is on the screen stack. After each
 * change updateCommands rebuilds the menu from the focused row's player. The filter mode is read
 * from record key 10 and written back on close.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import com.talrovel.client.gui.Widget;

/**
 * Contact list screen. Rows are ImageLabels whose user data is the Player they show, and row
 * order follows the local player's contact order.
 */
public final class ResourceListScreen extends BaseScreen implements PocketListener, ItemStateListener
{
    /**
     * Holds the rows. It may also hold nested ScrollableLists, which findItem and updateCommands
     * look into.
     */
    private ScrollableList resourceList;
    /**
     * Passed to getContacts to choose which contacts are listed.
     */
    private byte filterMode;
    
    private MenuItem detailsButton;
    private MenuItem editButton;
    private MenuItem callButton;
    private MenuItem mapButton;
    private MenuItem routeButton;
    private MenuItem helpButton;
    private MenuItem backButton;

    public ResourceListScreen()
    {
        super(false, (byte) 3);
        
        showTitle(null, Messages.friendsLabel);
        
        // A stored value that is not a number makes parseByte throw; "0" is used when nothing is
        // stored.
        this.filterMode = Byte.parseByte(RecordCache.getString(10L, "0"));
        resourceList = new ScrollableList();
        resourceList.setPosition(0, ComponentCanvas.getTitleHeight());
        resourceList.setSize(getWidth(), getContentHeight());
        resourceList.setListener(this);
        addComponent(resourceList);
        
        // Set up screen buttons
        detailsButton = new MenuItem(null, Messages.chatOnlineLabel, this, 5);
        routeButton = new MenuItem(null, Messages.giveTradeLabel, this, 4);
        mapButton = new MenuItem(null, Messages.viewOnMapLabel, this, 3);
        callButton = new MenuItem(null, Messages.phoneCallLabel, this, 2);
        editButton = new MenuItem(null, Messages.removeLabel, this, 1);
        helpButton = new MenuItem(null, Messages.writeToAllLabel, this, -1);
        
        // Only this item is added now. updateCommands adds the others depending on the focused
        // contact.
        backButton = new MenuItem(null, Messages.addFriendLabel, this, -2);
        addItem(backButton);
        
        // Registering first lets onMessage see the update that follows the contact request below.
        World.getInstance().addListener(this);
        
        if (!World.getInstance().getLocalPlayer().hasContacts())
        {
            startAnimation();
            // The returned enumeration is ignored here. Rows are loaded when onMessage gets event
            // type 54 for the local player, which also stops the animation.
            World.getInstance().getLocalPlayer().getContacts(filterMode);
        }
        else
        {
            loadItems();
        }
        
        showTutor(new TimedPopup(this));

        focusOn(resourceList);
    }
    
    public final void relayoutScreen()
    {
        super.relayoutScreen();
        
        fitSnapshot();
        fitOverlay();

        resourceList.setPosition(0, ComponentCanvas.getTitleHeight());
        resourceList.setSize(getWidth(), getContentHeight());
        
        // Affects only later loadItems calls; rows already shown are not reloaded.
        filterMode = Byte.parseByte(RecordCache.getString(10L, "0"));
        
        // The old tutor popup is hidden before a new one is shown, so only one is up at a time.
        hideTutor(tutor);
        
        showTutor(new TimedPopup(this));
        repaint();
    }
    
    private synchronized void loadItems()
    {
        // Rows are appended after any already in the list.
        Enumeration contactsTemp = World.getInstance().getLocalPlayer().getContacts(filterMode);
        ScrollableList friendsList = resourceList;
        
        int friendsCount = resourceList.capacity();
        // Capacity is grown once, to the current capacity plus the contact count, before the rows
        // are appended.
        friendsList.ensureCapacity(friendsCount + World.getInstance().getLocalPlayer().getContactCount());
        
        while (contactsTemp.hasMoreElements())
        { 
            Player player = (Player) contactsTemp.nextElement();
            int height;
            ImageLabel friendLabel;
            
            (friendLabel = new ImageLabel(player.getKind(), null, player)).setFocusable(true);
        	friendLabel.setAlignment(6);
        	fillItemText(friendLabel);

            friendLabel.setWidth(resourceList.getWidth());
            
            height = friendLabel.getFont().getHeight();
        	// A row is at least 54 pixels, or three lines of its font if that is taller. A
        	// 20-pixel font gives max(54, 60) = 60, and a 16-pixel font gives 54.
        	friendLabel.setHeight(Math.max(54, 3 * height));
            
            resourceList.appendItem(friendLabel);
        }
        
        // Every unread thread gets a conversation opened, unless the scan below finds one already
        // open for its partner.
        Enumeration partnerEvents = World.getInstance().getLocalPlayer().getChannels();

        // Open a conversation for every unread thread that has none open yet
        while (partnerEvents.hasMoreElements())
        {
            MessageThread thread;
            if ((thread = (MessageThread) partnerEvents.nextElement()).hasUnread())
            {
                boolean found = false;
                
                // Locked as in onMessage, so the stack does not change during the scan.
                synchronized(screenStack)
                {
                    for (int index = 0; index < screenStack.size(); ++index)
                    {
                        PopupMenu popup;
                        // Every stack entry is cast to PopupMenu, so the stack must hold only
                        // PopupMenus.
                        if ((popup = (PopupMenu) screenStack.elementAt(index)) instanceof ConversationScreen)
                        {
                            ConversationScreen conversation = (ConversationScreen) popup;
                            
                            // Partners are matched by identity, not by equality.
                            if (conversation.getContact() == thread.getPartner())
                            {
                                found = true;
                                break;
                            }
                        }
                    }
                }

                if (!found)
                {
                	new ConversationScreen(this, (Player) thread.getPartner()).show();
                }
            }
        }
    }
    
    private synchronized void addContact(Player player)
    {
        int friendIndex;
        
        // The row goes in at the player's position in the local contact order. A player who is not
        // a contact (index -1) gets no row.
        if ((friendIndex = World.getInstance().getLocalPlayer().indexOfContact(player)) != -1)
        {
            int height;
            ImageLabel friendLabel;
            
            (friendLabel = new ImageLabel(player.getKind(), null, player)).setFocusable(true);
            friendLabel.setAlignment(6);
            fillItemText(friendLabel);
            friendLabel.setWidth(resourceList.getWidth());
            
            height = friendLabel.getFont().getHeight();
            friendLabel.setHeight(Math.max(54, 3 * height));
            
            resourceList.insertItem(friendIndex, friendLabel);
            
            return;
        }
    }
    
    private synchronized void removeItem(Player player) {
        ImageLabel label;

        // A player without a row is ignored.
        if ((label = findItem(player)) != null) {
           resourceList.deleteItem(label);
        }

    }
    
    private synchronized void updateItem(Player player)
    {
        ImageLabel friendLabel;
        
        if ((friendLabel = findItem(player)) != null)
        {
            fillItemText(friendLabel);
            int friendIndex;

            // The row moves when its position differs from the contact order. For example, a
            // contact now at index 0 whose row is at 2 is deleted and reinserted at 0.
            if ((friendIndex = World.getInstance().getLocalPlayer().indexOfContact(player)) != resourceList.indexOfItem(friendLabel))
            {
                resourceList.deleteItem(friendLabel);
                resourceList.insertItem(friendIndex, friendLabel);
            }
            // Repaints only when a row was found.
            repaint();
        }
    }
    
    /**
     * Builds two lines of text. The first is the name followed by the points message with the
     * level, in parentheses. The second is the target's name in the in-cell message, or the
     * disconnect label in parentheses when there is no target.
     */
    private static void fillItemText(ImageLabel label)
    {
        StringBuffer disconnected;
        StringBuffer text;
        Player player = (Player) label.getUserData();
        (text = new StringBuffer()).append(player.getName());
        text.append(" (");
        text.append(Messages.formatPlaceholder(Messages.pointsMessage, 
        		String.valueOf(player.getLevel())));
        text.append(')');
        
        if (player.getTarget() != null)
        {
            text.append('\n');
            text.append(Messages.formatPlaceholder(Messages.inCellMessage, player.getTarget().getName()));
        }
        else
        {
            text.append('\n');
            disconnected = new StringBuffer();
            disconnected.append('(');
            disconnected.append(Messages.disconnectLabel);
            disconnected.append(')');
            text.append(disconnected.toString());
        }
        
        label.setText(text.toString());
    }

    // Searches the list and any nested lists for the label of the given player
    private synchronized ImageLabel findItem(Player player) {
	      // Returns the first row whose user data is the same object as the player, or null if
	      // there is none.
	      Enumeration items = resourceList.elements();

	      while (items.hasMoreElements()) {
	         Widget widget = (Widget) items.nextElement();

	         if (widget instanceof ImageLabel) {
	            if (((ImageLabel) widget).getUserData() == player) {
	               return (ImageLabel) widget;
	            }
	            continue;
	         }

	         if (widget instanceof ScrollableList) {
	            Enumeration nestedItems = ((ScrollableList) widget).elements();

	            while (nestedItems.hasMoreElements()) {
	               // Nested entries are cast straight to ImageLabel, so a nested list must hold
	               // only labels.
	               ImageLabel label = (ImageLabel) nestedItems.nextElement();

	               if (label.getUserData() == player) {
	                  return label;
	               }
	            }
	         }
	      }

	      return null;
    }
    
    /**
     * Every branch except backButton and helpButton reads the player from the row focused in
     * resourceList. updateCommands offers those buttons only when a labelled row is focused.
     */
    public final void onButtonPressed(MenuItem item) {
        if (item.equals(detailsButton)) {
        	Player player = (Player)((ImageLabel)resourceList.getFocused()).getUserData();
            new ConversationScreen(this, player).show();
         } else if (item.equals(mapButton)) {
            changeStateWith((byte)0, (Player)((ImageLabel)resourceList.getFocused()).getUserData());
         } else if (item.equals(editButton)) {
        	ImageLabel label = (ImageLabel)resourceList.getFocused();
        	new InputDialog(this, (Player)label.getUserData()).show();
         } else if (item.equals(backButton)) {
            new ChatDialog(this).show();
         } else if (item.equals(callButton)) {
            call(((Player)((ImageLabel)resourceList.getFocused()).getUserData()).getLocation());
         } else if (item.equals(routeButton)) {
            Player localPlayer;
            if (!(localPlayer = World.getInstance().getLocalPlayer()).canKick()) {
               localPlayer.setPermissions(localPlayer.canManage(), localPlayer.canInvite(), true, localPlayer.canMute(), localPlayer.canBan(), localPlayer.canRename(), localPlayer.canAdmin());
            }
         Player target = (Player) ((ImageLabel) resourceList.getFocused()).getUserData();
            new ItemBrowserScreen(this, target).show();
       } else if (item.equals(helpButton)) {
         new ComposeScreen(this, 160, (Player) null).show();
       }
    }
    
    public final void onMessage(UpdateEvent event)
    {
        // The rows are loaded only when this event concerns the local player.
        if (event.isType((byte) 54))
        {
            if (event.getEntity(0) == World.getInstance().getLocalPlayer())
            {
                loadItems();
                updateCommands();
                stopAnimation();
            }
        }
        else
        {
            if (event.isType((byte) 57))
            {
                Player player = (Player) event.getEntity(0);

                // Updates are applied only to players who are contacts; the others are ignored.
                if (World.getInstance().getLocalPlayer().isContactOf(player))
                {
                	updateItem(player);
                	updateCommands();
                }
            }
            else
            {
                if (event.isType((byte) 42))
                {
                    addContact((Player) event.getEntity(0));
                    updateCommands();
                }
                else
                {
                    if (event.isType((byte) 43))
                    {
                    	removeItem((Player) event.getEntity(0));
                        updateCommands();
                    }
                    else
                    {
                        if (event.isType((byte) 9) || event.isType((byte) 27))
                        {
                            // For type 9 the partner is the event's entity. For type 27 it is the
                            // partner of the message thread carried as the event's object.
                            Player partner = event.isType((byte) 9) ? (Player) event.getEntity(0) : (Player) ((MessageThread) event.getObject(0)).getPartner();
                            synchronized (this.screenStack)
                            {
                            	for (int index = 0; index < this.screenStack.size(); ++index)
                                {
                                    PopupMenu screenMenu;

                                    if ((screenMenu = (PopupMenu) this.screenStack.elementAt(index)) instanceof ConversationScreen)
                                    {
                                        ConversationScreen conversation = (ConversationScreen) screenMenu;
                                        
                                        if (conversation.getContact() == partner)
                                        {
                                        	// A conversation with this partner is already on the
                                        	// stack, so no second one is opened.
                                        	return;
	                                    }
                                    }
                                }
                            }

                            (new ConversationScreen(this, partner)).show();
                        }
                    }
                }
            }
        }
    }
    
    public final void itemStateChanged(Widget widget)
    {
    }
    
    protected final void onStop()
    {
        if (!this.toggled)
        {
        	updateCommands();
        }
        
        super.onStop();
    }
    
    /**
     * Rebuilds the menu from scratch. With an empty list only backButton is added, and it always
     * comes last. When the focus is a nested list, that list's own focused entry is used.
     */
    private void updateCommands() {
        clearTasks();
        if (!this.resourceList.isEmpty()) {
           Widget focused;
           if ((focused = this.resourceList.getFocused()) instanceof ScrollableList) {
              focused = ((ScrollableList)focused).getFocused();
           }

           if (focused instanceof ImageLabel) {
              addItem(this.detailsButton);
              Player player;
              // Map is offered only when the player has a target. Call is offered only for a
              // non-empty location string, and the trade item only when the player canKick.
              if ((player = (Player)((ImageLabel)focused).getUserData()).getTarget() != null) {
                 addItem(this.mapButton);
              }

              addItem(this.editButton);
              if (player.getLocation() != null && player.getLocation().length() > 0) {
                 addItem(this.callButton);
              }
              if (player.canKick()) {
                 addItem(this.routeButton);
              }
           }

           addItem(this.helpButton);
        }

        addItem(this.backButton);
    }
    
    public final void showScreen()
    {
        super.showScreen();
        // Clears the notices for codes 9 and 27, the same event types that open conversations in
        // onMessage.
        ComponentCanvas.tickTask.clearNotice((byte) 9);
        ComponentCanvas.tickTask.clearNotice((byte) 27);
    }
    
    public final void paint(Graphics graphics)
    {
        graphics.setColor(UiConstants.colorFill);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        
        float topX;
        float buttonY;

        if ((topX = (float) getWidth()) > (buttonY = (float) getHeight()))
        {
            topX = buttonY;
        }
        
        // With no contacts, a centred 150 by 150 box is drawn with the hint text centred in it,
        // wrapped to 140 pixels. super.paint runs afterwards, so components draw over it.
        if (World.getInstance().getLocalPlayer().getContactCount() == 0)
        {
            graphics.setColor(UiConstants.colorBackground);
            graphics.fillRect(getWidth() / 2 - 75, getHeight() / 2 - 75, 150, 150);
            UiConstants.fontMedium.drawText(graphics, Messages.addFriendsHintMessage, getWidth() / 2, getHeight() / 2, 3, 140);
        }
        
        super.paint(graphics);
    }
    
    public final void close()
    {
        super.close();
        // Stored as a decimal string under key 10, which the constructor and relayoutScreen read.
        RecordCache.putString(10L, (new Byte(this.filterMode)).toString());
    }
    
    public final void selectItem(Player player)
    {
    	resourceList.focusItem(findItem(player));
    	focusOn(resourceList);
    }
    
    /**
     * Returns the row's left edge and its vertical middle. For a row with top 40 and height 54
     * this gives {left, 67}. Returns null when the player has no row.
     */
    public final int[] locateItem(Player player)
    {        
        ImageLabel friendLabel;
        
        if ((friendLabel = findItem(player)) != null)
        {
            return new int[] { 
                    friendLabel.getLeft(), friendLabel.getTop() + (friendLabel.getHeight() / 2) };
        }
        else
        {
            return null;
        }
    }
}
