/*
 * Serializable holder for an article's ad content: a button text, a description and three
 * label/value string pairs, reached through Article.params; it only stores and returns values.
 */
package com.beltezo.bbs.biz.toutiao.model;

import java.io.Serializable;

/**
 * <p>
 * 文章广告
 */
public class Advertisement implements Serializable {

/**
 * Fixed so serialized instances stay readable while the fields remain compatible.
 */
private static final long serialVersionUID = 1L;

    private String buttonText;
    private String desc;
    /**
     * Left, middle and right each pair a label with its value; nothing here ties or checks the
     * pairs.
     */
    private String leftLabel;
    private String leftVal;
    private String middleLabel;
    private String middleVal;
    private String rightLabel;
    private String rightVal;

    /**
     * Getters return fields as stored, which is null for any field never set.
     */
    public String getButtonText() {
        return buttonText;
    }

    public String getDesc() {
        return desc;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public String getLeftVal() {
        return leftVal;
    }

    public String getMiddleLabel() {
        return middleLabel;
    }

    public String getMiddleVal() {
        return middleVal;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public String getRightVal() {
        return rightVal;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
    }

    public void setLeftVal(String leftVal) {
        this.leftVal = leftVal;
    }

    public void setMiddleLabel(String middleLabel) {
        this.middleLabel = middleLabel;
    }

    public void setMiddleVal(String middleVal) {
        this.middleVal = middleVal;
    }

    public void setRightLabel(String rightLabel) {
        this.rightLabel = rightLabel;
    }

    public void setRightVal(String rightVal) {
        this.rightVal = rightVal;
    }
}
