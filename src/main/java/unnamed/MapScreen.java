/*
 * Shows a map picture sent by the server and lets the user move a selection among its cells and,
 * inside a cell, among the items that cell holds. Map data comes in through onMessage: a type-15
 * update puts World's map into the static currentMap, decodes its image, picks a selection and
 * rebuilds the menu with refreshButtons. Every new map is asked for through requestMap, which
 * starts the loading animation that the next type-15 event stops. The zoom slider, the key and
 * pointer handlers and onButtonPressed change cellIndex, itemIndex and browsingItems through
 * selectIndex. paint reads the same state and draws from it.
 */
package unnamed;

import com.talrovel.client.gui.BaseScreen;
import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.MenuItem;
import com.talrovel.client.gui.Widget;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends BaseScreen implements PocketListener, ItemStateListener
{
    /**
     * Static, so every instance shares one map and a new MapScreen sees the last map received. It
     * stays null until the first type-15 event, and every path that reads it checks for null
     * first, except the button and item paths that can only run once a map exists.
     */
    private static MapLayer currentMap = null;
    private MenuItem infoButton;
    private MenuItem lockButton;
    private MenuItem upgradeButton;
    private MenuItem editButton;
    private MenuItem configButton;
    private MenuItem assignButton;
    private MenuItem viewButton;
    private MenuItem openButton;
    private MenuItem levelDownButton;
    private MenuItem levelUpButton;
    private MenuItem travelButton;
    private MenuItem selectButton;

    /**
     * Position of the selected node in currentMap. It is kept even while browsingItems is true, so
     * leaving the item list returns to the same cell.
     */
    private int cellIndex = 0;
    /**
     * Position of the selected child within the cell at cellIndex. It only has meaning while
     * browsingItems is true, and paint resets it to 0 if the cell has shrunk below it.
     */
    private int itemIndex = 0;
    private boolean browsingItems = false;
    /**
     * While true, a type-48 event asks for a new map around the current cell once that cell drops
     * off the map. A manual recentre or showScreenWith sets it to false so the view is not pulled
     * back, and showScreen without a target sets it to true again.
     */
    private boolean followCurrent = true;
    private ZoomSlider levelBar;
    /**
     * Entity to find on the next map that arrives. onMessage clears it whether the entity is found
     * or the not-found dialog is shown.
     */
    private Entity pendingTarget;    
    private javax.microedition.lcdui.Image mapImage;
    /**
     * One buffer reused by every paint call, emptied with setLength(0) before each label is built.
     */
    private StringBuffer labelText = new StringBuffer(50);

    public MapScreen()
    {
        super(false, (byte) 0);

        showTitle(null, Messages.mapLabel);

        // The slider gets one step per entry in MapLayer.zoomLevels, so a slider level is always a
        // valid index into that array.
        levelBar = new ZoomSlider(MapLayer.zoomLevels.length);

        levelBar.updateSize();
        levelBar.setPosition(getWidth() - 2, ComponentCanvas.getTitleHeight());
        levelBar.setAnchor(Graphics.RIGHT | Graphics.TOP);
        levelBar.setListener(this);
        addComponent(levelBar);               
        
        // The buttons are built once here and then only added or removed by refreshButtons, so
        // onButtonPressed can tell them apart by identity.
        openButton = new MenuItem(null, Messages.infoLabel, this, 10);
        infoButton = new MenuItem(null, Messages.shoutLabel, this, 3);
        selectButton = new MenuItem(null, Messages.centerLabel, this, 1);
        travelButton = new MenuItem(null, Messages.viewCellLabel, this, 0);
        upgradeButton = new MenuItem(null, Messages.chatOnlineLabel, this, 4);
        editButton = new MenuItem(null, Messages.removeLabel, this, 3);
        configButton = new MenuItem(null, Messages.addFriendLabel, this, 2);
        assignButton = new MenuItem(null, Messages.giveTradeLabel, this, 1);
        viewButton = new MenuItem(null, Messages.talkLabel, this, 2);
        lockButton = new MenuItem(null, Messages.voteLabel, this, 1);

        levelUpButton = new MenuItem(null, Messages.zoomInLabel, this, -1);
        levelDownButton = new MenuItem(null, Messages.zoomOutLabel, this, -2);               
        
        showTutor(new WelcomeTip(this));

        focusOn(levelBar);

        // Registering as the last step means onMessage can only run once the slider and every
        // button exist.
        World.getInstance().addListener(this); 
    }

    public void relayoutScreen()
    {
        super.relayoutScreen();
        
        // The slider keeps its level and listener; only its place follows the new size.
        levelBar.updateSize();
        levelBar.setPosition(getWidth() - 2, ComponentCanvas.getTitleHeight());
        levelBar.setAnchor(Graphics.RIGHT | Graphics.TOP);

        byte levelIndex = (byte) levelBar.getLevel();
        if (currentMap != null)
        {
            // Redraws the same area at the slider's zoom level for the new screen size. The map's
            // getTimestamp value goes where requestMap expects a cell key, so it serves as the key
            // of the cell the map is centred on.
            requestMap(MapLayer.zoomLevels[levelIndex], currentMap.getTimestamp());
        }

        // The old tip is hidden before a new one is made, so the tip is rebuilt for the new layout
        // and only one is shown.
        hideTutor(tutor);
        showTutor(new WelcomeTip(this));

        repaint();
    }

    public void handleKey(int keyCode, int gameAction)
    {
        if (currentMap != null)
        {
            MapNode cell = (MapNode) currentMap.getNode(cellIndex);
            
            // Key code 8 toggles between cell and item browsing. In item mode it rebuilds the menu
            // and then falls through to the base handler. In cell mode it enters the item list of
            // a non-empty cell at item 0 and always returns, even when the cell is empty.
            if (keyCode == 8)
            {
                if (browsingItems)
                {
                    refreshButtons();
                }
                else
                {
                    if (!cell.isEmpty())
                    {
                        browsingItems = true;                
                        selectIndex(0);
                    }
                    
                    return;
                }
            }
            else if (keyCode == 2 || keyCode == 6)
            {
                if (browsingItems)
                {
                    if (itemIndex > 0)
                    {
                        selectIndex(itemIndex - 1);
                    }
                    else
                    {
                        // leaving the item list returns to the cell
                        browsingItems = false;
                        selectIndex(cellIndex);
                    }
                }
                else
                {
                    selectIndex(cellIndex > 0 ? cellIndex - 1 : currentMap.size() - 1);
                }
                return;
            }
            else if (keyCode == 5 || keyCode == 1)
            {
                if (browsingItems)
                {
                    if (itemIndex < cell.size() - 1)
                    {
                        selectIndex(itemIndex + 1);
                    }
                    else
                    {
                        browsingItems = false;
                        selectIndex(cellIndex);
                    }
                }
                else
                {
                    selectIndex(cellIndex < currentMap.size() - 1 ? cellIndex + 1 : 0);
                }
                return;
            }
        }
        
        // Reached when there is no map, for any other key code, and by the item-mode select key
        // after refreshButtons.
        super.handleKey(keyCode, gameAction);
    }

    public void pointerPressed(int x, int y)
    {
        if (currentMap != null)
        {
            if (!browsingItems)
            {
                // A tap in cell mode selects the node nearest to the touch point, then acts as key
                // 8 so the tap also opens that cell's items when it has any.
                selectIndex(currentMap.nearestNodeIndex(x, y));
                handleKey(8, 0);
            }
            else
            {
                MapNode mapCell;
                
                if ((mapCell = (MapNode) currentMap.getNode(cellIndex)) != null)
                {
                    // While browsing items, a tap left of the cell's x steps back and a tap right
                    // of it steps forward. A tap exactly on that column does nothing.
                    if (x < mapCell.getX())
                    {
                        handleKey(2, 0);
                    }
                    else if (x > mapCell.getX())
                    {
                        handleKey(5, 0);
                    }
                }                
            }
        }
    }

    public void pointerDragged(int x, int y)
    {
    }

    /**
     * Stores the index in whichever field the current mode uses and does no range check, so
     * callers must pass an index valid for that mode. In item mode the chosen child's key is also
     * passed to Entity.timeSource.selectKey.
     */
    private void selectIndex(int currentIndex)
    {
        if (browsingItems)
        {
            itemIndex = currentIndex;

            PersistentRecord element = null;

            if (currentMap != null && (element = currentMap.getNode(cellIndex)) != null)
            {
                element = ((MapNode) element).getChild(itemIndex);
            }

            if (element != null)
            {
                Entity.timeSource.selectKey(element.getKey());
            }
        }
        else
        {
            cellIndex = currentIndex;
        }

        repaint();
    }

    public void itemStateChanged(Widget component)
    {
        // Turns the slider level into a zoom value through MapLayer.zoomLevels and asks for a map
        // only when that value differs from the map's zoom. So when onMessage moves the slider to
        // match an arriving map, no new request follows.
        if (component == levelBar)
        {
            byte levelIndex = (byte) levelBar.getLevel();
            
            if (currentMap != null && MapLayer.zoomLevels[levelIndex] != currentMap.getZoomLevel())
            {
                requestMap(MapLayer.zoomLevels[levelIndex], currentMap.getTimestamp());
            }
        }
    }   

    protected void onStop()
    {
        // Rebuilds the menu before the base class stops, unless the inherited toggled flag is set.
        if (!toggled)
        {
            refreshButtons();
        }
        
        super.onStop();
    }
    
    private void refreshButtons()
    {
        // The menu is emptied first, so each call adds a complete button set for the current zoom
        // level, mode and item.
        clearTasks();

        if (currentMap != null)
        {
            // zoom buttons depend on the current zoom level
            switch (currentMap.getZoomLevel())
            {
                // Only the zoom values 2, 7, 12 and 16 get zoom buttons, and any other value gets
                // none. Value 2 can only zoom in, 16 can only zoom out, and the two in between can
                // do both.
                case 2:
                {
                     addItem(levelUpButton);
                     break;
                }
                
                case 7:
                {
                     addItem(levelUpButton);
                     addItem(levelDownButton);
                     break;
                }
                
                case 12:
                {
                     addItem(levelUpButton);
                     addItem(levelDownButton);
                     break;
                }

                case 16:
                {
                     PersistentRecord mapCell;

                     // The travel button appears only at zoom value 16 and only when the selected
                     // node is a MapNode.
                     if (((mapCell = currentMap.getNode(cellIndex)) != null) && (mapCell instanceof MapNode))
                     {
                         addItem(travelButton);
                     }

                     addItem(levelDownButton);
                     break;
                }             
            }
        }  
        
        if (currentMap != null)
        {
            if (!browsingItems)
            {
                // Cell mode always offers the same three buttons. The item-mode set below depends
                // on the selected child's type, and a null child or a type not listed adds no item
                // buttons.
                addItem(openButton);            
                addItem(infoButton);            
                addItem(selectButton);
            }
            else
            {
                PersistentRecord element;

                if ((element = ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex)) != null)
                {
                    switch (((MapNodeElement) element).getType())
                    {
                        case 0: // player
                        {
                            // The first pair of buttons appears only for a player who is a contact
                            // of the local player, and configButton appears otherwise.
                            // assignButton is added in either case when the player allows it
                            // through canKick.
                            if (World.getInstance().getLocalPlayer().isContactOf((Player) element.resolveValue()))
                            {
                                addItem(upgradeButton);
                                addItem(editButton);
                            }
                            else
                            {
                                addItem(configButton);
                            }

                            if (((Player) element.resolveValue()).canKick())
                            {
                                addItem(assignButton);
                            }
                                                        
                            break;
                        }

                        case 2:
                        case 3:
                        {
                            addItem(openButton);
                    
                            // Types 2 and 3 resolve to an Actor. assignButton is offered only for
                            // one the current player does not own whose owner is enabled, and this
                            // matches the Actor branch in onButtonPressed.
                            if (!((Actor) element.resolveValue()).isOwnedByCurrentPlayer() && ((Actor) element.resolveValue()).hasEnabledOwner())
                            {
                                addItem(assignButton);
                            }
                            
                            addItem(viewButton);
                            break;
                        }
                        
                        case 4:
                        {
                            addItem(openButton);
                            break;
                        }
                            
                        case 5: // tag
                        {
                            addItem(openButton);
                            SavedItem tag = ((SavedItem) element.resolveValue());

                            // lockButton appears only for a tag that the local player does not
                            // own.
                            if (!tag.isOwnedBy(World.getInstance().getLocalPlayer()))
                            {
                                addItem(lockButton);
                            }
                            
                            break;
                        }
                    }
                }
            }
        }
    }

    public void onButtonPressed(MenuItem button)
    {
        if (button == openButton)
        {
            // In cell mode the open button shows the node's Cell, and in item mode it opens types
            // 2 to 5 through ComponentCanvas.owner. Any other type does nothing here.
            MapNode node = (MapNode) currentMap.getNode(cellIndex);
            
            if (!browsingItems)
            {
                new NodeInfoScreen(this, (Cell) node.resolveValue()).show();
            }
            else
            {
                PersistentRecord element;
                
                switch (((MapNodeElement) (element = node.getChild(itemIndex))).getType())
                {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    {
                        ComponentCanvas.owner.openFor(element.resolveValue(), this);
                        break;
                    }
                }
            }
        }
        else if (button == infoButton)
        {
            new ComposeScreen(this, 70, currentMap.getNode(cellIndex).resolveValue()).show();
        }
        else if (button == selectButton)
        {
            // Asks for a map centred on the selected cell only when that cell is not already the
            // centre key. followCurrent is then cleared so a type-48 event does not move the view
            // back to the current cell.
            if (currentMap != null && currentMap.getNode(cellIndex).getKey() != currentMap.getTimestamp())
            {
                requestMap(currentMap.getZoomLevel(), currentMap.getNode(cellIndex).getKey());
                followCurrent = false;
            }
        }
        else if (button == upgradeButton)
        {
            Player contact = (Player) ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex).resolveValue();
            new ConversationScreen(this, contact).show();
        }
        else if (button == editButton)
        {
            Player contact = (Player) ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex).resolveValue();
            new InputDialog(this, contact).show();
        }
        else if (button == configButton)
        {
            Player contact = (Player) ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex).resolveValue();
            new ChatDialog(this, contact).show();
        }
        else if (button == assignButton)
        {
            Entity owner;

            // A Player gets the browser for themselves, and for an Actor the browser opens for its
            // first owner.
            if ((owner = ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex).resolveValue()) instanceof Player)
            {
                new ItemBrowserScreen(this, (Player) owner).show();
            }
            else if (owner instanceof Actor)
            {
                // For an actor, the trade screen opens for its first owner, taken as a Player.
                Player controller = (Player) ((Actor) owner).getOwnerElements().nextElement();
                new ItemBrowserScreen(this, controller).show();
            }
        }
        else if (button == viewButton)
        {
            new ComposeScreen(this, 70, ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex).resolveValue()).show();
        }
        else if (button == lockButton)
        {
            new OptionsScreen(this, (SavedItem) ((MapNode) currentMap.getNode(cellIndex)).getChild(itemIndex).resolveValue()).show();
        }
        
        // A separate if chain from the one above, so that one press is checked against both groups
        // of buttons. Only the zoom and travel buttons match here.
        if (button == levelDownButton)
        {
            int levelIndex = 0;

            // Finds the slider index one step below the current zoom value. For example, at zoom
            // 12 the slider goes to index 1. Any value other than 7, 12 or 16 returns without
            // change. This code asks for no map itself and only moves the slider.
            switch (currentMap.getZoomLevel())
            {
                case 7:
                {
                    levelIndex = 0;
                    break;
                }
                
                case 12:
                {
                     levelIndex = 1;
                    break;
                }
                
                case 16:
                {
                    levelIndex = 2;
                    break;
                }
                
                default:
                {
                    return;
                }
            }

            levelBar.setLevel(levelIndex);
        }
        else if (button == levelUpButton)
        {
            int levelIndex = 0;

            // The mirror of zoom-out: at zoom 7 the slider goes to index 2, and any value other
            // than 2, 7 or 12 returns with the slider unchanged.
            switch (currentMap.getZoomLevel())
            {
                case 2:
                {
                     levelIndex = 1;
                    break;
                }
                
                case 7:
                {
                    levelIndex = 2;
                    break;
                }
                
                case 12:
                {
                     levelIndex = 3;
                     break;
                }
                
                default:
                {
                     return;
                }
            }

            levelBar.setLevel(levelIndex);
        }
        else if (button == travelButton)
        {
            PersistentRecord mapCell = currentMap.getNode(cellIndex);
            Cell cell = World.getInstance().getCurrentCell();

            if (mapCell != null && (mapCell instanceof MapNode) && cell != null)
            {
                // Travel is allowed only when the selected node's key matches the id of the cell
                // the player is in. Otherwise a dialog explains that the player must be there.
                if (mapCell.getKey() == cell.getId())
                {
                    BaseScreen.changeState((byte) 1);
                }
                else
                {
                    new InfoDialog(this, Messages.infoTitle, Messages.mustBePhysicallyPresentMessage, false).show();
                }
            }
        }
    }

    public void onMessage(UpdateEvent evt)
    {
        if (evt.isType(15))
        {                                    
            // Type 15 signals that a requested map has arrived, so the animation started by
            // requestMap is stopped here.
            currentMap = World.getInstance().getMap();

            stopAnimation();            
                        
            // Moves the slider to the index whose zoom value matches the new map. If no entry
            // matches, the slider stays where it was.
            for (int i = 0; i < MapLayer.zoomLevels.length; i++)
            {
                if (MapLayer.zoomLevels[i] == currentMap.getZoomLevel())
                {
                    levelBar.setLevel(i);
                    break;
                }
            }

            byte[] mapData = currentMap.getData();
            // An empty data array leaves mapImage null, and paint then shows only the background
            // colour.
            mapImage = mapData.length > 0 ? javax.microedition.lcdui.Image.createImage(mapData, 0, mapData.length) : null;

            int foundIndex = -1;            
            Cell cell = null;
            String targetLabel = null;
            
            // Works out which cell the pending target should be in: a Player's getTarget or an
            // Actor's getLocation. The name is kept for the not-found dialog.
            if (pendingTarget instanceof Player)
            {
                cell = ((Player) pendingTarget).getTarget();
                targetLabel = ((Player) pendingTarget).getName();
            }
            else if (pendingTarget instanceof Actor)
            {
                cell = ((Actor) pendingTarget).getLocation();
                targetLabel = ((Actor) pendingTarget).getName();
            }
            
            // foundIndex is reused: first the cell's index, then the target's index inside that
            // cell. The cell index is kept in foundCellIndex because the second lookup overwrites
            // foundIndex.
            if (cell != null && (foundIndex = currentMap.indexOfNode(cell)) >= 0)
            {
                // On success foundIndex now holds the target's child index, and the selectIndex
                // call below, made with browsingItems true, turns it into itemIndex. For example,
                // a target at child 1 of node 3 gives cellIndex 3 and itemIndex 1.
                MapNode mapCell = ((MapNode) currentMap.getNode(foundIndex));
                int foundCellIndex = foundIndex;
                
                if ((foundIndex = mapCell.indexOfNode(pendingTarget)) >= 0)
                {                    
                    pendingTarget = null;
                    cellIndex = foundCellIndex;
                    browsingItems = true;
                }
            }

            // Reached when there is no target, when its cell is not on the map, or when the cell
            // does not hold it. Only a real target causes a dialog, and every case falls back to
            // cell mode at the node nearest the screen centre.
            if (foundIndex < 0)
            {
                if (pendingTarget != null)
                {
                    new InfoDialog(this, Messages.errorTitle, Messages.formatPlaceholder(Messages.notFoundOnMapMessage, targetLabel), false).show();
                    pendingTarget = null;
                }
                
                browsingItems = false;
                itemIndex = 0;
                foundIndex = currentMap.nearestNodeIndex(getWidth() / 2, getHeight() / 2);
            }

            // A negative index from nearestNodeIndex is replaced by 0, and then the menu is
            // rebuilt for whatever ended up selected.
            selectIndex(foundIndex >= 0 ? foundIndex : 0);                            
            refreshButtons();
        }
        else if (evt.isType(53))
        {
            if (evt.getEntity(0) instanceof PersistentRecord)
            {
                repaint();
            }
        }
        else if (evt.isType(48))
        {
            // A type-48 event asks for a map around the current cell only while following it, only
            // when the screen is visible, and only when there is no map or the cell is not on it.
            // It uses the map's zoom, or 16 when there is no map.
            if (followCurrent && isVisible()
                && (currentMap == null || currentMap.indexOfNode(World.getInstance().getCurrentCell()) < 0))
            {
                requestMap(currentMap != null ? currentMap.getZoomLevel() : (byte) 16, World.getInstance().getCurrentCell().getId());
            }

            repaint();
        }
        else if (evt.isType(50))
        {
            repaint();
        }        
    }

    private void requestMap(byte zoomLevel, long cellKey)
    {
        startAnimation();
        // Sends the screen size as shorts and the top and bottom insets as bytes. The bottom inset
        // adds one fontSpecial line to the bottom bar for the label strip that paint draws there.
        // The animation runs until the type-15 reply arrives.
        World.getInstance().sendGetMap(zoomLevel, (short) getWidth(), (short) getHeight(), (byte) ComponentCanvas.getTitleHeight(),
                                       (byte) (ComponentCanvas.getBottomHeight() + UiConstants.fontSpecial.getHeight()), cellKey);
    }    
    
    public int getContentHeight()
    {
        // Leaves out the one-line label strip that paint draws above the bottom bar.
        return super.getContentHeight() - UiConstants.fontSpecial.getHeight();
    }

    public void showScreen()
    {
        Entity target = null;
        
        // With a pending Player or Actor, a map is requested around that entity's getTarget.
        // onMessage then searches this map for the entity itself.
        if (pendingTarget instanceof Player)
        {
            target = ((Player) pendingTarget).getTarget();
        }
        else if (pendingTarget instanceof Actor)
        {
            target = ((Actor) pendingTarget).getTarget();
        }
        else
        {
            // With no target the screen follows the current cell again, and asks for a map only
            // when none exists or the cell is off the current one.
            followCurrent = true;
            Cell cell;
            
            if ((cell = World.getInstance().getCurrentCell()) != null)
            {
                if (currentMap == null || currentMap.indexOfNode(cell) < 0)
                {
                    target = cell;
                }
            }
        }
        
        if (target != null)
        {
            // Keeps the zoom of the map already shown, or uses 16 when none has been received.
            requestMap(currentMap != null ? currentMap.getZoomLevel() : (byte) 16, target.getId());
        }
        
        super.showScreen();
    }
    
    public void showScreenWith(Object parameter)
    {
        // The parameter must be an Entity, or the cast throws. Following is turned off so a
        // type-48 event does not replace the map asked for around the target.
        pendingTarget = (Entity) parameter;
        followCurrent = false;
        showScreen();
    }
    
    public void paint(Graphics g2)
    {
        final Graphics g;
        
        g = g2;
 
        g.setColor(UiConstants.colorMapBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        if (mapImage != null)
        {
            // The map image is drawn at the screen origin, and node x and y values are used as
            // screen pixels over it.
            g.drawImage(mapImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            int x = getWidth();
            int y = getHeight();
        }
                
        if (currentMap != null)
        {
            int state = 0;
            
            MapNode cell = (MapNode) currentMap.first();
            MapNode currentNode = null;
            Cell currentCell;
            // Uses 0 as the current cell id when World has none, so no node is treated as the
            // current one.
            long currentId = (currentCell = World.getInstance().getCurrentCell()) != null ? currentCell.getId() : 0; 
            
            // draws every cell, then the selected cell once more on top
            while (cell != null)
            {
                // Nodes other than the player's current cell get an active icon when they hold
                // items and an inactive one when empty. The current cell is only remembered here,
                // for the marker drawn after the loop.
                if (cell.getKey() != currentId)
                {
                    if (!cell.isEmpty())
                    {
                        g.drawImage(ImageCache.loadImage("/mapCellActive.png"), (int) cell.getX(), (int) cell.getY(), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    else
                    {
                        g.drawImage(ImageCache.loadImage("/mapCellInactive.png"), (int) cell.getX(), (int) cell.getY(), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                else
                {
                    currentNode = cell;
                }

                // When the iteration ends for the first time, state moves from 0 to 1 and the
                // selected node is visited once more, so its icon is drawn on top of its
                // neighbours. For example, with 5 nodes and cellIndex 2 the order is 0, 1, 2, 3,
                // 4, 2. If getNode returns null, the loop ends at once.
                if (currentMap.hasNext())
                {
                    cell = (MapNode) currentMap.next();
                }
                else
                {
                    if (state == 0)
                    {
                        cell = (MapNode) currentMap.getNode(cellIndex);
                        state = 1;
                    }
                    else
                    {
                        cell = null;
                    }
                }
            }

            if (currentNode != null)
            {
                g.setColor(UiConstants.colorYouAreHere);
                // The marker is a 10-pixel disc centred on the node, with a 50-pixel line going up
                // from it and the label set one fontSpecial line above the end of that line.
                g.fillArc((int) currentNode.getX() - 5, (int) currentNode.getY() - 5, 10, 10, 0, 360);
                g.drawLine((int) currentNode.getX(), (int) currentNode.getY(), (int) currentNode.getX(), (int) currentNode.getY() - 50);
                UiConstants.fontSmall.withColor(UiConstants.colorYouAreHere).drawStringAt(g, Messages.youAreHereLabel, (int) currentNode.getX(), (int) currentNode.getY() - 50 - UiConstants.fontSpecial.getHeight(), Graphics.HCENTER);
            }

            MapNode mapCell;
            
            if ((mapCell = (MapNode) currentMap.getNode(cellIndex)) != null)
            {
                g.setColor(UiConstants.colorHighlight);
                // Two nested squares, 19 and 17 pixels wide, make a two-pixel frame around the
                // selected node.
                g.drawRect((int) mapCell.getX() - 10, (int) mapCell.getY() - 10, 19, 19);
                g.drawRect((int) mapCell.getX() - 9, (int) mapCell.getY() - 9, 17, 17);
                
                labelText.setLength(0);
                
                if (browsingItems)
                {
                    if (!mapCell.isEmpty())
                    {
                        // The selected cell may have fewer children since the last paint, so an
                        // index past the end is reset to the first item.
                        if (itemIndex >= mapCell.size())
                        {
                            itemIndex = 0;
                        }
                        
                        MapNodeElement element = (MapNodeElement) mapCell.getChild(itemIndex);
                        Image img = null;
                
                        // Each listed type draws its child image centred on the cell, and types 0,
                        // 2 and 3 also add the item's name to the label. Type 4 and any type not
                        // listed leave img null and the label empty, so no arrows are drawn.
                        switch (element.getType())
                        {
                            case 0:
                            {
                                labelText.append(element.getName());
                                labelText.append(" (").append(Messages.playerLabel);
                                labelText.append(')');
                                img = ImageCache.getImageByKey(element.getKind());
                                g.drawImage(img, (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                break;
                            }
                
                            case 2:
                            {
                                labelText.append(element.getName());
                                labelText.append(" (").append(Messages.gbangooWord);
                                labelText.append(')');
                                img = ImageCache.getImageByKey(element.getKind());
                                g.drawImage(img, (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                g.drawImage(ImageCache.loadImage("/eyeBig.png"), (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                break;
                            }

                            case 3:
                            {
                                labelText.append(element.getName());
                                labelText.append(" (").append(Messages.constructionLabel);
                                labelText.append(')');
                                img = ImageCache.getImageByKey(element.getKind());
                                g.drawImage(img, (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                break;
                            }

                            case 5:
                            {
                                labelText.append(Messages.imageLabel);
                                img = ImageCache.getImageByKey(element.getKind());
                                g.drawImage(img, (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                break;
                            }

                            case 6:
                            {
                                labelText.append(Messages.pointOfInterestLabel);
                                img = ImageCache.getImageByKey(element.getKind());
                                g.drawImage(img, (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                break;
                            }                    

                            case 7:
                            {
                                labelText.append(Messages.gubeLabel);
                                img = ImageCache.getImageByKey(element.getKind());
                                g.drawImage(img, (int) mapCell.getX(), (int) mapCell.getY(), Graphics.VCENTER | Graphics.HCENTER);
                                break;
                            }                    
                        }
                
                        if (img != null)
                        {
                            g.setColor(UiConstants.colorArrow);
                            // Arrows point to the neighbouring items that exist. They sit 10
                            // pixels beyond the image's left or right edge, at the cell's y.
                            if (itemIndex > 0)
                            {
                                int x = (int) mapCell.getX() - img.getWidth() / 2;
                                int y = (int) mapCell.getY();                            
                                g.fillTriangle(x - 10, y, x, y - 10, x, y + 10);
                            }
                            if (itemIndex < mapCell.size() - 1)
                            {
                                int x = (int) mapCell.getX() + img.getWidth() / 2;
                                int y = (int) mapCell.getY();                            
                                g.fillTriangle(x + 10, y, x, y - 10, x, y + 10);
                            }
                        }

                        // one dot per item, the selected one highlighted
                        if (mapCell.size() > 1)
                        {
                            // The dot strip sits one fontSpecial line above the label strip, so
                            // the two bars stack at the bottom of the screen.
                            int y = getHeight() - ComponentCanvas.getBottomHeight() - UiConstants.fontSpecial.getHeight() - UiConstants.fontSpecial.getHeight();
                            Painter.fillRectColor(g, 0, y, getWidth(), UiConstants.fontSpecial.getHeight(), UiConstants.colorHighlight);

                            // The box is 10 pixels per item plus 5, centred on the screen. For
                            // example, 3 items on a 240-pixel screen give ix 35 and x 102, with
                            // 5-pixel dots at 107, 117 and 127.
                            int ix = mapCell.size() * 10 + 5;
                            int x = (getWidth() - ix) / 2;                            
                            
                            g.setColor(0xFFFFFF);
                            g.fillTriangle(x - 10, y + 10, x, y, x, y + 10);

                            g.setColor(UiConstants.colorBackground);
                            g.fillRect(x, y, ix, 10);

                            x += 5;
                            y += 2;  
                            
                            for (int i = 0; i < mapCell.size(); i++)
                            {
                                g.setColor(i != itemIndex ? 0xFFFFFF : UiConstants.colorFill);
                                g.fillRect(x, y, 5, 5);
                                x += 10;
                            }
                            
                            // The right end cap starts at the box's right edge, (width + ix) / 2,
                            // and y is moved back to the top of the box.
                            x = (getWidth() + ix) / 2;
                            y -= 2;
                            g.setColor(0xFFFFFF);
                            g.fillTriangle(x, y, x + 10, y + 10, x, y + 10);
                        }
                    }
                    else
                    {
                        // An empty cell cannot be browsed, so the screen falls back to cell mode.
                        // The label stays empty for this frame.
                        browsingItems = false;
                    }
                }
                else
                {
                    labelText.append(mapCell.getName());
                    labelText.append(" (").append(Messages.cellLabel);
                    labelText.append(')');
                }
            }

            // The label strip fills the fontSpecial line above the bottom bar, the same height
            // that getContentHeight subtracts and requestMap reserves.
            int y = getHeight() - ComponentCanvas.getBottomHeight() - UiConstants.fontSpecial.getHeight();
            Painter.fillRectColor(g, 0, y, getWidth(), UiConstants.fontSpecial.getHeight(), UiConstants.colorHighlight);
            UiConstants.fontSpecial.drawStringAt(g, labelText.toString(), getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
        }  
        
        // The base class paints last, so its components such as the zoom slider appear over the
        // map.
        super.paint(g);
    }
}
