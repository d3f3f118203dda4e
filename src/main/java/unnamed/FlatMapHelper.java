package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.functions.Function;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;

import java.util.concurrent.Callable;

/**
 * Builds observables that run a mapper on a single value and forward to the source the mapper
 * returns. When the returned source is a Callable, its value is taken directly and the subscriber
 * gets a ScalarSubscription holding it. A null value means completion, and a thrown error is
 * signalled to the subscriber.
 */
public final class FlatMapHelper {

    public static <T, U> Observable3<U> flatMapObservable(T value, Function<? super T, ? extends SubscribableSource<? extends U>> mapper) {
        // The new observable passes through the RxJavaPlugins assembly hook, which may wrap or
        // replace it.
        return RxJavaPlugins.onAssembly(new FlatMapObservable<>(value, mapper));
    }

    @SuppressWarnings("unchecked")
    public static <T, R> boolean subscribeScalar(SubscribableSource<T> source,
                                                 Observer2<? super R> subscriber,
                                                 Function<? super T, ? extends SubscribableSource<? extends R>> mapper) {
        // Returns true when the case was handled here, meaning the source is a Callable, and the
        // subscriber has already been signalled. Returns false so the caller takes its normal
        // subscription path.
        if (source instanceof Callable) {
            T v;

            try {
                v = ((Callable<T>) source).call();
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                EmptySubscription.error(ex, subscriber);
                return true;
            }

            // A null scalar completes the subscriber at once, without calling the mapper.
            if (v == null) {
                EmptySubscription.complete(subscriber);
                return true;
            }

            SubscribableSource<? extends R> otherRx;
            try {
                otherRx = ObjectUtils.requireNonNull(mapper.apply(v), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                ErrorReporter2.report(ex);
                EmptySubscription.error(ex, subscriber);
                return true;
            }

            if (otherRx instanceof Callable) {
                R u;

                try {
                    u = ((Callable<R>) otherRx).call();
                } catch (Throwable ex) {
                    ErrorReporter2.report(ex);
                    EmptySubscription.error(ex, subscriber);
                    return true;
                }

                if (u == null) {
                    EmptySubscription.complete(subscriber);
                    return true;
                }
                subscriber.onSubscribe(new ScalarSubscription<>(subscriber, u));
            } else {
                // A source that is not a Callable gets the subscriber passed straight through.
                otherRx.subscribe(subscriber);
            }

            return true;
        }
        return false;
    }

    public static final class FlatMapObservable<T, R> extends Observable3<R> {

        public final T source;

        public final Function<? super T, ? extends SubscribableSource<? extends R>> mapper;

        public FlatMapObservable(T source, Function<? super T, ? extends SubscribableSource<? extends R>> mapper) {
            this.source = source;
            this.mapper = mapper;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void performSubscribe(Observer2<? super R> observer) {
            SubscribableSource<? extends R> pub;

            try {
                pub = ObjectUtils.requireNonNull(mapper.apply(source), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                EmptySubscription.error(ex, observer);
                return;
            }

            if (pub instanceof Callable) {
                R vr;
                try {
                    vr = ((Callable<R>) pub).call();
                } catch (Throwable ex) {
                    ErrorReporter2.report(ex);
                    EmptySubscription.error(ex, observer);
                    return;
                }

                if (vr == null) {
                    EmptySubscription.complete(observer);
                    return;
                }

                observer.onSubscribe(new ScalarSubscription<>(observer, vr));
            } else {
                pub.subscribe(observer);
            }
        }
    }
}
