/*
 * Keeps objects by reference identity: each object is wrapped in a key whose equality uses == and
 * whose hash is System.identityHashCode. Two equal but distinct objects are therefore both stored,
 * and null can be added with hash 0.
 */
package unnamed;

import java.util.HashSet;

/**
 * 按引用相等判断元素的集合。
 */
public final class IdentitySet {
    public HashSet items = new HashSet();

    public void add(Object key) {
        IdentityKey ik = new IdentityKey(key);
        this.items.add(ik);
    }

    public boolean contains(Object key) {
        IdentityKey ik = new IdentityKey(key);
        return this.items.contains(ik);
    }

    public static class IdentityKey {
        public Object ref;

        public IdentityKey(Object ref) {
            this.ref = ref;
        }

        @Override
        public boolean equals(Object obj) {
            // The cast holds because the set only ever stores IdentityKey instances created by add
            // and contains.
            IdentityKey other = (IdentityKey) obj;
            return this.ref == other.ref;

        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this.ref);
        }
    }
}
