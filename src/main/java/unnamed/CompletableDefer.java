/*
 * Defers creating the source until subscription: each subscribeActual asks the supplier for a
 * fresh ResultListener2 and passes it the observer. If the supplier throws or returns null, the
 * error is reported and sent to the observer instead, and nothing is subscribed.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class CompletableDefer extends AbstractSource {
    public final Callable<? extends ResultListener2> supplier;

    public CompletableDefer(Callable<? extends ResultListener2> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(final CompletionObserver observer) {
        ResultListener2 resultListener2;

        try {
            resultListener2 = ObjectUtils.requireNonNull(
                    this.supplier.call(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable ex) {
            ErrorReporter2.report(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        resultListener2.onResponse(observer);
    }
}
