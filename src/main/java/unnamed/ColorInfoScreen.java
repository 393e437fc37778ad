/*
 * Shows a timed entry in a sliding panel. The top label carries the primary item's image and a
 * created-by line with its name and creation time. Once the panel is at rest, paint draws the
 * entry's image in the centre with a colour swatch beside it. setGubes writes into the label, so
 * it must run after the label is built.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;

public final class ColorInfoScreen extends SlidingPanel
{
   private ImageLabel nameLabel;
   private TimedEntry   group;

   public ColorInfoScreen(BaseScreen parent, TimedEntry entry) {
      super(parent, Messages.gubeLabel);
      // Create the image label for the name
      nameLabel = new ImageLabel(null, null);
      nameLabel.setPosition(5, ComponentCanvas.getTitleHeight());
      nameLabel.setWidth(getScreen().getInnerWidth());
      nameLabel.setAlignment(20);
      addComponent(nameLabel);

      setGubes(entry);
   }

   private void setGubes(TimedEntry entry) {
      group = entry;
      nameLabel.loadImage(group.getPrimaryItem().getKind());
      nameLabel.setText(Messages.formatPlaceholders(Messages.createdByMessage, new String[] { group.getPrimaryItem().getName(),
                  Messages.formatTimestamp(group.getCreatedTime(), false) }));
      nameLabel.updatePreferredHeight();
   }

   public final void paint(Graphics g) {
      super.paint(g);
      if (isAtRest()) {
         g.drawImage(ImageCache.getImageByKey(group.getKind()), getWidth() / 2, getHeight() / 2, 3);

         // Midway between the right screen edge and a point 32 pixels right of centre: with width
         // 240, (240 + 304 / 2) / 2 = 196. With height 320, the 30-pixel swatch spans y 145 to
         // 175, so it is centred vertically.
         int centerX = (getWidth() + (getWidth() + 64) / 2) / 2;
         int centerY = (getHeight() - 30) / 2;
         UiConstants.fontMedium.withColor(UiConstants.colorBackground).drawStringAt(g, Messages.colorLabel, centerX, centerY,
               33);
         g.setColor(group.getColor());
         g.fillRect(centerX - 15, centerY, 30, 30);
      }
   }
}
