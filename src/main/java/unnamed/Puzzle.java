/*
 * A server-side puzzle record holding a kind id, a name and an image width and height. It
 * serialises after the Entity fields in the order int, UTF, short, short, and readFields must
 * mirror writeFields exactly. It reports itself as always enabled, and setEnabled ignores its
 * argument.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Puzzle extends Entity implements ServerRecord, Record
{
	private int itemId;
	private String name;
	private short imageWidth;
	private short imageHeight;
	public Puzzle(DataInputStream source) throws IOException
	{
		readFields(source);
	}
	protected Puzzle()
	{
	}
	public final short getImageWidth()
	{
		return imageWidth;
	}
	public final short getImageHeight()
	{
		return imageHeight;
	}
	public final short getSize()
	{
		// The product is cast to short, so results above 32767 wrap; e.g. 200×200 gives -25536.
		return (short) (imageWidth * imageHeight);
	}
	public final int getKind()
	{
		return itemId;
	}
	public final String getName()
	{
		return name;
	}
	public final boolean isEnabled()
	{
		return true;
	}
	public final void setEnabled(boolean value)
	{
	}
	public final void writeFields(DataOutputStream target) throws IOException
	{
		super.writeFields(target);
		target.writeInt(itemId);
		target.writeUTF(name);
		target.writeShort(imageWidth);
		target.writeShort(imageHeight);
	}
	public final void readFields(DataInputStream source) throws IOException
	{
		super.readFields(source);
		itemId = source.readInt();
		UpdateEvent.size += 4;
		name = source.readUTF();
		// Counts 1.5 bytes per name character, truncated; e.g. a 10-char name adds 15.
		UpdateEvent.size = (int) (UpdateEvent.size + (name.length() * 1.5));
		imageWidth = source.readShort();
		UpdateEvent.size += 2;
		imageHeight = source.readShort();
		UpdateEvent.size += 2;
	}
	/**
	 * For order 2, puzzles sort by name after Actor and StoredResource and before other server
	 * records; any other order compares labels case-insensitively.
	 */
	public final int compareTo(Ordered other, byte orderBy)
	{
		if (other instanceof ServerRecord) {
			if (orderBy == 2) {
				if (other instanceof Puzzle)
					return name.toLowerCase().compareTo(
							((Puzzle) other).name.toLowerCase());
				// Actors and stored resources come before puzzles, so this puzzle compares
				// greater.
				if ((other instanceof Actor)
						|| (other instanceof StoredResource))
					return 1;
				return -1;
			}
			return name.toLowerCase().compareTo(
					((ServerRecord) other).getName().toLowerCase());
		}
		// Anything that is not a ServerRecord sorts after this puzzle.
		return -1;
	}
}
