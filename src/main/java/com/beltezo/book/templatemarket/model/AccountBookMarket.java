/*
 * Gson-mapped market category: a category name plus the template entries listed under it, read
 * from the JSON keys category_name and account_book_templates.
 */
package com.beltezo.book.templatemarket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.BaseResponse;

/**
 *    desc   : 模板市场实体对象
 */
public class AccountBookMarket extends BaseResponse {
    @SerializedName("category_name")
    private String category;
    @SerializedName("account_book_templates")
    private List<AccountBookMarketInfo> templateList;

    public String getCategory() {
        return category;
    }

    public List<AccountBookMarketInfo> getTemplateList() {
        return templateList;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTemplateList(List<AccountBookMarketInfo> templateList) {
        this.templateList = templateList;
    }
}
