/*
 * Decodes one server Update from a DataInputStream and exposes its parts through typed getters and
 * a readable toString. The constructor hands the stream to readFields, which reads a short type
 * code and then, chosen by that code, fills the entity slots, primitive arrays, strings, payload
 * or extras. Most codes first read a leading entity id, while a listed set reads its own layout
 * without one. Getters read those fields back by index, and getEntity replaces a stored id with
 * the Entity it names on first use. A static counter shared by every instance adds up an estimate
 * of the bytes decoded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * <p>This class represents an Update event received by the client from the server. Update events are sent 
 * asynchronously to notify the client of some state change.</p>
 * 
 * <p>The Update type is read first, followed by the Entity ids and the primitive, String or object 
 * arguments belonging to that type.</p>
 */
public final class UpdateEvent 
{
	/**
	 * Running estimate of the number of bytes read by all Updates.
	 */
	protected static int size;
	
	/**
	 * Entities sent as part of this Update, either as ids (Long) or as fetched Entities.
	 */
	private Object[] entities;
	
	/**
	 * Additional object arguments sent as part of this Update.
	 */
	private Object[] extras;
	
	/**
	 * Single object argument sent as part of this Update.
	 */
	private Object payload;
	
	/**
	 * Primitive type arguments sent by the server/client. 
	 */
	private int[] intValues;
	/**
	 * Holds the single long read by types 40, 51 and 60; getLong only ever reads index 0.
	 */
	private long[] longValues;
	/**
	 * Filled by types 29 and 57 with two floats read from the stream and widened to double.
	 */
	private double[] doubleValues;
	/**
	 * Set by types 10, 11, 23, 24, 34 and 59; types 23 and 24 fill four slots, type 11 fills two
	 * and the rest fill one.
	 */
	private short[] shortValues;
	/**
	 * Holds one flag for types 1, 3, 43 and 52, and eight flags for type 41.
	 */
	private boolean[] boolValues;
	private String[] stringValues;
	/**
	 * The one byte read by types 34, 35 and 38; it stays 0 for every other type.
	 */
	private byte byteValue;
	
	/**
	 * Leaves every field at its default, so type is 0 and all arrays, payload and extras are null.
	 */
	protected UpdateEvent()
	{
	}
	
	/**
	 * Constructs an Update by reading its type and arguments from the stream.
	 * @param inbound Data Input Stream received from the server.
	 */
	public UpdateEvent(DataInputStream inbound)
	{
		// Any IOException from the stream, including EOFException on a short stream, leaves this
		// constructor unchanged through rethrow, even though neither method declares it.
		readFields(inbound);
	}
	
	/**
	 * Returns the short read first from the stream, widened to int, so a negative short gives a
	 * negative type.
	 */
	public final int getType()
	{
		return type;
	}
	
	/**
	 * The counter is static and is never reset in this class, so it holds the total for every
	 * event decoded so far, not for one event.
	 */
	public static int getSize()
	{
		return size;
	}
	
	/**
	 * <p>Reads the Update type followed by its Entities (e, e2), relevant primitives and Strings.</p>
	 */
	private void readFields(DataInputStream is)
	{
		// Each branch reads its fields in exactly the order the stream carries them and then
		// returns, so reordering any two reads in a branch would mix up the values. The catch
		// passes every Throwable to rethrow unchanged.
		try
		{
			type = is.readShort();
			size += 2;
	
			// Types handled in this outer switch carry no leading entity id, so entities stays
			// null for them; every other code goes to default, which reads that id first.
			switch (type)
			{
				case 15:
					payload = new MapLayer(is);
					return;
				case 17:
				case 19:
					stringValues = new String[] {is.readUTF()};
					// Strings are counted at 1.5 units per character, and the cast drops the
					// fraction: with size 10 and a 3-character string, 10 + 4.5 = 14.5 gives 14.
					size = (int) (size + stringValues[0].length() * 1.5);
					return;
				case 27:
					payload = new MessageThread(is);
					return;
				case 29:
					doubleValues = new double[]{is.readFloat(), is.readFloat()};
					size += 8;
					return;
				case 37:
					// Two ints and two shorts are read into one int array, which is why the
					// estimate grows by 4 + 4 + 2 + 2 = 12.
					intValues = new int[]{is.readInt(), is.readInt(), is.readShort(), is.readShort()};
					size += 12;
					return;
				case 45:
					return;
				case 46:
					payload = new Pocket(is);
					return;
				case 48:
				{
					// A length-prefixed block: the int gives the byte count and readBytes reads
					// exactly that many, so a stream that ends early raises EOFException.
					int len = is.readInt();
					size += 4;
					payload = readBytes(is, len);
					size += len;
					return;
				}
				case 50:
				{
					int len = is.readInt();
					size += 4;
					payload = readBytes(is, len);
					size += len;
					// Unlike type 48, a trailing int follows the raw bytes and must be read after
					// them.
					intValues = new int[]{is.readInt()};
					size += 4;
					return;
				}
				case 51:
					stringValues = new String[] {is.readUTF()};
					size = (int) (size + 1.5 * stringValues[0].length());
					longValues = new long[]{is.readLong()};
					size += 8;
					return;
				case 53:
				{
					// The short selects which entity constructor reads the rest of the stream. An
					// unknown code leaves entities null and reads nothing more after the short.
					short entityType = is.readShort();
					size += 2;
					switch (entityType)
					{
						case 1:
							entities = new Object[]{new Allotment(is, (byte) 0)};
							return;
						case 3:
							entities = new Object[]{new Cell(is)};
							return;
						case 5:
							entities = new Object[]{new Player(is)};
							return;
						case 6:
							entities = new Object[]{new StoredResource(is, (byte) 0)};
							return;
						case 10:
							entities = new Object[]{new Actor(is, (byte) 0)};
							return;
						case 12:
							entities = new Object[]{new SavedItem(is, (byte) 0)};
							return;
						case 13:
							entities = new Object[]{new Puzzle(is)};
							return;
						case 14:
							entities = new Object[]{new MapNode(is)};
							return;
						case 15:
							entities = new Object[]{new MapNodeElement(is, (byte) 0)};
							return;
						case 16:
							entities = new Object[]{new TimedEntry(is, (byte) 0)};
							return;
						default:
							return;
					}
				}
				case 59:
					shortValues = new short[]{is.readShort()};
					size += 2;
					stringValues = new String[] {is.readUTF()};
					size = (int) (size + 1.5 * stringValues[0].length());
					return;
				case 60:
					longValues = new long[]{is.readLong()};
					size += 8;
					return;
				default:
				{
					// Slot 0 always holds the leading id as a Long, and slot 1 stays null unless
					// the inner branch reads a second id. Codes that reach the inner default, such
					// as 12, 25, 26, 39 and 42, carry only this one id.
					Long first = new Long(is.readLong());
					size += 8;
					Object[] read = new Object[2];
					read[0] = first;
					entities = read;
					switch (type)
					{
						case 1:
							entities[1] = new Long(is.readLong());
							size += 8;
							boolValues = new boolean[] {is.readBoolean()};
							size++;
							return;
						case 2:
						case 6:
						case 9:
						case 18:
						case 21:
						case 58:
							stringValues = new String[] {is.readUTF()};
							size = (int) (size + stringValues[0].length() * 1.5);
							return;
						case 3:
						case 52:
							boolValues = new boolean[] {is.readBoolean()};
							size++;
							return;
						case 4:
						case 7:
						case 14:
							entities[1] = new Long(is.readLong());
							size += 8;
							return;
						case 5:
						{
							// A second id of zero means no extra long follows. Example: with x = 0
							// the branch reads 16 bytes after the type; with any other x it reads
							// 24, and the third long goes into payload.
							long x = is.readLong();
							entities[1] = new Long(x);
							size += 8;
							if (x != 0L)
							{
								payload = new Long(is.readLong());
								size += 8;
								return;
							}
							break;
						}
						case 8:
						case 16:
						case 33:
						case 44:
						case 49:
							intValues = new int[]{is.readInt()};
							size += 4;
							return;
						case 10:
							shortValues = new short[]{is.readShort()};
							size += 2;
							return;
						case 11:
						{
							intValues = new int[]{is.readInt()};
							size += 4;
							shortValues = new short[2];
							shortValues[0] = is.readShort();
							size += 2;
							shortValues[1] = is.readShort();
							size += 2;
							// The id count is an int here, while type 54 uses a short. The
							// estimate is added once after the loop: count << 3 is count × 8, so 3
							// ids add 24.
							int count = is.readInt();
							size += 4;
							payload = new ObjectVector(count);
							for (int k = 0; k < count; k++)
							{
								((ObjectVector) payload).add(new Long(is.readLong()));
							}
							size += count << 3;
							return;
						}
						case 13:
							entities[1] = new Long(is.readLong());
							size += 8;
							return;
						case 20:
						case 22:
							entities[1] = new Long(is.readLong());
							size += 8;
							stringValues = new String[] {is.readUTF()};
							size = (int) (size + stringValues[0].length() * 1.5);
							return;
						case 23:
							// Two extra ids go into extras ahead of the same fields type 24 reads,
							// so type 23 reads 16 more bytes than type 24.
							extras = new Object[2];
							extras[0] = new Long(is.readLong());
							size += 8;
							extras[1] = new Long(is.readLong());
							size += 8;
							// falls through to read the same data as 24
						case 24:
							shortValues = new short[4];
							entities[1] = new Long(is.readLong());
							size += 8;
							shortValues[0] = is.readShort();
							size += 2;
							shortValues[1] = is.readShort();
							size += 2;
							shortValues[2] = is.readShort();
							size += 2;
							shortValues[3] = is.readShort();
							size += 2;
							return;
						case 30:
						{
							extras = new Object[3];
							// Two counted id lists are read one after the other, offers then
							// requests, each with its own short count, and then one more id.
							// Example: counts 2 and 1 read 2 + 16 + 2 + 8 + 8 = 36 bytes after the
							// leading id.
							short offerCount = is.readShort();
							size += 2;
							ObjectVector offer = new ObjectVector(offerCount);
							for (short k = 0; k < offerCount; k++)
							{
								Long id = new Long(is.readLong());
								size += 8;
								offer.add(id);
							}
							extras[0] = offer;
							short requestCount = is.readShort();
							size += 2;
							ObjectVector request = new ObjectVector(requestCount);
							for (short k = 0; k < requestCount; k++)
							{
								Long id = new Long(is.readLong());
								size += 8;
								request.add(id);
							}
							extras[1] = request;
							extras[2] = new Long(is.readLong());
							size += 8;
							return;
						}
						case 34:
							shortValues = new short[]{is.readShort()};
							size += 2;
							byteValue = is.readByte();
							size++;
							return;
						case 35:
						case 38:
							byteValue = is.readByte();
							size++;
							return;
						case 36:
							stringValues = new String[3];
							stringValues[0] = is.readUTF();
							size = (int) (size + stringValues[0].length() * 1.5);
							stringValues[1] = is.readUTF();
							size = (int) (size + stringValues[1].length() * 1.5);
							stringValues[2] = is.readUTF();
							size = (int) (size + stringValues[2].length() * 1.5);
							return;
						case 40:
							longValues = new long[]{is.readLong()};
							size += 8;
							return;
						case 41:
							stringValues = new String[] {is.readUTF()};
							size = (int) (size + stringValues[0].length() * 1.5);
							// Exactly eight flags always follow the string, one byte each, which
							// gives the fixed size += 8.
							boolValues = new boolean[8];
							for (int k = 0; k < boolValues.length; k++)
							{
								boolValues[k] = is.readBoolean();
							}
							size += 8;
							return;
						case 43:
							boolValues = new boolean[]{is.readBoolean()};
							size++;
							// The message string is present only when the flag is false; a true
							// flag ends the event after the flag.
							if (!boolValues[0])
							{
								stringValues = new String[] {is.readUTF()};
								size = (int) (size + stringValues[0].length() * 1.5);
								return;
							}
							break;
						case 54:
						{
							// A short count is read, followed by that many ids collected into
							// payload; a count of zero or less reads no ids and leaves payload an
							// empty vector.
							short count = is.readShort();
							size += 2;
							payload = new ObjectVector(count);
							for (short k = 0; k < count; k++)
							{
								((ObjectVector) payload).add(new Long(is.readLong()));
							}
							size += count << 3;
							return;
						}
						case 57:
							entities[1] = new Long(is.readLong());
							size += 8;
							doubleValues = new double[2];
							doubleValues[0] = is.readFloat();
							doubleValues[1] = is.readFloat();
							size += 8;
							break;
						default:
							break;
					}
					return;
				}
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	/**
	 * Returns whether or not an update is of a certain type, represented by an integer.
	 * 
	 * @param o integer to check type of Update against.
	 * @return boolean true if the parametrizing integer represents this Update object's type,
	 * false otherwise.
	 */
	public final boolean isType(int o)
	{
		// Compares with the code read from the stream, or with 0 for an event built by the no-arg
		// constructor.
		return (o == type);
	}
	
	/**
	 * Assigned once by readFields from the first short of the stream; both switches in toString
	 * and getType rely on it.
	 */
	private int type;
	
	/**
	 * <p>Returns a readable representation of this Update, listing its type, Entity ids and 
	 * the arguments belonging to that type.</p>
	 * 
	 * @return representation of this UpdateEvent as a String.
	 */
	public final String toString()
	{
		// Built in two passes over the type: the first appends a name label, and the second
		// appends the type's arguments. For type 4 with ids 7 and 9 the result is "[4] UPDATE
		// (MOVE,  e=[7], e2=[9])", with a double space because the label ends in ", " and the next
		// part begins with a space.
		StringBuffer sb = new StringBuffer();
		
		sb.append('[');
		sb.append(type);
		
		sb.append("] UPDATE (");
		switch (type)
		{
			case 1:
			{
				sb.append("DROP, ");
				break;
			}
			case 2:
			{
				sb.append("RENAME, ");
				break;
			}
			case 3:
			{
				sb.append("LIFT, ");
				break;
			}
			case 4:
			{
				sb.append("MOVE, ");
				break;
			}
			case 5:
			{
				sb.append("ACTOR_RELOCATION, ");
				break;
			}
			case 6:
			{
				sb.append("PLAYER_CHAT_PLAYER, ");
				break;
			}
			case 7:
			{
				sb.append("ATTACK, ");
				break;
			}
			case 8:
			{
				sb.append("GBANGOO_COLOR, ");
				break;
			}
			case 9:
			{
				sb.append("MAIL, ");
				break;
			}
			case 10:
			{
				sb.append("CONSTRUCTION_PROGRESS, ");
				break;
			}
			case 11:
			{
				sb.append("CONSTRUCTION_END, ");
				break;
			}
			case 12:
			{
				sb.append("LOSS, ");
				break;
			}
			case 13:
			{
				sb.append("GIFT, ");
				break;
			}
			case 14:
			{
				sb.append("SHARE, ");
				break;
			}
			case 15:
			{
				sb.append("MAP, ");
				break;
			}
			case 16:
			{
				sb.append("SET_INTERESTS, ");
				break;
			}
			case 17:
			{
				sb.append("NEWS, ");
				break;
			}
			case 18:
			{
				sb.append("MASTER_MESSAGE, ");
				break;
			}
			case 19:
			{
				sb.append("WORLD_NEWS, ");
				break;
			}
			case 20:
			{
				sb.append("PLAYER_CHAT_ACTOR, ");
				break;
			}
			case 21:
			{
				sb.append("ACTOR_CHAT_PLAYER, ");
				break;
			}
			case 22:
			{
				sb.append("ACTOR_CHAT_ACTOR, ");
				break;
			}
			case 23:
			{
				sb.append("KICK, ");
				break;
			}
			case 24:
			{
				sb.append("KNOCKED_OUT, ");
				break;
			}
			case 25:
			{
				sb.append("ARRIVAL, ");
				break;
			}
			case 26:
			{
				sb.append("DEPARTURE, ");
				break;
			}
			case 27:
			{
				sb.append("CONVERSATION, ");
				break;
			}
			case 29:
			{
				sb.append("DISCOVERY_GPS, ");
				break;
			}
			case 30:
			{
				sb.append("TRADE_OFFER, ");
				break;
			}
			case 33:
			{
				sb.append("SET_SETTINGS, ");
				break;
			}
			case 34:
			{
				sb.append("MINING_PROGRESS, ");
				break;
			}
			case 35:
			{
				sb.append("RATING, ");
				break;
			}
			case 36:
			{
				sb.append("PROFILE_CHANGE, ");
				break;
			}
			case 37:
			{
				sb.append("DISCOVERY, ");
				break;
			}
			case 38:
			{
				sb.append("ACTOR_STATUS_CHANGE, ");
				break;
			}
			case 39:
			{
				sb.append("GUBE, ");
				break;
			}
			case 40:
			{
				sb.append("PULL, ");
				break;
			}
			case 41:
			{
				sb.append("FRIENDSHIP_REQUEST, ");
				break;
			}
			case 42:
			{
				sb.append("FRIENDSHIP, ");
				break;
			}
			case 43:
			{
				sb.append("FRIENDSHIP_BREAK, ");
				break;
			}
			case 44:
			{
				sb.append("AVATAR_CHANGE, ");
				break;
			}
			case 45:
			{
				sb.append("PING, ");
				break;
			}
			case 46:
			{
				sb.append("INVENTORY, ");
				break;
			}
			case 48:
			{
				sb.append("CELL_DATA, ");
				break;
			}
			case 49:
			{
				sb.append("POINTS, ");
				break;
			}
			case 50:
			{
				sb.append("FILE, ");
				break;
			}
			case 51:
			{
				sb.append("TEXT, ");
				break;
			}
			case 52:
			{
				sb.append("TRADEABLE, ");
				break;
			}
			case 53:
			{
				sb.append("ENTITY ");
				// For type 53 the label comes from the decoded entity itself through
				// Entity.typeCode; when entities is null the code 0 matches no case and no label
				// is added.
				switch (entities != null ? Entity.typeCode((Entity) entities[0]) : 0)
				{
					case 1:
					{
						sb.append("ALLOTMENT, ");
						break;
					}
					case 3:
					{
						sb.append("CELL, ");
						break;
					}
					case 5:
					{
						sb.append("PLAYER, ");
						break;
					}
					case 6:
					{
						sb.append("RESOURCE, ");
						break;
					}
					case 10:
					{
						sb.append("ACTOR, ");
						break;
					}
					case 12:
					{
						sb.append("TAG, ");
						break;
					}
					case 13:
					{
						sb.append("PUZZLE, ");
						break;
					}
					case 14:
					{
						sb.append("MAP_NODE_CELL, ");
						break;
					}
					case 15:
					{
						sb.append("MAP_NODE_ELEMENT, ");
						break;
					}
					case 16:
					{
						sb.append("GUBE, ");
						break;
					}
					default:
						break;
				}
				break;
			}
			case 54:
			{
				sb.append("FRIENDS, ");
				break;
			}
			case 57:
			{
				sb.append("PLAYER_RELOCATION, ");
				break;
			}
			case 58:
			{
				sb.append("PLAYER_STATUS, ");
				break;
			}
			case 59:
			{
				sb.append("NOTIFICATION, ");
				break;
			}
			case 60:
			{
				sb.append("CONSTRUCTION_PURCHASE, ");
				break;
			}
			default:
				break;
		}
		
		sb.append(" e=[");
		// getLongAt returns the id whether the slot still holds a Long or getEntity has already
		// replaced it with an Entity.
		if (entities != null) sb.append(getLongAt(0));
		
		switch (type)
		{
			case 1:
			{
				sb.append("], e2=[");
				sb.append(getLongAt(1));
				sb.append("], originator=[");
				// readFields stores this flag in boolValues and never sets payload for type 1, so
				// a stream-built event takes the first branch; the cast applies only when payload
				// holds a Boolean.
				sb.append((payload == null) ? boolValues[0] : ((Boolean) payload).booleanValue());
				break;
			}
			case 2:
			case 6:
			case 9:
			case 18:
			case 21:
			{
				sb.append("], msg=[");
				sb.append((stringValues != null) ? stringValues[0] : (String) payload);
				break;
			}
			case 3:
			{
				sb.append("], originator=[");
				sb.append((payload == null) ? boolValues[0] : ((Boolean) payload).booleanValue());
				break;
			}
			case 4:
			case 7:
			case 13:
			case 14:
			case 57:
			{
				sb.append("], e2=[");
				sb.append(getLongAt(1));
				break;
			}
			case 5:
			{
				sb.append("], e2=[");
				sb.append(getLongAt(1));
				// Matches the reading rule for type 5: the payload is shown only when the second
				// id is nonzero, the only case in which readFields reads it.
				if (getLongAt(1) != 0L)
				{
					sb.append("], p=[");
					sb.append(payload);
				}
				break;
			}
			case 8:
			{
				sb.append("], new color=[");
				sb.append((payload == null) ? intValues[0] : ((Integer) payload).intValue());
				break;
			}
			case 10:
			{
				sb.append("], new infrastructure avatar=[");
				sb.append((shortValues != null) ? (int) shortValues[0] : (int) ((Short) payload).shortValue());
				break;
			}
			case 11:
			{
				sb.append("], new avatar=[");
				sb.append((intValues != null) ? intValues[0] : ((Integer) extras[0]).intValue());
				sb.append("], new infrastructure mining cap=[");
				sb.append((shortValues != null) ? (int) shortValues[0] : (int) ((Short) extras[1]).shortValue());
				sb.append("], new infrastructure construction cap=[");
				sb.append((shortValues != null) ? (int) shortValues[1] : (int) ((Short) extras[2]).shortValue());
				// The ids are listed comma-separated straight after the construction cap, taken
				// from payload when it is set, as readFields does for type 11.
				Enumeration l = (payload != null) ? ((ObjectVector) payload).elements() : ((ObjectVector) extras[3]).elements();
				while (l.hasMoreElements())
				{
					sb.append(((Long) l.nextElement()).longValue());
					if (l.hasMoreElements()) sb.append(", ");
				}
				break;
			}
			case 12:
			case 15:
			case 16:
			case 25:
			case 26:
			case 27:
			case 33:
			case 39:
			case 42:
			case 45:
			case 46:
			case 53:
				break;
			case 17:
			case 19:
			{
				sb.append("], msg=[");
				sb.append((stringValues != null) ? stringValues[0] : (String) payload);
				break;
			}
			case 20:
			case 22:
			{
				sb.append("], e2=[");
				sb.append(getLongAt(1));
				sb.append("], msg=[");
				sb.append((stringValues != null) ? stringValues[0] : (String) payload);
				break;
			}
			case 23:
			{
				sb.append("], k1=[");
				sb.append((extras[0] instanceof SavedItem) ? ((SavedItem) extras[0]).getId() : ((Long) extras[0]).longValue());
				sb.append("], k2=[");
				sb.append((extras[1] instanceof SavedItem) ? ((SavedItem) extras[1]).getId() : ((Long) extras[1]).longValue());
				// falls through to append the same data as 24
			}
			case 24:
			{
				sb.append("], e2=[");
				sb.append(getLongAt(1));
				sb.append("], energy1=[");
				sb.append((shortValues != null) ? (int) shortValues[0] : (int) ((Short) extras[2]).shortValue());
				sb.append("], armor1=["); 
				sb.append((shortValues != null) ? (int) shortValues[1] : (int) ((Short) extras[3]).shortValue());
				sb.append("], energy2=[");
				sb.append((shortValues != null) ? (int) shortValues[2] : (int) ((Short) extras[4]).shortValue());
				sb.append("], armor2=[");
				sb.append((shortValues != null) ? (int) shortValues[3] : (int) ((Short) extras[5]).shortValue());
				break;
			}
			case 29:
			{
				sb.append("], (lat, lon)=[");
				if (extras == null) 
				{
					sb.append(doubleValues[0]);
					sb.append(',');
					sb.append(doubleValues[1]);
					break;
				}
				sb.append(extras[0]);
				sb.append(',');
				sb.append(extras[1]);
				break;
			}
			case 30:
			{
				sb.append("], offer=[");
				sb.append(extras[0].toString());
				sb.append("], request=[");
				sb.append(extras[1].toString());
				sb.append("], id=[");
				sb.append(extras[2].toString());
				break;
			}
			case 34:
			{
				sb.append("], new mining gain=[");
				sb.append((shortValues != null) ? (int) shortValues[0] : (int) ((Short) extras[0]).shortValue());
				sb.append("], new Allotment fertility=[");
				sb.append((extras == null) ? (int) byteValue : (int) ((Byte) extras[1]).byteValue());
				break;
			}
			case 35:
			{
				sb.append("], rating=[");
				sb.append((payload == null) ? (int) byteValue : (int) ((Byte) payload).byteValue());
				break;
			}
			case 36:
			{
				sb.append("], description=[");
				sb.append((stringValues != null) ? stringValues[0] : (String) extras[0]);
				sb.append("], cell phone=[");
				sb.append((stringValues != null) ? stringValues[1] : (String) extras[1]);
				sb.append("], email=[");
				sb.append((stringValues != null) ? stringValues[2] : (String) extras[2]);
				break;
			}
			case 37:
			{
				sb.append("], (Cell ID, LAC, MNC, MCC)=[");
				if (extras == null)
				{
					sb.append(intValues[0]);
					sb.append(',');
					sb.append(intValues[1]);
					sb.append(',');
					sb.append(intValues[2]);
					sb.append(',');
					sb.append(intValues[3]);
					break;
				}
				sb.append(extras[0]);
				sb.append(',');
				sb.append(extras[1]);
				sb.append(',');
				sb.append(extras[2]);
				sb.append(',');
				sb.append(extras[3]);
				break;
			}
			case 60:
			{
				sb.append("], infrastructure type=[");
				sb.append((payload == null) ? longValues[0] : ((Long) payload).longValue());
				break;
			}
			case 38:
			{
				sb.append("], status[");
				sb.append((payload == null) ? (int) byteValue : (int) ((Byte) payload).byteValue());
				break;
			}
			case 40:
			{
				sb.append("], expiration=[");
				sb.append((payload == null) ? longValues[0] : ((Long) payload).longValue());
				break;
			}
			case 41:
			{
				sb.append("], msg=[");
				sb.append((stringValues != null) ? stringValues[0] : (String) extras[0]);
				break;
			}
			case 43:
			{
				boolean originator = (extras == null) ? boolValues[0] : ((Boolean) extras[0]).booleanValue();
				sb.append("], is originator=[");
				sb.append(originator);
				if (!originator)
				{
					sb.append("], msg=[");
					sb.append((stringValues != null) ? stringValues[0] : (String) extras[1]);
				}
				break;
			}
			case 44:
			{
				sb.append("], new avatar=[");
				sb.append((payload == null) ? intValues[0] : ((Integer) payload).intValue());
				break;
			}
			case 48:
			{
				sb.append("], payload=[");
				// The raw bytes from the stream are decoded here as a Cell only for display. If
				// decoding throws IOException, the stack trace is printed and the value stays
				// empty, but the closing brackets are still appended.
				ByteArrayInputStream bytes = new ByteArrayInputStream((byte[]) payload);
				DataInputStream dis = new DataInputStream(bytes);
				Cell c;
				try
				{
					c = new Cell(dis);
				}
				catch (IOException e) 
				{
					e.printStackTrace();
					break;
				}
				sb.append(new StringBuffer("Cell: ").append(c).toString());
				break;
			}
			case 49:
			{
				sb.append("], points awarded=[");
				sb.append((payload == null) ? intValues[0] : ((Integer) payload).intValue());
				break;
			}
			case 50:
			{
				sb.append("], fileId=[");
				sb.append((extras == null) ? intValues[0] : ((Integer) extras[1]).intValue());
				break;
			}
			case 51:
			{
				sb.append("], textId=[");
				sb.append((extras == null) ? longValues[0] : ((Long) extras[1]).longValue());
				break;
			}
			case 52:
			{
				sb.append("], is tradeable=[");
				sb.append((payload == null) ? boolValues[0] : ((Boolean) payload).booleanValue());
				break;
			}
			case 54:
			{
				sb.append("], friends=[");
				for (int i = 0; i < ((ObjectVector) payload).size(); i++) 
				{
					sb.append(((ObjectVector) payload).elementAt(i));
					if (i < (((ObjectVector) payload).size() - 1)) sb.append(", ");
				}
				break;
			}
			case 58:
			{
				sb.append("], status=[");
				sb.append((stringValues != null) ? stringValues[0] : (String) payload);
				break;
			}
			case 59:
			{
				sb.append("], type=[");
				sb.append((extras == null) ? (int) shortValues[0] : (int) ((Short) extras[0]).shortValue());
				sb.append("], msg=[");
				sb.append((extras == null) ? stringValues[0] : extras[1]);
				break;
			}
			default:
			{
				sb.append("], e2=[");
				// Types with no case of their own show the second id only when one was read; for
				// types outside the default read path entities is null and nothing is shown.
				if (entities != null && entities[1] != null)
				{
					sb.append(getLongAt(1));
				}
				sb.append("], [UNKNOWN EVENT TYPE");
				break;
			}
		}
		// The bracket closes the last value opened by a "=[" label, and the parenthesis closes the
		// one opened after "UPDATE".
		sb.append("]");
		sb.append(')');
		return sb.toString();
	}
	
	/**
	 * <p>Update Entity getter method. This is the way to obtain the Entity the server sent in an Update, based on index. 
	 * An Entity still held as an id is fetched from the local store and kept in its place.</p>
	 * 
	 * @param n index of the Entity of interest.
	 * @throws RuntimeException if the Entity can't be found locally.
	 * @throws IndexOutOfBoundsException if there is no Entity at the index.
	 */
	public final Entity getEntity(int n)
	{
		// Only a non-null slot array and an index below its length get past this check; everything
		// else, including types whose entities stays null, ends in the IndexOutOfBoundsException
		// below.
		if (entities != null && n < entities.length)
		{
			if (entities[n] instanceof Long)
			{
				Entity e;
				// The id is looked up through Entity.timeSource; a null result means the Entity is
				// not held locally, and the slot is left as a Long.
				if ((e = Entity.timeSource.getEntityById((Long) entities[n])) == null)
				{
					throw new RuntimeException("Entity [" + entities[n] + "] couldn't " +
							"be fetched from local EntityFactory! " +
							"Possibly failed to send an Update with the Entity first!");
				}
				// Replacing the id with the fetched Entity means later calls skip the lookup, and
				// getLongAt then reads the id back through getId.
				entities[n] = e;
			}
			return (Entity) entities[n];
		}
		throw new IndexOutOfBoundsException("Index (" + n + ") is out of bounds");
	}
	
	/**
	 * Update Object getter method. This is the way to obtain the Object the server sent in an Update
	 * 
	 * @param index index of the Object of interest
	 * @return Object at argument, or null if there is none
	 */
	public final Object getObject(int index)
	{
		// Index 0 returns payload whenever it is set, so extras[0] can be reached only while
		// payload is null. For type 23, which sets extras but no payload, index 0 returns the
		// first extra id.
		if (payload != null && index == 0)
		{
			return payload;
		}
		if (extras != null && index < extras.length)
		{
			return extras[index];
		}
		return null;
	}
	
	/**
	 * Return the boolean value sent in the Update.
	 * 
	 * @param theBoolIndex the boolean index
	 * 
	 * @return boolean value at argument
	 */
	public final boolean getBoolean(int theBoolIndex)
	{
		// Valid indexes depend on the type: 0 for types 1, 3, 43 and 52, and 0 to 7 for type 41.
		return boolValues[theBoolIndex];
	}
	
	/**
	 * Update byte getter method.
	 * 
	 */
	public final byte getByte()
	{
		return byteValue;
	}
	
	/**
	 * Update short getter method.
	 * 
	 * @param theShortIndex short index
	 * @return short at index
	 */
	public final short getShort(int theShortIndex)
	{
		// Valid indexes depend on the type: 0 to 3 for types 23 and 24, 0 and 1 for type 11, and 0
		// for types 10, 34 and 59.
		return shortValues[theShortIndex];
	}
	
	/**
	 * Update int getter method.
	 * 
	 * @param theIntIndex int index
	 */
	public final int getInt(int theIntIndex)
	{
		// Index 0 for most int-carrying types; type 37 stores four values, the two shorts in slots
		// 2 and 3.
		return intValues[theIntIndex];
	}
	
	/**
	 * Update long getter method.
	 */
	public final long getLong()
	{
		return longValues[0];
	}
	
	/**
	 * Double getter method.
	 * 
	 * @param n relative index of double in Update packet
	 * @return double at index
	 */
	public final double getDouble(int n)
	{
		// The values were read as floats, so they carry only float precision even though they are
		// returned as double.
		return doubleValues[n];
	}
	
	/**
	 * Update String getter method.
	 * 
	 * @param n relative index of String in Update packet
	 */
	public final String getString(int n)
	{
		// Index 0 for most string types; type 36 holds three strings, at 0 to 2.
		return stringValues[n];
	}
	
	/**
	 * Update Entity-code getter method. This is the way to obtain the Entity codes the server sent in an Update.
	 * 
	 * @param n index of the Entity-code Long of interest.
	 * @return the Entity id, or 0 if the slot holds neither an id nor an Entity.
	 */
	public final long getLongAt(int n)
	{
		// Slot 1 is null for types that read only one id, which gives 0 here; toString relies on
		// this for the type 5 check.
		if (entities[n] instanceof Long)
		{
			return (Long) entities[n];
		}
		if (entities[n] instanceof Entity)
		{
			return ((Entity) entities[n]).getId();
		}
		return 0L;
	}
	
	/**
	 * Reads exactly len bytes from the stream, growing the buffer only as data arrives.
	 */
	private static byte[] readBytes(DataInputStream is, int len) throws IOException
	{
		if (len < 0)
		{
			throw new IOException("Negative length: " + len);
		}
		byte[] chunk = new byte[8192];
		// The buffer starts at most 8192 bytes and grows only as bytes arrive, so a large declared
		// length does not allocate its full size before any data is read.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, chunk.length));
		int remaining = len;
		while (remaining > 0)
		{
			// read may return fewer bytes than asked, so the loop continues until the count is
			// met. Example: with len 20000 and full reads, the requests are 8192, 8192 and 3616. A
			// return of -1 means the stream ended early.
			int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
			{
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * Rethrows the given Throwable unchanged, without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to the type parameter is unchecked and erased, so a checked exception passes
		// through unchanged without being declared. The RuntimeException return type lets callers
		// write throw rethrow(t), so the compiler sees that path end.
		throw (T) thrown;
	}
}
