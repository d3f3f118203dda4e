/*
 * Serializable pair of viewed-item records, a set of article ids and a map from ad keys to Long
 * values, stored as given by the constructor and setters.
 */
package com.beltezo.bbs.biz.toutiao.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * <p>
 * 已浏览过的文章id
 */
public class ViewedId implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A Set, so marking the same article twice keeps one entry.
     */
    public Set<Integer> viewedArticleIds;
    public HashMap<String, Long> viewedAdIds;

    public ViewedId(Set<Integer> ids, HashMap<String, Long> adIds) {
        // Keeps the passed set and map themselves, so later outside changes to them show here.
        this.viewedArticleIds = ids;
        this.viewedAdIds = adIds;
    }

    public HashMap<String, Long> getViewedAdIds() {
        return viewedAdIds;
    }

    public Set<Integer> getViewedArticleIds() {
        return viewedArticleIds;
    }

    public void setViewedAdIds(HashMap<String, Long> viewedAdIds) {
        this.viewedAdIds = viewedAdIds;
    }

    public void setViewedArticleIds(Set<Integer> viewedArticleIds) {
        this.viewedArticleIds = viewedArticleIds;
    }
}
