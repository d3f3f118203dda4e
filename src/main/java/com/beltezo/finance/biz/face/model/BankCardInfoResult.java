/*
 * Maps a bank card recognition response onto fields through Gson, reading each JSON key named in
 * @SerializedName rather than the Java field name. Nested classes carry the card's corner points,
 * the SDK version and the card number item. The number item's digit positions and overall
 * rectangle are integer pixel boxes given as top, left, bottom and right.
 */
package com.beltezo.finance.biz.face.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankCardInfoResult implements Serializable {
    @SerializedName("holder")
    public String mHolder;
    @SerializedName("static_info")
    public StaticInfo mStaticInfo;
    /**
     * One entry per corner point in the JSON array; the coordinates are doubles, unlike the
     * integer boxes in NumItem.
     */
    @SerializedName("corners")
    public List<Corners> mCorners;
    @SerializedName("bankname")
    public String mBankname;
    @SerializedName("cardname")
    public String mCardname;
    @SerializedName("num_item")
    public NumItem mNumItem;
    @SerializedName("request_id")
    public String mRequestId;
    @SerializedName("cardtype")
    public String mCardtype;
    @SerializedName("layout")
    public int mLayout;
    @SerializedName("code")
    public int mCode;
    @SerializedName("bankid")
    public String mBankid;
    @SerializedName("date")
    public String mDate;
    @SerializedName("valid")
    public int mValid;
    @SerializedName("version")
    public String mVersion;
    @SerializedName("status")
    public String mStatus;

    public static class StaticInfo implements Serializable {
        @SerializedName("sdk_version")
        public String mSdkVersion;
    }

    public static class Corners implements Serializable {
        @SerializedName("x")
        public double mX;
        @SerializedName("y")
        public double mY;
    }

    /**
     * The recognized card number: digit_content is its text, and digit_pos holds one box per
     * recognized digit.
     */
    public static class NumItem implements Serializable {
        @SerializedName("digit_content")
        public String mDigitContent;
        @SerializedName("digit_pos")
        public List<DigitPos> mDigitPos;
        @SerializedName("digit_count")
        public int mDigitCount;
        /**
         * The field name differs from the JSON key, and Gson reads "rect" into it through the
         * annotation. For parsing, only the key string matters, not the field name.
         */
        @SerializedName("rect")
        public Rect mEect;
        @SerializedName("valid")
        public int mValid;

        public static class DigitPos implements Serializable {
            @SerializedName("top")
            public int mTop;
            @SerializedName("left")
            public int mLeft;
            @SerializedName("bottom")
            public int mBottom;
            @SerializedName("right")
            public int mRight;
        }

        public static class Rect implements Serializable {
            @SerializedName("top")
            public int mTop;
            @SerializedName("left")
            public int mLeft;
            @SerializedName("bottom")
            public int mBottom;
            @SerializedName("right")
            public int mRight;
        }
    }
}
