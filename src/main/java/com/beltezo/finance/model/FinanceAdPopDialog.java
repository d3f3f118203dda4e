/*
 * Gson-mapped response for a finance-center pop-up: the envelope carries the success flag, code,
 * message and cache, and data nests through Data, Pop and PopItem down to one item. Every nested
 * class implements Serializable, which the whole object needs in order to go through Java
 * serialization.
 */
package com.beltezo.finance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取理财中心弹窗
 */
public class FinanceAdPopDialog implements Serializable {

    /**
     * Defaults to false, so a response without "succeed" reads as a failure.
     */
    @SerializedName("succeed")
    public boolean mSucceed = false;
    //返回码
    @SerializedName("code")
    public String mCode;
    //提示消息
    @SerializedName("msg")
    public String mMsg;
    @SerializedName("data")
    public Data mData;
    @SerializedName("cache")
    public String mCache;

    public static class Data implements Serializable {

        @SerializedName("pop")
        public Pop pop;

        public static class Pop implements Serializable {

            @SerializedName("dayMaxPop") //每天最大弹窗次数
            public int dayMaxPop;

            /**
             * The JSON key "pop" appears at both the Data and Pop levels; at this inner level it
             * holds the item itself.
             */
            @SerializedName("pop")
            public PopItem popItem;

            public static class PopItem implements Serializable {

                @SerializedName("id")
                public int id;
                @SerializedName("expireTime")
                public long expireTime;
                @SerializedName("name")
                public String name;
                @SerializedName("resource")
                public String resource;
                @SerializedName("url")
                public String url;
                @SerializedName("maxPop")
                public int maxPop;
            }
        }
    }
}
