/*
 * Response model for a request for an account-book invite code. Gson fills the private fields from
 * the JSON keys in the annotations, and the getters only read them back; any key absent from the
 * response leaves its field null.
 */
package com.beltezo.book.bookinvite.model;

import com.google.gson.annotations.SerializedName;
import com.beltezo.http.model.RESTfulBaseModel;

/**
 * 获取帐本邀请码结果
 */

public class AccountBookInviteCode extends RESTfulBaseModel {

    @SerializedName("code_value")
    private String inviteCode;
    @SerializedName("code_applied_url")
    private String inviteUrl;
    /**
     * The JSON key and the field name differ; Gson uses only the annotated key.
     */
    @SerializedName("invitation_description")
    private String minProgramTitle;
    @SerializedName("card_background_url")
    private String miniProgramIcon;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getMinProgramTitle() {
        return minProgramTitle;
    }

    public String getMiniProgramIcon() {
        return miniProgramIcon;
    }
}
