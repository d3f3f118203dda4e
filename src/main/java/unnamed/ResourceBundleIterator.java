/*
 * Walks a UResourceBundle's items by index, returning each either as a bundle or as a string, and
 * reset starts over from the first item. The size is read once at construction, so later changes
 * to the bundle's size are not seen.
 */
package unnamed;

import com.ibm.icu.util.UResourceBundle;
import com.ibm.icu.util.UResourceTypeMismatchException;

import java.util.NoSuchElementException;

public class ResourceBundleIterator {
    public int index = 0;
    public UResourceBundle bundle;
    public int size = 0;

    public ResourceBundleIterator(UResourceBundle bundle) {
        this.bundle = bundle;
        size = bundle.getSize();
    }

    public boolean hasNext() {
        return index < size;
    }

    public UResourceBundle next() throws NoSuchElementException {
        if (index < size) {
            // The post-increment returns the item at the current index and then advances. next and
            // nextString share this cursor, so calling one skips that item for the other.
            return bundle.get(index++);
        } else {
            throw new NoSuchElementException();
        }
    }

    public String nextString() throws NoSuchElementException, UResourceTypeMismatchException {
        if (index < size) {
            return bundle.getString(index++);
        } else {
            throw new NoSuchElementException();
        }
    }

    public void reset() {
        index = 0;
    }
}
