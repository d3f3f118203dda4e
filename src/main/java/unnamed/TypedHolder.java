package unnamed;


import io.reactivex.disposables.Disposable;
/**
 * Has an empty body; only the type and its Disposable contract exist.
 */
public final class TypedHolder<V> implements Disposable {
}
