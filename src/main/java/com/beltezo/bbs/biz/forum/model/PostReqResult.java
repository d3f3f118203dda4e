package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;

/**
 * The forum server's reply to a group or topic list request: the requested items.
 */
public class PostReqResult<T> implements Serializable {
    private T items;

    public T getItems() {
        return this.items;
    }
}
