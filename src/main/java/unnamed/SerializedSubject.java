/*
 * Serializes onSubscribe, onNext, onError and onComplete calls from any thread into the wrapped
 * subject. The first caller becomes the emitter and calls downstream directly; callers arriving
 * during emission queue a notification, which the emitter replays in drainQueue. emitting and
 * queue are touched only under the monitor, while done is volatile so the checks made before
 * locking can skip finished work. Subscribers are forwarded straight to the wrapped subject.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.NotificationLite;

public final class SerializedSubject<T> extends SafeObservable<T> implements ChunkedList.ItemPredicate<Object> {
    public final SafeObservable<T> downstream;

    public boolean emitting;
    public ChunkedList<Object> queue;

    public volatile boolean done;

    public SerializedSubject(SafeObservable<T> downstream) {
        this.downstream = downstream;

    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        downstream.subscribe(observer);
    }

    public void drainQueue() {
        ChunkedList<Object> q;
        // Loops until a pass finds no queue. Swapping the queue out under the lock lets new
        // arrivals start a fresh one while this batch is replayed outside the lock. emitting is
        // cleared only once the queue is empty.
        for (; ; ) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // Each item goes through test, which delivers it with acceptFull; the true it returns
            // for a terminal notification is passed back to forEachWhile.
            q.forEachWhile(this);
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        boolean cancel;
        // A subscription that arrives after termination is disposed instead of forwarded.
        if (!done) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        ChunkedList<Object> q = queue;
                        if (q == null) {
                            q = new ChunkedList<Object>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.disposable(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        } else {
            cancel = true;
        }

        if (cancel) {
            s.dispose();
        } else {
            downstream.onSubscribe(s);
            drainQueue();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedList<Object> q = queue;
                if (q == null) {
                    q = new ChunkedList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        downstream.onNext(t);
        drainQueue();
    }


    @Override
    public void onError(Throwable t) {
        boolean report;
        if (done) {
            report = true;
        } else {
            synchronized (this) {
                if (done) {
                    report = true;
                } else {
                    // done is set before queuing, so any later onNext or onComplete returns at
                    // once.
                    done = true;
                    if (emitting) {
                        ChunkedList<Object> q = queue;
                        if (q == null) {
                            q = new ChunkedList<Object>(4);
                            queue = q;
                        }
                        // The error is stored with setFirst, unlike the other notifications, which
                        // are appended with add.
                        q.setFirst(NotificationLite.error(t));
                        return;
                    }
                    emitting = true;
                    report = false;
                }
            }
        }

        // A second terminal error goes to RxJavaPlugins.onError, the global handler, not
        // downstream.
        if (report) {
            RxJavaPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;

            if (emitting) {
                ChunkedList<Object> q = queue;
                if (q == null) {
                    q = new ChunkedList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        // No drain is needed here: emitting was false, and a queue is only created while emitting
        // is true, so nothing was pending.
        downstream.onComplete();
    }

    @Override
    public boolean test(Object o) {
        return NotificationLite.acceptFull(o, downstream);
    }
}
