/*
 * Gson-mapped response that holds a username and a password read from the JSON keys "username" and
 * "password", exposed only through getters.
 */
package com.beltezo.account.biz.guestsync.model;

import com.google.gson.annotations.SerializedName;
import com.beltezo.http.model.RESTfulBaseModel;

/**
 * @Description: 账号凭证
 */
public class UserCredential extends RESTfulBaseModel {
    @SerializedName("username")
    private String userName;

    @SerializedName("password")
    private String passWord;

    public String getPassword() {
        return passWord;
    }

    public String getUserName() {
        return userName;
    }
}
