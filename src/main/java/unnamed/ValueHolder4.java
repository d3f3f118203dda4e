/*
 * Mutable generic box for one value. Its toString returns the value's own toString, or "null" when
 * the box is empty.
 */
package unnamed;

public class ValueHolder4<T> {
    public T value;

    public ValueHolder4() {}

    @Override
    public String toString() {
        if (value != null) {
            return value.toString();
        } else {
            return "null";
        }
    }

    public ValueHolder4(T value) {
        this.value = value;
    }
}
