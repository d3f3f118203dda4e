package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.EmptyCompletableObserver;

import java.util.concurrent.Callable;

/**
 * A deferred operation with no result value (a Completable): it runs when subscribed and ends with
 * onComplete or onError. The operators the app uses are built by CompletableDefer, ErrorObservable
 * or through io.reactivex.Completable (schedulers, create, doOnSubscribe).
 */
public abstract class AbstractSource implements ResultListener2, CompletableSource {

    protected abstract void subscribeActual(CompletionObserver observer);

    public static AbstractSource create(final ResultCallback9 source) {
        return wrap(Completable.create(emitter -> source.onResult(emitter::onComplete)));
    }

    public static AbstractSource defer(Callable<? extends ResultListener2> supplier) {
        return new CompletableDefer(supplier);
    }

    public static AbstractSource complete() {
        return wrap(Completable.complete());
    }

    /**
     * The source a fromCallable body returns once its work is done.
     */
    public static AbstractSource emptyResult() {
        return complete();
    }

    public static AbstractSource error(Throwable error) {
        return new ErrorObservable(error);
    }

    public static AbstractSource fromCallable(Callable<?> callable) {
        return wrap(Completable.fromCallable(callable));
    }

    public static AbstractSource wrap(final CompletableSource source) {
        if (source instanceof AbstractSource) {
            return (AbstractSource) source;
        }
        return new AbstractSource() {
            @Override
            protected void subscribeActual(CompletionObserver observer) {
                source.subscribe(observer);
            }
        };
    }

    public final Completable toCompletable() {
        return Completable.wrap(this);
    }

    public final <T> Observable<T> andThen(ObservableSource<T> next) {
        return toCompletable().andThen(next);
    }

    public final AbstractSource doOnComplete(Action onComplete) {
        return wrap(toCompletable().doOnComplete(onComplete));
    }

    public final AbstractSource subscribeOn(Scheduler scheduler) {
        return wrap(toCompletable().subscribeOn(scheduler));
    }

    public final AbstractSource observeOn(Scheduler scheduler) {
        return wrap(toCompletable().observeOn(scheduler));
    }

    public final AbstractSource doOnSubscribe(ThrowingConsumer<? super Disposable> onSubscribe) {
        return wrap(toCompletable().doOnSubscribe(onSubscribe));
    }

    @Override
    public final void onResponse(CompletionObserver observer) {
        subscribeActual(observer);
    }

    @Override
    public final void subscribe(final CompletableObserver observer) {
        if (observer instanceof CompletionObserver) {
            subscribeActual((CompletionObserver) observer);
            return;
        }
        subscribeActual(new CompletionObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }
        });
    }

    public final Disposable subscribe() {
        EmptyCompletableObserver observer = new EmptyCompletableObserver();
        subscribe(observer);
        return observer;
    }

    public final Disposable subscribe(Action onComplete) {
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onComplete);
        subscribe(observer);
        return observer;
    }

    public final Disposable subscribe(Action onComplete, Consumer<? super Throwable> onError) {
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
        subscribe(observer);
        return observer;
    }
}
