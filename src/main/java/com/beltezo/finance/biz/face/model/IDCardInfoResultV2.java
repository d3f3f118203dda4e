/*
 * A flatter form of the card data: front fields, back fields and both images as Base64 strings,
 * mapped by Gson with camelCase keys. String fields start as empty strings, so a key absent from
 * the JSON leaves "" rather than null.
 */
package com.beltezo.finance.biz.face.model;

import com.google.gson.annotations.SerializedName;

public class IDCardInfoResultV2 {
    @SerializedName("frontInfo")
    public FrontInfo mFrontInfo;
    @SerializedName("backInfo")
    public BackInfo mBackInfo;
    @SerializedName("frontImageBase64")
    public String mFrontImage = "";
    @SerializedName("backImageBase64")
    public String mBackImage = "";


    public static class FrontInfo {
        @SerializedName("gender")
        public String mGender = "";
        @SerializedName("address")
        public String mAddress = "";
        @SerializedName("name")
        public String mName = "";
        @SerializedName("idCardNumber")
        public String mIdCardNumber = "";
        /**
         * Unlike the string fields, this nested object has no default and stays null when its key
         * is absent.
         */
        @SerializedName("birthday")
        public Birthday mBirthday;
        @SerializedName("race")
        public String mRace = "";

        public static class Birthday {
            @SerializedName("year")
            public String mYear = "";
            @SerializedName("month")
            public String mMonth = "";
            @SerializedName("day")
            public String mDay = "";
        }
    }

    public static class BackInfo {
        @SerializedName("issuedBy")
        public String mIssuedBy = "";
        @SerializedName("validDate")
        public String mValidDate = "";
    }
}
