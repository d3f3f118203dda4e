/*
 * Optional global hooks that can replace schedulers. createScheduler builds a scheduler from a
 * Callable, through callableSchedulerHook when one is set. wrapScheduler passes an existing
 * scheduler through schedulerHook. Any Throwable from a hook or a Callable is rethrown as whatever
 * ErrorReporter2.propagate returns.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class SchedulerPlugins {

    public static volatile Function<Callable<Scheduler>, Scheduler> callableSchedulerHook;

    public static volatile Function<Scheduler, Scheduler> schedulerHook;

    public static <T, R> R applyHook(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable e) {
            throw ErrorReporter2.propagate(e);
        }
    }

    public static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> t) {
        Scheduler r = applyHook(f, t);
        if (r == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return r;
    }

    public static Scheduler callScheduler(Callable<Scheduler> scheduler) {
        try {
            Scheduler s = scheduler.call();
            if (s == null) {
                // This is thrown inside the try, so it too goes through ErrorReporter2.propagate.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw ErrorReporter2.propagate(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile hook is read once into a local, so a concurrent change can't leave it null
        // between the check and the call.
        Function<Callable<Scheduler>, Scheduler> f = callableSchedulerHook;
        if (f == null) {
            return callScheduler(scheduler);
        }
        return applyCallableHook(f, scheduler);
    }

    public static Scheduler wrapScheduler(Scheduler actualScheduler) {
        if (actualScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = schedulerHook;
        if (f == null) {
            // With no hook, the same scheduler object comes back.
            return actualScheduler;
        }
        return applyHook(f, actualScheduler);
    }
}
