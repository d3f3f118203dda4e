/*
 * Callback contract receiving the ConfigBean when an ad is shown, clicked (with a Context), or
 * closed.
 */
package unnamed

import android.content.Context

import com.beltezo.biz.adrequester.response.ConfigBean

/**
 * 广告配置相关回调。
 */
interface AdConfigCallback {
    fun onAdShown(configBean: ConfigBean)
    fun onAdClicked(configBean: ConfigBean, context: Context)
    fun onAdClosed(configBean: ConfigBean)
}
