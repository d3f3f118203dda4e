/*
 * Runs a source completion and, if it fails, asks errorMapper for a fallback source and runs that
 * instead, so downstream sees either the original completion or the fallback's outcome.
 * subscribeActual gives downstream one SequentialDisposable, then hands the source a
 * CompletableResumeNextObserver. Each stage that subscribes replaces the disposable held there, so
 * that single handle disposes whichever stage is current.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class CompletableResumeNext extends AbstractSource {
    public final Function<? super Throwable, ? extends ResultListener2> errorMapper;
    public final ResultListener2 source;

    public final class CompletableResumeNextObserver implements CompletionObserver {
        public final CompletionObserver downstream;
        public final SequentialDisposable sequentialDisposable;

        /**
         * Receives the fallback's signals and passes them straight on, so downstream sees the
         * fallback's error rather than the first one, and no second mapping happens.
         */
        public final class FallbackObserver implements CompletionObserver {
            @Override
            public void onSubscribe(Disposable d) {
                CompletableResumeNextObserver.this.sequentialDisposable.update(d);
            }

            @Override
            public void onError(Throwable e) {
                CompletableResumeNextObserver.this.downstream.onError(e);
            }

            @Override
            public void onComplete() {
                CompletableResumeNextObserver.this.downstream.onComplete();
            }
        }

        public CompletableResumeNextObserver(CompletionObserver actual, SequentialDisposable sd) {
            this.downstream = actual;
            this.sequentialDisposable = sd;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.sequentialDisposable.update(d);
        }

        @Override
        public void onError(Throwable e) {
            ResultListener2 c;
            try {
                // If the mapper throws, ErrorReporter2.rethrowIfFatal is given the exception
                // first, then downstream gets a CompositeException of the mapper's exception and
                // the original error.
                c = CompletableResumeNext.this.errorMapper.apply(e);
            } catch (Throwable ex) {
                ErrorReporter2.rethrowIfFatal(ex);
                this.downstream.onError(new CompositeException(ex, e));
                return;
            }
            // A null fallback becomes a NullPointerException whose cause is the original error.
            if (c == null) {
                NullPointerException npe = new NullPointerException("The CompletableConsumable returned is null");
                npe.initCause(e);
                this.downstream.onError(npe);
                return;
            }
            c.onResponse(new FallbackObserver());
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }

    public CompletableResumeNext(ResultListener2 source, Function<? super Throwable, ? extends ResultListener2> errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }

    @Override
    public void subscribeActual(CompletionObserver s) {
        SequentialDisposable sd = new SequentialDisposable();
        // Downstream gets the handle before the source starts, so it can dispose even while the
        // source is subscribing.
        s.onSubscribe(sd);
        this.source.onResponse(new CompletableResumeNextObserver(s, sd));
    }
}
