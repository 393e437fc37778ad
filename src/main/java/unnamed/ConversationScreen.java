/*
 * Shows a chat with one contact as a popup: a header with the contact's name, target name, avatar
 * and description, a scrolling transcript above an edit field, and soft-key items to send or
 * close. The transcript comes from the local player's channel for this contact: reloadMessages
 * rebuilds it from that channel, and appendMessage adds one formatted entry and scrolls to the
 * end. The screen registers as a World listener in the constructor and unregisters in dispose, so
 * events about this contact reload the transcript, append to it or refresh the avatar. The Send
 * item is present only while the field holds text, which itemStateChanged keeps up to date.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import com.talrovel.client.gui.Widget;

public final class ConversationScreen extends PopupMenu
    implements PocketListener, ButtonListener, ItemStateListener
{
    private MenuItem sendButton;
    private Image contactAvatar;
    private EditField inputField;
    private ScrollingTextBox messageList;
    private Player contact;
    private MenuItem backButton;

    public ConversationScreen(BaseScreen gcs, Player cont) {
	super(gcs, Messages.conversationLabel);
	contact = cont;
	setPosition(0, ComponentCanvas.getTitleHeight());
	setSize(gcs.getWidth(), gcs.getContentHeight());
	// The avatar is scaled to 27x27 from the contact's kind. Its width narrows the wrapped
	// description, and its height is the least room the header takes.
	contactAvatar = ImageCache.getScaledImage(cont.getKind(), 27, 27);
	inputField = new EditField(Messages.sendMessageHint, null, 160, 0);
	inputField.setListener((ItemStateListener) this);
	inputField.setPosition(0, getHeight());
	inputField.setAnchor(36);
	inputField.setWidth(getWidth());
	inputField.updateHeight();
	addComponent(inputField);
	messageList = new ScrollingTextBox(null, null, 2430);
	messageList.setFocusable(false);
	messageList.onFocus();
	messageList.setBackgroundColor(UiConstants.colorBackground);
	// -16777216 is 0xFF000000, which is opaque black as ARGB.
	messageList.setFont(messageList.getFont().withColor(-16777216));
	messageList.setPosition(0, inputField.getTop());
	messageList.setSize(getWidth(), (getHeight() 
					 - UiConstants.fontBold.getHeight() 
					 - inputField.getHeight() 
					 - Math.max(UiConstants.fontSmall.stringHeight(cont.getDescription(), getWidth() - 10 - contactAvatar.getWidth()), contactAvatar.getHeight())));
	messageList.setAnchor(36);
	addComponent(messageList);
	// The Send item is created but not added here; itemStateChanged adds it once the field has
	// text.
	sendButton = new MenuItem(null, Messages.sendingLabel, this, 1);
	backButton = new MenuItem(null, Messages.closeMenuLabel, this, 0);
	addItem(backButton);
	// Registration comes before reloadMessages, and dispose is the only place it is undone.
	World.getInstance().addListener(this);
	reloadMessages();
	focusOn(inputField);
    }

    /**
     * Repeats the constructor's sizing after the superclass layout, so the title bar, field and
     * list follow the current screen size.
     */
    public final void layoutSelf() {
	super.layoutSelf();
	setPosition(0, ComponentCanvas.getTitleHeight());
	setSize(screen.getWidth(), screen.getContentHeight());
	titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());
	inputField.setPosition(0, getHeight());
	inputField.setAnchor(36);
	inputField.setWidth(getWidth());
	inputField.updateHeight();
	messageList.onFocus();
	messageList.setBackgroundColor(UiConstants.colorBackground);
	messageList.setFont(messageList.getFont().withColor(-16777216));
	messageList.setPosition(0, inputField.getTop());
	messageList.setSize(getWidth(), (getHeight() 
					 - UiConstants.fontBold.getHeight() 
					 - inputField.getHeight() 
					 - Math.max(UiConstants.fontSmall.stringHeight(contact.getDescription(), getWidth() - 10 - contactAvatar.getWidth()), contactAvatar.getHeight())));
	messageList.setAnchor(36);
    }

    public final Player getContact() {
	return contact;
    }

    /**
     * Send with an empty field only removes the Send item. Otherwise the text is logged to the
     * contact, the field is cleared, and the text is appended as sent by the local player at the
     * time from Entity.timeSource.
     */
    public final void onButtonPressed(MenuItem oi) {
	if (oi.equals(sendButton)) {
	    if (inputField.size() > 0) {
		String newMessage = inputField.getText();
		World.getInstance().getLocalPlayer().logMessage(contact, newMessage);
		inputField.clear();
		appendMessage(false, newMessage, Entity.timeSource.getTime());
	    }
	    else {
		removeItem(sendButton);
	    }
	}
	else if (oi.equals(backButton)) {
	    closeSelf();
	}
    }

    /**
     * Event types are matched by number. Type 27 carries a MessageThread, compared by identity
     * with the contact; pending messages are delivered only while the screen is showing. Type 9
     * appends the channel's last message and shows the screen. Type 50 reloads the avatar when the
     * event's kind matches the contact's kind.
     */
    public final void onMessage(UpdateEvent ev) {
	if (ev.isType(27)) {
	    MessageThread mt = (MessageThread)ev.getObject(0);
	    if (mt.getPartner() == contact) {
		reloadMessages();
		if (isShowing()) {
		    World.getInstance().getLocalPlayer().deliverPending(contact);
		}
	    }
	}
	else if (ev.isType(9) && ev.getEntity(0) == contact) {
	    Message m = World.getInstance().getLocalPlayer().getChannel(contact).getLastMessage();
	    appendMessage(m.isReceived(), m.getContent(), m.getTimestamp());
	    show();
	}
	else if (ev.isType(50) && ev.getInt(0) == contact.getKind()) {
	    contactAvatar = ImageCache.getScaledImage(contact.getKind(), 27, 27);
	    repaint();
	}
    }

    private void reloadMessages() {
	// The list is locked before the channel, and appendMessage locks the list again on the same
	// thread, which Java monitors allow.
	synchronized (messageList) {
	    messageList.clear();
	    MessageThread chan = World.getInstance().getLocalPlayer().getChannel(contact);
	    synchronized (chan) {
		Enumeration enter = chan.messageElements();
		while (enter.hasMoreElements()) {
		    Message m = (Message)enter.nextElement();
		    appendMessage(m.isReceived(), m.getContent(), 
				  m.getTimestamp());
		}
	    }
	    // When the whole transcript fits, focus moves back to the field before the list is made
	    // unfocusable.
	    if (!messageList.canScrollForward() && !messageList.canScrollBack()) {
		if (messageList.isCurrent()) {
		    focusOn(inputField);
		}
		messageList.setFocusable(false);
	    }
	}
    }

    /**
     * Each entry is the contact's name or the "you" label, a space, the formatted time, a colon
     * and newline, then the content indented by one space and a newline.
     */
    private void appendMessage(boolean received, String content, long ts) {
	synchronized (messageList) {
	    StringBuffer message = new StringBuffer();
	    message.append(received ? contact.getName() : 
			   Messages.youLabel);
	    message.append(' ');
	    message.append(Messages.formatTimestamp(ts, true) + ":\n");
	    message.append(" " + content + "\n");
	    messageList.insertText(message.toString());
	    messageList.scrollToEnd();
	}
	// Once the text overflows, the list becomes focusable so it can be scrolled; this mirrors the
	// check in reloadMessages.
	if (!messageList.isFocusable() && 
	    (messageList.canScrollForward() || messageList.canScrollBack())) {
	    messageList.setFocusable(true);
	}
    }

    public final void itemStateChanged(Widget sir) {
	if (inputField.size() > 0) {
	    addItem(sendButton);
	}
	else {
	    removeItem(sendButton);
	}
    }

    public final void show() {
	super.show();
	World.getInstance().getLocalPlayer().deliverPending(contact);
    }

    public final void dispose() {
	World.getInstance().removeListener(this);
	super.dispose();
    }

    public final void paint(Graphics g) {
	g.setColor(UiConstants.colorBackground);
	g.fillRect(0, 0, getWidth(), messageList.getTop());
	Painter.fillRectColor(g, 0, 0, getWidth(), 
				   UiConstants.fontBold.getHeight(), 
				   UiConstants.colorHeader);
	UiConstants.fontBold.drawStringAt(g, contact.getName(), 5, 0, 20);
	if (contact.getTarget() != null) {
	    UiConstants.fontBold.drawStringAt(g, contact.getTarget().getName(), getWidth() - 5, 0, 24);
	}
	// Anchor 24 is TOP|RIGHT in MIDP Graphics, so the avatar's right edge sits at the popup's
	// width, just under the name line.
	g.drawImage(contactAvatar, getWidth(), UiConstants.fontBold.getHeight(), 24);
	messageList.getFont().drawText(g, contact.getDescription(), 5, 
			     UiConstants.fontBold.getHeight(), 20, 
			     getWidth() - 10 - contactAvatar.getWidth());
	// The children are painted last, over the header.
	super.paint(g);
    }
}
