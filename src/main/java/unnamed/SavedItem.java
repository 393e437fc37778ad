/*
 * A server record that is read from and written to data streams in a fixed field order. The owner
 * and parent fields first hold Long ids, and each is replaced by the looked-up object on first
 * access. Loading adds a byte estimate to UpdateEvent.size. setEnabled and rate leave local state
 * alone and forward to eventSink.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SavedItem extends ObjectRef implements ServerRecord, Record {
	private int kind;
	private int category;
	/**
	 * Holds a Long id until getOwner resolves it, after which it holds the Player.
	 */
	private Object owner; // Player or Long
	private String title;
	private long timestamp;
	private String description;
	protected float weight;
	protected int rank;
	protected boolean enabled;
	private long expiry;
	private Object parent; // Puzzle or Long
	private short level;


	/**
	 * With complete = true the base fields are not read; the coded constructor and readFields read
	 * them first.
	 */
	public SavedItem(DataInputStream dis) {
		super();
		loadWithHeader(dis, true /* complete */ );
	}

	public SavedItem(DataInputStream dis, byte coded) {
		super();
		loadWithHeader(dis, false /* not complete */ );
	}

	protected SavedItem() {
		super();
	}

	public final int getKind() {
		return kind;
	}

	public final int getCategory() {
		return category;
	}

	/**
	 * The first call replaces the stored id with the looked-up object, and later calls return that
	 * object directly.
	 */
	public final Player getOwner() {
		if (owner instanceof Long)
			owner = timeSource.getEntityById(((Long)owner).longValue());
		return (Player)owner;
	}

	/**
	 * Compares ids without triggering the owner lookup.
	 */
	public final boolean isOwnedBy(Player p) {
		if (owner instanceof Long) {
			// Load deferred
			return ((Long)owner).longValue() == p.getId();
		} else {
			return ((Player)owner).getId() == p.getId();
		}
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final float getWeight() {
		return weight;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final Puzzle getParent() {
		if (parent instanceof Long)
			parent = Entity.timeSource.getEntityById(((Long)parent).longValue());
		return (Puzzle)parent;
	}

	public final short getLevel() {
		return level;
	}

	/**
	 * Always empty, which the comparisons in compareTo rely on.
	 */
	public final String getName() {
		return "";
	}

	public final long getExpiry() {
		return expiry;
	}

	/**
	 * The enabled field is not changed here; the request goes to eventSink only.
	 */
	public final void setEnabled(boolean value) {
		eventSink.setTradeable(this, value);
	}

	public final void rate(byte rating, String comment) {
		eventSink.rate(this, rating, comment);
	}

	/**
	 * The field order here must match loadWithHeader, or reading back will misalign every later
	 * field.
	 */
	public final void writeFields(DataOutputStream dos) throws IOException {
		super.writeFields(dos);
		dos.writeInt(kind);
		dos.writeInt(category);
		dos.writeLong(owner instanceof Long
				? ((Long)owner).longValue()
				: ((Player)owner).getId());
		dos.writeUTF(title);
		dos.writeLong(timestamp);
		dos.writeUTF(description);
		dos.writeFloat(weight);
		dos.writeInt(rank);

		// value holds either a Long id or an Allotment; a null value is written as 0.
		if (value != null) {
			if (value instanceof Long) {
				dos.writeLong(((Long)value).longValue());
			} else {
				dos.writeLong(((Allotment)value).getId());
			}
		} else {
			dos.writeLong(0L);
		}

		dos.writeBoolean(enabled);
		dos.writeLong(expiry);

		// The boolean flag tells the reader whether a parent id and a level follow.
		if (parent != null) {
			dos.writeBoolean(true);

			if (parent instanceof Long) {
				dos.writeLong(((Long)parent).longValue());
			} else {
				dos.writeLong(((Puzzle)parent).getId());
			}

			dos.writeShort(level);
		} else {
			dos.writeBoolean(false);
		}
	}

	public final void readFields(DataInputStream dis) {
		loadWithHeader(dis, false);
	}

	public final void loadWithHeader(DataInputStream dis, boolean complete) {
		try {
			if (!complete) {
				super.readFields(dis);
			}

			kind = dis.readInt();
			// UpdateEvent.size keeps a running estimate of loaded bytes; strings count as 1.5 per
			// character.
			UpdateEvent.size += 4;
			category = dis.readInt();
			UpdateEvent.size += 4;
			owner = new Long(dis.readLong());
			UpdateEvent.size += 8;
			title = dis.readUTF();
			// Example: a 10-character title adds 15.
			UpdateEvent.size += title.length() * 1.5;
			timestamp = dis.readLong();
			UpdateEvent.size += 8;
			description = dis.readUTF();
			UpdateEvent.size += description.length() * 1.5;
			weight = dis.readFloat();
			UpdateEvent.size += 4;
			rank = dis.readInt();
			UpdateEvent.size += 4;
			value = new Long(dis.readLong());
			UpdateEvent.size += 8;
			enabled = dis.readBoolean();
			UpdateEvent.size += 1;
			expiry = dis.readLong();
			UpdateEvent.size += 8;

			if (dis.readBoolean()) {
				parent = new Long(dis.readLong());
				UpdateEvent.size += 8;
				level = dis.readShort();
				UpdateEvent.size += 2;
			} else {
				parent = null;
			}

			// One more byte is counted whichever branch ran.
			UpdateEvent.size += 1;
		} catch (Throwable thrown) {
			// rethrow throws the original throwable itself, so this throw statement only satisfies
			// the compiler.
			throw rethrow(thrown);
		}
	}

	/**
	 * Mode 2 ties all SavedItems, because both names are empty, and sorts this before Cells. Mode
	 * 3 sorts this before destroyed Actors. The default compares an empty name with the other's
	 * lowercased name.
	 */
	public final int compareTo(Ordered other, byte sortingModeUsed) {
		switch (sortingModeUsed) {
		case 2:
			if (other instanceof SavedItem) {
				return "".toLowerCase().
						compareTo("".toLowerCase());
			} else if (other instanceof Cell) {
				return -1;
			} else {
				return 1;
			}
		case 3:
			if (other instanceof Actor) {
				return ((Actor)other).isDestroyed() ? -1 : 1;
			} else if (other instanceof StoredResource) {
				return 1;
			} else {
				return -1;
			}
		default :
			return "".toLowerCase()
				.compareTo(((ServerRecord)other).getName().toLowerCase());
		}
	}

	// Passes read errors on unchanged without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so checked exceptions pass through
		// without being declared.
		throw (T) thrown;
	}
}
