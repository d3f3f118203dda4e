package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscriber that keeps its {@link Subscription} so that it can be disposed.
 * Once a subscription has been set, an unbounded amount is requested.
 *
 * @param <T> the received value type
 */
public abstract class DisposableSubscriber<T> implements SubscribeObserver<T>, Disposable {

    public final AtomicReference<Subscription> subscription = new AtomicReference<Subscription>();

    public final void cancel() {
        dispose();
    }

    /**
     * Call only after a subscription is set. Before that, get() returns null and this throws.
     */
    public void requestUnbounded() {
        subscription.get().request(Long.MAX_VALUE);
    }

    @Override
    public final void dispose() {
        // Stores the CANCELLED marker and cancels the held subscription. Repeat calls have no
        // further effect.
        SubscriptionHelper.cancel(subscription);
    }

    @Override
    public final boolean isDisposed() {
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // Only the first accepted subscription triggers the unbounded request.
        if (DisposableUtils.setOnce(this.subscription, s, getClass())) {
            requestUnbounded();
        }
    }
}
