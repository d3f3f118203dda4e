/*
 * Keeps three shop preference flags as LiveData, backed by a local preferences cache and the shop
 * config API. On creation it publishes the cached values at once, then replaces them with the
 * server's config and writes that back to the cache. Each setter sends its flag to the server only
 * when it differs from the current value, signals progress through messageLiveData, and updates
 * both the LiveData and the cache only after the server returns true; failures go to
 * errorLiveData.
 */
package com.beltezo.bizbook.shop

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizShopApi
import com.beltezo.api.configCheckout
import com.beltezo.api.configCheckoutPrint
import com.beltezo.api.configVoice
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.BookSharedPreferences
import unnamed.ErrorMessage
import unnamed.ThrowingConsumer
import unnamed.getBookId

/**
 * Desc: 店铺偏好配置
 */
class ShopIndividuationVM : BaseViewModel() {
        private val pref: BookSharedPreferences by lazy { BookSharedPreferences.getDefault() }
        private val api: BizShopApi by lazy { BizShopApi.create() }
        /**
         * Seeded from prefs in init, then overwritten by the server config.
         */
        internal val voiceEnable: MutableLiveData<Boolean> = MutableLiveData()
        internal val checkoutAsDefault: MutableLiveData<Boolean> = MutableLiveData()

        internal val printAfterCheckout: MutableLiveData<Boolean> = MutableLiveData()

        init {
                voiceEnable.value = pref.isShopSettingVoiceEnable()
                checkoutAsDefault.value = pref.isShopSettingCheckoutAsDefault()
                printAfterCheckout.value = pref.isShopSettingPrintAfterCheckout()

                // A failed fetch leaves the cached values in place and only reports an error.
                api.getShopConfig(getBookId())
                        .ioToMainFlowable()
                        .subscribe(
                                ThrowingConsumer {
                                        // The server sends each flag as a string: only "1" means
                                        // on, so "0", any other text or null yields false.
                                        voiceEnable.value = it.voiceEnable == "1"
                                        checkoutAsDefault.value = it.checkoutAsDefault == "1"
                                        printAfterCheckout.value = it.printAfterCheckout == "1"
                                        // All three values were assigned just above, so the
                                        // non-null assertions in savePrefs hold here.
                                        savePrefs()
                                },
                                ThrowingConsumer { errorLiveData.value = "获取最新配置失败" }
                        )
                        .addTo(this)
        }

        /**
         * Example: with checkoutAsDefault at false, setCheckoutAsDefault(true) shows the progress
         * message, calls configCheckout, clears the message on the reply, and on true sets both
         * the LiveData and the pref to true; a false reply leaves both at false and posts an
         * error. setCheckoutPrint and setVoiceEnable follow the same steps for their own flag.
         */
        fun setCheckoutAsDefault(enable: Boolean) {
                // Skips repeats, including the echo when an observer sets a switch to the value it
                // already shows.
                if (enable == checkoutAsDefault.value) {
                        return
                }

                messageLiveData.value = "设置中.."

                // Clearing the message on the reply lets the activity dismiss its progress dialog
                // before the result is handled.
                api.configCheckout(getBookId(), enable)
                        .doOnNext { messageLiveData.value = "" }
                        .subscribe(
                                ThrowingConsumer {
                                        if (it) {
                                                checkoutAsDefault.value = enable
                                                pref.setShopSettingCheckoutAsDefault(enable)
                                        } else {
                                                errorLiveData.value = "设置失败"
                                        }
                                },
                                ThrowingConsumer {
                                        // Falls back to a generic text when no message can be
                                        // derived from the throwable.
                                        ErrorMessage.messageOf(it)
                                                .let { message: String? ->
                                                        errorLiveData.value = message ?: "设置异常"
                                                }
                                }
                        )
                        .addTo(this)
        }

        fun setCheckoutPrint(enable: Boolean) {
                if (enable == printAfterCheckout.value) {
                        return
                }

                messageLiveData.value = "设置中.."

                api.configCheckoutPrint(getBookId(), enable)
                        .doOnNext { messageLiveData.value = "" }
                        .subscribe(
                                ThrowingConsumer {
                                        if (it) {
                                                printAfterCheckout.value = enable
                                                pref.setShopSettingPrintAfterCheckout(enable)
                                        } else {
                                                errorLiveData.value = "设置失败"
                                        }
                                },
                                ThrowingConsumer {
                                        ErrorMessage.messageOf(it)
                                                .let { message: String? ->
                                                        errorLiveData.value = message ?: "设置异常"
                                                }
                                }
                        )
                        .addTo(this)
        }

        fun setVoiceEnable(enable: Boolean) {
                if (enable == voiceEnable.value) {
                        return
                }

                messageLiveData.value = "设置中.."

                api.configVoice(getBookId(), enable)
                        .doOnNext { messageLiveData.value = "" }
                        .subscribe(
                                ThrowingConsumer {
                                        if (it) {
                                                voiceEnable.value = enable
                                                pref.setShopSettingVoiceEnable(enable)
                                        } else {
                                                errorLiveData.value = "设置失败"
                                        }
                                },
                                ThrowingConsumer {
                                        ErrorMessage.messageOf(it)
                                                .let { message: String? ->
                                                        errorLiveData.value = message ?: "设置异常"
                                                }
                                }
                        )
                        .addTo(this)
        }
        /**
         * Mirrors the current LiveData values into the local cache, so the next launch starts from
         * the latest server state.
         */
        private fun savePrefs(){
                pref.setShopSettingVoiceEnable(voiceEnable.value!!)
                pref.setShopSettingCheckoutAsDefault(checkoutAsDefault.value!!)
                pref.setShopSettingPrintAfterCheckout(printAfterCheckout.value!!)
        }
}
