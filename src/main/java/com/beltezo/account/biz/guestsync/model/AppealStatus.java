/*
 * Gson-mapped response that adds a result code and a result message to the base REST model and
 * exposes them through read-only getters.
 */
package com.beltezo.account.biz.guestsync.model;

import com.google.gson.annotations.SerializedName;
import com.beltezo.http.model.RESTfulBaseModel;

/**
 * @Description: 申诉状态
 */
public class AppealStatus extends RESTfulBaseModel {
    @SerializedName("result_code")
    private int resultCode;

    @SerializedName("result_message")
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
