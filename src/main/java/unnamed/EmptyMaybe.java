package unnamed;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyMaybe extends Observable<Object> implements ValueCallable<Object> {
    public static final Observable<Object> INSTANCE = new EmptyMaybe();

    @Override
    public void subscribeActual(ResultObserver2<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}
