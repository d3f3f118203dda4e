package unnamed;


import io.reactivex.disposables.Disposable;
/**
 * A value source that can also be disposed. It adds no members of its own.
 */
public interface CompositeSource<T> extends ValueSource<T>, Disposable {
}
