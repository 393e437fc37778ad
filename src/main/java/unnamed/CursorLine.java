package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * A text cursor, with static helpers for sorting vectors of Ordered objects.
 * </p>
 * 
 * 
 */
public final class CursorLine {

	/**
	 * The x-coordinate of the left of the text line.
	 */
	public int x;

	/**
	 * The y-coordinate of the top of the text line.
	 */
	public int y;

	/**
	 * The index of the cursor position.
	 */
	public int index;

	/**
	 * A counter reset together with the index.
	 */
	public int hitCount;

	/**
	 * A marker that indicates whether the cursor is in a rendered state.
	 */
	public boolean visible;

	/**
	 * A flag reset together with the index.
	 */
	public boolean started;

	/**
	 * The reference to obtain the cursor color.
	 */
	private BitmapFont colorSource;

	/**
	 * Constructor without a color source.
	 */
	public CursorLine() {
	}

	/**
	 * Sort all elements in this vector. This uses the default implementation method.
	 */
	public final static void sort(ObjectVector v) {
		heapSort(v, (byte) 0);
	}

	/**
	 * Sort all elements in this vector. The direction indicates a multi-criterion sort, for implementations that
	 * support multiple options.
	 * 
	 * @param v
	 *            vector of Ordered Objects to sort
	 * @param direction
	 *            The direction of the sort.
	 */
	private final static void heapSort(ObjectVector v, byte direction) {
		// The vector is locked for the whole sort, so other holders of the lock cannot see a
		// half-sorted vector.
		synchronized (v) {
			int n = v.size();
			// Builds a max-heap from the last parent down to the root.
			for (int i = (n / 2) - 1; i >= 0; i--) {
				siftDown(v, i, v.size(), direction);
			}

			// Moves the largest element to the end each pass, giving ascending order.
			for (int i = v.size() - 1; i > 0; i--) {
				swap(v, 0, i);
				siftDown(v, 0, i, direction);
			}
		}
	}

	/**
	 * exchange vector[i] with the object at vector[j]
	 * 
	 * @param vector
	 *            Vector which owns the elements at index i and j
	 * 
	 * @param i
	 *            index1
	 * @param j
	 *            index2
	 */

	private static final void swap(ObjectVector vector, int i, int j) {
		Object temp = vector.elementAt(j);
		vector.set(j, vector.elementAt(i));
		vector.set(i, temp);
	}

	/**
	 * Move the element at root down the heap until the heap order holds.
	 * 
	 * @param v
	 *            Vector which holds the heap
	 * @param root
	 *            index of the element to move down
	 * @param bottom
	 *            end of the heap (exclusive)
	 * @param direction
	 *            direction of the sort
	 */
	private static void siftDown(ObjectVector v, int root, int bottom, byte direction) {
		boolean done = false;
		while ((root * 2 + 1 < bottom) && (!done)) {
			int child = root * 2 + 1;
			// Takes the larger child; the right child exists only when child < bottom - 1.
			if ((child < bottom - 1) && (((Ordered) v.elementAt(child)).compareTo((Ordered) v.elementAt(child + 1), direction) < 0)) {
				child++;
			}
			// Stops when the root is strictly greater; equal elements are still swapped down.
			if (((Ordered) v.elementAt(root)).compareTo((Ordered) v.elementAt(child), direction) > 0) {
				done = true;
			} else {
				swap(v, root, child);
				root = child;
			}
		}
	}

	/**
	 * Sorts the vector if it is not empty.
	 */
	public final static void sortIfNeeded(ObjectVector v, byte direction) {
		if (!v.isEmpty()) {
			heapSort(v, direction);
		}
	}

	/**
	 * Inserts an element into a sorted vector at its ordered position.
	 */
	public static void insertSorted(Ordered o, ObjectVector v, byte sortDirection) {
		// An empty vector is filled without locking or searching.
		if (v.isEmpty()) {
			v.add(o);
			return;
		}

		synchronized (v) {
			// Binary search for the insertion index
			byte direction = sortDirection;
			Ordered key = o;

			int low = 0;
			int high = v.size() - 1;
			int match = -1;

			while ((match)<0) {
				if (low > high) {
					match = -(low + 1); // return index of insertion
					break;
				}
				// Unsigned shift keeps the midpoint correct if low + high overflows.
				int mid = (low + high) >>> 1;
				int midVal = 0;
				midVal = ((Ordered) v.elementAt(mid)).compareTo(key, direction);
				if (midVal < 0) {
					low = mid + 1;
				} else if (midVal > 0) {
					high = mid - 1;
				} else {
					match = mid; // key found at index in v
					break;
				}
			}
			// A negative match encodes the insertion point as -(low + 1); an equal key is inserted
			// at the found index, before that element.
			v.insertAt((match) < 0 ? -(match) - 1 : match, o);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param colorSource
	 *            The {@link BitmapFont} to draw from.
	 */
	public CursorLine(BitmapFont colorSource) {
		this.visible = false;
		this.started = false;
		this.index = 0;
		this.hitCount = 0;
		this.x = 0;
		this.y = 0;
		this.colorSource = colorSource;
	}

	/**
	 * Select a font and color for the cursor to draw itself.
	 * 
	 * @param colorSource
	 *            The font and color to draw the cursor in.
	 */
	public final void setColorSource(BitmapFont colorSource) {
		this.colorSource = colorSource;
	}

	/**
	 * Reset the values that keep the cursor positioned.
	 */
	public final void reset() {
		index = 0;
		hitCount = 0;
		started = false;
	}

	/**
	 * Paint the cursor.
	 * 
	 * @param g
	 *            The Graphics target to render to.
	 */
	public final void paint(Graphics g) {
		if (visible) {
			g.setColor(colorSource.getColor());
			g.drawLine(x, y - 1, x, y + colorSource.getHeight() + 1);
		}
	}
}
