/*
 * Runs the loading screen for creating an account book and reports the outcome to whoever started
 * it. launch stores the caller's callback under a fresh token and starts the activity with a
 * Messenger that wraps a static main-thread Handler. On first resume the activity takes one of two
 * routes. With a cloud store id, a coroutine creates the book through the cloud API and switches
 * to it. Otherwise an Rx pipeline fetches the store's template on an io thread and installs it.
 * Each route answers through reply, which handleResult matches back to the stored callback by
 * token.
 */
package com.beltezo.biz.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.lifecycle.lifecycleScope
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper
import com.beltezo.base.ui.BaseActivity
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.helper.RecordCreateBookHelper
import com.beltezo.cloud.manager.StoreManager
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import unnamed.BookSourceRecorder
import unnamed.ChartOptions
import unnamed.createBook
import io.reactivex.disposables.Disposable
import unnamed.EventBus as EventNotifier
import unnamed.GuestIdManager
import unnamed.TemplateSelectListener as InstallStateListener
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.ProgressDialog2
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.SchedulerProvider
import unnamed.SuiteTemplateManager
import unnamed.TemplateListService
import unnamed.TemplateManager
import unnamed.ToastUtils
import unnamed.AccountManager

class CreateBookLoadingActivity : BaseActivity() {

    @JvmField
    var storeId = ""

    @JvmField
    var cloudStoreId = ""

    @JvmField
    var requiredCreate = false

    @JvmField
    var requiredVisitorBook = false

    @JvmField
    var requiredSyncBook = false

    @JvmField
    var requiredSwitchBook = false

    /**
     * Created on first use and not cancelable by the user, so it only closes through the dismiss
     * paths below.
     */
    private val loadingDialog: ProgressDialog2 by lazy {
        ProgressDialog2(this).apply {
            setMessage("开始创建...")
            setCancelable(false)
            setShowPercent(false)
        }
    }

    private var disposable: Disposable? = null
    /**
     * Taken from the intent; if the caller supplied none, reply sends nothing.
     */
    private var messenger: Messenger? = null

    /**
     * On the cloud route onSuccess receives the template field, which only the template install
     * sets, so it arrives as null there.
     */
    interface TemplateCallback {
        fun onSuccess(template: TemplateVo?)
        fun onError(exception: Exception)
    }

    companion object {
        /**
         * Maps each request token to its callback and is guarded by locking on itself. Entries
         * leave only when handleResult answers them.
         */
        private val pendingCallbacks = LinkedHashMap<String, TemplateCallback>()
        /**
         * Bound to the main looper, so every callback runs on the main thread whatever thread sent
         * the reply.
         */
        private val handler = Handler(Looper.getMainLooper(), ::handleResult)

        fun launch(
            context: Context,
            cloudStoreId: String?,
            storeId: String,
            requiredCreate: Boolean,
            requiredVisitor: Boolean,
            requireSync: Boolean,
            requiredSwitch: Boolean,
            bookFrom: String,
            callback: TemplateCallback?
        ) {
            // A random UUID plus "-" and the current millis, for example "<uuid>-1700000000000",
            // so two launches in the same millisecond still differ.
            val token = UUID.randomUUID().toString() + "-" + System.currentTimeMillis()
            // With a null callback no entry is stored, and every later reply for this token is
            // dropped by handleResult.
            callback?.let {
                synchronized(pendingCallbacks) { pendingCallbacks[token] = it }
            }
            val messenger = Messenger(handler)
            val intent = Intent(context, CreateBookLoadingActivity::class.java).apply {
                putExtra("messenger", messenger)
                putExtra("store_id", storeId)
                putExtra("cloud_store_id", cloudStoreId)
                putExtra("required_create", requiredCreate)
                putExtra("required_visitor_book", requiredVisitor)
                putExtra("required_sync_book", requireSync)
                putExtra("required_switch_book", requiredSwitch)
                putExtra("token", token)
                putExtra("bookFrom", bookFrom)
                // Needed because context may not be an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Works on a copy of the map so callbacks run outside the lock, and returns false for an
         * empty or unknown token. The entry is removed after the first answer, so later messages
         * for the same token are ignored.
         */
        private fun handleResult(message: Message): Boolean {
            val snapshot = synchronized(pendingCallbacks) { pendingCallbacks.toMap() }
            val token = message.data?.getString("token").orEmpty()
            if (token.isEmpty() || token !in snapshot) return false

            val callback = snapshot[token]
            when (message.what) {
                1 -> callback?.onSuccess(message.obj as? TemplateVo)
                // What 2 carries an Exception in obj when there is one; otherwise the caller gets
                // a bare RuntimeException.
                2 -> callback?.onError(message.obj as? Exception ?: RuntimeException())
                else -> callback?.onError(RuntimeException("unknown message code"))
            }

            synchronized(pendingCallbacks) { pendingCallbacks.remove(token) }
            return true
        }
    }

    // ==================== 进度上报闭包 ====================
    inner class ProgressReporter {
        /**
         * ProgressReporter posts each dialog change to the UI thread, so fetchTemplate can call it
         * from an io thread. Failures inside are swallowed by runCatching, and nothing happens
         * once the activity is finishing.
         */
        fun reportStart(message: String) {
            runOnUiThread { showWithMessage(this@CreateBookLoadingActivity, message) }
        }

        fun reportProgress(message: String) {
            runOnUiThread { setMessageIfActive(this@CreateBookLoadingActivity, message) }
        }

        fun reportFinished(message: String) {
            runOnUiThread { dismissWithMessage(this@CreateBookLoadingActivity, message) }
        }

        private fun showWithMessage(activity: CreateBookLoadingActivity, message: String) {
            runCatching {
                // Showing is skipped if the dialog is already up, so a second start only leaves
                // the old message.
                if (!activity.loadingDialog.isShowing && !activity.isFinishing) {
                    activity.loadingDialog.setMessage(message)
                    activity.loadingDialog.show()
                }
            }
        }

        private fun setMessageIfActive(activity: CreateBookLoadingActivity, message: String) {
            runCatching {
                if (!activity.isFinishing) {
                    activity.loadingDialog.setMessage(message)
                }
            }
        }

        private fun dismissWithMessage(activity: CreateBookLoadingActivity, message: String) {
            runCatching {
                // The dialog is dismissed only while it is showing, and the final message is set
                // just before it closes.
                if (activity.loadingDialog.isShowing && !activity.isFinishing) {
                    activity.loadingDialog.setMessage(message)
                    activity.loadingDialog.dismiss()
                }
            }
        }
    }

    // ==================== 生命周期 ====================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars()
        // Reads the extras directly, overwriting whatever the fields held before.
        extractIntentParams()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the template pipeline so dispatchResult does not run after destruction.
        disposable?.dispose()
        // A token that was already answered is ignored, so only a caller still waiting gets this.
        if (!isChangingConfigurations) {
            reply(2)
        }
    }

    // Sends the caller a reply with this request's token.
    private fun reply(code: Int, result: Any? = null) {
        // The token comes from the intent; a reply without a matching token never reaches any
        // callback.
        messenger?.send(Message().apply {
            what = code
            obj = result
            data = Bundle().apply { putString("token", token) }
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, but creation starts only once. Invalid parameters finish the
        // activity instead of creating a book.
        if (started) return
        // Set before validation, so an invalid request is rejected once and not again on later
        // resumes.
        started = true
        validateAndPrepare()?.let { params ->
            createBook(params)
        }
    }

    // ==================== 主流程 ====================
    private var success = false
    private var started = false
    private var template: TemplateVo? = null

    /**
     * The cloud route returns early; the template route builds an Rx chain whose result arrives in
     * dispatchResult.
     */
    private fun createBook(reporter: ProgressReporter) {
        if (cloudStoreId.isNotEmpty()) {
            // Without a network the activity finishes at once; onDestroy then sends the failure
            // reply.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                ToastUtils.show("无网络，账本创建失败")
                dismissLoadingDialog()
                finish()
                return
            }

            lifecycleScope.launch {
                try {
                    reporter.reportStart("开始创建账本...")
                    // When there is neither a user account nor a local guest id, the guest status
                    // is fetched on IO. After a short delay the check is repeated.
                    if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
                        withContext(Dispatchers.IO) {
                            GuestAccountLoginHelper.getGuestAccountStatus()
                        }
                    }
                    delay(100)
                    if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
                        // Giving up here still reaches finally, which dismisses and finishes; the
                        // failure reply is sent from onDestroy.
                        return@launch
                    }
                    // A null book ends the coroutine with no reply; finally finishes, and
                    // onDestroy reports failure.
                    val book = CloudBookApi.PROVIDER.get().createBook(
                        body = CloudBookApi.CreateBookBody(cloudStoreId, bookFrom)
                    ) ?: return@launch

                    withContext(Dispatchers.IO) {
                        RecordCreateBookHelper.recordCreateBook(book.bookId)
                    }
                    BookSourceRecorder.reportBookCreated(book.toAccountBookVo(), "switchBook")

                    // Reuses a matching account book from StoreManager. If there is none, the new
                    // book is appended to bookList, which stays null if it was null, and the book
                    // itself is converted.
                    val accountBookVo = StoreManager.getAccountBookVos().find {
                        it.bookId == book.bookId
                    } ?: run {
                        StoreManager.bookList = StoreManager.bookList?.plus(book)
                        book.toAccountBookVo()
                    }

                    // If switchSuite returns false, no success reply is sent, so the caller later
                    // gets the failure from onDestroy.
                    if (AccountBookManager.getInstance().switchSuite(accountBookVo, false)) {
                        reply(1, template)
                    }

                    themeHelper.postDelayed({
                        val bundle = Bundle().apply {
                            putString("extra.bookId", book.bookId)
                        }
                        EventNotifier.dispatch("", "addSuite", bundle)
                    }, 200)

                } catch (e: Throwable) {
                    // A cancellation gets no toast or reply here; finally still runs.
                    if (e !is CancellationException) {
                        EventNotifier.post("new_guide_type_update", Bundle().apply {
                            putInt("extra_key_home_new_guide_type", 9)
                        })
                        val tip = if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
                            "账本创建失败, 请先登录!"
                        } else {
                            "账本创建失败"
                        }
                        ToastUtils.show(tip)
                        reply(2, e as? Exception)
                    }
                } finally {
                    dismissLoadingDialog()
                    finish()
                }
            }
            return
        }

        // Because of subscribeOn, fetchTemplate and the install in doOnNext run on an io thread.
        val templateObservable = Observable.create<TemplateVo> { emitter ->
            fetchTemplate(reporter, emitter)
        }

        // success is set only when the install listener reports type 7; any other path sends code
        // 2.
        fun dispatchResult() {
            reply(if (success) 1 else 2, template)
            finish()
        }

        // The activity's flags are mapped onto the option fields. The listener turns install types
        // 3, 7 and 4/8/9 into progress, success and failure messages.
        fun listener(template: TemplateVo) {
            val option = ChartOptions().apply {
                fitToBounds = true
                scrollable = false
                pinchZoom = requiredSwitchBook
                animated = requiredVisitorBook
                showLabels = requiredSyncBook
                valueFormatter = InstallStateListener { vo, type ->
                    when (type) {
                        3 -> reporter.reportProgress("模板下载成功...")
                        7 -> {
                            reporter.reportFinished("账本创建完成")
                            success = true
                            this@CreateBookLoadingActivity.template = vo
                        }
                        4, 8, 9 -> reporter.reportFinished("账本创建失败")
                    }
                }
            }
            BookSourceRecorder.putSource(template.apply { dfrom = bookFrom }, "switchBook")
            // It runs inside doOnNext, so the result is delivered to the main thread only after
            // this call returns. The timeout passed is Long.MAX_VALUE.
            TemplateManager.getInstance().installAndWait(template, option, Long.MAX_VALUE, null)
        }

        // The first lambda handles onNext, so dispatchResult runs once on the main thread for the
        // one emitted template. An error also reaches dispatchResult and yields code 2.
        disposable = templateObservable
            .doOnNext { template ->
                listener(template)
            }
            .subscribeOn(RxSchedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ dispatchResult() }, {
                it.printStackTrace()
                dispatchResult()
            })
    }

    private fun fetchTemplate(
        reporter: ProgressReporter,
        emitter: ObservableEmitter<TemplateVo>
    ) {
        reporter.reportStart("开始创建账本...")
        // A locally known template is preferred; only when none exists is its detail fetched over
        // the network, and only if a network is available.
        val localTemplate = SuiteTemplateManager.getInstance().findTemplate(storeId)
        val templateVo = if (localTemplate == null) {
            if (NetworkUtils2.isNetworkAvailable(this)) {
                reporter.reportProgress("下载账本模板...")
                TemplateListService().getTemplateDetail(storeId)?.template
            } else {
                reporter.reportProgress("无网络，下载账本模板失败")
                null
            }
        } else {
            localTemplate.toTemplateVo()
        }

        if (templateVo != null) {
            emitter.onNext(templateVo)
            emitter.onComplete()
        } else {
            // The error reaches the subscriber's error handler, which replies with failure and
            // finishes.
            emitter.onError(RuntimeException("find storeId $storeId template fail"))
            ToastUtils.show("下载账本模板失败")
        }
    }

    // ==================== 工具函数 ====================
    private fun isParamsValid(): Boolean {
        // At least one of the two ids must be non-empty; otherwise the activity shows a toast and
        // finishes.
        if (storeId.isEmpty() && cloudStoreId.isEmpty()) {
            ToastUtils.show("未指定创建账本，创建失败")
            finish()
            return false
        }
        return true
    }

    // ==================== 辅助函数 ====================
    private fun dismissLoadingDialog() {
        // Dismissing is skipped when the activity is already finishing.
        if (loadingDialog.isShowing && !isFinishing) {
            loadingDialog.dismiss()
        }
    }

    private fun extractIntentParams() {
        // Missing extras fall back to an empty string or false.
        storeId = intent?.getStringExtra("store_id") ?: ""
        cloudStoreId = intent?.getStringExtra("cloud_store_id") ?: ""
        requiredCreate = intent?.getBooleanExtra("required_create", false) ?: false
        requiredVisitorBook = intent?.getBooleanExtra("required_visitor_book", false) ?: false
        requiredSyncBook = intent?.getBooleanExtra("required_sync_book", false) ?: false
        requiredSwitchBook = intent?.getBooleanExtra("required_switch_book", false) ?: false
        messenger = intent?.getParcelableExtra("messenger")
        token = intent?.getStringExtra("token") ?: ""
        bookFrom = intent?.getStringExtra("bookFrom") ?: ""
    }

    private fun validateAndPrepare(): ProgressReporter? {
        return if (isParamsValid()) ProgressReporter() else null
    }

    /**
     * Both are filled in extractIntentParams. token is echoed in every reply, and bookFrom is sent
     * to the cloud API or set on the template.
     */
    private var token = ""
    private var bookFrom = ""
}
