/*
 * Display model bound by HotNewsWidgetItem: its fields fill the row's views, url and tid drive the
 * click, and picResId supplies a local picture when icon is empty.
 */
package com.beltezo.bbs.card;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class NewsBoardData implements Serializable {
    public String title;
    public String icon;
    public String tag;
    public String view;
    public String url;//如果不为空就跳转
    public int tid;
    public String avatar;
    public String id;
    public boolean isVip;
    public String ab_plan;
    /**
     * 0 means no local picture; if icon is also empty, the row hides its picture.
     */
    @DrawableRes
    public int picResId;//本地默认图片

    /**
     * Labelled HiddenBoardItem, and leaves out id, ab_plan and picResId.
     */
    @Override
    public String toString() {
        return "HiddenBoardItem{"
            + "title='" + title + '\''
            + ", icon='" + icon + '\''
            + ", tag='" + tag + '\''
            + ", view='" + view + '\''
            + ", url='" + url + '\''
            + ", tid='" + tid + '\''
            + ", avatar='" + avatar + '\''
            + ", isVip='" + isVip + '\'' + '}';
    }
}
