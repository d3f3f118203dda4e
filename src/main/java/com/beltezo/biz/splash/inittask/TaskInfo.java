/*
 * Immutable record of one registered task, built from its TaskConfig annotation and read by the
 * executor, the validator and the sort comparator.
 */
package com.beltezo.biz.splash.inittask;

/**
 * 初始化任务信息
 *
 */

public final class TaskInfo {
    final String name;//任务名称
    final InitTask task;//任务
    final int taskType;//任务类型
    final int schemeTime;//任务阶段标志位
    final int order;//排序

    public TaskInfo(String name, InitTask task, @TaskType int taskType, int schemeTime, int order) {
        this.name = name;
        this.task = task;
        this.taskType = taskType;
        this.schemeTime = schemeTime;
        this.order = order;
    }
}
