/*
 * Relays a Maybe's success, completion and error straight to a downstream observer, and stores the
 * upstream Disposable in a reference shared with the caller. Because the caller holds that
 * AtomicReference, it can dispose the current upstream through it.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingSingleObserver<R> implements MaybeObserver<R> {

  public final AtomicReference<Disposable> upstreamDisposable;
  public final MaybeObserver<? super R> downstream;

  public ForwardingSingleObserver(AtomicReference<Disposable> upstreamDisposable,
                           MaybeObserver<? super R> downstream) {
    this.upstreamDisposable = upstreamDisposable;
    this.downstream = downstream;
  }

  @Override
  public void onSubscribe(Disposable disposable) {
    // replace swaps in the new Disposable without disposing the previous one; if the reference was
    // already disposed, the new one is disposed at once instead.
    DisposableHelper.replace(upstreamDisposable, disposable);
  }

  @Override
  public void onComplete() {
    // Terminal signals pass through unchanged, with no check that only one arrives.
    downstream.onComplete();
  }

  @Override
  public void onError(Throwable throwable) {
    downstream.onError(throwable);
  }

  @Override
  public void onSuccess(R result) {
    downstream.onSuccess(result);
  }
}
