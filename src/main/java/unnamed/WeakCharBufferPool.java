/*
 * Recycles char buffers through a concurrent queue that is held only by a weak reference, so the
 * garbage collector may discard the queue and every buffer in it. write puts a buffer back into
 * the pool; take returns a pooled buffer or allocates a new one.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 基于并发链表的弱引用缓冲池
 */
public class WeakCharBufferPool implements CharChannel {
    public volatile WeakReference<ConcurrentLinkedQueue<char[]>> queueRef;

    @Override
    public final void write(char[] buffer) {
        ConcurrentLinkedQueue<char[]> queue = getQueue();
        queue.offer(buffer);
    }

    public final ConcurrentLinkedQueue<char[]> getQueue() {
        // Reads the volatile field once. If the queue was collected, a new one replaces it and the
        // earlier buffers are gone.
        WeakReference<ConcurrentLinkedQueue<char[]>> ref = queueRef;
        ConcurrentLinkedQueue<char[]> queue = null;
        if (ref != null) {
            queue = ref.get();
        }
        if (queue != null) {
            return queue;
        }

        queue = new ConcurrentLinkedQueue<>();
        queueRef = new WeakReference<>(queue);

        return queue;
    }

    @Override
    public final char[] take() {
        char[] buffer = getQueue().poll();
        if (buffer == null) {
            // When the pool is empty, take allocates a new 4096-char buffer.
            buffer = new char[4096];
        }

        return buffer;
    }
}
