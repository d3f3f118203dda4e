/*
 * Builds a thread pool sized from the processor count whose tasks wait in a priority queue, idle
 * threads beyond the core count ending after one second.
 */
package unnamed;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    public ThreadPoolExecutor executor;

    /**
     * For example, with 4 processors the core size is 5 and the maximum is 9.
     */
    public static final int CORE_POOL_SIZE    = Runtime.getRuntime().availableProcessors() + 1;// 核心线程池数量
    public static final int MAX_POOL_SIZE     = Runtime.getRuntime().availableProcessors() * 2 + 1;// 最大线程池数量

    // 所有任务视为同一优先级
    public static final Comparator<Runnable> COMPARATOR      = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable r1, Runnable r2) {
            return 0;
        }

    };

    public ThreadPoolManager() {
        if (executor == null) {
            // Each ThreadPoolManager instance creates its own executor.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    1L, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(5, COMPARATOR));
        }
    }

}
