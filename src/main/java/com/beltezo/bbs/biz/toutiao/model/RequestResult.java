package com.beltezo.bbs.biz.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * The headline server's list reply (channels, articles); also the form the article cache keeps.
 */
public class RequestResult<T> implements Serializable {
    private List<T> data;

    public List<T> getData() {
        return this.data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
