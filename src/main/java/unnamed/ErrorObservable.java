/*
 * A source that, for each subscription, immediately sends the stored error to the observer through
 * EmptyDisposable.error and emits no values.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * 错误可观测
 */
public final class ErrorObservable extends AbstractSource {
    public final Throwable error;

    public ErrorObservable(Throwable throwable) {
        this.error = throwable;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        EmptyDisposable.error(this.error, observer);
    }
}
