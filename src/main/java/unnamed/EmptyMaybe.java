package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyMaybe extends Observable2<Object> implements ValueCallable<Object> {
    public static final Observable2<Object> INSTANCE = new EmptyMaybe();

    @Override
    public void subscribeActual(ResultObserver2<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}
