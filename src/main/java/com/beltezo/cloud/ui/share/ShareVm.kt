/*
 * Fetches the share-screen user info from the cloud API and turns it into one
 * HomeMainUserInfoDefault published on userInfoLiveData. loadUserInfoData runs the request through
 * vmLaunchOnError and hands the response to handleUserInfo. handleUserInfo reads only the first
 * data entry, pulls values from its key/value style items and its shareData, and formats
 * current_time into month and day strings. A hidden or empty response, a style other than
 * "default", and an error reaching onError each post null instead.
 */
package com.beltezo.cloud.ui.share

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.data.HomeMainUserInfoDefault
import unnamed.LogHelper
import unnamed.TimeUtil

class ShareVm : BaseViewModel() {

    val userInfoLiveData = MutableLiveData<HomeMainUserInfoDefault?>()

    /**
     * Built on first use inside loadUserInfoData, then reused for later calls on this view model.
     */
    private val accountApi by lazy {
        CloudApi.create()
    }

    fun loadUserInfoData() {
        vmLaunchOnError(
            block = {
                // 是否显示家庭成员等按钮区域
                val shareBottomBarShow = false
                // 是否使用新接口
                val useNewAPI = true
                val userInfo = accountApi.loadUserInfoFlowV2(
                    body = CloudApi.ShareInfoFlowBody(
                        isIncludeAllStyle = shareBottomBarShow,
                        isIncludeShareData = useNewAPI
                    )
                )
                handleUserInfo(userInfo)
            },
            onError = {
                userInfoLiveData.value = null
                LogHelper.logCaught("", "suicloud", "ShareVm", it)
            }
        )
    }

    private fun handleUserInfo(userInfo: CloudApi.UserInfoFlowData) {
        // Both checks must pass before data[0] is read below. A response with show false, or with
        // show true and an empty list, posts null rather than failing on the index.
        if (!userInfo.show || userInfo.data.isEmpty()) {
            userInfoLiveData.value = null
            return
        }
        val backData = userInfo.data[0]
        // Only the "default" style is mapped onto HomeMainUserInfoDefault; any other style value
        // posts null.
        if (backData.style != "default") {
            userInfoLiveData.value = null
            return
        }
        // Each style value is looked up by key with find, so the first item with a matching key
        // wins. A missing key becomes an empty string, except current_time, which stays nullable.
        val daysAgo =
            backData.styleItemList.find { it.key == "accounting_days" }?.value ?: ""
        val firstContent =
            backData.styleItemList.find { it.key == "first_content" }?.value ?: ""
        val secondContent =
            backData.styleItemList.find { it.key == "second_content" }?.value ?: ""
        val nickname = backData.styleItemList.find { it.key == "nick_name" }?.value ?: ""
        val imageUrl = backData.styleItemList.find { it.key == "avatar" }?.value ?: ""
        val currentTime =
            backData.styleItemList.find { it.key == "current_time" }?.value
        //用户背景图
        val userBg = backData.image?.url ?: ""
        // 点击跳转链接
        val userBgLink = backData.link ?: ""
        // 小程序二维码（logo）
        val miniProgramQrLogoUrl = backData.shareData?.logoUrl ?: ""
        // 十二生肖-本命年
        val cycleCalendarZodiacYear = backData.shareData?.cycleCalendarZodiacYear ?: ""
        //农历
        val lunarCalendarMonthDay = backData.shareData?.lunaCalendarMonthDay ?: ""
        //描述文案
        val guideContent = backData.shareData?.guideContent ?: ""
        // 小程序二维码
        val miniProgramCodeUrl = backData.shareData?.qrCodeUrl ?: ""
        //分享背景
        val shareBackGround = backData.shareData?.imageUrl ?: ""
        //日期
        val month = TimeUtil.formatDate(currentTime!!.toLong(), 1)
        val day = TimeUtil.formatDate(currentTime.toLong(), 2)

        userInfoLiveData.value =
            HomeMainUserInfoDefault(
                nickname, imageUrl, daysAgo, month, day, firstContent, secondContent,
                url = userBg, link = userBgLink,
                logoUrl = miniProgramQrLogoUrl,
                cycleCalendarZodiacYear = cycleCalendarZodiacYear,
                lunaCalendarMonthDay = lunarCalendarMonthDay,
                guideContent = guideContent,
                qrCodeUrl = miniProgramCodeUrl,
                imageUrl = shareBackGround//分享背景
            )
    }

    companion object {}
}
