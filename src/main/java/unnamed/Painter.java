package unnamed;

import com.talrovel.client.gui.ComponentCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static utility methods for graphics rendering: image effects, polygon
 * filling and inventory grid drawing.
 */
public final class Painter {

    /* ================================================================== */
    /*  Image effects                                                      */
    /* ================================================================== */

    /**
     * Creates a pixelated (mosaic) effect by averaging colour blocks.
     *
     * @param source source image
     * @param target target image to draw into
     * @param width  source width
     * @param height source height
     * @param blockW block width in pixels
     * @param blockH block height in pixels
     * @param bright brightness multiplier (negative means 1.0)
     */
    public static final synchronized void pixelate(Image source, Image target,
                                                    int width, int height,
                                                    int blockW, int blockH,
                                                    float bright) {
        Graphics g = target.getGraphics();
        int[] rgb = new int[blockW * blockH];

        // Rows round up so a partial block at the bottom edge still gets its own tile; for example
        // height 100 with blockH 30 gives 3 full rows plus 1 partial, so 4.
        int rows = height / blockH;
        if (rows * blockH < height) rows++;

        int cols = width / blockW;
        if (cols * blockW < width) cols++;

        // A negative brightness is treated as no change, and skipping the multiply keeps the
        // channel averages exact.
        if (bright < 0) bright = 1.0f;

        for (int ty = 0; ty < rows; ty++) {
            int py = ty * blockH;
            for (int tx = 0; tx < cols; tx++) {
                int px = tx * blockW;

                int rSum = 0, gSum = 0, bSum = 0, count = 0;

                // Edge tiles read only the pixels that exist, so getRGB never asks for a region
                // outside the source; width 100 with blockW 30 gives a last tile 10 pixels wide.
                int regionW = (px + blockW <= width)  ? blockW : width  - px;
                int regionH = (py + blockH <= height) ? blockH : height - py;

                // The scan length stays blockW even for a narrower edge tile, so each row of the
                // buffer starts at y * blockW, which the indexing below relies on.
                source.getRGB(rgb, 0, blockW, px, py, regionW, regionH);

                for (int y = 0; y < regionH; y++) {
                    for (int x = 0; x < regionW; x++) {
                        int c = rgb[y * blockW + x];
                        rSum += (c >> 16) & 0xFF;
                        gSum += (c >> 8) & 0xFF;
                        bSum += c & 0xFF;
                        count++;
                    }
                }

                // count is regionW * regionH, which is at least 1 whenever the block sizes are
                // positive and px, py lie inside the image.
                rSum /= count;
                gSum /= count;
                bSum /= count;

                if (bright != 1.0f) {
                    // Brightening can push a channel past 255, so it is clamped before being
                    // packed into one colour byte.
                    rSum = (int) Math.min(rSum * bright, 255);
                    gSum = (int) Math.min(gSum * bright, 255);
                    bSum = (int) Math.min(bSum * bright, 255);
                }

                g.setColor(0xFF000000 | (rSum << 16) | (gSum << 8) | bSum);
                // The fill always covers a full block; on the edge tiles the part past the image
                // bounds falls outside the target.
                g.fillRect(px, py, blockW, blockH);
            }
        }
    }

    /**
     * Scales an image to the requested dimensions using box-filter downsampling.
     *
     * @param src  source image
     * @param dstW destination width
     * @param dstH destination height
     * @return scaled image (or original if dimensions match)
     */
    public static synchronized Image scale(Image src, int dstW, int dstH) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        // When the size already matches, the same Image instance comes back rather than a new one.
        if (dstW == srcW && dstH == srcH) return src;

        int[] srcRgb = new int[srcW * srcH];
        int[] dstRgb = new int[dstW * dstH];
        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH);

        // Integer steps mean only stepX * stepY source pixels feed each destination pixel, and
        // leftover source columns and rows are dropped; 100 to 30 gives a step of 3, so 90 columns
        // are read. Enlarging reads the one source pixel under each destination pixel.
        int stepX = Math.max(srcW / dstW, 1);
        int stepY = Math.max(srcH / dstH, 1);
        int area = stepX * stepY;

        for (int dy = 0; dy < dstH; dy++) {
            for (int dx = 0; dx < dstW; dx++) {
                int aSum = 0, rSum = 0, gSum = 0, bSum = 0;
                int offset = (srcW < dstW ? dx * srcW / dstW : dx * stepX)
                        + (srcH < dstH ? dy * srcH / dstH : dy * stepY) * srcW;
                for (int sy = 0; sy < stepY; sy++) {
                    for (int sx = 0; sx < stepX; sx++) {
                        aSum += (srcRgb[offset + sx] >> 24) & 0xFF;
                        rSum += (srcRgb[offset + sx] >> 16) & 0xFF;
                        gSum += (srcRgb[offset + sx] >> 8) & 0xFF;
                        bSum += srcRgb[offset + sx] & 0xFF;
                    }
                    // Moving offset down one source row lets the inner loop read each row of the
                    // box with the same sx index.
                    offset += srcW;
                }
                dstRgb[dx + dy * dstW] = (aSum / area) << 24 |
                        (rSum / area) << 16 | (gSum / area) << 8 | (bSum / area);
            }
        }

        return Image.createRGBImage(dstRgb, dstW, dstH, true);
    }

    /* ================================================================== */
    /*  Polygon fill                                                       */
    /* ================================================================== */

    /**
     * Fills a simple polygon by clipping its leftmost vertex as a triangle.
     * If another vertex lies inside that triangle, the polygon is split along
     * the diagonal to the leftmost such vertex and both parts are filled.
     *
     * @param points x,y coordinate pairs (loop closes automatically)
     * @param color  fill colour
     * @param g      graphics context
     */
    public static final synchronized void fillPolygon(short[] points, int color, Graphics g) {
        // Each pass removes one vertex; once only two pairs (four shorts) remain, nothing is left
        // to fill.
        while (points.length > 4) {
            int cornerIdx = 0;
            short minX = points[0];
            // The leftmost vertex of a simple polygon is always convex, so the triangle it forms
            // with its two neighbours lies on the polygon's interior side.
            for (int i = 2; i < points.length - 1; i += 2) {
                if (points[i] < minX) {
                    minX = points[i];
                    cornerIdx = i;
                }
            }

            int next = (cornerIdx + 2) % points.length;
            // Indexes are even offsets into the coordinate pairs; prev wraps to the last pair when
            // the corner is pair 0.
            int prev = (cornerIdx > 1) ? cornerIdx - 2 : points.length - 2;

            int earIdx = -1;
            boolean hasEar = false;
            // A triangle has no other vertices, so the containment test only runs when there are
            // more than three pairs.
            if (points.length > 6) {
                for (int i = 0; i < points.length - 1; i += 2) {
                    if (i != cornerIdx && i != next && i != prev) {
                        int px = points[i];
                        int py = points[i + 1];
                        int ax = points[cornerIdx];
                        int ay = points[cornerIdx + 1];
                        int bx = points[next];
                        int by = points[next + 1];
                        int cx = points[prev];
                        int cy = points[prev + 1];

                        // The bounding box test is a cheap reject before the three half-plane
                        // tests; points on an edge count as inside because sameSide accepts zero.
                        boolean inside = px >= Math.min(ax, Math.min(bx, cx)) &&
                                px <= Math.max(ax, Math.max(bx, cx)) &&
                                py >= Math.min(ay, Math.min(by, cy)) &&
                                py <= Math.max(ay, Math.max(by, cy)) &&
                                sameSide(px, py, ax, ay, bx, by, cx, cy) &&
                                sameSide(px, py, bx, by, ax, ay, cx, cy) &&
                                sameSide(px, py, cx, cy, ax, ay, bx, by);

                        // Of all vertices inside the corner triangle, the leftmost is picked, so
                        // the diagonal from the corner to it cannot cross another edge.
                        if (inside && (!hasEar || points[i] < points[earIdx])) {
                            earIdx = i;
                            hasEar = true;
                        }
                    }
                }
            }

            if (!hasEar) {
                g.setColor(color);
                g.fillTriangle(points[cornerIdx], points[cornerIdx + 1],
                        points[next], points[next + 1],
                        points[prev], points[prev + 1]);

                // Dropping the clipped corner leaves one fewer pair, and the rest keep their
                // order, so the loop runs again on the smaller polygon.
                short[] shortened = new short[points.length - 2];
                int si = 0;
                for (int i = 0; i < points.length - 1; i += 2) {
                    if (i != cornerIdx) {
                        shortened[si] = points[i];
                        shortened[si + 1] = points[i + 1];
                        si += 2;
                    }
                }
                points = shortened;
            } else {
                int start = cornerIdx;
                int end = earIdx;
                int part1Len;
                if (end < start) {
                    // part1 walks from the corner to the chosen vertex inclusive, wrapping past
                    // the end of the array; both ends of the diagonal appear in both parts.
                    part1Len = points.length - start + end + 2;
                } else {
                    part1Len = end - start + 2;
                }

                short[] part1 = new short[part1Len];
                // The two shared vertices are counted in both parts, which is where the extra 4
                // shorts come from.
                short[] part2 = new short[points.length - part1.length + 4];

                for (int i = 0; i < part1.length - 1; i += 2) {
                    part1[i] = points[(start + i) % points.length];
                    part1[i + 1] = points[(start + i) % points.length + 1];
                }
                for (int i = 0; i < part2.length - 1; i += 2) {
                    part2[i] = points[(end + i) % points.length];
                    part2[i + 1] = points[(end + i) % points.length + 1];
                }

                // Each part is smaller than the input, so the recursion ends; the return stops the
                // loop since both halves are already drawn.
                fillPolygon(part1, color, g);
                fillPolygon(part2, color, g);
                return;
            }
        }
    }

    /**
     * Helper for fillPolygon to check if two points fall on the same side of a line.
     */
    private static boolean sameSide(int ax, int ay, int rx, int ry,
                                     int sx, int sy, int tx, int ty) {
        // The cross products are computed in int before the cast, so only their product is taken
        // in long.
        return (long) ((ax - sx) * (ty - sy) - (tx - sx) * (ay - sy)) *
                ((rx - sx) * (ty - sy) - (tx - sx) * (ry - sy)) >= 0;
    }

    /* ================================================================== */
    /*  Blur / shadow                                                      */
    /* ================================================================== */

    /**
     * Generates a drop shadow: the image's alpha is box-blurred, offset along
     * the given angle and distance, and the image is drawn over it.
     *
     * @param img   source image
     * @param angle shadow direction in degrees
     * @param blend shadow distance in pixels
     * @param size  blur box size in pixels
     * @return image with shadow applied
     */
    public static final synchronized Image blurAndRotate(Image img, int angle,
                                                          int blend, int size) {
        int srcW = img.getWidth();
        int srcH = img.getHeight();

        // Padding by size on each side leaves room for the blur to spread past the original edges.
        int padW = srcW + (size << 1);
        int padH = srcH + (size << 1);
        int[] rgba = new int[padW * padH];

        // The image is copied in at (size, size) inside the padded buffer, and the margin starts
        // fully transparent.
        img.getRGB(rgba, padW * size + size, padW, 0, 0, srcW, srcH);

        // left and span split the box around each output pixel; size 5 gives left 2 and span 3.
        int left = (size - 1) >> 1;
        int span = size - left;
        int right = padW - span;
        int bottom = padH - span;

        int[] buf = new int[size];
        int colSpan = span * padW;
        // The 0.75 factor averages the box and also makes the shadow at most three quarters
        // opaque.
        float factor = 0.75F / size;

        // Horizontal pass: running box sum over the alpha channel.
        for (int y = 0; y < padH; ++y) {
            int sum = 0;
            int ptr = 0;
            int src = y * padW;

            for (int i = 0; i < size; ++i) {
                // Only alpha is kept; the ring buffer holds the last size samples so the sum can
                // be updated in constant time per pixel.
                buf[i] = rgba[src] >>> 24;
                sum += buf[i];
                ++src;
            }

            int idx = src - span;
            for (int x = left; x < right; ++x) {
                // Output pixels become black with blurred alpha, and the original colour values
                // are discarded.
                rgba[idx] = (int) (sum * factor) << 24;
                sum -= buf[ptr];
                // The value read span ahead has not been overwritten yet, because writes trail
                // reads by span positions.
                int alpha = rgba[idx + span] >>> 24;
                buf[ptr] = alpha;
                sum += alpha;
                ++ptr;
                if (ptr >= size) {
                    ptr -= size;
                }
                ++idx;
            }
        }

        // Vertical pass over the same alpha values.
        for (int x = 0; x < padW; ++x) {
            int sum = 0;
            int ptr = 0;
            int src = x;

            for (int i = 0; i < size; ++i) {
                buf[i] = rgba[src] >>> 24;
                sum += buf[i];
                src += padW;
            }

            // Writes start span rows back from the read cursor, mirroring the horizontal pass by
            // rows.
            int idx = src - colSpan;
            for (int y = left; y < bottom; ++y) {
                rgba[idx] = (int) (sum * factor) << 24;
                sum -= buf[ptr];
                int alpha = rgba[idx + colSpan] >>> 24;
                buf[ptr] = alpha;
                sum += alpha;
                ++ptr;
                if (ptr >= size) {
                    ptr -= size;
                }
                idx += padW;
            }
        }

        // Shadow offset along the angle.
        double rad = Math.toRadians(angle);
        int polarX = (int) (Math.cos(rad) * blend);
        int polarY = (int) (Math.sin(rad) * blend);

        // The output is widened so both the padded shadow and the source fit after shifting by the
        // offset in either direction.
        int outW = srcW + size + Math.max(Math.abs(polarX), size);
        int outH = srcH + size + Math.max(Math.abs(polarY), size);
        int[] result = new int[outW * outH];

        // A positive offset shifts the shadow right or down; a negative one leaves it at 0 and
        // shifts the source instead below.
        int dstX = Math.max(polarX - size, 0);
        int dstY = Math.max(polarY - size, 0);
        for (int y = dstY; y < dstY + padH; ++y) {
            System.arraycopy(rgba, (y - dstY) * padW, result, y * outW + dstX, padW);
        }

        // Re-blit source at offset.
        int srcPixels = Math.max(size - polarX, 0);
        int srcStartY = Math.max(size - polarY, 0);
        int[] rowBuf = new int[srcW];

        for (int y = srcStartY; y < srcStartY + srcH; ++y) {
            img.getRGB(rowBuf, 0, srcW, 0, y - srcStartY, srcW, 1);
            int dp = y * outW + srcPixels;

            for (int x = srcPixels; x < srcPixels + srcW; ++x) {
                int color = rowBuf[x - srcPixels];
                // Only pixels with some alpha replace the shadow; fully transparent source pixels
                // let the shadow show through.
                if ((color & 0xFF000000) != 0) {
                    result[dp] = color;
                }
                ++dp;
            }
        }

        return Image.createRGBImage(result, outW, outH, true);
    }

    /**
     * Blends a tiled source pattern over the non-transparent pixels of dst.
     */
    public static final synchronized void alphaBlend(int[] dst, int dstW, int dstH,
                                                      int[] src, int srcW) {
        int idx = 0;
        int srcIdx = 0;
        // The pattern height comes from the array length, so src must hold whole rows of srcW
        // pixels.
        int srcH = src.length / srcW;

        for (int y = 0; y < dstH; ++y) {
            // The pattern tiles vertically by restarting at the matching pattern row for every
            // destination row.
            srcIdx = y % srcH * srcW;
            for (int x = 0; x < dstW; ++x) {
                // Only fully zero pixels are skipped, so transparent pixels that still hold colour
                // bits are blended.
                if (dst[idx] != 0) {
                    float srcAlpha = (float) ((src[srcIdx] & 0xFF000000) >>> 24) / 255.0F;
                    float dstAlpha = (float) ((dst[idx] & 0xFF000000) >>> 24) / 255.0F;
                    int sr = (src[srcIdx] >>> 16) & 0xFF;
                    int dr = (dst[idx] >>> 16) & 0xFF;
                    int sg = (src[srcIdx] >>> 8) & 0xFF;
                    int dg = (dst[idx] >>> 8) & 0xFF;
                    int sb = src[srcIdx] & 0xFF;
                    int db = dst[idx] & 0xFF;
                    float invSrc = 1.0F - srcAlpha;
                    // This is source-over compositing; for example a source alpha of 0.5 over a
                    // destination alpha of 1 gives an output alpha of 0.75.
                    dst[idx] = ((int) ((srcAlpha + dstAlpha * invSrc) * 255)) << 24 |
                            (int) (sr * srcAlpha + dr * dstAlpha * invSrc) << 16 |
                            (int) (sg * srcAlpha + dg * dstAlpha * invSrc) << 8 |
                            (int) (sb * srcAlpha + db * dstAlpha * invSrc);
                }
                ++idx;
                ++srcIdx;
                // srcIdx wraps back every srcW pixels so the pattern repeats across the row.
                if ((x + 1) % srcW == 0) {
                    srcIdx -= srcW;
                }
            }
        }
    }

    /**
     * Fills a rectangle with the given colour.
     */
    public static final synchronized void fillRectColor(Graphics g, int x, int y,
                                                        int w, int h, int color) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /* ================================================================== */
    /*  Pocket grid rendering                                           */
    /* ================================================================== */

    /** Cached dashed frame drawn behind marked items. */
    private static Image badgeImage = null;

    /** Cached translucent overlay drawn over marked items. */
    private static Image dimOverlay = null;

    /** Reusable label text buffer. */
    private static final StringBuffer tooltipText = new StringBuffer(123);

    /**
     * Renders the inventory grid with icons, the selection frame and arrows,
     * and the label bar for the selected item.
     *
     * @param pocket      the pocket to display
     * @param sortMode    current sort mode
     * @param chosenIndex index of the selected item
     * @param cols        number of columns
     * @param yArrow      y position of the label bar
     * @param xOff        horizontal scroll offset
     * @param canvas      the canvas (for width, font)
     * @param g           graphics context
     */
    public static final void drawInventoryGrid(Pocket pocket, byte sortMode,
                                                int chosenIndex, int cols, int yArrow,
                                                int xOff, ComponentCanvas canvas, Graphics g) {
        // Holding the pocket lock keeps the size and items from changing between the sort and the
        // indexed reads.
        synchronized (pocket) {
            if (!pocket.isEmpty()) {
                pocket.setSortMode(sortMode);

                for (int i = 0; i < pocket.size(); ++i) {
                    int row = i / cols;
                    int col = i % cols;
                    // Cells are 54 pixels wide with a 5 pixel gap, giving a 59 pixel pitch,
                    // shifted by the scroll offset.
                    int px = col * 59 - xOff;

                    if (px + 54 >= 0) {
                        if (px >= canvas.getWidth()) {
                            // Once a cell starts past the right edge, the rest of that row is
                            // skipped by moving i to its last column.
                            i += cols - 1 - col;
                        } else {
                            int py = ComponentCanvas.getTitleHeight() + 5 + row * 59;
                            ServerRecord item = pocket.getItem(i);
                            boolean needsInput = item instanceof ObjectRef && !((ObjectRef) item).hasNoTarget();

                            if (needsInput) {
                                if (badgeImage == null) {
                                    Image bg = Image.createImage(54, 54);
                                    Graphics ig = bg.getGraphics();
                                    ig.setColor(UiConstants.colorFill);
                                    ig.fillRect(0, 0, bg.getWidth(), bg.getHeight());

                                    // getDisplayColor gives the colour the device actually stores
                                    // for black, so the later match against getRGB output compares
                                    // like with like.
                                    int clearColor = 0xFF000000 | ig.getDisplayColor(0xFF000000);
                                    ig.setColor(clearColor);
                                    ig.fillRect(5, 5, bg.getWidth() - 10, bg.getHeight() - 10);

                                    ig.setColor(-1);
                                    int[] dashY = new int[]{5, 21, 38};
                                    for (int k = 0; k < dashY.length; ++k) {
                                        ig.fillRect(dashY[k], 0, 10, 5);
                                        ig.fillRect(dashY[k], bg.getHeight() - 5, 10, 5);
                                        ig.fillRect(0, dashY[k], 5, 10);
                                        ig.fillRect(bg.getWidth() - 5, dashY[k], 5, 10);
                                    }

                                    int[] rgb = new int[bg.getWidth() * bg.getHeight()];
                                    bg.getRGB(rgb, 0, 54, 0, 0, bg.getWidth(), bg.getHeight());
                                    // Pixels of the inner fill become fully transparent, leaving
                                    // only the frame border and its white dashes.
                                    for (int k = 0; k < rgb.length; ++k) {
                                        if (rgb[k] == clearColor) {
                                            rgb[k] = 0;
                                        }
                                    }

                                    // The badge is built once and cached for all later frames.
                                    badgeImage = Image.createRGBImage(rgb, bg.getWidth(), bg.getHeight(), true);
                                }
                                g.drawImage(badgeImage, px, py, 0);
                            }

                            g.drawImage(ImageCache.getImageByKey(item.getKind()), px + 27, py + 27, 3);

                            if (item instanceof Actor && ((Actor) item).isDestroyed()) {
                                g.drawImage(ImageCache.loadImage("/eyeBig.png"), px + 27, py + 27, 3);
                            }

                            if (needsInput) {
                                if (dimOverlay == null) {
                                    int[] argb = new int[2916];
                                    for (int k = 0; k < argb.length; ++k) {
                                        // This is a single ARGB value with partial alpha, repeated
                                        // over all 54 x 54 = 2916 pixels.
                                        argb[k] = -1895825408;
                                    }
                                    dimOverlay = Image.createRGBImage(argb, 54, 54, true);
                                }
                                g.drawImage(dimOverlay, px, py, 0);
                            }
                        }
                    }
                }

                // Selection frame and arrows.
                g.setColor(UiConstants.colorHighlight);
                int chosenPx = chosenIndex % cols * 59 - xOff;
                int chosenPy = ComponentCanvas.getTitleHeight() + 5 + chosenIndex / cols * 59;
                g.drawRect(chosenPx, chosenPy, 53, 53);
                g.drawRect(chosenPx + 1, chosenPy + 1, 51, 51);

                g.setColor(UiConstants.colorArrow);
                int chosenRow = chosenIndex / cols;
                int chosenCol = chosenIndex % cols;

                if (chosenCol > 0) {
                    int ay = ComponentCanvas.getTitleHeight() + 5 + chosenRow * 59 + 27;
                    g.fillTriangle(chosenPx - 10, ay, chosenPx, ay - 10, chosenPx, ay + 10);
                }
                // The right arrow shows only when there is a next item in the same row.
                if (chosenIndex < pocket.size() - 1 && chosenCol < cols - 1) {
                    int cx = chosenCol * 59 + 54 - xOff;
                    int cy = ComponentCanvas.getTitleHeight() + 5 + chosenRow * 59 + 27;
                    g.fillTriangle(cx + 10, cy, cx, cy - 10, cx, cy + 10);
                }
                if (chosenRow > 0) {
                    int ux = chosenCol * 59 + 27 - xOff;
                    int uy = ComponentCanvas.getTitleHeight() + 5 + chosenRow * 59;
                    g.fillTriangle(ux, uy - 10, ux - 10, uy, ux + 10, uy);
                }
                // The down arrow shows only when an item exists directly below.
                if (chosenIndex + cols < pocket.size()) {
                    int dx = chosenCol * 59 + 27 - xOff;
                    int dy = ComponentCanvas.getTitleHeight() + 5 + chosenRow * 59 + 54;
                    g.fillTriangle(dx - 10, dy, dx + 10, dy, dx, dy + 10);
                }

                // Label bar.
                fillRectColor(g, 0, yArrow, canvas.getWidth(),
                        UiConstants.fontLabel.getHeight() + 0, UiConstants.colorHighlight);

                // Item name label.
                tooltipText.setLength(0);
                ServerRecord selected = pocket.getItem(chosenIndex);

                if (selected instanceof SavedItem) {
                    tooltipText.append(Messages.imageLabel);
                } else if (selected instanceof StoredResource) {
                    StoredResource res = (StoredResource) selected;
                    tooltipText.append(res.getFlags());
                    tooltipText.append("x ");
                    tooltipText.append(selected.getName());
                    tooltipText.append(" (");
                    tooltipText.append(Messages.resourceLabel);
                    tooltipText.append(')');
                } else {
                    tooltipText.append(selected.getName());
                    if (selected instanceof Actor) {
                        Actor proto = (Actor) selected;
                        tooltipText.append(" (");
                        if (proto.isAlive()) {
                            tooltipText.append(Messages.constructionLabel);
                        } else if (proto.isDestroyed()) {
                            // An item that is destroyed and not owned gets both labels, one after
                            // the other.
                            if (proto.isUnowned()) {
                                tooltipText.append(Messages.droppedLabel);
                            }
                            tooltipText.append(Messages.collectedObjectsLabel);
                        }
                        tooltipText.append(')');
                    } else if (selected instanceof Cell) {
                        tooltipText.append(" (");
                        tooltipText.append(Messages.timelineLabel);
                        tooltipText.append(')');
                    } else if (selected instanceof Puzzle) {
                        tooltipText.append(" (");
                        tooltipText.append(Messages.puzzleLabel);
                        tooltipText.append(')');
                    }
                }

                UiConstants.fontLabel.drawStringAt(g, tooltipText.toString(), canvas.getWidth() / 2, yArrow, 17);

            } else {
                // Empty pocket message.
                Player owner = pocket.getOwner();
                // The first call is made only for its side effects; its result is not used.
                World.getInstance();
                if (owner == World.getLocalPlayer() &&
                        World.getInstance().isInventoryLoaded()) {
                    UiConstants.fontMedium.withColor(UiConstants.colorBackground).drawStringAt(g, Messages.pocketEmptyMessage,
                            canvas.getWidth() / 2, canvas.getHeight() / 2, 3);
                }
            }
        }
    }

    /**
     * Returns qty if it does not exceed minimum; otherwise qty divided by
     * factor (rounded up), but never less than minimum. A non-positive qty
     * yields minimum.
     */
    public static int scaledSize(int qty, int minimum, float factor) {
        // Example: qty 10, minimum 3, factor 4 gives ceil(2.5) = 3; qty 20 gives 5.
        return qty > 0 ? (qty <= minimum ? qty : (int) Math.ceil(qty / factor) < minimum ? minimum : (int) Math.ceil(qty / factor)) : minimum;
    }

    /**
     * Calculates the horizontal scroll offset needed to keep the selected item visible.
     *
     * @param cols        number of columns
     * @param maxCols     columns visible in view
     * @param poolSize    total number of items
     * @param chosenIndex currently selected index
     * @param width       viewport width in pixels
     * @return adjusted screen X offset
     */
    public static int scrollOffset(int cols, int maxCols, int poolSize,
                                    int chosenIndex, int width) {
        int result;
        if (poolSize > 0) {
            if (cols <= maxCols) {
                // When every column fits, the grid is centred; width 240 with 3 columns spans 172
                // pixels, giving -34.
                result = -(width - (cols * 59 - 5)) / 2;
            } else {
                result = chosenIndex % cols;
                int cellX = (width - 54) / 2;

                // The selected cell starts centred, then is pulled so the grid's left or right
                // edge stays 5 pixels from the view edge without leaving a gap.
                if (cellX - result * 59 > 5) {
                    cellX = result * 59 + 5;
                } else if (cellX + 54 + (cols - 1 - result) * 59 < width - 5) {
                    cellX = width - 5 - (cols - 1 - result) * 59 - 54;
                }

                result = -cellX + result * 59;
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Darkens an RGB colour to 80% brightness.
     */
    public static int darken(int color) {
        return 0xFF000000 | (int) Math.min(((color >> 16) & 0xFF) * 0.8f, 255) << 16 |
                (int) Math.min(((color >> 8) & 0xFF) * 0.8f, 255) << 8 |
                (int) Math.min((color & 0xFF) * 0.8f, 255);
    }

    /**
     * Draws an RGB buffer with handling of negative screen positions.
     * If drawRGB throws on negative coordinates, the region is clipped
     * manually from then on.
     *
     * @param g         graphics context
     * @param pixels    ARGB pixel array
     * @param offset    start offset in the array
     * @param scanlength pixels per row in the source array
     * @param x         screen x position
     * @param y         screen y position
     * @param width     width of the region to draw
     * @param height    height of the region to draw
     */
    public static void drawRgbClipped(Graphics g, int[] pixels, int offset,
                                       int scanlength, int x, int y, int width, int height) {
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        // Translation is cleared so the position checks below use real screen coordinates.
        g.translate(-tx, -ty);

        int drawX = tx + x;
        int drawY = ty + y;

        if (drawX >= 0 && drawY >= 0) {
            drawRgb(g, pixels, offset, scanlength, drawX, drawY, width, height);
            g.translate(tx, ty);
        } else {
            // Some devices throw on negative coordinates; after the first failure the manual
            // clipping path is used from then on.
            if (useNativeDrawRgb) {
                try {
                    drawRgb(g, pixels, offset, scanlength, drawX, drawY, width, height);
                    g.translate(tx, ty);
                    return;
                } catch (RuntimeException e) {
                    useNativeDrawRgb = false;
                }
            }

            int srcOffset = offset;
            int srcWidth = width;
            int srcHeight = height;
            int dx = drawX;
            int dy = drawY;

            if (drawX < 0) {
                int remaining = scanlength - offset % scanlength;
                if (remaining <= -drawX) {
                    g.translate(tx, ty);
                    return;
                }
                // Cropping the left side skips -drawX pixels in each row and narrows the width to
                // match.
                srcOffset = offset - drawX;
                srcWidth = width + drawX;
                dx = 0;
            }

            if (drawY < 0) {
                // Cropping the top skips -drawY whole rows of the source.
                srcOffset -= drawY * scanlength;
                srcHeight = height + drawY;
                dy = 0;
            }

            if (srcOffset < pixels.length) {
                try {
                    drawRgb(g, pixels, srcOffset, scanlength, dx, dy, srcWidth, srcHeight);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // If the last row reaches past the array, it is drawn once more with that row
                    // left off.
                    drawRgb(g, pixels, srcOffset, scanlength, dx, dy, srcWidth, srcHeight - 1);
                }
            }

            // The caller's translation is restored on every exit path.
            g.translate(tx, ty);
        }
    }

    /**
     * Blends an RGB region over the screen, as drawRGB with processAlpha does. Some devices copy
     * drawRGB's pixels without blending them; an RGB image is blended like any other image.
     */
    private static void drawRgb(Graphics g, int[] pixels, int offset, int scanlength, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] region = new int[width * height];
        for (int row = 0; row < height; row++) {
            System.arraycopy(pixels, offset + row * scanlength, region, row * width, width);
        }
        g.drawImage(Image.createRGBImage(region, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
    }

    private static boolean useNativeDrawRgb = true;
}
