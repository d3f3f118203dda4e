package unnamed;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One load of a bottom-board entry on the controller's pool (BottomBoardDispatcher.submitAction): runs the
 * task's work on the entry cached under its key (a new entry if none) and hands the result back
 * through the dispatcher, which caches it and batches it to the main thread
 * (BottomDataController.dispatchRefresh). A later task for the same key takes over this load
 * (attach); a removed task leaves it (detach). PriorityThreadPool orders loads by priority, then by
 * submission order.
 */
public class BitmapTask implements Runnable {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public final BottomDataController controller;
    public final BottomBoardDispatcher dispatcher;
    public final Map<String, BottomBoardItem> cache;
    public BaseTask baseTask;
    public BottomBoardItem result;
    public Future<?> future;
    private final String key;
    private final int priority;
    private final int sequence;

    public BitmapTask(BottomDataController controller, BottomBoardDispatcher dispatcher, Map<String, BottomBoardItem> cache,
                      BaseTask action) {
        this.controller = controller;
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.baseTask = action;
        this.key = action.getName();
        this.priority = action.getPriority();
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public static BitmapTask forRequest(BottomDataController controller, BottomBoardDispatcher dispatcher,
                                        Map<String, BottomBoardItem> cache, BaseTask action) {
        return new BitmapTask(controller, dispatcher, cache, action);
    }

    @Override
    public void run() {
        BaseTask task = baseTask;
        try {
            BottomBoardItem item;
            synchronized (dispatcher) {
                item = cache.get(key);
            }
            if (item == null) {
                item = new BottomBoardItem();
            }
            if (task != null) {
                task.run(item);
            }
            result = item;
            dispatcher.sendComplete(this);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "BitmapTask", e);
            dispatcher.sendFailed(this);
        }
    }

    public String getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }

    public int getSequence() {
        return sequence;
    }

    public void attach(BaseTask action) {
        baseTask = action;
    }

    public void detach(BaseTask action) {
        if (baseTask == action) {
            baseTask = null;
        }
    }

    /** True when the load was cancelled before it finished (a load not yet submitted is not). */
    public boolean cancel() {
        return baseTask == null && future != null && future.cancel(false);
    }

    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }
}
