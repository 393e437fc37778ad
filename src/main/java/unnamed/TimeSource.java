package unnamed;

/**
 * Source of the server time and of the entities looked up by id or by key.
 */
public interface TimeSource
{
	Entity getEntityById(long id);
	Entity getRecordByKey(long key);

	void setMode(int mode);
	void setLastTime(long time);
	long getTime();

	/** Asks the server for an image by its id. */
	void requestImage(int id);

	/** Asks the server for a text by its id. */
	void requestText(long id);

	void selectKey(long key);
}
