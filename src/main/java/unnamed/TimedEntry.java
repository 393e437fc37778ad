/*
 * Record read from a data stream as a colour index, a creation time, an expiry time and two
 * referenced ids. The ids are turned into a Player and an Allotment through timeSource the first
 * time each getter runs, and the looked-up objects replace the ids. isExpired compares
 * timeSource's time with the expiry time, or with creation plus 30 minutes when no expiry is set.
 * writeFields writes the same fields in the order readFromStream reads them, with loaded
 * references written back as their ids. compareTo orders records by colour index, by kind of
 * record or by name, depending on the sort field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * World record with a color index, timestamps and two referenced records, which are stored as ids
 * until they are first read.
 */
public final class TimedEntry extends ObjectRef implements ServerRecord
{
	/**
	 * Fixed colour table exposed through getPalette; no method here indexes it with colorIndex.
	 */
	private static final int[] palette =
	{
		-3563585, -5517874, -4664177,
		-1387904, -1724041, -1275515
	};

	private int colorIndex;
	private long createdTime;
	protected long expiryTime;
	/**
	 * Holds either a Long id from the stream or the object looked up for it.
	 */
	private Object primaryItem;
	private Object secondaryItem;

	protected TimedEntry()
	{
	}

	/**
	 * The byte argument only picks this overload; it reads the superclass fields too.
	 */
	public TimedEntry(DataInputStream ds, byte x)
	{
		readFromStream(ds, false);
	}

	/**
	 * Reads only this class's fields; the superclass fields are not read.
	 */
	public TimedEntry(DataInputStream ds)
	{
		readFromStream(ds, true);
	}

	public static int[] getPalette()
	{
		return palette;
	}

	/**
	 * Kind and colour both return the stored index.
	 */
	public int getKind()
	{
		return colorIndex;
	}

	public int getColor()
	{
		return colorIndex;
	}

	public String getName()
	{
		return "";
	}

	public long getCreatedTime()
	{
		return createdTime;
	}

	public long getExpiryTime()
	{
		return expiryTime;
	}

	public boolean isExpired()
	{
		// Without an explicit expiry time, entries expire 30 minutes after creation
		if(expiryTime == 0L)
		{
			// 1000 × 60 × 30 = 1,800,000 ms. Created at 0, the entry is expired at time 1,800,001
			// but not at 1,800,000.
			if(timeSource.getTime() > createdTime + 1000L * 60 * 30)
				return true;
		}
		else if(timeSource.getTime() > expiryTime)
			return true;

		return false;
	}

	public Player getPrimaryItem()
	{
		// The id is replaced by the looked-up record on first access; a lookup that returns
		// something other than a Player makes the cast throw.
		if(primaryItem instanceof Long)
			primaryItem = timeSource.getEntityById(((Long)primaryItem).longValue());

		return (Player)primaryItem;
	}

	/**
	 * Same lazy lookup as the primary item; a result that is not an Allotment makes the cast
	 * throw.
	 */
	public Allotment getTarget()
	{
		if(secondaryItem instanceof Long)
			secondaryItem = timeSource.getEntityById(((Long)secondaryItem).longValue());

		return (Allotment)secondaryItem;
	}

	/**
	 * Field order must match readFromStream: an int, then four longs, 36 bytes after the
	 * superclass fields.
	 */
	public void writeFields(DataOutputStream ds) throws IOException
	{
		super.writeFields(ds);
		ds.writeInt(colorIndex);
		ds.writeLong(createdTime);
		ds.writeLong(expiryTime);

		// The flag is true while the field still holds an id; otherwise the loaded object's id is
		// written.
		boolean primaryLoaded = primaryItem instanceof Long;
		ds.writeLong(primaryLoaded ? ((Long)primaryItem).longValue() : ((Player)primaryItem).getId());

		boolean secondaryLoaded = secondaryItem instanceof Long;
		ds.writeLong(secondaryLoaded ? ((Long)secondaryItem).longValue() : ((Allotment)secondaryItem).getId());
	}

	public void readFields(DataInputStream ds)
	{
		readFromStream(ds, false);
	}

	/**
	 * tryLoadAll true skips the superclass fields; false reads them first.
	 */
	public void readFromStream(DataInputStream ds, boolean tryLoadAll)
	{
		try
		{
			if(!tryLoadAll)
				super.readFields(ds);

			colorIndex = ds.readInt();
			// The running UpdateEvent.size grows by the byte count of each read value, 36 bytes in
			// total for these fields.
			UpdateEvent.size += 4;
			createdTime = ds.readLong();
			UpdateEvent.size += 8;
			expiryTime = ds.readLong();
			UpdateEvent.size += 8;

			// Ids are kept as Long objects until the getters resolve them.
			primaryItem = new Long(ds.readLong());
			UpdateEvent.size += 8;

			secondaryItem = new Long(ds.readLong());
			UpdateEvent.size += 8;
		}
		catch(Throwable t)
		{
			// Any failure, including a checked IOException, leaves unwrapped.
			throw rethrow(t);
		}
	}

	/**
	 * The comparison never returns 0, so two records with the same colour index still compare as
	 * 1.
	 */
	public int compareTo(Ordered recordB, byte sortField)
	{
		switch(sortField)
		{
		// TimedEntries are compared by colour index, Actors sort before this record, and anything
		// else sorts after it.
		case 2:
			if(recordB instanceof TimedEntry)
				return (colorIndex < ((TimedEntry)recordB).colorIndex) ? -1 : 1;
			else if(recordB instanceof Actor)
				return 1;
			else
				return -1;
		// Destroyed Actors sort after this record; every other record sorts before it.
		case 3:
			if(recordB instanceof Actor)
				return ((Actor)recordB).isDestroyed() ? -1 : 1;
			else
				return 1;

		// Records that are not TimedEntries are compared by lowercase name, so recordB must be a
		// ServerRecord or the cast throws.
		default:
			if(recordB instanceof TimedEntry)
				return (colorIndex < ((TimedEntry)recordB).colorIndex) ? -1 : 1;
			else
				return getName().toLowerCase().compareTo(((ServerRecord)recordB).getName().toLowerCase());
		}
	}

	// Passes the caught exception on unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T has no effect at runtime because of erasure, so the throwable leaves as it
		// is. The RuntimeException return type lets callers write throw rethrow(t), and the method
		// never returns.
		throw (T)thrown;
	}
}
