/*
 * Carries the texts for one guide screen: two slogans, two bell messages, two button labels and a
 * slogan id. An instance is built either from seven strings or from a JSON object. It travels
 * between Android components as a Parcelable whose write order mirrors the constructor's argument
 * order.
 */
package com.beltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.trans.R;

import org.json.JSONObject;

import unnamed.BaseApplication;

/**
 * 引导页面的内容
 */
public class GuideContent implements Parcelable{
    private String title; //大的 Slogan
    private String content; //下面的Slogan
    private String bellMsgOne; //铃铛里面的消息
    private String bellMsgTwo; //铃铛里面的消息
    private String leftBtn; //左边的按钮内容
    private String rightBtn; //右边的按钮内容

    private String sloganId; //SloganID

    public GuideContent(String title, String content, String bellMsgOne, String bellMsgTwo, String leftBtn, String rightBtn, String sloganId) {
        this.title = title;
        this.content = content;
        this.bellMsgOne = bellMsgOne;
        this.bellMsgTwo = bellMsgTwo;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.sloganId = sloganId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor parameter order that createFromParcel relies on
        // below. Swapping two lines here would silently swap those two fields on the receiving
        // side.
        dest.writeString( title );
        dest.writeString( content );
        dest.writeString( bellMsgOne );
        dest.writeString( bellMsgTwo );
        dest.writeString( leftBtn );
        dest.writeString( rightBtn );
        dest.writeString( sloganId );
    }

    public static final Parcelable.Creator<GuideContent> CREATOR = new Parcelable.Creator<GuideContent>() {
        public GuideContent createFromParcel(Parcel in) {
            return new GuideContent(in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
        }

        public GuideContent[] newArray(int size) {
            return new GuideContent[size];
        }
    };

    public GuideContent(JSONObject jsonObject){
        // A null object is rejected with a localized message, which requires
        // BaseApplication.context to be set before this runs.
        if ( jsonObject == null ) {
            throw new IllegalArgumentException( BaseApplication.context.getString( R.string.GuideContent_res_id_0 ) );
        }

        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        // Reading from JSON always leaves bellMsgOne empty, because the bell key fills bellMsgTwo.
        // optString returns an empty string for any missing key, so a missing key never leaves a
        // field null.
        bellMsgOne = "";
        bellMsgTwo = jsonObject.optString("bell");
        leftBtn = jsonObject.optString("leftButton");
        rightBtn = jsonObject.optString("rightButton");
        sloganId = jsonObject.optString( "sloganId" );
    }
}
