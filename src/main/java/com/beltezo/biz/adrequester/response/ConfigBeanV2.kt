/*
 * Carries one ad configuration record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field in constructor order, and Creator.createFromParcel reads them
 * back in that same order by position, so the two must be kept in step. The framework finds the
 * Creator through the static CREATOR field.
 */
package com.beltezo.biz.adrequester.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 支持配置跳转方式
 */
data class ConfigBeanV2(
  val requestId: String? = null,//请求id
  val planId: String? = null,//请求计划id
  val origId: String? = null,//流量id
  val positionId: String? = null,//广告位id
  val positionIndex: String? = null,//广告位内部序号
  val title: String? = null,//活动标题
  val label: String? = null,//活动标签
  val subHead: String? = null,//标题下第二行文字
  val picUrl: String? = null,//默认图片链接地址
  val picUrl2: String? = "",//其他图片链接地址
  val picUrl3: String? = "",//其他图片链接地址
  val gotoType: String? = null,//动作跳转类型
  val gotoUrl: String? = null,//跳转链接
  val startTime: String? = null,//开始时间
  val stopTime: String? = null,//结束时间
  val signature: String? = null,//签名
  val showUrl: List<String>? = null,//曝光监控地址
  val clickUrl: List<String>?= null,//点击监控地址
  val closeUrl: List<String>?= null,//关闭监控地址
  val adFrom: String? = null,// 广告源
  val adValue: String? = null,
  val networkType: String? = null,//广告请求源
  val applicationId: String? = null,
  val codeBitId: String? = null,
  val buttonCopywriter: String? = null,// 按钮
  val copywriter: String? = "",//文案1
  val copywriter2: String? = "",//文案2
  val copywriter3: String? = "",//文案3
  val positionStyle: String? = ""//样式
) : Parcelable {
  /**
   * Returns 0 because only strings and string lists are written, with no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Order is the only link to the reader. A null list is written as a marker that
   * createStringArrayList turns back into null, and an empty string default comes back as an empty
   * string rather than null.
   */
  override fun writeToParcel(out: Parcel, i: Int) {
    out.writeString(this.requestId)
    out.writeString(this.planId)
    out.writeString(this.origId)
    out.writeString(positionId)
    out.writeString(positionIndex)
    out.writeString(title)
    out.writeString(label)
    out.writeString(subHead)
    out.writeString(picUrl)
    out.writeString(picUrl2)
    out.writeString(picUrl3)
    out.writeString(gotoType)
    out.writeString(gotoUrl)
    out.writeString(startTime)
    out.writeString(stopTime)
    out.writeString(signature)
    out.writeStringList(showUrl)
    out.writeStringList(clickUrl)
    out.writeStringList(closeUrl)
    out.writeString(adFrom)
    out.writeString(adValue)
    out.writeString(networkType)
    out.writeString(applicationId)
    out.writeString(codeBitId)
    out.writeString(buttonCopywriter)
    out.writeString(copywriter)
    out.writeString(copywriter2)
    out.writeString(copywriter3)
    out.writeString(positionStyle)
  }

  class Creator : Parcelable.Creator<ConfigBeanV2> {
    /**
     * The arguments are positional: 16 strings (requestId to signature), three lists (showUrl,
     * clickUrl, closeUrl), then 10 strings (adFrom to positionStyle). A new field needs a write
     * and a read at the same position.
     */
    override fun createFromParcel(parcel: Parcel): ConfigBeanV2 {
      return ConfigBeanV2(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )
    }

    /**
     * Returns an array of length i with every slot null, for the framework to fill.
     */
    override fun newArray(i: Int): Array<ConfigBeanV2?> {
      return arrayOfNulls(i)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ConfigBeanV2> = Creator()
  }
}
