/*
 * A shared source that completes each subscriber at once through EmptySubscription.complete, and
 * reports a null scalar value from call().
 */
package unnamed;

import io.reactivex.internal.subscriptions.EmptySubscription;

public final class EmptyFlowable extends Observable3<Object> implements ScalarValueCallable<Object> {
    public static final Observable3<Object> EMPTY = new EmptyFlowable();

    @Override
    public void subscribeActual(Observer2<? super Object> s) {
        EmptySubscription.complete(s);
    }

    @Override
    public Object call() {
        // An empty source carries no scalar value.
        return null;
    }
}
