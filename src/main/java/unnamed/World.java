/*
 * Holds the client's picture of the game for the logged-in player and is its only link to the
 * server. Server events reach dispatchPacket, which first updates the model through apply and
 * storeEntity, keeping one object per entity id and rebuilding the current cell's squares and
 * things. It then passes each event to every registered listener. Commands go the other way: each
 * command method turns its arguments into a typed payload that send encodes and queues on
 * NetworkThread. The static instance is set by a successful login and cleared by close; otherwise
 * getInstance builds an unconnected world.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.talrovel.client.gui.BaseScreen;

/**
 * The game world of the logged-in player: the entity store, the model the screens read, the
 * dispatcher of the server's events and the sender of every command. Before login it is an
 * empty world without a connection.
 */
public final class World implements TimeSource, EventSink, Positionable, ConnectionListener {
	/**
	 * The current world; null after close until a login succeeds or getInstance makes an empty
	 * one.
	 */
	private static World instance;

	/**
	 * Every known entity keyed by its id as a Long, so storeEntity can keep one object per id.
	 */
	private final Hashtable store = new Hashtable();
	/**
	 * Pocket listeners, notified in order of registration of each event after it has been applied.
	 */
	private final ObjectVector listeners = new ObjectVector((byte) 0);
	private final ObjectVector news = new ObjectVector((byte) 0);
	private final Pocket inventory = new Pocket();
	private boolean inventoryLoaded = false;
	private Cell currentCell;
	private MapLayer map;
	/**
	 * The latest event of type 29 or 37; a newer one replaces it.
	 */
	private UpdateEvent pendingPacket;
	private long selectedKey;
	private long lastTime;
	private int mode;

	/**
	 * Every world, even an unconnected one, becomes the time source and event sink that entities
	 * use; these are static, so the last world built wins.
	 */
	private World() {
		Entity.timeSource = this;
		Entity.eventSink = this;
	}

	/**
	 * Logs in: connects, checks the version, authenticates and waits for the local player.
	 */
	public World(String user, String password, ImageCache cache) throws AuthenticationException {
		this();
		final NetworkThread network = NetworkThread.startInstance();
		NetworkThread.setListener(this);
		// Every failure path closes the network thread before throwing, so a failed login leaves
		// no connection open; an AppException is wrapped in a WorldException carrying its message.
		try {
			network.connect(user, password);
		} catch (AppException e) {
			network.close();
			throw new WorldException(e.getMessage(), e);
		} catch (AuthenticationException e) {
			network.close();
			throw e;
		}
		// The image cache becomes a pocket listener, so it receives every event that
		// dispatchPacket hands on.
		addListener(cache);
		// The reply tied to this session's id carries the local player as its first entity; a null
		// reply ends login with a WorldException.
		final UpdateEvent reply = network.awaitReply(network.getSessionId());
		if (reply == null) {
			network.close();
			throw new WorldException("The server sent no player.");
		}
		Player.localPlayer = (Player) reply.getEntity(0);
		store.put(new Long(Player.localPlayer.getId()), Player.localPlayer);
		// The instance is set only here, once login has fully succeeded, so a failed login leaves
		// getInstance returning what it did before.
		instance = this;
	}

	/**
	 * Without a login this builds an unconnected world with an empty store; when no network thread
	 * exists, its getTime uses the phone clock and its commands are dropped.
	 */
	public static synchronized World getInstance() {
		if (instance == null) {
			instance = new World();
		}
		return instance;
	}

	public static Player getLocalPlayer() {
		return Player.localPlayer;
	}

	/** Sends the exit command and forgets this world. */
	public void close() {
		final NetworkThread network = NetworkThread.getInstance();
		if (network != null) {
			// The one-byte command 3 is queued before exit and close; afterwards this world's
			// listeners are forgotten and getInstance builds a fresh unconnected world.
			network.send(new byte[] {3});
			network.exit();
			network.close();
		}
		listeners.clear();
		Player.localPlayer = null;
		instance = null;
	}

	/** Has the location spotter report this phone's cell and position to the server. */
	public void ensureNotifier() {
		Session.getLocationSpotter().addListener(this);
	}

	public void sendKeepAlive() {
		send(41, new long[0]);
	}

	/**
	 * Static and routed through getInstance, so a call before login creates the unconnected world
	 * to record the time on.
	 */
	public static void markActivity() {
		getInstance().setLastTime(System.currentTimeMillis());
	}

	/**
	 * A listener already registered is not added again, so it never receives an event twice.
	 */
	public void addListener(PocketListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(PocketListener listener) {
		listeners.remove(listener);
	}

	// ---- the model ----

	public boolean isInventoryLoaded() {
		return inventoryLoaded;
	}

	public Pocket getInventory() {
		return inventory;
	}

	/** Asks for another player's pocket; the answer (46) is copied into the pocket returned. */
	public Pocket getInventoryFor(Player owner) {
		// The pocket returned is new and empty; the request, opcode 44 with the owner's id, goes
		// out only when a network thread exists.
		send(44, new long[] {owner.getId()});
		return new Pocket();
	}

	public Cell getCurrentCell() {
		return currentCell;
	}

	public MapLayer getMap() {
		return map;
	}

	public UpdateEvent getPendingPacket() {
		return pendingPacket;
	}

	public Enumeration getMessages() {
		return news.elements();
	}

	public int getMessageCount() {
		return news.size();
	}

	public String getLastMessage() {
		return (String) news.lastElement();
	}

	public String getLastCellMessage() {
		// Needs a current cell, which is set only by an event of type 48.
		return (String) currentCell.news.lastElement();
	}

	public void clearMessages() {
		news.clear();
		if (currentCell != null) {
			currentCell.news.clear();
		}
	}

	// ---- TimeSource: the entity store and the server's clock ----

	public Entity getEntityById(long id) {
		return (Entity) store.get(new Long(id));
	}

	public Entity getRecordByKey(long key) {
		return getEntityById(key);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setLastTime(long time) {
		lastTime = time;
	}

	public long getTime() {
		final NetworkThread network = NetworkThread.getInstance();
		// The phone clock is converted to server time by the network thread; before any connection
		// the phone clock is used as it is.
		return network != null ? network.toServerTime(System.currentTimeMillis()) : System.currentTimeMillis();
	}

	public void requestImage(int id) {
		final NetworkThread network = NetworkThread.getInstance();
		// An id already pending at the network thread is not asked for again, so repeated requests
		// for one image send one command; requestText works the same way for texts.
		if (network != null && !network.isPendingIntId(id)) {
			network.addPendingIntId(id);
			send(39, new Object[] {new Integer(id)});
		}
	}

	public void requestText(long id) {
		final NetworkThread network = NetworkThread.getInstance();
		if (network != null && !network.isPendingLongId(id)) {
			network.addPendingLongId(id);
			send(50, new long[] {id});
		}
	}

	public void selectKey(long key) {
		selectedKey = key;
	}

	// ---- the dispatcher ----

	/**
	 * Applies a server event to the model, then hands it to every listener.
	 */
	public void dispatchPacket(UpdateEvent event) {
		// A failing apply is only logged, and the listeners still receive the event; a malformed
		// event, such as one whose entity has an unexpected class, cannot stop dispatch.
		try {
			apply(event);
		} catch (Exception e) {
			Log.logThrowableWithContext("dispatch " + event.getType(), e);
		}
		final Object[] targets;
		// The listeners are copied while holding their lock and notified from the copy, so a
		// listener may add or remove listeners in onMessage without disturbing this loop; one
		// added then hears only later events.
		synchronized (listeners) {
			targets = new Object[listeners.size()];
			for (int i = 0; i < targets.length; i++) {
				targets[i] = listeners.elementAt(i);
			}
		}
		for (int i = 0; i < targets.length; i++) {
			// Each listener is guarded on its own: one that throws is logged with its class name,
			// and the rest are still notified.
			try {
				((PocketListener) targets[i]).onMessage(event);
			} catch (Exception e) {
				Log.logThrowableWithContext("onMessage " + event.getType() + " " + targets[i].getClass().getName(), e);
			}
		}
	}

	private void apply(UpdateEvent event) throws IOException {
		// Null before login, so an event that touches the local player throws, and dispatchPacket
		// logs it.
		final Player self = Player.localPlayer;
		switch (event.getType()) {
			case 53:
				storeEntity(event.getEntity(0));
				break;
			// The cell arrives as raw bytes. It is stored first, so an already known cell object
			// takes the new state and is reused; it is then filled with its squares and things,
			// and only then made current.
			case 48: {
				final byte[] data = (byte[]) event.getObject(0);
				final Cell cell = (Cell) storeEntity(new Cell(new DataInputStream(new ByteArrayInputStream(data))));
				fillCell(cell);
				currentCell = cell;
				break;
			}
			// Only the local player's own pocket is copied into the inventory; anyone else's
			// pocket changes nothing here.
			case 46: {
				final Pocket pocket = (Pocket) event.getObject(0);
				if (pocket.getOwner() == self) {
					inventory.copyFrom(pocket);
					inventoryLoaded = true;
				}
				break;
			}
			case 15:
				map = (MapLayer) event.getObject(0);
				break;
			case 17:
				// Cell news that arrives with no current cell is dropped.
				if (currentCell != null) {
					currentCell.news.add(event.getString(0));
				}
				break;
			case 19:
				news.add(event.getString(0));
				break;
			case 29:
			case 37:
				pendingPacket = event;
				break;
			case 1:
				// The player's own drop; a creature stays in its owner's pocket wherever it is.
				if (event.getBoolean(0) && !(event.getEntity(0) instanceof Actor)) {
					inventory.remove((ServerRecord) event.getEntity(0));
				}
				break;
			case 3:
				// The thing joins the inventory only when the event's flag is set.
				if (event.getBoolean(0)) {
					inventory.add((ServerRecord) event.getEntity(0));
				}
				break;
			case 2: {
				final Entity entity = event.getEntity(0);
				// Only cells and actors take a name; for any other entity the event has no effect.
				if (entity instanceof Cell) {
					((Cell) entity).name = event.getString(0);
				} else if (entity instanceof Actor) {
					((Actor) entity).name = event.getString(0);
				}
				break;
			}
			case 8:
				((Actor) event.getEntity(0)).color = event.getInt(0);
				break;
			case 38:
				((Actor) event.getEntity(0)).flags = event.getByte();
				break;
			case 52: {
				final Entity entity = event.getEntity(0);
				// Which flag the boolean sets depends on the entity's class; other classes are
				// left alone.
				if (entity instanceof Actor) {
					((Actor) entity).tradeable = event.getBoolean(0);
				} else if (entity instanceof StoredResource) {
					((StoredResource) entity).cached = event.getBoolean(0);
				} else if (entity instanceof SavedItem) {
					((SavedItem) entity).enabled = event.getBoolean(0);
				}
				break;
			}
			case 9:
				self.getChannel((Player) event.getEntity(0)).addMessage(event.getString(0), true, getTime());
				break;
			case 27: {
				final MessageThread thread = (MessageThread) event.getObject(0);
				self.channels.put(thread.getPartner(), thread);
				break;
			}
			case 42:
				self.addContact((Player) event.getEntity(0));
				break;
			case 43:
				self.removeContact((Player) event.getEntity(0));
				break;
			case 54: {
				final ObjectVector ids = (ObjectVector) event.getObject(0);
				final ObjectVector contacts = new ObjectVector(ids.size());
				// Contact ids are resolved against the store; an id not yet known stays in the
				// list as its Long, so the list may mix entities and bare ids.
				for (int i = 0; i < ids.size(); i++) {
					final Entity contact = getEntityById(((Long) ids.elementAt(i)).longValue());
					contacts.add(contact != null ? (Object) contact : ids.elementAt(i));
				}
				self.setContacts(contacts);
				break;
			}
			case 57: {
				final Player player = (Player) event.getEntity(0);
				// The target is the event's long at index 1, and the position is set before
				// promoteContact is called.
				player.target = new Long(event.getLongAt(1));
				player.latitude = event.getDouble(0);
				player.longitude = event.getDouble(1);
				self.promoteContact(player);
				break;
			}
			case 49:
				if (event.getEntity(0) == self) {
					// The level grows by the given amount only for the local player; for example,
					// a level of 4 and an amount of 2 give 6.
					self.level += event.getInt(0);
				}
				break;
			case 44: {
				final Entity entity = event.getEntity(0);
				if (entity instanceof Cell) {
					((Cell) entity).number = event.getInt(0);
				} else if (entity instanceof Actor) {
					((Actor) entity).avatar = event.getInt(0);
				}
				break;
			}
			case 40:
				((TimedEntry) event.getEntity(0)).expiryTime = event.getLong();
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps one instance per id: a known entity takes the new state. A thing on the current
	 * cell is taken off its old square and put on its new one.
	 */
	private Entity storeEntity(Entity entity) {
		final Long id = new Long(entity.getId());
		final Entity known = (Entity) store.get(id);
		// The very object already stored is returned as it is, with nothing to copy and its
		// placement untouched.
		if (known == entity) {
			return known;
		}
		if (known == null) {
			store.put(id, entity);
		} else {
			// The old placement is removed before copyFrom, because the copy may give the thing
			// another square, and isOn would then no longer find the old one.
			if (isOn(currentCell, known)) {
				currentCell.removePlaceable((ObjectRef) known);
			}
			known.copyFrom(entity);
		}
		final Entity kept = known != null ? known : entity;
		// A square of the current cell that is seen for the first time makes the whole cell be
		// laid again, so the square takes its place in grid order; a known square only takes the
		// new state.
		if (kept instanceof Allotment && currentCell != null && ((Allotment) kept).getCellId() == currentCell.getId() && known == null) {
			fillCell(currentCell);
		} else if (isOn(currentCell, kept)) {
			currentCell.addPlaceable((ObjectRef) kept);
		}
		return kept;
	}

	/** Whether the thing stands on a square of the cell. */
	private static boolean isOn(Cell cell, Entity entity) {
		// Squares never count as standing on a cell, and a thing without a target square stands
		// nowhere.
		if (cell == null || !(entity instanceof ObjectRef) || entity instanceof Allotment) {
			return false;
		}
		final Allotment target = ((ObjectRef) entity).getTarget();
		return target != null && target.getCellId() == cell.getId();
	}

	/** Lays the cell's squares, in grid order, and the things on them from the store. */
	private void fillCell(Cell cell) {
		// Everything the cell holds is cleared first, so a second fill starts from nothing.
		cell.allotments.removeAllElements();
		cell.residents.clear();
		cell.lodgers.clear();
		cell.visitors.clear();
		cell.tinted.clear();
		final Vector squares = new Vector();
		for (Enumeration e = store.elements(); e.hasMoreElements();) {
			final Object entity = e.nextElement();
			if (entity instanceof Allotment && ((Allotment) entity).getCellId() == cell.getId()) {
				// Insertion sort by ordinal: a square goes before the first one whose ordinal is
				// not smaller. Squares met with ordinals 3, 1 and 2 end up as 1, 2, 3; of two
				// equal ordinals, the one met later comes first.
				int i = 0;
				while (i < squares.size() && ((Allotment) squares.elementAt(i)).getOrdinal() < ((Allotment) entity).getOrdinal()) {
					i++;
				}
				squares.insertElementAt(entity, i);
			}
		}
		for (int i = 0; i < squares.size(); i++) {
			cell.addAllotment((Allotment) squares.elementAt(i));
		}
		// A second pass over the store, run after all squares are in: each thing on the cell is
		// detached from its square and placed on the cell instead.
		for (Enumeration e = store.elements(); e.hasMoreElements();) {
			final Entity entity = (Entity) e.nextElement();
			if (isOn(cell, entity)) {
				((ObjectRef) entity).getTarget().detach((ObjectRef) entity);
				cell.addPlaceable((ObjectRef) entity);
			}
		}
	}

	// ---- Positionable: the spotter's readings go to the server ----

	public void setCell(int cellId, int areaCode, int networkCode, int countryCode) {
		// Once ensureNotifier has registered this world, the spotter's cell readings go out as
		// opcode 42.
		send(42, new Object[] {new Integer(cellId), new Integer(areaCode), new Integer(networkCode), new Integer(countryCode)});
	}

	public void setPosition(double latitude, double longitude) {
		// Coordinates are narrowed to 4-byte floats, so they reach the server with about seven
		// significant digits.
		send(43, new Object[] {new Float((float) latitude), new Float((float) longitude)});
	}

	// ---- EventSink: the commands ----

	public void moveActor(Actor actor, Allotment target) {
		send(10, new long[] {actor.getId(), target.getId()});
	}

	public void startWork(Actor actor) {
		send(11, new long[] {actor.getId()});
	}

	public void stopWork(Actor actor) {
		send(12, new long[] {actor.getId()});
	}

	public void setTradeable(Actor actor, boolean tradeable) {
		send(13, new Object[] {new Long(actor.getId()), new Boolean(tradeable)});
	}

	public void setColor(Actor actor, int color) {
		send(14, new Object[] {new Long(actor.getId()), new Integer(color)});
	}

	public void drop(ObjectRef item, Allotment target) {
		send(15, new long[] {item.getId(), target.getId()});
	}

	public void collect(ObjectRef item) {
		send(16, new long[] {item.getId()});
	}

	public void setTradeable(SavedItem item, boolean tradeable) {
		send(17, new Object[] {new Long(item.getId()), new Boolean(tradeable)});
	}

	public void rate(SavedItem item, byte rating, String comment) {
		send(18, new Object[] {new Long(item.getId()), new Byte(rating), comment});
	}

	public void setTradeable(StoredResource resource, boolean tradeable) {
		send(19, new Object[] {new Long(resource.getId()), new Boolean(tradeable)});
	}

	public void rate(Cell cell, byte rating, String comment) {
		send(20, new Object[] {new Long(cell.getId()), new Byte(rating), comment});
	}

	public void saveMessage(String status) {
		send(21, new Object[] {status});
	}

	public void requestContacts(Player player) {
		send(22, new long[] {player.getId()});
	}

	public void sendMessage(String to, String text, boolean family, boolean work, boolean school, boolean throughFriend,
			boolean organization, boolean talrovel, boolean internet, boolean other) {
		send(23, new Object[] {to, text, new Boolean(family), new Boolean(work), new Boolean(school), new Boolean(throughFriend),
				new Boolean(organization), new Boolean(talrovel), new Boolean(internet), new Boolean(other)});
	}

	public void applyPermissions(Player from, boolean family, boolean work, boolean school, boolean throughFriend,
			boolean organization, boolean talrovel, boolean internet, boolean other, boolean accepted) {
		send(24, new Object[] {new Long(from.getId()), new Boolean(family), new Boolean(work), new Boolean(school),
				new Boolean(throughFriend), new Boolean(organization), new Boolean(talrovel), new Boolean(internet),
				new Boolean(other), new Boolean(accepted)});
	}

	public void sendNote(Player friend, String text) {
		send(25, new Object[] {new Long(friend.getId()), text});
	}

	public void logMessage(Player friend, String text) {
		send(26, new Object[] {new Long(friend.getId()), text});
	}

	public void notifyRead(Player friend) {
		send(27, new long[] {friend.getId()});
	}

	public void requestChannel(Player friend) {
		send(28, new long[] {friend.getId()});
	}

	public void sendNotice(Actor actor, String text) {
		send(29, new Object[] {new Long(actor.getId()), text});
	}

	public void sendResponse(Cell cell, String text) {
		send(30, new Object[] {new Long(cell.getId()), text});
	}

	public void setPermissions(boolean playing, boolean collecting, boolean trading, boolean events, boolean meeting,
			boolean travelling, boolean dating) {
		send(31, new Object[] {new Boolean(playing), new Boolean(collecting), new Boolean(trading), new Boolean(events),
				new Boolean(meeting), new Boolean(travelling), new Boolean(dating)});
	}

	public void setRoles(boolean friendsOnly, boolean everybody, boolean sms, boolean email) {
		send(32, new Object[] {new Boolean(friendsOnly), new Boolean(everybody), new Boolean(sms), new Boolean(email)});
	}

	public void broadcast(String text) {
		send(33, new Object[] {text});
	}

	public void announce(String code) {
		send(34, new Object[] {code});
	}

	public void offerTrade(Player partner, ObjectVector offered, ObjectVector requested) {
		// The payload is the partner id, the offered count as a short, the offered ids, the
		// requested count and the requested ids. For 2 offered and 1 requested that is 3 + 2 + 1 =
		// 6 values; counts above 32767 wrap when cast to short.
		final Object[] payload = new Object[3 + offered.size() + requested.size()];
		int i = 0;
		payload[i++] = new Long(partner.getId());
		payload[i++] = new Short((short) offered.size());
		for (int k = 0; k < offered.size(); k++) {
			payload[i++] = new Long(((Entity) offered.elementAt(k)).getId());
		}
		payload[i++] = new Short((short) requested.size());
		for (int k = 0; k < requested.size(); k++) {
			payload[i++] = new Long(((Entity) requested.elementAt(k)).getId());
		}
		send(35, payload);
	}

	public void answerTrade(long offerId, boolean accepted) {
		send(36, new Object[] {new Long(offerId), new Boolean(accepted)});
	}

	public void sendGetMap(byte zoom, short width, short height, byte titleHeight, byte bottomHeight, long cellKey) {
		send(37, new Object[] {new Byte(zoom), new Short(width), new Short(height), new Byte(titleHeight),
				new Byte(bottomHeight), new Long(cellKey)});
	}

	public void sendPlace(int cellId, int areaCode, int networkCode, int countryCode, String address) {
		send(38, new Object[] {new Integer(cellId), new Integer(areaCode), new Integer(networkCode),
				new Integer(countryCode), address});
	}

	/** Names a newly discovered cell, found by its cell id or, with a cell id of -1, by a GPS point. */
	public void sendDiscovery(int cellId, int areaCode, int networkCode, int countryCode, double latitude, double longitude,
			String name, String address) {
		send(45, new Object[] {new Integer(cellId), new Integer(areaCode), new Integer(networkCode), new Integer(countryCode),
				new Float((float) latitude), new Float((float) longitude), name, address});
	}

	private void send(int opcode, long[] ids) {
		// A null array sends the opcode alone.
		final Object[] payload = new Object[ids != null ? ids.length : 0];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = new Long(ids[i]);
		}
		send(opcode, payload);
	}

	/** Writes the opcode and the payload, each value in its own type, and queues the command. */
	private void send(int opcode, Object[] payload) {
		final NetworkThread network = NetworkThread.getInstance();
		// Without a network thread the command is dropped without notice, which is how the
		// unconnected world behaves.
		if (network == null) {
			return;
		}
		try {
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(buffer);
			// The opcode takes one byte, so only its low 8 bits are kept. For example,
			// setTradeable on an actor with true gives 1 + 8 + 1 = 10 bytes.
			out.writeByte(opcode);
			for (int i = 0; i < payload.length; i++) {
				final Object value = payload[i];
				if (value instanceof Long) {
					out.writeLong(((Long) value).longValue());
				} else if (value instanceof Integer) {
					out.writeInt(((Integer) value).intValue());
				} else if (value instanceof Short) {
					out.writeShort(((Short) value).shortValue());
				} else if (value instanceof Byte) {
					out.writeByte(((Byte) value).byteValue());
				} else if (value instanceof Boolean) {
					out.writeBoolean(((Boolean) value).booleanValue());
				} else if (value instanceof Float) {
					out.writeFloat(((Float) value).floatValue());
				} else {
					// Any other value is taken as a String; null is written as a string of length
					// zero.
					out.writeUTF(value != null ? (String) value : "");
				}
			}
			out.flush();
			network.send(buffer.toByteArray());
		} catch (IOException e) {
			// An encoding error is only logged, and the command is not queued.
			Log.logThrowableWithContext("send " + opcode, e);
		}
	}

	// ---- ConnectionListener: the player is told how the connection fares ----

	private void tell(String text, boolean exit) {
		// Nothing is shown when no screen is current.
		final BaseScreen screen = BaseScreen.getCurrent();
		if (screen != null) {
			final InfoDialog dialog = new InfoDialog(screen, Messages.infoTitle, text, false);
			if (exit) {
				dialog.onExitSelected();
			}
			dialog.show();
		}
	}

	public void onLogout() {
		tell(Messages.dataLostReconnectMessage, false);
	}

	public void onStatus(int failCount) {
		// The failure count is not used; every report shows the same message.
		tell(Messages.severeConnectionProblemMessage, true);
	}

	public void onReady() {
		tell(Messages.passwordChangedMessage, true);
	}

	public void onLogin() {
		Log.println("A pending request could not be resent.");
	}

	public void onTimeout() {
	}

	public void onConnected() {
	}

	public void onConnecting() {
		tell(Messages.connectionFailedSettingsMessage, false);
	}

	public void onDisconnected() {
		Log.println("Disconnecting failed.");
	}

	public void onClosed() {
		Log.println("Outgoing queue full.");
	}

	public void onData(byte[] dropped) {
		// Only the size of the dropped command is logged, not its contents.
		Log.println("Dropped a command of " + dropped.length + " bytes.");
	}
}
