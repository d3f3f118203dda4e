/*
 * Carries the data for one share request: link, title, content, preview and image sources, QR text
 * and link, an optional local image file and a list of share types. Every class here is
 * Serializable, so the whole tree, including the File, can be passed as one serialized object.
 */
package com.beltezo.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class RequestShareInfo implements Serializable {
    public String url;
    public MiniProgram miniProgram;
    public String title;
    public String content;
    public String previewUrl;
    public String img;
    public String qrText;
    public String qrUrl;
    public File localImg;
    /**
     * Gson reads and writes this list under the JSON name shareType instead of the field name.
     */
    @SerializedName("shareType")
    public List<String> shareTypeList;
    public SpecialShareWay specialShareWay;
    public SpecialImage specialImage;
    public SpecialTitle specialTitle;
    public SpecialContent specialContent;

    /**
     * Each Special class holds one optional string per target named by its fields; all four share
     * that shape, and only SpecialContent adds suffix.
     */
    public static class SpecialContent implements Serializable {
        public String link, message, suffix;
        public String sinaWeibo;
        public String weixin;
        public String pyq;
        public String qq;
        public String qzone;
    }

    public static class SpecialTitle implements Serializable {
        public String link, message;
        public String sinaWeibo;
        public String weixin;
        public String pyq;
        public String qq;
        public String qzone;
    }

    public static class SpecialImage implements Serializable {
        public String link, message;
        public String sinaWeibo;
        public String weixin;
        public String pyq;
        public String qq;
        public String qzone;
    }

    public static class SpecialShareWay implements Serializable {
        public String link, message;
        public String sinaWeibo;
        public String weixin;
        public String pyq;
        public String qq;
        public String qzone;
    }

    public static class MiniProgram implements Serializable {
        public String miniProgramId;
        public int miniProgramType;
        public String miniProgramPath;
    }
}
