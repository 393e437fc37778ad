/*
 * Represents a player whose stream form depends on how it relates to the static localPlayer.
 * readFields and writeFields share a layout in which a relation byte (0 self, 1 contact, 2 other)
 * decides which private fields follow, and each read adds its byte count to UpdateEvent.size.
 * Contacts arrive as bare Long ids and are swapped for Player objects through setContacts after
 * loadContacts asks eventSink for them. Contact checks require one side to be the local player.
 * Per-player message threads live in channels, and most actions are forwarded to eventSink.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Player extends Entity implements Ordered {
	/**
	 * Order the contacts were last sorted by, or -1 while unsorted; addContact and setContacts
	 * keep the list in this order.
	 */
	private byte sortOrder=-1;
	protected static volatile Player localPlayer;
	
	private int rank;
	protected String name;
	protected String description;
	protected int level;
	protected String location;
	protected String status;
	/**
	 * Holds either bare Long ids, as read from the stream, or Player objects once loaded. The
	 * first element tells which, so the two kinds must never be mixed.
	 */
	private ObjectVector contacts=null;
	protected Object target;
	protected double latitude;
	protected double longitude;
	protected Hashtable channels;
	protected int permissions;
	protected int roles;
	
	private String firstName;
	private  String lastName;

	private long createdAt;
	private int score;

	public Player(DataInputStream in) throws IOException {
		new ObjectVector((byte) 0);
		channels=new Hashtable(2);
		readFields(in);
	}

	protected Player(){
		new ObjectVector((byte) 0);
		channels=new Hashtable(2);		
	}	
		
	public final Cell getTarget() {
		// Another player's target is hidden unless that player is trusted, or has access and is a
		// contact of the local player.
		if (!equals(localPlayer) && !isTrusted()) {
			if (!hasAccess() || !localPlayer.isContactOf(this)) return null;
		}
		if (target instanceof Long) {
			// A Long target read from the stream is resolved once here and replaced by the
			// looked-up entity.
			target = timeSource.getEntityById((Long) target);
		}
		return (Cell) target;
	}

	public final int getKind() { return rank; }
	public final String getLocation() { return location; }

	public final void setMessage(String message) {
		if (!equals(localPlayer)) throw new RuntimeException("Player's not self!");
		eventSink.saveMessage(message);		
	}
	public final String getDescription() { return description; }
	public final String getStatus() { return status; }
	public final int getLevel() { return level; }

	public final String getName() { return name; }
	
	protected final void setContacts(ObjectVector contacts) {
		this.contacts = contacts;
		// A list arriving after getContacts chose an order is sorted to match it here.
		if (sortOrder>=0) CursorLine.sortIfNeeded(this.contacts, sortOrder);
	}
	
	public final int getContactCount() {
		// Only the local player or one of its contacts may be asked; ids and loaded players count
		// alike.
		if (!equals(localPlayer) && !localPlayer.isContactOf(this)) throw new RuntimeException("Not allowed by the rules!");
		return contacts == null ? 0 : contacts.size();
	}
	
	/**
	 * Returns an empty placeholder while contacts are unknown or only ids are held, after asking
	 * eventSink for them; callers see the real list on a later call.
	 */
	private ObjectVector loadContacts() {
		if (!equals(localPlayer) && !localPlayer.isContactOf(this)) throw new RuntimeException("Not allowed by the rules!");
		if (contacts==null) {
			eventSink.requestContacts(this);
			// The empty list stored here stops later calls from requesting again until setContacts
			// replaces it.
			return contacts=new ObjectVector(0);
		}
		synchronized (contacts) {
			if (!contacts.isEmpty()) {
				if (contacts.firstElement() instanceof Long) { // Only ids are known, so request the full contacts.
					eventSink.requestContacts(this);
					// A fresh empty list is returned instead of the id list, so callers never see
					// bare ids.
					return new ObjectVector(0);
				}
			}
			return contacts;
		}
	}
	
	public final boolean hasContacts() {
		if (contacts==null) return false;
		// True for a known empty list or one of loaded players; false while the list is unknown or
		// holds only ids.
		return contacts.isEmpty() || !(contacts.firstElement() instanceof Long);
	}
	
	public final int indexOfContact(final Player person) { return loadContacts().indexOf(person); }
	
	public final Enumeration getContacts(byte order) {
		if (order==sortOrder) return loadContacts().elements();
		
		ObjectVector values;
		// The order is recorded even when loadContacts returned a placeholder, so setContacts
		// later sorts the real list the same way.
		CursorLine.sortIfNeeded(values=loadContacts(), order);
		sortOrder=order;
		
		return values.elements();
	}
	
	public final void addContact(final Player contact) {
		if (contacts!=null) {
			synchronized (contacts) {
				// In id form the new contact is stored as its id so the two kinds stay unmixed;
				// while contacts is still null the call does nothing.
				if ((!contacts.isEmpty()) && contacts.firstElement() instanceof Long) contacts.add(new Long(contact.getId()));
				else if (sortOrder!=-1) CursorLine.insertSorted(contact, contacts, sortOrder);
				else contacts.add(contact);
			}
		}
	}
	
	public final void removeContact(final Player contact) {
		if (contacts!=null && !contacts.isEmpty()) {
			if (contacts.firstElement() instanceof Long) contacts.remove(new Long(contact.getId()));
			else contacts.remove(contact);
			// Removing a contact also drops the message thread with that player.
			channels.remove(contact);
		}
	}
	
	public final void promoteContact(final Player contact) {
		if (contacts!=null && !contacts.isEmpty()) {
			final boolean loaded=contacts.firstElement() instanceof Player;
			// Sort order 1 ranks by whether a target is visible, so a contact's place can change;
			// it is taken out and reinserted. Lists still in id form or sorted another way are
			// left as they are.
			if (loaded && sortOrder==1) {
				contacts.remove(contact);
				CursorLine.insertSorted(contact, contacts, sortOrder);
			}
		}
	}
		
	public final boolean isContactOf(Player contact) {
		Player other=this;
		// One of the two must be the local player; swap so that "other" is the local player.
		while (true) {
			// The loop swaps at most once: if this is not the local player the argument must be,
			// otherwise it throws. For example remote.isContactOf(localPlayer) looks for remote in
			// the local player's list.
			if (contact==null) return false;
			if (other.equals(localPlayer)) break;
			if (!contact.equals(localPlayer)) throw new RuntimeException("Not allowed by the rules!");
			final Player swap=other; other=contact; contact=swap;
		}
		// A player is never its own contact.
		if (other.equals(contact)) return false;
		if (other.contacts!=null && !other.contacts.isEmpty()) {
			if (other.contacts.firstElement() instanceof Long)
				return other.contacts.contains(new Long(contact.getId()));
			return other.contacts.contains(contact);
		}
		return false;	
	}
	
	public static void sendMessageTo(Player recipient, String text, boolean toContacts, boolean toAlerted, boolean toGroup, boolean toNearby, boolean toTrusted, boolean toFriends, boolean toServers, boolean toFbook) {
		// Sends the recipient's id as a decimal string through the same sink call that sendMessage
		// uses.
		eventSink.sendMessage(String.valueOf(recipient.getId()), text, toContacts, toAlerted, toGroup, toNearby, toTrusted, toFriends, toServers, toFbook);
	}
	
	public static void sendMessage(String to, String text, boolean toContacts, boolean toAlerted, boolean toGroup, boolean toNearby, boolean toTrusted, boolean toFriends, boolean toServers, boolean toFbook) {
		eventSink.sendMessage(to, text, toContacts, toAlerted, toGroup, toNearby, toTrusted, toFriends, toServers, toFbook);
	}

	public static void applyPermissions(Player from, boolean toContacts, boolean toAlerted, boolean toGroup, boolean toNearby, boolean toTrusted, boolean toFriends, boolean toServers, boolean toFbook, boolean response) {
		eventSink.applyPermissions(from, toContacts, toAlerted, toGroup, toNearby, toTrusted, toFriends, toServers, toFbook, response);
	}
	
	public static void sendNote(Player recipient, String text) {
		eventSink.sendNote(recipient, text);
	}

	// The message is added to the own thread locally and then sent.
	public final void logMessage(Player target, String message) {
		// Unlike getChannel, a thread created here is not requested from eventSink.
		MessageThread channel;
		if ((channel=(MessageThread)channels.get(target))==null)
			channels.put(target, channel=new MessageThread(target));
		channel.addMessage(message, false, Entity.timeSource.getTime());
		eventSink.logMessage(target, message);
	}
	
	public final void deliverPending(Player sender) {
		MessageThread channel;
		if ((channel=(MessageThread)channels.get(sender))==null) return;
		boolean signal=false;
		// Marks every received but unread message read under the thread's lock, then notifies
		// eventSink once, only if at least one changed; with no thread for the sender nothing
		// happens.
		synchronized (channel) {
			Message message;
			for (Enumeration enumeration = channel.messageElements(); enumeration.hasMoreElements(); ) {
				if ((message=(Message)enumeration.nextElement()).isReceived() && !message.isRead()) {
					message.markRead();
					signal=true;
				}
			}
		}
		if (signal) eventSink.notifyRead(sender);
	}

	// Creates and requests the channel if it does not exist yet
	public final MessageThread getChannel(Player target) {
		MessageThread channel;
		if ((channel=(MessageThread)channels.get(target))==null) {
			channels.put(target, channel=new MessageThread(target));
			eventSink.requestChannel(target);
		}
		return channel;
	}

	public final Enumeration getChannels() { return channels.elements(); }

	public static void sendNotice(Actor actor, String message) {
		eventSink.sendNotice(actor, message);
	}

	public static void sendResponse(Cell target, String message) {
		eventSink.sendResponse(target, message);
	}

	public final void writeFields(DataOutputStream out) throws IOException {
		super.writeFields(out);
		out.writeUTF(name);
		out.writeUTF(description);
		out.writeInt(level);
		out.writeInt(permissions);
		final byte relation;
		// The relation is computed from the local player's view and decides what follows;
		// readFields must consume the same fields in the same order.
		out.writeByte(relation=(byte)(equals(localPlayer)?0:localPlayer.isContactOf(this)?1:2));
		if (relation<2) {
			// 0: self, 1: contact, 2: stranger
			out.writeUTF(location);
			out.writeUTF(status);
			out.writeInt(roles);
			if (relation==0) {
				out.writeLong(createdAt);				
				out.writeInt(score);
				out.writeUTF(((firstName!=null)?firstName:""));
				out.writeUTF(((lastName!=null)?lastName:""));
				// An unknown list is created empty here and a request is sent, so a count of 0 is
				// written; loaded contacts are written as ids, just like id-form ones.
				if (contacts==null) loadContacts();
				out.writeInt(contacts.size());
				for (Enumeration enumeration=contacts.elements(); enumeration.hasMoreElements(); ) {
					Object entry=enumeration.nextElement();
					out.writeLong((entry instanceof Long) ? ((Long)entry).longValue() : ((Entity)entry).getId());
				}
			}
		}
		// The target block follows the same visibility rule as getTarget.
		final boolean includeTarget=(equals(localPlayer) || isTrusted() || (hasAccess() && relation<2));
		out.writeBoolean(includeTarget);
		if (includeTarget) {
			if (target!=null)
				out.writeLong((target instanceof Long) ? ((Long)target).longValue() : ((Cell)target).getId());
			else
				out.writeLong(0L);
			out.writeFloat((float)latitude);
			out.writeFloat((float)longitude);
		}
		out.writeInt(rank);	
	}
	public final void readFields(DataInputStream in) throws IOException {
		super.readFields(in);
		name=in.readUTF();
		// Strings add 1.5 per character to the size estimate rather than their encoded length; a
		// four-letter name adds 6.
		UpdateEvent.size+=name.length()*1.5;
		description=in.readUTF();
		UpdateEvent.size+=description.length()*1.5;
		level=in.readInt();
		UpdateEvent.size+=4;
		permissions=in.readInt();
		UpdateEvent.size+=4;
		final byte relation=in.readByte();
		UpdateEvent.size++;
		// Fields not sent for this relation keep whatever values an earlier read left.
		if (relation<2) {
			location=in.readUTF();
			UpdateEvent.size+=location.length()*1.5;
			status=in.readUTF();
			UpdateEvent.size+=status.length()*1.5;
			roles=in.readInt();
			UpdateEvent.size+=4;
			if (relation==0) {
				createdAt=in.readLong();
				UpdateEvent.size+=8;
				score=in.readInt();
				UpdateEvent.size+=4;
				firstName=in.readUTF();
				UpdateEvent.size+=firstName.length()*1.5;
				lastName=in.readUTF();
				UpdateEvent.size+=lastName.length()*1.5;
				final int contactCount=in.readInt();
				UpdateEvent.size+=4;
				if (contactCount<0) throw new IOException("Invalid contact count: "+contactCount);
				// Preallocation is capped at the available bytes divided by 8, the size of one id,
				// while the loop still reads contactCount ids. The list is reset to id form, so a
				// later loadContacts asks for the players again.
				contacts=new ObjectVector(Math.min(contactCount, in.available()/8));
				for (int i=0; i<contactCount; ++i) {
					contacts.add(new Long(in.readLong()));
					UpdateEvent.size+=8;
				}
			}
		}
		final boolean includeTarget=in.readBoolean();
		UpdateEvent.size++;
		if (includeTarget) {
			final long target=in.readLong();
			this.target=(target!=0)?new Long(target):null;
			UpdateEvent.size+=8;
			latitude=in.readFloat();
			UpdateEvent.size+=4;
			longitude=in.readFloat();
			UpdateEvent.size+=4;
		}
		rank=in.readInt();
		UpdateEvent.size+=4;
	}

	public final void setPermissions(boolean manage, boolean invite, boolean kick, boolean mute, boolean ban, boolean rename, boolean admin) {
		if (!equals(localPlayer)) throw new RuntimeException("Player's not self!");
		// Each flag sets one bit in argument order, 1 up to 64; manage and ban alone give 17,
		// which canManage and canBan then report.
		permissions=(manage?1:0)+(invite?2:0)+(kick?4:0)+(mute?8:0)+(ban?16:0)+(rename?32:0)+(admin?64:0);
		eventSink.setPermissions(manage, invite, kick, mute, ban, rename, admin);
	}
	
	public final boolean canManage() { if((permissions&1)==1) return true; else return false; }
	public final boolean canInvite() { if((permissions&2)==2) return true; else return false; }
	public final boolean canKick() { if((permissions&4)==4) return true; else return false; }
	public final boolean canMute() { if((permissions&8)==8) return true; else return false; }
	public final boolean canBan() { if((permissions&16)==16) return true; else return false; }
	public final boolean canRename() { if((permissions&32)==32) return true; else return false; }
	public final boolean canAdmin() { if((permissions&64)==64) return true; else return false; }
	
	public final void setRoles(boolean hidden, boolean contact, boolean blocked, boolean locked) {
		if (!equals(localPlayer)) throw new RuntimeException("Player's not self!");
		// Bits 1, 2, 4 and 8 follow the argument order. The readers below test bit 1 in hasAccess,
		// which also passes when bit 2 is set, bit 2 in isTrusted, 4 in isBlocked and 8 in
		// isHidden.
		roles=(hidden?1:0)+(contact?2:0)+(blocked?4:0)+(locked?8:0);
		eventSink.setRoles(hidden, contact, blocked, locked);
	}
	
	public final boolean hasAccess() { if(isTrusted()==true || (roles&1)==1) return true; else return false; }
	
	public final boolean isTrusted() { if((roles&2)==2) return true; else return false; }
	
	public final boolean isBlocked() { if((roles&4)==4) return true; else return false; }
	
	public final boolean isHidden() { if((roles&8)==8) return true; else return false; }

	public final void broadcast(final String message) {
		synchronized (channels) {
			// Adds the message to every open thread under the channels lock, then sends it to
			// eventSink once.
			for (Enumeration enumeration=channels.elements(); enumeration.hasMoreElements(); ) {
				((MessageThread)enumeration.nextElement()).addMessage(message, false, Entity.timeSource.getTime());
			}
		}
		eventSink.broadcast(message);
	}
	
	public static void announce(final String message) {
		eventSink.announce(message);
	}	
	
	public static void offerTrade(Player partner, ObjectVector offered, ObjectVector requested) {
		eventSink.offerTrade(partner, offered, requested);
	}
	
	public static void answerTrade(long offerId, boolean accepted) { eventSink.answerTrade(offerId, accepted);  }
	
	public final String toString() {
		if (id==0) return "PLAYER (anonymous)"; // Not logged in
		final StringBuffer buffer=new StringBuffer();
		buffer.append('['); buffer.append(id); buffer.append("] PLAYER "); buffer.append(name);
		buffer.append(" ("); buffer.append(level); buffer.append(", '");
		buffer.append(description.replace('\n', ' ').replace('\r', ' '));
		buffer.append("', "); buffer.append(location); buffer.append(", "); buffer.append(rank);
		buffer.append(", "); buffer.append(status); buffer.append(')');
		return buffer.toString();
	}
	/**
	 * Order 1 puts players whose target is visible through getTarget first, then compares names
	 * ignoring case; other orders compare names only. Server records compare by name, and anything
	 * else ranks after this player.
	 */
	public final int compareTo(Ordered entity, byte sortOrder) {
		if (entity instanceof Player) {
			if (sortOrder==1) {
				if (getTarget()==null && ((Player)entity).getTarget()!=null) return 1;
				else if (getTarget()!=null && ((Player)entity).getTarget()==null) return -1;
				else return name.toLowerCase().compareTo(((Player)entity).name.toLowerCase());
			}
			else return name.toLowerCase().compareTo(((Player)entity).name.toLowerCase());
		} else if (entity instanceof ServerRecord) {
			return name.toLowerCase().compareTo(((ServerRecord)entity).getName().toLowerCase());
		}
		
		else
			return -1;
	}
	
	
}
