/*
 * A synchronized growable array of objects that can optionally reject nulls. Elements occupy
 * elementData[0..size), and a full array grows by ten slots at a time. modCount counts structural
 * changes, and elements() hands the vector itself to ListEnumerator.
 */
package unnamed;

import java.util.Enumeration;

public final class ObjectVector {
	private transient Object[] elementData;
	private int size;
	private boolean allowNulls;

	/**
	 * Incremented by add, insertAt, removeAt and a non-empty clear, but not by set.
	 */
	private int modCount = 0;

	public ObjectVector(int initialCapacity) {
		this(initialCapacity, false /* disallow nulls */ );
	}

	/**
	 * The byte argument is ignored; the result has capacity 10 and disallows nulls.
	 */
	public ObjectVector(byte is85sFake) {
		this();
	}

	private ObjectVector() {
		this(10, false);
	}

	/**
	 * If allowNulls is false, adding a null element
	 * throws NullPointerException.
	 */
	public ObjectVector(int initialCapacity, boolean allowNulls) {
		super();

		this.allowNulls = allowNulls;

		if (initialCapacity < 0) {
			throw new IllegalArgumentException();
		}

		this.elementData = new Object[initialCapacity];
		this.size = 0;
	}

	/**
	 * Never shrinks; only the first size slots are copied into the larger array.
	 */
	public final synchronized void ensureCapacity(int minCapacity) {
		if (minCapacity > elementData.length) {
			Object[] o = new Object[minCapacity];
			System.arraycopy(elementData, 0, o, 0, size);
			elementData = o;
		}
	}

	public final synchronized int size() {
		return size;
	}

	public final synchronized int capacity() {
		return elementData.length;
	}

	public final synchronized boolean isEmpty() {
		return size == 0;
	}

	public final synchronized boolean contains(Object element) {
		return indexOf(element) != -1;
	}

	/**
	 * Matching uses equals on the argument. A null argument is searched for by identity only when
	 * nulls are allowed, and otherwise throws NullPointerException.
	 */
	public final synchronized int indexOf(Object matchItem) {
		if (matchItem != null) {
			for (int i = 0; i < size; i++) {
				if (matchItem.equals(elementData[i])) {
					return i;
				}
			}

			return -1;
		} else if (allowNulls) {
			for (int i = 0; i < size; i++) {
				if (elementData[i] == null) {
					return i;
				}
			}

			return -1;
		} else {
			throw new NullPointerException();
		}
	}

	public final synchronized Object elementAt(int index) {
		checkIndex(index);
		return elementData[index];
	}

	public final synchronized Object firstElement() {
		return elementAt(0);
	}

	/**
	 * On an empty vector this falls through to elementAt(0), which throws
	 * IndexOutOfBoundsException from checkIndex.
	 */
	public final synchronized Object lastElement() {
		if (size > 0) {
			return elementAt(size - 1);
		}

		return elementAt(0);
	}

	public final synchronized Object set(int index, Object element) {
		checkIndex(index);
		Object previousElement = elementData[index];
		elementData[index] = element;
		return previousElement;
	}

	public final synchronized boolean add(Object element) {
		if (element == null && !allowNulls) {
			throw new NullPointerException();
		}

		modCount++;

		// Example: capacity 10 holding 10 elements grows to 20; capacity 0 grows to 10.
		if (size == elementData.length) {
			ensureCapacity(size + 10);
		}

		elementData[size++] = element;
		return true;
	}

	public final synchronized void insertAt(int index, Object element) {
		if (element == null && !allowNulls) {
			throw new NullPointerException();
		}

		// index == size is allowed and appends at the end.
		if (index > size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
					+ size);
		}

		modCount++;

		if (size == elementData.length)
			ensureCapacity(size + 10);

		// Shifts the tail up one slot to open a gap at index.
		if (index != size)
			System.arraycopy(elementData, index, elementData, index + 1, size
					- index);

		size++;
		elementData[index] = element;
	}

	public final synchronized Object removeAt(int index) {
		checkIndex(index);

		Object removedObj = elementData[index];

		modCount++;

		if (index != size - 1) {
			System.arraycopy(elementData, index + 1, elementData, index, size
					- 1 - index);
		}

		// Clears the vacated last slot so the array no longer references the removed element.
		elementData[size - 1] = null;
		size--;
		return removedObj;
	}

	public final synchronized boolean remove(Object element) {
		int pos;

		if ((pos = indexOf(element)) != -1) {
			removeAt(pos);
			return true;
		} else {
			return false;
		}
	}

	public final synchronized void clear() {
		if (size <= 0)
			return;

		modCount++;

		for (int i = 0; i < size; i++) {
			elementData[i] = null;
		}

		size = 0;
	}

	/**
	 * Compares against size, not capacity, so slots beyond size cannot be read or set.
	 */
	private void checkIndex(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
					+ size);
		}
	}

	public final synchronized Enumeration elements() {
		return new ListEnumerator(this);
	}
}
