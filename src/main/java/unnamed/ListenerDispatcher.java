/*
 * Delivers notifications on one daemon thread, started the first time it is needed, by calling the
 * subclass's notifyListener for each listener. dispatchListeners copies the current listener list
 * under the lock and queues that copy as one round. Rounds run in the order they were queued, and
 * listeners within a round run in list order. The worker waits while the queue is empty and goes
 * back to waiting after an interruption.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public abstract class ListenerDispatcher {
    public DispatchThread dispatchThread;
    public List<EventListener> listeners;
    public final Object lock = new Object();

    public abstract void notifyListener(EventListener eventListener);

    public void dispatchListeners() {
        synchronized (this.lock) {
            // With a null list nothing is queued and no thread is started.
            if (!(this.listeners == null)) {
                if (this.dispatchThread == null) {
                    this.dispatchThread = new DispatchThread(this);
                    // As a daemon, the worker does not keep the JVM alive.
                    this.dispatchThread.setDaemon(true);
                    this.dispatchThread.start();
                }
                DispatchThread dispatchThread = this.dispatchThread;
                List<EventListener> list = this.listeners;
                // The worker gets an array copy, so later changes to the list do not affect a
                // round that is already queued.
                dispatchThread.enqueue(list.toArray(new EventListener[list.size()]));
            }
        }
    }

    public static class DispatchThread extends Thread {
        public final List<EventListener[]> queue = new ArrayList<>();
        public final ListenerDispatcher owner;

        public DispatchThread(ListenerDispatcher owner) {
            this.owner = owner;
        }

        public void enqueue(EventListener[] listeners) {
            synchronized (this) {
                this.queue.add(listeners);
                notify();
            }
        }

        @Override
        public void run() {
            while (true) {
                try {
                    while (true) {
                        EventListener[] listeners;
                        synchronized (this) {
                            while (this.queue.isEmpty()) {
                                wait();
                            }
                            // The round is removed inside the lock but run outside it, so enqueue
                            // is not blocked while listeners are being notified.
                            listeners = this.queue.remove(0);
                        }
                        for (int i = 0; i < listeners.length; i++) {
                            this.owner.notifyListener(listeners[i]);
                        }
                    }
                } catch (InterruptedException e) {
                    // interrupted while waiting; keep dispatching
                }
            }
        }
    }
}
