/*
 * Shows a popup form for a contact request. It has a title bar with the entry's image and name, a
 * message field at mid-height, a hand-entered recipient field directly above it when there is no
 * entry, and a scrollable list of eight check boxes filling the rest. The private constructor
 * builds this layout, and each public constructor picks a mode and then adds the two menu items.
 * `onButtonPressed` passes the message text and the eight check states, in list order, to static
 * Player methods. `layoutSelf` rebuilds the same geometry from the screen's current size, reusing
 * the fields and check boxes.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

/**
 * PopupMenu for sending a contact request with a message, or for accepting or
 * refusing a received one.
 */
public final class ChatDialog extends PopupMenu
    implements ButtonListener
{
    /**
     * Also decides, in the private constructor, whether the message field is editable. In
     * `onButtonPressed` it decides whether OK sends a request or answers one, and whether cancel
     * reports anything.
     */
    private boolean isNew; // true when sending a request, false when answering one
    private ImageLabel nameBar; // title bar containing the entry's name.
    private EditField addressField; // recipient entered by hand when there is no entry.
    private EditField nameField; // message field shown in the middle.
    private ScrollableList optionsPanel; // the option check boxes below the message.
    private CheckBox optionOne;
    private CheckBox optionTwo;
    private CheckBox optionThree;
    private CheckBox optionFour;
    private CheckBox optionFive;
    private CheckBox optionSix;
    private CheckBox optionSeven;
    private CheckBox optionEight;

    /**
     * Both items are kept so `onButtonPressed` can tell them apart by identity; each public
     * constructor assigns them after the base layout exists.
     */
    private MenuItem okCommand;
    private MenuItem cancelCommand;

    /**
     * Null here exactly when `addressField` was created, which is why `layoutSelf` tests this
     * field before touching `addressField`.
     */
    private Player entry; // the entry for which the dialog is shown, or null if
    // the recipient is entered by hand

    /** Builds the dialog's controls and adds them to the display. */
    private ChatDialog(BaseScreen nextScreen, Player recipient, boolean isNewPerson)
    {
        super(nextScreen, Messages.addFriendUpper);
        
        isNew = isNewPerson;        
        entry = recipient;
        // Every later position and width is derived from `getWidth()` and `getHeight()`, so the
        // size must be set before the components are placed.
        setSize(nextScreen.getWidth(),nextScreen.getHeight());
        
        if(recipient != null) { // retrieving entry to get its name
        	nameBar = new ImageLabel(recipient.getKind(), recipient.getName(), recipient);
        }else{
        	// With no recipient the bar has no name and no user data. Its `getUserData()` then
        	// returns null, which later steers `onButtonPressed` to the hand-entered address path.
        	nameBar = new ImageLabel(1, null, null);
        }
        nameBar.setPosition(0, ComponentCanvas.getTitleHeight());
        nameBar.setPadding(5);
        
        short higher = (short) nameBar.getImage().getHeight();
        short longer = (short) nameBar.getImage().getWidth();
        // Outline pairs are x,y: (0,0), (W,0), (W,2h/3), (l+h/3,2h/3), (l,h), (0,h). The result is
        // a full-width band two thirds of the image height, which steps down diagonally to the
        // full height only under the image. For example, a 40-wide, 30-high image on a 240-wide
        // dialog gives (0,0), (240,0), (240,20), (50,20), (40,30), (0,30).
        nameBar.setPolygon(new short[]{      0,     0       ,      (short) getWidth(), 0,       (short) getWidth(),        (short) ((higher * 2) / 3),   (short) (longer + higher/3),            (short) ((higher * 2) / 3),        longer,            higher,        0,            higher}, true, 10, UiConstants.colorFill); 
       
        nameBar.setAlignment(Graphics.TOP | Graphics.LEFT);
        
        nameBar.setWidth(getWidth());
        nameBar.updatePreferredHeight();
        addComponent(nameBar);
        
        // The message is limited to 160 characters and is read-only when answering a received
        // request.
        nameField = new EditField(null, null, 160, isNewPerson ? 0 : TextField.UNEDITABLE);
        nameField.setPosition(0, getHeight()/2); // half way down.
        nameField.setWidth(getWidth());
        nameField.updateHeight();
        
        if(recipient == null) {
        	addressField = new EditField(Messages.phoneEmailUsernameHint, null, 160, 0);
        	addressField.setHint(Messages.phoneEmailUsernameHint);
        	// Anchoring at the bottom, at the message field's top, stacks the address field
        	// directly above the message field.
        	addressField.setPosition(0, nameField.getTop());
        	addressField.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
        	addressField.setWidth(getWidth());
        	addressField.updateHeight();
            addComponent(addressField);            
        }
		addComponent(nameField);

		
        optionsPanel = new ScrollableList(Messages.formatPlaceholder(Messages.howDidYouKnowMessage, recipient != null ? recipient.getName() : Messages.himHerPronoun), 8);
        optionsPanel.setPosition(0,nameField.getBottom());
        // The list fills the space from the message field's bottom down to the footer. For
        // example, with a height of 320, a footer of 30 and a list top of 200, the list is 90
        // high.
        optionsPanel.setSize(getWidth(),getHeight()-ComponentCanvas.getBottomHeight()-optionsPanel.getTop());
        addComponent(optionsPanel);
        // Append order fixes the list order, and that order is the argument order used for every
        // Player call in `onButtonPressed`.
        optionOne = new CheckBox(Messages.familyLabel);
        optionOne.setWidth(optionsPanel.getWidth());
        optionOne.fitToLabel();
        optionsPanel.appendItem(optionOne);
        optionTwo = new CheckBox(Messages.workLabel);
        optionTwo.setWidth(optionsPanel.getWidth()); 
        optionTwo.fitToLabel();
        optionsPanel.appendItem(optionTwo);
        optionThree = new CheckBox(Messages.schoolLabel);
        optionThree.setWidth(optionsPanel.getWidth());
        optionThree.fitToLabel();
        optionsPanel.appendItem(optionThree);
        optionFour = new CheckBox(Messages.throughFriendLabel);
        optionFour.setWidth(optionsPanel.getWidth());
        optionFour.fitToLabel();
        optionsPanel.appendItem(optionFour);
        optionFive = new CheckBox(Messages.organizationLabel);
        optionFive.setWidth(optionsPanel.getWidth());
        optionFive.fitToLabel();
        optionsPanel.appendItem(optionFive);
        optionSix = new CheckBox(Messages.talrovelSourceLabel);
        optionSix.setWidth(optionsPanel.getWidth());
        optionSix.fitToLabel();
        optionsPanel.appendItem(optionSix);
        optionSeven = new CheckBox(Messages.internetLabel);
        optionSeven.setWidth(optionsPanel.getWidth());
        optionSeven.fitToLabel();
        optionsPanel.appendItem(optionSeven);
        optionEight = new CheckBox(Messages.otherLabel);
        optionEight.setWidth(optionsPanel.getWidth());
        optionEight.fitToLabel();
        optionsPanel.appendItem(optionEight);
        // With a known recipient, typing starts in the message; otherwise it starts in the address
        // field.
        focusOn((recipient != null) ? nameField : addressField);
       
    }
    
    /** Opens the dialog for sending a request to a recipient entered by hand. */
    public ChatDialog(BaseScreen nextScreen) {
        // Passing a null recipient selects send mode without an entry, so the address field is
        // created.
        this(nextScreen,null);
    }
    /** Initializes the dialog to send a contact request to the given recipient. */
    public ChatDialog(BaseScreen nextScreen, Player recipient)
    {
        this(nextScreen, recipient, true);
        entry = recipient;
        // Set here because the private constructor creates the message field without a label.
        nameField.setLabel(Messages.optionalMessageHint);
        addItem(okCommand = new MenuItem(null, Messages.sendLabel, this, 1));
        addItem(cancelCommand = new MenuItem(null, Messages.cancelLabel, this, 0));
    }

    /** Initializes the dialog to accept or refuse a received contact request. */
    public ChatDialog(BaseScreen nextScreen, Player recipient,
        String contactMessage, boolean personal, boolean organization,
        boolean school, boolean throughFriend, boolean friend,
        boolean talrovelDotCom, boolean internet, boolean other)
    {
        this(nextScreen, recipient, false);
        entry = recipient;
        // `contactMessage` must not be null. An empty message shows an explanatory label instead;
        // a non-empty one clears the label so only the text appears.
        nameField.setLabel(contactMessage.length() > 0 ? null : Messages.noMessageAvailableMessage);
        nameField.setText(contactMessage);
        // The mapping is positional: the nth flag checks the nth box in list order, whatever the
        // parameter and label names say.
        optionOne.setChecked(personal);
        optionTwo.setChecked(organization);
        optionThree.setChecked(school);
        optionFour.setChecked(throughFriend);
        optionFive.setChecked(friend);
        optionSix.setChecked(talrovelDotCom);
        optionSeven.setChecked(internet);
        optionEight.setChecked(other);
        addItem(okCommand = new MenuItem(null, Messages.acceptLabel, this, 1));
        addItem(cancelCommand = new MenuItem(null, Messages.refuseLabel, this, 0));	
    }

    /**
     * Lays out the inherited parts first, then removes the four own components and places them
     * again against the screen's current size. A fresh options list is built each time, but the
     * existing check boxes, with their checked states, are appended to it, so the user's choices
     * survive a relayout.
     */
    @Override
    public final void layoutSelf()
    {
        super.layoutSelf();
        removeComponent(nameBar);
        removeComponent(optionsPanel);
        removeComponent(nameField);
        removeComponent(addressField);
        // The title bar width comes from the owning canvas, not from this dialog's previous size.
        titleBar.setSize(((Displayable) ComponentCanvas.owner).getWidth(),
        	ComponentCanvas.getTitleHeight());
        Log.println("canvas.width=" + ((Displayable) ComponentCanvas.owner).getWidth() + ", width="
            + getWidth() + ", parentWidth=" + screen.getWidth());
        // All positions below derive from this size, so it must be set before any of them.
        setSize(screen.getWidth(), screen.getHeight());
        nameBar.setPosition(0, ComponentCanvas.getTitleHeight());
        nameBar.setPadding(5);
        
        short higher = (short) nameBar.getImage().getHeight();
        short longer = (short) nameBar.getImage().getWidth();
        nameBar.setPolygon(new short[]{      0,     0       ,      (short) getWidth(), 0,       (short) getWidth(),        (short) ((higher * 2) / 3),   (short) (longer + higher/3),            (short) ((higher * 2) / 3),        longer,            higher,        0,            higher}, true, 10, UiConstants.colorFill); 
       
        nameBar.setAlignment(Graphics.TOP | Graphics.LEFT);
        
        nameBar.setWidth(getWidth());
        nameBar.updatePreferredHeight();
        addComponent(nameBar);
        
        
        nameField.setPosition(0, getHeight()/2);
        nameField.setWidth(getWidth());

        nameField.updateHeight();

        // Only a dialog created without an entry has an address field, so this test keeps it from
        // being touched when it was never created.
        if (entry == null) {
            addressField.setHint(Messages.phoneEmailUsernameHint);         
            addressField.setPosition(0, nameField.getTop());
            addressField.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
            addressField.setWidth(getWidth());

            addressField.updateHeight();
            addComponent(addressField);
        }
        addComponent(nameField);
        // The previous list object is replaced, not reused; the check boxes below are re-appended
        // in the same order the constructor used.
        optionsPanel = new ScrollableList(
        		Messages.formatPlaceholder(
        			Messages.howDidYouKnowMessage,
        			entry != null ? entry.getName() : Messages.himHerPronoun
        		),
        		8
        	);
        optionsPanel.setPosition(0,nameField.getBottom());
        optionsPanel.setSize(getWidth(), getHeight()-ComponentCanvas.getBottomHeight()-optionsPanel.getTop());
        addComponent(optionsPanel);
        Log.println("height=" + getHeight() + ", width=" + getWidth()
            + ", footerHeight=" + ComponentCanvas.getBottomHeight() + ", l.getTop()=" + optionsPanel.getTop());
        optionOne.setWidth(optionsPanel.getWidth());

        optionOne.fitToLabel();
        optionsPanel.appendItem(optionOne);
        optionTwo.setWidth(optionsPanel.getWidth());

        optionTwo.fitToLabel();
        optionsPanel.appendItem(optionTwo);
        optionThree.setWidth(optionsPanel.getWidth());

        optionThree.fitToLabel();
        optionsPanel.appendItem(optionThree);
        optionFour.setWidth(optionsPanel.getWidth());

        optionFour.fitToLabel();
        optionsPanel.appendItem(optionFour);
        optionFive.setWidth(optionsPanel.getWidth());

        optionFive.fitToLabel();
        optionsPanel.appendItem(optionFive);
        optionSix.setWidth(optionsPanel.getWidth());

        optionSix.fitToLabel();
        optionsPanel.appendItem(optionSix);
        optionSeven.setWidth(optionsPanel.getWidth());

        optionSeven.fitToLabel();
        optionsPanel.appendItem(optionSeven);
        optionEight.setWidth(optionsPanel.getWidth());

        optionEight.fitToLabel();
        optionsPanel.appendItem(optionEight);

        // Same focus rule as the constructor, so a relayout returns focus to the field the user
        // starts in.
        focusOn(entry != null ? nameField : addressField);
    }

    /** Sends the request or the answer to it, then closes the dialog. */
    public final void onButtonPressed(MenuItem sender) {
        // In send mode, the bar's user data is the recipient Player given at construction. When
        // that is null, the recipient is instead taken from the address field's text.
        if(sender == okCommand) {
            if(isNew) {
            	Player person;
            	if((person = (Player) nameBar.getUserData()) != null) {
            		World.getInstance();
            		Player.sendMessageTo(person, nameField.getText(), optionOne.isChecked(),optionTwo.isChecked(),optionThree.isChecked(),optionFour.isChecked(),optionFive.isChecked(),optionSix.isChecked(),optionSeven.isChecked(),optionEight.isChecked());
            	} else {
            		World.getInstance();
            		Player.sendMessage(addressField.getText(), nameField.getText(), optionOne.isChecked(),optionTwo.isChecked(),optionThree.isChecked(),optionFour.isChecked(),optionFive.isChecked(),optionSix.isChecked(),optionSeven.isChecked(),optionEight.isChecked());
            	}
            }else{
                World.getInstance();
                // Answering with OK reports the current check states with a final true; the cancel
                // path below reports the same states with false.
                Player.applyPermissions((Player) nameBar.getUserData(), optionOne.isChecked(), optionTwo.isChecked(), optionThree.isChecked(), optionFour.isChecked(), optionFive.isChecked(), optionSix.isChecked(), optionSeven.isChecked(), optionEight.isChecked(), true);
            }
            
            // The dialog closes after OK in both modes, whatever the Player call did.
            closeSelf();

        }else if(sender == cancelCommand) {
            // Cancel in send mode only closes the dialog; nothing is sent.
            if(!isNew) {
                World.getInstance();
                Player.applyPermissions((Player) nameBar.getUserData(), optionOne.isChecked(), optionTwo.isChecked(), optionThree.isChecked(), optionFour.isChecked(), optionFive.isChecked(), optionSix.isChecked(), optionSeven.isChecked(), optionEight.isChecked(), false);
            }
            closeSelf();
        }
    }

    public final void paint(Graphics g)
    {
    	g.setColor(UiConstants.colorFill);
    	// Fills the area from the message field's bottom to the dialog's bottom, behind the
    	// options list, before `super.paint` draws the components over it.
    	g.fillRect(0, nameField.getBottom(), getWidth(), getHeight()-nameField.getBottom());
    	getWidth();
    	getHeight();
		super.paint(g);
    }
    
	
}
