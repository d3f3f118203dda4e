package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingVM
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.widget.CloudTransAmountInputCell
import com.beltezo.data.entity.BookUserEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.GroupedEventReceiver
import unnamed.ProgressDialog2
import unnamed.TradeTypeLabels
import unnamed.ToastUtil
import unnamed.ViewAnimations2

class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    companion object {
        private const val BUNDLE_EXTRA_DATE_VIEW_FOLD = "extra.showTimeCell"
        private const val BUNDLE_EXTRA_TEMPLATE_FLAG = "extra.templateMode"
    }

    private val bookKeepingGlobalVM: CloudBookkeepingGlobalVM by activityViewModels()
    private var optionPickerDialog: TransOptionPickerDialog? = null

    private val transSettingVM: CloudTransSettingVM by viewModels()

    private val progressDialog: ProgressDialog2 by lazy { ProgressDialog2(requireContext()) }

    private val sealingAccountVM: CloudSealingAccountVM by viewModels()

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    private var pickerItemStates: Map<String, PickerItem> = emptyMap()
    private var amount = 0.0
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private val permissionHelper = CloudTransPermissionHelper()
    private var imageUri: Uri? = null
    private var isMemberPicking = false
    private var isAmountEdited = false
    private var isAmountEdited3 = false
    private var isExchangeTipShown = false

    /**
     * 交易类型
     */
    private var tradeType: String = TradeType.EXPENSE.value
    private var datePanelDialog: TransDatePanelDialog? = null
    private var pickerPanelMode: BookUserEntity.PickerPanelMode? = null
    private var animatorSet: AnimatorSet? = null

    // Highlights the transfer-out or transfer-in amount and opens the number pad for it
    fun selectTransferAmount(isFromAmount: Boolean) {
        binding.transAmountCell.setHighlightViewMark(if (isFromAmount) {
            CloudTransAmountInputCell.HighlightViewMark.TRANSFER_FROM_AMOUNT
        } else {
            CloudTransAmountInputCell.HighlightViewMark.TRANSFER_TO_AMOUNT
        })
        showBottomOpView(TagTypeForPicker.NumPad)
        refreshTradeAmount(isFromAmount)
    }

    fun refreshPickerItem(pickerType: String, fromFold: Boolean) {
        // Unknown picker types are ignored. isFold is cleared even when no view holder exists. The
        // unfold is animated only when coming from a folded state.
        pickerItemStates[pickerType]?.let { item ->
            val opViewHolder = item.opViewHolder
            if (opViewHolder != null) {
                if (fromFold) {
                    ViewAnimations2.animateViewHeight(opViewHolder.first, false)
                    ViewAnimations2.animateWidth(opViewHolder.second, opViewHolder.third, true)
                } else {
                    opViewHolder.first.visibility = View.GONE
                    opViewHolder.second.visibility = View.VISIBLE
                }
            }
            item.isFold = false
        }
    }

    /**
     * The two permission flags map to four titles: template or transaction page, each as edit or
     * new.
     */
    fun pageTitle(): String {
        return if (permissionHelper.hasExtraPermission()) {
            if (permissionHelper.hasPermission()) "编辑模板页" else "新增模板页"
        } else {
            if (permissionHelper.hasPermission()) "编辑流水页" else "记一笔页"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every request code ignores cancelled or failed results.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            101 -> {
                // Request 101 ignores the result intent and reads the Uri held in imageUri.
                // Nothing is stored if that Uri or its path is null.
                val d_imageUri = imageUri
                if (d_imageUri != null) {
                    val d_imagePath = d_imageUri.path
                    if (d_imagePath != null) {
                        bookKeepingGlobalVM.state.imageList.value = listOf(d_imagePath)
                    }
                }
            }
            102 -> if (data != null) {
                val d_imagePaths: List<String>
                // From API 33 the picker's Uri list is read and stored as Uri strings. Older
                // versions read plain path strings. A missing extra leaves the image list
                // unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val d_images = data.getParcelableArrayListExtra<Uri>("extra_result_selection")
                        ?: return
                    d_imagePaths = d_images.map { it.toString() }
                } else {
                    d_imagePaths = data.getStringArrayListExtra("extra_result_selection_path")
                        ?: return
                }
                bookKeepingGlobalVM.state.imageList.value = d_imagePaths
                EventTracker2.logClickEvent("图片库页_完成(" + d_imagePaths.size + "/9)")
            }
            103 -> if (data != null) {
                bookKeepingGlobalVM.state.imageList.value = data.getStringArrayListExtra("extra_path_list")
                if (data.getBooleanExtra("extra_is_checked_hd", false)) {
                    // The HD flag sets the max size to 2048, otherwise to 500.
                    bookKeepingGlobalVM.state.setMaxSize(2048)
                } else {
                    bookKeepingGlobalVM.state.setMaxSize(500)
                }
            }
            104 -> {
                // A null data gives a null id, whose toString() is "null". That matches no
                // category, so the method returns. A missing extra gives 0, which is compared as
                // "0".
                val categoryId = data?.getLongExtra("common_data_return_id", 0)
                val parentCategoryId = data?.getLongExtra("common_data_return_parent_id", 0)
                val category = bookKeepingViewModel.categoryList.firstOrNull {
                    it.id == parentCategoryId.toString()
                } ?: return
                val subCategory = category.subCategoryList.firstOrNull {
                    it.id == categoryId.toString()
                } ?: return
                bookKeepingViewModel.updateCategory(category, subCategory)
                dismissPicker()
            }
            105,
            106,
            107 -> {
                val accountId = data?.getLongExtra("common_data_return_id", 0)
                val parentAccountId = data?.getLongExtra("common_data_return_parent_id", 0)
                val group = bookKeepingViewModel.accountGroupList.firstOrNull {
                    it.id == parentAccountId.toString()
                } ?: return
                val account = group.accountList.firstOrNull {
                    it.id == accountId.toString()
                } ?: return
                // A clash between the two transfer sides shows a toast and returns before
                // updateAccount and dismissPicker, so the picker stays open. Code 105 has no such
                // check.
                when (requestCode) {
                    106 -> {
                        if (account.id == bookKeepingViewModel.accountState.transferOutAccount.value?.id) {
                            ToastUtil.show("转出账户与转入账户相同，请选择其他账户")
                            return
                        }
                        bookKeepingViewModel.selectTransferOut(account)
                    }
                    107 -> {
                        if (account.id == bookKeepingViewModel.accountState.transferInAccount.value?.id) {
                            ToastUtil.show("转入账户与转出账户相同，请选择其他账户")
                            return
                        }
                        bookKeepingViewModel.selectTransferIn(account)
                    }
                }
                bookKeepingViewModel.updateAccount(group.id, account)
                dismissPicker()
            }
            108 -> {
                val merchantId = data?.getLongExtra("common_data_return_id", 0)
                bookKeepingGlobalVM.selectTagById(merchantId.toString(), TagTypeForPicker.Merchant)
                dismissPicker()
            }
            109 -> {
                val projectId = data?.getLongExtra("common_data_return_id", 0)
                bookKeepingGlobalVM.selectTagById(projectId.toString(), TagTypeForPicker.Project)
                dismissPicker()
            }
            110 -> {
                val memberId = data?.getLongExtra("common_data_return_id", 0)
                bookKeepingGlobalVM.selectTagById(memberId.toString(), TagTypeForPicker.Member)
                dismissPicker()
            }
            111 -> {
                val tagId = data?.getLongExtra("common_data_return_id", 0)
                bookKeepingViewModel.updateTagSelection(tagId.toString(), tradeType)
                dismissPicker()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen here in onCreate, because the result API rejects launchers
        // registered after the fragment is created.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onImagePickResult(result) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CloudBookAddCheckoutTransFragmentBinding.inflate(inflater, container, false)
        // The listener is set before the stub inflates, so the transfer views get wired up
        // whenever they appear.
        binding.accountTransferStub.setOnInflateListener(::onTransferStubInflated)
        return binding.root
    }

    override fun onDestroy() {
        animatorSet?.cancel()
        EventBus.unregister(this@BookKeepingFragment)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val pickerStyleJson = ConfigManager.getBookUserConfig("addtrans.setting.picker_style")
        val pickerStyleType = ConfigManager.parseConfig(pickerStyleJson, BookUserEntity.PickerPanelModeType::class.java, BookUserEntity.PickerPanelModeType())
        pickerPanelMode = BookUserEntity.PickerPanelMode.fromKey(pickerStyleType.style)
        // The panel mode is reread on every resume, so any open dialogs follow the current config.
        // This runs even when the fragment is not added.
        datePanelDialog?.setPickerMode(pickerPanelMode!!.key)
        optionPickerDialog?.setModeKey(pickerPanelMode!!.key)
        if (!isAdded) {
            return
        }
        // Transfers never get the main-amount highlight. They use the from/to marks set in
        // selectTransferAmount.
        binding.transAmountCell.setHighlightViewMark(if (isPanelShowing() && tradeType != TradeType.TRANSFER.value) {
            CloudTransAmountInputCell.HighlightViewMark.MAIN_AMOUNT
        } else {
            CloudTransAmountInputCell.HighlightViewMark.UNSELECT
        })
        // An empty shared memo leaves the field's current text as it is.
        if (shareViewModel.memoText.length > 0) {
            binding.memoEt.setText(shareViewModel.memoText)
        }
        if (isPanelShowing()) {
            bookKeepingViewModel.pickerType.value = TagTypeForPicker.NumPad
        } else {
            binding.saveLy.visibility = View.VISIBLE
        }
        updateCurrencyTips()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The template flag also grants the extra permission, which switches pageTitle to the
            // template titles.
            isAmountEdited = it.getBoolean(BUNDLE_EXTRA_TEMPLATE_FLAG)
            permissionHelper.setHasExtraPermission(isAmountEdited)
        }
        initData()
        if (TradeType.isLoanRelated(tradeType) || TradeType.isLoanRelated(tradeType)) {
            val (label, subLabel, memoLabel) = TradeTypeLabels.getLabels(tradeType)
            label?.let {
                binding.accountItemLy?.setLabel(it)
            }
            subLabel?.let {
                binding.lenderItemLy?.setSubLabel(it)
            }
            memoLabel?.let {
                // "%s" in the memo label is replaced by the lender account's name, or by an empty
                // string when there is no lender account.
                bookKeepingViewModel.memoLiveData.value = it.replace("%s", (bookKeepingViewModel.accountState.lenderAccount.value?.name).orEmpty())
            }
        }
        savedInstanceState?.let {
            // The saved key records whether the time cell was shown, so fold is its inverse. This
            // has no effect when no Date entry exists yet.
            pickerItemStates[TagTypeForPicker.Date.value]?.isFold = !it.getBoolean(BUNDLE_EXTRA_DATE_VIEW_FOLD)
        }
        initViews()
        setupListeners()
        val idList = mutableListOf<String>()
        // idList is a separate copy, so the "C" added to debtTransIds below is not in it. This
        // keeps the contains check from seeing its own addition.
        idList.addAll(bookKeepingGlobalVM.debtTransIds)
        bookKeepingViewModel.updateSelectedList(idList)
        // Non-template pages load lazily. Templates load straight away so the extra tags are in
        // place.
        if (!isAmountEdited) {
            updateLazyLoad()
        } else {
            val isEditingTemplate = arguments?.getBoolean("extra.template.is.edit.model", false) ?: false
            // "C" is added at most once, and only when an existing template is being edited.
            if (isEditingTemplate && !idList.contains("C")) {
                bookKeepingViewModel.extraTags.add("C")
                bookKeepingGlobalVM.debtTransIds.add("C")
            }
            onLazyLoadData()
        }
        observeTransOptionSettings()
        onTradeTypeChanged()
        if (bookKeepingGlobalVM.isSwitchOn) {
            // The switch is cleared first, so the auto-open happens once. After 100 ms it is
            // skipped while the network error view shows. For templates it is also skipped when a
            // preset amount is non-zero.
            bookKeepingGlobalVM.setSwitchOn(false)
            lifecycleScope.launch {
                delay(100)
                if (::netErrorView.isInitialized && netErrorView.visibility != View.GONE) {
                    return@launch
                }
                if (isTemplateTransFlag) {
                    if (shareViewModel.amount == 0.0) {
                        binding.transAmountCell.performClick()
                    }
                } else {
                    binding.transAmountCell.performClick()
                }
            }
        }
        lifecycleScope.launch {
            // The transaction is loaded after one second, and only when a transId exists. The
            // lifecycleScope cancels this if the fragment is destroyed first.
            delay(1000)
            webTransData.transId?.let {
                bookKeepingGlobalVM.loadTransById(it)
            }
        }
    }

}
