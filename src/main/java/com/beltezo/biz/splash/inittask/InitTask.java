package com.beltezo.biz.splash.inittask;

/**
 * 初始化任务接口
 *
 */

public interface InitTask {
    /**
     * 是否要执行该任务, 该方法返回为 {@code true} 表示具备执行条件
     *
     * @return
     */
    boolean enable();

    /**
     * run task
     */
    void runTask(TaskContext context);
}
