/*
 * Base for the program's persistent objects, each identified by a numeric id. Subclasses stream
 * their state through writeFields and readFields in a fixed field order, and copyFrom reuses that
 * pair to copy state in memory. typeCode maps each listed subclass to a short code, and equality
 * depends on the id alone.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Entity {

    public static TimeSource timeSource = null;
    public static EventSink eventSink = null;
    protected long id = 0;

    // numeric type code for each entity subclass
    protected static short typeCode(Entity entity) {
        byte code;
        // The tests run in this order and the first match wins, so if one listed type extends
        // another, the earlier test decides the code. Any other class throws
        // IllegalArgumentException.
        if (entity instanceof Actor) {
            code = 10;
        } else if (entity instanceof Player) {
            code = 5;
        } else if (entity instanceof Cell) {
            code = 3;
        } else if (entity instanceof StoredResource) {
            code = 6;
        } else if (entity instanceof SavedItem) {
            code = 12;
        } else if (entity instanceof Puzzle) {
            code = 13;
        } else if (entity instanceof TimedEntry) {
            code = 16;
        } else if (entity instanceof Allotment) {
            code = 1;
        } else if (entity instanceof MapNode) {
            code = 14;
        } else if (entity instanceof MapNodeElement) {
            code = 15;
        } else {
            throw new IllegalArgumentException("Entity type unknown");
        }
        return (short) code;
    }

    protected Entity() {
    }

    /**
     * An Entity or a Long with the same id counts as equal, so new Long(7) matches an entity with
     * id 7. Any other object falls back to identity comparison in Object.equals.
     */
    public boolean equals(Object other) {
        if (other instanceof Entity) {
            if (id == ((Entity) other).id) {
                return true;
            }
            return false;
        } else if (other instanceof Long) {
            if (id == ((Long) other).longValue()) {
                return true;
            }
            return false;
        }
        return super.equals(other);
    }

    public final long getId() {
        return id;
    }

    public int getKind() {
        return 0;
    }

    public String getName() {
        return "";
    }

    /**
     * Reads the id that writeFields wrote and adds its 8 bytes to the shared UpdateEvent.size
     * tally. Overrides must read their fields in the same order that their writeFields writes
     * them.
     */
    public void readFields(DataInputStream in) throws IOException {
        id = in.readLong();
        UpdateEvent.size += 8;
    }

    // copies the state of the given entity by serializing and reading it back
    public final void copyFrom(Entity source) {
        // The source's writeFields output is parsed by this object's readFields, so the two
        // classes must share a stream layout. The read also adds to UpdateEvent.size, and any
        // failure, checked or not, escapes unchecked through sneakyThrow.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            source.writeFields(out);
            out.flush();
            readFields(new DataInputStream(new ByteArrayInputStream(buffer.toByteArray())));
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }

    public void writeFields(DataOutputStream out) throws IOException {
        out.writeLong(id);
    }

    /**
     * For example, id 42 of class unnamed.Cell gives [42] UNNAMED.CELL(n/a).
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        buffer.append(id);
        buffer.append("] ");
        buffer.append(getClass().getName().toUpperCase());
        buffer.append("(n/a)");
        return buffer.toString();
    }

    /**
     * Rethrows any Throwable without declaring it, because the cast to T is erased. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        throw (T) throwable;
    } 
}
