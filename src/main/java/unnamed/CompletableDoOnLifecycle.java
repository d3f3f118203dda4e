/*
 * Wraps a completable source so that caller-supplied callbacks run at each lifecycle step:
 * subscribe, complete, error, dispose, after-terminate and finally. subscribeActual subscribes the
 * source with an inner observer that sits between the source and the downstream, runs the
 * callbacks and forwards the signals. The inner observer's upstream field holds the source's
 * disposable. It is set to DISPOSED when the subscribe callback throws, and from then on a
 * completion is dropped and an error goes to the plugin error handler. Every callback is invoked
 * without a null check.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class CompletableDoOnLifecycle extends AbstractSource {
    public final Action onAfterTerminateAction;
    public final Action onCompleteAction;
    public final Action onDisposeAction;
    public final Action onFinallyAction;
    public final ThrowingConsumer<? super Throwable> onErrorAction;
    public final ThrowingConsumer<? super Disposable> onSubscribeAction;
    public final ResultListener2 source;

    public CompletableDoOnLifecycle(ResultListener2 resultListener2, ThrowingConsumer<? super Disposable> onSubscribe, ThrowingConsumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate, Action onFinally, Action onDispose) {
        this.source = resultListener2;
        this.onSubscribeAction = onSubscribe;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminateAction = onAfterTerminate;
        this.onFinallyAction = onFinally;
        this.onDisposeAction = onDispose;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        this.source.onResponse(new DoOnLifecycleObserver(observer));
    }

    public final class DoOnLifecycleObserver implements CompletionObserver, Disposable {
        public final CompletionObserver downstream;
        /**
         * Null until onSubscribe runs; then holds the source's disposable, or DISPOSED if the
         * subscribe callback failed.
         */
        public Disposable upstream;

        public DoOnLifecycleObserver(CompletionObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            try {
                CompletableDoOnLifecycle.this.onDisposeAction.run();
            } catch (Throwable ex) {
                ErrorReporter2.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            if (this.upstream != DisposableHelper.DISPOSED) {
                try {
                    CompletableDoOnLifecycle.this.onErrorAction.accept(e);
                    CompletableDoOnLifecycle.this.onAfterTerminateAction.run();
                } catch (Throwable ex) {
                    ErrorReporter2.throwIfFatal(ex);
                    e = new CompositeException(e, ex);
                }
                this.downstream.onError(e);
                runFinally();
                return;
            }
            RxJavaPlugins.onError(e);
        }

        @Override
        public void onComplete() {
            if (this.upstream != DisposableHelper.DISPOSED) {
                try {
                    CompletableDoOnLifecycle.this.onCompleteAction.run();
                    CompletableDoOnLifecycle.this.onAfterTerminateAction.run();
                } catch (Throwable e) {
                    ErrorReporter2.throwIfFatal(e);
                    this.downstream.onError(e);
                    return;
                }
                this.downstream.onComplete();
                runFinally();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The callback runs before validation. If it throws, the source's disposable is
            // disposed, upstream is marked DISPOSED so later signals are ignored, and
            // EmptyDisposable.error gives the downstream both onSubscribe and onError. validate
            // rejects a second onSubscribe once upstream is already set.
            try {
                CompletableDoOnLifecycle.this.onSubscribeAction.accept(d);
            } catch (Throwable ex) {
                ErrorReporter2.throwIfFatal(ex);
                d.dispose();
                this.upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(ex, this.downstream);
                return;
            }
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        /**
         * The downstream has already terminated when this runs, so a failure can only go to the
         * global handler.
         */
        public void runFinally() {
            try {
                CompletableDoOnLifecycle.this.onFinallyAction.run();
            } catch (Throwable ex) {
                ErrorReporter2.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
