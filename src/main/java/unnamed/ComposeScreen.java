/*
 * Popup in the lower half of the screen for typing a message and sending it to a target entity.
 * The edit field reports each change through itemStateChanged, which adds the send item only while
 * there is text. onButtonPressed then picks the send call from the target's type and clears the
 * field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;
import com.talrovel.client.gui.Widget;

public final class ComposeScreen extends PopupMenu implements ButtonListener, ItemStateListener
{
   private EditField inputField;
   private MenuItem  backButton;
   private MenuItem  sendButton;
   private Entity         target;

   /**
    * Redoes the constructor's sizing against the current screen. For example, a 320-pixel-high
    * screen gives a 160-pixel popup placed at y 160.
    */
   public final void layoutSelf() {
      super.layoutSelf();
      setSize(screen.getWidth(), screen.getHeight() / 2);
      titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());
      setPosition(0, screen.getHeight() - getHeight());

      // Anchor 36 is Graphics.BOTTOM | LEFT, so the field's bottom edge rests on the top of the
      // bottom bar.
      inputField.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight());
      inputField.setAnchor(36);
      inputField.setWidth(getWidth());
      inputField.updateHeight();

      repaint();
   }

   public ComposeScreen(BaseScreen parent, int maxChars, Entity dest) {
      super(parent, dest instanceof Cell ? Messages.cellShoutLabel : Messages.talkUpper);

      target = dest;
      setSize(parent.getWidth(), parent.getHeight() / 2);
      setPosition(0, parent.getHeight() - getHeight());

      inputField = new EditField(Messages.sendMessageHint, null, maxChars, 0);
      inputField.setListener(this);
      inputField.setPosition(0, getHeight() - ComponentCanvas.getBottomHeight());
      inputField.setAnchor(36);
      inputField.setWidth(getWidth());
      inputField.updateHeight();
      addComponent(inputField);

      // The send item is created here but is only added by itemStateChanged once the field holds
      // text.
      sendButton = new MenuItem(null, Messages.sendLabel, this, 1);
      backButton = new MenuItem(null, Messages.closeButtonLabel, this, 0);
      addItem(backButton);

      focusOn(inputField);
   }

   public final void onButtonPressed(MenuItem button) {
      if (button.equals(backButton)) {
         closeSelf();
         return;
      }
      if (!button.equals(null) && button.equals(sendButton)) {
         if (inputField.size() > 0) {
            String message = inputField.getText();
            if (target instanceof Cell) {
               World.markActivity();
               Player.sendResponse((Cell) target, message);
            }
            else if (target instanceof Actor) {
               World.markActivity();
               Player.sendNotice((Actor) target, message);
            }
            else if (target == null) {
               World.markActivity();
               World.getLocalPlayer().broadcast(message);
            }
            // A target that is neither a Cell, an Actor nor null sends nothing, yet the field is
            // still cleared.
            inputField.setText("");
         }
         else
            removeItem(sendButton);
      }
   }

   public final void itemStateChanged(Widget widget) {
      if (inputField.size() > 0)
         addItem(sendButton);
      else
         removeItem(sendButton);
   }

   public final void paint(Graphics g) {
      // Fills the strip below the edit field with the fill colour before the popup paints itself
      // on top.
      g.setColor(UiConstants.colorFill);
      g.fillRect(0, inputField.getBottom(), getWidth(),getHeight() - inputField.getBottom());
      getWidth();
      getHeight();

      super.paint(g);
   }
}
