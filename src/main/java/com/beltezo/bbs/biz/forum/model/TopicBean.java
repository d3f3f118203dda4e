/*
 * Describes one topic with a forum id, its own id, a name and a topic-group flag. Gson reads the
 * flag from the JSON key is_topic_group into topicGroupFlag. Each field has a plain getter and
 * setter.
 */
package com.beltezo.bbs.biz.forum.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicBean implements Serializable {
    private long fid;
    private long id;
    private String name;

    /**
     * Held as an int, so any value may arrive from the input, and this class gives no particular
     * value a meaning.
     */
    @SerializedName("is_topic_group")
    private int topicGroupFlag;

    public long getFid() {
        return this.fid;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getTopicGroupFlag() {
        return this.topicGroupFlag;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopicGroupFlag(int topicGroupFlag) {
        this.topicGroupFlag = topicGroupFlag;
    }
}
