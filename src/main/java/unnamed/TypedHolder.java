/*
 * Abstract Disposable carrying a type parameter V; subclasses supply dispose and isDisposed.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
public abstract class TypedHolder<V> implements Disposable {
}
