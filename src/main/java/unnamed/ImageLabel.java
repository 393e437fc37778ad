/*
 * Shows an optional image and optional text drawn with a bitmap font, sizes itself from that
 * content, and aligns both inside its own bounds. Images requested by id come from ImageCache with
 * this label passed along, and a type-50 update message can later replace the image and repaint.
 * The fields image, text, font, alignment, padding, imageLeft and scaled together drive sizing,
 * content measurement and paint. updatePreferredWidth ends by calling updatePreferredHeight, so
 * one call refreshes both sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLabel extends ShadowedImage implements PocketListener {

  private Image image;

  private String text;
  private BitmapFont font;
  private int alignment;
  private int padding;
  /**
   * When true the image comes before the text; setImageRight switches it to after, and paint
   * mirrors both image and text offsets on it.
   */
  private boolean imageLeft = true; 

  /**
   * When set, text is measured with plainStringWidth and drawn with drawFormatted instead of
   * stringWidth and drawText; enableScaling only turns it on, and repaints only the first time.
   */
  private boolean scaled = false;
  private Object userData;

  /**
   * Constructs a label with an image and a text.
   */
  public ImageLabel(Image image, String text) {
    // Defaults are the small font, no padding and centred alignment; an image switches to left and
    // vertical-centre alignment, while a text-only label gets 5 px padding on each side instead.
    this.font = UiConstants.fontSmall;
    this.padding = 0;
    this.alignment = Graphics.HCENTER | Graphics.VCENTER;
    this.image = image;
    this.text = text;

    if (image != null) {
      alignment = Graphics.VCENTER | Graphics.LEFT;
    }
    else padding = 5;
  }

  private ImageLabel(String text, Object userData) {
    this((Image) null, text);
    this.userData = userData;
  }

  public ImageLabel(int imageId, String text) {
    // Chaining with a null image sets padding to 5, so padding and alignment are reset below once
    // the image is requested.
    this((Image) null, text);
    loadImage(imageId);
    padding = 0;
    alignment = Graphics.VCENTER | Graphics.LEFT;
  }

  public ImageLabel(int imageId, String text, Object data) {
    this(text, data);
    loadImage(imageId);
    padding = 0;
    alignment = Graphics.VCENTER | Graphics.LEFT;
  }

  public final void onSizeChanged() {
    super.onSizeChanged();
  }

  public void onMessage(UpdateEvent e) {
    // 50: the cached image for the event's key is available
    if (e.isType(50)) {
      // Replaces the current image with the cached one for the key in the event's first int, then
      // redraws; width and height are not recomputed here.
      image = ImageCache.getImageByKey(e.getInt(0));
      repaint();
    }
  }

  public final void setUserData(Object o) {
    this.userData = o;
  }

  public final Object getUserData() {
    return this.userData;
  }

  public final void onShow() {
    super.onShow();
    repaint();
  }

  public final void onHide() {
    super.onHide();
    repaint();
  }

  public final void updatePreferredWidth() {
    // A fixed shape width wins over content; otherwise width is image plus a 4 px gap plus text
    // width, plus padding on both sides, e.g. a 16 px image, 40 px text and padding 2 give
    // 16+4+40+4 = 64. Empty text counts as none, and a label with neither still gets 4 px.
    if (getShapeWidth() > 0) {
      setWidth(getShapeWidth());
    }
    else {
      int total = 0;
      if (image == null) {
        total = ((text == null) || "".equals(text)) ? 4 : font.stringWidth(text);
      }
      else {
        total = ((text == null) || "".equals(text)) ? image.getWidth() : image.getWidth() + 4 + font.stringWidth(text);
      }
      setWidth(total + (2 * padding));
    }
    // Height is derived after width because the height of wrapped text depends on the width just
    // set.
    updatePreferredHeight();
  }

  public final void updatePreferredHeight() {
    if (getShapeHeight() > 0) {
      setHeight(getShapeHeight());
    }
    else {
      int total = 0;
      if (image == null) {
        // Text wraps within the width left after padding, and beside an image within what is left
        // after the image and gap; e.g. width 64, image 16 and padding 2 leave 64-16-4-4 = 40 px.
        total = ((text == null) || "".equals(text)) ? font.getHeight() : font.stringHeight(text, getWidth() - (2 * padding));
      }
      else {
        total = ((text == null) || "".equals(text)) ? image.getHeight() : Math.max(image.getHeight(),
            font.stringHeight(text, getWidth() - image.getWidth() - 4 - (2 * padding)));
      }
      setHeight(total);
    }
  }

  /**
   * Only stores the text; width and height stay as they were until updatePreferredWidth runs.
   */
  public void setText(String s) {
    this.text = s;
  }

  public final String getText() {
    return text;
  }

  public final void enableScaling() {
    if (!scaled) {
      scaled = true;
      repaint();
    }
  }

  public final void setImage(Image i) {
    image = i;
  }

  public final void loadImage(int i) {
    image = ImageCache.getImageOrRequest(i, this);
  }

  public final Image getImage() {
    return image;
  }

  /**
   * Unlike updatePreferredWidth, this ignores padding and the shape width and follows the scaled
   * measurement; empty text adds nothing, not even the 4 px gap.
   */
  public final int getContentWidth() {
    int w = 0;
    if (image != null) {
      w = image.getWidth();
      if ((text != null) && (text.length() > 0)) {
        w += 4 + (!scaled ? font.stringWidth(text) : font.plainStringWidth(text));
      }
    }
    else if ((text != null) && (text.length() > 0)) {
      w = !scaled ? font.stringWidth(text) : font.plainStringWidth(text);
    }
    return w;
  }

  public final void setFont(BitmapFont font) {
    this.font = font;
  }

  public final BitmapFont getFont() {
    return font;
  }

  public final void setTextColor(int color) {
    // The label keeps the font returned by withColor, so a later setFont call replaces the colour
    // as well.
    font = font.withColor(color);
  }

  public final void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public final void setPadding(int padding) {
    this.padding = padding;
  }

  public final int getPadding() {
    return padding;
  }

  public final void setImageRight() {
    this.imageLeft = false;
  }

  public void paint(Graphics graphics) {
    super.paint(graphics);
    int ha = Graphics.LEFT;
    int va = Graphics.TOP;
    int x = padding;
    int y = 0;
    // tw is the width available for text; beside an image it also loses the image width and gap,
    // and can drop to zero or below.
    int tw = Math.max(0, getWidth() - (2 * padding));
    // Centred with an image: the text's width plus the 4 px gap, measured once for both.
    int span = 0;
    if (image != null) {
      tw -= image.getWidth() + 4;
      if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) {
        // With right alignment and the image first, the image's right edge sits left of the text's
        // widest line and the gap; otherwise the image is placed against the right padding.
        x = (text != null) ? (imageLeft ? getWidth() - padding - font.maxLineWidth(text, tw) - 4 : getWidth() - padding) : getWidth()
            - padding;
        ha = Graphics.RIGHT;
      }
      else if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) {
        if (text != null) {
          span = font.maxLineWidth(text, tw) + 4;
          // Worked: width 100, a 16 px image and a 40 px text line give span 44 and, with the
          // image first, x = (100-44)/2 = 28, so the image covers 20..36.
          x = (getWidth() + (imageLeft ? -span : span)) / 2;
        }
        else x = getWidth() / 2;
        ha = Graphics.HCENTER;
      }
      // Without BOTTOM or VCENTER the image stays at y 0 with a TOP anchor, and text beside it
      // reuses that anchor.
      if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
        y = getHeight();
        va = Graphics.BOTTOM;
      }
      else if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) {
        y = getHeight() / 2;
        va = Graphics.VCENTER;
      }
      graphics.drawImage(image, x, y, ha | va);
    }
    if (text != null) {
      if (image != null) {
        // the text shares the image's anchor and is placed beside it
        if (ha == Graphics.LEFT) {
          if (imageLeft) x += image.getWidth() + 4;
        }
        else if (ha == Graphics.RIGHT) {
          // With a right anchor, the text ends at the right padding when the image is first, and
          // otherwise ends left of the image and gap.
          x = imageLeft ? getWidth() - padding : (getWidth() - padding - image.getWidth() - 4);
        }
        else {
          // Continuing the example: offset = 8 + 4 + 20 = 32, so the text centre is 60 and it
          // covers 40..80, which centres the pair across 20..80.
          int offset = image.getWidth() / 2 + 4 + (span - 4) / 2;
          x += imageLeft ? offset : -offset;
        }
      }
      else {
        // Text alone: LEFT is tested before RIGHT, and with no horizontal flag the text is
        // centred.
        if ((alignment & Graphics.LEFT) == Graphics.LEFT) {
          x = padding;
        }
        else if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) {
          x = getWidth() - padding;
          ha = Graphics.RIGHT;
        }
        else {
          x = getWidth() / 2;
          ha = Graphics.HCENTER;
        }
        if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
          y = getHeight();
          va = Graphics.BOTTOM;
        }
        else if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) {
          y = getHeight() / 2;
          va = Graphics.VCENTER;
        }
      }
      // With no usable width this falls back to the container's width; if that is also 0, unscaled
      // text is drawn unwrapped with drawStringAt, while scaled text goes to drawFormatted with
      // width 0.
      if (tw <= 0) tw = (getContainer() != null) ? getContainer().getWidth() : 0;
      if (!scaled) {
        if (tw > 0)
          font.drawText(graphics, text, x, y, ha | va, tw);
        else
          font.drawStringAt(graphics, text, x, y, ha | va);
      }
      else {
        font.drawFormatted(graphics, text, x, y, ha | va, tw);
      }
    }
  }

}
