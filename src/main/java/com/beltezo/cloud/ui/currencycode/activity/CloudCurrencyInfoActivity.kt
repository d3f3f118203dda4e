/*
 * Shows the current book's currency name, code and icon, plus a fixed label for the rate row. The
 * views are filled from StoreManager.currentBook in onCreate, again whenever the
 * "currency_info_update" event arrives, and from the CurrencyInfo returned under request code 1.
 * Tapping the two rows opens the currency selection screen or the rate settings screen.
 */
package com.beltezo.cloud.ui.currencycode.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import coil.load
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.databinding.ActivityCloudCurrencyInfoBinding
import com.beltezo.cloud.manager.StoreManager

/**
 * 币种信息界面（订阅 currency_info_update 事件，收到后更新界面）
 */
class CloudCurrencyInfoActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityCloudCurrencyInfoBinding
    private val group = ""

    override fun getGroup() = group

    override fun getSupportedKeys() = arrayOf("currency_info_update")

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "currency_info_update") {
            // The event Bundle is ignored; the data is read fresh from the current book.
            showCurrencyInfo(StoreManager.currentBook?.currencyInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudCurrencyInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 界面初始化
        setBackTitle2(resources.getString(R.string.mymoney_common_res_id_456))

        // 展示当前账本的币种信息
        showCurrencyInfo(StoreManager.currentBook?.currencyInfo)
        // The rate row shows only this fixed text; no rate from currencyInfo is displayed here.
        binding.defaultCurrencyRate.text = getString(R.string.SettingCurrencyRateActivity_res_id_1)

        // 点击事件
        binding.defaultCurrencyRl.setOnClickListener(this)
        binding.defaultRateRl.setOnClickListener(this)
    }

    /**
     * 展示币种信息
     */
    private fun showCurrencyInfo(currencyInfo: CurrencyInfo?) {
        // A null value (no current book, or no currency info) leaves the views unchanged.
        currencyInfo ?: return

        binding.defaultCurrencyName.text = currencyInfo.name
        binding.defaultCurrencyCode.text = currencyInfo.currencyCode
        // Coil's load extension fetches the icon asynchronously into the ImageView.
        binding.defaultCurrencyIcon.load(currencyInfo.iconUrl)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CloudCurrencyInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.default_currency_rl -> {
                //默认币种
                CloudSelectCurrencyCodeActivity.start(this, 3, 1)
            }
            R.id.default_rate_rl -> {
                //默认汇率
                CloudSettingCurrencyRateActivity.start(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null)
            return

        // Only request code 1 is handled; any other code changes nothing.
        if (requestCode == 1) {
            // 响应币种选择界面
            val currencyInfo = data.getParcelableExtra<Parcelable>("extra_currency_info") as? CurrencyInfo
            // The safe cast yields null when the extra is missing or of another type, so the views
            // stay as they were.
            showCurrencyInfo(currencyInfo)

        }
    }

}
