/*
 * Builds the advanced settings screen, where each cell opens a sub-screen, a route or a config
 * entry, and most handlers log a click event first. onCreate inflates the binding, wires the
 * handlers and hides cells for the current book once. Each onResume rereads the security and
 * keyboard-sound preferences, asks SettingAdvancedVM to query sync-book info and observes its
 * LiveData to fill the subscription cell. The binding must be assigned in onCreate before any
 * other method touches it. Book initialization goes through a password dialog when a security
 * password is enabled.
 */
package com.beltezo.biz.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.view.isVisible

import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.JoinShareAccBookActivity
import com.beltezo.biz.setting.datasecurity.AccbookCarryActivity
import com.beltezo.biz.setting.viewmodel.PersonalFeatureApi
import com.beltezo.biz.setting.viewmodel.SettingAdvancedVM
import com.beltezo.book.db.model.AclPermission
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.bookop.RestoreActivity
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.databinding.ActivityV12SettingAdvanceBinding
import com.beltezo.vendor.router.MRouter

import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.BasicCellShapeHelper
import unnamed.BookServiceHolder
import unnamed.CipherUtils
import unnamed.CustomerServiceHelper
import unnamed.EventTracker6
import unnamed.InputAlterDialogBuilder
import unnamed.PageTracker
import unnamed.ToastUtils
import unnamed.UrlQueryBuilder

class SettingAdvanceActivityV12 : BaseToolBarActivity() {
    /**
     * Assigned in onCreate before bindClickListeners and updateItemVisibility, so every later
     * access sees an initialized value.
     */
    private lateinit var binding: ActivityV12SettingAdvanceBinding
    /**
     * Lazy: the view model is created on the first getViewModel call, which is the first onResume.
     */
    private val viewModelDelegate = ViewModelUtil.lazyViewModel(this, SettingAdvancedVM::class)
    /**
     * Shared by the view event in onResume and the subscription-cell click in subscribeUi.
     */
    private val pageTracker = PageTracker(pageTitle = "更多_高级")

    /**
     * Each lambda passes the clicked view to its handler. No handler in this class reads that
     * view.
     */
    private fun bindClickListeners() {
        binding.apply {
            investCenter.setOnClickListener { onFunctionEntranceClick(it) }
            creditCenter.setOnClickListener { onSecondEntranceClick(it) }
            reimburseCenter.setOnClickListener { onReimburseCenterClick(it) }
            alarm.setOnClickListener { onNoticeRemindClick(it) }
            passwordProtect.setOnClickListener { onPasswordProtectClick(it) }
            keySound.setOnClickListener { onKeyboardSoundClick(it) }
            backupAndSync.setOnClickListener { onSyncBackupClick(it) }
            batchHandle.setOnClickListener { onBatchDataClick(it) }
            transData.setOnClickListener { onDataCompatibilityClick(it) }
            advancedTrans.setOnClickListener { onAdvancedBookClick(it) }
            downloadShareAccountBook.setOnClickListener { onJoinShareBookClick(it) }
            compatible.setOnClickListener { onCompatibleFeatureClick(it) }
            restoreAccountBook.setOnClickListener { onInitBookClick(it) }
            privacySetting.setOnClickListener { onPrivacySettingClick(it) }
            accountBookCarryOver.setOnClickListener { onAccBookCarryClick(it) }
        }
    }

    /**
     * The layout is shown only when display is exactly true, so null hides it like false.
     * Subscribed users see the expiry date in grey, and others see a call to action in orange.
     */
    private fun bindExpiryCell(bean: PersonalFeatureApi.PersonalFeatureDetails) {
        binding.syncBookFeatureLayout.isVisible = (bean.display == true)
        val subText2 = if (bean.isSubscribed) {
            // Each Pair holds the label and a #RRGGBB string that Color.parseColor turns into an
            // int, for example #BBBBBB becomes a grey color value.
            Pair("到期日：${bean.formattedExpirationTime}", "#BBBBBB")
        } else {
            Pair("去开通", "#F5A623")
        }
        binding.syncBookFeature.apply {
            setSubText2(
                text = subText2.first,
                colorValue = Color.parseColor(subText2.second),
            )
            setPrimaryTitle(text = bean.featureName)
            setSecondaryTitle(text = bean.content)
            // Called after all setters, as with every other cell updated in this class.
            refreshViews()
        }
    }

    private fun openRestoreActivity() {
        startActivity(Intent(mContext, RestoreActivity::class.java))
    }

    private fun getViewModel() = viewModelDelegate.value

    /**
     * Hashes the typed password with CipherUtils.encryptWrapped and compares the result as a
     * string with the stored value. If no password is stored, the comparison is false.
     */
    private fun checkPassword(password: String): Boolean {
        val hashedPassword = AppPreferences.getSecurityPassword()
        return CipherUtils.encryptWrapped(password) == hashedPassword
    }

    /**
     * The result only selects the opened or not-opened wording in the page tracking labels.
     */
    private fun hasAdvancedPermission(): Boolean {
        return PermissionManager.isAllowed("801002", true)
    }

    /**
     * Runs at the end of updateItemVisibility, after the cells are shown or hidden, so the shapes
     * are applied to the final visibility state.
     */
    private fun applyBarStyle() {
        BasicCellShapeHelper.updateCellShapes(
            binding.groupTwo
        )
    }

    /**
     * Result paths: empty input shows a toast and opens a fresh dialog. A match opens the restore
     * screen and clears the field. A mismatch shows a toast and does not reopen the dialog.
     */
    private fun showPasswordDialog() {
        val verifyPasswordBuilder = InputAlterDialogBuilder(mContext)
        verifyPasswordBuilder.title = BaseApplication.context.getString(R.string.SettingAdvancedFragment_res_id_24)
        verifyPasswordBuilder.setContentTextRes(R.string.mymoney_common_res_id_417)
        verifyPasswordBuilder.setHintTextRes(R.string.setting_verfity_password_dialog_for_security_res_id_1)
        verifyPasswordBuilder.setPositiveButton(BaseApplication.context.getString(com.beltezo.cloud.R.string.action_ok)) { _, _ ->
            if (verifyPasswordBuilder.editView == null) {
                // Without an edit view there is no input to check, so the click does nothing.
                return@setPositiveButton
            }
            val enteredPassword = verifyPasswordBuilder.editView?.text.toString()
            if (TextUtils.isEmpty(enteredPassword)) {
                ToastUtils.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_430))
                // Opens a new dialog instance so the user can type again after the empty-input
                // toast.
                showPasswordDialog()
            } else if (checkPassword(enteredPassword)) {
                openRestoreActivity()
                // Clears the field so the accepted password does not stay in the builder's edit
                // view.
                verifyPasswordBuilder.editView?.setText("")
            } else {
                ToastUtils.show(BaseApplication.context.getString(R.string.SettingAdvancedFragment_res_id_27))
            }
        }
        verifyPasswordBuilder.setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null)
        verifyPasswordBuilder.show()
    }

    /**
     * Each emission rebinds the cell and replaces its click listener, so a click always uses the
     * jumpUrl of the latest bean.
     */
    private fun subscribeUi() {
        getViewModel().syncBookInfo.observe(this) { bean ->
            bindExpiryCell(bean!!)
            binding.syncBookFeature.setOnClickListener {
                val jumpUrl = bean.jumpUrl
                // When jumpUrl is null nothing opens, but the click is still tracked below.
                jumpUrl?.also {
                    var gio = "GJGNY"
                    // Adds a dfrom query parameter to the jump URL before it is opened.
                    val url = UrlQueryBuilder.appendQueryParam(
                        it, "dfrom",
                        gio
                    )
                    CustomerServiceHelper.openUrl(mContext, url)
                }
                // Permission is checked again at click time, so the label reflects the current
                // state, not the state at resume.
                pageTracker.trackClick("高级功能${if (hasAdvancedPermission()) "已开通" else "未开通"}_点击")
            }
        }
    }


    private fun onDataCompatibilityClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_迁移借贷账单")
        startActivity(Intent(mContext, SettingDataCompatibilityActivity::class.java))
    }

    private fun onAdvancedBookClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_高级记账")
        startActivity(Intent(mContext, SettingDataHandleActivity::class.java))
    }

    private fun onJoinShareBookClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_下载分享账本")
        startActivity(Intent(mContext, JoinShareAccBookActivity::class.java))
    }

    private fun onCompatibleFeatureClick(view: View) {
        EventTracker6.logClickEvent("更多_兼容功能")
        startActivity(Intent(mContext, AdvancedCompatibleActivity::class.java))
    }

    /**
     * With a security password enabled, the restore screen is reached only through
     * showPasswordDialog. Otherwise it opens directly.
     */
    private fun onInitBookClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_账本初始化")
        if (AppPreferences.isSecurityPasswordEnabled()) {
            showPasswordDialog()
        } else {
            openRestoreActivity()
        }
    }

    private fun onPrivacySettingClick(view: View) {
        PrivacySettingActivity.start(mContext)
    }

    /**
     * If the ACL grant throws AclPermissionException, its message is shown and the carry-over
     * screen does not open.
     */
    private fun onAccBookCarryClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_账本结转")
        try {
            BookServiceHolder.getDefault().getAclService().grantPermission(AclPermission.ADVANCED_SETTINGS)
            startActivity(Intent(mContext, AccbookCarryActivity::class.java))
        } catch (e: AclPermissionException) {
            ToastUtils.show(e.message)
        }
    }

    /**
     * Navigation is driven by the entry id kept in FunctionEntranceConfig, not by an activity
     * class.
     */
    private fun onFunctionEntranceClick(view: View) {
        FunctionEntranceConfig.navigate(mContext, FunctionEntranceConfig.investmentEntry.id)
    }

    private fun onSecondEntranceClick(view: View) {
        FunctionEntranceConfig.navigate(mContext, FunctionEntranceConfig.loanCenterEntry.id)
    }

    /**
     * Opens a router path instead of an activity class and passes keyMode 4 as an int extra.
     */
    private fun onReimburseCenterClick(view: View) {
        MRouter.get().build("/trans/reimburse_center")
            .withInt("keyMode", 4).navigation(mContext)
    }

    private fun onNoticeRemindClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_提醒设置")
        startActivity(Intent(mContext, SettingNoticeRemindActivityV12::class.java))
    }

    private fun onPasswordProtectClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_密码保护")
        startActivity(Intent(mContext, SettingSecurityActivity::class.java))
    }

    private fun onKeyboardSoundClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_键盘声音")
        startActivity(Intent(mContext, SettingKeyboardSoundActivity::class.java))
    }

    private fun onSyncBackupClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_备份和同步")
        startActivity(Intent(mContext, SettingSyncAndBackupActivity::class.java))
    }

    private fun onBatchDataClick(view: View) {
        EventTracker6.logClickEvent("更多_高级_批量数据操作")
        startActivity(Intent(mContext, SettingBatchDataHandleActivity::class.java))
    }


    /**
     * The binding is inflated and set as content before any handler or visibility code uses it.
     * Visibility is computed only here, so it reflects the book that is current at creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityV12SettingAdvanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("高级功能")
        bindClickListeners()
        updateItemVisibility()
    }

    /**
     * Subtitles are reread on every resume, so changes made in the opened sub-screens show when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        // 密码保护
        binding.passwordProtect.apply {
            // The enabled label appears if any of the three lock methods (password, pattern or
            // figure password) is on. The close label appears only when all three are off.
            setSubText2(
                text = if (AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) getString(
                    R.string.SettingAdvancedFragment_res_id_1
                )
                else getString(com.zenlanix.lib.base.R.string.action_close)
            )
            refreshViews()
        }

        // 键盘声音
        binding.keySound.apply {
            setSubText2(
                text = if (AppPreferences.isCloudKeyKeyboardSound()) getString(R.string.SettingAdvancedFragment_res_id_13)
                else getString(com.zenlanix.lib.base.R.string.action_close)
            )
            refreshViews()
        }

        // Permission configs load before the sync-book query. The query result reaches the cell
        // through the observer that subscribeUi registers.
        PersonalPermissionManager.loadPermissionConfigs()
        getViewModel().querySyncBookInfo()
        subscribeUi()
        // Logs one view event per resume, labelled by the current advanced permission.
        pageTracker.trackClick("高级功能${if (hasAdvancedPermission()) "已开通" else "未开通"}_浏览")
    }

    /**
     * Hides cells based on the current book. A bound shared book loses only the initialization
     * cell. A flagged book keeps only the credit and keyboard-sound cells, with their alternate
     * icons.
     */
    private fun updateItemVisibility() {
        val currentAccountBook = AccountBookManager.getInstance().currentBook
        val hasBindAccount = currentAccountBook.hasBindAccount()
        // The literal comes first, so a null type compares as false instead of throwing.
        if (hasBindAccount && "share" == currentAccountBook.type) {
            binding.restoreAccountBook.isVisible = false //共享账本隐藏初始化账本
        }

        // 隐藏大部分入口，只保留债权债务和键盘声音
        if (AccountBookUtils.isCurrentBookFlag()) {
            binding.apply {
                syncBookFeature.isVisible = false
                investCenter.isVisible = false
                // Set visible explicitly, so this cell shows even if the layout hides it by
                // default.
                creditCenter.isVisible = true //债权债务
                reimburseCenter.isVisible = false // 报销中心
                alarm.isVisible = false // 提醒设置

                passwordProtect.isVisible = false // 密码保护
                backupAndSync.isVisible = false // 备份和同步
                batchHandle.isVisible = false // 批量数据操作
                transData.isVisible = false // 数据兼容性
                advancedTrans.isVisible = false // 高级记账
                downloadShareAccountBook.isVisible = false // 下载分享账本
                compatible.isVisible = false // 兼容功能
                restoreAccountBook.isVisible = false // 账本初始化
                privacySetting.isVisible = false // 隐私设置
                accountBookCarryOver.isVisible = false // 账本结转

                // 更新债权债务图标
                creditCenter.apply {
                    setPrimaryIcon(res = R.drawable.icon_setting_creditor_cloud)
                    refreshViews()
                }

                // Visibility is not touched here, so this cell keeps its layout default while its
                // icon changes.
                keySound.apply {
                    setPrimaryIcon(res = R.drawable.setting_advance_key_sound_cloud)
                    refreshViews()
                }
            }
        }
        applyBarStyle()
    }
}
