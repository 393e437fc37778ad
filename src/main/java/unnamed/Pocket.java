/*
 * Holds a player's inventory of server records, limited to 100 used slots, together with lazily
 * built views: the actors, the saved items, and for each Puzzle an array of its saved items
 * indexed by level. After load, the item list holds only Long ids and the owner is a Long.
 * resolveReferences swaps the ids for entities on the first access, which is why nearly every
 * accessor calls it first. add and remove keep any views already built in step with the main list.
 * copyFrom copies another pocket's owner and ids by saving them to bytes and loading them back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Pocket
{
    /**
     * True while items holds Long ids rather than entities.
     */
    private boolean unresolved = true;
    private ObjectVector items = null;
    private ObjectVector actorItems = null;
    private ObjectVector savedItems = null;
    private Hashtable slotsByBag = null;
    private ObjectVector recentCells = null;
    private Object owner;
    /**
     * -1 means unsorted, so add appends; any other mode keeps items ordered through CursorLine.
     */
    private byte sortMode = -1;

    protected Pocket() {
	this.recentCells = new ObjectVector(5);
	this.items = new ObjectVector(100);
    }

    public Pocket(DataInputStream in) throws IOException {
	this.recentCells = new ObjectVector(5);
	this.items = new ObjectVector(100);
	load(in);
    }

    /**
     * The owner id from load is turned into its entity on first call and cached in the same field.
     */
    public final Player getOwner() {
	if (owner instanceof Long)
	    owner = Entity.timeSource.getEntityById(((Long)owner).longValue());
	return (Player)owner;
    }

    /**
     * Built on first call by filtering items, then kept current by add and remove rather than
     * rebuilt.
     */
    public final synchronized Enumeration enumerateActors() {
	resolveReferences();
	if (actorItems == null) {
	    actorItems = new ObjectVector((byte) 0);
	    for (int i = 0; i < items.size(); i++) {
		Object item;
		if ((item = items.elementAt(i)) instanceof Actor) {
		    actorItems.add(item);
		}
	    }
	}
	return actorItems.elements();
    }

    public final synchronized Enumeration enumerateSavedItems() {
	resolveReferences();
	if (savedItems == null) {
	    savedItems = new ObjectVector((byte) 0);
	    for (int i = 0; i < items.size(); i++) {
		Object item;
		if ((item = items.elementAt(i)) instanceof SavedItem) {
		    savedItems.add(item);
		}
	    }
	}
	return savedItems.elements();
    }

    /**
     * enumerateBags is called only to make sure the map exists; a bag not in this pocket gives
     * null.
     */
    public final synchronized SavedItem[] getSlots(Puzzle bag) {
	enumerateBags();
	return (SavedItem[])slotsByBag.get(bag);
    }

    public final synchronized Enumeration enumerateBags() {
	resolveReferences();
	if (slotsByBag == null) {
	    slotsByBag = new Hashtable();
	    for (int i = 0; i < items.size(); i++) {
		Object item;
		if ((item = items.elementAt(i)) instanceof Puzzle) {
		    // Each array has the puzzle's size, and a saved item's level is its index, so a level
		    // at or beyond the size would throw ArrayIndexOutOfBoundsException.
		    SavedItem[] slots = new SavedItem[((Puzzle)item).getSize()];
		    for (int j = 0; j < items.size(); j++) {
			Object scary_cast;
			if ((scary_cast = items.elementAt(j)) instanceof SavedItem) {
			    SavedItem hitem = (SavedItem)scary_cast;
			    if (hitem.getParent() == item) {
				slots[hitem.getLevel()] = hitem;
			    }
			}
		    }
		    slotsByBag.put(item, slots);
		}
	    }
	}
	return slotsByBag.keys();
    }

    /**
     * Sorts only when the mode changes; later additions keep the order through insertSorted.
     */
    public final synchronized void setSortMode(byte mode) {
	resolveReferences();
	if (mode != sortMode) {
	    CursorLine.sortIfNeeded(items, mode);
	    sortMode = mode;
	}
    }

    /**
     * Reads in the current order without applying any sort mode.
     */
    public final ServerRecord getItem(int i) {
	resolveReferences();
	return (ServerRecord)items.elementAt(i);
    }

    public final synchronized ServerRecord getItemSorted(int i, byte mode) {
	setSortMode(mode);
	return (ServerRecord)items.elementAt(i);
    }

    public final synchronized int indexOfItem(ServerRecord sr, byte mode) {
	setSortMode(mode);
	return items.indexOf(sr);
    }

    /**
     * A StoredResource counts its getFlags value as slots, a Cell or TimedEntry counts none, and
     * anything else counts one. Example: two actors plus a resource with flags 3 use 5 slots.
     */
    private synchronized int countSlotsUsed() {
	resolveReferences();
	int nslots = 0;
	for (int i = 0; i < items.size(); i++) {
	    Object item;
	    if ((item = items.elementAt(i)) instanceof StoredResource) {
		nslots += ((StoredResource)item).getFlags();
	    }
	    else if (!(item instanceof Cell) 
		     && !(item instanceof TimedEntry)) {
		nslots++;
	    }
	}
	return nslots;
    }

    /**
     * Actors, saved items, puzzles and resources need fewer than 100 slots used before the add;
     * any other kind is always accepted.
     */
    private synchronized boolean hasRoomFor(ServerRecord item) {
	if (item instanceof Actor) {
	    if (100 > countSlotsUsed()) {
		return true;
	    }
	    return false;
	}
	if (item instanceof SavedItem) {
	    if (100 > countSlotsUsed()) {
		return true;
	    }
	    return false;
	}
	if (item instanceof Puzzle) {
	    if (100 > countSlotsUsed()) {
		return true;
	    }
	    return false;
	}
	if (item instanceof StoredResource) {
	    if (100 > countSlotsUsed()) {
		return true;
	    }
	    return false;
	}
	return true;
    }

    public final synchronized void add(ServerRecord item) {
	resolveReferences();
	// An item already present is ignored without error.
	if (!items.contains(item)) {
	    if (hasRoomFor(item)) {
		if (item instanceof Actor) {
		    if (actorItems != null) {
			actorItems.add(item);
		    }
		}
		else if (!(item instanceof StoredResource)) {
		    if (item instanceof SavedItem) {
			if (savedItems != null) {
			    savedItems.add(item);
			}
			Puzzle bag;
			SavedItem[] slots;
			// The slot is filled only when the map is already built and already holds the item's
			// bag.
			if (slotsByBag != null 
			    && (bag = ((SavedItem)item).getParent()) != null 
			    && (slots = (SavedItem[])slotsByBag.get(bag)) != null) {
			    slots[((SavedItem)item).getLevel()] = (SavedItem)item;
			}
		    }
		    else if (item instanceof Puzzle) {
			// A new bag gets its slot array from saved items already in the pocket. With no map
			// yet, enumerateBags builds it later.
			if (slotsByBag != null) {
			    SavedItem[] slots;
			    {
				SavedItem[] array = new SavedItem[((Puzzle)item).getSize()];
				for (int i = 0; i < items.size(); i++) {
				    Object scary_cast;
				    if ((scary_cast = items.elementAt(i)) instanceof SavedItem) {
					SavedItem hitem = (SavedItem)scary_cast;
					if (hitem.getParent() == item) {
					    array[hitem.getLevel()] = hitem;
					}
				    }
				}
				slots = array;
			    }
			    slotsByBag.put(item, slots);
			}
		    }
		    else if (!(item instanceof TimedEntry)) {
			if (item instanceof Cell) {
			    // Only the five most recent cells are kept.
			    if (recentCells.size() == 5) {
				remove((Cell)recentCells.lastElement());
			    }
			    recentCells.insertAt(0, item);
			}
		    }
		}
		if (sortMode != -1)
		    CursorLine.insertSorted(item, items, sortMode);
		else
		    items.add(item);
	    }
	    else {
		// GameException must be unchecked, since add declares no throws.
		throw new GameException("Not enough space for the item in the pocket.");
	    }
	}
    }

    public final synchronized void remove(ServerRecord item) {
	resolveReferences();
	if (item instanceof Actor && actorItems != null) {
	    actorItems.remove(item);
	}
	else if (item instanceof SavedItem) {
	    if (savedItems != null) {
		savedItems.remove(item);
	    }
	    Puzzle bag;
	    SavedItem[] slots;
	    // getSlots builds the map if needed. Removing the last saved item of a bag calls remove on
	    // the bag, which drops its map entry and its place in items.
	    if ((bag = ((SavedItem)item).getParent()) != null) {
		if ((slots = getSlots(bag)) != null) {
		    slots[((SavedItem)item).getLevel()] = null;
		    int i;
		    for (i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
			    break;
			}
		    }
		    // Drop the bag once its last slot is empty.
		    if (i == slots.length) {
			remove(bag);
		    }
		}
	    }
	}
	else if (item instanceof Puzzle && slotsByBag != null) {
	    slotsByBag.remove(item);
	}
	else if (item instanceof Cell && recentCells != null) {
	    recentCells.remove(item);
	}
	// Every kind leaves the main list last, after its views are updated.
	items.remove(item);
    }

    public final synchronized boolean isEmpty() {
	if (size() == 0) {
	    return true;
	}
	return false;
    }

    public final synchronized int size() {
	return items.size();
    }

    // Replaces the loaded entity ids with the entities they refer to.
    private synchronized void resolveReferences() {
	// Cells are collected into recentCells in stored order, before any sort is applied.
	if (!unresolved) {
	    return;
	}
	for (int i = 0; i < items.size(); i++) {
	    Entity ent;
	    items.set(i, ent = Entity.timeSource.getEntityById(((Long)items.elementAt(i)).longValue()));
	    if (ent instanceof Cell) {
		recentCells.add(ent);
	    }
	}
	if (sortMode != -1)
	    CursorLine.sortIfNeeded(items, sortMode);
	if (actorItems != null && !actorItems.isEmpty()) {
	    for (int i = 0; i < actorItems.size(); i++) {
		actorItems.set(i, Entity.timeSource.getEntityById(((Long)actorItems.elementAt(i)).longValue()));
	    }
	}
	if (savedItems != null && !savedItems.isEmpty()) {
	    for (int i = 0; i < savedItems.size(); i++) {
		savedItems.set(i, Entity.timeSource.getEntityById(((Long)savedItems.elementAt(i)).longValue()));
	    }
	}
	if (slotsByBag != null && !slotsByBag.isEmpty()) {
	    long[] bids = new long[slotsByBag.size()];
	    Enumeration enter = slotsByBag.keys();
	    for (int i = 0; enter.hasMoreElements(); ) {
		bids[i++] = ((Long)enter.nextElement()).longValue();
	    }
	    slotsByBag.clear();
	    for (int i = 0; i < bids.length; i++) {
		Puzzle bag;
		SavedItem[] slots = new SavedItem[(bag = (Puzzle)Entity.timeSource.getEntityById(bids[i])).getSize()];
		for (int j = 0; j < savedItems.size(); j++) {
		    SavedItem hitem;
		    if ((hitem = (SavedItem)savedItems.elementAt(j)).getParent() == bag) {
			slots[hitem.getLevel()] = hitem;
		    }
		}
		slotsByBag.put(bag, slots);
	    }
	}
	unresolved = false;
    }

    /**
     * The layout is the owner id as a long, the count as a short, then one long id per item: 8 + 2
     * + 8n bytes, so 3 items take 34 bytes. While unresolved, the stored Long ids are written as
     * they are.
     */
    private synchronized void save(DataOutputStream out) throws IOException {
	out.writeLong(getOwner().getId());
	out.writeShort(items.size());
	if (unresolved) {
	    for (int i = 0; i < items.size(); i++) {
		out.writeLong(((Long)items.elementAt(i)).longValue());
	    }
	}
	else {
	    for (int i = 0; i < items.size(); i++) {
		out.writeLong(((ServerRecord)items.elementAt(i)).getId());
	    }
	}
	out.flush();
    }

    /**
     * Clears every view and adds the bytes read to UpdateEvent.size: 8 for the owner, 2 for the
     * count, and count << 3, which is 8 per id.
     */
    private synchronized void load(DataInputStream in) throws IOException {
	owner = new Long(in.readLong());
	UpdateEvent.size += 8;
	items.clear();
	recentCells.clear();
	actorItems = null;
	savedItems = null;
	slotsByBag = null;
	short count = in.readShort();
	UpdateEvent.size += 2;
	// count is a signed short, so a negative value reads no ids, though it is still added to the
	// size total.
	for (short i = count; i-- > 0;) {
	    items.add(new Long(in.readLong()));
	    continue;
	}
	UpdateEvent.size += count << 3;
	unresolved = true;
    }

    /**
     * Afterwards this pocket is unresolved and holds the other's owner and ids; the entities are
     * looked up on the next access. Any failure is rethrown unchanged.
     */
    public final void copyFrom(Pocket other) throws IOException {
	try {
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(stream);
	    other.save(out);
	    out.flush();
	    DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream.toByteArray()));
	    load(in);
	}
	catch (Throwable t) {
	    throw rethrow(t);
	}
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	// The cast to T is erased, so the original throwable propagates as it is. The method never
	// returns, and callers write throw only to satisfy the compiler.
	throw (T) thrown;
    }
}
