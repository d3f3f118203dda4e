/*
 * Contract for a loggable event: a module key and a validity check.
 */
package com.ixterio.nlog;

public interface LogEvent {

    /**
     * 日志唯一标识
     */
    String module();

    /**
     * 日志参数是否合法
     */
    boolean isLegal();



}
