/*
 * Runs a background thread that turns queued input buffers into output buffers through the
 * subclass's processInput, using fixed pools of reusable buffers on both sides. A caller takes an
 * empty input with read, fills it and hands it back with put. The worker pairs the oldest queued
 * input with a free output, processes it outside the lock and queues the result, which the caller
 * takes with write and returns with releaseOutput. All shared lists, counts and flags are guarded
 * by lock, flush discards everything in flight, and release stops the thread and joins it.
 */
package unnamed;

import java.util.LinkedList;

public abstract class BufferedWorker<I extends InputBuffer, O extends TimestampedRecord, E extends Exception>
        implements BufferPipe<I, O, E> {

    /**
     * Monitor for every mutable field below; lock.wait and lock.notify also require holding it.
     */
    public final Object lock = new Object();

    public final LinkedList<I> queuedInputs = new LinkedList<>();
    public final LinkedList<O> readyOutputs = new LinkedList<>();
    /**
     * Used as a stack: slots from 0 up to freeInputCount hold free buffers, popped from and pushed
     * to the top.
     */
    public final I[] freeInputs;
    public int freeInputCount;
    public final O[] freeOutputs;
    public int freeOutputCount;
    public E error;
    public boolean released;
    /**
     * Set by flush. The next processInput call receives it as reset, and an output finished while
     * it is still true is put back in the pool instead of being queued.
     */
    public boolean flushPending;
    /**
     * Counts consecutive outputs marked dropped since the last kept one and is stored in the next
     * kept output's count; two dropped outputs followed by one kept give that output a count of 2.
     */
    public int dropCount;
    public final Thread worker;
    /**
     * The one input currently lent out by read and not yet passed to put; null when none is lent.
     */
    public I input;

    /**
     * createInput and createOutput run inside this constructor, before any subclass field
     * initializers, and the worker thread starts before the constructor returns.
     */
    public BufferedWorker(I[] i, O[] o) {
        freeInputs = i;
        freeInputCount = freeInputs.length;
        for (int s = 0; s < freeInputCount; s++) {
            freeInputs[s] = createInput();
        }
        freeOutputs = o;
        freeOutputCount = freeOutputs.length;
        for (int s = 0; s < freeOutputCount; s++) {
            freeOutputs[s] = createOutput();
        }
        worker = new Thread() {
            @Override
            public void run() {
                runLoop();
            }
        };
        worker.start();
    }

    public final boolean hasReadyWork() {
        return !queuedInputs.isEmpty() && freeOutputCount > 0;
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            flushPending = true;
            dropCount = 0;
            if (input != null) {
                recycleInput(input);
                input = null;
            }
            while (!queuedInputs.isEmpty()) {
                recycleInput(queuedInputs.removeFirst());
            }
            while (!readyOutputs.isEmpty()) {
                recycleOutput(readyOutputs.removeFirst());
            }
        }

    }

    /**
     * Returns false once released or after processInput reports an error, which ends runLoop.
     */
    public final boolean processNext() throws InterruptedException {
        I inputPtr;
        O outputPtr;
        boolean resetFlush;

        synchronized (lock) {
            while (!released && !hasReadyWork()) {
                lock.wait();
            }
            if (released) {
                return false;
            }

            inputPtr = queuedInputs.removeFirst();
            outputPtr = freeOutputs[--freeOutputCount];
            // Read and cleared under the lock, so only one processInput call sees the reset for a
            // given flush.
            resetFlush = flushPending;
            flushPending = false;
        }

        if (inputPtr.isEndOfStream()) {
            // end-of-stream flag
            outputPtr.setFlags(4);
        } else {
            if (inputPtr.isFirstSample()) {
                outputPtr.setFlags(Integer.MIN_VALUE);
            }
            error = processInput(inputPtr, outputPtr, resetFlush);
            if (error != null) {
                synchronized (lock) {
                    return false;
                }
            }
        }

        synchronized (lock) {
            // A flush during processInput makes this output stale, so it goes back to the free
            // pool.
            if (flushPending) {
                recycleOutput(outputPtr);
            } else if (outputPtr.isDropped()) {
                dropCount++;
                recycleOutput(outputPtr);
            } else {
                outputPtr.count = dropCount;
                dropCount = 0;
                readyOutputs.addLast(outputPtr);
            }
            recycleInput(inputPtr);
        }

        return true;
    }

    @Override
    public final I read() throws E {
        synchronized (lock) {
            throwPendingError();
            Preconditions3.checkState(input == null);
            // Gives null when every input buffer is lent out or queued; checkState forbids a
            // second read before put.
            input = freeInputCount == 0 ? null : freeInputs[--freeInputCount];
            return input;
        }
    }

    @Override
    public final O write() throws E {
        synchronized (lock) {
            throwPendingError();

            return readyOutputs.isEmpty() ? null : readyOutputs.removeFirst();
        }
    }

    /**
     * Callers must hold lock, because Object.notify requires owning the monitor.
     */
    public final void notifyWorker() {
        if (hasReadyWork()) {
            lock.notify();
        }
    }

    public final void throwPendingError() throws E {
        if (error != null) {
            throw error;
        }
    }

    @Override
    public final void put(I buffer) throws E {
        synchronized (lock) {
            throwPendingError();
            // Only the buffer last returned by read is accepted.
            Preconditions3.checkArgument(buffer == input);
            queuedInputs.addLast(buffer);
            notifyWorker();
            input = null;
        }
    }

    public final void recycleInput(I buffer) {
        buffer.clear();
        freeInputs[freeInputCount++] = buffer;
    }

    public void releaseOutput(O buffer) {
        synchronized (lock) {
            recycleOutput(buffer);
            notifyWorker();
        }
    }

    public final void recycleOutput(O buffer) {
        buffer.clear();
        freeOutputs[freeOutputCount++] = buffer;
    }

    @Override
    public void release() {
        synchronized (lock) {
            released = true;
            lock.notify();
        }
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public final void runLoop() {
        try {
            while (processNext()) {
                // Do nothing.
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void setInputsPriority(int priority) {
        // Allowed only while every input buffer is back in the free pool.
        Preconditions3.checkState(freeInputCount == freeInputs.length);
        for (I input : freeInputs) {
            input.setPriority(priority);
        }
    }

    public abstract I createInput();

    public abstract O createOutput();

    public abstract E processInput(I inputBuffer, O outputBuffer, boolean reset);
}
