/*
 * Wraps a list of GuideBookInfo entries together with the inherited BaseResponse fields. The list
 * stays null until it is set.
 */
package com.beltezo.book.templatemarket.model;

import java.util.List;

import unnamed.BaseResponse;
import unnamed.GuideBookInfo;

/**
 * 推荐账本模型
 */
public class RecommendBookVo extends BaseResponse {
    private List<GuideBookInfo> list;

    public List<GuideBookInfo> getList() {
        return list;
    }

    public void setList(List<GuideBookInfo> list) {
        this.list = list;
    }
}
