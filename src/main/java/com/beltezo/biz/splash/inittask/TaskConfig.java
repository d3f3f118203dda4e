/*
 * Runtime-retained class annotation that InitTaskManager reads by reflection to register a task
 * with its type, stage bits, optional name and sort order.
 */
package com.beltezo.biz.splash.inittask;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 初始化任务信息配置
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskConfig {
    /**
     * 任务类型,@see {@link TaskType}
     *
     * @return
     */
    @TaskType
    int taskType();

    /**
     * Bit mask of SchemeTime flags; a mask of 0 matches no stage, so such a task never runs.
     */
    int schemeTime();

    /**
     * 任务名称
     *
     * @return
     */
    String name() default "";

    /**
     * Tasks with higher values run earlier; tasks with equal values keep registration order.
     */
    int order() default 0;

}
