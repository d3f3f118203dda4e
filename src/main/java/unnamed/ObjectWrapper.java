/*
 * Hands one object to the SingleItemIterator constructor and adds no behaviour of its own.
 */
package unnamed;

public class ObjectWrapper extends SingleItemIterator {
    public ObjectWrapper(Object item) {
        super(item);
    }
}
