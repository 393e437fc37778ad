package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * One square of a cell's grid, with the things standing on it. Its stream after the id: the cell
 * id (long), the ordinal in the cell's grid (short), the image kind (int, 11 for none) and whether
 * it can be walked on (boolean).
 */
public final class Allotment extends Entity {
	private long cellId;
	private short ordinal;
	private int kind;
	private boolean available;
	private final ObjectVector entities = new ObjectVector((byte) 0);

	public Allotment(DataInputStream in, byte f) throws IOException {
		readFields(in);
		cellId = in.readLong();
		ordinal = in.readShort();
		kind = in.readInt();
		available = in.readBoolean();
		// The fields read here take 15 bytes: long 8 + short 2 + int 4 + boolean 1.
		UpdateEvent.size += 15;
	}

	public final long getCellId() {
		return cellId;
	}

	public final short getOrdinal() {
		return ordinal;
	}

	public final int getKind() {
		return kind;
	}

	public final boolean isAvailable() {
		return available;
	}

	public final boolean hasEntities() {
		return !entities.isEmpty();
	}

	public final Object lastEntity() {
		return entities.lastElement();
	}

	public final int entityCount() {
		return entities.size();
	}

	public final Enumeration enumerateEntities() {
		return entities.elements();
	}

	public final void attach(ObjectRef entity) {
		// Attaching twice keeps one entry.
		if (!entities.contains(entity)) {
			entities.add(entity);
		}
	}

	public final void detach(ObjectRef entity) {
		entities.remove(entity);
	}
}
