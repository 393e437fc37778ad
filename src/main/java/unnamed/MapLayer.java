/*
 * Holds one map layer read from a binary stream: a timestamp, a zoom level, an opaque data block
 * and a list of nodes. It also keeps one shared cursor for walking the nodes with first, next and
 * hasNext. The constructor and copyFrom both go through readFrom, which replaces every field and
 * adds each field's byte count to UpdateEvent.size. copyFrom feeds readFrom the output of writeTo
 * on the other layer, so the two formats must stay in step. Node lookups lock the node list so
 * they do not race a reload.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class MapLayer {
	private int cursor = 0;
	/**
	 * The zoom levels toString can name; any other value read into zoomLevel makes toString throw.
	 */
	public static final byte zoomLevels[] = { 2, 7, 12, 16 };
	
	private long timestamp;
	private byte[] data;
	private byte zoomLevel;
	protected ObjectVector nodes;
	
	public MapLayer(final DataInputStream dis) {
		readFrom(dis);
	}
	
	
	public final int size() { return nodes.size(); }
	
	public final boolean hasNext() { if (cursor < nodes.size()) return true; return false; }
	
	public final PersistentRecord next() {
		if (cursor < nodes.size()) return (PersistentRecord) nodes.elementAt(cursor++);
		else return null;
	}
		
	/**
	 * Resets the cursor without advancing it, so a next() right after this returns the same first
	 * node again.
	 */
	public final PersistentRecord first() {
		if (!nodes.isEmpty()) {
			cursor = 0;
			return (PersistentRecord) nodes.elementAt(cursor);
		}
		else return null;
	}
	
	public final PersistentRecord getNode(int i) {
		if (i >= 0 && i < nodes.size()) return (PersistentRecord) nodes.elementAt(i);
		else return null;
	}
	
	/**
	 * A node matches when its id, negated, equals the anchor's id: a node with id -5 matches an
	 * anchor with id 5. Returns -1 for a null anchor or no match.
	 */
	public final int indexOfNode(final Cell anchor) {
		if(anchor == null) return -1;
		synchronized (nodes) {
			for (int i = 0; i < nodes.size(); i++) {
				if (-((PersistentRecord)nodes.elementAt(i)).getId() == anchor.getId()) return i;
			}	
		}
		return -1;
	}
	
	/**
	 * Linear scan by straight-line distance truncated to int; the first of equally near nodes
	 * wins, and an empty layer returns 0 rather than -1.
	 */
	public final int nearestNodeIndex(int x, int y) {
		int node = 0;
		int shortest = Integer.MAX_VALUE;
		synchronized (nodes) {
			for (int i = 0; i < nodes.size(); i++) {
				final PersistentRecord n = (PersistentRecord)nodes.elementAt(i);
				int dx = (int)(x - n.getX());
				int dy = (int)(y - n.getY());
				int distance;
				if ((distance = (int)Math.sqrt(dx * dx + dy * dy)) < shortest) {
					shortest = distance;
					node = i;
				}
			}
		}
		return node;
	}
	
	public final byte getZoomLevel() { return zoomLevel; }
	
	public final long getTimestamp() { return timestamp; }
	
	public final byte[] getData() { return data; }
	
	private void writeTo(final DataOutputStream dos) {
		try {
			dos.writeLong(timestamp);
			dos.writeByte(zoomLevel);
			dos.writeInt(data.length);
			dos.write(data);
			synchronized(nodes) {
				final int size=nodes.size();
				dos.writeInt(size);
				for (int i=0; i<size; ++i)
						((PersistentRecord)nodes.elementAt(i)).writeFields(dos);
			}
		}
		catch (Throwable t) { throw rethrow(t); }
	}
	
	private void readFrom(final DataInputStream dis) {
		try {
			timestamp = dis.readLong();
			UpdateEvent.size=UpdateEvent.size+8;
			zoomLevel = dis.readByte();
			UpdateEvent.size=UpdateEvent.size+1;
			final int dataLen = dis.readInt();
			UpdateEvent.size=UpdateEvent.size+4;
			data = readBytes(dis, dataLen);
			UpdateEvent.size=UpdateEvent.size+dataLen;
	
			final int nodeCount = dis.readInt();
			UpdateEvent.size=UpdateEvent.size+4;
			if (nodeCount < 0) throw new IOException("Invalid node count: " + nodeCount);
			// The preallocation is capped by the bytes still available, so a huge count in the
			// stream cannot force a huge allocation up front; the loop below still reads all
			// nodeCount nodes.
			final int capacity = Math.min(nodeCount, dis.available());
			cursor = 0;
			// An existing list is reused and cleared, keeping its identity for code that locks on
			// it; clearing and refilling happen under one lock, so readers never see it half built.
			if (nodes == null) nodes = new ObjectVector(capacity);
			
			synchronized (nodes) {
				nodes.clear();
				nodes.ensureCapacity(capacity);
				for (int i = 0; i < nodeCount; i++) {
					// Nodes are read back as MapNode, so copyFrom only round-trips when each
					// node's writeFields output matches what MapNode's stream constructor reads.
					final MapNode n = new MapNode(dis);
					nodes.add(n);
				}
			}
		}
		catch (Throwable t) { throw rethrow(t); }
	}
	
	/** Replaces the contents of this layer with a serialized copy of the given layer, which stays unaffected. */
	public final void copyFrom(final MapLayer copy) {
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(bos);
			copy.writeTo(dos);
			dos.flush();
			readFrom(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())));
		}
		catch (Throwable t) { throw rethrow(t); }
	}
	
	public String toString(){
		final StringBuffer buffer = new StringBuffer();
		buffer.append(MapLayer.class.getName().toUpperCase());
		buffer.append(" (");
		switch (zoomLevel){
			case 2: buffer.append("ZOOM_WORLD"); break;
			case 7: buffer.append("ZOOM_COUNTRY"); break;
			case 12: buffer.append("ZOOM_CITY"); break;
			case 16: buffer.append("ZOOM_NEIGHBORHOOD"); break;
			default: throw new RuntimeException("Unknown zoomLevel: " + zoomLevel);
		}
		buffer.append(", #nodes="); buffer.append(nodes.size());
		if (nodes.size() > 0) { buffer.append(", first="); buffer.append(nodes.firstElement()); }
		buffer.append(')');
		return buffer.toString();
	}
	
	private static byte[] readBytes(final DataInputStream dis, final int length) throws IOException {
		if (length < 0) throw new IOException("Invalid data length: " + length);
		// Reads in chunks of at most 8192 bytes, so the buffer size does not follow a length taken
		// from the stream. With length 20000 and full reads the chunks are 8192, 8192 and 3616. A
		// stream ending early gives EOFException.
		final byte[] buffer = new byte[Math.min(length, 8192)];
		final ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		int remaining = length;
		while (remaining > 0) {
			final int read = dis.read(buffer, 0, Math.min(remaining, buffer.length));
			if (read < 0) throw new EOFException();
			bos.write(buffer, 0, read);
			remaining -= read;
		}
		return bos.toByteArray();
	}
	
	/**
	 * Throws t unchanged, checked or not, without wrapping; the RuntimeException return type only
	 * lets callers write throw rethrow(t) so the compiler sees the method end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T { throw (T)t; }
}
