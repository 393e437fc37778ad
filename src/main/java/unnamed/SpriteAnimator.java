/*
 * Keeps one MIDP Sprite per entity of the view's current cell, advances their frames on its own
 * thread, and paints the cell's tiles, entities, cursor and speech bubbles for CellView. The map
 * sprites (entity to Sprite) and the maps spriteStates and frameDeadlines (both keyed by Sprite)
 * are filled together by ensureSprite, refreshSprite and setSpriteState, and are read by run and
 * paint under the sprites lock. onMessage reacts to numbered UpdateEvent types by rebuilding,
 * swapping, removing or re-stating sprites, or by passing text to speak. Speech goes through
 * fitsOnScreen into either startBubble or a pair of parallel pending queues, and removeBubble
 * drains that queue one entry at a time as bubbles end.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import com.talrovel.client.gui.ComponentCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// SpriteAnimator animates the sprites of a CellView, paints them and the
// speech bubbles shown on top of the view. Handles sprite creation and
// controls each frame rate.

public final class SpriteAnimator extends Thread implements PocketListener
{
    private Random                       random;
    private boolean                      running;
    final CellView											screen;

    /**
     * sprites maps an entity to its Sprite; frameDeadlines and spriteStates are keyed by that
     * Sprite and hold the time the next frame is due and the state Short. run reads a deadline for
     * every sprite key, so each sprite needs entries in the other two maps.
     */
    private Hashtable                    sprites, frameDeadlines, spriteStates;

    // Frame durations in milliseconds, one row per sprite state.
    private final short[][] frameDelays;
    /**
     * Frame sequence 0,1 used for the idle state; every other state passes null, which makes the
     * Sprite cycle through all frames of its image in order.
     */
    private final int[] idleFrames;

    // Per-frame x/y offsets used when painting a destroyed actor: its own
    //   image is drawn at bubbleOffsets, its sprite at refOffsets.
    private final short[][] bubbleOffsets, refOffsets;
    /**
     * Shared Short values 0 to 4 stored in spriteStates for actors; each is a row index into
     * frameDelays, and 0 to 3 also index bubbleOffsets and refOffsets.
     */
    private final Short idleState, chatState, buildState, mineState, eatState;

    // Speech waiting for room on screen.
    private ObjectVector                 pendingActors, pendingTexts;

    // Speech bubbles currently shown.
    private ObjectVector                 activeBubbles;
    /**
     * Inner margins of a speech bubble in pixels, used both when fitsOnScreen sizes a new bubble
     * and when paint lays one out.
     */
    private int                          bubblePadX, bubblePadY;

    private final Image idleImage, chatImage, buildImage, mineImage, eyeImage;

    /**
     * Colour exposed through getBubbleColor and setBubbleColor; paint itself fills each bubble
     * with NotificationThread.getColor instead.
     */
    private int                     bubbleColor;
    private long                    expiryMillis;    // 5 minutes per block


    /**
     * Builds the fixed timing and offset tables, loads the state images and starts with empty maps
     * and queues; as a Thread, nothing is animated until start is called.
     */
    public SpriteAnimator(CellView owner)
    {
        screen = owner;

        // Row i holds the per-frame delays for state i: idle 800 ms for each of 2 frames, chat
        // 1000 ms for 3, build 1400 ms for 2, mine 900 ms for 4, and eat a single Short.MAX_VALUE
        // entry (32767 ms). run indexes a row by the sprite's current frame, so a row needs at
        // least as many entries as that state's image has frames.
        frameDelays = new short[][] { { 800, 800 }, { 1000, 1000, 1000 }, { 1400,
            1400 }, { 900, 900, 900, 900 }, {
            Short.MAX_VALUE }
        };

        idleFrames = new int[] { 0, 1 };

        // Rows for states 0 to 3 hold x,y pairs per frame, so entry 2*frame is the x offset and
        // 2*frame+1 the y offset; there is no row for state 4.
        bubbleOffsets = new short[][] { { 0, 0, 0, 0 },
            { 5, 0, 5, 0, 5, 0 }, { 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0 }
        };

        // Same layout as bubbleOffsets; in the chat row every frame moves the sprite 23 px left
        // and 5 px up from the tile's bottom-left corner.
        refOffsets = new short[][] { { 0, 3, 0, 3 },
            { -23, -5, -23, -5, -23, -5 }, { 0, 12, 0, 12 },
            { 0, 0, 0, 0, 0, 0, 0, 0 }
        };

        idleState = new Short((short) 0);
        chatState = new Short((short) 1);
        buildState = new Short((short) 2);
        mineState = new Short((short) 3);
        eatState = new Short((short) 4);

        idleImage = ImageCache.loadImage("/idle.png");
        chatImage = ImageCache.loadImage("/chat.png");
        buildImage = ImageCache.loadImage("/build.png");
        mineImage = ImageCache.loadImage("/mine.png");
        eyeImage = ImageCache.loadImage("/eyeBig.png");

        sprites = new Hashtable();
        frameDeadlines = new Hashtable();
        spriteStates = new Hashtable();
        random = new Random(System.currentTimeMillis());

        running = true;
        expiryMillis = 300000L;
        pendingActors = new ObjectVector((byte) 0);
        pendingTexts = new ObjectVector((byte) 0);
        activeBubbles = new ObjectVector((byte) 0);
        bubblePadX = 5;
        bubblePadY = 5;
        bubbleColor = UiConstants.colorFirstBubble;

    }

    /**
     * Gives a sprite to every allotment of the cell except kind 11, then to every resident actor;
     * sprites that already exist are kept and only refreshed.
     */
    private void addSpritesOf(Cell g)
    {
        Enumeration e = g.allotmentElements();

        while (e.hasMoreElements())
        {
            Allotment z;

            if ((z = (Allotment) e.nextElement()).getKind() != 11)
            {
                ensureSprite(z);
            }

        }

        e = g.residentElements();

        while (e.hasMoreElements())
        {
            ensureSprite((Actor) e.nextElement());
        }

    }

    /**
     * Creates the sprite on first sight, then refreshes it in every case, so a repeat call resets
     * its image, sequence, state and deadline.
     */
    private void ensureSprite(Entity o)
    {
        synchronized (sprites)
        {

            if ((Sprite) sprites.get(o) == null)
            {
                Sprite s = new Sprite(ImageCache.getImageByKey(o.getKind()), 54, 54);
                // Reference pixel at the frame's bottom-left corner, so setRefPixelPosition(x, y)
                // in paint puts the frame's bottom-left at the tile point (x, y).
                s.defineReferencePixel(0, s.getHeight());
                sprites.put(o, s);
            }

            refreshSprite(o);
        }

    }

    /**
     * Forces an actor into a given image, sequence and state, and takes its first deadline from
     * entry 0 of that state's delay row; the actor must already have a sprite, and
     * setFrameSequence restarts it at frame 0.
     */
    private void setSpriteState(Actor c, Image src, int[] sequence, Short state)
    {
        synchronized (sprites)
        {
            Sprite s = (Sprite) sprites.get(c);
            s.setImage(src, 54, 54);
            s.setFrameSequence(sequence);
            spriteStates.put(s, state);
            frameDeadlines.put(s, new Long(System.currentTimeMillis()
                    + frameDelays[state.shortValue()][0]));
        }

    }

    /**
     * Chooses an image, sequence and state for an entity and restarts its frame timer, all under
     * the sprites lock so run and paint never see a half-updated sprite.
     */
    private void refreshSprite(Entity o)
    {
        synchronized (sprites)
        {
            Sprite s = (Sprite) sprites.get(o);
            Image w = null;
            int[] q = null;
            Short state = null;

            if (o instanceof Actor)
            {
                if (((Actor) o).isDestroyed())
                {
                    // Linear search of the active bubbles for one whose item is this actor; k ends
                    // below len only when such a bubble exists, which selects the chat state.
                    int k = 0, len = activeBubbles.size();

                    while (k < len)
                    {
                        if (NotificationThread.getItem((NotificationThread) activeBubbles.elementAt(k)) == o)
                        {
                            break;
                        }

                        ++k;
                    }

                    if (k < len)
                    {
                        w = chatImage;
                        state = chatState;
                    }
                    else
                    {
                        // getFlags is matched as a whole value, so 4 and 8 are chosen only when no
                        // other bit is set; for example, flags 12 fall through to idle.
                        switch (((Actor) o).getFlags())
                        {
                            case 4:
                                w = buildImage;
                                state = buildState;
                                break;
                            case 8:
                                w = mineImage;
                                state = mineState;
                                break;
                            default:
                                w = idleImage;
                                state = idleState;
                                q = idleFrames;
                                break;

                        }
                    }

                }
                else
                {
                    // eatState's single 32767 ms delay keeps these actors almost still.
                    w = ImageCache.getImageByKey(((Actor) o).getKind());
                    state = eatState;
                }

            }
            else
            {
                w = ImageCache.getImageByKey(((Allotment) o).getKind());
                // For allotments the state carries the delay itself, 5000 to 19999 ms, so
                // neighbouring tiles do not change frame together.
                state = new Short((short) (5000 + random.nextInt(15000)));
            }

            s.setImage(w, 54, 54);
            // Passing null restores the image's default sequence (all its frames in order); any
            // setFrameSequence call also resets to frame 0.
            s.setFrameSequence(q);
            spriteStates.put(s, state);
            // Actors take the first delay of their state's row; allotments use the state value
            // directly, so a state of 12000 puts the deadline 12 s from now.
            frameDeadlines.put(s, new Long(System.currentTimeMillis() + ((o instanceof Actor)
                    ? frameDelays[state.shortValue()][0] : state.shortValue()))); 
        }

    }

    /**
     * Every 150 ms while running, and only when the view is visible, advances each sprite whose
     * deadline has passed and schedules its next one; a repaint is requested only if some sprite
     * changed.
     */
    public final void run()
    {
        while (running)
        {
            boolean modify;

            if (modify = screen.isVisible())
            {
                synchronized (sprites)
                {
                    Sprite s;
                    Entity o;
                    Short state;
                    long t = System.currentTimeMillis();
                    modify = false;

                    for (Enumeration e = sprites.keys(); e.hasMoreElements();)
                    {
                        o = (Entity) e.nextElement();
                        s = (Sprite) sprites.get(o);

                        if (((Long) frameDeadlines.get(s)).longValue() < t)
                        {
                            s.nextFrame();
                            state = (Short) spriteStates.get(s);
                            // The next delay is looked up by the frame just reached, plus 0 to 499
                            // ms of jitter. For example, a mine actor reaching frame 2 waits 900
                            // ms plus jitter, and an allotment with state 7000 waits 7000 ms plus
                            // jitter.
                            frameDeadlines.put(s, new Long(System.currentTimeMillis()
                                    + random.nextInt(500) + ((o instanceof Actor)
                                    ? frameDelays[state.shortValue()][s.getFrame()] : state
                                            .shortValue())));
                            modify = true;
                        }

                    }

                }

                // No repaint while a SlidingPanel is the active screen.
                if (modify && !(screen.getActiveScreen() instanceof SlidingPanel))
                    screen.repaintView(screen);
            }

            try
            {
                Thread.sleep(150L);
            }
            catch (InterruptedException e)
            {
            }
        }

    }

    /**
     * Dispatches on the event type number; handlers that touch sprites go through the sprites
     * lock, directly or via ensureSprite, refreshSprite or setSpriteState.
     */
    public final void onMessage(UpdateEvent ev)
    {
        int i;

        if (ev.isType(48))
        {
            // Type 48 discards every sprite and all queued speech, interrupts each running bubble
            // thread, and then builds sprites for the view's current cell.
            synchronized (sprites)
            {
                sprites.clear();
                frameDeadlines.clear();
                spriteStates.clear();
            }

            synchronized (activeBubbles)
            {
                pendingActors.clear();
                pendingTexts.clear();

                for (i = 0; i < activeBubbles.size(); ++i)
                {
                    ((Thread) activeBubbles.elementAt(i)).interrupt();
                }

            }

            addSpritesOf(screen.levelOf(screen));
            screen.repaintView(screen);
        }
        else if (ev.isType(50))
        {
            int kind;

            // Type 50 carries a kind in int 0; allotments of that kind, and actors of that kind
            // whose isAlive is true, get their image reloaded, while state and deadline stay as
            // they were.
            kind = ev.getInt(0);
            synchronized (sprites)
            {
                for (Enumeration e = sprites.keys(); e.hasMoreElements();)
                {
                    Entity o;

                    if (((o = (Entity) e.nextElement()) instanceof Allotment && ((Allotment) o).getKind() == kind)
                            || ((o instanceof Actor && ((Actor) o).isAlive() && ((Actor) o).getKind() == kind)))
                    {
                        ((Sprite) sprites.get(o)).setImage(ImageCache.getImageByKey(kind), 54, 54);
                    }

                }

            }

            screen.repaintView(screen);
        }
        else if (ev.isType(1))
        {
            Entity o;

            // Type 1 adds a sprite only for actors; other entities get just the repaint.
            if ((o = ev.getEntity(0)) instanceof Actor)
            {
                ensureSprite(o);
            }

            screen.repaintView(screen);
        }
        else if (ev.isType(3))
        {
            // Type 3 drops the entity's sprite together with its state and deadline, which are
            // keyed by the removed Sprite.
            if (sprites.containsKey(ev.getEntity(0)))
            {
                Entity o = ev.getEntity(0);

                synchronized (sprites)
                {
                    Sprite s = (Sprite) sprites.remove(o);
                    spriteStates.remove(s);
                    frameDeadlines.remove(s);
                }

            }

            screen.repaintView(screen);
        }
        else if (ev.isType(4))
        {
            // ignore
        }
        else if (ev.isType(24))
        {
            // Type 24 resets both actors to idle; both entities are cast to Actor and must already
            // have sprites.
            Actor src = (Actor) ev.getEntity(0);
            Actor dest = (Actor) ev.getEntity(1);

            setSpriteState(src, idleImage, idleFrames, idleState);
            setSpriteState(dest, idleImage, idleFrames, idleState);
        }
        else if (ev.isType(38))
        {
            refreshSprite(ev.getEntity(0));
            screen.repaintView(screen);
        }
        else if (ev.isType(10))
        {
            refreshSprite(ev.getEntity(0));
            screen.repaintView(screen);
        }
        else if (ev.isType(11))
        {
            // Type 11 refreshes entity 0 and puts each actor listed in object 0 back to idle.
            refreshSprite(ev.getEntity(0));
            for (Enumeration e = ((ObjectVector) ev.getObject(0)).elements(); e
                    .hasMoreElements();)
            {
                // The event's list holds entity ids as Long, which are resolved through
                // Entity.timeSource.
                setSpriteState((Actor) Entity.timeSource.getEntityById(((Long) e
                        .nextElement()).longValue()),
                        idleImage, idleFrames, idleState);
            }

            screen.repaintView(screen);
        }
        else if (ev.isType(39))
        {
            screen.repaintView(screen);
        }
        else if (ev.isType(40))
        {
            screen.repaintView(screen);
        }
        else if (ev.isType(6))
        {
            // Types 6, 20, 21 and 22 all show string 0 as speech from entity 0.
            speak(ev.getEntity(0), ev.getString(0));
        }
        else if (ev.isType(20))
        {
            speak(ev.getEntity(0), ev.getString(0));
        }
        else if (ev.isType(21))
        {
            speak(ev.getEntity(0), ev.getString(0));
        }
        else if (ev.isType(22))
        {
            speak(ev.getEntity(0), ev.getString(0));
        }

    }

    /**
     * Draws in layers: allotment sprites, then the cell cursor, then the entities on each
     * allotment, then the pointer over a selected entity, and last the speech bubbles stacked down
     * the right edge below the title bar.
     */
    public final void paint(Graphics g)
    {
        Cell zz;
        int x, y, k, len, width;
        int dx, dy, px;

        zz = screen.levelOf(screen);
        width = zz.getWidth();

        synchronized (sprites)
        {

            for (k = 0; k < zz.getAllotmentCount(); ++k)
            {
                Allotment z;

                if ((z = screen.levelOf(screen).getAllotment(k)).isAvailable())
                {
                    // Isometric projection: for index k the column is k % width and the row is k /
                    // width. For example, with width 10, step x 27, step y 13 and zero offsets, k
                    // = 23 is column 3, row 2, giving x = 3*27 - 2*13 = 55 and y = 3*13 + 2*27 =
                    // 93.
                    x = (int) ((k % width) * screen.getCellStepX() - screen.getOffsetX(screen) - (k / width)
                            * screen.getCellStepY());

                    // Tiles wholly off the left or right edge are skipped, with the 54 px frame
                    // width as the margin.
                    if (x + 54 < 0 || x >= screen.getWidth())
                    {
                        continue;
                    }

                    y = (int) ((k % width) * screen.getCellStepY() - screen
                            .getOffsetY(screen) + (k / width) * screen.getCellStepX());

                    // (x, y) is the tile's bottom-left, so the tile is skipped when y is above the
                    // top or its top edge y - 54 is below the bottom.
                    if (y < 0 || y - 54 >= screen.getHeight())
                    {
                        continue;
                    }

                    // Kind 11 allotments are skipped by addSpritesOf and are not drawn here.
                    if (z.getKind() != 11)
                    {
                        Sprite s;
                        if ((s = (Sprite) sprites.get(z)) != null)
                        {
                            s.setRefPixelPosition(x, y);
                            s.paint(g);
                        }

                    }

                }

            }

            // Cursor anchored by its top-right corner at (x + 54, y - 54), the top-right of the
            // selected tile's 54 px frame.
            g.drawImage(ImageCache.getCellCursor(UiConstants.cursorColor), (int) ((screen
                    .getSelectedIndex(screen) % width)
                    * screen.getCellStepX()
                    - screen.getOffsetX(screen) - (screen.getSelectedIndex(screen) / width)
                    * screen.getCellStepY()) + 54, (int) ((screen
                    .getSelectedIndex(screen) % width) * screen.getCellStepY() - screen
                    .getOffsetY(screen) + (screen.getSelectedIndex(screen) / width)
                    * screen.getCellStepX()) - 54, Graphics.TOP | Graphics.RIGHT);

            // Second pass, so entities overlap every allotment sprite and the cursor.
            for (k = 0; k < zz.getAllotmentCount(); ++k)
            {
                Allotment z;

                if ((z = screen.levelOf(screen).getAllotment(k)).isAvailable())
                {
                    x = (int) ((k % width) * screen.getCellStepX()
                            - screen.getOffsetX(screen) - (k / width)
                            * screen.getCellStepY());

                    if (x + 54 < 0)
                    {
                        continue;
                    }
                    else if (x >= screen.getWidth())
                    {
                        // skip the rest of this row
                        k += width - 1 - (k % width);
                        // Within one row x grows with the column, so once past the right edge the
                        // rest of the row is off screen too. For example, width 10 and k = 23 adds
                        // 6 to give 29, and the loop's ++k moves on to 30, the first index of the
                        // next row.
                        continue;
                    }

                    y = (int) ((k % width) * screen.getCellStepY() - screen
                            .getOffsetY(screen) + (k / width) * screen.getCellStepX());

                    if (y < 0 || y - 54 >= screen.getHeight())
                    {
                        continue;
                    }

                    if (z.hasEntities())
                    {
                        Entity o;
                        Sprite s;
                        for (Enumeration e = z.enumerateEntities(); e.hasMoreElements();)
                        {
                            if ((o = (Entity) e.nextElement()) instanceof Actor)
                            {
                                if ((s = (Sprite) sprites.get(o)) != null)
                                {
                                    if (((Actor) o).isDestroyed())
                                    {
                                        // Index of the current frame's x entry in the offset rows;
                                        // the y entry follows it.
                                        int visibleStates = 2 * s.getFrame();
                                        Short state = (Short) spriteStates
                                                .get(s);

                                        // Example for a chat actor on frame 2: index 4 puts the
                                        // kind image at (x + 5, y), the eye image at (x, y), and
                                        // the sprite at (x - 23, y - 5).
                                        g.drawImage(ImageCache.getImageByKey(((Actor) o)
                                                .getKind()), x
                                                + bubbleOffsets[state][visibleStates], y
                                                + bubbleOffsets[state][visibleStates + 1],
                                                Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(eyeImage, x, y, Graphics.BOTTOM
                                                | Graphics.LEFT);

                                        s.setRefPixelPosition(x
                                                + refOffsets[state][visibleStates], y
                                                + refOffsets[state][visibleStates + 1]);

                                        s.paint(g);
                                    }
                                    else
                                    {
                                        s.setRefPixelPosition(x, y);
                                        s.paint(g);
                                    }

                                }

                            }
                            else if (o instanceof StoredResource)
                            {
                                // Stored resources and saved items are drawn straight from the
                                // image cache with no sprite; saved items are centred on the
                                // tile's middle (27 px) and raised 10 px.
                                g.drawImage(ImageCache.getImageByKey(((StoredResource) o)
                                        .getKind()), x, y, Graphics.BOTTOM | Graphics.LEFT);
                            }
                            else if (o instanceof SavedItem)
                            {
                                g.drawImage(ImageCache.getImageByKey(((SavedItem) o)
                                        .getCategory()), x + 27, y - 10, Graphics.BOTTOM
                                        | Graphics.HCENTER);
                            }
                            else if (o instanceof TimedEntry)
                            {
                                // Height of the drawn slice of a timed entry's image starts at 30
                                // px and grows by 5 px for each whole 5-minute block left before
                                // expiry, capped at 54; an expiry of 0 keeps 30. For example, 12
                                // minutes left gives 30 + 5*2 = 40, 30 minutes left gives 60,
                                // capped to 54, and 35 minutes past expiry gives 30 - 35 = -5.
                                int h = 30;

                                if (((TimedEntry) o).getExpiryTime() != 0
                                        && (h = 30 + 5 * (int) ((NetworkThread.getInstance()
                                                .toLocalTime(((TimedEntry) o).getExpiryTime()) - System
                                                .currentTimeMillis()) / expiryMillis)) > 54)
                                {
                                    h = 54;
                                }

                                // An entry long past its expiry has no height left to draw.
                                if (h > 0)
                                {
                                    // The top h rows of the image are drawn with their bottom-left
                                    // at (x, y - 5).
                                    g.drawRegion(ImageCache.getImageByKey(((TimedEntry) o).getKind()), 0, 0, 54, h, 0, x, y - 5, Graphics.BOTTOM | Graphics.LEFT);
                                }
                            }

                        }

                    }

                }

            }

        }

        // A selected entity that is not an allotment gets a pointer placed 22 px left of its
        // tile's right edge, on the tile's bottom line; anchor 0 means top-left.
        if (screen.getSelectedOf(screen) != null
                && !(screen.getSelectedOf(screen) instanceof Allotment))
        {
            dx = (int) ((screen.getSelectedIndex(screen) % width) * screen.getCellStepX()
                    - screen.getOffsetX(screen) - (screen.getSelectedIndex(screen) / width)
                    * screen.getCellStepY()) + 54 - 22;

            dy = (int) ((screen.getSelectedIndex(screen) % width)
                    * screen.getCellStepY() - screen.getOffsetY(screen) + (screen
                    .getSelectedIndex(screen) / width) * screen.getCellStepX());

            g.drawImage(ImageCache.getCellPointer(UiConstants.cursorColor), dx, dy, 0);

        }

        // Bubbles start below the view's own title bar when it has one, else below the standard
        // title height.
        y = (screen.getTitleBar(screen) != null) ? screen.getTitleBar(screen).getHeight() : ComponentCanvas.getTitleHeight();

        // A bubble that ends removes itself; the list is locked so it cannot shrink mid-paint.
        synchronized (activeBubbles)
        {
            for (k = 0, len = activeBubbles.size(); k < len; ++k)
            {
                NotificationThread t = (NotificationThread) activeBubbles.elementAt(k);

                g.setColor(NotificationThread.getColor(t));
                // Right-aligned with a 5 px screen margin. For example, a 100 px wide bubble on a
                // 240 px screen with padding 5 gives x = 140 and a fill running to 235.
                x = screen.getWidth() - 5 - NotificationThread.getWidth(t) + bubblePadX;

                g.fillRect(x, y + bubblePadY, NotificationThread.getWidth(t) - bubblePadX,
                        NotificationThread.getHeight(t) - 2 * bubblePadY);

                // The pattern in ImageCache.pixels is tiled across the bubble in steps of
                // ImageCache.width; the last tile is clipped to the remaining width, and the
                // height to the smaller of the fill and the pattern.
                dy = Math.min(NotificationThread.getHeight(t) - 2 * bubblePadY, ImageCache.height);
                dx = x + NotificationThread.getWidth(t) - bubblePadX;

                for (px = x; px < dx; px += ImageCache.width)
                {
                    if (px + ImageCache.width > dx)
                    {
                        Painter.drawRgbClipped(g, ImageCache.pixels, 0, ImageCache.width, px, y + bubblePadY, dx - px, dy);
                        break;
                    }

                    Painter.drawRgbClipped(g, ImageCache.pixels, 0, ImageCache.width, px, y + bubblePadY, ImageCache.width, dy);
                }

                // 27 px icon of the speaker's kind at the top-left, with the eye overlay for
                // actors whose isDestroyed is true; the text starts 31 px in and wraps within the
                // width left after icon, padding and 4 px.
                g.drawImage(ImageCache.getScaledImage(NotificationThread.getItem(t).getKind(), 27, 27), x, y + bubblePadY, Graphics.TOP | Graphics.LEFT);

                if (NotificationThread.getItem(t) instanceof Actor
                        && ((Actor) NotificationThread.getItem(t)).isDestroyed())
                {
                    g.drawImage(ImageCache.loadCellImage("/eyeBig.png"), x, y
                            + bubblePadY, Graphics.TOP | Graphics.LEFT);
                }

                UiConstants.fontSmall.withColor(0xFF000000).drawText(g, NotificationThread.getText(t), x + 31, y + bubblePadY, Graphics.TOP | Graphics.LEFT,
                        NotificationThread.getWidth(t) - 27 - 2 * bubblePadX - 4);

                // Each bubble moves the next one down by its full height.
                y += NotificationThread.getHeight(t);
            }
        }

    }

    /**
     * The loop body runs once, since msg is emptied on the first pass; an empty message shows
     * nothing, and speech that does not fit waits in the queue.
     */
    private synchronized void speak(Entity origin, String msg)
    {
        // Shows the text at once if there is room for it, else queues it.
        while (msg.length() > 0)
        {
            String text = msg;
            msg = "";

            if (fitsOnScreen(text))
            {
                startBubble(origin, text);
            }
            else
            {
                queueSpeech(origin, text);
            }

        }

    }

    /**
     * A destroyed actor switches to the chat image with its full frame sequence while it speaks;
     * the bubble itself runs as a NotificationThread created with this animator.
     */
    private synchronized void startBubble(Entity origin, String msg)
    {
        if (origin instanceof Actor && ((Actor) origin).isDestroyed())
        {
            setSpriteState((Actor) origin, chatImage, null, chatState);
        }

        new NotificationThread(this, origin, msg).start();
        screen.repaintView(screen);
    }

    /**
     * Called with a finished bubble: takes it off the list and re-derives its actor's sprite
     * state, which now no longer finds this bubble. It then starts at most one queued message, and
     * only if the oldest one fits, so queued speech keeps its order.
     */
    public final synchronized void removeBubble(NotificationThread t)
{
        synchronized (sprites)
        {
            activeBubbles.remove(t);

            if ((NotificationThread.getItem(t) instanceof Actor)
                    && sprites.containsKey(NotificationThread.getItem(t)))
            {
                refreshSprite(NotificationThread.getItem(t));
            }

        }

        // Both queues drop index 0 together, keeping each text paired with its speaker.
        if (!pendingTexts.isEmpty()
                && fitsOnScreen((String) pendingTexts.firstElement()))
        {
            startBubble((Entity) pendingActors.removeAt(0),
                    (String) pendingTexts.removeAt(0));
        }

        screen.repaintView(screen);
    }

    /**
     * The two lists are parallel: entry i of pendingActors spoke entry i of pendingTexts.
     */
    private synchronized void queueSpeech(Entity origin, String msg)
    {
        pendingActors.add(origin);
        pendingTexts.add(msg);
    }

    /**
     * Accepts a bubble only if the total bubble height stays below a window of half the screen
     * height minus the title height and 27 px. For example, a screen height of 320 and a title of
     * 20 give a window of 113; a one-line text 14 px high is raised to 27, plus 10 padding, making
     * 37. With two 37 px bubbles showing, 74 + 37 = 111 fits; a third would need 148 and does not.
     */
    private synchronized boolean fitsOnScreen(String msg)
    {
        int h = Math.max(27, UiConstants.fontSmall.stringHeight(msg, screen.getInnerWidth()
                - 27 - 2 * bubblePadX - 4))
                + 2 * bubblePadY;
        int windowHeight = screen.getHeight() / 2
                - ComponentCanvas.getTitleHeight() - 27;
        int k, occupied = 0, len = activeBubbles.size();

        for (k = 0; k < len; ++k)
        {

            occupied += NotificationThread.getHeight((NotificationThread) activeBubbles.elementAt(k));
        }

        // Check whether the new bubble still fits
        if (occupied + h < windowHeight)
            return true;
        else
            return false;
    }

    /**
     * Static accessors give other classes in the package the animator's private fields;
     * getPendingMessages exposes only the texts queue, not the speakers.
     */
    static int getBubblePadX(SpriteAnimator animator)
    {
        return animator.bubblePadX;
    }

    static int getBubblePadY(SpriteAnimator animator)
    {
        return animator.bubblePadY;
    }

    static int getBubbleColor(SpriteAnimator animator)
    {
        return animator.bubbleColor;
    }

    static void setBubbleColor(SpriteAnimator animator, int color)
    {
        animator.bubbleColor = color;
    }
    
    static ObjectVector getActiveBubbles(SpriteAnimator animator)
    {
        return animator.activeBubbles;
    }

    static ObjectVector getPendingMessages(SpriteAnimator animator)
    {
        return animator.pendingTexts;
    }

    /**
     * Runs addSpritesOf for the given cell on behalf of another class.
     */
    static void addSpritesOfGroup(SpriteAnimator animator, Cell cell)
    {
        animator.addSpritesOf(cell);
    }

}
