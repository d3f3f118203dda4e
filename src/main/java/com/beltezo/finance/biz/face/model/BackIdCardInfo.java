/*
 * Holds the back side of an ID card as Gson parses it from JSON, with each key named by its
 * @SerializedName, together with the captured image as a Base64 string.
 */
package com.beltezo.finance.biz.face.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackIdCardInfo implements Serializable {

    public static class BackIdCard implements Serializable {

        /**
         * Uses the front card's Legality type, so both sides parse the same legality keys.
         */
        @SerializedName("legality")
        public FrontIdCardInfo.FrontIdCard.Legality mLegality;
        @SerializedName("issued_by")
        public String mIssuedBy;
        @SerializedName("request_id")
        public String mRequestId;
        @SerializedName("time_used")
        public int mTimeUsed;
        @SerializedName("valid_date")
        public String mValidDate;
        @SerializedName("side")
        public String mSide;


    }

    public BackIdCard idCard;
    public String imageBase64;

}
