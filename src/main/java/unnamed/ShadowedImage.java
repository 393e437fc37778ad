/*
 * An abstract widget that draws a filled polygon, optionally with a shadow, as an image from
 * ImageCache. With no polygon it draws a plain colour rectangle. Points form a flat x,y array of
 * shorts. setPolygon, setColor, onShow and onHide rebuild the image through updateImage, which
 * also sets how far the image reaches left of and above the widget (shadowPadX and shadowPadY).
 * The draw position and clip size grow by that padding and the image size, so repaints cover the
 * shadow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.talrovel.client.gui.Widget;

public abstract class ShadowedImage extends Widget {
	private short[] points = null;
	private boolean shadowEnabled = false;
	private short radius = -1;
	private short angle = 120;
	private int color = 0;
	private int shadowPadX = 0;
	private int shadowPadY = 0;
	private Image cachedImage;
	/**
	 * Gives the bounding-box width over the even (x) entries; e.g. {0,0, 10,5, 4,9} gives 10. At
	 * least one point is required.
	 */
	public static final short spanX(short[] points) {
		short minX = points[0];
		short maxX = points[0];
		for (int i = 2; i < points.length - 1; i += 2)
			if (points[i] < minX)
				minX = points[i];
			else if (points[i] > maxX)
				maxX = points[i];
		return (short) (maxX - minX);
	}

	/**
	 * The same for the odd (y) entries; e.g. {0,0, 10,5, 4,9} gives 9.
	 */
	public static final short spanY(short[] points) {
		short minY = points[1];
		short maxY = points[1];
		for (int i = 3; i < points.length; i += 2)
			if (points[i] < minY)
				minY = points[i];
			else if (points[i] > maxY)
				maxY = points[i];
		return (short) (maxY - minY);
	}

	public final void setPolygon(short[] p, boolean enableShadow, int radius,
			int color) {
		this.color = color;
		this.points = p;
		shadowEnabled = enableShadow;
		this.radius = (short) radius;
		// With no polygon the cached image is dropped; updateImage then only zeroes the padding,
		// and paint falls back to the colour fill.
		if (p == null)
			cachedImage = null;
		updateImage();
	}

	public final void setPolygonWithShadow(short[] p, int shadowColor) {
		// The angle is set before setPolygon because updateImage reads it.
		angle = 210;
		setPolygon(p, true, 10, shadowColor);
	}

	public final int getColor() {
		return color;
	}

	public final int getDrawX() {
		return super.getDrawX() - shadowPadX;
	}

	public int getDrawY() {
		return super.getDrawY() - shadowPadY;
	}

	public final int getClipWidth() {
		if (cachedImage != null)
			return cachedImage.getWidth();
		return super.getClipWidth();
	}

	public int getClipHeight() {
		if (cachedImage != null)
			return cachedImage.getHeight();
		return super.getClipHeight();
	}

	public final int getShapeWidth() {
		if (points != null)
			return spanX(points);
		if (cachedImage != null)
			return cachedImage.getWidth();
		return 0;
	}

	public final int getShapeHeight() {
		if (points != null)
			return spanY(points);
		if (cachedImage != null)
			return cachedImage.getHeight();
		return 0;
	}

	public final void setColor(int newColor) {
		if (newColor != color) {
			color = newColor;
			updateImage();
		}
	}

	public void onShow() {
		super.onShow();
		updateImage();
	}

	public void onHide() {
		super.onHide();
		updateImage();
	}

	private void updateImage() {
		if (points != null) {
			if (shadowEnabled) {
				if (radius > 0) {
					// The offset comes from the angle and radius, and the padding is 8 minus that
					// offset, floored at 0. For 210° and radius 10, cos gives -8 and sin gives -5,
					// so the padding is 16 and 13. For 120°, the offsets are -5 and 8, so the
					// padding is 13 and 0.
					int variance = (int) (Math.cos(Math.toRadians(angle)) * radius);
					int y = (int) (Math.sin(Math.toRadians(angle)) * radius);
					shadowPadX = Math.max(8 - variance, 0);
					shadowPadY = Math.max(8 - y, 0);
					cachedImage = ImageCache.getSizedShapeImage(points, color,
							radius, angle, true);
				} else {
					shadowPadX = shadowPadY = 0;
					cachedImage = ImageCache.shapeImage(points, color);
				}
			} else if (radius > 0) {
				int variance = (int) (Math.cos(Math.toRadians(angle)) * radius);
				int y = (int) (Math.sin(Math.toRadians(angle)) * radius);
				shadowPadX = Math.max(8 - variance, 0);
				shadowPadY = Math.max(8 - y, 0);
				cachedImage = ImageCache.getSizedShapeImage(points, color,
						radius, angle, false);
			} else {
				shadowPadY = shadowPadX = 0;
				cachedImage = ImageCache.shapeImage(points, color);
			}
		} else {
			shadowPadX = 0;
			shadowPadY = 0;
		}
	}

	public void repaint() {
		if (getContainer() != null)
			if ((points == null && color >>> 24 != 255) || radius > 0)
				super.repaint();
			else
				getContainer().setFocus(this);
	}

	public void paint(Graphics graphics) {
		if (cachedImage != null)
			graphics.drawImage(cachedImage, -shadowPadX, -shadowPadY, 20);
		else if (color != 0) {
			graphics.setColor(color);
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
