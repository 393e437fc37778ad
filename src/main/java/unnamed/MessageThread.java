/*
 * Holds a conversation with one partner as an ordered list of Message objects. The partner is kept
 * either as an Entity or, after reading, as a Long id that is resolved through Entity.timeSource
 * on the first getPartner call. A thread serialises as the partner id, the message count, then
 * each message. readFrom appends to any existing messages and adds the bytes it reads to the
 * shared UpdateEvent.size counter. copyFrom clones another thread by writing it to a byte buffer
 * and reading it back into this one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

public class MessageThread {
	private Object partner;
	private ObjectVector messages;

	public MessageThread(Entity partner) {
		this.partner = partner;
		messages = new ObjectVector((byte) 0);
	}

	public MessageThread(DataInputStream input) {
		readFrom(input);
	}

	public final Entity getPartner() {
		// The resolved Entity replaces the Long, so later calls skip the lookup.
		if (partner instanceof Long)
			partner = Entity.timeSource.getEntityById((Long) partner);
		return (Entity) partner;
	}

	public final Enumeration messageElements() {
		return messages.elements();
	}

	public final boolean hasUnread() {
		// Returns true at the first message that was received and not yet read; an empty thread
		// gives false.
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				Message mess;
				if ((mess = (Message) messages.elementAt(i)).isReceived()
						&& !mess.isRead())
					return true;
			}
			return false;
		}
	}

	public final Message getLastMessage() {
		if (!messages.isEmpty())
			return (Message) messages.lastElement();
		return null;
	}

	public final void addMessage(String text, boolean received, long sendTime) {
		messages.add(new Message(text, received, false, sendTime));
	}

	private void writeTo(DataOutputStream output) {
		try {
			output
					.writeLong(partner instanceof Entity
							? ((Entity) partner).getId()
							: ((Long) partner).longValue());
			synchronized (messages) {
				int messageCount = messages.size();
				output.writeInt(messageCount);
				for (int i = 0; i < messageCount; i++)
					((Message) messages.elementAt(i)).writeTo(output);
				return;
			}
		} catch (Throwable x) {
			throw rethrow(x);
		}
	}

	private void readFrom(DataInputStream input) {
		try {
			partner = new Long(input.readLong());
			// Counts 8 bytes for the long and 4 for the int.
			UpdateEvent.size += 8;
			int messageCount = input.readInt();
			UpdateEvent.size += 4;
			// messages is null only when the object was built from a stream. Otherwise, as in
			// copyFrom, the incoming messages are appended after growing the capacity once, and
			// the partner is overwritten.
			if (messages != null)
				messages.ensureCapacity(messages.size() + messageCount);
			else
				messages = new ObjectVector(messageCount);
			synchronized (messages) {
				for (int i = 0; i < messageCount; i++) {
					Message m = new Message(input);
					messages.add(m);
				}
				return;
			}
		} catch (Throwable x) {
			throw rethrow(x);
		}
	}

	public final void copyFrom(MessageThread source) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			source.writeTo(output);
			output.flush();
			readFrom(new DataInputStream(new ByteArrayInputStream(buffer
					.toByteArray())));
		} catch (Throwable x) {
			throw rethrow(x);
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(MessageThread.class.getName()
				.toUpperCase());
		buffer.append(" (partner=[");
		// Handles both the unresolved and the resolved form of the partner.
		buffer.append(partner instanceof Long ? ((Long) partner).longValue()
				: ((Entity) partner).getId());
		buffer.append("], #messages=");
		buffer.append(messages.size());
		if (!messages.isEmpty()) {
			buffer.append(", first=");
			buffer.append(messages.firstElement());
			buffer.append(", last=");
			buffer.append(messages.lastElement());
		}
		buffer.append(')');
		return buffer.toString();
	}
	
	/**
	 * Throws the cause unchanged, whether checked or not, through an unchecked generic cast.
	 * Callers write "throw rethrow(x)" so the compiler sees that the path ends.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T { throw (T)cause; }
}
