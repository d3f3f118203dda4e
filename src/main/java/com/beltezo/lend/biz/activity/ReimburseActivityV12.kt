/*
 * Drives one form screen that adds or edits a loan-service entry. The user picks a creditor from
 * the corporation list, an outgoing and an incoming account, one amount or two converted amounts,
 * a date, a project, a memo and an optional photo. onCreate reads the intent extras and sets mode
 * and scene in initViews; executeDataLoadTask then loads accounts, corporations and projects on
 * Dispatchers.IO and fills the wheel adapters back on the main thread. The bottom panel shows one
 * lazily inflated view at a time, cached in panelCache and tracked by panelShown and
 * currentPanelId. Saving runs validateInput, then buildSaveParams and the service call off the
 * main thread, while photoCondition makes the background photo write wait for the photo button to
 * be drawn.
 */
package com.beltezo.lend.biz.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.ConditionVariable
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseArray
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.activity.TransactionMemoEditActivity
import com.beltezo.biz.addtrans.activity.TransactionPhotoEditActivity
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.model.invest.CorpProjectSelectWayVo
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ReimburseNewActivityV12Binding
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.dialog.alert.AlertDialog2
import com.beltezo.widget.toolbar.SuiToolbar
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelViewV12
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import unnamed.AccountSelectAdapter
import unnamed.PreferenceHelper
import unnamed.AddTransHelper
import unnamed.AmountInputFilter
import unnamed.AppPreferences
import unnamed.DrawableUtils
import unnamed.ChannelConfig
import unnamed.BitmapHolder2
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.CorporationAdapter
import unnamed.CorpProjectSelectWayAdapter
import unnamed.AmountSummary
import unnamed.CurrencyConvertHelper
import unnamed.BookServiceHolder
import unnamed.DatePartsUtils
import unnamed.DateUtil
import unnamed.ExternalStorageUtil
import unnamed.ImagePicker
import unnamed.ImageUtils
import unnamed.LogHelper
import unnamed.LongIdRegistry
import unnamed.MoneyFormatUtil
import unnamed.PhotoFileManager
import unnamed.PickPhotoUtil
import unnamed.ProgressDialog2
import unnamed.ProjectWheelAdapter
import unnamed.ServiceRegistry
import unnamed.StoragePermissions
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.TransPhotoHelper
import unnamed.TransSummary
import unnamed.TransactionVo2
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.getScreenShortSide
import kotlin.math.abs

/**
 * All form state lives in mutable fields of this activity. The background helpers write them on
 * Dispatchers.IO and the main-thread code reads them once withContext returns, so a field a
 * background step fills must not be read on the main thread before that step finishes.
 */
class ReimburseActivityV12 : BaseToolBarActivity() {

    private val TAG = "ReimburseNewActivity"

    /**
     * Compared with mode, which readIntentExtras reads from the KEY_STATE extra with MODE_ADD as
     * the default; resetForm switches back to MODE_ADD after a save-and-new.
     */
    private val MODE_ADD = 1
    private val MODE_EDIT = 2
    /**
     * These are keys into panelCache, not view ids. currentPanelId and clickEditPanelId hold view
     * ids of the tapped controls instead, so the two sets of numbers must not be mixed.
     */
    private val PANEL_ACCOUNT = 1
    private val PANEL_COST = 2
    private val PANEL_DATE = 3
    private val PANEL_PROJECT = 4
    private val PANEL_CREDITOR = 5
    /**
     * Request codes that onActivityResult matches before it falls through to the clickEditPanelId
     * routing; the photo picker codes are separate literals.
     */
    private val REQUEST_PHOTO = 3
    private val REQUEST_MEMO = 4
    private val REQUEST_TRANSACTION = 5
    private val REQUEST_12 = 12
    private val REQUEST_PROJECT = 13
    /**
     * Passed to showDialog and removeDialog and answered by onCreateDialog, which chooses the
     * dialog from the ChannelConfig setting.
     */
    private val DIALOG_PHOTO = 1
    /**
     * Bundle keys that onSaveInstanceState and onRestoreInstanceState use to carry the photo uri
     * and the save-to-storage flag across activity recreation.
     */
    private val KEY_PHOTO_URI = "mPhotoUri"
    private val KEY_NEED_SAVE_PHOTO = "mNeedSavePhotoToSd"

    /**
     * Intent extra names read by readIntentExtras and loadTransactionDetail; getCreditorIdKey
     * exposes the creditor key so other screens can preselect a creditor when they start this one.
     */
    companion object {
        private val KEY_STATE = "state"
        private val KEY_ID = "id"
        private val KEY_MAIN_TRANSACTION_ID = "mainTransactionId"
        private val KEY_TRANSFER_ACCOUNT_IN_ID = "transferAccountInId"
        private val KEY_TRANSFER_ACCOUNT_OUT_ID = "transferAccountOutId"
        private val KEY_CREDITOR_ID = "creditorId"
        private val KEY_TRANSFER_AMOUNT = "transferAmount"

        fun getCreditorIdKey(): String = KEY_CREDITOR_ID
    }

    private var switchEnabled = false

    private var digitInputPanel: NewDigitInputPanelV12? = null
    /**
     * scene chooses the account lists, titles, labels, memo prefix and save route. Values 1 to 4
     * have their own branches; in loadAccountLists any other value takes the mixed-account branch.
     */
    private var mode: Int = 0
    private var scene: Int = 0
    /**
     * panelShown is true between showPanel and hidePanels. currentPanelId is the view id of the
     * control that last opened or closed a panel, and clickEditPanelId is the copy of it that
     * openProjectSetting takes for onActivityResult.
     */
    private var panelShown = false
    private var currentPanelId: Int = 0
    private var clickEditPanelId: Int = 0

    private var transactionId = 0L
    /**
     * amount is used when both accounts share a currency (isLoanLend); outAmount and inAmount are
     * used when they differ. transactionTime starts at DateUtil.now() and is rewritten by
     * DatePickerListener.
     */
    private var amount = 0.0
    private var outAmount = 0.0
    private var inAmount = 0.0
    private var transferAmount = 0.0
    private var transactionTime = 0L
    private var memo = ""
    private var mainTransactionId = 0L

    /**
     * photoName is a file name under the current book's PhotoFileManager directory, and
     * photoChanged is passed to setReimbursed in buildSaveParams. photoCondition is closed while
     * updatePhotoView draws the bitmap and opened afterwards; savePhotoInBackground blocks on it.
     */
    private var photoName: String? = null
    private var photoChanged = false
    private var photoHolder: BitmapHolder2? = BitmapHolder2()
    private var photoCondition: ConditionVariable? = null

    // transfer
    private var transferAccountOutId = 0L

    /**
     * outAccount is the live selection. accountOutSaved is the copy loadAccountLists takes after
     * snapping the selection to a list entry, and buildSaveParams sends it as a separate field.
     * accountOutList is whichever list the current scene uses.
     */
    private var outAccount: AccountVo? = null
    private var accountOutSaved: AccountVo? = null
    private var accountOutList: MutableList<AccountVo>? = null
    private var firstLevelWheel: WheelViewV12? = null
    private var accountOutAdapter: AccountSelectAdapter? = null

    /**
     * Read from the intent and resolved to an account in loadAccounts; zero means no account was
     * preselected.
     */
    private var transferAccountInId = 0L
    private var inAccount: AccountVo? = null
    private var accountInSaved: AccountVo? = null
    private var accountInList: MutableList<AccountVo>? = null
    private var secondLevelWheel: WheelViewV12? = null
    private var accountInAdapter: AccountSelectAdapter? = null

    /**
     * Raw account lists from the account service, filled on Dispatchers.IO by loadAccounts.
     * loadAccountLists does nothing until all six are non-null, so it cannot pick scene lists
     * before the first load has finished.
     */
    private var allAccounts: MutableList<AccountVo>? = null
    private var extraAccounts: List<AccountVo>? = null
    private var costAccounts: MutableList<AccountVo>? = null
    private var debtAccounts: MutableList<AccountVo>? = null
    private var mixedAccounts: MutableList<AccountVo>? = null
    private var cardAccounts: MutableList<AccountVo>? = null
    /**
     * When true, updateTypeLabels hides activeLabel, the exchange button and the incoming-account
     * title, leaving a single account row.
     */
    private var transferSwitch = false

    /**
     * activeWheel is chosen by scene in showAccountPanel; activeLabel is the account TextView that
     * updateTypeLabels shows or hides.
     */
    private var activeWheel: WheelViewV12? = null
    private var activeLabel: TextView? = null
    private var arrowAnim: Animation? = null
    private var arrowBackAnim: Animation? = null
    /**
     * projectSelectWay 0 shows recentProjects on the second project wheel and any other value
     * shows projectList. activeProjects points at whichever list the wheel currently shows, so a
     * wheel index can be used on it directly.
     */
    private var selectedProject: ProjectVo? = null
    private var projectList: MutableList<ProjectVo>? = null
    private var projectSecondWheel: WheelViewV12? = null
    private var projectFirstWheel: WheelViewV12? = null
    private var projectAdapter: ProjectWheelAdapter? = null
    private var selectWayAdapter: CorpProjectSelectWayAdapter? = null
    private var recentProjects: MutableList<ProjectVo>? = null
    private var activeProjects: List<ProjectVo>? = null
    private var projectSelectWay = 0
    private var selectWayList: List<CorpProjectSelectWayVo>? = null
    /**
     * A non-zero creditorIdExtra preselects the creditor and makes refreshTitleColors lock the
     * creditor row. selectedCreditorId 0 means no creditor, which validateInput rejects.
     */
    private var creditorIdExtra = 0L
    private var selectedCreditorId = 0L
    private var selectedCorporation: CorporationVo? = null
    private var corporationList: List<CorporationVo>? = null
    private var corporationWheel: WheelViewV12? = null
    private var corporationAdapter: CorporationAdapter? = null
    /**
     * Starts at 3, the value isReimburseType tests for; in edit mode loadTransactionDetail
     * replaces it with the stored record's type.
     */
    private var transactionType = 3

    /**
     * Shared by every panel view added to panelWheelViewContainerLy: full width, height from the
     * panel's own content.
     */
    private val panelLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    /**
     * Filled by reloadCorporations and read by showCorporation to show an amount or balance line
     * for the chosen creditor.
     */
    private val creditorSummaries = LongSparseArray<AmountSummary>()
    /**
     * Panel views are inflated once and reused on later opens. refreshData clears the cache so the
     * next open inflates them again with fresh data.
     */
    private val panelCache = SparseArray<View>(10)
    private var slideUpAnim: Animation? = null
    private var slideDownAnim: Animation? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Set while the conversion in the out-amount watcher runs, so an afterTextChanged call made
     * during that conversion returns without converting again.
     */
    private var textWatcherBusy = false

    private lateinit var binding: ReimburseNewActivityV12Binding

    /**
     * Order matters: photoCondition must exist before initViews, which in edit mode can reach
     * updatePhotoView. readIntentExtras must run before initViews, which reads mode,
     * creditorIdExtra, mainTransactionId and transferAmount. The slide animations must be loaded
     * before the first showPanel, and executeDataLoadTask runs last to fill the adapters that
     * initViews created.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        photoCondition = ConditionVariable()
        binding = ReimburseNewActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initInputFilters()
        bindListeners()
        readIntentExtras()
        initViews()
        initAnimations()
        gestureDetector = GestureDetector(mContext, GestureListener())
        executeDataLoadTask()
    }

    /**
     * Runs on Dispatchers.IO from loadDataInBackground, and on the main thread from
     * onActivityResult after the creditor editor returns. The summaries map is rebuilt from
     * scratch, so stale entries from an earlier load do not survive.
     */
    private fun reloadCorporations() {
        val summaries = BookServiceHolder.getDefault().getLoanService().listTransactionsByType(4, false)
        creditorSummaries.clear()
        for (summary in summaries) {
            creditorSummaries.put(summary.time, summary)
        }
        corporationList = ServiceRegistry.getInstance().getCorporationService().getCorporations(false)
    }

    /**
     * After this, projectList has a default project at index 0 and recentProjects holds at least
     * one entry, the default if nothing was recent. changeProject and the project wheel depend on
     * both lists having an index 0. selectedProject is only seeded from the preference when
     * nothing has been chosen yet.
     */
    private fun reloadProjects() {
        val projects = projectList
        if (projects != null) {
            projects.clear()
        }
        val registry = ServiceRegistry.getInstance()
        val list = registry.getTagService().getProjectList(1, false)
        projectList = list
        list.add(0, ProjectVo.createTypeOneDefault())

        val recent = registry.getLocalRecentService().getProjects()
        recentProjects = recent
        if (recent.isEmpty()) {
            recent.add(ProjectVo.createTypeOneDefault())
        }

        activeProjects = if (projectSelectWay == 0) recentProjects else projectList
        if (null == selectedProject) {
            selectedProject = registry.getPreferenceService().getDefaultPayoutProject()
        }
    }

    /**
     * Edit mode only: copies the stored record into the fields and views. The accounts are set
     * before isLoanLend is asked, because that check compares their currencies. In the
     * same-currency case the single amount goes to costBtn. Otherwise this record supplies one
     * side and executeCostOutInTask fetches the other side from the related record asynchronously.
     */
    private fun loadTransactionDetail() {
        if (isEditMode()) {
            transactionId = intent.getLongExtra(KEY_ID, 0L)
            if (transactionId == 0L) {
                ToastUtils.show(getString(R.string.lend_common_res_id_61))
                finish()
            }
            val vo = ServiceRegistry.getInstance().getTransactionService().findTransactionById(transactionId)
            if (vo != null) {
                amount = vo.getCost()
                photoName = vo.getPhotoName()
                outAccount = vo.getAccountVo()
                inAccount = vo.getAnotherInAccountVo()
                val acOut = outAccount
                if (acOut != null) {
                    binding.transferOutAccountTv.text = acOut.getNameAndCurrencyType()
                }
                val acIn = inAccount
                if (acIn != null) {
                    binding.transferInAccountTv.text = acIn.getNameAndCurrencyType()
                }
                transactionTime = vo.getTradeTime()
                binding.transferDateAti.setContent(DateUtil.formatDateTimeMinute(transactionTime))
                val pv = vo.getProjectVo()
                selectedProject = pv
                if (pv != null) {
                    // A project without an id is replaced by the default project so the project
                    // wheels can still find a matching entry.
                    if (!pv.hasId()) {
                        selectedProject = ProjectVo.createTypeOneDefault()
                    }
                } else {
                    selectedProject = ProjectVo.createTypeOneDefault()
                }
                val transMemo = vo.getMemo()
                memo = transMemo
                setMemoText(transMemo)
                transactionType = vo.getType()
                if (isLoanLend()) {
                    binding.costBtn.text = MoneyFormatUtil.formatTwoDecimal(amount)
                } else {
                    // isReimburseType decides which side this record's cost fills;
                    // executeCostOutInBackground fills the opposite side from the related record.
                    if (isReimburseType()) {
                        outAmount = vo.getCost()
                    } else {
                        inAmount = vo.getCost()
                    }
                    executeCostOutInTask(vo.getRelation())
                }

                if (!TextUtils.isEmpty(photoName)) {
                    // The string compared is the value of Environment.MEDIA_REMOVED; in that state
                    // the photo is not loaded and only a toast is shown.
                    if (Environment.getExternalStorageState() == "removed") {
                        ToastUtils.show(getString(R.string.lend_common_res_id_62))
                    } else {
                        val book = AccountBookManager.getInstance().getCurrentBook()
                        // The holder gets a file uri built from the stored name, and the decoded
                        // bitmap is drawn onto the photo button by updatePhotoView.
                        photoHolder!!.setPhotoUri(
                            Uri.parse("file://" + PhotoFileManager.getInstance(book).getExistingBaseDir(photoName))
                        )
                        val uri = photoHolder!!.getPhotoUri()
                        val bitmap = ImageUtils.decodeSampledFromUri(1024, 2 * 1024 * 1024, uri, contentResolver)
                        photoHolder!!.setBitmap(bitmap)
                        updatePhotoView()
                    }
                }
                updateCostViews()
            }
        }
    }

    /**
     * Makes sure each list has an entry, then swaps the selected accounts for the equal instances
     * in the lists (indexOf uses equals), falling back to the first entry. If both sides resolve
     * to the same instance, as when both lists are mixedAccounts and both picks land on entry 0,
     * the incoming side moves to entry 1 when the list has two or more entries. Inflated wheels
     * are then moved to the new positions.
     */
    private fun fillAccountDefaults() {
        if (accountOutList!!.isEmpty()) {
            accountOutList!!.add(AccountVo(getString(R.string.lend_common_res_id_63), "CNY"))
        }
        val acOut = outAccount
        if (acOut != null) {
            val index = accountOutList!!.indexOf(acOut)
            outAccount = if (index != -1) accountOutList!![index] else accountOutList!![0]
        } else {
            outAccount = accountOutList!![0]
        }
        if (accountInList!!.isEmpty()) {
            accountInList!!.add(AccountVo(getString(R.string.lend_common_res_id_63), "CNY"))
        }
        val acIn = inAccount
        if (acIn != null) {
            val index = accountInList!!.indexOf(acIn)
            inAccount = if (index != -1) accountInList!![index] else accountInList!![0]
        } else {
            inAccount = accountInList!![0]
        }
        if (inAccount === outAccount) {
            if (accountInList!!.size >= 2) {
                inAccount = accountInList!![1]
            }
        }
        val outWheel = firstLevelWheel
        if (outWheel != null && secondLevelWheel != null) {
            outWheel.invalidateWheel(true)
            secondLevelWheel!!.invalidateWheel(true)
            firstLevelWheel!!.setCurrentItem(accountOutAdapter!!.getItems().indexOf(outAccount))
            secondLevelWheel!!.setCurrentItem(accountInAdapter!!.getItems().indexOf(inAccount))
        }
    }

    /**
     * An id of -1 means no new id came back, so the current corporation is fetched again by its
     * own id; any other id is looked up directly. When the lookup gives null, showCorporation
     * falls back to the first corporation. The wheel is only touched if the creditor panel was
     * inflated; a missing index becomes position 0.
     */
    private fun changeCorporation(id: Long) {
        val service = ServiceRegistry.getInstance().getCorporationService()
        if (id != -1L) {
            selectedCorporation = service.findById(id)
            showCorporation(selectedCorporation)
        } else {
            val current = selectedCorporation
            if (current != null) {
                selectedCorporation = service.findById(current.getId())
            }
            showCorporation(selectedCorporation)
        }

        val wheel = corporationWheel
        if (wheel != null) {
            wheel.invalidateWheel(true)
            corporationAdapter!!.setItems(corporationList)
            val index = corporationList!!.indexOf(selectedCorporation)
            corporationWheel!!.setCurrentItem(if (index == -1) 0 else index, false)
        }
    }

    /**
     * Runs after a sync. The cached panels are dropped on the main thread before the background
     * load, so the next panel open inflates new views. refreshAdapters2 runs back on the main
     * thread once the load has finished.
     */
    private fun refreshData() {
        lifecycleScope.launch {
            panelCache.clear()
            binding.panelWheelViewContainerLy?.removeAllViews()
            withContext(Dispatchers.IO) {
                loadDataInBackground()
            }
            refreshAdapters2()
        }
    }

    /**
     * Re-applies the freshly loaded lists in dependency order: scene lists first, then adapters,
     * then account snapping, then corporation and project re-resolved by id, and finally closing
     * any open panel.
     */
    private fun refreshAdapters2() {
        loadAccountLists()
        corporationAdapter!!.setItems(corporationList)
        projectAdapter!!.setItems(projectList)
        accountOutAdapter!!.setItems(accountOutList)
        accountInAdapter!!.setItems(accountInList)
        fillAccountDefaults()
        val corp = selectedCorporation
        // A missing corporation passes 0 rather than -1, so changeCorporation does a direct lookup
        // instead of re-fetching the current one.
        changeCorporation(corp?.getId() ?: 0L)
        val proj = selectedProject
        changeProject(proj?.getId() ?: 0L)
        hidePanels(currentPanelId)
    }

    /**
     * Always called inside withContext(Dispatchers.IO); the fields it writes are read on the main
     * thread only after that block returns.
     */
    private fun loadDataInBackground() {
        loadAccounts()
        reloadCorporations()
        reloadProjects()
    }

    /**
     * An id of -1 re-checks the current project: it is kept if it still exists and its status is
     * not 1, otherwise activeProjects[0] is used. Other ids are looked up, with null also falling
     * back to activeProjects[0]. Both fallbacks rely on reloadProjects having left index 0 filled.
     * The wheel is refreshed only if the project panel exists.
     */
    private fun changeProject(id: Long) {
        val service = ServiceRegistry.getInstance().getTagService()
        if (id != -1L) {
            selectedProject = service.getProjectById(id)
            if (selectedProject == null) {
                selectedProject = activeProjects!![0]
            }
        } else {
            val current = selectedProject
            if (current != null && service.existsById(current.getId())) {
                val vo = service.getProjectById(current.getId())
                selectedProject = vo
                if (vo!!.getStatus() == 1) {
                    selectedProject = activeProjects!![0]
                }
            } else {
                selectedProject = activeProjects!![0]
            }
        }
        if (projectSecondWheel != null) {
            refreshProjectWheel(projectSelectWay)
        }
    }

    /**
     * Fire-and-forget: nothing is reported back to the UI. The background write sets photoName and
     * photoChanged, which buildSaveParams reads later.
     */
    private fun savePhoto() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                savePhotoInBackground()
            }
        }
    }

    /**
     * Each call creates a new jpg name, so every picked photo is written to a new file in the
     * current book's directory, never over the previous one.
     */
    private fun savePhotoInBackground() {
        // wait until the picked bitmap has been shown
        photoCondition!!.block()
        photoName = PhotoFileManager.newJpgName()
        photoHolder!!.saveTo(contentResolver,
            PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getBaseFile(photoName))
        photoChanged = true
    }

    /**
     * Shows progress while the save runs on Dispatchers.IO. The dialog is only dismissed if the
     * activity is not already finishing. On success, save-and-new clears the form and a plain save
     * closes the screen. The menu and save buttons that saveTrans disabled are enabled again in
     * every outcome.
     */
    private fun saveTransferTask(isSaveNew: Boolean) {
        lifecycleScope.launch {
            val dialog = ProgressDialog2.createWithMessage(
                this@ReimburseActivityV12,
                getString(R.string.lend_common_res_id_92)
            )
            val result = withContext(Dispatchers.IO) {
                saveTransferInBackground()
            }
            if (!mContext.isFinishing) {
                dialog.dismiss()
            }
            if (result) {
                ToastUtils.show(getString(R.string.lend_common_res_id_93))
                if (isSaveNew) {
                    resetForm()
                } else {
                    hideKeyboard()
                    finish()
                }
            } else {
                ToastUtils.show(getString(R.string.lend_common_res_id_94))
            }
            setMenuVisible(true)
            binding.transferSaveBtn.isEnabled = true
            if (isAddMode()) {
                binding.transferSaveAndNewBtn.isEnabled = true
            }
        }
    }

    /**
     * Returns whether the entry was stored. In add mode a returned id of 0 counts as failure, and
     * a non-zero id becomes the only id in LongIdRegistry. In edit mode only an exception counts
     * as failure. Any exception is logged and turns the result into false. Success also updates
     * the recent projects and sets the sync-pending flag; note that this runs on the background
     * thread.
     */
    private fun saveTransferInBackground(): Boolean {
        // A photo deleted in the photo editor loses its file and is not saved with the entry.
        if (photoHolder!!.isPhotoDeleted()) {
            val file = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getBaseFile(photoName)
            if (file.exists()) {
                file.delete()
            }
            photoName = ""
            photoChanged = false
        }
        val params = buildSaveParams()
        // As ReimburseNewActivity: a new pay/lend entry (scenes 1, 2) is saved by updateRecord,
        // the other scenes join mainTransactionId by copyTransaction; an edit goes through
        // clearRecords.
        val service = BookServiceHolder.getDefault().getLoanService()
        var success = true
        try {
            if (isAddMode()) {
                val newId = if (scene != 1 && scene != 2) {
                    service.copyTransaction(mainTransactionId, selectedCreditorId, params, scene, CommonUtil.appName, true)
                } else {
                    service.updateRecord(selectedCreditorId, params, scene, CommonUtil.appName, true)
                }
                success = newId != 0L
                if (success) {
                    LongIdRegistry.getInstance().let {
                        it.clearIds()
                        it.addId(newId)
                    }
                }
            } else if (isEditMode()) {
                service.clearRecords(params, scene)
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "trans", TAG, e)
            success = false
        }
        if (success) {
            updateRecentProjects()
            if (!PreferenceHelper.isSyncPending()) {
                PreferenceHelper.markSyncPending()
            }
        }
        return success
    }

    /**
     * Only acts once the account panel has been inflated. It re-binds both account wheels to the
     * current scene lists and moves them to the current selections.
     */
    private fun refreshAdapters() {
        if (null != panelCache.get(PANEL_ACCOUNT)) {
            accountOutAdapter!!.setItems(accountOutList)
            accountInAdapter!!.setItems(accountInList)
            firstLevelWheel!!.setViewAdapter(accountOutAdapter)
            secondLevelWheel!!.setViewAdapter(accountInAdapter)
            firstLevelWheel!!.setCurrentItem(accountOutAdapter!!.getItems().indexOf(outAccount))
            secondLevelWheel!!.setCurrentItem(accountInAdapter!!.getItems().indexOf(inAccount))
        }
    }

    /**
     * The line under the amount row is 1dp at full opacity while the amount keypad is open and
     * 0.5dp at 0.38 alpha otherwise. Only showPanel, for cost_btn, passes true.
     */
    private fun setCostPanelHeight(large: Boolean) {
        if (large) {
            val lp = binding.costLineView.layoutParams
            lp.height = dipToPx(mContext, 1f)
            binding.costLineView.alpha = 1f
            binding.costLineView.layoutParams = lp
        } else {
            val lp = binding.costLineView.layoutParams
            lp.height = dipToPx(mContext, 0.5f)
            binding.costLineView.alpha = 0.38f
            binding.costLineView.layoutParams = lp
        }
    }

    /**
     * Used instead of the camera dialog when ChannelConfig.isAlbumOnly() is set. The single item,
     * at position 0, starts the gallery picker, whose result comes back under request code 7707.
     */
    private fun createPhotoSourceDialog(): Dialog {
        val items = arrayOf<String>(getString(R.string.lend_common_res_id_76))
        val title = getString(R.string.lend_common_res_id_77)
        val builder = AlertDialog2.Builder2(mContext)
        builder.setTitle2(title)
        builder.setItems(items) { _, position ->
            if (position == 0) {
                startPhotoPicker()
            }
        }
        return builder.create()
    }

    /**
     * A null corporation falls back to the first in the list. With no list, the info line is
     * hidden and the selection is left as it was. The info line appears only for scenes 3 and 4
     * when a summary is found: scene 3 shows the amount and scene 4 the balance. In add mode that
     * value is also written into costBtn or, across currencies, into the out-amount button, whose
     * watcher then converts it.
     */
    private fun showCorporation(corporation: CorporationVo?) {
        var c = corporation
        if (c == null) {
            val list = corporationList
            if (list != null && list.isNotEmpty()) {
                c = list[0]
            } else {
                binding.askPayDebtInfoTv.visibility = View.GONE
                return
            }
        }
        var name = c.getName()
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.lend_common_res_id_84)
        }
        selectedCorporation = c
        selectedCreditorId = c.getId()
        binding.creditorTv.text = name
        if (selectedCreditorId != 0L && creditorSummaries.size() != 0) {
            if (scene == 3) {
                val w = creditorSummaries.get(selectedCreditorId)
                if (w != null) {
                    binding.askPayDebtInfoTv.visibility = View.VISIBLE
                    binding.askPayDebtInfoTv.text = getString(R.string.lend_common_res_id_85) +
                        MoneyFormatUtil.formatCurrency(w.amount.toDouble(), "") + ")"
                    if (isAddMode()) {
                        if (isLoanLend()) {
                            binding.costBtn.text = MoneyFormatUtil.formatMoneySigned(w.amount.toDouble())
                        } else {
                            binding.transferShowOutCostBtn.text = MoneyFormatUtil.formatMoneySigned(w.amount.toDouble())
                        }
                    }
                } else {
                    binding.askPayDebtInfoTv.visibility = View.GONE
                }
            } else if (scene == 4) {
                val w = creditorSummaries.get(selectedCreditorId)
                if (w != null) {
                    binding.askPayDebtInfoTv.visibility = View.VISIBLE
                    binding.askPayDebtInfoTv.text = getString(R.string.lend_common_res_id_86) +
                        MoneyFormatUtil.formatCurrency(w.balance.toDouble(), "") + ")"
                    if (isAddMode()) {
                        if (isLoanLend()) {
                            binding.costBtn.text = MoneyFormatUtil.formatMoneySigned(w.balance.toDouble())
                        } else {
                            binding.transferShowOutCostBtn.text = MoneyFormatUtil.formatMoneySigned(w.balance.toDouble())
                        }
                    }
                } else {
                    binding.askPayDebtInfoTv.visibility = View.GONE
                }
            } else {
                binding.askPayDebtInfoTv.visibility = View.GONE
            }
        } else {
            binding.askPayDebtInfoTv.visibility = View.GONE
        }
    }

    /**
     * Scenes 1 and 3 share one creditor label and scenes 2 and 4 share the other. When editing, or
     * when the intent preselected a creditor, the row is disabled and greyed so the creditor
     * cannot be changed.
     */
    private fun refreshTitleColors() {
        when (scene) {
            1, 3 -> binding.creditorLabelTv.text = getString(R.string.lend_common_res_id_53) + ":"
            2, 4 -> binding.creditorLabelTv.text = getString(R.string.ReimburseNewActivity_res_id_2) + ":"
        }
        if (isEditMode() || creditorIdExtra != 0L) {
            val color = resources.getColor(com.zenlanix.lib.base.R.color.color_c)
            binding.creditorLy.isEnabled = false
            binding.creditorLabelTv.setTextColor(color)
            binding.creditorTv.setTextColor(color)
            if (selectedCorporation != null) {
                binding.creditorTv.text = selectedCorporation!!.getName()
            }
            binding.askPayDebtInfoTv.setTextColor(color)
        }
    }

    /**
     * Clears the holder and points it at the temp file that the camera writes into.
     * pickPhotoFromCamera later reads the photo back through that same holder.
     */
    private fun createPhotoDialog(): Dialog {
        val file = PhotoFileManager.getTempFile()
        val uri = Uri.fromFile(file)
        photoHolder!!.clear()
        photoHolder!!.setPhotoUri(uri)
        return ImagePicker.builder(this)
            .setCameraOutput(this, file)
            .build().createDialog()
    }

    /**
     * Chooses the out and in lists for the scene; for example, scene 3 uses cardAccounts as out
     * and debtAccounts as in. Scenes 2 and 4 build a new list from allAccounts plus extraAccounts.
     * The other scenes reuse the loaded lists themselves, so an entry added when a list is empty
     * goes into that loaded list. The selections are then snapped to list entries and copied into
     * the saved fields.
     */
    private fun loadAccountLists() {
        if (null == allAccounts || null == extraAccounts || null == costAccounts || null == debtAccounts
            || null == cardAccounts || null == mixedAccounts
        ) {
            return
        }

        // account lists for the current scene
        when (scene) {
            1 -> {
                accountOutList = debtAccounts
                accountInList = allAccounts
            }
            2 -> {
                accountOutList = ArrayList()
                accountOutList!!.addAll(allAccounts!!)
                accountOutList!!.addAll(extraAccounts!!)
                accountInList = costAccounts
            }
            3 -> {
                accountOutList = cardAccounts
                accountInList = debtAccounts
            }
            4 -> {
                accountInList = ArrayList()
                accountOutList = costAccounts
                accountInList!!.addAll(allAccounts!!)
                accountInList!!.addAll(extraAccounts!!)
            }
            else -> {
                accountOutList = mixedAccounts
                accountInList = mixedAccounts
            }
        }

        if (accountInList!!.isEmpty()) {
            accountInList!!.add(AccountVo(getString(R.string.lend_common_res_id_63), "CNY"))
        }
        if (accountOutList!!.isEmpty()) {
            accountOutList!!.add(AccountVo(getString(R.string.lend_common_res_id_63), "CNY"))
        }

        // In add mode, scene 2 preselects the incoming account named TransSummary.secondLabel and
        // scene 1 the outgoing account named TransSummary.thirdLabel. When several accounts share
        // the name, the last one wins.
        if (isAddMode()) {
            if (scene == 2) {
                for (vo in accountInList!!) {
                    if (vo.getName() == TransSummary.secondLabel) {
                        inAccount = vo
                    }
                }
            } else if (scene == 1) {
                for (vo in accountOutList!!) {
                    if (vo.getName() == TransSummary.thirdLabel) {
                        outAccount = vo
                    }
                }
            }
        }

        // A selection not found in its list (index -1) becomes the first entry, so outAccount and
        // inAccount are non-null afterwards.
        val idxOut = accountOutList!!.indexOf(outAccount)
        outAccount = accountOutList!![if (idxOut < 0) 0 else idxOut]
        accountOutSaved = outAccount
        val idxIn = accountInList!!.indexOf(inAccount)
        inAccount = accountInList!![if (idxIn >= 0) idxIn else 0]
        accountInSaved = inAccount
    }

    /**
     * Of the event keys in getSupportedKeys, only these two are handled here. "updateReimburse"
     * reloads the data but keeps the panels, while "syncFinish" also discards the cached panels.
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        if ("updateReimburse" == eventType) {
            executeDataLoadTask()
        } else if ("syncFinish" == eventType) {
            refreshData()
        }
    }

    /**
     * Ignores the call unless both accounts are present. Different currency codes show the
     * two-amount row with its own photo button; the same currency, or a null out currency, shows
     * the single-amount row. updatePhotoView runs last so the photo is drawn on whichever button
     * is now visible.
     */
    private fun setAccounts(acOut: AccountVo?, acIn: AccountVo?) {
        if (null == acOut || null == acIn) return
        outAccount = acOut
        inAccount = acIn
        binding.transferOutAccountTv.text = acOut.getNameAndCurrencyType()
        binding.transferInAccountTv.text = acIn.getNameAndCurrencyType()
        val outCurrency = acOut.getCurrencyType()
        if (outCurrency != null && outCurrency != acIn.getCurrencyType()) {
            binding.transformHideRl.visibility = View.GONE
            binding.transformHideRl.isSelected = false
            setCostPanelHeight(false)
            binding.transformShowRl.visibility = View.VISIBLE
            binding.transferShowOutCurrencyTv.text = outCurrency
            binding.transferShowInCurrencyTv.text = acIn.getCurrencyType()
            binding.pickPhotoBtn.visibility = View.GONE
        } else {
            binding.transformHideRl.visibility = View.VISIBLE
            binding.transformShowRl.visibility = View.GONE
            binding.transferShowInCurrencyTv.text = outCurrency
            binding.pickPhotoBtn.visibility = View.VISIBLE
        }
        updatePhotoView()
    }

    /**
     * Only in add mode with a creditor chosen. A memo the user typed is kept: the text is replaced
     * only when it is empty or already contains one of the four generated prefixes. Switching
     * scene or creditor therefore rewrites a generated memo such as prefix plus name, but leaves a
     * memo the user typed.
     */
    private fun updateMemoText() {
        if (isAddMode() && null != selectedCorporation) {
            memo = getMemoText()
            if (!TextUtils.isEmpty(memo)) {
                val someText = memo
                val includesText = someText.contains(getString(R.string.lend_common_res_id_64))
                        || someText.contains(getString(R.string.lend_common_res_id_65))
                        || someText.contains(getString(R.string.lend_common_res_id_114))
                        || someText.contains(getString(R.string.lend_common_res_id_115))
                if (!includesText) {
                    return
                }
            }
            when (scene) {
                1 -> memo = getString(R.string.lend_common_res_id_64) + selectedCorporation!!.getName()
                2 -> memo = getString(R.string.lend_common_res_id_115) + selectedCorporation!!.getName()
                3 -> memo = getString(R.string.lend_common_res_id_65) + selectedCorporation!!.getName()
                4 -> memo = getString(R.string.lend_common_res_id_114) + selectedCorporation!!.getName()
            }
            setMemoText(memo)
        }
    }

    /**
     * Picks the single-amount row when isLoanLend is true and the two-amount row otherwise. Unlike
     * setAccounts it leaves the photo buttons and currency labels alone.
     */
    private fun updateCostViews() {
        val loanLend = isLoanLend()
        if (loanLend) {
            binding.transformHideRl.visibility = View.VISIBLE
            binding.transformShowRl.visibility = View.GONE
        } else {
            binding.transformHideRl.visibility = View.GONE
            binding.transformHideRl.isSelected = false
            setCostPanelHeight(false)
            binding.transformShowRl.visibility = View.VISIBLE
        }
    }

    private fun setMemoText(s: String?) {
        binding.transferMemoEt.setText(s)
    }

    /**
     * Clears the highlight of the control recorded in currentPanelId. viewId is the control about
     * to open: when moving between the two converted-amount buttons, the two-amount row keeps its
     * selected state.
     */
    private fun resetPanelSelection(viewId: Int?) {
        val panelId = currentPanelId
        if (panelId == R.id.transfer_btn) {
            binding.transferDateAti.isSelected = false
            binding.transferProjectAti.isSelected = false
        } else if (panelId == R.id.transfer_date_ati) {
            binding.transferDateAti.isSelected = false
        } else if (panelId == R.id.transfer_project_ati) {
            binding.transferProjectAti.isSelected = false
            binding.ivAddTransPanelEdit.visibility = View.GONE
        } else if (panelId == R.id.account_item_ly) {
            binding.accountItemLy.isSelected = false
        } else if (panelId == R.id.transfer_show_out_cost_btn
            || panelId == R.id.transfer_show_in_cost_btn
        ) {
            if (viewId == null || viewId != R.id.transfer_show_out_cost_btn
                && viewId != R.id.transfer_show_in_cost_btn
            ) {
                binding.transformShowRl.isSelected = false
            }
        } else if (panelId == R.id.creditor_ly) {
            binding.creditorLy.isSelected = false
            binding.ivAddTransPanelEdit.visibility = View.GONE
        } else if (panelId == R.id.reimburse_memo_ll || panelId == R.id.transfer_memo_et) {
            binding.reimburseMemoLl.isSelected = false
            binding.transferMemoEt.isCursorVisible = false
        }
    }

    /**
     * The activity itself handles every click in onClick. The watcher on the out-amount button
     * converts its value into the in-amount button, using the two selected accounts' currencies,
     * on every text change.
     */
    private fun bindListeners() {
        binding.loanLendTv.setOnClickListener(this)
        binding.loanAskDebtTv.setOnClickListener(this)
        binding.creditorLy.setOnClickListener(this)
        binding.accountItemLy.setOnClickListener(this)
        binding.ivAddTransPanelEdit.setOnClickListener(this)
        binding.tabOkBtn.setOnClickListener(this)
        binding.pickPhotoBtn.setOnClickListener(this)
        binding.pickPhotoBtnShow.setOnClickListener(this)
        binding.transformHideRl.setOnClickListener(this)
        binding.costBtn.setOnClickListener(this)
        binding.transferShowOutCostBtn.setOnClickListener(this)
        binding.transferShowInCostBtn.setOnClickListener(this)
        binding.transferDateAti.setOnClickListener(this)
        binding.transferProjectAti.setOnClickListener(this)
        binding.transferMemoEt.setOnClickListener(this)
        binding.reimburseMemoLl.setOnClickListener(this)
        binding.transferSaveBtn.setOnClickListener(this)
        binding.transferSaveAndNewBtn.setOnClickListener(this)
        binding.transferShowOutCostBtn.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!textWatcherBusy) {
                    textWatcherBusy = true
                    val from = binding.transferShowOutCostBtn
                    val to = binding.transferShowInCostBtn
                    CurrencyConvertHelper.convert(from, to, outAccount, inAccount)
                    textWatcherBusy = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Group 1 needs at least one account from listAllAccountsUnsorted, and group 2 needs
     * hasAnyAccount(true). When the check fails, a dialog offers to create an account of the
     * matching type under REQUEST_TRANSACTION and the method returns false; otherwise it returns
     * true.
     */
    private fun checkAccountGroup(accountGroupType: Int): Boolean {
        val service = ServiceRegistry.getInstance().getAccountService()
        var success = false
        var refText: String
        var accountType: Long
        if (accountGroupType == 1 && service.listAllAccountsUnsorted().isEmpty()) {
            refText = getString(R.string.lend_common_res_id_58)
            accountType = 13L
        } else {
            refText = ""
            accountType = 0L
        }
        // This check runs after the group 1 branch, so for group 2 it decides on its own whether
        // the dialog is shown.
        if (accountGroupType == 2 && !service.hasAnyAccount(true)) {
            refText = getString(R.string.lend_common_res_id_59)
            accountType = 16L
        }
        if (accountType != 0L) {
            val builder = TextContentDialog.Builder(this)
            builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips))
            builder.setMessage(refText)
            builder.setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_ok), null)
            val type = accountType
            builder.setPositiveButton(getString(R.string.lend_common_res_id_60)) { _, _ ->
                TransActivityNavHelper.startAddAccount(mContext, type, "", REQUEST_TRANSACTION)
            }
            builder.show()
        } else {
            success = true
        }
        return success
    }

    /**
     * An empty name shows a default label, but the project object is still stored unchanged in
     * selectedProject.
     */
    private fun setProject(project: ProjectVo) {
        var showText = project.getName()
        if (TextUtils.isEmpty(showText)) {
            showText = getString(R.string.lend_common_res_id_83)
        }
        selectedProject = project
        binding.transferProjectAti.setContent(showText)
    }

    /**
     * Picks one of eight titles from mode and scene; scene values outside 1 to 4 leave the title
     * unchanged.
     */
    private fun updateTitle() {
        if (isEditMode()) {
            when (scene) {
                1 -> setCenterTitle2(getString(R.string.lend_common_res_id_12))
                2 -> setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_4))
                3 -> setCenterTitle2(getString(R.string.lend_common_res_id_55))
                4 -> setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_5))
            }
        } else {
            when (scene) {
                1 -> setCenterTitle2(getString(R.string.lend_common_res_id_56))
                2 -> setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_8))
                3 -> setCenterTitle2(getString(R.string.lend_common_res_id_57))
                4 -> setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_9))
            }
        }
    }

    /**
     * Checks run in this order: creditor, accounts present, open panel closed, accounts differ,
     * neither account has id 0, then non-empty amount text. getFinalOperationNum finishes any
     * pending keypad calculation before the button texts are read. Parsing fills amount, or
     * outAmount and inAmount; for example "12.50" becomes 12.5. Any parse exception shows a toast
     * and returns false.
     */
    private fun validateInput(viewId: Int): Boolean {
        if (0L == selectedCreditorId) {
            if (corporationList?.isNotEmpty() ?: false) {
                ToastUtils.show(getString(R.string.ReimburseNewActivity_res_id_54))
            } else {
                ToastUtils.show(getString(R.string.ReimburseNewActivity_res_id_53))
            }
            return false
        }
        if (outAccount == null || inAccount == null) return false
        rememberPanel(viewId)
        if (outAccount!!.getId() == inAccount!!.getId()) {
            ToastUtils.show(getString(R.string.lend_common_res_id_87))
            return false
        }
        if (outAccount!!.getId() == 0L) {
            ToastUtils.show(getString(R.string.lend_common_res_id_88))
            return false
        }
        if (inAccount!!.getId() == 0L) {
            ToastUtils.show(getString(R.string.lend_common_res_id_89))
            return false
        }
        digitInputPanel?.getFinalOperationNum()
        val result = binding.costBtn.text.toString()
        val resultOut = binding.transferShowOutCostBtn.text.toString()
        val resultIn = binding.transferShowInCostBtn.text.toString()
        if (isLoanLend()) {
            if (TextUtils.isEmpty(result)) {
                ToastUtils.show(getString(R.string.lend_common_res_id_90))
                return false
            }
        } else {
            if (TextUtils.isEmpty(resultOut) || TextUtils.isEmpty(resultIn)) {
                ToastUtils.show(getString(R.string.lend_common_res_id_90))
                return false
            }
        }
        try {
            if (isLoanLend()) {
                amount = result.toDouble()
            } else {
                outAmount = resultOut.toDouble()
                inAmount = resultIn.toDouble()
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "trans", TAG, e)
            ToastUtils.show(getString(R.string.lend_common_res_id_91))
            return false
        }
        return true
    }

    /**
     * Returns false for every id, so showPanel always makes panelControlRl visible.
     */
    private fun shouldHidePanel(viewId: Int): Boolean {
        return false
    }

    /**
     * Closes an open panel as if viewId were the next target, then records viewId as the current
     * panel.
     */
    private fun rememberPanel(panelId: Int) {
        if (panelShown) {
            hidePanels(panelId)
        }
        currentPanelId = panelId
    }

    /**
     * With a photo, the bitmap is drawn on the button of the visible amount row between close and
     * open of photoCondition, which releases any waiting savePhotoInBackground. The buttons are
     * resized to 69 dimension units with a photo and 63 without. The layout is only updated when
     * the size actually changes and the conversion did not give -1.
     */
    private fun updatePhotoView() {
        val display: Boolean = photoHolder!!.hasPhoto()

        val scale = if (display) {
            photoCondition!!.close()
            if (binding.transformShowRl.visibility == View.VISIBLE) {
                binding.pickPhotoBtnShow.background =
                    DrawableUtils.toDrawable(resources, photoHolder!!.getBitmap())
            } else {
                binding.pickPhotoBtn.background =
                    DrawableUtils.toDrawable(resources, photoHolder!!.getBitmap())
            }
            photoCondition!!.open()
            dimensionToPx(mContext, 69f)
        } else {
            binding.pickPhotoBtnShow.setBackgroundResource(R.drawable.icon_camera_btn_v12)
            binding.pickPhotoBtn.setBackgroundResource(R.drawable.icon_camera_btn_v12)
            dimensionToPx(mContext, 63f)
        }

        val holder = binding.pickPhotoBtn
        val lp = holder.layoutParams
        if (lp.width != scale && scale != -1) {
            lp.width = scale
            lp.height = scale
            binding.pickPhotoBtn.layoutParams = lp
        }
        val lphide = binding.pickPhotoBtnShow.layoutParams
        if (lphide.width != scale && scale != -1) {
            lphide.width = scale
            lphide.height = scale
            binding.pickPhotoBtnShow.layoutParams = lphide
        }
    }

    /**
     * Panel selection is reset only when the memo field
     * actually held the keyboard.
     */
    private fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // isActive is true only when the memo field is the current input target, so for other
        // fields neither the keyboard nor the panel selection is touched.
        if (manager.isActive(binding.transferMemoEt)) {
            manager.hideSoftInputFromWindow(binding.transferMemoEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            resetPanelSelection(null)
        }
    }

    /**
     * Finishes any keypad calculation first so the amount button holds the final value. The
     * slide-down animation plays only if the panel was visible, so calling this with no panel open
     * does not animate. The amount rows are always deselected.
     */
    private fun hidePanels(panelId: Int) {
        digitInputPanel?.getFinalOperationNum()
        resetPanelSelection(panelId)
        binding.panelControlRl.visibility = View.GONE
        if (binding.panelLy.visibility != View.GONE) {
            binding.panelLy.visibility = View.GONE
            binding.panelLy.startAnimation(slideDownAnim)
        }
        panelShown = false
        binding.transformHideRl.isSelected = false
        binding.transformShowRl.isSelected = false
        setCostPanelHeight(false)
    }

    /**
     * The toolbar menu saves like the save button but passes view id 0, which becomes
     * currentPanelId through rememberPanel.
     */
    override fun onCustomMenuClick(item: ToastParams) {
        super.onCustomMenuClick(item)
        saveTrans(0, false)
    }

    /**
     * Does nothing if the permission is refused. With a photo and a name, the photo editor opens
     * for REQUEST_PHOTO. Otherwise the flow stops on insufficient storage, or shows the photo
     * dialog. In edit mode the old managed dialog is removed first, so onCreateDialog builds it
     * again.
     */
    private fun requestPhotoPermission() {
        StoragePermissions.requestStoragePermission(this, object : StringArrayCallback {
            override fun onFailed(permissions: Array<String>) {}

            override fun onSucceed(permissions: Array<String>) {
                if (!ExternalStorageUtil.isExternalStorageMounted()) {
                    ToastUtils.show(getString(R.string.lend_common_res_id_82))
                } else {
                    val hasPhoto = photoHolder!!.hasPhoto()
                    if (hasPhoto && !TextUtils.isEmpty(photoName)) {
                        val intent = Intent(mContext, TransactionPhotoEditActivity::class.java)
                        intent.putExtra("photoName", photoName)
                        startActivityForResult(intent, REQUEST_PHOTO)
                    } else {
                        if (ExternalStorageUtil.showStorageWarningIfInsufficient(mContext)) {
                            return
                        }
                        if (isEditMode()) {
                            removeDialog(DIALOG_PHOTO)
                        }
                        showDialog(DIALOG_PHOTO)
                    }
                }
            }
        })
    }

    /**
     * Highlights the control that opened the panel. The edit icon shows only for the creditor row,
     * and is hidden when CommonUtil.isFeatureEnabled is set. The method then slides the panel up
     * and sets panelShown.
     */
    private fun showPanel(panelId: Int) {
        if (panelId == R.id.creditor_ly) {
            binding.ivAddTransPanelEdit.visibility = View.VISIBLE
        } else {
            binding.ivAddTransPanelEdit.visibility = View.GONE
        }
        if (panelId == R.id.transfer_date_ati) {
            binding.transferDateAti.isSelected = true
            binding.ivAddTransPanelEdit.visibility = View.GONE
        } else if (panelId == R.id.transfer_project_ati) {
            binding.transferProjectAti.isSelected = true
        } else if (panelId == R.id.account_item_ly) {
            binding.accountItemLy.isSelected = true
        } else if (panelId == R.id.cost_btn) {
            binding.transformHideRl.isSelected = true
            setCostPanelHeight(true)
        } else if (panelId == R.id.transfer_show_out_cost_btn
            || panelId == R.id.transfer_show_in_cost_btn
        ) {
            highlightCostButtons(panelId)
        } else if (panelId == R.id.creditor_ly) {
            binding.creditorLy.isSelected = true
        } else if (panelId == R.id.transfer_memo_et || panelId == R.id.reimburse_memo_ll) {
            binding.reimburseMemoLl.isSelected = true
            binding.transferMemoEt.isCursorVisible = true
        }
        if (CommonUtil.isFeatureEnabled) {
            binding.ivAddTransPanelEdit.visibility = View.GONE
        }
        if (shouldHidePanel(panelId)) {
            binding.panelControlRl.visibility = View.GONE
        } else {
            binding.panelControlRl.visibility = View.VISIBLE
        }
        binding.panelLy.visibility = View.VISIBLE
        binding.panelLy.animation = slideUpAnim
        binding.panelLy.startAnimation(slideUpAnim)
        panelShown = true
    }

    /**
     * One filter instance is shared by all three amount fields, so each of them is limited by the
     * same AmountInputFilter rules.
     */
    private fun initInputFilters() {
        val filters = arrayOf<InputFilter>(AmountInputFilter())
        binding.costBtn.filters = filters
        binding.transferShowOutCostBtn.filters = filters
        binding.transferShowInCostBtn.filters = filters
    }

    /**
     * The request code 7707 is the one onActivityResult checks for the picked image.
     */
    private fun startPhotoPicker() {
        PickPhotoUtil.pickImageFromActivity(this, 7707)
    }

    /**
     * Posted so the bar and text widths have been measured. Example: width 400, padding 20, text
     * width 60 and indicator width 40 give lendLeftX = 200 - 20 - 30 - 20 = 130 and askDebtStartX
     * = 200 + 20 + 30 - 20 = 230. Scene 4 slides the indicator from 130 to 230, and any other
     * scene from 230 to 130. fillAfter keeps it at the end position.
     */
    private fun postPanelAnimation(scene: Int) {
        binding.loanSceneRl.post {
            val width = binding.loanSceneRl.width
            val paddingRight = binding.loanLendTv.paddingRight
            val indicatorWidth = binding.loanSceneIndicatorV.width
            val halfWidth = width / 2
            val halfIndicator = indicatorWidth / 2
            val lendLeftX = halfWidth - paddingRight - measureTextWidth(binding.loanLendTv) / 2 - halfIndicator
            val askDebtStartX = halfWidth + paddingRight + measureTextWidth(binding.loanLendTv) / 2 - halfIndicator
            val animation: TranslateAnimation
            if (scene == 4) {
                animation = TranslateAnimation(lendLeftX.toFloat(), askDebtStartX.toFloat(), 0.0f, 0.0f)
            } else {
                animation = TranslateAnimation(askDebtStartX.toFloat(), lendLeftX.toFloat(), 0.0f, 0.0f)
            }
            animation.duration = 250L
            animation.fillAfter = true
            binding.loanSceneIndicatorV.startAnimation(animation)
        }
    }

    /**
     * The save controls are disabled before validation, so a second tap cannot start another save.
     * They are enabled again here on a validation failure, or later by saveTransferTask. The memo
     * is read from the field just before saving.
     */
    private fun saveTrans(viewId: Int, isSaveNew: Boolean) {
        setMenuVisible(false)
        binding.transferSaveBtn.isEnabled = false
        if (isAddMode()) {
            binding.transferSaveAndNewBtn.isEnabled = false
        }
        if (!validateInput(viewId)) {
            setMenuVisible(true)
            binding.transferSaveBtn.isEnabled = true
            if (isAddMode()) {
                binding.transferSaveAndNewBtn.isEnabled = true
            }
            return
        }
        memo = getMemoText()
        saveTransferTask(isSaveNew)
    }

    /**
     * Only opens the project editor when the project panel is the current one. The copied id is
     * what onActivityResult uses to route the editor's result.
     */
    private fun openProjectSetting() {
        clickEditPanelId = currentPanelId
        if (clickEditPanelId == R.id.transfer_project_ati) {
            TransActivityNavHelper.startProjectMultiEdit(mContext, 1)
        }
    }

    /**
     * Sets the account titles for the scene and chooses which account TextView is activeLabel.
     * With transferSwitch on, a single title stays and activeLabel, the exchange button and the
     * second title are hidden; with it off, all are shown.
     */
    private fun updateTypeLabels() {
        if (transferSwitch) {
            when (scene) {
                1 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.lend_common_res_id_68)
                    activeLabel = binding.transferOutAccountTv
                    binding.transferInAccountTv.visibility = View.VISIBLE
                }
                2 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.ReimburseNewActivity_res_id_29)
                    activeLabel = binding.transferInAccountTv
                    binding.transferOutAccountTv.visibility = View.VISIBLE
                }
                3 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.lend_common_res_id_70)
                    activeLabel = binding.transferInAccountTv
                    binding.transferOutAccountTv.visibility = View.VISIBLE
                }
                4 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.lend_common_res_id_69)
                    activeLabel = binding.transferOutAccountTv
                    binding.transferInAccountTv.visibility = View.VISIBLE
                }
            }
            activeLabel!!.visibility = View.GONE
            binding.exchangeBtn.visibility = View.GONE
            binding.transferInAccountTitleTv.visibility = View.GONE
        } else {
            when (scene) {
                1 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.lend_common_res_id_71)
                    binding.transferInAccountTitleTv.text = getString(R.string.lend_common_res_id_72)
                    activeLabel = binding.transferOutAccountTv
                    binding.transferInAccountTv.visibility = View.VISIBLE
                }
                2 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.ReimburseNewActivity_res_id_34)
                    binding.transferInAccountTitleTv.text = getString(R.string.lend_common_res_id_73)
                    activeLabel = binding.transferInAccountTv
                    binding.transferOutAccountTv.visibility = View.VISIBLE
                }
                3 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.lend_common_res_id_75)
                    binding.transferInAccountTitleTv.text = getString(R.string.lend_common_res_id_71)
                    activeLabel = binding.transferInAccountTv
                    binding.transferOutAccountTv.visibility = View.VISIBLE
                }
                4 -> {
                    binding.transferOutAccountTitleTv.text = getString(R.string.lend_common_res_id_73)
                    binding.transferInAccountTitleTv.text = getString(R.string.lend_common_res_id_74)
                    activeLabel = binding.transferOutAccountTv
                    binding.transferInAccountTv.visibility = View.VISIBLE
                }
            }
            activeLabel!!.visibility = View.VISIBLE
            binding.exchangeBtn.visibility = View.VISIBLE
            binding.transferInAccountTitleTv.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the side of a two-currency entry that the stored record does not hold, then writes
     * both amounts with two decimals on the main thread.
     */
    private fun executeCostOutInTask(relation: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                executeCostOutInBackground(relation)
            }
            binding.transferShowOutCostBtn.text = MoneyFormatUtil.formatTwoDecimal(outAmount)
            binding.transferShowInCostBtn.text = MoneyFormatUtil.formatTwoDecimal(inAmount)
        }
    }

    /**
     * A reimburse-type record finds its partner by key and takes inAmount from it; other types
     * find it by number and take outAmount. If no partner is found, that side keeps its previous
     * value.
     */
    private fun executeCostOutInBackground(relation: String) {
        val service = ServiceRegistry.getInstance().getTransactionService()
        val related = if (isReimburseType()) service.findTransactionByKey(relation) else service.findTransactionByNumber(relation)
        if (related != null) {
            if (isReimburseType()) {
                inAmount = related.getCost()
            } else {
                outAmount = related.getCost()
            }
        }
    }

    /**
     * Does nothing when the scene is unchanged. Scenes 1 and 3 clear both tab selections; 2 and 4
     * select and colour their own tab. The scene is set before the refresh steps, which all read
     * it: titles, labels, lists, wheels, account rows, creditor info, memo and indicator
     * animation.
     */
    private fun switchScene(newScene: Int) {
        if (scene != newScene) {
            when (newScene) {
                1, 3 -> {
                    binding.loanLendTv.isSelected = false
                    binding.loanAskDebtTv.isSelected = false
                    scene = newScene
                    checkAccountGroup(1)
                }
                2 -> {
                    binding.loanLendTv.isSelected = true
                    binding.loanAskDebtTv.isSelected = false
                    binding.loanLendTv.setTextColor(ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_h))
                    binding.loanAskDebtTv.setTextColor(ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_on_surface_AA))
                    scene = newScene
                    checkAccountGroup(2)
                }
                4 -> {
                    binding.loanLendTv.isSelected = false
                    binding.loanAskDebtTv.isSelected = true
                    binding.loanLendTv.setTextColor(ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_on_surface_AA))
                    binding.loanAskDebtTv.setTextColor(ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_h))
                    scene = newScene
                    checkAccountGroup(2)
                }
            }
            updateTitle()
            updateTypeLabels()
            refreshTitleColors()
            loadAccountLists()
            refreshAdapters()
            setAccounts(outAccount, inAccount)
            showCorporation(selectedCorporation)
            updateMemoText()
            postPanelAnimation(newScene)
        }
    }

    /**
     * After the background load, this fills the adapters and shows the project, creditor and memo.
     * selectedProject must be non-null here. In edit mode the keypad opens on costBtn. setAccounts
     * runs last, so the amount rows match the final account pair.
     */
    private fun executeDataLoadTask() {
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                loadDataInBackground()
            }
            LogHelper.logDebug(TAG, "DataLoadTask#onPostExecute")
            loadAccountLists()
            corporationAdapter!!.setItems(corporationList)
            projectAdapter!!.setItems(projectList)
            val project = selectedProject!!
            setProject(project)
            showCorporation(selectedCorporation)
            updateMemoText()
            accountOutAdapter!!.setItems(accountOutList)
            accountInAdapter!!.setItems(accountInList)
            if (isEditMode()) {
                onCostButtonClick(binding.costBtn)
            }
            setAccounts(outAccount, inAccount)
        }
    }

    /**
     * Only true clears the keypad, and only if the keypad already exists.
     */
    private fun clearDigitInput(z: Boolean) {
        if (z) {
            digitInputPanel?.setClearDigitInput(true)
        }
    }

    /**
     * Reads the field directly, so it reflects typed text as well as memos set by setMemoText.
     */
    private fun getMemoText(): String {
        return binding.transferMemoEt.text.toString()
    }

    /**
     * Works as a toggle: tapping the account row while its own panel is open only closes it, and
     * tapping it from another panel switches to the account wheels.
     */
    private fun onAccountClick() {
        val accountItemLyId = R.id.account_item_ly
        hideKeyboard()
        if (panelShown) {
            hidePanels(accountItemLyId)
            if (currentPanelId != accountItemLyId) {
                showAccountPanel()
                showPanel(accountItemLyId)
            }
        } else {
            showAccountPanel()
            showPanel(accountItemLyId)
        }
        currentPanelId = accountItemLyId
    }

    /**
     * Measures the text's drawn bounds in pixels, not the view width, so padding is not included.
     */
    private fun measureTextWidth(view: TextView): Int {
        val bound = Rect()
        view.paint.getTextBounds(view.text.toString(), 0, view.text.length, bound)
        return bound.width()
    }

    /**
     * The out button selects the two-amount row and colours the out currency; the in button clears
     * the row selection and colours the in currency instead.
     */
    private fun highlightCostButtons(panelId: Int) {
        val curActive = ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_g)
        val curDef = ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_a)
        if (panelId == R.id.transfer_show_out_cost_btn) {
            binding.transformShowRl.isSelected = true
            binding.transferShowOutCurrencyTv.setTextColor(curActive)
            binding.transferShowInCurrencyTv.setTextColor(curDef)
        } else if (panelId == R.id.transfer_show_in_cost_btn) {
            binding.transformShowRl.isSelected = false
            binding.transferShowOutCurrencyTv.setTextColor(curDef)
            binding.transferShowInCurrencyTv.setTextColor(curActive)
        }
    }

    /**
     * Only in add mode with the scene bar visible does the gesture detector see touches. When it
     * reports the event handled, as onFling does for a long horizontal fling, the event is not
     * passed on to the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var dispatchEventSucCond = false
        if (isAddMode()) {
            dispatchEventSucCond = if (binding.loanSceneRl.visibility == View.VISIBLE) {
                gestureDetector!!.onTouchEvent(ev)
            } else {
                false
            }
        }
        return if (!dispatchEventSucCond) super.dispatchTouchEvent(ev) else true
    }

    /**
     * Needs both accounts, whose names are sent as "out>in". The editor's result comes back under
     * REQUEST_MEMO.
     */
    private fun openMemoEdit() {
        if (outAccount != null && inAccount != null) {
            val name = "${outAccount!!.getName()}>${inAccount!!.getName()}"
            val intent = Intent(mContext, TransactionMemoEditActivity::class.java)
            intent.putExtra("leftInfo", name)
            intent.putExtra("memo", memo)
            if (isAddMode()) {
                intent.putExtra("mIsAddTransMode", true)
            } else {
                intent.putExtra("mIsAddTransMode", false)
            }
            startActivityForResult(intent, REQUEST_MEMO)
        }
    }

    /**
     * Same toggle as the other panels. When closing its own panel it resets the creditor row's
     * background instead of reopening it.
     */
    private fun showCorporationPanel(panelId: Int) {
        hideKeyboard()
        if (panelShown) {
            hidePanels(panelId)
            if (currentPanelId != panelId) {
                attachCorporationWheel()
                showPanel(panelId)
            } else {
                binding.creditorLy.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12)
            }
        } else {
            attachCorporationWheel()
            showPanel(panelId)
        }
        currentPanelId = panelId
    }

    /**
     * Only moves from scene 2 to scene 4; GestureListener calls it for a leftward fling.
     */
    private fun switchToLoanLendOnSwipe() {
        if (scene == 2) {
            switchScene(4)
        }
    }

    /**
     * Same toggle as the other panels; the date picker keeps whatever date it showed when first
     * inflated.
     */
    private fun showDatePanel(panelId: Int) {
        hideKeyboard()
        if (panelShown) {
            hidePanels(panelId)
            if (currentPanelId != panelId) {
                attachDatePicker()
                showPanel(panelId)
            } else {
                binding.transferDateAti.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12)
            }
        } else {
            attachDatePicker()
            showPanel(panelId)
        }
        currentPanelId = panelId
    }

    /**
     * Only moves from scene 4 to scene 2; GestureListener calls it for a rightward fling.
     */
    private fun switchToDebtOnSwipe() {
        if (scene == 4) {
            switchScene(2)
        }
    }

    /**
     * Shared by the single-amount button and both converted-amount buttons. The keypad is
     * re-targeted at the button that was tapped.
     */
    private fun onCostButtonClick(button: Button) {
        val id1 = button.id
        hideKeyboard()
        if (panelShown) {
            hidePanels(id1)
            if (currentPanelId != id1) {
                showCostPanel(button)
                showPanel(id1)
            }
        } else {
            showCostPanel(button)
            showPanel(id1)
        }
        currentPanelId = button.id
    }

    /**
     * The arrow animations are loaded here alongside the panel slides; showPanel and hidePanels
     * use the two slide animations.
     */
    private fun initAnimations() {
        slideUpAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in)
        slideDownAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_down_out)
        arrowAnim = AnimationUtils.loadAnimation(this, R.anim.loan_toggle_arrow_rotate)
        arrowBackAnim = AnimationUtils.loadAnimation(this, R.anim.loan_toggle_arrow_rotate_back)
    }

    /**
     * Same toggle as the other panels, with the project wheels as content.
     */
    private fun showProjectPanel(panelId: Int) {
        hideKeyboard()
        if (panelShown) {
            hidePanels(panelId)
            if (currentPanelId != panelId) {
                attachProjectWheels()
                showPanel(panelId)
            } else {
                binding.transferProjectAti.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12)
            }
        } else {
            attachProjectWheels()
            showPanel(panelId)
        }
        currentPanelId = panelId
    }

    /**
     * Runs after save-and-new. Amounts, memo and photo are cleared and mode is set back to add,
     * while accounts, creditor, project and date stay. costBtn shows "0.00" because amount was
     * just set to 0.0. Clicking the visible amount button reopens the keypad for the next entry.
     */
    private fun resetForm() {
        photoName = ""
        photoChanged = false
        digitInputPanel?.clearAll()
        photoHolder!!.reset()
        updatePhotoView()
        transactionId = 0L
        mode = MODE_ADD
        amount = 0.0
        outAmount = 0.0
        inAmount = 0.0
        memo = ""
        binding.costBtn.text = if (amount == 0.0) "0.00" else MoneyFormatUtil.formatTwoDecimal(amount)
        binding.transferShowOutCostBtn.text = MoneyFormatUtil.formatTwoDecimal(outAmount)
        binding.transferShowInCostBtn.text = MoneyFormatUtil.formatTwoDecimal(inAmount)
        setMemoText(memo)
        if (binding.transformHideRl.visibility == View.VISIBLE) {
            binding.costBtn.performClick()
        } else {
            binding.transferShowOutCostBtn.performClick()
        }
    }

    /**
     * position 0 shows recent projects, any other value the full list, and activeProjects follows
     * along so wheel indexes stay in step. A selection missing from the new list puts the wheel at
     * 0.
     */
    private fun refreshProjectWheel(position: Int) {
        projectSecondWheel!!.invalidateWheel(true)
        if (position == 0) {
            binding.ivAddTransPanelEdit.visibility = View.GONE
            projectAdapter!!.setItems(recentProjects)
            activeProjects = recentProjects
        } else {
            if (CommonUtil.isFeatureEnabled) {
                binding.ivAddTransPanelEdit.visibility = View.GONE
            } else {
                binding.ivAddTransPanelEdit.visibility = View.VISIBLE
            }
            projectAdapter!!.setItems(projectList)
            activeProjects = projectList
        }
        val index = activeProjects!!.indexOf(selectedProject)
        projectSecondWheel!!.setCurrentItem(if (index == -1) 0 else index, false)
    }

    /**
     * Mode defaults to add when the extra is missing. The preselected creditor id also becomes
     * selectedCreditorId, so validation passes without opening the creditor wheel.
     */
    private fun readIntentExtras() {
        val intent = intent
        mode = intent.getIntExtra(KEY_STATE, MODE_ADD)
        transactionTime = DateUtil.now()
        creditorIdExtra = intent.getLongExtra(KEY_CREDITOR_ID, 0L)
        selectedCreditorId = creditorIdExtra
        transferAccountInId = intent.getLongExtra(KEY_TRANSFER_ACCOUNT_IN_ID, 0L)
        transferAccountOutId = intent.getLongExtra(KEY_TRANSFER_ACCOUNT_OUT_ID, 0L)
        transferAmount = intent.getDoubleExtra(KEY_TRANSFER_AMOUNT, 0.0)
        mainTransactionId = intent.getLongExtra(KEY_MAIN_TRANSACTION_ID, 0L)
    }

    /**
     * Keeps a most-recent-first list of at most 10 projects. Example: [A, B, C] with C chosen
     * becomes [C, A, B]. A new project when 10 are stored drops the last one before inserting,
     * leaving 10. A lone entry without an id, which reloadProjects adds to an empty list, is
     * removed first. Projects without an id are never recorded.
     */
    private fun updateRecentProjects() {
        val h1 = selectedProject!!
        if (!h1.hasId()) {
            LogHelper.logDebug(TAG, "updateRecentProjects, the selected project is invalid, skip updating recent projects")
            return
        }
        val o1 = recentProjects!!
        val indexOf = o1.indexOf(h1)
        if (indexOf != -1) {
            if (indexOf == 0) {
                return
            }
            o1.removeAt(indexOf)
            o1.add(0, h1)
        } else {
            val size = o1.size
            if (size == 1) {
                val vo = o1[0]
                if (!vo.hasId()) {
                    o1.remove(vo)
                }
            } else if (size >= 10) {
                o1.removeAt(size - 1)
            }
            o1.add(0, h1)
        }
        LogHelper.logDebug(TAG, "updateRecentProjects, size of recent projects list: " + o1.size)
        if (o1.isNotEmpty()) {
            ServiceRegistry.getInstance().getLocalRecentService().saveRecentProjects(o1)
            LogHelper.logDebug(TAG, "updateRecentProjects, completed")
        }
    }

    /**
     * Three start paths. Edit shows the stored record; a non-zero mainTransactionId pre-fills the
     * amount and links the new entry. Both take the scene from the intent (default 2) and hide the
     * scene bar. A plain add goes through switchScene, which always runs here because scene starts
     * at 0.
     */
    private fun initViews() {
        setMenuTitle(getString(R.string.lend_common_res_id_52))
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12)

        corporationAdapter = CorporationAdapter(mContext, R.layout.add_trans_wheelview_simple_item_gravity_center)
        accountOutAdapter = AccountSelectAdapter(this, R.layout.add_trans_wheelview_simple_item_gravity_center)
        accountInAdapter = AccountSelectAdapter(this, R.layout.add_trans_wheelview_simple_item_gravity_right)
        projectAdapter = ProjectWheelAdapter(this, R.layout.add_trans_wheelview_simple_icon_item)

        selectWayList = AddTransHelper.getSelectWayList()
        val aa = CorpProjectSelectWayAdapter(mContext, R.layout.add_trans_wheelview_simple_item_gravity_center)
        selectWayAdapter = aa
        aa.setItems(selectWayList)
        projectSelectWay = AppPreferences.getTransCorpProjectSelectWay()

        binding.costBtn.text = MoneyFormatUtil.formatTwoDecimal(transferAmount)

        if (AppPreferences.isTransTimeEnabled()) {
            binding.transferDateAti.setContent(DateUtil.formatDateTimeMinute(transactionTime))
        } else {
            binding.transferDateAti.setContent(DateUtil.formatDate(transactionTime))
        }

        if (creditorIdExtra != 0L) {
            selectedCorporation = ServiceRegistry.getInstance().getCorporationService().findById(creditorIdExtra)
        }
        if (isEditMode()) {
            scene = intent.getIntExtra("scene", 2)
            binding.loanSceneRl.visibility = View.GONE
            selectedCorporation = ServiceRegistry.getInstance().getCorporationService().findById(creditorIdExtra)
            binding.transferSaveAndNewBtn.isEnabled = false
            updateTitle()
            updateTypeLabels()
            refreshTitleColors()
            loadTransactionDetail()
        } else if (mainTransactionId != 0L) {
            scene = intent.getIntExtra("scene", 2)
            binding.loanSceneRl.visibility = View.GONE
            binding.costBtn.text = MoneyFormatUtil.formatTwoDecimal(transferAmount)
            outAmount = transferAmount
            updateTitle()
            updateTypeLabels()
            refreshTitleColors()
        } else {
            switchScene(intent.getIntExtra("scene", 2))
        }
    }

    /**
     * Same currency: amount and fee both carry amount. Different currencies: amount is outAmount
     * and fee is inAmount. The live account selections and their saved copies are sent as separate
     * fields.
     */
    private fun buildSaveParams(): TransactionVo2 {
        val params = TransactionVo2()
        val actualOutAmount: Double
        val btnAmount: Double
        if (isLoanLend()) {
            actualOutAmount = amount
            btnAmount = actualOutAmount
        } else {
            actualOutAmount = outAmount
            btnAmount = inAmount
        }
        params.setId(transactionId)
        params.setAmount(actualOutAmount)
        params.setAccountFrom(outAccount)
        params.setAccountTo(accountOutSaved)
        params.setFee(btnAmount)
        params.setAccountOut(inAccount)
        params.setAccountIn(accountInSaved)
        params.setTime(transactionTime)
        params.setProject(selectedProject)
        params.setTag(memo)
        params.setName(photoName)
        params.setReimbursed(photoChanged)
        return params
    }

    /**
     * Compares currency codes ignoring case, so "cny" matches "CNY". Returns false when either
     * account is missing, which selects the two-amount layout in updateCostViews.
     */
    private fun isLoanLend(): Boolean {
        if (outAccount != null && inAccount != null) {
            return outAccount!!.getCurrencyType().equals(inAccount!!.getCurrencyType(), ignoreCase = true)
        }
        return false
    }

    /**
     * Event keys this screen receives through onReceive2; only "updateReimburse" and "syncFinish"
     * cause any work.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "addTransactionTemplate",
            "deleteTransactionTemplate",
            "updateTransactionTemplate",
            "updateReimburse",
            "syncFinish"
        )
    }

    private fun isAddMode(): Boolean {
        return MODE_ADD == mode
    }

    private fun isEditMode(): Boolean {
        return MODE_EDIT == mode
    }

    private fun isReimburseType(): Boolean {
        return transactionType == 3
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        LogHelper.logDebug(TAG, "onActivityResult()")
        // 7708 is the camera result and 7707 is the gallery result that startPhotoPicker requests.
        // Each path refreshes the button before savePhoto, so photoCondition is
        // opened before the background save waits on it.
        if (requestCode == 7708) {
            if (resultCode == Activity.RESULT_OK) {
                TransPhotoHelper.pickPhotoFromCamera(photoHolder!!)
                updatePhotoView()
                savePhoto()
            }
        } else if (requestCode == 7707) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                TransPhotoHelper.pickPhotoFromIntent(intent, photoHolder)
                updatePhotoView()
                savePhoto()
            }
        } else if (requestCode == REQUEST_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // A deleted photo clears the holder and sets the deleted flag.
                // saveTransferInBackground checks that flag, removes the file and saves the entry
                // with no photo name.
                if (intent!!.getBooleanExtra("isPhotoDeleted", false)) {
                    photoHolder!!.clear()
                    photoHolder!!.setPhotoDeleted(true)
                } else if (intent.getBooleanExtra("isPhotoChanged", false)) {
                    val photoNameExtra = intent.getStringExtra("photoName")
                    if (!TextUtils.isEmpty(photoNameExtra)) {
                        photoName = photoNameExtra
                    }
                    photoChanged = true
                    val book = AccountBookManager.getInstance().getCurrentBook()
                    photoHolder!!.setPhotoUri(
                        Uri.parse("file://" + PhotoFileManager.getInstance(book).getExistingBaseDir(photoName))
                    )
                    val photoUri = photoHolder!!.getPhotoUri()
                    val bitmap = ImageUtils.decodeSampledFromUri(1024, 2 * 1024 * 1024, photoUri, contentResolver)
                    photoHolder!!.setBitmap(bitmap)
                }
                updatePhotoView()
            }
        } else if (requestCode == REQUEST_MEMO) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or extra gives an empty memo rather than null.
                var memoNew: String? = if (intent != null) intent.getStringExtra("memo") else null
                if (memoNew == null) {
                    memoNew = ""
                }
                memo = memoNew
                setMemoText(memoNew)
            }
        } else if (requestCode == REQUEST_TRANSACTION) {
            // Returns here after the add-account dialog in checkAccountGroup; reloading makes the
            // new account appear in the lists.
            if (RESULT_OK == resultCode) {
                executeDataLoadTask()
            }
        } else if (clickEditPanelId == R.id.transfer_project_ati) {
            LogHelper.logDebug(TAG, "mClickEditBtnOnWhichPanel == R.id.transfer_project_ly")
            if (requestCode == REQUEST_PROJECT) {
                LogHelper.logDebug(TAG, "requestCode == SettingProjectActivity.REQUEST_SELECT_PROJECT_CODE")
                var id: Long = -1
                if (null != intent) {
                    id = intent.getLongExtra("id", -1L)
                }
                LogHelper.logDebug(TAG, "onActivityResult for edit income project, id: $id")
                reloadProjects()
                changeProject(id)
            }
        } else if (clickEditPanelId == R.id.creditor_ly) {
            LogHelper.logDebug(TAG, "mClickEditBtnOnWhichPanel == R.id.creditor_ly")
            if (requestCode == 13) {
                var id = -1L
                if (null != intent) {
                    id = intent.getLongExtra("id", -1L)
                }
                LogHelper.logDebug(TAG, "onActivityResult for edit creditor, id: $id")
                reloadCorporations()
                changeCorporation(id)
            }
        }
        // The base class receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Save-and-new passes the save button's id as well, so both paths remember the same panel id.
     * An empty creditor adapter opens the settings editor instead of the wheel, and an empty
     * project adapter makes the project row do nothing.
     */
    override fun onClick(v: View) {
        val id1 = v.id
        if (id1 == R.id.loan_lend_tv) {
            switchScene(2)
            clearDigitInput(true)
        } else if (id1 == R.id.loan_ask_debt_tv) {
            switchScene(4)
            clearDigitInput(true)
        } else if (id1 == R.id.creditor_ly) {
            val adapter = corporationAdapter
            if (adapter != null) {
                if (adapter.count > 0) {
                    showCorporationPanel(R.id.creditor_ly)
                } else {
                    startActivity(TransActivityNavHelper.createSettingEditIntent(mContext, 9))
                }
            }
        } else if (id1 == R.id.pick_photo_btn || id1 == R.id.pick_photo_btn_show) {
            requestPhotoPermission()
        } else if (id1 == R.id.transfer_save_btn) {
            saveTrans(R.id.transfer_save_btn, false)
        } else if (id1 == R.id.transfer_save_and_new_btn) {
            saveTrans(R.id.transfer_save_btn, true)
        } else if (id1 == R.id.iv_add_trans_panel_edit || id1 == R.id.tab_edit_with_lbs_btn) {
            openProjectSetting()
        } else if (id1 == R.id.tab_ok_btn) {
            hidePanels(R.id.tab_ok_btn)
        } else if (id1 == R.id.tab_ok_with_lbs_btn) {
            hidePanels(R.id.tab_ok_with_lbs_btn)
        } else if (id1 == R.id.account_item_ly) {
            if (accountOutList != null && accountInList != null) {
                onAccountClick()
            }
        } else if (id1 == R.id.cost_btn || id1 == R.id.transfer_show_out_cost_btn || id1 == R.id.transfer_show_in_cost_btn) {
            onCostButtonClick(v as Button)
        } else if (id1 == R.id.transfer_date_ati) {
            showDatePanel(R.id.transfer_date_ati)
        } else if (id1 == R.id.transfer_project_ati) {
            if (projectAdapter!!.count != 0) {
                showProjectPanel(R.id.transfer_project_ati)
            }
        } else if (id1 == R.id.reimburse_memo_ll || id1 == R.id.transfer_memo_et) {
            binding.reimburseMemoLl.isSelected = true
            binding.transferMemoEt.isCursorVisible = true
            openMemoEdit()
        }
    }

    override fun onDestroy() {
        // handler comes from the base activity; removing its callbacks stops queued work from
        // running after destroy, and the holder's bitmap is released.
        handler.removeCallbacksAndMessages(null)
        photoHolder!!.clear()
        super.onDestroy()
    }

    /**
     * Only DIALOG_PHOTO is built here; the ChannelConfig setting decides between the gallery-only
     * list and the camera picker.
     */
    override fun onCreateDialog(id: Int): Dialog {
        return if (id == DIALOG_PHOTO) {
            if (ChannelConfig.isAlbumOnly()) {
                createPhotoSourceDialog()
            } else {
                createPhotoDialog()
            }
        } else {
            super.onCreateDialog(id)
        }
    }

    /**
     * While a panel is open, Back closes it through the OK button
     * instead of leaving the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && panelShown) {
            binding.tabOkBtn.performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restores the photo uri and, when the holder has no bitmap, reloads it through
     * pickPhotoFromCamera. It recreates the holder if it is null, then redraws the buttons.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (photoHolder == null) {
            photoHolder = BitmapHolder2()
        }
        photoHolder!!.setPhotoUri(savedInstanceState.getParcelable<Uri>(KEY_PHOTO_URI))
        if (photoHolder!!.getPhotoUri() != null) {
            if (!photoHolder!!.hasPhoto()) {
                TransPhotoHelper.pickPhotoFromCamera(photoHolder!!)
            }
        }
        photoHolder!!.setNeedSavePhotoToSd(savedInstanceState.getBoolean(KEY_NEED_SAVE_PHOTO))
        updatePhotoView()
    }

    /**
     * Only the photo uri and the save flag are stored; everything else is loaded again in
     * onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PHOTO_URI, photoHolder!!.getPhotoUri())
        outState.putBoolean(KEY_NEED_SAVE_PHOTO, photoHolder!!.isNeedSavePhotoToSd())
    }

    /**
     * Inflated once. The changing listener updates the creditor and the generated memo while the
     * wheel turns, not only when the panel closes. The container holds one panel at a time, so it
     * is emptied before this view is added.
     */
    private fun attachCorporationWheel() {
        var view = panelCache.get(PANEL_CREDITOR)
        if (view == null) {
            view = layoutInflater.inflate(R.layout.add_trans_one_level_wheelview_v12, null) as LinearLayout
            val wheel = view.findViewById<View>(R.id.new_wv) as WheelViewV12
            corporationWheel = wheel
            wheel.addChangingListener { _, _, newValue ->
                showCorporation(corporationList!![newValue])
                updateMemoText()
            }
            corporationWheel!!.setViewAdapter(corporationAdapter)
            val index = corporationList!!.indexOf(selectedCorporation)
            corporationWheel!!.setCurrentItem(if (index == -1) 0 else index)
            panelCache.put(PANEL_CREDITOR, view)
        }
        binding.panelWheelViewContainerLy.removeAllViews()
        binding.panelWheelViewContainerLy.addView(view, panelLayoutParams)
    }

    /**
     * Inflated once. Each wheel's listener replaces only its own side through setAccounts, which
     * also refreshes the currency layout. refreshAdapters runs on every open, so the wheels follow
     * scene changes made since the last open.
     */
    @SuppressLint("InflateParams")
    private fun showAccountPanel() {
        var view = panelCache.get(PANEL_ACCOUNT)
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.add_trans_two_level_newwheelview_v12, null)
            firstLevelWheel = view.findViewById<View>(R.id.first_level_wv) as WheelViewV12
            secondLevelWheel = view.findViewById<View>(R.id.second_level_wv) as WheelViewV12
            panelCache.put(PANEL_ACCOUNT, view)
            firstLevelWheel!!.addChangingListener { _, _, newValue ->
                setAccounts(accountOutAdapter!!.getItem(newValue) as AccountVo?, inAccount)
            }
            secondLevelWheel!!.addChangingListener { _, _, newValue ->
                setAccounts(outAccount, accountInAdapter!!.getItem(newValue) as AccountVo?)
            }
            when (scene) {
                1 -> activeWheel = firstLevelWheel
                2, 3 -> activeWheel = secondLevelWheel
                4 -> activeWheel = firstLevelWheel
            }
            // switchEnabled stays false here, so transferSwitch is reset only when the arrow
            // preference reads false.
            if (PreferenceHelper.isArrowExpanded() == switchEnabled) {
                transferSwitch = false
            }
        }
        refreshAdapters()
        binding.panelWheelViewContainerLy.removeAllViews()
        binding.panelWheelViewContainerLy.addView(view, panelLayoutParams)
    }

    /**
     * Menu icon tinting is switched off before the base styling runs; the surface colours are
     * applied after it.
     */
    override fun styleToolbar(toolbar: SuiToolbar) {
        toolbar?.setTintMenuIcon(false)
        super.styleToolbar(toolbar)
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface))
        toolbar?.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C))
    }

    /**
     * The picker starts from transactionTime only when first created. Later opens reuse the cached
     * picker, which keeps the last date turned to.
     */
    private fun attachDatePicker() {
        var view = panelCache.get(PANEL_DATE)
        if (view == null) {
            val picker = WheelDatePickerV12(this, AppPreferences.isTransTimeEnabled())
            view = picker
            val parts = DatePartsUtils.split(transactionTime)
            picker.setDateTime(
                parts.year, parts.month, parts.day, parts.hour, parts.minute, parts.second,
                parts.millisecond, DatePickerListener()
            )
            panelCache.put(PANEL_DATE, view)
        }
        binding.panelWheelViewContainerLy.removeAllViews()
        binding.panelWheelViewContainerLy.addView(view, panelLayoutParams)
    }

    /**
     * One keypad is shared by all amount buttons. Each open loads the tapped button's text and
     * rebinds the listener, so results go to the button opened last. Edit mode and the in-amount
     * button set setClearDigitInput(true). Finishing on the keypad closes the panel.
     */
    private fun showCostPanel(b: Button) {
        var cache = panelCache.get(PANEL_COST)
        if (cache == null) {
            cache = LayoutInflater.from(this).inflate(R.layout.trans_digit_invest_panel, null) as FrameLayout
            digitInputPanel = cache.findViewById(R.id.cost_digit_keypad)
            digitInputPanel!!.hideTabLayout()
            if (isEditMode()) {
                digitInputPanel!!.setClearDigitInput(true)
            }
            panelCache.put(PANEL_COST, cache)
        }
        if (null == digitInputPanel) {
            digitInputPanel = cache.findViewById(R.id.cost_digit_keypad)
        }
        digitInputPanel!!.restoreInput(b.text.toString(), true, true)
        digitInputPanel!!.setDigitPanelListener(object : NewDigitInputPanelV12.DigitPanelListener {

            override fun onResultChanged(result: String?) {
                b.text = result ?: ""
            }

            override fun showMessage(message: CharSequence?) {
            }

            override fun onCalculatingChanged(isCalculating: Boolean) {
            }

            override fun onTabChanged(group: RadioGroup?, checkedId: Int, indexPosition: Int) {
            }

            override fun onFinish(result: String?) {
                hidePanels(0)
            }
        })
        if (b.id == R.id.transfer_show_in_cost_btn) {
            digitInputPanel!!.setClearDigitInput(true)
        }
        binding.panelWheelViewContainerLy.removeAllViews()
        binding.panelWheelViewContainerLy.addView(cache, panelLayoutParams)
    }

    /**
     * The first wheel picks the list and the second the project. A recent list holding only the
     * id-less default moves the choice to the full list. In edit mode, the full list is used when
     * recent is chosen but the project is only in projectList, so the stored project is on the
     * wheel. Example: selectWay 0, project in projectList but not recent, gives way 1.
     */
    private fun attachProjectWheels() {
        var proc = panelCache.get(PANEL_PROJECT)
        if (proc == null) {
            proc = LayoutInflater.from(this).inflate(R.layout.add_trans_two_level_newwheelview_v12, null) as LinearLayout
            projectFirstWheel = proc.findViewById<View>(R.id.first_level_wv) as WheelViewV12
            projectSecondWheel = proc.findViewById<View>(R.id.second_level_wv) as WheelViewV12
            projectFirstWheel!!.addChangingListener { _, _, newValue ->
                if (projectSelectWay != newValue) {
                    projectSelectWay = newValue
                    refreshProjectWheel(newValue)
                }
            }
            projectFirstWheel!!.setViewAdapter(selectWayAdapter)
            projectSecondWheel!!.addChangingListener { _, _, newValue ->
                setProject(activeProjects!![newValue])
            }
            projectSecondWheel!!.setViewAdapter(projectAdapter)
            var selectWay = projectSelectWay
            val recent = recentProjects
            var way = 1
            if (selectWay == 0) {
                if (recent!!.size == 1 && !recent[0].hasId()) {
                    selectWay = 1
                }
            }
            if (isEditMode()) {
                val inAll = projectList!!.contains(selectedProject)
                val inRecent = recentProjects!!.contains(selectedProject)
                if (selectWay != 0 || inRecent || !inAll) {
                    way = selectWay
                }
            } else {
                way = selectWay
            }
            projectSelectWay = way
            projectFirstWheel!!.setCurrentItem(way)
            refreshProjectWheel(way)
            panelCache.put(PANEL_PROJECT, proc)
        }
        binding.panelWheelViewContainerLy.removeAllViews()
        binding.panelWheelViewContainerLy.addView(proc, panelLayoutParams)
    }

    /**
     * Runs on Dispatchers.IO. Each list is fetched on every load, and the intent's account ids,
     * when non-zero, are resolved to AccountVo objects each time as well.
     */
    private fun loadAccounts() {
        val service = ServiceRegistry.getInstance().getAccountService()
        allAccounts = service.listTopAccounts()
        extraAccounts = service.listAllAccounts()
        costAccounts = service.listOpenAccounts()
        debtAccounts = service.listAllAccountsUnsorted()
        mixedAccounts = service.listAccountsByFlags(true, false)
        cardAccounts = service.listVisibleAccounts()
        val accountInId = transferAccountInId
        if (accountInId != 0L) {
            outAccount = service.getAccount(accountInId, false)
        }
        val accountOutId = transferAccountOutId
        if (accountOutId != 0L) {
            inAccount = service.getAccount(accountOutId, false)
        }
    }

    /**
     * Merges the turned parts into transactionTime and reformats the row, with minutes only when
     * the transaction-time preference is enabled.
     */
    internal inner class DatePickerListener : WheelDatePickerV12.DateChangedListener {

        override fun onDateChanged(
            v: WheelDatePickerV12, year: Int, month: Int, day: Int,
            hour: Int, minute: Int, second: Int, msec: Int
        ) {
            LogHelper.logDebug(TAG, year.toString() + "年 " + (month + 1) + "月  " + day + "日" + hour + "时" + minute + "分" + second + "秒" + msec + "毫秒")
            transactionTime = DatePartsUtils.merge(transactionTime, year, month, day, hour, minute, second, msec)
            if (AppPreferences.isTransTimeEnabled()) {
                binding.transferDateAti.setContent(DateUtil.formatDateTimeMinute(transactionTime))
            } else {
                binding.transferDateAti.setContent(DateUtil.formatDate(transactionTime))
            }
        }
    }

    /**
     * Handles horizontal flings on the scene bar in add mode.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        private var lastTouchSlop: Int = 0

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 != null && !isEditMode()) {
                if (binding.loanSceneRl.visibility != View.GONE) {
                    // The threshold is half the screen's short side, cached on the first fling;
                    // with a 1080 px short side a fling must move more than 540 px horizontally. A
                    // negative delta (leftward) calls switchToLoanLendOnSwipe, a positive one
                    // switchToDebtOnSwipe, and the fling is consumed.
                    if (lastTouchSlop == 0) {
                        lastTouchSlop = getScreenShortSide(mContext)
                    }
                    val eventX = e2.rawX - e1.rawX
                    if (abs(eventX) > lastTouchSlop / 2) {
                        if (eventX < 0) {
                            switchToLoanLendOnSwipe()
                        } else if (eventX > 0) {
                            switchToDebtOnSwipe()
                        }
                        return true
                    }
                }
            }
            return false
        }
    }
}
