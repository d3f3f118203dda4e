/*
 * Runs bitmap tasks on four fixed threads, taking queued work in priority order. submit wraps each
 * BitmapTask in a PriorityFutureTask, whose ordering the PriorityBlockingQueue uses to pick the
 * next task.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

  public PriorityThreadPool() {
    super(4, 4, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
  }

  @Override
  public Future<?> submit(Runnable task) {
    // The cast means any Runnable other than a BitmapTask fails here with ClassCastException.
    PriorityFutureTask priorityFutureTask = new PriorityFutureTask((BitmapTask) task);
    execute(priorityFutureTask);
    return priorityFutureTask;
  }

  public static final class PriorityFutureTask
      extends FutureTask<BitmapTask> implements Comparable<PriorityFutureTask> {

    public final BitmapTask task;

    public PriorityFutureTask(BitmapTask runnable) {
      super(runnable, null);
      this.task = runnable;
    }

    /**
     * 比较任务大小
     * 比较策略：先比较任务优先级，若优先级相同则比较任务序号
     * */
    @Override
    public int compareTo(PriorityFutureTask another) {
      int priority = this.task.getPriority();
      int anotherPriority = another.task.getPriority();
      if (priority == anotherPriority) {
        // Equal priorities fall back to sequence, smaller first.
        return this.task.getSequence() - another.task.getSequence();
      }
      // Reversed subtraction puts higher priority first: priority 5 against 3 gives 3 - 5 = -2, so
      // this task is taken earlier.
      return anotherPriority - priority;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (PriorityFutureTask.class != obj.getClass()) {
        return false;
      }
      if (this == obj) {
        return true;
      }
      PriorityFutureTask other = (PriorityFutureTask) obj;
      // Equality uses the same two keys as compareTo and hashCode, so tasks with equal priority
      // and sequence count as equal.
      if (other.task.getPriority() == this.task.getPriority()
          && other.task.getSequence() == this.task.getSequence()) {
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      int hash = 17;
      hash = hash * 31 + this.task.getSequence();
      hash = hash * 31 + this.task.getPriority();
      return hash;
    }
  }

}
