/*
 * Holds the front side of an ID card as Gson parses it from JSON, plus the captured image as a
 * Base64 string. The nested Legality type is also used by the back-side model, so a change to its
 * keys affects both sides.
 */
package com.beltezo.finance.biz.face.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrontIdCardInfo implements Serializable {

    public static class FrontIdCard implements Serializable {

        @SerializedName("gender")
        public String mGender;
        @SerializedName("legality")
        public Legality mLegality;
        @SerializedName("address")
        public String mAddress;
        @SerializedName("name")
        public String mName;
        @SerializedName("id_card_number")
        public String mIdCardNumber;
        @SerializedName("request_id")
        public String mRequestId;
        @SerializedName("birthday")
        public BirthdayBean mBirthday;
        @SerializedName("race")
        public String mRace;
        @SerializedName("time_used")
        public int mTimeUsed;
        @SerializedName("side")
        public String mSide;

        public static class Legality implements Serializable {
            @SerializedName("Edited")
            public int mEdited;
            @SerializedName("ID Photo")
            public double mIDPhoto;
            @SerializedName("Screen")
            public double mScreen;
            @SerializedName("Temporary ID Photo")
            public double mTemporaryIDPhoto;
            @SerializedName("photocopy")
            public int mPhotocopy;
        }

        /**
         * The birth date parts stay strings exactly as received; nothing here parses or checks
         * them as numbers.
         */
        public static class BirthdayBean implements Serializable {
            @SerializedName("year")
            public String mYear;
            @SerializedName("month")
            public String mMonth;
            @SerializedName("day")
            public String mDay;
        }
    }

    public FrontIdCard idCard;
    public String imageBase64;
}
