/*
 * Adds to ThreadBaseItem start and end times, a last-refresh time, a user name, and text for the
 * view count and view time.
 */
package com.beltezo.bbs.biz.forum.model;

public class ThreadItem extends ThreadBaseItem {
    private static final long serialVersionUID = 1L;

    public int startTime;

    public int endTime;

    public long recentRefreshTime;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 查看数量
     */
    public String viewNum;

    /**
     * 查看时间描述
     */
    public String viewTime;
}
