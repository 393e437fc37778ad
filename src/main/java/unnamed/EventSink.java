package unnamed;

/**
 * The commands the model sends to the server (Entity.eventSink); World writes each one.
 */
public interface EventSink
{
	/** Moves an actor onto an allotment. */
	void moveActor(Actor actor, Allotment target);

	/** Sets an actor to work (dig). */
	void startWork(Actor actor);

	/** Stops an actor's work. */
	void stopWork(Actor actor);

	void setTradeable(Actor actor, boolean tradeable);

	void setColor(Actor actor, int color);

	/** Drops a pocket item onto an allotment. */
	void drop(ObjectRef item, Allotment target);

	/** Collects an item into the pocket. */
	void collect(ObjectRef item);

	/**
	 * The setTradeable overloads are picked by the static type of the first argument.
	 */
	void setTradeable(SavedItem item, boolean tradeable);

	void rate(SavedItem item, byte rating, String comment);

	void setTradeable(StoredResource resource, boolean tradeable);

	void rate(Cell cell, byte rating, String comment);

	void saveMessage(String status);

	void requestContacts(Player player);

	/**
	 * Eight booleans in a fixed order. Swapping two still compiles but changes their meaning.
	 */
	void sendMessage(String to, String text, boolean family, boolean work, boolean school, boolean throughFriend,
			boolean organization, boolean talrovel, boolean internet, boolean other);

	/**
	 * The same eight flags in the same order as sendMessage, then the answer.
	 */
	void applyPermissions(Player from, boolean family, boolean work, boolean school, boolean throughFriend,
			boolean organization, boolean talrovel, boolean internet, boolean other, boolean accepted);

	void sendNote(Player friend, String text);

	void logMessage(Player friend, String text);

	void notifyRead(Player friend);

	void requestChannel(Player friend);

	void sendNotice(Actor actor, String text);

	void sendResponse(Cell cell, String text);

	void setPermissions(boolean playing, boolean collecting, boolean trading, boolean events, boolean meeting,
			boolean travelling, boolean dating);

	void setRoles(boolean friendsOnly, boolean everybody, boolean sms, boolean email);

	void broadcast(String text);

	void announce(String code);

	/** Offers a trade: the partner, the items offered and the items asked for. */
	void offerTrade(Player partner, ObjectVector offered, ObjectVector requested);

	/** Answers a trade offer. */
	void answerTrade(long offerId, boolean accepted);
}
