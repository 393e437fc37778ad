/*
 * An abstract record with a name, colour, kind and a linked value. Ids are stored on the stream
 * negated and read back negated, and getKey also returns the negated id. readFields sets value to
 * a Long key, and resolveValue later swaps it for the entity found through timeSource. Equality
 * compares ids only.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class PersistentRecord extends Entity implements Ordered {
	protected String text;
	protected int color;
	protected int avatar;
	protected Object value;
	
	protected PersistentRecord(){
	}
	
	public final String getName() {
		return text;
	}
	
	public final int getKind() {
		return avatar;
	}
	
	public abstract float getX();
	public abstract float getY();
	
	public final Entity resolveValue() {
		if (value instanceof Long)
			value = timeSource.getRecordByKey((Long) value);
		
		return (Entity) value;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof PersistentRecord && ((PersistentRecord) obj).id == id)
			return true;
		
		return false;
	}
	
	public final long getKey() {
		return -getId();
	}
	
	public void writeFields(DataOutputStream out) throws IOException {
		// The write order (id, colour, kind, text) must match the read order in readFields.
		out.writeLong(-id);
		out.writeInt(color);
		out.writeInt(avatar);
		out.writeUTF(text);
	}
	
	public void readFields(DataInputStream in) throws IOException {
		id = -in.readLong();
		// Each field adds its byte count to UpdateEvent.size: 8 for the long and 4 for each int.
		UpdateEvent.size += 8;
		value = new Long(-id);
		color = in.readInt();
		UpdateEvent.size += 4;
		avatar = in.readInt();
		UpdateEvent.size += 4;
		text = in.readUTF();
		// Text is counted as 1.5 bytes per character, so 10 characters add 15.
		UpdateEvent.size = (int) (UpdateEvent.size + text.length() * 1.5);
	}
}
