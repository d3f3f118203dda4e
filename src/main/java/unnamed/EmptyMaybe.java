/*
 * An Observable that completes each subscriber at once with no items; as a ScalarCallable whose
 * call() returns null, RxJava's fused operators treat it as empty.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyMaybe extends Observable<Object> implements io.reactivex.internal.fuseable.ScalarCallable<Object> {
    public static final Observable<Object> INSTANCE = new EmptyMaybe();

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}
