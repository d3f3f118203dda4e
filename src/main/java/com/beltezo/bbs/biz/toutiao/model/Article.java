/*
 * Serializable entry in an article feed that may be a plain article, an ad or a pinned article, as
 * contentType tells. Ad data sits in params as an Advertisement; all other data is plain fields
 * read and written through accessors, with no checks or derived values.
 */
package com.beltezo.bbs.biz.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 文章
 */
public class Article implements Serializable {

    /**
     * The values stored in contentType; compare getContentType against these.
     */
    public static final int CONTENT_TYPE_ARTICLE = 1;
    public static final int CONTENT_TYPE_AD = 0;
    public static final int CONTENT_TYPE_TOP_ARTICLE = 2;

    /**
     * Fixed so serialized articles stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Ad placement fields are kept as strings, not numbers.
     */
    private String adPos;
    private String adPosIndex;
    private int application;
    private String author;
    /**
     * 1, "文章"
     * 0, "广告"
     * 2,"置顶文章"
     */
    private int contentType;
    private String desc;
    private int gotoType;
    /**
     * Dimensions are plain ints with no unit given here.
     */
    private int height;
    private int id;
    /**
     * The ad payload, kept apart from the article-level fields.
     */
    private Advertisement params;
    private int planId;
    private String pos;
    /**
     * Replies and views are held as strings, so they are shown as supplied rather than counted.
     */
    private String replies;
    private String tag;
    private String tagColor;
    /**
     * Thumbnail entries as strings; null until set.
     */
    private List<String> thumb;
    /**
     * time is a display string and timestamp a separate long; nothing here keeps the two in step.
     */
    private String time;
    private long timestamp;
    private String title;
    private String url;
    private String views;
    private int width;


    public String getAdPos() {
        return adPos;
    }

    public String getAdPosIndex() {
        return adPosIndex;
    }

    public int getApplication() {
        return application;
    }

    public String getAuthor() {
        return author;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDesc() {
        return desc;
    }

    public int getGotoType() {
        return gotoType;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public Advertisement getParams() {
        return params;
    }

    public int getPlanId() {
        return planId;
    }

    public String getPos() {
        return pos;
    }

    public String getReplies() {
        return replies;
    }

    public String getTag() {
        return tag;
    }

    public String getTagColor() {
        return tagColor;
    }

    /**
     * Returns the stored list itself, so changes to it change this article.
     */
    public List<String> getThumb() {
        return thumb;
    }

    public String getTime() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }

    public int getWidth() {
        return width;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public void setAdPosIndex(String adPosIndex) {
        this.adPosIndex = adPosIndex;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Any int is accepted; values outside the three constants are not rejected.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGotoType(int gotoType) {
        this.gotoType = gotoType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParams(Advertisement params) {
        this.params = params;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setThumb(List<String> thumb) {
        this.thumb = thumb;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
