package unnamed;

/**
 * Source of time and of records looked up by time or by key.
 */
public interface TimeSource
{
	Entity getRecordByTime(long time);
	Entity getRecordByKey(long key);

	void setMode(int mode);
	void setLastTime(long time);
	long getTime();
}
