package com.beltezo.book.templatemarket.model;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 推荐账本模型
 */
public class RecommendBookVo extends BaseResponse {
    private List<RecommendBookInfo> list;

    /**
     * Gson maps the JSON key "list" here. It is null when the key is absent.
     */
    public List<RecommendBookInfo> getList() {
        return list;
    }

    public void setList(List<RecommendBookInfo> list) {
        this.list = list;
    }
}
