/*
 * Holds the id returned for an uploaded post image. It answers the ApiErrorInfo methods with fixed
 * values, whatever the content: code 0, null messages and isApiError false.
 */
package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;

import unnamed.ApiErrorInfo;

public class UploadPostImageModel implements ApiErrorInfo, Serializable {

    /**
     * A boxed Long starting at 0, so setId can store null and getId then returns null.
     */
    private Long id = 0L;

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getDetailMessage() {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public boolean isApiError() {
        return false;
    }

    public void setId(Long aid) {
        this.id = aid;
    }
}
