/*
 * Wraps an int as a hash key whose equality and hash depend only on that value.
 */
package unnamed;

public final class IntKey {

    public static final IntKey ZERO = new IntKey(0);

    public final int value;

    public IntKey(int v) {
        this.value = v;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The class must match exactly, so a subclass instance never equals an IntKey.
        if (o == null || IntKey.class != o.getClass()) {
            return false;
        }

        IntKey intKey = (IntKey) o;

        return value == intKey.value;
    }

    @Override
    public int hashCode() {
        // The value is the hash itself, so ZERO equals and hashes like any new IntKey(0).
        return value;
    }
}
