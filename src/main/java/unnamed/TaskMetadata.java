package unnamed;

/**
 * What a bottom-board task may describe about itself (BaseTask.getMetadata()); a task without any
 * returns null.
 */
public class TaskMetadata {
}
