/*
 * Declares storage for user task items: listing all or by book, counting by book, task, status and
 * time, existence and completion checks, status, time and progress updates, and deleting by task,
 * by book or everything.
 */
package unnamed;

import com.beltezo.book.db.model.UserTaskItemVo;

import java.util.List;

public interface UserTaskDao {

    //查询所有任务
    public List<UserTaskItemVo> queryAllTasks();

    //根据账本查询所有任务
    public List<UserTaskItemVo> queryTasksByBook(String bookId);

    //任务ID + 账本 获取任务数
    public int countTasks(String bookId,long taskId,long status, long time);

    public boolean hasTask(String bookId, long taskId, long userId);

    public UserTaskItemVo queryTask(long taskId);
    public boolean isTaskCompleted(long taskId);

    //修改任务状态
    public void updateTaskStatus(String bookId,long taskId,int status);

    public void updateTaskTime(long taskId, long userid, long time);


    //修改任务进度
    public void updateTaskProgress(String bookId,long taskId,long progress,long userId);

    public void deleteTask(long taskId, long userid);

    public void deleteTasksByBook(String bookId, long bookType, long userid);

    public void clearTasks();
}
