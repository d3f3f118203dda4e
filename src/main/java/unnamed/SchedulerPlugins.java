package unnamed;

import java.util.concurrent.Callable;

public final class SchedulerPlugins {

    /**
     * Both hooks are volatile and read once into a local, so a hook changed mid-call is not
     * applied halfway.
     */
    public static volatile HookFunction<Callable<AbstractScheduler>, AbstractScheduler> callableSchedulerHook;

    public static volatile HookFunction<AbstractScheduler, AbstractScheduler> schedulerHook;

    public static <T, R> R applyHook(HookFunction<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable e) {
            // Every Throwable from the hook, checked ones included, goes through
            // ErrorReporter2.propagate.
            throw ErrorReporter2.propagate(e);
        }
    }

    public static AbstractScheduler applyCallableHook(HookFunction<Callable<AbstractScheduler>, AbstractScheduler> f, Callable<AbstractScheduler> t) {
        AbstractScheduler r = applyHook(f, t);
        if (r == null) {
            // A hook that yields null is rejected, just as a null from the Callable is.
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return r;
    }

    public static AbstractScheduler callScheduler(Callable<AbstractScheduler> scheduler) {
        try {
            AbstractScheduler s = scheduler.call();
            if (s == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw ErrorReporter2.propagate(ex);
        }
    }

    public static AbstractScheduler createScheduler(Callable<AbstractScheduler> scheduler) {
        if (scheduler == null) {
            // A null argument is rejected before any hook sees it.
            throw new NullPointerException("scheduler == null");
        }
        HookFunction<Callable<AbstractScheduler>, AbstractScheduler> f = callableSchedulerHook;
        if (f == null) {
            return callScheduler(scheduler);
        }
        return applyCallableHook(f, scheduler);
    }

    public static AbstractScheduler wrapScheduler(AbstractScheduler actualScheduler) {
        if (actualScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        HookFunction<AbstractScheduler, AbstractScheduler> f = schedulerHook;
        if (f == null) {
            // With no hook set, the scheduler is returned unchanged.
            return actualScheduler;
        }
        return applyHook(f, actualScheduler);
    }
}
