/*
 * Creates account books from templates and downloads templates for JS SDK calls, answering each
 * call with respond(success, code, message, data). A single, lazily built instance registers
 * itself with EventCenter when it is created and collects AccountBookVo objects from "addSuite"
 * events into a shared list. createAccountBook waits for the book-limit info and then takes one of
 * three routes: a redirect to the login or limit screens, a CloudBookApi coroutine for type 2, or,
 * for other types, an Observable that installs the template on the IO scheduler and is matched
 * against the collected books on the main scheduler. downloadTemplateById fetches the template
 * detail in the background, starts the download and answers once an observer sees a final status.
 */
package com.beltezo.biz.main.templatemarket

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.beltezo.R
import com.beltezo.biz.main.templatemarket.helper.LimitCreateBookHelper
import com.beltezo.book.templatemarket.model.TemplateDetail
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.helper.RecordCreateBookHelper
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.jssdk.JsSdkProcessor
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.MRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AccountPermissionChecker
import unnamed.BaseApplication
import unnamed.BookSourceRecorder
import unnamed.createBook
import unnamed.ChartOptions
import unnamed.EventBus as EventCenter
import unnamed.GroupedEventReceiver
import unnamed.GuestIdManager
import unnamed.TemplateSelectListener as LineChartxAxisEntity
import unnamed.LogHelper
import unnamed.NetworkUtils2
import io.reactivex.Observable
import unnamed.SchedulerProvider
import unnamed.SuiteTemplateManager
import unnamed.TemplateDownloadManager
import unnamed.TemplateListService
import unnamed.TemplateManager
import unnamed.TemplateObserver
import unnamed.ToastUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter

/**
 * Singleton receiver for "addSuite" events; reach it only through getInstance so that registration
 * happens once.
 */
class TemplateMarketFunction private constructor() : GroupedEventReceiver {

    /**
     * Registration runs once, when getInstance first builds the instance; without it onReceive2
     * would never fill accountBooks.
     */
    init {
        EventCenter.register(this)
    }

    private val tag = "TemplateMarketFunction"

    /**
     * Books reported by "addSuite" events. The local path of createAccountBook removes a book once
     * it is matched, so books that are never matched stay in the list.
     */
    private val accountBooks = arrayListOf<AccountBookVo>()

    companion object {
        // SYNCHRONIZED mode means concurrent first calls still build one instance, and so register
        // only one receiver.
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TemplateMarketFunction() }
        fun getInstance() = instanceLazy.value
    }

    /**
     * Only events that carry an "accountBookVo" parcelable add to the list. The "addSuite" event
     * sent by the cloud path carries only "extra.bookId", so it adds nothing here.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        eventArgs.getParcelable<AccountBookVo>("accountBookVo")?.let {
            accountBooks.add(it)
        }
    }

    /**
     * 创建模板账本
     */
    @SuppressLint("CheckResult")
    fun createAccountBook(templateId: String, type: Int, dfrom: String?, jsCall: JsSdkProcessor.SdkCall?, activity: FragmentActivity) {
        // Every branch runs inside this callback, so nothing happens until the limit info arrives.
        LimitCreateBookHelper.loadLimitBookInfoByMainScope {
            // Integer.parseInt throws if localBookNum is not numeric. Example: localBookNum "2",
            // no user account and type 2 gives 2 >= 2, so the login prompt opens with an empty
            // callback, no book is created and jsCall gets no response.
            if (
                Integer.parseInt(it.localBookNum) >= 2
                && !AccountManager.hasUserAccount()
                && type == 2
            ) {
                CloudGuestCheckHelper.checkLoginAndBindPhone(activity, "新建账本") {
                }
                return@loadLimitBookInfoByMainScope
            }
            // A user who is over the limit and logs in is sent to the limit screen with the
            // template id as book_id and the limit count; jsCall is not answered on this branch
            // either.
            if (it.isLimitCreateBook && type == 2) {
                CloudGuestCheckHelper.checkLoginAndBindPhone(activity, "新建账本") { isLogin ->
                    if (isLogin) {
                        MRouter.get().build("/cloudbook/create_book_limit_activity")
                            .withString("dfrom", "新建账本")
                            .withString("book_id", templateId)
                            .withBoolean("isCloudBook", type == 2)
                            .withString("limitBookNum", it.bookLimitNum)
                            .navigation()
                    }
                }
                return@loadLimitBookInfoByMainScope
            }
            if (type == 2) {
                // Type 2 creates the book on the server, so it stops early when offline instead of
                // failing in the request.
                if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    ToastUtils.show("无网络，账本创建失败")
                    return@loadLimitBookInfoByMainScope
                }
                // A local guest id is enough to continue; with neither a guest id nor an account,
                // the user is sent to login.
                if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.need_login_for_create_book))
                    ActivityNavHelper.openLogin(BaseApplication.application)
                    return@loadLimitBookInfoByMainScope
                }
                // The API call and the creation record run on Dispatchers.IO. The response, the
                // toasts and the event dispatch run back on the main dispatcher of MainScope.
                MainScope().launch {
                    try {
                        val accountBook = withContext(Dispatchers.IO) {
                            CloudBookApi.create().createBook(body = CloudBookApi.CreateBookBody(templateId, dfrom ?: "JSSDK"))
                        }
                        // A null book is reported as failure with code 1, the same answer the
                        // catch block gives.
                        if (accountBook == null) {
                            LogHelper.logDetailed("", "MyMoney", this@TemplateMarketFunction.tag, "创建账本异常")
                            jsCall?.respond(false, 1, "failed", "")
                        } else {
                            withContext(Dispatchers.IO) {
                                RecordCreateBookHelper.recordCreateBook(accountBook.bookId)
                            }
                            val vo = accountBook.toAccountBookVo()
                            AppKv.newGuideType = 8
                            BookSourceRecorder.sendCreateBookEvent(vo, "JsSDK")
                            val res = JSONObject().apply {
                                put("bookId", vo.getBookId())
                                put("bookName", vo.getAccountBookName())
                            }
                            jsCall?.respond(true, 0, "success", res)
                            // Announces the new book id to other "addSuite" receivers; this
                            // instance receives it too, but keeps nothing because no accountBookVo
                            // is attached.
                            EventCenter.dispatch("", "addSuite", Bundle().apply {
                                putString("extra.bookId", accountBook.bookId)
                            })
                        }
                    } catch (throwable: Throwable) {
                        // Any throwable from the IO steps ends as failure; the toast appears only
                        // when the throwable has a message.
                        LogHelper.logCaught("", "MyMoney", this@TemplateMarketFunction.tag, throwable)
                        throwable.message?.let {
                            ToastUtils.show(it)
                        }
                        jsCall?.respond(false, 1, "failed", "")
                    }
                }
                return@loadLimitBookInfoByMainScope
            }
            // The local path resolves the template from SuiteTemplateManager first, and asks
            // TemplateListService only when the template is absent there and the network is up; a
            // template still missing fails the stream.
            val bg = Observable.create<TemplateVo> { mg ->
                var vo: TemplateVo? = null
                val suiteTemplate = SuiteTemplateManager.getInstance().findTemplate(templateId)
                if (suiteTemplate == null) {
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        vo = TemplateListService().getTemplateDetail(templateId)?.template
                    }
                } else {
                    vo = suiteTemplate.toTemplateVo()
                }
                if (vo == null) {
                    mg.onError(RuntimeException("find storeId $templateId template fail"))
                } else {
                    // Templates whose occasion requires login fail here for users without an
                    // account, after the toast and the login screen.
                    if (AccountPermissionChecker.isLoginRequired(vo.occasion) && !AccountManager.hasUserAccount()) {
                        ToastUtils.show(BaseApplication.application.getString(R.string.need_login_for_create_book))
                        ActivityNavHelper.openLogin(BaseApplication.application)
                        mg.onError(RuntimeException("storeId $templateId need login"))
                    } else {
                        val ni = ChartOptions().apply {
                            fitToBounds = true
                            animated = true
                            pinchZoom = false
                            scrollable = false
                            showLabels = true
                            autoScale = true
                            showGrid = true
                            // Codes 4, 8 and 9 fail the stream, and code 7 emits the template and
                            // completes it. Any other code is ignored, so the stream stays open
                            // until a later code arrives.
                            valueFormatter = LineChartxAxisEntity { templateVo, code ->
                                when (code) {
                                    4, 8, 9 -> {
                                        mg.onError(RuntimeException("$templateId template created fail"))
                                    }
                                    7 -> {
                                        mg.onNext(templateVo)
                                        mg.onComplete()
                                    }
                                }
                            }
                        }
                        // A null dfrom becomes an empty string here, while the cloud path sends
                        // "JSSDK" instead.
                        vo.dfrom = dfrom ?: ""
                        // Long.MAX_VALUE is passed as the third argument, and the listener above
                        // decides when the stream ends.
                        TemplateManager.getInstance().installAndWait(vo, ni, Long.MAX_VALUE, null)
                    }
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
            // Runs on the main scheduler. findLast picks the most recently added book whose store
            // ID equals the installed template id, so the newest of any duplicates wins.
            bg.subscribe({
                accountBooks.findLast { m ->
                    m.getStoreID() == it.templateId
                }?.let { vo ->
                    AppKv.newGuideType = 8
                    BookSourceRecorder.sendCreateBookEvent(vo, "JsSDK")
                    val data = JSONObject().apply {
                        // Example: a sync id of 0 sends getGroup() as bookId, while a sync id of
                        // 123 sends "123".
                        val bookId = if (vo.getSyncAccountBookID() == 0L) vo.getGroup() else vo.getSyncAccountBookID().toString()
                        put("bookId", bookId)
                        put("bookName", vo.getAccountBookName())
                    }
                    jsCall?.respond(true, 0, "success", data)
                    // Removing the matched book keeps it from answering a later call for the same
                    // template.
                    accountBooks.remove(vo)
                } ?: kotlin.run {
                    LogHelper.logDetailed("", "MyMoney", this.tag, "创建账本异常")
                    jsCall?.respond(false, 1, "failed", "")
                }
            }, {
                // Covers the missing template, login-required and install-failure errors raised
                // above.
                LogHelper.logCaught("", "MyMoney", this.tag, it)
                jsCall?.respond(false, 1, "failed", "")
            })
        }
    }

    /**
     * An empty group name.
     */
    override fun getGroup(): String {
        return ""
    }

    /**
     * 通过模板id下载模板
     */
    @SuppressLint("CheckResult")
    fun downloadTemplateById(templateId: String, jsCall: JsSdkProcessor.SdkCall) {
        // The detail is fetched on the IO scheduler and delivered on the main scheduler, where the
        // download starts.
        val bg = Observable.create<TemplateDetail> { mg ->
            fetchTemplateDetail(templateId, mg)
        }.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
        bg.subscribe({
            it.let {
                // The observer is attached after the download call. Until a final status arrives
                // for this template, it stays registered.
                TemplateDownloadManager.getInstance().download(it.template)
                TemplateDownloadManager.getInstance().addObserver(object : TemplateObserver() {
                    override fun onTemplateChanged(template: TemplateVo) {
                        // The manager notifies about every template, so changes for other ids are
                        // skipped.
                        if (templateId == template.templateId) {
                            when (template.templateVo.status) {
                                // Statuses 5 and 7 answer failure and status 6 answers success.
                                // Each removes the observer so that the call is answered once;
                                // other statuses wait.
                                5, 7 -> {
                                    LogHelper.logDetailed("", "MyMoney", this@TemplateMarketFunction.tag, "账本模板下载异常")
                                    jsCall.respond(false, 1, "failed", "")
                                    TemplateDownloadManager.getInstance().removeObserver(this)
                                }
                                6 -> {
                                    jsCall.respond(true, 0, "success", "")
                                    TemplateDownloadManager.getInstance().removeObserver(this)
                                }
                                else -> Unit
                            }
                        }
                    }
                })
            }
        }, {
            LogHelper.logCaught("", "MyMoney", this.tag, it)
            jsCall.respond(false, 1, "failed", "")
        })
    }

    /**
     * The only event key handled, which matches the event the cloud path sends.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("addSuite")
    }

    /**
     * Emits the detail once and completes it, or forwards the exception as an error.
     */
    private fun fetchTemplateDetail(
        templateId: String,
        e: ObservableEmitter<TemplateDetail>
    ) {
        try {
            val detail = TemplateListService().getTemplateDetail(templateId)
            // Emission is skipped once the subscriber has disposed.
            if (!e.isDisposed) {
                e.onNext(detail)
                e.onComplete()
            }
        } catch (ex: Exception) {
            // Checking isDisposed before onError keeps an error for a disposed stream from being
            // routed to RxJava's undeliverable-error handler.
            if (!e.isDisposed) {
                e.onError(ex)
            }
        }
    }

}
