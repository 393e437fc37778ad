/*
 * Represents a cell that is read from and written to a data stream and keeps collections of placed
 * entities, allotments and news lines. Entities placed through addPlaceable and removePlaceable
 * are routed by runtime type to one collection and attached to or detached from their target. Each
 * collection holds either entity objects or Long ids, and the type of its first element decides
 * which form a new entry takes. Every change to the tinted entries recomputes the dominant colour.
 * loadAt and writeFields use the same field order, and the owner stays a Long id until getOwner
 * resolves it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A cell holding residents, lodgers, visitors, tinted entries and allotments.
 * The entries of these collections are either the entities themselves or
 * their ids as Long.
 */
public final class Cell 
extends Entity
implements ServerRecord {
	protected String name;
	
	protected int number;
	
	private short width;
	
	private short height;

	/**
	 * Holds a Long id after loading and is replaced by the Player on the first getOwner call;
	 * writeFields accepts either form.
	 */
	private Object owner;
	
	private long timestamp;
	
	protected ObjectVector fixtures;

	protected float ratio;

	protected int weight;
	
	/**
	 * Held as a double but read and written as a float, so a stream round trip keeps only float
	 * precision.
	 */
	private double offsetX;
	
	private double offsetY;
	
	/**
	 * Actors residing in the cell.
	 */
	protected ObjectVector residents;
	
	/**
	 * Stored resources placed in the cell.
	 */
	protected ObjectVector lodgers;
	
	/**
	 * Saved items placed in the cell.
	 */
	protected ObjectVector visitors;
	
	/**
	 * Timed entries whose colours decide the dominant colour of the cell.
	 */
	protected ObjectVector tinted;
	
	/**
	 * Colour used when no single colour dominates among the tinted entries.
	 */
	private static int defaultColor = -4024609;
	
	/**
	 * Currently most common colour among tinted entities.
	 */
	private int dominantColor = defaultColor;
	
	/**
	 * A plain Vector, unlike the other collections, so additions go through addElement.
	 */
	protected Vector allotments;

	/**
	 * The cell's news lines, newest last.
	 */
	protected ObjectVector news = new ObjectVector((byte) 0);
	
	private byte code;
	
	private byte quality;
	
	private String label;

	private byte state;
	
	private byte mode;
	
	private ObjectVector neighbours;
		
	/**
	 * Builds empty collections, then reads the superclass fields followed by the cell fields
	 * through readFields.
	 */
	public Cell(final DataInputStream in) throws IOException {
		fixtures = new ObjectVector((byte) 0);
		allotments = new Vector();
		residents = new ObjectVector((byte) 0);
		lodgers = new ObjectVector((byte) 0);
		visitors = new ObjectVector((byte) 0);
		tinted = new ObjectVector((byte) 0);
		label = "?";
		neighbours = new ObjectVector((byte) 0);
		readFields(in);
	}
	
	/**
	 * Reads only the cell's own fields and takes the id from the caller instead of the stream; a
	 * read failure still escapes, rethrown unchecked by loadAt.
	 */
	public Cell(final DataInputStream in, final long id_) {
		fixtures = new ObjectVector((byte) 0);
		allotments = new Vector();
		residents = new ObjectVector((byte) 0);
		lodgers = new ObjectVector((byte) 0);
		visitors = new ObjectVector((byte) 0);
		tinted = new ObjectVector((byte) 0);
		label = "?";
		neighbours = new ObjectVector((byte) 0);
		loadAt(in, id_);
	}
	
	/**
	 * Constructor for plain cell object with no data filled.
	 */
	protected Cell() {
		fixtures = new ObjectVector((byte) 0);
		allotments = new Vector();
		residents = new ObjectVector((byte) 0);
		lodgers = new ObjectVector((byte) 0);
		visitors = new ObjectVector((byte) 0);
		tinted = new ObjectVector((byte) 0);
		label = "?";
		neighbours = new ObjectVector((byte) 0);
	}
	
	public final Enumeration fixtureElements() {
		return fixtures.elements();
	}
	
	public final int fixtureCount() {
		return fixtures.size();
	}
	
	/**
	 * If the list already holds Long ids, the actor is stored as its id; an empty list takes the
	 * entity itself, so the first addition fixes the form of later ones. The actor is then
	 * attached to its target.
	 */
	public final void addResident(final Actor addition) {
		if (residents.size() > 0) {
			if (residents.firstElement() instanceof Long) {
				residents.add(new Long(addition.getId()));
			}
			else {
				residents.add(addition);
			}
		}
		else {
			residents.add(addition);
		}
		addition.getTarget().attach(addition);
	}
	
	public final Enumeration residentElements() {
		return residents.elements();
	}
	
	/**
	 * Same storage rule as addResident, applied to the lodgers.
	 */
	public final void addLodger(final StoredResource addition) {
		if (lodgers.size() > 0) {
			if (lodgers.firstElement() instanceof Long) {
				lodgers.add(new Long(addition.getId()));
			}
			else {
				lodgers.add(addition);
			}
		}
		else {
			lodgers.add(addition);
		}
		addition.getTarget().attach(addition);
	}

	/**
	 * Same storage rule as addResident, applied to the visitors.
	 */
	public final void addVisitor(final SavedItem addition) {
		if (visitors.size() > 0) {
			if (visitors.firstElement() instanceof Long) {
				visitors.add(new Long(addition.getId()));
			}
			else {
				visitors.add(addition);
			}
		}
		else {
			visitors.add(addition);
		}
		addition.getTarget().attach(addition);
	}
	
	/**
	 * Synchronized with removeTinted and tintedElements so the recount sees a stable list; each
	 * addition recomputes the dominant colour from all entries.
	 */
	public final synchronized void addTinted(final TimedEntry addition) {
		if (tinted.size() > 0) {
			if (tinted.firstElement() instanceof Long) {
				tinted.add(new Long(addition.getId()));
			}
			else {
				tinted.add(addition);
			}
		}
		else {
			tinted.add(addition);
		}
		addition.getTarget().attach(addition);
		iterateTinted();
		updateDominantColor();
	}
	
	/**
	 * An empty list skips the removal and the recount, but the entry is still detached from its
	 * target. Removal by id works because Long equality compares values.
	 */
	public final synchronized void removeTinted(final TimedEntry removal) {
		if (tinted.size() > 0) {
			if (tinted.firstElement() instanceof Long) {
				tinted.remove(new Long(removal.getId()));
			}
			else {
				tinted.remove(removal);
			}
			iterateTinted();
			updateDominantColor();
		}
		removal.getTarget().detach(removal);
	}
	
	private synchronized Enumeration tintedElements() {
		return tinted.elements();
	}
	
	// Walks over the tinted entries without using them.
	protected final void iterateTinted() {
		for (final Enumeration e = tintedElements(); e.hasMoreElements();) {
			e.nextElement();
		}
	}
	
	public final int getDominantColor() {
		return dominantColor;
	}
	
	/**
	 * Counts each colour in a Hashtable and keeps the colour whose count first passes the running
	 * maximum. Example: colours A, B, A give A at count 1, then B ties at 1 so the default, then A
	 * reaches 2 and wins. A tie at the end leaves the default colour.
	 */
	protected final void updateDominantColor() {
		final Hashtable colorVariations = new Hashtable(tinted.size());
		// This local shadows the field, which is assigned only once after the loop.
		int highestCount = 0, dominantColor = defaultColor;
		for (final Enumeration e = tintedElements(); e.hasMoreElements();) {
			final TimedEntry timedEntry = (TimedEntry) e.nextElement();
			final Integer color = new Integer(timedEntry.getColor());
			Integer currentCount = (Integer) colorVariations.get(color);
			if (currentCount == null) {
				currentCount = new Integer(1);
				colorVariations.put(color, currentCount);
			}
			else {
				currentCount = new Integer(currentCount.intValue() + 1);
				colorVariations.put(color, currentCount);
			}
			if (currentCount.intValue() > highestCount) {
				dominantColor = color.intValue();
				highestCount = currentCount.intValue();
			}
			else if (currentCount.intValue() == highestCount) {
				// A tie falls back to the default colour.
				dominantColor = defaultColor;
			}
		}
		this.dominantColor = dominantColor;
	}
	
	/**
	 * Dispatches by runtime type; the order of the checks decides the collection for an object
	 * matching more than one type, and any other type throws IllegalArgumentException.
	 */
	public final void addPlaceable(final ObjectRef addition) {
		if (addition instanceof Actor) {
			addResident((Actor) addition);
		}
		else if (addition instanceof StoredResource) {
			addLodger((StoredResource) addition);
		}
		else if (addition instanceof SavedItem) {
			addVisitor((SavedItem) addition);
		}
		else if (addition instanceof TimedEntry) {
			addTinted((TimedEntry) addition);
		}
		else {
			throw new IllegalArgumentException("Unknown PlaceableEntity");
		}
	}
	
	/**
	 * Mirrors addPlaceable; tinted entries go through removeTinted so the colour is recounted.
	 */
	public final void removePlaceable(final ObjectRef removal) {
		if (removal instanceof Actor) {
			final Actor actor = (Actor) removal;
			// An empty list skips the removal, but the entity is still detached below.
			final int index = residents.size();
			if (index > 0) {
				if (residents.firstElement() instanceof Long) {
					residents.remove(new Long(actor.getId()));
				}
				else {
					residents.remove(actor);
				}
			}
			actor.getTarget().detach(actor);
		}
		else if (removal instanceof StoredResource) {
			final StoredResource lodger = (StoredResource) removal;
			final int index = lodgers.size();
			if (index > 0) {
				if (lodgers.firstElement() instanceof Long) {
					lodgers.remove(new Long(lodger.getId()));
				}
				else {
					lodgers.remove(lodger);
				}
			}
			lodger.getTarget().detach(lodger);
		}
		else if (removal instanceof SavedItem) {
			final SavedItem item = (SavedItem) removal;
			final int index = visitors.size();
			if (index > 0) {
				if (visitors.firstElement() instanceof Long) {
					visitors.remove(new Long(item.getId()));
				}
				else {
					visitors.remove(item);
				}
			}
			item.getTarget().detach(item);
		}
		else if (removal instanceof TimedEntry) {
			removeTinted((TimedEntry) removal);
		}
		else {
			throw new IllegalArgumentException("Unknown PlaceableEntity");
		}
	}
	
	public final void addAllotment(final Allotment allotment) {
		if (allotments.size() > 0) {
			if (allotments.firstElement() instanceof Long) {
				allotments.addElement(new Long(allotment.getId()));
			}
			else {
				allotments.addElement(allotment);
			}
		}
		else {
			allotments.addElement(allotment);
		}
	}
	
	public final Enumeration getMessages() {
		return news.elements();
	}

	public final int getMessageCount() {
		return news.size();
	}

	public final Enumeration allotmentElements() {
		return allotments.elements();
	}
	
	/**
	 * Resolves a stored Long id through Entity.timeSource on each call without storing the result;
	 * an index out of range throws from Vector.elementAt.
	 */
	public final Allotment getAllotment(final int index) {
		final Object obj = allotments.elementAt(index);
		final Allotment out;
		if (obj instanceof Long) {
			out = (Allotment) Entity.timeSource.getEntityById((Long) obj);
		}
		else {
			out = (Allotment) obj;
		}
		return out;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getKind() {
		return number;
	}
	
	/**
	 * Swaps the loaded Long id for the entity returned by timeSource and keeps it, so later calls
	 * skip the lookup.
	 */
	public final Player getOwner() {
		if (owner instanceof Long) {
			owner = Entity.timeSource.getEntityById((Long) owner);
		}
		return (Player) owner;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final void rate(final byte rating, final String comment) {
		eventSink.rate(this, rating, comment);
	}

	// Gets the proportions of the cell.
	public final float getRatio() {
		return ratio;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getWidth() {
		return width;
	}
	
	/**
	 * The size is narrowed to a short.
	 */
	public final short getAllotmentCount() {
		return (short) allotments.size();
	}
	
	/**
	 * The field order must match loadAt exactly, since the stream carries no tags. A null label is
	 * written as an empty string.
	 */
	public final void writeFields(final DataOutputStream out)
	throws IOException {
		super.writeFields(out);
		out.writeInt(number);
		out.writeUTF(name);
		// The owner is always written as an id, whichever form it currently holds.
		out.writeLong(owner instanceof Player ?
				((Player) owner).getId() : ((Long) owner).longValue());
		out.writeLong(timestamp);
		out.writeShort(width);
		out.writeShort(height);
		out.writeByte(code);
		out.writeByte(quality);
		out.writeByte(state);
		out.writeByte(mode);
		out.writeUTF(label == null ? "" : label);
		out.writeFloat(ratio);
		out.writeInt(weight);
		out.writeFloat((float) offsetX);
		out.writeFloat((float) offsetY);
	}
	
	/**
	 * Relies on the superclass read having set id, which loadAt then assigns back to itself.
	 */
	public final void readFields(final DataInputStream in)
	throws IOException {
		super.readFields(in);
		loadAt(in, id);
	}
	
	// Reads the cell's own fields and adds their estimated size to the counter.
	public final void loadAt(final DataInputStream in, final long id_) {
		try {
			// Fixed-width values add their byte size to the counter; strings add 1.5 per
			// character, truncated after the sum, e.g. a running size of 20 plus a 3-character
			// label gives 24.
			id = id_;
			number = in.readInt(); UpdateEvent.size += 4; 
			name = in.readUTF(); 
			UpdateEvent.size = (int) (UpdateEvent.size + name.length() * 1.5);
			// The owner is kept as an id here; getOwner resolves it later.
			owner = new Long(in.readLong());
			UpdateEvent.size += 8; 
			timestamp = in.readLong(); 
			UpdateEvent.size += 8; 
			width = in.readShort(); 
			UpdateEvent.size += 2; 
			height = in.readShort(); 
			UpdateEvent.size += 2; 
			code = in.readByte();
			UpdateEvent.size++;
			quality = in.readByte();
			UpdateEvent.size++;
			state = in.readByte();
			UpdateEvent.size++;
			mode = in.readByte();
			UpdateEvent.size++;
			label = in.readUTF();
			UpdateEvent.size = (int) (UpdateEvent.size + label.length() * 1.5);
			ratio = in.readFloat(); UpdateEvent.size += 4; 
			weight = in.readInt(); UpdateEvent.size += 4; 
			offsetX = in.readFloat(); UpdateEvent.size += 4; 
			offsetY = in.readFloat(); UpdateEvent.size += 4; 
		}
		catch (final Throwable thrown) {
			// Any failure, checked or not, escapes through sneakyThrow, so an IOException reaches
			// callers although loadAt declares none.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * The owner prints as its Long id until getOwner has resolved it.
	 */
	public final String toString() {
		final StringBuffer out = new StringBuffer();
		out.append('[');
		out.append(id);
		out.append("] CELL ");
		out.append(name);
		out.append(" (");
		out.append("by ");
		out.append(owner);
		out.append(", ");
		out.append(new Date(timestamp).toString());
		out.append(", c");
		out.append(code);
		out.append(", (");
		out.append(width);
		out.append(" x ");
		out.append(height);
		out.append("), allotments: {");
		if (allotments != null) {
			for (final Enumeration e = allotments.elements(); e.hasMoreElements();) {
				final Allotment objectRef = (Allotment) e.nextElement();
				out.append('[');
				out.append(objectRef.getId());
				out.append(']');
				if (e.hasMoreElements()) {
					out.append(", ");
				}		
			}
		}
		out.append("}, residents: {");
		if (residents != null) {
			for (final Enumeration e = residents.elements(); e.hasMoreElements();) {
				final Actor actor = (Actor) e.nextElement();
				out.append('[');
				out.append(actor.getId());
				out.append("] ");
				out.append(actor.getName());
				out.append('@');
				out.append(actor.getTarget().getId());
				if (e.hasMoreElements()) {
					out.append(", ");
				}
			}
		}
		out.append("}, neighbours: {");
		if (neighbours != null) {
			for (final Enumeration e = neighbours.elements(); e.hasMoreElements();) {
				final Cell cell = (Cell) e.nextElement();
				out.append('[');
				out.append(cell.getId());
				out.append("] ");
				out.append(cell.name);
				if (e.hasMoreElements()) {
					out.append(", ");
				}
			}
		}
		out.append("})");
		return out.toString();
	}

	/**
	 * With sorting 2, only cells compare by lower-cased name and any other ServerRecord makes this
	 * cell rank after it; other sorting values compare names with any ServerRecord. An object that
	 * is not a ServerRecord makes this cell rank before it.
	 */
	public final int compareTo(final Ordered orderedItem, final byte sorting) {
		if (orderedItem instanceof ServerRecord) {
			if (sorting == 2) {
				if (orderedItem instanceof Cell) {
					return name.toLowerCase().compareTo(
							((Cell) orderedItem).name.toLowerCase());
				}
				else {
					return 1;
				}
			}
			else {
				return name.toLowerCase().compareTo(
						((ServerRecord) orderedItem).getName().toLowerCase());
			}
		}
		else {
			return -1;
		}
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the unchecked cast lets the
		// original throwable pass unchanged; the return type exists only so callers can write
		// throw.
		throw (T) thrown;
	}
	
}
