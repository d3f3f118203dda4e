/*
 * Callbacks that receive values, an error or completion from an inner source.
 */
package unnamed;

public interface InnerObserver<T>
{
    void innerError(Throwable e);

    void innerNext(T value);

    void innerComplete();
}
