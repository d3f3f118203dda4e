package unnamed;

/**
 * Exposes a single observable stream of T values.
 */
public interface ValueProvider2<T> {

    Observable2<T> getObservable();

}
