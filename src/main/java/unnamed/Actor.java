/*
 * Holds one game unit's state as read from a data stream and writes it back in the same field
 * order, adding an estimated byte size to UpdateEvent.size as it reads. References to location,
 * items and owners arrive as numeric ids. getLocation and getOwnerElements replace those ids with
 * entities from Entity.timeSource on first use, while the other methods accept either form.
 * Commands such as moveTo or setColor do not change fields locally but pass the actor to
 * Entity.eventSink. canPerformAction combines the capability shorts, energy, destroyed state and
 * flags to decide whether an action is allowed now.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class Actor extends ObjectRef implements ServerRecord, Record {
	/**
	 * Either a Long id from readFields or, after getLocation, the resolved Cell; null when the
	 * stream held id 0 for the position.
	 */
	protected Object location = null;
	
	protected String name;

	/**
	 * Holds either all Long ids or all resolved Player objects; writeFields and getOwnerElements
	 * test only the first element to decide which.
	 */
	protected Vector owners;

	protected int avatar;

	/**
	 * readFields fills this with Long ids; writeFields also accepts SavedItem objects, again
	 * testing only the first element.
	 */
	private Vector items;

	private long creationTime;

	private boolean destroyed;

	protected boolean tradeable;

	private short ammo;

	protected short armor;

	protected short miningCapability;

	protected short buildingCapability;

	private short completeness;

	private short efficiency;

	protected short energy; 

	private short extensionLevel;

	/**
	 * Bit 1 is the marker set by setFlagged; isBusy treats the exact values 4 and 8 as work in
	 * progress.
	 */
	protected byte flags;

	protected int color;

	public Actor(DataInputStream b, byte param) {
		// Passing false makes readFields read the superclass fields first.
		readFields(b, false);
	}


	public Actor(DataInputStream b) {
		// Passing true skips super.readFields, so the stream must start directly at the name.
		readFields(b,true);
	}

	protected Actor() {
	}

	public final boolean isDestroyed() {
		return destroyed;
	}

	public final boolean isAlive() {
		return !destroyed;
	}


	public final Cell getLocation() {
		// resolve the stored id lazily
		if(location instanceof Long)
			location = Entity.timeSource.getEntityById(((Long) location).longValue());
		// Returns null when the actor has no position; otherwise the cast requires the resolved
		// entity to be a Cell.
		return (Cell) location;
	}

	public final int getKind() {
		return avatar;
	}
	
	public final boolean isEnabled() {
		return tradeable;
	}


	public final String getName() {
		return name;
	}
	
	public final long getCreationTime() {
		return creationTime;
	}
	
	public final short getItemCount() {
		return (short) items.size();
	}

	/**
	 * On the first call, the owner ids are replaced in place by what timeSource.f returns. Later calls
	 * find no Long at the front and skip that step.
	 */
	public final Enumeration getOwnerElements() {
		// replace stored owner ids by the resolved players
		if(owners.size() > 0 && owners.firstElement() instanceof Long) {
			// Each id is resolved and written back at the same index, so the Vector holds resolved
			// entries afterwards; the returned Enumeration walks the live Vector.
			for(int i = 0; i < owners.size(); i++) {
				long ownerId = ((Long) owners.elementAt(i)).longValue();
				owners.setElementAt(Entity.timeSource.getEntityById(ownerId), i);
			}
		}
		return owners.elements();
	}

	public final short getOwnerCount() {
		return (short) owners.size();
	}

	/**
	 * Owners may still be unresolved ids here. These are looked up through timeSource.g without being
	 * replaced in the Vector.
	 */
	public final boolean hasEnabledOwner() {
		for(int i = 0; i < owners.size(); i++) {
			Object player = owners.elementAt(i);
			if(player instanceof Player) {
				if(((Player)player).canKick())
					return true;
			}
			else {
				// Unresolved ids are looked up on every call and the result is not stored back.
				Entity ent = Entity.timeSource.getEntityById(((Long) player).longValue());
				if(ent instanceof Player && ((Player)ent).canKick())
					return true;
			}
		}
		return false;
	}

	public final void moveTo(Allotment p) {
		Entity.eventSink.moveActor(this, p);
	}

	public final void startWork() {
		Entity.eventSink.startWork(this);
	}

	public final void stopWork() {
		Entity.eventSink.stopWork(this);
	}

	public final void setEnabled(boolean flag) {
		// tradeable is not assigned here; the local value changes only when readFields runs again.
		Entity.eventSink.setTradeable(this, flag);

	}

	public final void setColor(int c) {
		Entity.eventSink.setColor(this, c);
	}

	public final int getColor() {
		return color;
	}

	/**
	 * Compares ids for both stored forms without resolving anything, so it gives the same answer
	 * before or after getOwnerElements.
	 */
	public final boolean isOwnedByCurrentPlayer() {
		for(int i = 0; i < owners.size(); i++) {
			if(owners.elementAt(i) instanceof Long) {
				if(((Long) owners.elementAt(i)).longValue() == Player.localPlayer.getId())
					return true;
			}
			else if (owners.elementAt(i) instanceof Player)
				if(((Player) owners.elementAt(i)).getId() == Player.localPlayer.getId())
					return true;
		}
		return false;
	}

	public final boolean isUnowned() {
		return owners.isEmpty();
	}

	public final byte getFlags() {
		return flags;
	}

	public final boolean isFlagged(byte flag) {
		return (flags & (byte)1) == (byte)1;
	}

	/**
	 * Busy while building (flags 4) or mining (flags 8).
	 */
	public final boolean isBusy() {
		// Exact comparison: combined values such as 12 (4 and 8) or 5 (4 plus bit 1) count as not
		// busy.
		return flags == 4 || flags == 8;
	}

	public final void clearFlags(byte flag) {
		// Clears every bit that is set in flag; for example, flags 5 with flag 1 gives 4.
		flags &= ~flag;
	}

	public final void setFlagged() {
		flags |= (byte)1;
	}

	public final void resetFlags() {
		flags = (byte)0;
	}


    /** Answers whether this Actor can perform the specified action now. */
    public final boolean canPerformAction(byte action) {
        // First phase: whether the actor has the means for the action at all; unknown action codes
        // fail here.
        boolean capable;
        switch (action) {
            case 1:
                capable = getItemCount() > 0;
                break;
            case 2:
            case 16:
                // Actions 2 and 16 apply only to destroyed actors.
                capable = !isAlive();
                break;
            case 4:
                capable = buildingCapability > 0;
                break;
            case 8:
                capable = miningCapability > 0;
                break;
            default:
                capable = false;
                break;
        }

        if (!capable) {
            return false;
        }

        // Second phase: whether the actor is free to act now. Example: action 4 with
        // buildingCapability 3, energy 10 and flags 0 passes, while the same actor with flags 4
        // fails through isBusy.
        boolean ready;
        switch (action) {
            case 1:
            case 4:
            case 8:
                // isFlagged with 1 tests the low bit that setFlagged sets.
                ready = energy > 0 && !isBusy() && !isFlagged((byte) 1);
                break;
            case 2:
                ready = !isBusy();
                break;
            case 16:
                ready = !isBusy() && !isFlagged((byte) 1);
                break;
            default:
                ready = false;
                break;
        }
       return ready;
    }


	/**
	 * Field order must match readFields exactly, because the stream carries no tags, only the item
	 * and owner counts.
	 */
	public final void writeFields(DataOutputStream b) throws IOException {
                super.writeFields(b);
		b.writeUTF(name);
		b.writeLong(creationTime);
		b.writeBoolean(destroyed);
		b.writeBoolean(tradeable);
		b.writeByte(flags);
		b.writeShort(ammo);
		b.writeShort(armor);
		b.writeShort(miningCapability);
		b.writeShort(buildingCapability);
		b.writeShort(completeness);
		b.writeShort(efficiency);
		b.writeShort(energy);
		b.writeShort(extensionLevel);
		// The location id is written only when value is present, which matches readFields reading
		// it only after a nonzero value id; an absent position is a single zero long.
		if(value != null) {
			if(value instanceof Long)
				b.writeLong(((Long) value).longValue());
			else
				b.writeLong(((Allotment) value).getId());
			if(location instanceof Long)
				b.writeLong(((Long) location).longValue());
			else
				b.writeLong(((Cell) location).getId());
		}
		else
			b.writeLong(0);
		b.writeInt(avatar);
		// A null item list and an empty one both write count 0.
		if(items == null)
			b.writeInt(0);
		else if(items.size() != 0) {
		    b.writeInt(items.size());
		    if(items.firstElement() instanceof Long) {
		        for(int i = 0; i < items.size(); i++)
		            b.writeLong(((Long) items.elementAt(i)).longValue());
		    } else {
		        for(int i = 0; i < items.size(); i++)
		            b.writeLong(((SavedItem) items.elementAt(i)).getId());
		    }
		} else {
		    b.writeInt(0);
        }
		b.writeInt(owners.size());
		if(owners.size() > 0) {
			if(owners.firstElement() instanceof Long) {
				for(int i = 0; i < owners.size(); i++)
					b.writeLong(((Long) owners.elementAt(i)).longValue());
            }
			else {
				for(int i = 0; i < owners.size(); i++)
					b.writeLong(((Player) owners.elementAt(i)).getId());
            }
		}
	}

	public final void readFields(DataInputStream a) {
		readFields(a,false);
	}

	/**
	 * Each field read adds its width to UpdateEvent.size: 8 per long, 4 per int, 2 per short, 1
	 * per boolean or byte, and 1.5 per name character. Leaving out the name, a located actor with
	 * 2 items and 1 owner adds 47 + 8 + 16 + 8 = 79.
	 */
	public final void readFields(DataInputStream a, boolean primaryCtor) {
		try{
			if(!primaryCtor)
			    super.readFields(a);
			name = a.readUTF();
			UpdateEvent.size += name.length() * 1.5;
			creationTime = a.readLong();
			UpdateEvent.size += 8;
			destroyed = a.readBoolean();
			UpdateEvent.size++;
			tradeable = a.readBoolean();
			UpdateEvent.size++;
			flags = a.readByte();
			UpdateEvent.size++;
			ammo = a.readShort();
			UpdateEvent.size += 2;
			armor = a.readShort();
			UpdateEvent.size += 2;
			miningCapability = a.readShort();
			UpdateEvent.size += 2;
			buildingCapability = a.readShort();
			UpdateEvent.size += 2;
			completeness = a.readShort();
			UpdateEvent.size += 2;
			efficiency = a.readShort();
			UpdateEvent.size += 2;
			energy = a.readShort();
			UpdateEvent.size += 2;
			extensionLevel = a.readShort();
			UpdateEvent.size += 2;
			final long l = a.readLong();
			UpdateEvent.size += 8;
			// A zero id means no position, and then no location long follows in the stream.
			if(l != 0L){
				value = new Long(l);
				location = new Long(a.readLong());
				UpdateEvent.size += 8;
			}
			else{
                value = null;
                location = null;
            }
			avatar = a.readInt();
			UpdateEvent.size += 4;
			int k = a.readInt();
			UpdateEvent.size += 4;
			// A negative count aborts the read with IOException instead of leaving the list empty.
			if(k < 0)
				throw new IOException("Negative item count: " + k);
			items = new Vector();
			for(int i = 0; i < k; i++){
				items.addElement(new Long(a.readLong()));
				UpdateEvent.size += 8;
			}
			k = a.readInt();
			UpdateEvent.size += 4;
			if(k < 0)
				throw new IOException("Negative owner count: " + k);
			owners = new Vector();
			for(int j = 0; j < k; j++){
			    owners.addElement(new Long(a.readLong()));
			    UpdateEvent.size += 8;
			}
		}catch(Throwable b) {
			// Rethrows the throwable unchanged, so an IOException, or an EOFException from a short
			// stream, escapes although this method declares no checked exception.
			throw sneakyThrow(b);
		}
	}


	public final String toString() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append('[');
		stringbuffer.append(id);
		stringbuffer.append("] ACTOR ");
		stringbuffer.append(name);
		stringbuffer.append(" (");
		stringbuffer.append("isTradeable=");
		stringbuffer.append(tradeable);
		stringbuffer.append(",ammo=");
		stringbuffer.append(ammo);
		stringbuffer.append(",armor=");
		stringbuffer.append(armor);
		stringbuffer.append(",mining capability=");
		stringbuffer.append(miningCapability);
		stringbuffer.append(",building capability=");
		stringbuffer.append(buildingCapability);
		stringbuffer.append(",completeness=");
		stringbuffer.append(completeness);
		stringbuffer.append(",efficiency=");
		stringbuffer.append(efficiency);
		stringbuffer.append("%,energy=");
		stringbuffer.append(energy);
		stringbuffer.append("%,extensionLevel=");
		stringbuffer.append(extensionLevel);
		stringbuffer.append(".0, ");
		// Both null and a zero Long count as no position and print as in inventory.
		if(value != null && !new Long(0L).equals(value)) {
			stringbuffer.append('@');
			stringbuffer.append(value);
		}
		else
			stringbuffer.append("in inventory");
		stringbuffer.append(", avatar=");
		stringbuffer.append(avatar);
		stringbuffer.append(", ");
		// Items print in their stored form, ids or objects, each followed by a comma.
		for(Enumeration enumeration = items.elements(); enumeration.hasMoreElements();) {
			stringbuffer.append(enumeration.nextElement());
			stringbuffer.append(", ");
		}

		if(!owners.isEmpty()) {
			for(Enumeration enumeration = owners.elements(); enumeration.hasMoreElements();) {
				Object obj = enumeration.nextElement();
				if(obj instanceof Long)
					stringbuffer.append(obj);
				else
				{
					Player player = (Player) obj;
					stringbuffer.append("[");
					stringbuffer.append(player.getId());
					stringbuffer.append("] PLAYER ");
					stringbuffer.append(player.getName());
				}
				if(enumeration.hasMoreElements())
					stringbuffer.append(", ");
			}

		}
		else
		    stringbuffer.append("unowned");
		stringbuffer.append(")");
		return stringbuffer.toString();
	}

	public final int compareTo(Ordered e, byte type)
	{
		switch(type) {
		case 2:
			// Orders actors by name, ignoring case; any other record is placed after this one.
			if(e instanceof Actor)
				return name.toLowerCase().compareTo(((Actor)e).name.toLowerCase());
			return -1;

		case 3:
			// Orders by destroyed state alone and never returns 0: a destroyed actor comes after
			// the other operand, a live one before it.
			return destroyed ? 1 : -1;

		default:
			// Other type codes compare against any ServerRecord name, ignoring case.
			return name.toLowerCase().compareTo(((ServerRecord) e).getName().toLowerCase());
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets Java accept the throw without a throws clause, and the
		// RuntimeException return type lets callers write throw sneakyThrow(b).
		throw (T) thrown;
	}
}
