/*
 * A Gson-mapped, serializable description of one requested ad position, with its id, size, index
 * and result count. Every field is a String, so numeric values such as height travel as text and
 * any parsing is left to callers.
 */
package com.beltezo.biz.adrequester.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PositionsBean implements Serializable{

    /**
     * Each key matches its field name, so a Java field can be renamed without touching the JSON,
     * while editing a key string changes the wire format.
     */
    @SerializedName("positionId")
    private String positionId;
    @SerializedName("height")
    private String height;
    @SerializedName("width")
    private String width;
    @SerializedName("positionIndex")
    private String positionIndex;
    @SerializedName("resultNum")
    private String resultNum;

    public String getHeight() {
        return height;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public String getResultNum() {
        return resultNum;
    }

    public String getWidth() {
        return width;
    }


    public void setHeight(String height) {
        this.height = height;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionIndex(String positionIndex) {
        this.positionIndex = positionIndex;
    }

    public void setResultNum(String resultNum) {
        this.resultNum = resultNum;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
