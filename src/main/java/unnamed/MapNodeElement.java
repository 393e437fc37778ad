/*
 * Serialisable map element holding a type byte, and its own x and y only when the type is 0. It
 * also holds a reference to a map node, read as a Long id and replaced by the node itself on first
 * use. readData and writeData share one layout after the superclass fields: the type byte, two
 * floats for type 0, then a long id unless deep is set. Reading also adds the bytes it consumes to
 * UpdateEvent.size.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MapNodeElement extends PersistentRecord {

	private static Class classRef;

	protected Object reference;
	private byte type;
	private float x = 0, y = 0;

	public MapNodeElement(final DataInputStream in, final byte type)
			throws IOException {
		readData(in, false);
	}

	public MapNodeElement(final DataInputStream in) throws IOException {
		readData(in, true);
	}

	public final byte getType() {
		return type;
	}

	private boolean isPlayer() {
		return (type == 0);
	}

	/**
	 * After the first call the field holds the MapNode, so later calls skip the lookup; writeData
	 * therefore accepts either form.
	 */
	private MapNode resolveReference() {
		// a stored id is replaced by the node it refers to
		if (reference instanceof Long)
			reference = Entity.timeSource
					.getEntityById((Long) reference);

		return (MapNode) reference;
	}

	public final float getX() {
		return (isPlayer()) ? x : resolveReference().getX();
	}

	public final float getY() {
		return (isPlayer()) ? y : resolveReference().getY();
	}

	public final void writeFields(final DataOutputStream out) throws IOException {
		writeData(out, false);
	}

	// When deep is set, the referenced node id is not written.
	public final void writeData(final DataOutputStream out,
			final boolean deep) throws IOException {

		super.writeFields(out);
		out.writeByte(type);
		if (isPlayer()) {
			out.writeFloat(x);
			out.writeFloat(y);
		}

		if (!deep) {
			if (reference instanceof Long)
				out.writeLong(((Long) reference).longValue());
			else
				out.writeLong(((MapNode) reference).getId());
		}

	}

	public final void readFields(final DataInputStream in) throws IOException {
		readData(in, false);
	}

	private void readData(final DataInputStream in, final boolean deep)
			throws IOException {

		super.readFields(in);
		type = in.readByte();
		// Counts bytes as they are read. A type-0 element with an id adds 1 + 4 + 4 + 8 = 17, and
		// any other type with an id adds 9.
		UpdateEvent.size += 1;
		if (isPlayer()) {
			x = in.readFloat();
			UpdateEvent.size += 4;
			y = in.readFloat();
			UpdateEvent.size += 4;
		}

		if (!deep) {
			reference = new Long(in.readLong());
			UpdateEvent.size += 8;
		}

	}

	public String toString() {
		final StringBuffer s = new StringBuffer();
		Class c = MapNodeElement.classRef;
		if (c == null) {
			try {
				c = Class.forName("");
			} catch (final ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			MapNodeElement.classRef = c;
		}
		s.append(c.getName().toUpperCase());
		s.append(" (");
		// Each known type byte gets a label; any other value throws instead of printing.
		switch (type) {
		case 0:
			s.append("PLAYER '");
			break;
		case 2:
			s.append("GBANGOO '");
			break;
		case 3:
			s.append("INFRASTRUCTURE '");
			break;

		case 7:
			s.append("GUBE '");
			break;
		case 6:
			s.append("GEO_REFERENCE '");
			break;
		case 5:
			s.append("TAG '");
			break;

		default:
			throw new RuntimeException("Unknown MapNodeElement type: " + type);
		}
		s.append(text);
		s.append("");

		if (value instanceof Long) {
			s.append(value);
			s.append(" [weak]");
		} else {
			s.append(((Entity) value).id);
			s.append(" [deep]");
		}
		
		s.append(", avatar: ");
		s.append(avatar);
		s.append(", color: ");
		s.append(Integer.toHexString(color));
		s.append(')');
		return s.toString();
	}

	/**
	 * Orders elements by type byte first, lower types before higher. Within one type it compares
	 * their text case-insensitively. Anything that is not a MapNodeElement compares as equal.
	 */
	public final int compareTo(final Ordered o,
			final byte matchflags) {
		if (o instanceof MapNodeElement) {
			if (type == ((MapNodeElement) o).type)
				return text.toLowerCase().compareTo(
						((MapNodeElement) o).text.toLowerCase());
			if (type < ((MapNodeElement) o).type)
				return -1;
			return 1;
		}
		return 0;
	}

}
