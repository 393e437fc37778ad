/*
 * Holds a resource record: an id, a name, a size, flags, a boolean, and the inherited value field.
 * readFields reads them in a fixed order and adds an estimated byte count to UpdateEvent.size.
 * writeFields writes the same order after the superclass fields. compareTo orders the resource
 * against other records according to a modifier. Exceptions from reading are rethrown unchecked
 * through sneakyThrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StoredResource extends ObjectRef implements ServerRecord, Record
{
    private int resourceId;
    private String name;
    private long size;
    
    protected short flags;
    protected boolean cached;

    /**
     * Reads the inherited fields first, then this class's own.
     */
    public StoredResource(DataInputStream stream, byte f)
    {
        readFields(stream, false);
    }
    
    /**
     * Skips the inherited fields, so the stream must begin at resourceId.
     */
    public StoredResource(DataInputStream stream)
    {
        readFields(stream, true);
    }
    
    /**
     * Leaves every field at its default.
     */
    protected StoredResource()
    {
    }
    
    public final int getKind()
    {
        return resourceId;
    }
    
    public final String getName()
    {
        return name;
    }
    
    public final long getSize()
    {
        return size;
    }
    
    public final short getFlags()
    {
        return flags;
    }
    
    public final void setEnabled(boolean b)
    {
        // cached is not changed here; the request goes to eventSink, and isEnabled keeps reporting
        // cached.
        eventSink.setTradeable(this, b);
    }
    
    public final boolean isEnabled()
    {
        return cached;
    }
    
    public final void writeFields(DataOutputStream stream) throws IOException
    {
        super.writeFields(stream);
        // The order must match readFields with false, which reads the superclass fields before
        // these.
        stream.writeInt(resourceId);
        stream.writeUTF(name);
        stream.writeLong(size);
        stream.writeShort(flags);
        stream.writeBoolean(cached);
        
        // value is always written as a long: a Long as it is, an Allotment by its id, and null as
        // 0. So an Allotment with id 7 is read back as Long 7.
        if (value != null)
        {
            if (value instanceof Long)
            {
                stream.writeLong(((Long) value).longValue());
            }
            else
            {
                stream.writeLong(((Allotment) value).getId());
            }
        }
        else
        {
            stream.writeLong(0L);
        }
    }
    
    public final void readFields(DataInputStream stream)
    {
        readFields(stream, false);
    }
    
    public final void readFields(DataInputStream stream, boolean b)
    {
        try
        {
            if (!b)
            {
                super.readFields(stream);
            }
            
            resourceId = stream.readInt();
            UpdateEvent.size += 4;
            name = stream.readUTF();
            // Names are estimated at 1.5 bytes per character. A 10-character name adds 15, so the
            // whole record adds 4 + 15 + 8 + 2 + 1 + 8 = 38.
            UpdateEvent.size = (int) ((double) UpdateEvent.size + (double) name.length() * 1.5D);
            size = stream.readLong();
            UpdateEvent.size += 8;
            flags = stream.readShort();
            UpdateEvent.size += 2;
            cached = stream.readBoolean();
            UpdateEvent.size += 1;
            // After reading, value is always a Long, even when it was written from an Allotment.
            value = new Long(stream.readLong());
            UpdateEvent.size += 8;
            return;
        }
        catch (Throwable thrown)
        {
            // Any Throwable, including IOException or EOFException, leaves this method unchanged
            // and undeclared.
            throw sneakyThrow(thrown);
        }
    }
    
    public final String toString()
    {
        StringBuffer buffer;
        
        (buffer = new StringBuffer()).append('[');
        buffer.append(id);
        buffer.append("] RESOURCE (");
        // Gives text such as "[12] RESOURCE (3, true, @7)". The name and size are not included.
        buffer.append(flags);
        buffer.append(", ");
        buffer.append(cached);
        buffer.append(", ");
        buffer.append('@');
        buffer.append(value);
        buffer.append(")");
        
        return buffer.toString();
    }

    /**
     * Modifier 2 sorts resources by name and places them after Actors and before everything else;
     * modifier 3 places resources after live Actors and before destroyed ones, as Actor's own
     * order does; any other modifier compares names
     * case-insensitively, and the argument must then be a ServerRecord.
     */
    public final int compareTo(Ordered ordered, byte modifier)
    {
        switch (modifier)
        {
            case 2:
                if (ordered instanceof StoredResource)
                {
                    // Case-insensitive, so "Apple" against "banana" compares "apple" with "banana"
                    // and is negative.
                    return name.toLowerCase().compareTo(((StoredResource) ordered).name.toLowerCase());
                }
                else if (ordered instanceof Actor)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }

            case 3:
                if (ordered instanceof Actor)
                {
                    if (((Actor) ordered).isDestroyed())
                    {
                        return -1;
                    }
                    else
                    {
                        return 1;
                    }
                }
                else
                {
                    // Any object that is not an Actor, another resource included, counts as
                    // greater. Two resources under modifier 3 therefore each return -1 against the
                    // other.
                    return -1;
                }

            default:
                // An argument that is not a ServerRecord throws ClassCastException.
                return name.toLowerCase().compareTo(((ServerRecord) ordered).getName().toLowerCase());
        }
    }

    // Rethrows the stream's checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the throwable passes through unchanged. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
