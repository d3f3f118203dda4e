/*
 * Maps a task value to an import task: only "AccountBookImport", matched ignoring case, yields a
 * task, and any other value, including null, gives null.
 */
package unnamed;

/**
 * 数据导入任务工厂类
 * 
 */
public class ImportTaskFactory {
    public static ImportTask create(String taskValue, String taskText) {
        ImportTask finalTask;

        if ("AccountBookImport".equalsIgnoreCase(taskValue)) {
            finalTask = new AccountBookImportTask(taskValue, taskText);
        } else {
            finalTask = null;
        }

        return finalTask;
    }
}
