/*
 * Computes 32-bit MurmurHash3-style hashes over sequences of objects. A caller starts from
 * initialize(seed) and folds in each element with update, which uses the element's hashCode, or 0
 * for null. It ends with finish, which mixes in the element count before the final avalanche.
 */
package unnamed;

public final class Murmur3Hash {

    // Mixes in the length, then applies the 32-bit finalizer.
    public static int finish(int hash, int length) {
        // length * 4 turns the element count into a byte length, counting 4 bytes per int; for
        // example, 3 elements XOR in 12.
        hash ^= length * 4;
        hash ^= hash >>> 16;
        hash *= -2048144789;
        hash ^= hash >>> 13;
        hash *= -1028477387;
        return hash ^ hash >>> 16;
    }

    public static <T> int hashAll(T[] values, int seed) {
        int hash = initialize(seed);
        Object[] array = values;
        int length = values.length;

        int index;
        for (index = 0; index < length; ++index) {
            Object value = array[index];
            hash = update(hash, value);
        }

        return finish(hash, values.length);
    }

    public static int emptyHash() {
        return initialize(0);
    }

    public static int initialize(int seed) {
        return seed;
    }

    // Scrambles the value and folds it into the running hash.
    public static int update(int hash, int value) {
        value *= -862048943;
        value = Integer.rotateRight(value, 17);
        value = value * 461845907 ^ hash;
        value = Integer.rotateRight(value, 19);
        return value * 5 + -430675100;
    }

    public static int update(int hash, Object value) {
        int valueHash;
        if (value != null) {
            valueHash = value.hashCode();
        } else {
            valueHash = 0;
        }

        return update(hash, valueHash);
    }
}
