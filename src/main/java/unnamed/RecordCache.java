/*
 * Persists byte values under long keys in a MIDP record store, with a table of contents in record
 * 1 that maps each key to the record id holding its value. Opening a store reads that table into
 * the in-memory index, get and put read and change the index, and close writes it back before
 * closing the store, so index changes need a later close to be saved. The static helpers open the
 * default store, do one read or write, and close it again. They turn store failures into logged
 * messages and null or fallback results.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordCache
{
	/**
	 * Store name used by every static helper in this class.
	 */
	private static String storeName = "talrovelCache";
	private static Hashtable openCaches = new Hashtable();

	public static String getString(long key)
	{
		return getString(key, null);
	}

	public static String getString(long key, String nullReplace)
	{
		try
		{
			// The store is closed whether or not the key is found.
			RecordCache store = RecordCache.open(storeName);
			byte[] b;

			try
			{
				b = store.get(key);
			}
			finally
			{
				store.close();
			}
			if(b == null)
			{
				return nullReplace;
			}
			else
			{
				// Bytes are decoded with the platform default encoding, matching getBytes in
				// putString.
				String result = new String(b);
				return result;
			}
		}
		catch(NoSuchElementException e)
		{
			return nullReplace;
		}
		catch(StoreException e)
		{
			Log.println(e.getClass().getName()+"; "+e.getMessage());
			return nullReplace;
		}
	}

	public static Image loadImage()
	{
		try
		{
			RecordCache store = RecordCache.open(storeName);
			byte[] data;

			try
			{
				// The image is stored under key 11 as a 4-byte width, a 4-byte height, then one
				// 4-byte ARGB value per pixel, all big-endian.
				data = store.get(11L);
			}
			finally
			{
				store.close();
			}
			if(data == null)
			{
				return null;
			}
			else
			{
				int i = 0;
				// The top byte needs no mask because its sign-extended bits are shifted out; bytes
				// 00 00 01 00 give a width of 256.
				int width = (data[i++] << 24)|((data[i++]&0xFF) << 16)|((data[i++]&0xFF) << 8)|(data[i++]&0xFF);
				int height = (data[i++] << 24)|((data[i++]&0xFF) << 16)|((data[i++]&0xFF) << 8)|(data[i++]&0xFF);

				// Pixels fill the bytes after the 8-byte header; a 2×2 image takes 8 + 16 = 24
				// bytes, giving 4 entries.
				int[] argb = new int[(data.length - 8)/4];
				for(int j = 0; j < argb.length; j++)
				{
					argb[j] = (data[i++] << 24)|((data[i++]&0xFF) << 16)|
						((data[i++]&0xFF) << 8)|(data[i++]&0xFF);
				}
				return Image.createRGBImage(argb, width, height, true);
			}
		}
		catch(NoSuchElementException e)
		{
			return null;
		}
		catch(StoreException e)
		{
			Log.println(e.getClass().getName()+"; "+e.getMessage());
			return null;
		}
	}

	public static void putString(long key, String value)
	{
		try
		{
			RecordCache store = RecordCache.open(storeName);
			// A null value is written as an empty byte array rather than passed to put.
			store.put(key, value != null?value.getBytes(): "".getBytes());
			store.close();
		}
		catch(StoreException e)
		{
			Log.println(e.getClass().getName()+"; "+e.getMessage());
		}
	}

	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("CACHE (");
		sb.append('\'');
		sb.append(name);
		sb.append('\'');
		sb.append(", ");
		sb.append("#Records=");
		try
		{
			// Subtracts one for record 1, which holds the table of contents rather than a value.
			sb.append(recordStore.getNumRecords()-1);
		}
		catch(RecordStoreNotOpenException e)
		{
			sb.append('!');
			sb.append(e.getClass().getName());
			sb.append("; ");
			sb.append(e.getMessage());
		}
		sb.append(", ");
		sb.append("TOC=");
		sb.append(index.size());
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Maps each Long key to the Integer record id of its value; it is loaded from record 1 on open
	 * and written back on close.
	 */
	private Hashtable index;

	private RecordStore recordStore;
	private String name;

	private RecordCache(String name)
		throws StoreException
	{
		this.name = name;
		try
		{
			// Creates the store if absent, with private access and write permission.
			recordStore = RecordStore.openRecordStore(name, true, RecordStore.AUTHMODE_PRIVATE, true);
			readIndex();
		}
		catch(RecordStoreFullException e)
		{
			throw new StoreException("Full: "+name);
		}
		catch(RecordStoreNotFoundException e)
		{
			throw new StoreException("Store not found: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(RecordStoreException e)
		{
			throw new StoreException("Other record store exception: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(IOException e)
		{
			throw new StoreException("Corrupt TOC expection: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
	}

	private void readIndex()
		throws IOException, RecordStoreException, StoreException
	{
		// An existing store keeps its table in record 1 as a count followed by that many pairs of
		// a long key and an int record id, so one entry takes 4 + 12 = 16 bytes.
		if(recordStore.getNumRecords() > 0)
		{
			DataInputStream i = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
			int entries = i.readInt();
			index = new Hashtable(entries);
			for(int j = 0; j < entries; j++)
			{
				index.put(new Long(i.readLong()), new Integer(i.readInt()));
			}
		}
		else
		{
			index = new Hashtable();
			// A new store reserves record 1 with four zero bytes, which later read back as an
			// entry count of 0; a table at any other id would not be found by readIndex or close.
			if(1 != recordStore.addRecord(new byte[4], 0, 4))
			{
				throw new StoreException("Hashtable not at position 1!");
			}
		}
	}

	public static RecordCache open(String name)
		throws StoreException
	{
		if(!openCaches.contains(name))
		{
			openCaches.put(name, new RecordCache(name));
		}

		return (RecordCache)openCaches.get(name);
	}

	public final void close()
		throws StoreException
	{
		try
		{
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			DataOutputStream	  i = new DataOutputStream(o);

			i.writeInt(index.size());
			Enumeration keys = index.keys();
			Enumeration els = index.elements();
			// Keys and elements are advanced together so that each key is written beside its
			// record id.
			while(keys.hasMoreElements())
			{
				i.writeLong(((Long)keys.nextElement()).longValue());
				i.writeInt(((Integer)els.nextElement()).intValue());
			}
			i.flush();
			byte[] index = o.toByteArray();
			i.close();
			o.close();
			// The table must be written before the store closes, or index changes made by put
			// would be lost.
			recordStore.setRecord(1, index, 0, index.length);

			recordStore.closeRecordStore();
		}
		catch(RecordStoreNotOpenException e)
		{
			throw new StoreException("Record store was already closed: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(RecordStoreException e)
		{
			throw new StoreException("Other record store exception: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(IOException e)
		{
			throw new StoreException("Store serializing exception: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
	}

	public final void put(long key, byte[] value)
		throws StoreException
	{
		try
		{
			Object o;
			if((o = index.get(new Long(key))) != null)
			{
				// A known key is overwritten in place and keeps its record id.
				recordStore.setRecord(((Integer)o).intValue(), value, 0, value.length);
			}
			else
			{
				try
				{
					Long id = new Long(key);
					if(index.contains(id))
					{
						recordStore.deleteRecord(((Integer)index.remove(id)).intValue());
					}

					if(value == null)
					{
						// A null value for a new key returns before any record is added.
						return;
					}

					int recordId = recordStore.addRecord(value, 0, value.length);
					index.put(id, new Integer(recordId));
				}
				catch(RecordStoreNotOpenException e)
				{
					throw new StoreException("Record store was already closed: "+
						name+"; "+e.getClass().getName()+"; "+e.getMessage());
				}
				catch(RecordStoreFullException e)
				{
					throw new StoreException("Full: "+
						name+"; "+e.getClass().getName()+"; "+e.getMessage());
				}
				catch(RecordStoreException e)
				{
					throw new StoreException("Other record store exception: "+
						name+"; "+e.getClass().getName()+"; "+e.getMessage());
				}
			}
		}
		catch(RecordStoreNotOpenException e)
		{
			// Each specific RMS exception is caught ahead of its superclass RecordStoreException,
			// so it keeps its own message.
			throw new StoreException("Record store was already closed: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(InvalidRecordIDException e)
		{
			throw new NoSuchElementException(key+" in "+name);
		}
		catch(RecordStoreFullException e)
		{
			throw new StoreException("Full: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(RecordStoreException e)
		{
			throw new StoreException("Other record store exception: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(Exception e)
		{
			// Any other failure, such as an unchecked exception, is only logged, and put returns
			// normally to the caller.
			Log.println("Cache -- e: "+e);
			e.printStackTrace();
		}
	}

	public final byte[] get(long key)
		throws StoreException, NoSuchElementException
	{
		try
		{
			Integer recordId;
			if((recordId = ((Integer)index.get(new Long(key)))) == null)
			{
				throw new NoSuchElementException(key+" in "+name);
			}
			else
			{
				return recordStore.getRecord(recordId.intValue());
			}
		}
		catch(RecordStoreNotOpenException e)
		{
			throw new StoreException("Record store was already closed: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
		catch(InvalidRecordIDException e)
		{
			// An indexed record id that the store rejects is reported as a missing key, the same
			// as an unknown key.
			throw new NoSuchElementException(key+" in "+name);
		}
		catch(RecordStoreException e)
		{
			throw new StoreException("Other record store exception: "+
				name+"; "+e.getClass().getName()+"; "+e.getMessage());
		}
	}
}
