/*
 * Gson-mapped response that pairs a question id with its list of QuestionTrans records, the
 * records the pick list displays. If the key is missing from the JSON, Gson leaves the
 * transactions field null.
 */
package com.beltezo.account.biz.guestsync.model;

import com.google.gson.annotations.SerializedName;
import com.beltezo.http.model.RESTfulBaseModel;

import java.util.List;

/**
 * @Description: 最近交易记录
 */
public class LastTransactionInfo extends RESTfulBaseModel{
    @SerializedName("question_id")
    private String questionId;

    @SerializedName("transactions")
    private List<QuestionTrans> transactions;

    public String getQuestionId() {
        return questionId;
    }

    public List<QuestionTrans> getTransactions() {
        return transactions;
    }
}
