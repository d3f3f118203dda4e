/*
 * Maps an ID card recognition response through Gson. The top level holds status, quality and
 * geometry fields, and an Info object holds one entry per card field. Every Info entry is an empty
 * subclass of BaseModel, so each has the same shape: the recognized text, a valid flag, and two
 * integer pixel boxes, keyword_region and text_region. The separate classes only give each JSON
 * key its own Java type; they add no members.
 */
package com.beltezo.finance.biz.face.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IDCardInfoResult implements Serializable {

    public static class Info implements Serializable {

        /**
         * Adds nothing to BaseModel. Gson fills the inherited fields, since it also reads fields
         * declared in superclasses.
         */
        public static class Validity extends BaseModel{

        }
        @SerializedName("validity")
        public Validity mValidity;
        public static class Authority extends BaseModel{

        }
        @SerializedName("authority")
        public Authority mAuthority;
        public static class IdNum extends BaseModel{

        }
        @SerializedName("idNum")
        public IdNum mIdNum;
        public static class Address extends BaseModel{

        }
        @SerializedName("address")
        public Address mAddress;
        public static class Day extends BaseModel{

        }
        @SerializedName("day")
        public Day mDay;
        public static class Month extends BaseModel{

        }
        @SerializedName("month")
        public Month mMonth;
        public static class Year extends BaseModel{

        }
        @SerializedName("year")
        public Year mYear;
        public static class Nation extends BaseModel{

        }
        @SerializedName("nation")
        public Nation mNation;
        public static class Sex extends BaseModel{

        }
        @SerializedName("sex")
        public Sex mSex;
        public static class Name extends BaseModel{

        }
        @SerializedName("name")
        public Name mName;

        /**
         * The shared shape for every Info entry. KeywordRegion and TextRegion have the same four
         * integer edges but stay separate types, each mapping its own JSON object.
         */
        public static class BaseModel implements Serializable {
            public static class KeywordRegion implements Serializable {
                @SerializedName("top")
                public int mTop;
                @SerializedName("left")
                public int mLeft;
                @SerializedName("bottom")
                public int mBottom;
                @SerializedName("right")
                public int mRight;
            }
            @SerializedName("keyword_region")
            public KeywordRegion mKeywordRegion;
            @SerializedName("valid")
            public int mValid;
            public static class TextRegion implements Serializable {
                @SerializedName("top")
                public int mTop;
                @SerializedName("left")
                public int mLeft;
                @SerializedName("bottom")
                public int mBottom;
                @SerializedName("right")
                public int mRight;
            }
            /**
             * Has the same top, left, bottom and right layout as mKeywordRegion, read from the
             * text_region object.
             */
            @SerializedName("text_region")
            public TextRegion mTextRegion;
            @SerializedName("text")
            public String mText;
        }
    }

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
     * Primitive fields such as this stay 0 when their key is missing from the JSON, so a 0 cannot
     * be told apart from an absent value.
     */
    @SerializedName("code")
    public int mCode;
    @SerializedName("info")
    public Info mInfo;
    @SerializedName("side")
    public int mSide;
    @SerializedName("static_info")
    public StaticInfo mStaticInfo;
    /**
     * Corner points as doubles, in the same form as the bank card result's Corners but declared
     * separately.
     */
    @SerializedName("corners")
    public List<Corners> mCorners;
    @SerializedName("status")
    public String mStatus;
    @SerializedName("orient")
    public int mOrient;
    @SerializedName("quality_score")
    public double mQualityScore;
    @SerializedName("request_id")
    public String mRequestId;
    @SerializedName("valid")
    public int mValid;
    @SerializedName("version")
    public String mVersion;
    @SerializedName("type")
    public int mType;
}
