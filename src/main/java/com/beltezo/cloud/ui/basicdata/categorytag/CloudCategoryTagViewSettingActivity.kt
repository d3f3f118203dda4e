/*
 * Settings screen for whether one tag type's list shows icons and hierarchy. Launcher.start passes
 * the type and hierarchy support as extras; onCreate resolves them, loadSettings reads that type's
 * stored flags from AccountBookKv, and initView binds them to two switch cells. Toggles change
 * only the in-memory fields; on back, a difference from the loaded snapshot writes them back and
 * posts an update event.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.ActivityCategoryTagViewSettingBinding
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.trans.R
import unnamed.EventBus as EventNotifier

class CloudCategoryTagViewSettingActivity : BaseToolBarActivity() {

    private lateinit var viewBinding: ActivityCategoryTagViewSettingBinding

    private lateinit var tagType: TagTypeForPicker
    /**
     * Inverse of the icon switch: the switch is checked when icons are hidden.
     */
    private var showIcon = true
    private var hierarchySupported = false
    /**
     * Keeps this default for Merchant, Member and any type loadSettings does not handle.
     */
    private var showHierarchy = true
    /**
     * Snapshot of (showIcon, showHierarchy) as loaded, which onBackPressed compares against to
     * detect edits.
     */
    private var savedSettings: Pair<Boolean, Boolean> = Pair(false, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityCategoryTagViewSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setBackTitleRes(R.string.BasicDataCommonSettingActivity_res_id_0)
        val t = intent.getStringExtra(Launcher.EXTRA_TAG_TYPE)
        // A missing extra becomes an empty string; if no type matches, the activity closes before
        // the lateinit tagType is assigned, so nothing below reads it.
        val tagType = TagTypeForPicker.fromValue(t.orEmpty())
        if (tagType == null) {
            finish()
            return
        }
        this.tagType = tagType
        hierarchySupported = intent.getBooleanExtra(Launcher.EXTRA_IS_HIERARCHY_SUPPORTED, false)
        // Must run before initView, which copies these fields into the switches.
        loadSettings()
        initView()
    }

    private fun initView() {
        updateTitle()
        viewBinding.run {
            hierarchyNotSupportCell.isVisible = !hierarchySupported
            showHierarchySwitchCell.isVisible = hierarchySupported
            showHierarchySwitchCell.setChecked(showHierarchy)
            // Inverted: a stored showIcon of true leaves the switch unchecked, and checking it
            // sets showIcon to false.
            showIconSwitchCell.setChecked(!showIcon)

            // Listeners are attached only after the initial setChecked calls, so those calls
            // cannot reach them.
            showIconSwitchCell.setOnCheckedChangeListener { checked -> showIcon = !checked }
            showHierarchySwitchCell.setOnCheckedChangeListener { checked ->
                showHierarchy = checked
                updateTitle()
            }
        }
    }

    private fun loadSettings() {
        when (tagType) {
            TagTypeForPicker.PayoutCategory -> {
                showIcon = AccountBookKv.getDefault().categoryTagPayoutIcon
                showHierarchy = AccountBookKv.getDefault().categoryTagPayoutHierarchy
                savedSettings = Pair(showIcon, showHierarchy)
            }

            TagTypeForPicker.IncomeCategory -> {
                showIcon = AccountBookKv.getDefault().categoryTagIncomeIcon
                showHierarchy = AccountBookKv.getDefault().categoryTagIncomeHierarchy

                savedSettings = Pair(showIcon, showHierarchy)
            }

            TagTypeForPicker.Account -> {
                showIcon = AccountBookKv.getDefault().categoryTagAccountIcon
                showHierarchy = AccountBookKv.getDefault().categoryTagAccountHierarchy

                savedSettings = Pair(showIcon, showHierarchy)
            }

            TagTypeForPicker.Project -> {
                showIcon = AccountBookKv.getDefault().categoryTagProjectIcon
                showHierarchy = AccountBookKv.getDefault().categoryTagProjectHierarchy
                savedSettings = Pair(showIcon, showHierarchy)
            }

            // Only the icon flag is stored for Merchant and Member; showHierarchy keeps its field
            // value in the snapshot.
            TagTypeForPicker.Merchant -> {
                showIcon = AccountBookKv.getDefault().categoryTagMerchantIcon
                savedSettings = Pair(showIcon, showHierarchy)
            }

            TagTypeForPicker.Member -> {
                showIcon = AccountBookKv.getDefault().categoryTagMemberIcon
                savedSettings = Pair(showIcon, showHierarchy)
            }

            else -> {}
        }
    }

    private fun updateTitle() {
        // The title is chosen from showHierarchy: true picks res_id_396, false picks res_id_397.
        val titleRes = if (showHierarchy) {
            R.string.trans_common_res_id_396
        } else {
            R.string.trans_common_res_id_397
        }
        viewBinding.showHierarchySwitchCell.setPrimaryTitle(res = titleRes)
        viewBinding.showHierarchySwitchCell.refreshViews()
    }

    private fun saveSettings() {
        when (tagType) {
            TagTypeForPicker.PayoutCategory -> {
                AccountBookKv.getDefault().categoryTagPayoutIcon = showIcon
                AccountBookKv.getDefault().categoryTagPayoutHierarchy = showHierarchy
            }

            TagTypeForPicker.IncomeCategory -> {
                AccountBookKv.getDefault().categoryTagIncomeIcon = showIcon
                AccountBookKv.getDefault().categoryTagIncomeHierarchy = showHierarchy
            }

            TagTypeForPicker.Account -> {
                AccountBookKv.getDefault().categoryTagAccountIcon = showIcon
                AccountBookKv.getDefault().categoryTagAccountHierarchy = showHierarchy
            }

            TagTypeForPicker.Project -> {
                AccountBookKv.getDefault().categoryTagProjectIcon = showIcon
                AccountBookKv.getDefault().categoryTagProjectHierarchy = showHierarchy
            }

            TagTypeForPicker.Merchant -> AccountBookKv.getDefault().categoryTagMerchantIcon = showIcon

            TagTypeForPicker.Member -> AccountBookKv.getDefault().categoryTagMemberIcon = showIcon

            else -> {}
        }
        // Posted once after the writes for the type, including for types the when skips.
        EventNotifier.post("cloud_category_tag_view_config_update")
    }

    override fun onBackPressed() {
        // Example: loaded (true, true); checking the icon switch makes showIcon false, so the pair
        // differs and is saved. Checking and then unchecking it restores (true, true), and back
        // behaves normally without saving.
        if (savedSettings.first != showIcon || savedSettings.second != showHierarchy) {
            saveSettings()
            // RESULT_OK is set and the activity is finished here instead of calling super.
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        super.onBackPressed()
    }

    companion object Launcher {

        /**
         * Keys are private, so start is the only shown way to supply the extras that onCreate
         * reads.
         */
        private const val EXTRA_TAG_TYPE = "extra_tag_type"
        private const val EXTRA_IS_HIERARCHY_SUPPORTED = "extra_is_hierarchy_supported"

        fun start(context: Activity, tagType: TagTypeForPicker, isHierarchySupported: Boolean) {
            val intent = Intent(context, CloudCategoryTagViewSettingActivity::class.java)
            intent.putExtra(EXTRA_TAG_TYPE, tagType.value)
            intent.putExtra(EXTRA_IS_HIERARCHY_SUPPORTED, isHierarchySupported)
            context.startActivity(intent)
        }
    }


}
