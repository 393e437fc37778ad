/*
 * Mirrors every message to the console and to a static in-memory buffer that keeps growing until
 * resetBuffer. getTail reads the newest characters back. All methods synchronize on the class, so
 * appends from different threads do not interleave.
 */
package unnamed;

public final class Log {
	private static final StringBuffer buffer = new StringBuffer(0x200 - 1);
	
	public static final synchronized String getTail(int length) {
		// The length is clamped to the buffer size. Asking for 300 characters from a 100-character
		// buffer returns all 100; a negative length makes the array allocation throw.
		length = Math.min(length, buffer.length());
		
		char[] raw = new char[length];
		buffer.getChars(buffer.length() - length, buffer.length(), raw, 0);
		
		return String.valueOf(raw);
	}
	
	public static final synchronized void resetBuffer(String start) {
		buffer.setLength(0);
		
		// With a null start the buffer is left empty.
		if (start != null)
			buffer.append(start);
	}
	
	public static synchronized void println(String message) {
		System.out.println(message);
		buffer.append(message);
		buffer.append('\n');
	}
	
	public static synchronized void print(String message) {
		System.out.print(message);
		buffer.append(message);
	}
	
	public static final synchronized void logThrowable(Throwable t) {
		t.printStackTrace();
		
		if (t != null) {
			buffer.append(t.getClass().getName());
			buffer.append(" / ");
			buffer.append(t.toString());
		} else
			buffer.append("null");
		
		buffer.append('\n');
	}
	
	public static final synchronized void println(int message) {
		System.out.println(message);
		buffer.append(message);
		buffer.append('\n');
	}
	
	public static final synchronized void logThrowableWithContext(String context, Throwable t) {
		System.out.println(context);
		t.printStackTrace();
		
		// Same layout as logThrowable, prefixed with "thrown @ " and the context.
		buffer.append("thrown @ ");
		buffer.append(context);
		buffer.append(": ");
		
		if (t != null) {
			buffer.append(t.getClass().getName());
			buffer.append(" / ");
			buffer.append(t.toString());
		} else
			buffer.append("null");
		
		buffer.append('\n');
	}
}
