/*
 * Lets the user toggle how the transaction list is displayed and broadcasts every change at once.
 * The starting configuration comes from the launching intent, and the switches are set from it.
 * Each toggle or click mutates the single viewport held here and posts the whole object on the
 * event bus under "trans_view_config_update", keyed by EXTRA_VIEW_CONFIG. Listeners are registered
 * before loadViewConfig replaces viewport, which still works because every lambda reads the
 * property when it fires rather than capturing the initial object.
 */
package com.beltezo.cloud.ui.trans

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.SuperTransViewport
import com.beltezo.cloud.databinding.ActivityCloudTransViewSettingBinding
import com.beltezo.trans.R
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker

class CloudTransViewSettingActivity : BaseToolBarActivity() {

    /**
     * Readable from outside but only replaced inside this class; it holds defaults until
     * loadViewConfig runs.
     */
    var viewport: SuperTransViewport = SuperTransViewport()
        private set

    private lateinit var binding: ActivityCloudTransViewSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudTransViewSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.NavTransViewSettingActivity_res_id_2))
        initSwitchListeners()
        loadViewConfig()
        // The target cell is hidden, so the budget toolbar flag cannot be changed from this
        // screen.
        binding.targetCell.visibility = View.GONE
        EventTracker.logClick("超级流水_视图")
    }

    fun loadViewConfig() {
        // The literal key equals EXTRA_VIEW_CONFIG; without the extra, a default viewport is used.
        viewport = intent?.getParcelableExtra<SuperTransViewport>("extra_view_config") ?: SuperTransViewport()

        binding.filterConditionCell.setChecked(viewport.hasFilterView, false)

        binding.bottomTabCell.setChecked(viewport.hasBottomToolbar, false)

        binding.targetCell.setChecked(viewport.hasBottomToolbar, false)

        // The two view-type cells behave as a radio pair, so exactly one is checked after loading.
        if (viewport.isUseCompleteMode) {
            binding.viewTypeStandardCell.setChecked(false)
            binding.viewTypeCompleteCell.setChecked(true)
        } else {
            binding.viewTypeStandardCell.setChecked(true)
            binding.viewTypeCompleteCell.setChecked(false)
        }
    }

    fun initSwitchListeners() {
        binding.filterConditionCell.setOnCheckedChangeListener { isChecked ->
            viewport.hasFilterView = isChecked
            // The whole viewport is posted rather than just the changed flag, so receivers always
            // get every setting together.
            EventNotifier.post("trans_view_config_update",
                bundleOf(CloudTransViewSettingActivity.EXTRA_VIEW_CONFIG to viewport))
            if (isChecked) {
                EventTracker.logClick("超级流水_视图_打开筛选条件")
            } else {
                EventTracker.logClick("超级流水_视图_关闭筛选条件")
            }
        }
        binding.bottomTabCell.setOnCheckedChangeListener { isChecked ->
            viewport.hasBottomToolbar = isChecked
            EventNotifier.post("trans_view_config_update",
                bundleOf(CloudTransViewSettingActivity.EXTRA_VIEW_CONFIG to viewport))
            if (isChecked) {
                EventTracker.logClick("超级流水_视图_打开底部工具条")
            } else {
                EventTracker.logClick("超级流水_视图_关闭底部工具条")
            }
        }
        binding.targetCell.setOnCheckedChangeListener { isChecked ->
            viewport.hasBudgetToolbar = isChecked
            EventNotifier.post("trans_view_config_update",
                bundleOf(CloudTransViewSettingActivity.EXTRA_VIEW_CONFIG to viewport))
            if (isChecked) {
                EventTracker.logClick("超级流水_视图_打开目标")
            } else {
                EventTracker.logClick("超级流水_视图_关闭目标")
            }
        }
        // Tapping either view-type cell, even one already selected, still posts an update and then
        // re-checks the pair so only the tapped cell stays checked.
        binding.viewTypeStandardCell.setOnClickListener {
            viewport.isUseCompleteMode = false
            EventNotifier.post(
                "trans_view_config_update",
                bundleOf(CloudTransViewSettingActivity.EXTRA_VIEW_CONFIG to viewport))
            binding.viewTypeStandardCell.setChecked(true)
            binding.viewTypeCompleteCell.setChecked(false)
            EventTracker.logClick("超级流水_视图_标准模式")
        }
        binding.viewTypeCompleteCell.setOnClickListener {
            viewport.isUseCompleteMode = true
            EventNotifier.post(
                "trans_view_config_update",
                bundleOf(CloudTransViewSettingActivity.EXTRA_VIEW_CONFIG to viewport))
            binding.viewTypeStandardCell.setChecked(false)
            binding.viewTypeCompleteCell.setChecked(true)
            EventTracker.logClick("超级流水_视图_完整模式")
        }
    }

    companion object {
        /**
         * Used both as the intent extra key and as the key inside the bus bundle.
         */
        const val EXTRA_VIEW_CONFIG = "extra_view_config"
    }
}
