/*
 * Signals an error to each subscriber without emitting items, calling the Callable again on every
 * subscription. If that call throws or its result fails the null check, the caught Throwable is
 * reported to ErrorReporter2 and delivered in its place through EmptySubscription.error.
 */
package unnamed;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

public final class ObservableErrorCallable<T> extends Observable3<T> {
  public final Callable<? extends Throwable> throwableSupplier;

  public ObservableErrorCallable(Callable<? extends Throwable> errorSupplier) {
    this.throwableSupplier = errorSupplier;
  }

  @Override
  public void subscribeActual(Observer2<? super T> observer) {
    Throwable error;
    try {
      error = ObjectUtils.requireNonNull(throwableSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
    } catch (Throwable t) {
      error = t;
      ErrorReporter2.report(t);
    }
    EmptySubscription.error(error, observer);
  }
}
