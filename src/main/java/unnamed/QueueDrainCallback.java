/*
 * Callback receiving errors, completion and values from an InnerQueuedSubscriber, plus a
 * parameterless drain method.
 */
package unnamed;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface QueueDrainCallback<T> {
     void innerError(InnerQueuedSubscriber<T> inner, Throwable e);

     void innerComplete(InnerQueuedSubscriber<T> inner);

     void innerNext(InnerQueuedSubscriber<T> inner, T value);

     void drain();
}
