/*
 * Generic contract for an object that accepts a string tag and returns a value of type T.
 */
package unnamed;

public interface ValueStore<T> {

    void setTag(String tag);

    T getValue();
}
