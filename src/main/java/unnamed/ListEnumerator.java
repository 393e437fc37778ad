/*
 * Enumerates an ObjectVector by index against the live list, so elements added before the cursor
 * reaches the end are included. nextElement locks the list for its bound check and read, and
 * throws NoSuchElementException past the end.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class ListEnumerator implements Enumeration {

    private ObjectVector list;
    private int count;

    ListEnumerator(ObjectVector list) {
        this.list = list;
        count = 0;
    }

    public final boolean hasMoreElements() {
        if (count < list.size()) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        synchronized (list) {
            if (count < list.size()) {
                return list.elementAt(count++);
            }
        }
        throw new NoSuchElementException("ArrayListEnumerator");
    }
}
