/*
 * Builds an info panel for an Actor with three parts: a list of owners at the top, the actor's
 * name and picture painted in a 64-pixel band across the middle, and a status list at the bottom.
 * The status list holds the actor's cell or pocket state and, once the image cache has it, a
 * location text. The constructor and layoutSelf size both lists around that middle band and then
 * call showActor, which rebuilds both lists and chooses focus. The panel registers with World as a
 * PocketListener when built and unregisters in dispose; a matching update event of type 51 appends
 * the location text once it arrives. The locate item, which is added only when the panel is opened
 * from ItemListScreen, passes the actor to BaseScreen.changeStateWith.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;

/**
 * Panel showing the owners, the whereabouts and the location text of an item.
 */
public final class CellInfoScreen extends SlidingPanel implements PocketListener
{
    private Actor actor;

    private ScrollableList detailsText;
    private ScrollableList statusText;

    private MenuItem locateCommand;

    public CellInfoScreen(BaseScreen screen, Actor actor)
    {
        // The title depends on the actor's state: a living actor gets constructionLabel
        // ("Building") and any other actor gets gbangooWord.
        super(screen, actor.isAlive() ? Messages.constructionLabel : Messages.gbangooWord);

        detailsText=new ScrollableList(actor.getOwnerCount());
        detailsText.disableNavigation();
        detailsText.setPosition(5, ComponentCanvas.getTitleHeight());
        // The list must end 2 pixels plus one medium-font line above the middle band, which leaves
        // room for the name that paint draws there. For example, with a panel height of 320 and a
        // font height of 16, the band starts at 128 and the list ends at 110, so its height is 110
        // minus the title height.
        detailsText.setSize(getScreen().getInnerWidth(), (getHeight()-64)/2-2-UiConstants.fontMedium.getHeight()-detailsText.getTop());
        addComponent(detailsText);

        statusText=new ScrollableList(Messages.descriptionLabel, 2+actor.getItemCount());
        statusText.disableNavigation();
        // The list starts 2 pixels below the middle band; with a panel height of 320 that is
        // (320+64)/2+2 = 194.
        statusText.setPosition(0, (getHeight()+64)/2+2);
        statusText.setSize(getWidth(), getHeight()-ComponentCanvas.getBottomHeight()-statusText.getTop());
        addComponent(statusText);

        if(screen instanceof ItemListScreen)
        {
            // The locate item is created only for an actor that has a target, so locateCommand
            // stays null otherwise and onButtonPressed passes every button to super.
            if(!actor.hasNoTarget()) addItem(locateCommand=new MenuItem(null, Messages.viewOnMapLabel, this, 0));
        }

        // This registration is undone in dispose; a panel that is never disposed stays in World's
        // listener set.
        World.getInstance().addListener(this);

        showActor(actor);
    }

    public final void layoutSelf()
    {
        super.layoutSelf();

        titleBar.setSize(getWidth(), ComponentCanvas.getTitleHeight());

        removeComponent(detailsText);
        detailsText.setPosition(5, ComponentCanvas.getTitleHeight());
        detailsText.setSize(getScreen().getInnerWidth(), (getHeight()-64)/2-2-UiConstants.fontMedium.getHeight()-detailsText.getTop());
        addComponent(detailsText);

        removeComponent(statusText);
        statusText.setPosition(0, (getHeight()+64)/2+2);
        statusText.setSize(getWidth(), getHeight()-ComponentCanvas.getBottomHeight()-statusText.getTop());
        addComponent(statusText);

        // The labels are sized from the list widths when they are built, so after a relayout they
        // are rebuilt at the new widths.
        showActor(actor);
    }

    private void showActor(Actor actor)
    {
        // Stores the actor so that appendLocation, onMessage, paint and the locate command all
        // work on the actor shown last.
        this.actor=actor;

        Enumeration children;
        ImageLabel item;

        detailsText.clear();

        if(actor.getOwnerCount()>0) // Owner label
        {
            for(children=actor.getOwnerElements();children.hasMoreElements();)
            {
                Player player=(Player) children.nextElement();

                item=new ImageLabel(player.getKind(), Messages.formatPlaceholder(Messages.ownedByMessage, player.getName()));
                item.setWidth(detailsText.getWidth());
                item.updatePreferredHeight();
                item.setAlignment(Graphics.TOP | Graphics.LEFT);
                item.setUserData(player);

                detailsText.appendItem(item);
            }
            // The owner list is focusable only when it can scroll; the unowned branch always makes
            // it unfocusable.
            detailsText.setFocusable(detailsText.canScrollForward() || detailsText.canScrollBack());
        }
        else // Is unowned label
        {
            item=new ImageLabel(null, Messages.noOwnerMessage);
            item.setWidth(detailsText.getWidth());
            item.updatePreferredHeight();
            item.setAlignment(Graphics.TOP | Graphics.LEFT);

            detailsText.appendItem(item);
            detailsText.setFocusable(false);
        }

        statusText.clear();
        Cell location;

        // A null location means the actor is not placed in any cell, so the pocket text and no
        // icon are used instead.
        if((location=actor.getLocation())!=null) item=new ImageLabel(location.getKind(), Messages.formatPlaceholder(Messages.inCellMessage, location.getName()));
        else item=new ImageLabel(null, Messages.inPocketMessage); // Is Pocket label

        item.setWidth(statusText.getWidth());
        item.updatePreferredHeight();
        item.setAlignment(Graphics.TOP | Graphics.LEFT);

        statusText.appendItem(item);

        // This may add nothing yet, because appendLocation returns early while the text is not
        // cached; onMessage then appends it when the matching event arrives.
        appendLocation();

        // Focus goes to the owner list only if it ended up focusable; otherwise it goes to the
        // status list.
        if(detailsText.isFocusable()) focusOn(detailsText);
        else focusOn(statusText);
    }

    private void appendLocation()
    {
        // A creation time of 0 means no location label is shown; any other value is the key used
        // to look up the cached image and its text.
        if(actor.getCreationTime() != 0) // Location label
        {
            // In order to have the location loaded into the cache, we check:
            if(!ImageCache.hasImage(actor.getCreationTime())) return; // will try again when a notification is about to come

            String text=ImageCache.getText(actor.getCreationTime());

            ImageLabel item=new ImageLabel(null, text);
            item.setWidth(statusText.getWidth());
            item.updatePreferredHeight();
            item.setAlignment(Graphics.TOP | Graphics.LEFT);

            statusText.appendItem(item);
        }
    }

    public final void onButtonPressed(MenuItem button)
    {
        if(button.equals(locateCommand))
        {
            // State 0 is requested with the actor as its argument, the path taken by the "Locate
            // on map" item.
            BaseScreen.changeStateWith((byte) 0, actor);
        }
        else super.onButtonPressed(button);
    }

    public final void onMessage(UpdateEvent event)
    {
        // Only events of type 51 whose long value equals this actor's creation time are handled;
        // appendLocation checks the cache again before adding anything.
        if(event.isType(51) && event.getLong()==actor.getCreationTime())
        {
            appendLocation();
        }
    }

    public final void dispose()
    {
        // Unregisters before super.dispose so that no update event reaches a panel that has
        // already been torn down.
        World.getInstance().removeListener(this);
        super.dispose();
    }

    // Overwriting the basic paint method (derived from SlidingPanel):
    public final void paint(Graphics graphics)
    {
        super.paint(graphics);

        if(isAtRest()) // When animation has ended we can paint the respective object in its center:
        {
            // The name's bottom edge sits 2 pixels above the middle band, in the gap the details
            // list leaves free for it.
            UiConstants.fontMedium.withColor(UiConstants.colorBackground).drawStringAt(graphics, actor.getName(), getWidth()/2,
                                                                                     (getHeight()-64)/2-2, Graphics.BOTTOM | Graphics.HCENTER);

            graphics.drawImage(ImageCache.getImageByKey(actor.getKind()), getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
            // For a destroyed actor, a second image is drawn over the actor's picture at the same
            // centre point.
            if(actor.isDestroyed()) graphics.drawImage(ImageCache.loadImage("/eyeBig.png"), getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
