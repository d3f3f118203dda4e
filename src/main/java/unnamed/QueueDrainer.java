/*
 * Callbacks through which inner queued observers pass values, errors and completion to a
 * coordinating drain loop.
 */
package unnamed;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface QueueDrainer<T> {

    void drain();


    void innerNext(InnerQueuedObserver<T> inner, T value);


    void innerError(InnerQueuedObserver<T> inner, Throwable e);


    void innerComplete(InnerQueuedObserver<T> inner);
}
