/*
 * Runs the account-book migration flow as a dimmed, dialog-styled activity. onCreate reads the
 * intent extras, registers for the "migrateBookSuccess" event, shows the content and calls
 * checkMigrationState. That step either opens default-book creation or asks HomeVM and
 * MigrateBookVM to load a tip and material. subscribeUi then acts on the results: usable material
 * launches the detail fragment, and anything else finishes with a toast. showSyncDialog syncs one
 * book and then asks AccBookVM to migrate it; when AccBookVM.loading emits, the activity finishes
 * and returns that value as the result.
 */
package com.beltezo.biz.upgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.home.HomeVM
import com.beltezo.biz.home.books.accountbook.AccBookVM
import com.beltezo.biz.upgrade.fragment.DefaultCreateBookFragment
import com.beltezo.biz.upgrade.fragment.MigrateBookDetailFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.model.AccountBookVo
import com.beltezo.sync.manager.AccountBookSyncManager
import com.beltezo.sync.widget.SyncProgressDialog
import com.beltezo.trans.R.anim
import com.beltezo.vendor.router.MRouter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import unnamed.BaseApplication
import unnamed.AccountBookService
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.NetworkUtils2
import unnamed.ToastUtils

class MigrateBookActivity : BaseActivity(), GroupedEventReceiver{

    companion object {
        // 启动账本迁移页
        fun start(context: Context,
                  bookId: String = "",
                  functionCode: String = "",
                  openNewBook: Boolean = true,
                  sourceFrom: String = "") {
            // Every extra is a String, so openNewBook travels as "true" or "false" and onCreate
            // parses it back.
            val intent = Intent(context, MigrateBookActivity::class.java)
            intent.putExtra("migrate_book_id", bookId)
            intent.putExtra("function_code", functionCode)
            intent.putExtra("open_new_book", openNewBook.toString())
            intent.putExtra("migrate_source_from", sourceFrom)
            context.startActivity(intent)
        }
    }

    val accBookVM: AccBookVM by ViewModelUtil.activityViewModel(this, AccBookVM::class)

    val migrateBookVM: MigrateBookVM by ViewModelUtil.activityViewModel(this, MigrateBookVM::class)

    val homeVM: HomeVM by ViewModelUtil.activityViewModel(this, HomeVM::class)

    // 标记：是否需要开启新账本，升级成功后跳转首页
    private var openNewBook = true
    private var functionCode = ""

    // 标记：账本迁移操作结果
    private var migrateResult: Boolean? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setCustomHeader(false)
        stateHelper.setToolbarVisible(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Only the key from getSupportedKeys is handled, and the event is ignored when openNewBook
        // is false.
        if (event == "migrateBookSuccess"){
            // 需要开启新账本时跳转首页
            if(openNewBook){
                MRouter.get().build("/main/home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withInt("fragmentType", 0)
                    .withInt("book_from", 1).navigation(activity)
            }
        }
    }

    fun checkMigrationState() {
        val books = AccountBookService.getAccountBooks()
        val ids = StoreManager.getBookIds()
        // If either source is null or empty, no tip or material is requested, so the observers in
        // subscribeUi get nothing from this path.
        if(ids.isNullOrEmpty() || books.isNullOrEmpty()){
            // 没有云账本或本地账本时，创建默认账本
            DefaultCreateBookFragment.show(this)
        } else {
            // 加载活动提示和素材信息
            homeVM.loadBananaTopTips()

            // migrationFunCode is the function code, and functionCode (from the intent or the
            // fallback in onCreate) is the material code.
            migrateBookVM.getMaterialInfo(migrationFunCode, functionCode)
        }
    }

    fun setDimBackground() {
        val lp = window.attributes
        lp.dimAmount = 0.5f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private var shownAccountVo: AccountBookVo? = null

    /**
     * The book is remembered before the network check so that finish() can report its bookId once
     * a result exists.
     */
    fun showSyncDialog(accountBookVo: AccountBookVo) {
        shownAccountVo = accountBookVo

        val app = BaseApplication.application
        if (!NetworkUtils2.isNetworkAvailable(app)) {
            ToastUtils.show("升级账本需要访问网络，请先连接网络.")
            return
        }

        // One task holding one book is wrapped in a list because the dialog takes a list of tasks.
        val syncTask = AccountBookSyncManager.SyncTask()
        syncTask.addSyncAccountBook(accountBookVo)

        val syncList: ArrayList<AccountBookSyncManager.SyncTask> = ArrayList()
        syncList.add(syncTask)

        // The callback ignores its Boolean, so migrateBook runs whenever the dialog calls back.
        val dialog = SyncProgressDialog(
            activity,
            syncList
        ) { _: Boolean -> accBookVM.migrateBook(accountBookVo, openNewBook) }
        dialog.show()
    }

    // 获取素材信息时使用的功能代码
    private val migrationFunCode = "book_migration"

    var materialName: String? = null
    var materialId: String? = null

    /**
     * Starts as a pair of empty strings; a null tip leaves the last pair unchanged.
     */
    private val migrateState = MutableStateFlow("" to "")
    val migrateStateFlow: StateFlow<Pair<String, String>> = migrateState as StateFlow<Pair<String,String>>
    fun subscribeUi() {
        homeVM.bananaTopTip.observe(this){ act ->
            if (act != null)
                migrateState.update { act.text.orEmpty() to act.url.orEmpty() }
        }

        // Any value from loading closes the activity, and finish() reads that same value as the
        // migrate result.
        accBookVM.loading.observe(this){ finish() }

        migrateBookVM.materialInfo.observe(this) { material ->
            if (material != null) {
                materialName = material.contentText
                materialId = material.contentImg

                // Both fields must be non-empty; if either is empty, or the material is null after
                // a failed request, control falls through to finish and the toast.
                if (!materialName.isNullOrEmpty() && !materialId.isNullOrEmpty()) {
                    val migrateBookId = intent.getStringExtra("migrate_book_id").orEmpty()
                    val fromCode = intent.getStringExtra("migrate_source_from").orEmpty()

                    // 启动升级详情页
                    MigrateBookDetailFragment.launch(
                        this,
                        migrateBookId,
                        openNewBook,
                        functionCode,
                        fromCode
                    )
                    // Leaves the observer so the finish-and-toast path below is skipped.
                    return@observe
                }
            }
            finish()
            ToastUtils.show("网络请求异常")
        }
    }

    override fun finish() {
        // For example, true gives RESULT_OK with migrate_result=true, while null (no outcome yet)
        // gives RESULT_CANCELED.
        migrateResult = accBookVM.loading.value
        if (migrateResult != null) {
            val data = Intent()
            data.putExtra("migrate_result", migrateResult!!)
            data.putExtra("migrate_book_id", shownAccountVo?.bookId)
            setResult(RESULT_OK, data)
        } else {
            setResult(RESULT_CANCELED)
        }
        super.finish()
        // Mirrors the open animation set in onCreate.
        overridePendingTransition(0, anim.activity_close_top)
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("migrateBookSuccess")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_dialog)
        overridePendingTransition(anim.activity_open_bottom, 0)
        // Any value but exactly "true", including a missing extra, makes this false.
        openNewBook = intent.getStringExtra("open_new_book") == "true"

        val funCode = intent.getStringExtra("function_code").orEmpty()
        // A missing or empty code falls back to the fixed default.
        functionCode = funCode.ifEmpty { "hbsc0627" }

        EventBus.register(this)
        MRouter.get().inject(this)
        // 设置窗口背景阴影
        setDimBackground()

        // 先构建页面基础内容
        showDialogContent()

        // 检查账本迁移状态
        checkMigrationState()

        // Observers added after the requests start still get the latest value, because LiveData
        // hands the current value to a newly active observer.
        subscribeUi()
    }

    fun showDialogContent() {
        findViewById<LinearLayout>(R.id.dialogContentLy).visibility = View.VISIBLE
    }
}
