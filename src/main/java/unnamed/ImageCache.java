package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hashtabled cache for images.
 */
public final class ImageCache implements PocketListener {

    // Singleton instance.
    private static ImageCache instance = null;

    // Hashtable of Images.
    private static Hashtable cache = new Hashtable();

    /**
     * Maps a keyOf(intKey) key to the ObjectVector of listeners waiting for that image; an entry
     * is removed when the image arrives or the cache is cleared.
     */
    private static Hashtable pendingLoads = new Hashtable(2);

    /**
     * One buffer shared by every key builder; the builders are synchronized on the class so two
     * threads never interleave appends into it.
     */
    private static StringBuffer keyBuffer = new StringBuffer();

    /**
     * ARGB pixels of /paperTexture.png, row stride = width, used as the blend texture for cell
     * pointers.
     */
    public static final int pixels[];
    public static final short width;
    public static final short height;

    private static int tileAlphaPixels[];

    private static final short cellPointerShape[] = new short[] {
        0, 0,
        20, 7,
        15, 12,
        30, 25,
        19, 33,
        7, 17,
        0, 21 };

    private static final Image brokenImage;

    static {
        // Runs before any other static use of the class, so /paperTexture.png must be loadable or
        // class initialisation fails on getWidth().
        Image bkg = loadImage("/paperTexture.png");
        width = (short)bkg.getWidth();
        height = (short) bkg.getHeight();
        pixels = new int[width * height];
        bkg.getRGB(pixels, 0, width, 0, 0, width, height);

        short[] shape = new short[] {
            22, 10,
            43, 17, 
            50, 39, 
            45, 46, 
            35, 50, 
            8, 42, 
            6, 40, 
            15, 13, 
        };
        // Filled lazily by the first getTile call from /tileT.png.
        tileAlphaPixels = null;
        brokenImage = loadImage("/brokenImg.png");
    }

    /**
     * Get the unique instance of ImageCache
     * @return The unique instance.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    // <Image keys>
    private static final synchronized String keyOf(long intKey) {
        // Keys from keyOf and keyOfTile share the "r%_" prefix; for key 42 this gives "r%_42", and
        // the tile form "r%_42_27_27" stays distinct because of the extra suffixes.
        keyBuffer.delete(0, keyBuffer.length());
        keyBuffer.append("r%_");
        keyBuffer.append(intKey);
        return keyBuffer.toString();
    }

    private static final synchronized String keyOfTile(long intKey, int scaleWidth, int scaledHeight) {
        keyBuffer.delete(0, keyBuffer.length());
        keyBuffer.append("r%_");
        keyBuffer.append(intKey);
        keyBuffer.append("_");
        keyBuffer.append(scaleWidth);
        keyBuffer.append("_");
        keyBuffer.append(scaledHeight);
        return keyBuffer.toString();
    }

    private static final synchronized String keyOfNamed(String named, int color) {
        keyBuffer.delete(0, keyBuffer.length());
        keyBuffer.append(named);
        keyBuffer.append("_");
        keyBuffer.append(color);
        return keyBuffer.toString();
    }

    /**
     * The scaledWidth and scaledHeight arguments are not used; the key always ends in "_27_27",
     * e.g. "/a.png_27_27".
     */
    private static final synchronized String keyOfScaled(String named, int scaledWidth, int scaledHeight) {
        keyBuffer.delete(0, keyBuffer.length());
        keyBuffer.append(named);
        keyBuffer.append("_");
        keyBuffer.append(27);
        keyBuffer.append("_");
        keyBuffer.append(27);
        return keyBuffer.toString();
    }

    /**
     * Appending the array puts its default identity string into the key, so only the same array
     * instance hits the same cache entry, not equal contents.
     */
    private static final synchronized String keyOfShapes(short[] shape, int color, boolean behind) {
        keyBuffer.delete(0, keyBuffer.length());
        keyBuffer.append(shape);
        keyBuffer.append("_");
        keyBuffer.append(Integer.toString(color));
        keyBuffer.append("_");
        keyBuffer.append(behind);
        return keyBuffer.toString();
    }

    /**
     * Calls keyOfShapes, which clears the shared buffer, before appending to it; this works only
     * because the nested call's result is captured as a String first and appended to the freshly
     * cleared buffer. Reentry is allowed since the lock is the same class monitor.
     */
    private static final synchronized String keyOfSizedShapes(short[] shape, int color, short scaledWidth, short scaledHeight, boolean behind) {
        keyBuffer.delete(0, keyBuffer.length());
        keyBuffer.append(keyOfShapes(shape, color, behind));
        keyBuffer.append("_");
        keyBuffer.append(Integer.toString(scaledWidth));
        keyBuffer.append("_");
        keyBuffer.append(Integer.toString(scaledHeight));
        return keyBuffer.toString();
    }

    // </Image keys>
    private static final synchronized String textKey(long intKey) {
        // The "text_" prefix keeps text entries apart from image entries for the same intKey in
        // the one cache.
        StringBuffer b = new StringBuffer("text_");
        b.append(keyOf(intKey));
        return b.toString();
    }

    public static final Image shapeImage(short[] shape, int color) {
       return renderShape(shape, color, 
               ShadowedImage.spanX(shape), ShadowedImage.spanY(shape),
               null, 0);
    }

    /**
     * Render a filled shape on a new Image with a transparent background.
     * @param shape The shape's points.
     * @param color The fill color.
     * @param spanX Width of the Image.
     * @param spanY Height of the Image.
     * @param background Texture pixels to blend in, or null.
     * @param bkgWidth Width of the texture.
     * @return A new Image object with the given shape.
     */
    public static final Image renderShape(short[] shape, int color,
            int spanX, int spanY, int[] background, int bkgWidth) {
        final Image img = Image.createImage(spanX, spanY);
        final Graphics g = img.getGraphics();
        
        // Pick a background color that differs from the shape's color.
        int backgroundARGB = g.getDisplayColor(0xFFFFFFFF);
        // If white and the fill color display the same, black is used instead so the background
        // can still be told apart from the shape.
        if (backgroundARGB == g.getDisplayColor(color)) {
            backgroundARGB = g.getDisplayColor(0xFF000000);
        }
        // getRGB returns opaque pixels, so the alpha byte is forced to 0xFF for the equality test
        // below to match.
        backgroundARGB |= 0xFF000000;

        g.setColor(backgroundARGB);
        g.fillRect(0, 0, spanX, spanY);
        Painter.fillPolygon(shape, color, g);
        
        int rgb[] = new int[spanX * spanY];
        img.getRGB(rgb, 0, spanX, 0, 0, spanX, spanY);
        
        // Make the background pixels transparent.
        for (int i = 0; i < rgb.length; i++) {
            // Any shape pixel that displays as exactly the background color is made transparent as
            // well.
            if (rgb[i] == backgroundARGB) {
                rgb[i] = 0;
            }
        }
        
        // Add some 'dirt' if given.
        if (background != null) {
            Painter.alphaBlend(rgb, spanX, spanY, background, bkgWidth);
        }

        return Image.createRGBImage(rgb, img.getWidth(), img.getHeight(), true);
    }

    /**
     * Get an Image of the given shape and color, scaled to the given width and
     * height.
     * @param shape The shape to render
     * @param color The fill color of the shape.
     * @param newWidth The final width in pixels.
     * @param newHeight The final height in pixels.
     * @return The requested Image.
     */
    public static final Image getSizedShapeImage(short[] shape, int color,
            short newWidth, short newHeight, boolean behind) {
        final String k = keyOfSizedShapes(shape, color, newWidth, newHeight, behind);
        Image img = (Image)cache.get(k);
        if (img == null) {
            final Image aux = shapeImage(shape, color);

            // Height is passed before width here, while callers give (newWidth, newHeight).
            img = Painter.blurAndRotate(aux, newHeight, newWidth, 8);
            cache.put(k, img);
        }
        return img;
    }

    /**
     * Get a given tile of a base image, blurred, rotated and altered with an
     * alpha image.
     */
    public static Image getTile(int type) {
        Image img = null;

        StringBuffer aux = new StringBuffer("tile_");
        aux.append(type);

        // Try to get from hashtable.
        img = (Image)cache.get(aux.toString());
        // Cache key is "tile_" + type, e.g. "tile_3".
        if (img != null ) {           
            return img;
        }

        // Not in hashtable, we should create it.
        final Image tileBase = loadTintedImage("/tile.png", type);
        final int[] rgb = new int[tileBase.getWidth() * tileBase.getHeight()];
        tileBase.getRGB(rgb, 0, tileBase.getWidth(), 0, 0, tileBase.getWidth(), tileBase.getHeight());

        if (tileAlphaPixels == null) {
            img = ImageCache.loadImage("/tileT.png");
            tileAlphaPixels = new int[img.getWidth() * img.getHeight()];
            img.getRGB(tileAlphaPixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
            img = null;
        }
                
        // The tile alpha pixels are read with the base tile's width as stride, so /tileT.png must
        // be at least as large as /tile.png.
        Painter.alphaBlend(rgb, tileBase.getWidth(), tileBase.getHeight(), tileAlphaPixels, tileBase.getWidth());
        Image blurred = Image.createRGBImage(rgb, tileBase.getWidth(), tileBase.getHeight(), true);
        final Image blurRotate = Painter.blurAndRotate(blurred, 120, 35, 35);
        cache.put(new StringBuffer("tile_").append(type).toString(), blurRotate);                
        return blurRotate;
    }
    
    public static Image getCellCursor(int cursor) {
        Image img = null;

        StringBuffer aux = new StringBuffer("cellCursor_");
        aux.append(cursor);

        // Try to get from hashtable.
        img = (Image)cache.get(aux.toString());
        if (img == null ) {           
            // Every cursor value maps to the same /cellCursor.png; the per-cursor key only adds
            // another reference to it.
            img = ImageCache.loadImage("/cellCursor.png");
            cache.put(new StringBuffer("cellCursor_").append(cursor).toString(), img);
        }
                
        return img;
    }
    
    public static Image getCellPointer(int scheme) {
        Image img = null;

        StringBuffer aux = new StringBuffer("cellPointer_");
        aux.append(scheme);

        // Try to get from hashtable.
        img = (Image)cache.get(aux.toString());
        if (img == null ) {          
            // The color scheme value is used directly as the shape's fill color, and the paper
            // texture is blended in.
            img = renderShape(cellPointerShape, scheme, 
                    ShadowedImage.spanX(cellPointerShape), ShadowedImage.spanY(cellPointerShape), pixels, width);
            img = Painter.blurAndRotate(img, 120, 15, 8);
            cache.put(new StringBuffer("cellPointer_").append(scheme).toString(), img);
        }
                
        return img;
    }


    /**
     * Load an Image from the given path.
     * @param resourceName The path to load the Image from.
     * @return The request Image or null if it could not be loaded.
     */
    public static final Image loadImage(String resourceName) {
        if (resourceName == null) {
            throw new IllegalArgumentException();
        }

        // Resources are cached by their path, so a path looks up the same entry as any other key
        // that happens to equal it.
        Image img = (Image)cache.get(resourceName);
        if (img == null) {
            try {
                img = Image.createImage(resourceName);
                cache.put(resourceName, img);
            } catch (Exception e) {
                // A failed load is not cached, so every later call retries it.
                return null;
            }
        }
        return img;
    }

    public static final Image loadCellImage(String resourceName) {
        if (resourceName == null) {
            throw new IllegalArgumentException();
        }

        final String key = keyOfScaled(resourceName, 27, 27);
        Image img = (Image)cache.get(key);
        if (img == null) {
            Image temp = loadImage(resourceName);
            if(temp == null) {
                return null;
            }
            img = Painter.scale(temp, 27, 27);
            cache.put(key, img);
        }
        return img;
    }

    public static final Image loadTintedImage(String resourceName, int color) {
        final String key = keyOfNamed(resourceName, color);
        Image img = (Image)cache.get(key);
        if (img == null) {
            final Image temp = loadImage(resourceName);
            if (temp == null) {
                return null;
            }

            final int w = temp.getWidth();
            final int h = temp.getHeight();

            // Get pixels.
            int[] pixels = new int[w * h];
            temp.getRGB(pixels, 0, w, 0, 0, w, h);

            // Tint.
            int rgb = color & 0xFFFFFF;
            for (int i = 0; i < pixels.length; i++) {
                // Fully transparent pixels stay untouched; every other pixel keeps its alpha and
                // takes the tint's RGB, e.g. 0x80123456 with color 0xFF0000 becomes 0x80FF0000.
                if ((pixels[i] & 0xFF000000) != 0) {
                    pixels[i] = (pixels[i] & 0xFF000000) | rgb;
                }
            }
            
            img = Image.createRGBImage(pixels, w, h, true);
            cache.put(key, img);
        }
        return img;
    }

    /**
     * Returns an Image stored in timeSource, if the Image is not available it uses
     * the broken Image in brokenImg.png and queues a request to retrieve the
     * Image from timeSource.
     * @param intKey The Image key which identifies the Image in timeSource.
     * @return The Image stored in the cache or a broken Image if the requested
     *  Image is not cached.
     */
    public final static synchronized Image getImageByKey(long intKey) {
        // Key 0 means no image: it returns the placeholder without sending a request.
        if(intKey == 0L) {
            return brokenImage;
        }
        String key = keyOf(intKey);
        Image img = (Image)cache.get(key);
        
        if (img == null) {
            // Queue a retrieval request to timeSource.
            Entity.timeSource.requestImage((int)intKey);
            
            // We return the broken Image in the meantime.
            img = brokenImage;
        }

        return img;
    }
    
    /**
     * Returns an Image stored in timeSource. If the Image is not available it uses
     * the broken Image in brokenImg.png and queues a request to retrieve the
     * Image from timeSource.
     * @param intKey The Image key.
     * @return The Image stored in the cache or a broken Image if the requested
     *  Image is not cached.
     */
    public static final synchronized Image getImageOrRequest(long intKey, PocketListener caller) {
        Image img = ImageCache.getImageByKey(intKey);
        // A caller is queued only when the placeholder came back, and at most once per key.
        if (img == brokenImage) {
            String key = ImageCache.keyOf(intKey);
            ObjectVector pending = (ObjectVector)pendingLoads.get(key);
            if (pending == null) {
                pending = new ObjectVector(1);
                pending.add(caller);
                pendingLoads.put(key, pending);
            } else {
                if (!pending.contains(caller)) {
                    pending.add(caller);
                }
            }
        }

        return img;
    }
    
    /**
     * Scales the image retrieved from timeSource.
     * @param intKey
     * @param scaledWidth
     * @param scaledHeight
     * @return Image
     */
    public static final synchronized Image getScaledImage(long intKey, int scaledWidth, int scaledHeight) {        
        final String key = keyOfTile(intKey, scaledWidth, scaledHeight);
        Image img = (Image)cache.get(key);
        
        if (img == null) {
            Image imgAux = ImageCache.getImageByKey(intKey);
            img = Painter.scale(imgAux, scaledWidth, scaledHeight);
            // Don't store in cache if intKey is not in timeSource.
            if(imgAux != brokenImage) {
                cache.put(key, img);
            }
        }
        
        return img;
    }

    /**
     * Returns a String stored in timeSource with the given key, if not available it 
     * returns a "..." String and queues a request to the proxy.
     * @param intKey Image key of the String stored in timeSource.
     * @return The String stored with key = intKey in timeSource or "...".
     */
    public static final synchronized String getText(long intKey) {
        if(intKey == 0L) {
            return "...";
        }
        String key = textKey(intKey);
        String text = (String)cache.get(key);

        if (text == null) {
            Entity.timeSource.requestText(intKey);
            return "...";
        }

        return text;
    }
    
    /**
     * Callback for the cache. Whenever an Image is received it is stored in the
     * cache such that a next call to getImage will return the retrieved Image,
     * and the callers waiting for it are notified. Received Strings are stored
     * as well.
     */
    public final void onMessage(UpdateEvent event) {
        // Type 50 carries image bytes (object 0) and an int id; the id goes through keyOf so it
        // matches the keys used by getImageByKey.
        if (event.isType(50)) {
            byte[] imgBytes = (byte[])event.getObject(0);
            
            String key = keyOf(event.getInt(0));
            ObjectVector pending;

            // Under the lock of getImageOrRequest, so a caller is either queued before the list
            // is taken or finds the image in the cache.
            synchronized (ImageCache.class) {
                cache.put(key, Image.createImage(imgBytes, 0, imgBytes.length));

                NetworkThread nt = NetworkThread.getInstance();
                if (nt != null) {
                    nt.removePendingIntId(event.getInt(0));
                }

                // The pending list is removed before listeners are told, so a listener asking again
                // while being notified finds the image in the cache instead of queuing again.
                pending = (ObjectVector)pendingLoads.remove(key);
            }
            if (pending != null) {
                synchronized (pending) {
                    // Retrieval completed, notify everybody who was waiting for it.
                    for (int i = 0; i < pending.size(); i++) {
                        ((PocketListener)pending.elementAt(i)).onMessage(event);
                    }
                }
            }

        } else if (event.isType(51)) {
            // Type 51 carries a string and a long id stored under textKey, where getText reads it.
            String value = event.getString(0);
            String key = textKey(event.getLong());
            cache.put(key, value);
            
            NetworkThread nt = NetworkThread.getInstance();
            if (nt != null) {
                nt.removePendingLongId(event.getLong());
            }
        }
    }

    public static boolean isPlaceholder(Image i) {
        if (i == null || i == brokenImage) {
            return true;
        }
        return false;
    }

    public static boolean hasImage(long id) {
        // This checks the text entry for the id, not the image entry.
        if (cache.get(textKey(id)) == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Clear the cached values.
     */
    public static void clearCache() {
    	// Images still loading lose their queued listeners; arriving data is cached again but
    	// nobody is told.
    	cache.clear();
    	pendingLoads.clear();
    }
}
