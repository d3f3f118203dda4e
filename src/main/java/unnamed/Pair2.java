/*
 * Holds two final references, either of which may be null. equals compares both slots with
 * equalsNullable, which treats two nulls as equal, and hashCode XORs the slot hashes with null
 * counted as 0, so equal pairs hash alike.
 */
package unnamed;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static boolean equalsNullable(Object a, Object b) {
        if (a == b) return true;
        return a != null && a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) return false;
        Pair2 p = (Pair2) o;
        return equalsNullable(p.first, first) && equalsNullable(p.second, second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" +
                "" + first + " " + second +
                "}";
    }
}
