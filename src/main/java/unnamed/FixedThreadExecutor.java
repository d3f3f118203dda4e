package unnamed;

import com.ixterio.worker.executor.ConcurrentExecutor;
import com.ixterio.worker.executor.WorkerExecutor;

/**
 * A {@link ConcurrentExecutor} of a fixed size; the shared pools of the async tasks.
 */
public class FixedThreadExecutor extends ConcurrentExecutor {
    /** CPU-bound tasks: one thread per core, plus one. */
    public static final FixedThreadExecutor CPU_EXECUTOR = new FixedThreadExecutor(WorkerExecutor.CPU_COUNT + 1, 128);
    /** IO-bound tasks, which mostly wait: two threads per core, plus one. */
    public static final FixedThreadExecutor IO_EXECUTOR = new FixedThreadExecutor(WorkerExecutor.CPU_COUNT * 2 + 1, 128);
    /** The named-task executors of ConcurrentExecutor. */
    public static final ConcurrentExecutor MAIN = ConcurrentExecutor.taskExecutor;
    public static final ConcurrentExecutor BACKGROUND = ConcurrentExecutor.altTaskExecutor;

    public FixedThreadExecutor(int poolSize) {
        super(poolSize);
    }

    public FixedThreadExecutor(int poolSize, int queueCapacity) {
        super(poolSize, queueCapacity);
    }
}
