/*
 * Holds what one batch run shares. That is its own sorted copy of the task list, a validator, the
 * stage bits, the environment snapshot set by the executor, and a thread-safe key-value map that
 * tasks can use to pass data. Tasks are sorted once, at construction, by descending order.
 * Collections.sort is stable, so tasks with equal order keep their list positions.
 */
package com.beltezo.biz.splash.inittask;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.TaskValidator;

/**
 * 初始化任务上下文
 *
 */

public final class TaskContext {
    /**
     * Returns 1 when t1 has the smaller order, so higher orders come first: orders 5, 0 and 10 end
     * up as 10, 5, 0.
     */
    private static final Comparator<TaskInfo> COMPARATOR = new Comparator<TaskInfo>() {
        @Override
        public int compare(TaskInfo t1, TaskInfo t2) {
            if (t1.order < t2.order) {
                return 1;
            } else if (t1.order > t2.order) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * ConcurrentHashMap rejects null values, so putContextInfo with a null value throws
     * NullPointerException.
     */
    private final Map<String, Object> mContextInfo = new ConcurrentHashMap<String, Object>();
    private final List<TaskInfo> mTasks = new ArrayList<TaskInfo>();

    private TaskValidator mValidator = new SimpleTaskValidator();//增加校验
    private EnvParams mEnvParams;
    private int mSchemeTime;//任务阶段标志位

    public TaskContext(List<TaskInfo> taskInfos) {
        if (taskInfos != null) {
            mTasks.addAll(taskInfos);
            sortTasks();
        }
    }

    /**
     * Unchecked cast: the caller's T is not verified here, so a type mismatch shows up as a
     * ClassCastException where the result is used.
     */
    public <T> T getContextInfo(String key) {
        if (key == null) {
            return null;
        }
        Object value = mContextInfo.get(key);
        return (T) value;
    }

    public EnvParams getEnvParams() {
        return mEnvParams;
    }

    public int getSchemeTime() {
        return mSchemeTime;
    }

    /**
     * Returns the live list, not a copy, so callers can change what the executor will run.
     */
    public List<TaskInfo> getTasks() {
        return mTasks;
    }

    public TaskValidator getValidator() {
        return mValidator;
    }

    public void putContextInfo(String key, Object value) {
        if (key != null) {
            mContextInfo.put(key, value);
        }
    }

    public void setEnvParams(EnvParams envParams) {
        mEnvParams = envParams;
    }

    public TaskContext setSchemeTime(int schemeTime) {
        mSchemeTime = schemeTime;
        return this;
    }

    public void sortTasks() {
        Collections.sort(mTasks, COMPARATOR);
    }

    public static final class EnvParams {
        final boolean enableNetwork;
        final boolean isWifi;
        final long lastFetchTime;

        public EnvParams(boolean enableNetwork, boolean isWifi, long lastFetchTime) {
            this.enableNetwork = enableNetwork;
            this.isWifi = isWifi;
            this.lastFetchTime = lastFetchTime;
        }
    }
}
