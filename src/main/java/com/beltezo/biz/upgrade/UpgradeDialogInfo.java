/*
 * Serializable model for one server-configured upgrade prompt, carrying its id, version range,
 * channel, redirect type and URL, target version number and feature text, and passed from the
 * manager to the dialog fragment through a Bundle.
 */
package com.beltezo.biz.upgrade;

import java.io.Serializable;

import unnamed.BaseModel;

/**
 * @Decription 升级提示弹窗信息
 **/
public class UpgradeDialogInfo extends BaseModel implements Serializable
{
    /**
     * UpgradeDialogManager records this id so the same prompt is not shown again.
     */
    public int id;//弹窗ID

    public String windowName;//升级弹窗名称

    public String clientStartVersion; //开始版本号

    public String clientEndVersion; //结束版本号

    public String channel; //渠道号

    /**
     * handleRedirect sends an empty redirectUrl to the in-app upgrade for any type, and values
     * outside 1 to 3 do nothing.
     */
    public int redirectType; //跳转类型：1浏览器，2应用内升级，3内置浏览器

    public String redirectUrl; //跳转链接

    public String updateVersionNumber; //版本号

    /**
     * The fragment parses this as HTML and shows only its plain text.
     */
    public String feature;//升级内容

    /**
     * Used when the fetched list is logged, since a List's toString prints each element through
     * this method.
     */
    @Override
    public String toString() {
        return "UpgradeDialogInfo{" +
                "id=" + id +
                ", windowName='" + windowName + '\'' +
                ", clientStartVersion='" + clientStartVersion + '\'' +
                ", clientEndVersion='" + clientEndVersion + '\'' +
                ", channel='" + channel + '\'' +
                ", redirectType=" + redirectType +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", updateVersionNumber='" + updateVersionNumber + '\'' +
                ", feature='" + feature + '\'' +
                '}';
    }
}
