/*
 * Full-screen popup about one player, with a header showing the player's image and name on a
 * shaped background, and a text field above the bottom bar. The constructor taking only a player
 * opens it in confirm mode. In that mode the field is editable, OK sends the typed text to the
 * player kept as the header's user data, and Cancel closes. The constructor taking a message shows
 * that text read-only, or a no-message hint when it is empty, and OK only closes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.PopupMenu;

public final class InputDialog extends PopupMenu implements ButtonListener
{
   private ImageLabel        header;
   private EditField         textField;
   private MenuItem          okButton;
   private MenuItem          cancelButton;
   private boolean           confirmMode;

   public final void layoutSelf() {
      super.layoutSelf();
      setSize(screen.getWidth(), screen.getHeight());
      header.setPosition(0, ComponentCanvas.getTitleHeight());

      // The outline is rebuilt from the image size on each layout. With a 48 by 48 image it runs
      // (0,0), (W,0), (W,32), (64,32), (48,48), (0,48): the band covers the full width for the top
      // two thirds, then slopes in to the image's right edge.
      short shadowHeight = (short) (header.getImage().getHeight());
      short shadowWidth = (short) (header.getImage().getWidth());
      // Outline of the header background: a full-width band that narrows to the image below
      header.setPolygon(new short[] {
            0, 0, (short) getWidth(), 0,
            (short) getWidth(), (short)(2*shadowHeight/3),
            (short)(shadowWidth + shadowHeight/3), (short)(2*shadowHeight/3),
            shadowWidth, shadowHeight,
            0, shadowHeight
        },
        true,10, UiConstants.colorFill);
      header.setAlignment(20);
      header.setWidth(getWidth());
      header.updatePreferredHeight();


      removeComponent(textField);
      textField.setPosition(getWidth() / 2, getHeight() - ComponentCanvas.getBottomHeight());
      // Anchor 33 is Graphics.HCENTER | BOTTOM, which is why x is half the width: the field is
      // centred and its bottom rests on the bottom bar.
      textField.setAnchor(33);

      textField.setWidth(getWidth());
      textField.updateHeight();
      addComponent(textField);

      
      focusOn(textField);
 
   }

   private InputDialog(BaseScreen parent, Player user, boolean confirmMode, String defaultMessage) {
      super(parent, Messages.deleteFriendLabel);

      this.confirmMode = confirmMode;
      setSize(parent.getWidth(), parent.getHeight());

      header = new ImageLabel(user.getKind(), user.getName(), user);
      header.setPosition(0, ComponentCanvas.getTitleHeight());
      header.setPadding(5);

      short shadowHeight = (short) (header.getImage().getHeight());
      short shadowWidth = (short) (header.getImage().getWidth());
      // Outline of the header background: a full-width band that narrows to the image below
      header.setPolygon(new short[] {
            0, 0, (short) getWidth(), 0,
            (short) getWidth(), (short)(2*shadowHeight/3),
            (short)(shadowWidth + shadowHeight/3), (short)(2*shadowHeight/3),
            shadowWidth, shadowHeight,
            0, shadowHeight
        },
        true,10, UiConstants.colorFill);
      header.setAlignment(20);
      header.setWidth(getWidth());
      header.updatePreferredHeight();
      addComponent(header);

      // In message mode defaultMessage is dereferenced, so that constructor needs a non-null
      // string. 131072 is TextField.UNEDITABLE (UiConstants.UNEDITABLE), which makes the shown
      // text read-only.
      if (confirmMode)
         textField = new EditField(Messages.sendMessageHint, null, 160, 0);
      else
         textField = new EditField(defaultMessage.length() > 0 ? null : Messages.noMessageAvailableMessage, defaultMessage, 160, 131072);

      textField.setPosition(getWidth() / 2, getHeight() - ComponentCanvas.getBottomHeight());
      textField.setAnchor(33);
      textField.setWidth(getWidth());
      textField.updateHeight();
      addComponent(textField);

      okButton = new MenuItem(null, Messages.okLabel, this, 1);
      addItem(okButton);

      // Without confirm mode cancelButton stays null, so onButtonPressed can only match okButton.
      if (confirmMode) {
         cancelButton = new MenuItem(null, Messages.cancelLabel, this, 0);
         addItem(cancelButton);
      }

      focusOn(textField);
   }
   
   public InputDialog(BaseScreen parent, Player user) {
      this(parent, user, true, null);
   }

   public InputDialog(BaseScreen parent, Player user, String message) {
      this(parent, user, false, message);
   }

   public final void onButtonPressed(MenuItem button) {
      if (button == okButton) {
         if (confirmMode) {
            World.markActivity();
            Player.sendNote((Player) header.getUserData(), textField.getText());
         }
         closeSelf();
      }
      else if (button == cancelButton) {
         closeSelf();
      }
   }

   public final void paint(Graphics g) {
      g.setColor(UiConstants.colorFill);
      g.fillRect(0, textField.getBottom(), getWidth(),getHeight() - textField.getBottom());
      getWidth();
      getHeight();

      super.paint(g);
   }
}
