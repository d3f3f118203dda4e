/*
 * Base record for one entry in a thread list, held in public fields that callers read and write
 * directly. It holds the id, type, title, thumbnail, link, redirect type and extra data. It also
 * holds an ad flag with its position, a report flag and a view type for the list.
 */
package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;

public class ThreadBaseItem implements Serializable {
    private static final long serialVersionUID = -316102412618444933L;

    /**
     * 主题基本ID
     */
    public int id;

    public String threadType;

    /**
     * 标题
     */
    public String title;

    public String thumbUrl;

    /**
     * Starts at -1 and not at the int default 0, so a view type that was never assigned differs
     * from 0.
     */
    public int itemViewType = -1;

    /**
     * 是否广告主题
     */
    public boolean isAd = false;

    public String linkUrl;

    /**
     * 是否已报告
     */
    public boolean hasReported = false;

    public int redirectType;

    /**
     * 额外数据
     */
    public String extraInfo;

    /**
     * 广告在列表中的位置
     */
    public int adPosition;
}
