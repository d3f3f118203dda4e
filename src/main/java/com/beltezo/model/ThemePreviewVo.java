/*
 * Holds a theme preview: a list of preview strings and an int style, with plain getters and
 * setters.
 */
package com.beltezo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 换肤预览展示VO
 */
public class ThemePreviewVo implements Serializable {
    /**
     * Gson maps the JSON key preview onto this list.
     */
    @SerializedName("preview")
    private List<String> previewList;
    private int style;//皮肤类型

    public List<String> getPreviewList() {
        return previewList;
    }

    public int getStyle() {
        return style;
    }

    public void setPreviewList(List<String> previewList) {
        this.previewList = previewList;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
