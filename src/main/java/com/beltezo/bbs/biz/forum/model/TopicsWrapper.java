package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;
import java.util.List;

/**
 * The topics a new thread can be filed under.
 */
public class TopicsWrapper implements Serializable {
    private List<TopicBean> topicList;

    /**
     * Returns the stored list itself, not a copy. It is null until set.
     */
    public List<TopicBean> getTopicList() {
        return this.topicList;
    }
}
