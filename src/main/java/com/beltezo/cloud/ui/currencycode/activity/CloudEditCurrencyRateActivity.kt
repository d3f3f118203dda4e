/*
 * Lets the user switch manual rate entry on or off for one CurrencyInfo passed in the intent and
 * edit its rate. setupViews records the incoming rate and flag, the save menu writes the switch
 * and input back into the same object, and isChanged compares them with the recorded values. Only
 * a real change calls viewModel.updateCurrencyRate; the screen closes once currencyRateUpdated
 * emits true, or at once when nothing changed.
 */
package com.beltezo.cloud.ui.currencycode.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.databinding.ActivityCloudEditCurrencyRateBinding
import com.beltezo.cloud.ui.currencycode.CloudCurrencyInfoVM
import unnamed.ToastParams
import unnamed.ToastUtils
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR

/**
 * 自定义汇率界面：可设置/修改自定义汇率
 */
class CloudEditCurrencyRateActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityCloudEditCurrencyRateBinding

    private val viewModel: CloudCurrencyInfoVM by ViewModelUtil.activityViewModel(this, CloudCurrencyInfoVM::class)

    // 原汇率
    private var originalRate = ""
    /**
     * Snapshot of the state on entry; needed because onCustomMenuClick overwrites the fields of
     * currencyInfo itself before comparing.
     */
    private var originalManualEnabled = false

    private var currencyInfo: CurrencyInfo? = null

    /**
     * 是否手动设置汇率
     */
    private var manualEnabled = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudEditCurrencyRateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取当前币种信息
        currencyInfo = intent.getParcelableExtra<CurrencyInfo>("extra_currency_info")
        // Without the extra the screen closes and returns before setupViews, so no view state or
        // observer is set up.
        if (currencyInfo == null) {
            ToastUtils.show(getString(R.string.trans_common_res_id_222))
            finish()
            return
        }

        // 视图初始化
        setupViews()

        // 监听数据变更
        observeViewModel()
    }

    /**
     * 视图初始化
     */
    private fun setupViews() {
        // 初始化 Toolbar：标题、菜单文字、保存图标
        setBackTitle2(resources.getString(R.string.SettingCurrencyRateEditActivity_res_id_2))
        setMenuTitle(getString(R.string.trans_common_res_id_201))
        setMenuIconRes(BaseR.drawable.icon_actionbar_save)

        // 初始化手动设置汇率的开关
        binding.manualSwitch.setTitle(getString(TransR.string.trans_common_res_id_564))
        // Fills the switch, input and layout from the incoming object, then copies rate and flag
        // as the baseline.
        currencyInfo?.let {
            // 设置手动编辑开关的状态
            binding.manualSwitch.isChecked = it.isSelfInit
            // 更新汇率显示
            binding.currencyRateInput.setText(it.rate)
            // 更新布局状态
            updateManualState(it.isSelfInit)

            // 初始化状态
            originalRate = it.rate
            originalManualEnabled = it.isSelfInit
        }

        // 绑定事件
        binding.setCurrencyRateLayout.setOnClickListener(this)
        binding.currencyRateInput.setOnClickListener(this)
        binding.manualSwitch.setOnClickListener(this)
    }

    /**
     * 控件点击事件
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.manual_sriv -> {
                // 手动设置汇率开关

                // 更新开关状态
                binding.manualSwitch.isChecked = binding.manualSwitch.isChecked.not()
                // updateManualState sets isChecked again to the same value and shows or hides the
                // rate row.
                updateManualState(binding.manualSwitch.isChecked)
            }
        }
    }

    /**
     * 自定义菜单点击事件：更新币种汇率
     */
    override fun onCustomMenuClick(param: ToastParams?) {
        super.onCustomMenuClick(param)
        // The raw text is used as the rate; nothing here parses or checks it.
        val rateStr = binding.currencyRateInput.text.toString()
        //汇率开关状态
        manualEnabled = binding.manualSwitch.isChecked
        currencyInfo?.let {
            // 更新当前币种信息
            it.rate = rateStr
            it.isSelfInit = manualEnabled

            // 对比前后状态，更新币种汇率（不变不保存）
            if (isChanged(it)) {
                // The screen is not closed here; finishing waits for the observer below, so an
                // update that never reports true keeps the user on this screen.
                viewModel.updateCurrencyRate(it)
            } else {
                finish()
            }
        }
    }

    /**
     * 对比汇率、手动开关 是否发生变化
     */
    private fun isChanged(currencyInfo: CurrencyInfo): Boolean {
        // Example: entered with manual on and rate "6.5", saving "6.5" gives false and the screen
        // closes, while saving "7" gives true. Entered with manual off and still off gives false
        // whatever the text, since the rate row is hidden. Any toggle of the flag gives true.
        return if (originalManualEnabled == currencyInfo.isSelfInit) {
            when {
                originalManualEnabled -> originalRate != currencyInfo.rate
                originalManualEnabled.not() -> false
                else -> true
            }
        } else {
            true
        }
    }

    /**
     * 监听事件
     */
    private fun observeViewModel() {
        // 监听汇率更新
        viewModel.currencyRateUpdated.observe(this) {
            if (it) {
                // 更新成功，退出界面
                finish()
            }
        }
    }

    /**
     * When off, the rate row becomes INVISIBLE and keeps its space, while the divider line is
     * GONE.
     */
    private fun updateManualState(isManual: Boolean) {
        if (isManual) {
            binding.manualSwitch.isChecked = true
            binding.setCurrencyRateLayout.visibility = View.VISIBLE
            binding.setCurrencyRateLine.visibility = View.VISIBLE
        } else {
            binding.manualSwitch.isChecked = false
            binding.setCurrencyRateLayout.visibility = View.INVISIBLE
            binding.setCurrencyRateLine.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Started with startActivity, so no result goes back to the caller.
         */
        fun start(context: Context, currencyInfo: CurrencyInfo) {
            Intent(context, CloudEditCurrencyRateActivity::class.java).apply {
                putExtra("extra_currency_info", currencyInfo)
                context.startActivity(this)
            }
        }
    }
}
