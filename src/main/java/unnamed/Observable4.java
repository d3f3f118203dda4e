/*
 * Declares a source that pushes values of type T to a subscribed callback.
 */
package unnamed;

public interface Observable4<T> {
    void subscribe(SingleCallback<? super T> singleCallback);
}
