/*
 * Loads premium-feature discount data from one of two APIs and exposes each result through its own
 * LiveData. loadCouponsByType picks the personal or regular loader, and both run inside
 * vmLaunchOnError. On failure they clear messageLiveData, post a readable message to errorLiveData
 * and log the throwable. Only the regular path shows a loading message and rejects a reply that
 * has neither coupons nor combos.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import androidx.lifecycle.MutableLiveData
import com.zenlanix.tlog.TLog
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.ext.ThrowableUtils

/**
 * 高级版优惠券视图模型
 */
class PremiumCouponViewModel : BaseViewModel() {

    private val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }

    /**
     * Both APIs are created lazily, so neither is built until its loader first runs.
     */
    private val personalFeatureApi: YunPersonalPremiumFeatureApi by lazy {
        YunPersonalPremiumFeatureApi.create()
    }

    /** 优惠券信息 */
    private val discountInfo = MutableLiveData<YunRoleApi.DiscountInfo>()
    /**
     * Returns the mutable instance itself, so an observer sees every value posted by loadCoupons.
     */
    fun getDiscountInfo(): MutableLiveData<YunRoleApi.DiscountInfo> = discountInfo

    /** 个人版优惠券信息 */
    private val personalDiscountInfo = MutableLiveData<YunPersonalPremiumFeatureApi.PersonalDiscountInfo>()
    fun getPersonalDiscountInfo(): MutableLiveData<YunPersonalPremiumFeatureApi.PersonalDiscountInfo> = personalDiscountInfo

    /**
     * The loading message is cleared only once the call returns, or in onError if it throws, so
     * the spinner text never stays behind.
     */
    fun loadCoupons(featureCode: String) {
        vmLaunchOnError(
            block = {
                messageLiveData.postValue("加载中...")
                val r = roleApi.getDiscountInfo(featureCode)
                messageLiveData.postValue("")
                if (r.couponList.isNullOrEmpty() && r.comboList.isNullOrEmpty()) {
                    // Null or empty coupon and combo lists count as a failure, and discountInfo keeps its
                    // previous value.
                    errorLiveData.postValue("没有获取到优惠券")
                } else {
                    // The reply is kept if at least one list has items, for example coupons
                    // present and combos null.
                    discountInfo.postValue(r)
                }
            },
            onError = {
                messageLiveData.postValue("")
                errorLiveData.postValue(ThrowableUtils.getErrorMessage(it) ?: "加载失败，请稍后重试或联系客服")
                TLog.error("神象云账本", "suicloud", "PremiumCouponViewModel", it)
            }
        )
    }

    /**
     * 按是否个人版加载优惠券
     * @param featureCode 功能编码
     * @param isPersonal 是否个人版
     */
    fun loadCouponsByType(featureCode: String, isPersonal: Boolean) {
        // Only one of the two LiveData fields is updated per call, so the caller must observe the
        // one matching isPersonal.
        if (isPersonal) {
            loadPersonalCoupons(featureCode)
        } else {
            loadCoupons(featureCode)
        }
    }

    /** 加载个人版优惠券 */
    fun loadPersonalCoupons(featureCode: String) {
        // Unlike loadCoupons, any reply is posted unchecked and no loading message is shown first,
        // although onError still clears it.
        vmLaunchOnError(
            block = {
                val result = personalFeatureApi.getPersonalDiscountInfo(featureCode)
                personalDiscountInfo.postValue(result)
            },
            onError = {
                messageLiveData.postValue("")
                errorLiveData.postValue(ThrowableUtils.getErrorMessage(it) ?: "加载失败，请稍后重试或联系客服")
                TLog.error("神象云账本", "suicloud", "PremiumCouponViewModel", it)
            }
        )
    }

    companion object {}

}
