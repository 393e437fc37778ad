/*
 * Holds a persistent record with a float x and y position and a list of child elements read from
 * and written to a data stream. The constructor fills every field through readFields, which reads
 * the superclass fields, then x, y, a child count and that many elements; writeFields writes the
 * same sequence. The child list is locked during reading, writing and searching. Stream failures
 * are rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MapNode extends PersistentRecord {

  private float x;
  private float y;

  /**
   * Child MapNodeElement objects, each pointing back to this node; the list is also the lock used
   * by the read, write and search methods.
   */
  private ObjectVector children;

  public MapNode(DataInputStream in) {
    this.readFields(in);
  }

  public final float getX() {
    return x;
  }

  public final float getY() {
    return y;
  }

  public final boolean isEmpty() {
    return children.isEmpty();
  }

  public final int size() {
    return children.size();
  }

  public final PersistentRecord getChild(int index) {
    // An out-of-range index gives null rather than an exception.
    if (index >= 0 && index < children.size()) {
      return (PersistentRecord) children.elementAt(index);
    }
    return null;
  }

  public final int indexOfNode(Entity node) {
    if (node == null) return -1;
    synchronized (children) {
      for (int i = 0; i < children.size(); i++) {
        // A child matches when its id, negated, equals the node's id; a null node or no match
        // gives -1.
        if (-((PersistentRecord) children.elementAt(i)).getId() == node.getId()) return i;
      }
    }
    return -1;
  }
  
  public final void writeFields(DataOutputStream out) {
    try {
      // The order mirrors readFields: superclass fields, x, y, child count, then each element
      // written with writeData(out, true).
      super.writeFields(out);
      out.writeFloat(x);
      out.writeFloat(y);
      synchronized (children) {
        int i = children.size();
        out.writeInt(i);
        for (int k = 0; k < i; k++) {
          ((MapNodeElement) children.elementAt(k)).writeData(out, true);
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public final void readFields(DataInputStream in) {
    try {
      super.readFields(in);
      // Each 4-byte read also adds 4 to the shared counter UpdateEvent.size.
      x = in.readFloat(); UpdateEvent.size += 4;
      y = in.readFloat(); UpdateEvent.size += 4;
      int array = in.readInt(); UpdateEvent.size += 4;
      // A negative count stops the read with an IOException, rethrown unchecked, before the child
      // list is touched.
      if (array < 0) {
        throw new IOException("Invalid node count: " + array);
      }
      // each element takes at least one byte, so the stream's remaining length bounds the initial capacity
      int capacity = Math.min(array, Math.max(0, in.available()));
      // The list is created only on the first read; later reads clear and reuse it, so the lock
      // object stays the same.
      if (children == null) children = new ObjectVector(capacity);
      // Cleared and refilled under one lock, so a writer never sees the list half rebuilt.
      synchronized (children) {
        children.clear();
        // Example: a count of 1000000 with 200 bytes available starts the list at capacity 200,
        // and it still grows as elements are added.
        children.ensureCapacity(capacity);
        for (int k = 0; k < array; k++) {
          MapNodeElement element = new MapNodeElement(in);
          element.reference = this;
          children.add(element);
        }
        // After loading, the children go through CursorLine.sortIfNeeded with key 2, so their
        // order can differ from the stream.
        CursorLine.sortIfNeeded(children, (byte) 2);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(MapNode.class.getName().toUpperCase());
    buffer.append(" (");
    buffer.append(x);
    buffer.append(",");
    buffer.append(y);
    buffer.append("), ('");
    buffer.append(text);
    buffer.append("', -->");
    // value is printed as a number tagged [weak] when it is a Long, and otherwise cast to Entity
    // so its id is printed, tagged [deep].
    if (value instanceof Long) {
      buffer.append(value);
      buffer.append(" [weak]");
    }
    else {
      buffer.append(((Entity) value).id);
      buffer.append(" [deep]");
    }
    buffer.append(", avatar: ");
    buffer.append(avatar);
    buffer.append(", color: ");
    buffer.append(Integer.toHexString(color));
    buffer.append("), #nodes=");
    buffer.append(children.size());
    if (children.size() > 0) {
      buffer.append(", first=");
      buffer.append(children.firstElement());
    }
    buffer.append(')');
    return buffer.toString();
  }

  public final int compareTo(Ordered other, byte algo) {
    if (other instanceof MapNode) {
      // Orders by x only; equal x, or any other kind of object, compares as 0, and algo is not
      // used.
      if (x < ((MapNode) other).x) {
        return -1;
      }
      else if (x > ((MapNode) other).x) {
        return 1;
      }
      else {
        return 0;
      }
    }
    else {
      return 0;
    }
  }

  // Rethrows stream exceptions unchecked, without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
