/*
 * Gathers the values for one post: its title and content, a post type, forum, group and topic
 * identifiers with their names, a pertain string, and a list of business entries. The nested
 * BusinessItem carries a link, an icon and a name, and Gson reads them from the JSON keys
 * bus_link, bus_icon and bus_name instead of the field names. Every member is a plain field with a
 * getter and a setter and no validation, so callers decide which fields to fill.
 */
package com.beltezo.bbs.biz.forum.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostParamWrapper implements Serializable {
    /**
     * Null until setBusiness is called, and the setter stores the given list without copying it.
     */
    private List<BusinessItem> business;
    /**
     * The numeric fields start at 0 when never set, so a 0 here cannot be told apart from a value
     * that was never assigned.
     */
    private long fid;
    private long groupId;
    private String groupName;
    private String pertain;
    private int postType;
    private String threadContent;
    private String threadTitle;
    private int topicGroup;
    private long topicId;
    private String topicName;

    /**
     * Static nested class, so an item needs no enclosing wrapper and can be built and serialized
     * on its own.
     */
    public static class BusinessItem implements Serializable {
        /**
         * 跳转链接
         */
        @SerializedName("bus_link")
        private String goUrl;
        /**
         * 图标
         */
        @SerializedName("bus_icon")
        private String iconUrl;
        /**
         * 业务名称
         */
        @SerializedName("bus_name")
        private String name;

        public String getGoUrl() {
            return this.goUrl;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public String getName() {
            return this.name;
        }

        public void setGoUrl(String goUrl) {
            this.goUrl = goUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public List<BusinessItem> getBusiness() {
        return this.business;
    }

    public long getFid() {
        return this.fid;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getPertain() {
        return this.pertain;
    }

    public int getPostType() {
        return this.postType;
    }

    public String getThreadContent() {
        return this.threadContent;
    }

    public String getThreadTitle() {
        return this.threadTitle;
    }

    public int getTopicGroup() {
        return this.topicGroup;
    }

    public long getTopicId() {
        return this.topicId;
    }

    public String getTopicName() {
        return this.topicName;
    }

    /**
     * Accepts null or an empty list alike, since nothing here checks the value.
     */
    public void setBusiness(List<BusinessItem> business) {
        this.business = business;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPertain(String pertain) {
        this.pertain = pertain;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setThreadContent(String threadContent) {
        this.threadContent = threadContent;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public void setTopicGroup(int topicGroup) {
        this.topicGroup = topicGroup;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
