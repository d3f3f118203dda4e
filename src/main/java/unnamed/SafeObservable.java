package unnamed;

import io.reactivex.Observer;

import io.reactivex.Observable;

/**
 * Wraps this observer-observable in a SerializedSubject, returning itself when it already is one.
 */
public abstract class SafeObservable<T> extends Observable<T> implements Observer<T> {
    public final SafeObservable<T> toSafe() {
        if (this instanceof SerializedSubject) {
            return this;
        }
        return new SerializedSubject<>(this);
    }
}
