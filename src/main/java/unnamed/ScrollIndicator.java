package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.Widget;

/**
 * The ScrollIndicator is a small sub-component that indicates the current scrolling position of its source. Attached to a
 * list it is a vertical bar; attached to an indexed source it is a horizontal bar.
 */
public final class ScrollIndicator extends Widget
{
    /** The source is either the list or the indexed source */
    private Object source;

    /**
     * Defaults to true so the Bounded constructor only needs to set the width. The Indexed
     * constructor switches it off.
     */
    private boolean sourceIsList=true;

    /**
     * Creates a new vertical ScrollIndicator for the given list. The source is queried for its scroll offset and content size.
     */
    public ScrollIndicator(Bounded source)
    {
        this.source=source;
        // A vertical bar is a fixed 4 pixels wide; its height comes from the layout.
        setWidth(4);
    }

    /** Creates a new horizontal ScrollIndicator for the given indexed source. */
    public ScrollIndicator(Object source)
    {
        // This overload also binds for a Bounded argument statically typed as Object, so the type
        // check here is the only guard on the cast in paint.
        if(!(source instanceof Indexed)) throw new IllegalArgumentException("Object type not compatible to argument.");
        this.source=source;
        sourceIsList=false;
        setHeight(4);
    }

    /**
     * Scales the given value by the total count of the source relative to the height of this indicator.
     *
     * @param value the value desired to scale
     *
     * @return the scaled value, or 0 if this indicator has no height
     */
    public final int scale(int value)
    {
        int total=sourceIsList ?((Bounded) source).getContentSize() : ((Indexed) source).getContentSize();
        // Maps a pixel offset to an item offset. For example, value 30 with 200 items on a
        // 100-pixel indicator gives 30*200/100 = 60. Integer division truncates.
        if(getHeight()>0) return value*total/getHeight();
        return 0;
    }

    /** Paints this component on the screen. */
    public final void paint(Graphics graphics)
    {
        int count, height;
        if(sourceIsList)
        {
            count=((Bounded) source).getContentSize();
            height=getHeight();
        }
        else
        {
            count=((Indexed) source).getContentSize();
            height=getWidth();
        }
        // Nothing is drawn when every entry fits, so a count of 0 can never reach the divisions
        // below.
        if(count>height)
        {
            graphics.setColor(UiConstants.colorScrollTrack);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            int x=0, y=0, w, h;
            int endX, endY;
            if(sourceIsList)
            {
                // The thumb offset is proportional to the index. With height 100, index 50 and
                // count 200, y = 100*50/200 = 25.
                y=((Bounded) source).canScrollBack() ?height*((Bounded) source).getScrollOffset()/count : 0;
                // With the flag set, the thumb length is height*height/count (100*100/200 = 50).
                // Otherwise it runs from the offset to the end of the track.
                h=((Bounded) source).canScrollForward() ?height*height/count : height-y;
                x=0;
                w=getWidth();
                endX=0;
                endY=y+h-1;
            }
            else
            {
                x=((Indexed) source).canScrollBack() ?height*((Indexed) source).getScrollOffset()/count : 0;
                w=((Indexed) source).canScrollForward() ?height*height/count : height-x;
                y=0;
                h=getHeight();
                endX=x+w-1;
                endY=0;
            }
            graphics.setColor(UiConstants.colorScrollThumb);
            graphics.fillRect(x, y, w, h);
            graphics.setColor(UiConstants.colorScrollLine);
            // Draws a single edge line along the thumb: across its bottom-right for a vertical
            // bar, down its first column for a horizontal one.
            graphics.drawLine(x, y, endX, endY);
        }
    }
}
