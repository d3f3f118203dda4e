package unnamed;

import com.beltezo.biz.splash.inittask.TaskContext;
import com.beltezo.biz.splash.inittask.TaskInfo;

/** Decides whether an init task may run in the current environment. */
public interface TaskValidator {

    boolean validateTask(TaskContext taskContext, TaskInfo taskInfo);
}
