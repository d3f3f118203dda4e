/*
 * Creates an account book from a template ID, either as a cloud book through a server call or as a
 * local book by fetching and installing the template, and reports progress to an integer listener.
 * createBookByTemplateId first stops users who are online but have neither an account nor a local
 * guest ID, then splits on isCloud. The cloud path runs in a MainScope coroutine and hands off to
 * createCloudBookByTemplateId. The local path wraps template lookup and installation in an RxJava
 * Observable on the io scheduler and delivers the outcome on the main scheduler. Listener codes
 * used here: 0 when work starts, 2 on success, 1 on general failure, -1 after a shown error or a
 * CreateBookException, 3 when login is required.
 */
package com.beltezo.biz.main.templatemarket.helper

import android.annotation.SuppressLint
import android.os.Bundle

import com.beltezo.R
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.helper.RecordCreateBookHelper
import com.beltezo.exception.CreateBookException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AccountPermissionChecker
import unnamed.BaseApplication
import unnamed.BookSourceRecorder
import unnamed.ChartOptions
import unnamed.CloudAccountBook
import unnamed.GuestAccountStore
import unnamed.GuestIdManager
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.EventBus as NotificationCenter
import io.reactivex.Observable
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.SchedulerProvider
import unnamed.SuiteTemplateManager
import unnamed.TemplateListService
import unnamed.TemplateManager
import unnamed.TemplateSelectListener
import unnamed.ToastUtil
import unnamed.AccountManager
import unnamed.createBook
import unnamed.reportWithUserInfo

/**
 * 账本模板市场创建账本通过模板ID，用户注册新手引导专用
 * 云账本和普通账本都可创建
 */
object TemplateCreateBookHelper {
    /**
     * Log tag passed to both LogHelper calls in this object.
     */
    private val TAG = "TemplateCreateHelper"

    /**
     * 通过ID创建账本
     * 1.获取模板详情
     * 2.获取模板信息
     * 3.创建账本（云账本和普通账本）
     * @param templateId 账本模板Id
     * @param from 新建来源
     */
    @SuppressLint("CheckResult")
    fun createBookByTemplateId(
        templateId: String,
        from: String = "",
        pinchZoom: Boolean = true,
        isCloud: Boolean = false,
        dFrom: String = "",
        listener: ((Int) -> Unit)? = null
    ) {
        //有网络但未登录且没有访客账号时不允许创建，要先登录
        if (NetworkUtils.isNetworkAvailable(BaseApplication.context)
            && !AccountManager.hasUserAccount()
            && !GuestIdManager.hasLocalGuestId()
        ) {
            // An account whose appeal state is "appealing" gets a resource message and -1 instead
            // of the login prompt and 3.
            if ("appealing" == GuestAccountStore.getAppealState()) {
                ToastUtil.showToast(BaseApplication.context.getString(R.string.AccountBookBasicSettingFragment_res_id_8))
                listener?.invoke(-1)
            } else {
                ToastUtil.showToast("登录后才能创建账本，请登录后重试")
                listener?.invoke(3)
            }
            return
        }
        //云账本
        if (isCloud) {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                ToastUtil.showToast("无网络，账本创建失败")
                return
            }
            // Errors from the API call are caught inside createCloudBookByTemplateId and arrive as
            // a message, so this catch only sees exceptions thrown by the callback body or the
            // listener.
            MainScope().launch {
                try {
                    listener?.invoke(0)
                    createCloudBookByTemplateId(templateId = templateId, from = from)
                    { accBook, msg ->
                        if (accBook == null) {
                            // A null book with an empty message means the API returned null
                            // without throwing, which is reported as plain failure, 1, with no
                            // toast.
                            if (msg.isNotEmpty()) {
                                ToastUtil.showToast(msg)
                                listener?.invoke(-1)
                            } else {
                                listener?.invoke(1)
                            }
                        } else {
                            val args = Bundle()
                            args.putString("extra.bookId", accBook.bookId)
                            // Dispatches an addSuite event carrying the new book's ID under
                            // extra.bookId before reporting success and recording the creation
                            // source.
                            NotificationCenter.dispatch(
                                "",
                                "addSuite",
                                args
                            )
                            listener?.invoke(2)
                            BookSourceRecorder.sendCreateBookEvent(
                                accBook.toAccountBookVo(),
                                dFrom
                            )
                        }
                    }
                } catch (e: Exception) {
                    LogHelper.logCaught("", "MyMoney", TAG, e)
                    e.message?.let { ToastUtil.showToast(it) }
                    listener?.invoke(1)
                }
            }
        } else {
            // Shared between the install callback and the subscriber, and false by default; the
            // stream emits the template whether installation succeeds or fails, so this flag
            // carries the outcome.
            val isCreatedSuccess = Ref.BooleanRef()
            Observable.create<TemplateVo> {
                // Holder so the install callback lambda below can read the template chosen in this
                // block.
                val templateRef = Ref.ObjectRef<TemplateVo?>()
                //1.获取模板详情
                //网络未开启情况下不尝试刷新缓存
                if (NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                    // A null detail response leaves the template null and falls through to the
                    // failure check below.
                    templateRef.element = TemplateListService().getTemplateDetail(templateId)?.template
                    if (templateRef.element != null) {
                        //从网络获取了模板，要清除掉旧缓存
                        SuiteTemplateManager.getInstance().deleteTemplate(templateId)
                    }
                } else {
                    // Offline, only a previously cached template can be used; if none is cached
                    // the result is null.
                    templateRef.element =
                        SuiteTemplateManager.getInstance().findTemplate(templateId)?.toTemplateVo()
                }
                if (templateRef.element == null) {
                    ToastUtil.showToast("获取账本模板信息失败")
                    // Emitting a CreateBookException makes the subscriber report -1 rather than 1.
                    it.onError(CreateBookException("获取账本模板信息失败"))
                    return@create
                }
                //2.当前场景需要网络
                if (AccountPermissionChecker.isNetworkRequired(templateRef.element?.occasion) && !NetworkUtils.isNetworkAvailable(
                        BaseApplication.context
                    )
                ) {
                    ToastUtil.showToast(BaseApplication.context.getString(R.string.need_network_for_create_book))
                    it.onError(CreateBookException(BaseApplication.context.getString(R.string.need_network_for_create_book)))
                    return@create
                }
                //3.当前场景需要登录
                if (AccountPermissionChecker.isLoginRequired(templateRef.element?.occasion) && !AccountManager.hasUserAccount()) {
                    ToastUtil.showToast(BaseApplication.context.getString(R.string.need_login_for_create_book))
                    it.onError(CreateBookException(BaseApplication.context.getString(R.string.need_login_for_create_book)))
                    // This runs on the io thread, and the onError above also reaches the
                    // subscriber, so the caller receives 3 followed by -1.
                    listener?.invoke(3)
                    return@create
                }
                // Start is signalled only after every check has passed, and from the io thread
                // rather than the main thread.
                listener?.invoke(0)
                val options = ChartOptions()
                options.fitToBounds = true
                options.scrollable = false
                options.pinchZoom = pinchZoom
                options.animated = true
                options.showLabels = true
                options.showGrid = true
                // Installation status arrives through this callback; any status other than the
                // ones handled below is ignored, so the Observable emits nothing until one of them
                // is reported.
                options.valueFormatter = TemplateSelectListener { _, status ->
                    when (status) {
                        //安装完成
                        7 -> {
                            isCreatedSuccess.element = true
                            // The double bang relies on the non-null check made before
                            // installation began.
                            it.onNext(templateRef.element!!)
                            it.onComplete()
                        }
                        //安装失败
                        4, 8, 9 -> {
                            isCreatedSuccess.element = false
                            it.onNext(templateRef.element!!)
                            it.onComplete()
                        }
                    }
                }
                // The template's dfrom is always set from from, while dFrom is recorded as a
                // source only when non-empty.
                templateRef.element?.dfrom = from
                if (dFrom.isNotEmpty()) {
                    BookSourceRecorder.putSource(templateRef.element!!, dFrom)
                }
                // Passes Long.MAX_VALUE as the wait argument and no result listener, so the
                // outcome comes only through the options callback.
                TemplateManager.getInstance()
                    .installAndWait(
                        templateRef.element,
                        options,
                        Long.MAX_VALUE,
                        null as TemplateManager.InstallResultListener?
                    )

            }
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe({
                    // Runs on the main scheduler once the template is emitted, turning the shared
                    // flag into 2 or 1.
                    if (isCreatedSuccess.element) {
                        listener?.invoke(2)
                    } else {
                        listener?.invoke(1)
                    }
                }, {
                    // Checks that failed before installation raise CreateBookException and map to
                    // -1; any other error maps to 1. Both are logged.
                    if (it is CreateBookException) {
                        listener?.invoke(-1)
                    } else {
                        listener?.invoke(1)
                    }
                    LogHelper.logCaught("", "MyMoney", TAG, it)
                })
        }
    }


    /**
     * 新手引导创建云账本
     */
    suspend fun createCloudBookByTemplateId(
        templateId: String,
        from: String,
        callback: suspend (accBook: CloudAccountBook?, msg: String) -> Unit
    ) {
        // Exceptions from the request or from recording are reported with user info and turned
        // into a null book plus the exception message, or an empty string when it has none. The
        // callback runs in the caller's context, not on the IO dispatcher.
        try {
            // Only the network request and the record call run on Dispatchers.IO.
            val accBook = withContext(Dispatchers.IO) {
                val res = CloudBookApi.create().createBook(
                    body = CloudBookApi.CreateBookBody(
                        templateId = templateId,
                        dfrom = from
                    )
                )
                // Creation is recorded only for a non-null response; a null response still reaches
                // the callback, with an empty message.
                if (res != null) {
                    RecordCreateBookHelper.recordCreateBook(res.bookId)
                }
                return@withContext res
            }
            callback(accBook, "")
        } catch (e: Exception) {
            LogHelper.reportWithUserInfo("新手引导", "MyMoney",
                TAG, "createCloudBookByTemplateId-from:${from}", e)
            callback(null, e.message ?: "")
        }
    }
}
