/*
 * Holds one message's text, a received flag, a read flag and a timestamp, and stores them on a
 * data stream. writeTo and the stream constructor use the same order and types (a UTF string, two
 * booleans, a long), so a written message reads back field for field. A change to one of them
 * needs the same change in the other.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Message {

  private String content;
  private boolean received;
  private boolean read;
  private long timestamp;

  public Message(String content, boolean received, boolean read, long timestamp) {
    this.content = content;
    this.received = received;
    this.read = false;
    this.timestamp = timestamp;
  }

  public Message(DataInputStream in) throws IOException {
    this.content = in.readUTF();
    this.received = in.readBoolean();
    this.read = in.readBoolean();
    this.timestamp = in.readLong();
  }

  public final String getContent() {
    return content;
  }

  public final boolean isReceived() {
    return received;
  }

  public final boolean isRead() {
    return read;
  }

  /**
   * The only method that changes the read flag after construction, and it only sets it.
   */
  protected final void markRead() {
    read = true;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final void writeTo(DataOutputStream out) throws IOException {
    out.writeUTF(content);
    out.writeBoolean(received);
    out.writeBoolean(read);
    out.writeLong(timestamp);
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(Message.class.getName().toUpperCase());
    buffer.append(" (content=");
    buffer.append(content);
    buffer.append(", received=");
    buffer.append(received);
    buffer.append(", read=");
    buffer.append(read);
    buffer.append(", timestamp=");
    buffer.append(timestamp);
    buffer.append(')');
    return buffer.toString();
  }

}
