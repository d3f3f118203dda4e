/*
 * Immutable holder of two IntPairs, a GradientColors value and a boolean, with value equality on
 * the first three fields.
 */
package unnamed;

public final class ValuePair {
	public final IntPair left;
	public final IntPair right;
	public final GradientColors extra;
	public final boolean flag;

	public ValuePair(IntPair left, IntPair right, GradientColors extra, boolean flag) {
		this.left = left;
		this.right = right;
		this.extra = extra;
		this.flag = flag;
	}

	public GradientColors getExtra() {
		return extra;
	}

	public IntPair getLeft() {
		return left;
	}

	public IntPair getRight() {
		return right;
	}

	public boolean isRightNull() {
		return right == null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ValuePair)) {
			return false;
		}
		ValuePair pair = (ValuePair) o;
		// The flag takes no part in equality, and hashCode stays consistent by leaving it out too;
		// a null field equals only a null field.
		return (objectsEqual(left, pair.left) && objectsEqual(right, pair.right) && objectsEqual(extra, pair.extra));
	}

	public static boolean objectsEqual(Object a, Object b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	@Override
	public int hashCode() {
		// XOR of the three hashes, with null counting as 0.
		return hashOf(left) ^ hashOf(right) ^ hashOf(extra);
	}

	public static int hashOf(Object object) {
		if (object == null) {
			return 0;
		}
		return object.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ").append(left).append(" , ").append(right).append(" : ");
		// The extra value is printed by its colour id, not by its own toString.
		sb.append(extra == null ? "null" : extra.getColorId()).append(" ]");
		return sb.toString();
	}
}
