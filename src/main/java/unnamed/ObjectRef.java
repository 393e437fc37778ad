/*
 * An entity whose target is null, a Long id, or a resolved Allotment. getTarget turns id 0 into
 * null and any other id into the Allotment via timeSource, caching the result. hasNoTarget answers
 * without resolving. pickUp and drop hand this object to eventSink.
 */
package unnamed;

public class ObjectRef extends Entity
{
	protected Object value = null;
	public final void pickUp()
	{
		eventSink.collect(this);
	}
	public final void drop(Allotment allotment)
	{
		eventSink.drop(this, allotment);
	}
	public Allotment getTarget()
	{
		if (value == null)
			return null;
		if (value instanceof Long)
			if (((Long) value).longValue() == 0L)
				value = null;
			else
				value = timeSource.getEntityById((Long) value);
		return (Allotment) value;
	}
	public final boolean hasNoTarget()
	{
		if (value == null)
			return true;
		if (value instanceof Long) {
			if (((Long) value).longValue() == 0L)
				return true;
			return false;
		}
		return false;
	}
}
