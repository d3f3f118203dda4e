/*
 * Shows a settings screen of category, project, merchant, member and account cells, and routes
 * each tap to an editor. Every branch turns on AccountBookUtils.isCurrentBookFlag(). When it is
 * true, the cells get cloud icons and titles, the account row is shown, and taps open the tag
 * picker route with a TagTypeForPicker value. When it is false, taps go through
 * TransActivityNavHelper instead. A red dot on the merchant header comes from
 * PremiumFeatureRedPointHelper: onStart checks it again each time, and a merchant tap clears it.
 */
package com.beltezo.biz.setting

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.databinding.ActivityCategoryLabelSettingBinding
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.vendor.router.MRouter
import unnamed.AccountBookUtils
import unnamed.EventTracker6
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper

class CategoryLabelSettingActivity : BaseToolBarActivity(){
    private lateinit var binding: ActivityCategoryLabelSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and before either setup call, because
        // all three read views from it.
        binding = ActivityCategoryLabelSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface))
        toolbar.setToolbarBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface))

        setBackTitle2("分类标签")
        setupClickListeners()
        setupCells()
    }

    /**
     * Only the flag-true branch sets icons and titles, so on other books the cells keep whatever
     * the layout defines.
     */
    private fun setupCells() {
        // Runs first with the default false, so the header starts with its dot hidden until
        // showRedPoint decides otherwise.
        refreshHeader()
        if (AccountBookUtils.isCurrentBookFlag()) {
            binding.projectAccountLc.visibility = View.VISIBLE
        } else {
            binding.projectAccountLc.visibility = View.GONE
        }

        if (AccountBookUtils.isCurrentBookFlag()) {
            with(binding.payoutCategory) {
                setPrimaryIcon(res = R.drawable.icon_setting_payout_category_cloud)
                setPrimaryTitle(res = com.beltezo.trans.R.string.trans_common_res_id_414)
                refreshViews()
            }
            with(binding.incomeCategory) {
                setPrimaryIcon(res = R.drawable.icon_setting_income_category_cloud)
                setPrimaryTitle(res = com.beltezo.trans.R.string.trans_common_res_id_415)
                refreshViews()
            }
            with(binding.projectManage) {
                setPrimaryIcon(res = R.drawable.icon_setting_project_manage_cloud)
                setPrimaryTitle(res = com.beltezo.cloud.R.string.trans_common_res_id_13)
                refreshViews()
            }
            with(binding.memberManage) {
                setPrimaryIcon(res = R.drawable.icon_setting_member_manage_cloud)
                setPrimaryTitle(res = com.beltezo.cloud.R.string.trans_common_res_id_15)
                refreshViews()
            }
            with(binding.projectAccount) {
                setPrimaryIcon(res = com.zenlanix.lib.base.R.drawable.icon_budget_setting)
                setPrimaryTitle(res = com.beltezo.cloud.R.string.trans_common_res_id_5)
                refreshViews()
            }
            // The return value is not used here; the dot is drawn by the refreshHeader call inside
            // the helper callback.
            showRedPoint()
        }
    }
    /**
     * Resets colours, visibility, icon and text on every call, so it can be called again at any
     * time to redraw the header. The red dot is only touched on flag-true books; on other books it
     * keeps its layout visibility.
     */
    private fun refreshHeader(show: Boolean = false) {
        binding.corporationLayout.root.setBackgroundColor(
            ContextCompat.getColor(this@CategoryLabelSettingActivity, com.beltezo.widget.R.color.color_surface)
        )
        binding.corporationLayout.titleTv.setTextColor(
            ContextCompat.getColor(this@CategoryLabelSettingActivity, com.beltezo.widget.R.color.color_on_surface_312F2C)
        )
        binding.corporationLayout.subTitleTv.setTextColor(
            ContextCompat.getColor(this@CategoryLabelSettingActivity, com.beltezo.widget.R.color.color_on_surface_AA)
        )
        binding.corporationLayout.iconIv.visibility = View.VISIBLE
        binding.corporationLayout.titleTv.visibility = View.VISIBLE
        binding.corporationLayout.subTitleTv.visibility = View.VISIBLE
        if (AccountBookUtils.isCurrentBookFlag()) {
            binding.corporationLayout.redPointIv.visibility = if (show) View.VISIBLE else View.GONE

            binding.corporationLayout.iconIv.setImageDrawable(
                ContextCompat.getDrawable(this@CategoryLabelSettingActivity, R.drawable.icon_setting_corporation_manage_cloud)
            )
            binding.corporationLayout.titleTv.text = this@CategoryLabelSettingActivity.getString(com.beltezo.cloud.R.string.trans_common_res_id_16)
        } else {
            binding.corporationLayout.iconIv.setImageDrawable(
                ContextCompat.getDrawable(this@CategoryLabelSettingActivity, com.zenlanix.lib.base.R.drawable.icon_setting_corporation_manage_v12)
            )
            binding.corporationLayout.titleTv.text = this@CategoryLabelSettingActivity.getString(R.string.mymoney_common_res_id_544)
        }
        binding.corporationLayout.subTitleTv.text = this@CategoryLabelSettingActivity.getString(R.string.SettingCommonFragment_res_id_23)
    }
    /**
     * The dot is shown when the permitted callback finds categoryLabelSettingPage false. The
     * result is whatever the callback set before this method returns, so if the callback runs
     * later, or never, the method returns false.
     */
    private fun showRedPoint(): Boolean {
        if (!AccountBookUtils.isCurrentBookFlag()) {
            return false
        }
        var showRedPoint = false
        PremiumFeatureRedPointHelper.showIfPermitted("02000408") {
            // Once categoryLabelSettingPage is true, this yields false and the redraw hides the
            // dot.
            showRedPoint = !categoryLabelSettingPage
            refreshHeader(showRedPoint)
        }
        return showRedPoint
    }

    private fun setupClickListeners() {
        binding.payoutCategory.setOnClickListener {
            onPayoutCategoryClick(it)
        }

        binding.incomeCategory.setOnClickListener {
            onIncomeCategoryClick(it)
        }

        binding.projectManage.setOnClickListener { onProjectClick(it) }
        binding.corporationLayout.root.setOnClickListener {
            onMerchantClick(it)
        }
        binding.memberManage.setOnClickListener { onMemberClick(it) }
        binding.projectAccount.setOnClickListener { onAccountClick(it) }
    }

    /**
     * Has no flag check, matching setupCells, which only shows this row on flag-true books.
     */
    fun onAccountClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        EventTracker6.logClickEvent("更多_账户管理")
        openTagPicker(TagTypeForPicker.Account)
    }

    fun onPayoutCategoryClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        EventTracker6.logClickEvent("更多_支出分类管理")
        if (AccountBookUtils.isCurrentBookFlag()) {
            openTagPicker(TagTypeForPicker.PayoutCategory)
        } else {
            // This call passes 0 for payout; the income handler passes 1 to the same helper.
            TransActivityNavHelper.startFirstCategory(activity, 0)
        }
    }

    fun onIncomeCategoryClick(view: View?) {
        EventTracker6.logClickEvent("更多_收入分类管理")
        if (AccountBookUtils.isCurrentBookFlag()) {
            openTagPicker(TagTypeForPicker.IncomeCategory)
        } else {
            TransActivityNavHelper.startFirstCategory(activity, 1)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onProjectClick(view: View?) {
        if (AccountBookUtils.isCurrentBookFlag()) {
            openTagPicker(TagTypeForPicker.Project)
        } else {
            // The second int argument is 1 for projects here and 2 for members in onMemberClick.
            TransActivityNavHelper.startMemberOrProjectSelector(
                activity,
                false,
                1,
                -1
            )
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onMerchantClick(view: View?) {
        EventTracker6.logClickEvent("更多_商家管理")
        if (AccountBookUtils.isCurrentBookFlag()) {
            // Clears the dot before navigating, so it is already hidden when the user comes back.
            clickRedPoint()
            openTagPicker(TagTypeForPicker.Merchant)
        } else {
            TransActivityNavHelper.startCorporationSelect(
                activity,
                false,
                -1
            )
        }
    }

    fun onMemberClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        EventTracker6.logClickEvent("更多_成员管理")
        if (AccountBookUtils.isCurrentBookFlag()) {
            openTagPicker(TagTypeForPicker.Member)
        } else {
            TransActivityNavHelper.startMemberOrProjectSelector(
                activity,
                false,
                2,
                -1
            )
        }
    }

    /**
     * Asks showRedPoint first, so the stored model is only updated while the dot is actually
     * shown. The callback hides the dot and sets categoryLabelSettingPage to true, which keeps
     * later showRedPoint checks from showing it again.
     */
    fun clickRedPoint() {
        if (!showRedPoint()) {
            return
        }
        PremiumFeatureRedPointHelper.updateModel {
            refreshHeader(false)
            categoryLabelSettingPage = true
        }
    }

    /**
     * Passes type.value under the "extra_tag_type" extra, so one route serves every tag kind. The
     * tapped cell's kind decides what the picker edits.
     */
    fun openTagPicker(type: TagTypeForPicker) {
        MRouter.get().build("/cloudbook/cloud_category_tag_activity")
            .withString("extra_tag_type", type.value)
            .navigation(activity)
    }

    override fun onStart() {
        super.onStart()
        // Checked again on every start, so the dot matches the stored state after returning from a
        // picker or from another screen.
        showRedPoint()
    }
}
