/*
 * Immutable pair of ints with value equality, usable as a map or set key.
 */
package unnamed;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
    
    public final int getSecond() {
      return second;
    }

    public final int getFirst() {
      return first;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair)) return false;
        IntPair pair = (IntPair) obj;
        return first == pair.first && second == pair.second;
    }

    @Override
    public final int hashCode() {
        // XOR hash: swapped pairs such as (1,2) and (2,1) collide, and any pair (n,n) hashes to 0.
        return first ^ second;
    }

    @Override
    public final String toString() {
        // Formats as first(second), e.g. 3(7).
        return first + "(" + second + ")";
    }
    
    
}
