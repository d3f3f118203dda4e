/*
 * Lets the user copy a selection of transactions, accounts, categories, members, projects or
 * merchants from the current account book into another book they pick. A caller starts the screen
 * through one of the companion starters, which put the selection and a type value into the intent.
 * During onCreate, loadData reads the intent, stores the selection in the field that matches the
 * type, and passes an icon and a summary title to the view model. The Compose UI then renders the
 * view model's state. When a target book is chosen, the copy call matching the type is sent to the
 * view model. Its result shows a toast, sets RESULT_OK with the cross-book flag and closes the
 * screen.
 */
package com.beltezo.biz.supertrans.v12.activity

import unnamed.AccountBookManager
import unnamed.ServiceRegistry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import unnamed.BasicDataIconHelper
import com.beltezo.biz.navtrans.multiedit.data.MultiTransDataProvider
import com.beltezo.biz.supertrans.presenter.DataCrossCopyResult
import com.beltezo.biz.supertrans.v12.model.BookDataCrossType
import com.beltezo.biz.supertrans.v12.viewmodel.DataCrossCopyUiState
import com.beltezo.biz.supertrans.v12.viewmodel.DataCrossCopyViewModel
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.ProgressDialog
import com.ixterio.ui.dialog.SuiAlertDialog
import com.ixterio.ui.toast.SuiToast
import kotlinx.coroutines.launch

/**
 * Only the field that matches bookCrossType is filled, and only once, in loadData.
 * onTargetBookSelected reads that same field later, so the type and its list must stay paired.
 */
class DataCrossCopyToActivityV12 : BaseActivity() {
    private val TAG = "DataCrossCopyToActivityV12"
    
    /**
     * Resolved lazily through ViewModelUtil on first access, which happens inside loadData, before
     * any UI exists.
     */
    val viewModel: DataCrossCopyViewModel by ViewModelUtil.activityViewModel(this, DataCrossCopyViewModel::class)

    
    /**
     * 当前类型，交易，账户，分类，成员，项目或者商家，默认交易类型
     */
    private var bookCrossType: BookDataCrossType = BookDataCrossType.TRAN_TYPE
    /**
     * 当前需要复制的交易Ids
     */
    private var ids: LongArray = longArrayOf()

    /**
     * 当前分类列表
     */
    private var categories: List<CategoryVo> = emptyList()

    /**
     * 当前账户列表
     */
    private var accounts: List<AccountVo> = emptyList()

    /**
     * 当前项目列表
     */
    private var projects: List<ProjectVo> = emptyList()

    /**
     * 当前成员列表
     */
    private var members: List<ProjectVo> = emptyList()

    /**
     * 当前商家列表
     */
    private var merchants: List<CorporationVo> = emptyList()

    /**
     * loadData runs first, so initData has already been called by the time the Compose content
     * starts collecting uiState. A finish() inside loadData only asks for the screen to close, so
     * the observers and content below are still set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData()
        observeLiveData()
        setContent {
            ActivityContent()
        }
    }

    private fun loadData() {
        val intent = this.intent
        if (intent != null) {
            // Falls back to -1 when the extra is absent, which is always the case for
            // startWithData. Only the transaction branch reads this value, to build its title.
            val bookIncomeOrOutcome = intent.getIntExtra(EXTRA_INCOME_OR_PAYOUT, -1)
            // A missing extra reads as 0. A value that fromValue does not map to a type throws
            // instead of falling back to transactions.
            bookCrossType = BookDataCrossType.fromValue(intent.getIntExtra(EXTRA_BOOK_CROSS_TYPE, 0))
                ?: throw IllegalArgumentException("参数错误")
            // Each data branch yields a Triple of the first item's icon name, its name, and the
            // summary title. The transaction branch always returns early, so it never yields a
            // value here.
            val extraData = when(bookCrossType) {
                BookDataCrossType.TRAN_TYPE -> {
                    // If the ids are missing or empty, the screen closes and the view model is not
                    // initialised.
                    val idsExtra = intent.getLongArrayExtra(EXTRA_IDS)
                    if (idsExtra == null || idsExtra.isEmpty()) {
                        finish()
                        return
                    }
                    ids = idsExtra
                    // The transaction path gets its own drawable and title from
                    // MultiTransDataProvider and passes null as the default icon. The return below
                    // skips the shared initData call.
                    ServiceRegistry.getDefault().transactionService.queryTransactionsByIdArray(ids).
                    let {
                        // 使用 MultiTransDataProvider 来处理交易数据
                        val multiTransDataProvider = MultiTransDataProvider(it)
                        viewModel.initData(
                            multiTransDataProvider.getDrawable(mContext),
                            null, multiTransDataProvider.buildTitle(bookIncomeOrOutcome)
                        )
                    }
                    return
                }
                BookDataCrossType.ACCOUNT_TYPE -> {
                    // A missing list is treated as a caller error and throws, while an empty list
                    // just closes the screen. The member, project and merchant branches below
                    // follow the same rule.
                    accounts =
                        intent.getParcelableArrayListExtra(EXTRA_DATA) ?: throw IllegalArgumentException(
                            "参数错误"
                        )
                    if (accounts.isEmpty()) {
                        finish()
                        return
                    }
                    // The title names only the first item plus the total count. For example, three
                    // accounts with the first named Cash give 已选择[Cash]等3个 followed by the type's
                    // title.
                    Pair(accounts.first().iconName, accounts.first().name).let {
                        Triple(
                            it.first,
                            it.second,
                            "已选择[" + it.second + "]等" + accounts.size + "个" + bookCrossType.title
                        )
                    }
                }

                BookDataCrossType.CATEGORY_TYPE -> {
                    categories =
                        intent.getParcelableArrayListExtra(EXTRA_DATA) ?: throw IllegalArgumentException(
                            "参数错误"
                        )
                    if (categories.isEmpty()) {
                        finish()
                        return
                    }
                    Pair(categories.first().iconName, categories.first().name).let {
                        Triple(
                            it.first,
                            it.second,
                            "已选择[" + it.second + "]等" + categories.size + "个" + bookCrossType.title
                        )
                    }
                }

                BookDataCrossType.MEMBER_TYPE -> {
                    members = intent.getParcelableArrayListExtra(EXTRA_DATA) ?: throw IllegalArgumentException(
                        "参数错误"
                    )
                    if (members.isEmpty()) {
                        finish()
                        return
                    }
                    Pair(members.first().iconName, members.first().name).let {
                        Triple(
                            it.first,
                            it.second,
                            "已选择[" + it.second + "]等" + members.size + "个" + bookCrossType.title
                        )
                    }
                }
                BookDataCrossType.PROJECT_TYPE -> {
                    projects = intent.getParcelableArrayListExtra(EXTRA_DATA) ?: throw IllegalArgumentException(
                        "参数错误"
                    )
                    if (projects.isEmpty()) {
                        finish()
                        return
                    }
                    Pair(projects.first().iconName, projects.first().name).let {
                        Triple(
                            it.first,
                            it.second,
                            "已选择[" + it.second + "]等" + projects.size + "个" + bookCrossType.title
                        )
                    }
                }
                BookDataCrossType.MERCHANT_TYPE -> {
                    merchants = intent.getParcelableArrayListExtra(EXTRA_DATA) ?: throw IllegalArgumentException(
                        "参数错误"
                    )
                    if (merchants.isEmpty()) {
                        finish()
                        return
                    }
                    Pair(merchants.first().iconName, merchants.first().name).let {
                        Triple(
                            it.first,
                            it.second,
                            "已选择[" + it.second + "]等" + merchants.size + "个" + bookCrossType.title
                        )
                    }
                }
            }
            // The icon comes from the first item's icon name through resolveIcon. The default
            // resource is passed alongside as a fallback, and the item's name reaches the view
            // model only inside the title.
            viewModel.initData(
                resolveIcon(extraData.first, bookCrossType),
                getDefaultIconRes(bookCrossType),
                extraData.third
            )
        }else{
            // With no intent there is nothing to copy, so the screen closes.
            finish()
        }
    }

    /**
     * Returns 0 for transactions because that path supplies its own drawable. Members and projects
     * share the project default icon.
     */
    fun getDefaultIconRes(bookDataCrossType: BookDataCrossType): Int {
        return when (bookDataCrossType) {
            BookDataCrossType.TRAN_TYPE -> 0
            BookDataCrossType.ACCOUNT_TYPE -> BasicDataIconHelper.getDefaultAccountIcon()
            BookDataCrossType.CATEGORY_TYPE -> BasicDataIconHelper.getDefaultCategoryIcon()
            BookDataCrossType.MEMBER_TYPE, BookDataCrossType.PROJECT_TYPE -> BasicDataIconHelper.getDefaultProjectIcon()
            BookDataCrossType.MERCHANT_TYPE -> BasicDataIconHelper.getDefaultMerchantIcon()
        }
    }

    /**
     * The result may be an Int resource from getDefaultIconRes, a value from getCommonIconRes, or
     * a value from getIconUrl, so callers must accept Any. A common icon name is checked first, so
     * it never goes through getIconUrl.
     */
    fun resolveIcon(iconName: String?, bookDataCrossType: BookDataCrossType): Any {
        if (iconName == null) {
            // 如果为空，根据 BookDataCrossType 返回默认图标资源
            return getDefaultIconRes(bookDataCrossType)
        }
        return if (CommonBasicDataIconResourcesHelper.isCommonIcon(iconName)) {
            //可以从图标资源转化
            CommonBasicDataIconResourcesHelper.getCommonIconRes(iconName)
        } else {
            //如果不能从图标资源转化，直接按图片icon解析
            BasicDataIconHelper.getIconUrl(iconName)
        }
    }

    /**
     * copyResult is tied to this activity as lifecycle owner. The finish event is collected only
     * while the screen is resumed, and collection restarts on each resume. Only the value 1 closes
     * the screen.
     */
    fun observeLiveData() {
        // 观察复制结果
        viewModel.copyResult.observe(this) { result ->
            handleCopyResult(result)
        }

        // 观察关闭页面事件
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.copyFinishEvent.collect { finishEvent ->
                    if (finishEvent == 1) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * 处理复制结果
     */
    private fun handleCopyResult(result: DataCrossCopyResult) {
        // The branch order matters: isSucceed wins even when failCount is non-zero. When not
        // succeeded, a failCount of 0 shows the second message. Otherwise the count is prefixed to
        // the third message, so a failCount of 2 shows "2" followed by that string.
        when {
            result.isSucceed -> {
                SuiToast.show(getString(R.string.NavTransCopyToActivity_res_id_0))
            }
            result.failCount == 0 -> {
                SuiToast.show(getString(R.string.NavTransCopyToActivity_res_id_1))
            }
            else -> {
                SuiToast.show(result.failCount.toString() + getString(R.string.NavTransCopyToActivity_res_id_2))
            }
        }
        // The caller reads this flag under EXTRA_IS_CROSS_BOOK. It only arrives when the screen
        // was started with a request code through startWithIds.
        val intent = Intent().apply {
            putExtra(EXTRA_IS_CROSS_BOOK, result.isCrossBook)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    @Composable
    private fun ActivityContent(){
        // Collecting the StateFlow as Compose state makes the content recompose on every new
        // DataCrossCopyUiState.
        val state: State<DataCrossCopyUiState> = viewModel.uiState.collectAsState()
        SCTheme {
            CopyScreen(state = state)
        }
    }
    
    @Composable
    private fun CopyScreen(state: State<DataCrossCopyUiState>) {
        // Reading value here subscribes CopyScreen to state changes, so each new UI state redraws
        // the screen.
        val uiState = state.value
        
        DataCrossCopyScreen(
            uiState,
            {
                // Sends back navigation to the dispatcher, so any registered back callbacks still
                // run before the activity closes.
                onBackClicked()
            },
            { targetBookVo ->
                onTargetBookSelected(targetBookVo)
            }
        )
        
        // 显示进度对话框
        ProgressDialog(viewModel.progressState)
    }
    
    /**
     * 处理返回按钮点击
     */
    private fun onBackClicked() {
        // 使用系统返回按钮处理
        onBackPressedDispatcher.onBackPressed()
    }
    
    /**
     * 处理复制到目标账本
     */
    private fun onTargetBookSelected(targetBookVo: AccountBookVo) {
        // The sync prompt appears only when all three conditions hold: the current book has a sync
        // id of 0, it has no bound account, and the target is a cloud book. Choosing to sync hands
        // the current book to copyAfterSync. Declining only dismisses the dialog, and nothing is
        // copied.
        val currentBookVo = AccountBookManager.getInstance().getCurrentAccountBook()
        if (currentBookVo.syncAccountBookID == 0L
            && !currentBookVo.hasBindAccount()
            && targetBookVo.isCloudBook
        ) {
            SuiAlertDialog.Builder(mContext)
                .setTitle(null)
                .setMessage("离线账本需要先升级为同步账本，才能支持复制到神象云账本")
                .setPositiveButton("立即同步") { _, _ ->
                    viewModel.copyAfterSync(currentBookVo)
                }
                .setNegativeButton("暂不") { di, _ ->
                    di.cancel()
                }
                .show()
        }else{
            // Each branch passes the selection that loadData stored for the same type, together
            // with the source book and the chosen target.
            when(bookCrossType){
                BookDataCrossType.TRAN_TYPE -> {
                    // The current book is read again here rather than reusing currentBookVo; both
                    // values come from the same manager call.
                    val currentBookVoTmp = AccountBookManager.getInstance().getCurrentAccountBook()
                    viewModel.copyTransactions(ids, currentBookVoTmp, targetBookVo)
                }
                BookDataCrossType.ACCOUNT_TYPE -> {
                    val currentBookVoTmpAccount = AccountBookManager.getInstance().getCurrentAccountBook()
                    viewModel.copyAccounts(accounts,currentBookVoTmpAccount,targetBookVo)
                }
                BookDataCrossType.CATEGORY_TYPE -> {
                    val currentBookVoTmpCategory = AccountBookManager.getInstance().getCurrentAccountBook()
                    viewModel.copyCategories(categories,currentBookVoTmpCategory,targetBookVo)
                }
                BookDataCrossType.MEMBER_TYPE -> {
                    val currentBookVoTmpMember = AccountBookManager.getInstance().getCurrentAccountBook()
                    viewModel.copyMembers(members,currentBookVoTmpMember,targetBookVo)
                }
                BookDataCrossType.PROJECT_TYPE -> {
                    val currentBookVoTmpProject = AccountBookManager.getInstance().getCurrentAccountBook()
                    viewModel.copyProjects(projects,currentBookVoTmpProject,targetBookVo)
                }
                BookDataCrossType.MERCHANT_TYPE -> {
                    val currentBookVoTmpMerchant = AccountBookManager.getInstance().getCurrentAccountBook()
                    viewModel.copyMerchants(merchants,currentBookVoTmpMerchant,targetBookVo)
                }
            }
        }
    }

    /**
     * Intent keys shared by the starters and loadData. Only EXTRA_IS_CROSS_BOOK is public, so
     * callers can read it from the returned result intent.
     */
    companion object {
        private const val EXTRA_DATA = "extra_data"
        private const val EXTRA_IDS = "extra_ids"
        private const val EXTRA_INCOME_OR_PAYOUT = "extra_income_or_payout"
        const val EXTRA_IS_CROSS_BOOK = "copy_to_crt_account_book"
        private const val EXTRA_BOOK_CROSS_TYPE = "extra_book_cross_type"

        /**
         * Uses plain startActivity, so the caller receives no result. No income or payout extra is
         * sent, so loadData reads -1 for it.
         */
        fun startWithData(
            context: Activity,
            dataList: ArrayList<out Parcelable>,
            bookDataCrossType: BookDataCrossType
        ) {
            val intent = Intent(context, DataCrossCopyToActivityV12::class.java).apply {
                putParcelableArrayListExtra(EXTRA_DATA, dataList)
                putExtra(EXTRA_BOOK_CROSS_TYPE, bookDataCrossType.value)
            }
            context.startActivity(intent)
        }


        /**
         * type is stored as the income or payout extra, which is used only for the transaction
         * title. A null requestCode starts the screen without expecting a result, while any other
         * value starts it for a result that carries EXTRA_IS_CROSS_BOOK.
         */
        fun startWithIds(
            context: Activity,
            ids: LongArray,
            type: Int,
            bookDataCrossType: BookDataCrossType,
            requestCode: Int?
        ) {
            val intent = Intent(context, DataCrossCopyToActivityV12::class.java).apply {
                putExtra(EXTRA_IDS, ids)
                putExtra(EXTRA_INCOME_OR_PAYOUT, type)
                putExtra(EXTRA_BOOK_CROSS_TYPE, bookDataCrossType.value)
            }
            if (requestCode == null) context.startActivity(intent)
            else context.startActivityForResult(intent, requestCode)
        }
    }
}
