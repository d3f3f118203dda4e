/*
 * Runs the delete-book dialog flow and reports each step through uiState, pageState and the
 * LiveData fields. getExtBookInfo loads the book's details and stores needVerify, bookName and
 * bookJson, which later dialog states and tracking events reuse. getUserInfo sets isPhoneMode,
 * isPwdMode and nickname, which showVerifyDialog reads to pick between verifying and binding
 * pages; until it returns, both modes default to true. A successful password or captcha check
 * starts a 15-minute window in which showVerifyDialog skips verification. The captcha flows need
 * their request call first: getBindVerifyCode fills captchaKey for bindPhone, and
 * getPhoneVerifyCode fills captchaRequestId for verifyCaptcha.
 */
package com.beltezo.biz.deletebook

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.deletebook.DeleteBookVerifyState.BindPhoneState
import com.beltezo.biz.deletebook.DeleteBookVerifyState.BindPwdState
import com.beltezo.biz.deletebook.DeleteBookVerifyState.DeleteBookInfo
import com.beltezo.biz.deletebook.DeleteBookVerifyState.DeleteSuiBookInfo
import com.beltezo.biz.deletebook.DeleteBookVerifyState.VerifyPhoneData
import com.beltezo.biz.deletebook.DeleteBookVerifyState.VerifyPwData
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.common.url.URLConfig
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.helper.AccBookThumbnailHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.model.Message
import com.beltezo.vendor.http.Networker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.BookApi
import unnamed.BookServiceHolder
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.ParamMap
import unnamed.DigestUtils
import unnamed.PhoneSettingsApi
import unnamed.RequestSigner
import unnamed.ServiceRegistry
import unnamed.StoragePathBuilder
import unnamed.ToastUtils
import unnamed.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteBookVm: BaseViewModel() {

    /**
     * Created on first use; only the bound local-book branch of getExtBookInfo calls it.
     */
    private val syncBookApi by lazy { BookApi.create() }
    /**
     * Used by the cloud-book branch of getExtBookInfo.
     */
    private val accountApi by lazy { CloudApi.getApi() }
    /**
     * Serves both the bind-phone captcha request and the bindPhone call.
     */
    private val phoneCaptchaApi by lazy { PhoneSettingsApi.getApi() }


    /**
     * Every update replaces the dialog's status through copyWithStatus with one
     * DeleteBookVerifyState variant.
     */
    val uiState = MutableStateFlow(DialogStatus())

    /**
     * Set true after a successful password or phone-captcha check and false on any failure.
     */
    val verifyPwdResult = MutableLiveData<Boolean>()
    /**
     * Shared outcome flag: deletion, phone binding, password setting, a failed user-info fetch and
     * a still-valid verification window all write to it.
     */
    val pwdSetResult = MutableLiveData<Boolean>()
    /**
     * Holds the current page name: "DeleteCloudBook", "DeleteSuiBook", "VerifyPhone", "BindPhone",
     * "VerifyPwData" or "BindPwd".
     */
    val pageState = MutableLiveData<String>()
    val userInfoResult = MutableLiveData<Boolean>()

    /**
     * True only for a non-cloud book with a bound account; it is set in getExtBookInfo and passed
     * as isSyncBook to the verify pages.
     */
    private var needVerify = false
    private var bookName = ""
    /**
     * Tracking payload for every view event in this class; putOpt overwrites the same two keys if
     * getExtBookInfo runs again.
     */
    private val bookJson = JSONObject()

    private var isPhoneMode: Boolean = true
    private var isPwdMode: Boolean = true
    private var nickname: String = ""
    /**
     * Session id from the last bind-phone captcha request, or empty if the response had none;
     * bindPhone sends it back.
     */
    var captchaKey: String = ""
    /**
     * Stays empty until getPhoneVerifyCode succeeds, and verifyCaptcha refuses to run while it is
     * empty.
     */
    private var captchaRequestId: String = ""

    /**
     * Replaces the status with a BindPhoneState that carries only the area code and isShowTime;
     * its other fields take their defaults.
     */
    fun updatePhoneState(areaCode: String, isRefresh: Boolean) {
        uiState.update {
            it.copyWithStatus(
                status = BindPhoneState(
                    areaCode = areaCode,
                    isShowTime = isRefresh
                )
            )
        }
    }

    /**
     * deleteCloudBook only launches a coroutine, so the local folder is removed right away without
     * waiting for the cloud result.
     */
    fun deleteBook(deleteAccountBook: AccountBookVo) {
        deleteCloudBook(deleteAccountBook)
        val accountBookId = deleteAccountBook.bookId
        val folderPath = StoragePathBuilder.buildBookPath(accountBookId)
        RxCacheHelper(folderPath).deleteDir()
    }

    private fun deleteCloudBook(vo: AccountBookVo){
        // Shows a progress message, which is cleared to "" only on the success path.
        messageLiveData.value = "正在删除"
        vmLaunchOnError(block = {
            StoreManager.deleteBooks(arrayOf(vo.cloudBookId))
            if (AccountBookManager.getInstance().currentBook == vo) {
                val list = mutableListOf<AccountBookVo>()
                list.addAll(StoreManager.accountBookVos)
                // A null suite list is treated as empty, so the candidates are then just the
                // store's books.
                val allSuiteNoReduce = AccountBookService.getAllSuites() ?: emptyList()
                list.addAll(allSuiteNoReduce)
                // Drops books whose lastUseTime is exactly 0; a book with no stored value has a
                // null time, which is not 0L, so it stays and the comparator puts it last.
                // Example: times 300, 0, 100 and null give the order 300, 100, null.
                val sortList = list.filter {
                    AccountBookKv.getOrCreate(it.group)?.lastUseTime != 0L
                }.sortedWith(AccountBookOrderComparator<Any>())
                // Takes the most recently used candidate whose bookId differs from the deleted
                // book's cloudBookId.
                val mayUseBook =sortList?.firstOrNull {
                    it.bookId != vo.cloudBookId
                }
                if (mayUseBook != null) {
                    AccountBookManager.getInstance().switchSuite(mayUseBook,false)
                } else {
                    // With no candidate left, the current book is cleared rather than switched.
                    AccountBookManager.getInstance().clearCurrentBook()

                }
            }
            EventNotifier.postToGroup("", "deleteSuite")
            deleteMessage(vo)
            pwdSetResult.value=true
            ToastUtils.show("删除账本成功")
            messageLiveData.value = ""
        }, onError = {
            pwdSetResult.value=false
            errorLiveData.value = ErrorMessage.parse(it)?:"删除失败"
        })
    }

    /**
     * 删除消息
     * @accountBook 账本
     */
    fun deleteMessage(accountBook: AccountBookVo) {
        // On IO, loads every message, keeps those whose bookId matches the book, and removes each
        // one with the widget action string. The unread-count event is posted only after the IO
        // block finishes. Failures are only logged.
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO){
                val t=ArrayList<Message>()
                val messages = BookServiceHolder.getDefault().messageService.getAllMessages()
                val b = messages.filter { it.bookId == accountBook.bookId }
                t.addAll(b)
                t.forEach {
                    BookServiceHolder.getDefault().messageService.removeMessage(it, "com.beltezo.ui.appwidget.action.MsgNumChanged")
                }
            }
            EventNotifier.post("unreadNetworkMsgNumChanged")
        }, onError = {
            LogHelper.logDebug("", it.message)
        })
    }

    /**
     * 获取绑定账户的验证码
     */
    fun getBindVerifyCode(areaCode: String, phone: String) {
        //区号+手机号 为key
        val key = "$areaCode-$phone"
        // The request key joins area code and phone with a dash, e.g. "852" and "123" give
        // "852-123"; bindPhone rebuilds the same key.
        scopeLaunch(Dispatchers.IO) {
            try {
                val captchaInfo =
                    phoneCaptchaApi.getCaptcha(RequestSigner.buildMd5SignedHeaders(), key)
                captchaKey = captchaInfo.sessionId.orEmpty()
                // On success, isShowTime becomes true; on failure, the exception message goes into
                // the state's first field and isShowTime is false.
                withContext(Dispatchers.Main) {
                    uiState.update {
                        it.copyWithStatus(
                            status = BindPhoneState(
                                areaCode = areaCode,
                                isShowTime = true
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    uiState.update {
                        it.copyWithStatus(
                            status = BindPhoneState(
                                e.message,
                                areaCode = areaCode,
                                isShowTime = false
                            )
                        )
                    }
                }
                // Logged after the UI state is updated, so the dialog shows the error even if
                // logging is slow.
                LogHelper.logException("", "suicloud", "DeleteBookVm", "getVerifyCode", e)
            }
        }
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(areaCode: String, phone: String, captcha: String, isShowTime: Boolean) {
        // An empty captcha stops here with an inline error and no network call; no area code is
        // passed, so that field takes its default.
        if (captcha.isEmpty()) {
            uiState.update {
                it.copyWithStatus(
                    status = BindPhoneState(
                        errorMsg2 = "请输入验证码",
                        isShowTime = isShowTime
                    )
                )
            }
            return
        }
        scopeLaunch(Dispatchers.IO) {
            var isBindSuccess = true
            var status = ""
            try {
                // Sends captchaKey from getBindVerifyCode; if no captcha was requested it is still
                // the empty string.
                phoneCaptchaApi.bindPhone(
                    RequestSigner.buildMd5SignedHeaders(),
                    "$areaCode-$phone",
                    captcha,
                    captchaKey
                )
            } catch (e: Exception) {
                isBindSuccess = false
                // Falls back to a generic wrong-code message when the exception has none;
                // MutableStateFlow.update is safe to call from the IO thread here.
                status = e.message ?: "验证码错误，请重新输入"
                uiState.update {
                    it.copyWithStatus(
                        status = BindPhoneState(
                            errorMsg2 = status,
                            isShowTime = isShowTime,
                            areaCode = areaCode
                        )
                    )
                }
                LogHelper.logException("", "suicloud", "DeleteBookVm", "getVerifyCode", e)
            }
            withContext(Dispatchers.Main) {
                if (isBindSuccess) {
                    ToastUtils.show("绑定成功")
                    // Mainland numbers are saved bare and others as "code-phone", e.g. "852" and
                    // "123" give "852-123", which is the form formatPhone later splits.
                    val userPhone = if (areaCode == "86") phone else "$areaCode-$phone"
                    val userdata = HashMap<String, String>()
                    userdata["userDataKeyPhone"] = userPhone
                    AccountManager.getInstance().saveUserData(userdata)
                    EventNotifier.postToGroup("", "phoneBind")
                }
                // Written on both paths, so observers get exactly one outcome per bind attempt
                // past the empty-captcha check.
                pwdSetResult.value=isBindSuccess
            }
        }
    }

    /**
     * 获取手机验证码
     */
    fun getPhoneVerifyCode() {
        // Requests a login code for the account's phone; the returned id is kept for
        // verifyCaptcha, and errors show the parsed message or a fallback.
        vmScopeLaunch(block = {
            val accountName = AccountManager.getPhone()
            val observable = Oauth2Manager.getInstance()
                .requestMobileLoginCode(accountName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
            observable.subscribe({
                captchaRequestId = it
            }, {
                LogHelper.logException("登录", "account", "VerifyPhoneNumPresenter", "getVerifyCode", it)
                val message = ErrorMessage.parse(it)
                ToastUtils.show(message ?: "验证码发送失败，请稍后重试")
            })
        })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        scopeLaunch(Dispatchers.IO) {
            try {
                // Fields are assigned on Main before userInfoResult is posted, so an observer
                // reacting to true sees the updated modes.
                val user = Oauth2Manager.getInstance().fetchUserInfo(AppPreferences.getAuthorization())
                withContext(Dispatchers.Main) {
                    // Phone verification is offered only when the user is enabled and has a
                    // non-empty linkUrl; otherwise showVerifyDialog opens the bind-phone page.
                    isPhoneMode = user.isEnabled && !user.linkUrl.isNullOrEmpty()
                    // Password verification is offered only for type 0; any other type leads to
                    // the set-password page.
                    isPwdMode = user.type == 0
                    nickname = user.nickname
                }
                userInfoResult.postValue(true)
            } catch (e: Exception) {
                userInfoResult.postValue(false)
                ToastUtils.show("获取用户信息异常")
                // After a fetch failure, pwdSetResult posts false.
                pwdSetResult.postValue(false)
                LogHelper.logException("", "suicloud", "DeleteBookVm", "", e)
            }
        }
    }

    /**
     * 格式化手机号 +86 123456789
     */
    private fun formatPhone(phoneNum: String): String {
        // Splits on the first dash: "+852-123" gives "+852 123", and "+123" with no dash gives
        // "+86 123". Parts after a second dash are dropped. An empty input shows a toast and
        // returns "+86 ".
        var countryCode = "86"
        val pureNum: String
        if (phoneNum.isNotEmpty()) {
            val splitArr = phoneNum.split("-")
            if (splitArr.size > 1) {
                countryCode = splitArr[0].replace("+", "")
                pureNum = splitArr[1]
            } else {
                pureNum = splitArr[0].replace("+", "")
            }
        } else {
            ToastUtils.show("获取手机号异常")
            pureNum = ""
        }
        return "+$countryCode $pureNum"
    }

    /**
     * 判断验证是否过期 15分钟有效期
     */
    fun isVerifyExpired(): Boolean {
        // 900000 ms is 15 minutes; a time saved 10 minutes ago gives 600000, which is not expired.
        val lastTime = AppPreferences.getRemoveBookTimeForRecordPassword()
        val time = System.currentTimeMillis() - lastTime
        return time >= 900000
    }

    /**
     * 保存验证通过的时间
     */
    private fun saveVerifyTime() {
        // Called only after a successful password or captcha check, which opens the window in
        // which showVerifyDialog skips verification.
        AppPreferences.setRemoveBookTimeForRecordPassword(System.currentTimeMillis())
    }

    /**
     * 修改账号密码
     */
    fun setPwd(newPwd: String) {
        scopeLaunch(Dispatchers.IO) {
            // Builds a one-off service against the user API server and sends the new password as
            // "new_pwd".
            val url = URLConfig.sSsjUserApiServerUrl
            val networker = Networker.createService(url, UserApi::class.java)
            val param = ParamMap.createWithCapacity(1)
            param.putString("new_pwd", newPwd)
            val call = networker.updatePassword(param)
            var success: Boolean
            val account = AccountManager.getAccountName()
            try {
                // If the request throws, the login below is skipped; success needs both the
                // request and a login with the new password to complete without throwing.
                call.execute()
                try {
                    Oauth2Manager.getInstance().loginWithPassword(1, account, newPwd)
                    success = true
                } catch (e: Exception) {
                    success = false
                    LogHelper.logException("", "suicloud", "DeleteBookVm", "", e)
                }
            } catch (e: Exception) {
                success = false
                LogHelper.logException("", "suicloud", "DeleteBookVm", "", e)
            }
            withContext(Dispatchers.Main) {
                pwdSetResult.value = success
                if (success) {
                    // After a successful change the account is logged out, and the logout event is
                    // posted from the logout callback.
                    AccountManager.getInstance().logout {
                        EventNotifier.postToGroup("", "logoutMymoneyAccount")
                    }
                    ToastUtils.show("设置密码成功")
                } else {
                    ToastUtils.show("设置密码失败")
                }
            }
        }
    }

    /**
     * 更新区号
     */
    fun updateAreaCode(areaCode: String) {
        // Resets the bind-phone state to just the given area code, so error text and isShowTime
        // return to their defaults.
        vmScopeLaunch(block = {
            uiState.update {
                it.copyWithStatus(status = BindPhoneState(areaCode = areaCode))
            }
        })
    }

    /**
     * 验证验证码
     */
    @SuppressLint("CheckResult")
    fun verifyCaptcha(verifyCode: String) {
        val accountName = AccountManager.getPhone()
        // Without a request id from getPhoneVerifyCode, only a toast is shown and no result is
        // posted.
        if (captchaRequestId.isEmpty()) {
            ToastUtils.show("请先获取验证码")
        } else {
            Oauth2Manager.getInstance()
                .verifyMobileCaptcha(accountName, captchaRequestId, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe( {
                    // A false result still sets verifyPwdResult but leaves uiState unchanged; only
                    // a thrown error rebuilds the phone page with an error message.
                    if (it) {
                        saveVerifyTime()
                    }
                    verifyPwdResult.value=it
                }, {
                    verifyPwdResult.value=false
                    uiState.update { ui ->
                        ui.copyWithStatus(
                            status = VerifyPhoneData(
                                isSyncBook = needVerify,
                                bookName = bookName,
                                phoneNum = formatPhone(AccountManager.getPhone()),
                                errorMsg = it.message ?: "验证失败"
                            )
                        )
                    }
                    LogHelper.logException("", "suicloud", "DeleteBookVm", "getVerifyCode", it)
                })
        }
    }

    /**
     * 初始化debook信息
     */
    fun getExtBookInfo(bookVo: AccountBookVo) {
        // storeID is logged as book_market_id and bookId as book_id.
        val bookId = bookVo.bookId
        val accountBookId = bookVo.storeID
        val accountBookBookName = bookVo.accountBookName
        val accountBookCover = bookVo.accountBookCover
        val isCloudBook = bookVo.isCloudBook
        val isShareBook = bookVo.isShareBook
        this.needVerify = bookVo.hasBindAccount() && !isCloudBook
        this.bookName = accountBookBookName
        bookJson.putOpt("book_market_id", accountBookId)
        bookJson.putOpt("book_id", bookId)
        // Three branches: a local book with a bound account is fetched and shown as a full info
        // page, a local book without one gets the short DeleteSuiBook page, and a cloud book is
        // loaded from the cloud API. Each branch logs the same view event.
        vmLaunchOnError(block = {
            if (!isCloudBook) {//suibook
                if (needVerify) {
                    val bookInfo = withContext(Dispatchers.IO) {
                        // A non-numeric bookId makes toLong throw inside the block, which sends
                        // the flow to onError.
                        syncBookApi.fetchBookBaseInfo(bookId.toLong())
                    }
                    val description = bookInfo.name
                    // A blank name gives an empty caption; otherwise the name gets the "created
                    // by" suffix.
                    val realDescription = if (!description.isBlank()) {
                        "${description}创建"
                    } else {
                        ""
                    }

                    // A count of 3 gives "3名记账成员", and 0 gives an empty caption; the cloud branch
                    // builds its captions the same way.
                    val realMember = if (bookInfo.memberCount > 0) {
                        "${bookInfo.memberCount}名记账成员"
                    } else {
                        ""
                    }
                    // The book becomes the current suite before countAll runs, so the count is
                    // read after the switch.
                    AccountBookManager.getInstance().switchSuite(bookVo, false)
                    val transCount = ServiceRegistry.getInstance().transactionService.countAll()
                    val icon = AccBookThumbnailHelper.getAccountBookThumb(BaseApplication.application, bookVo)
                    uiState.update {
                        // pageState is set inside the update lambda, which MutableStateFlow.update
                        // may run more than once under contention; it writes the same value each
                        // time.
                        pageState.value="DeleteCloudBook"
                        it.copyWithStatus(
                            status = DeleteBookInfo(
                                bookId = bookId,
                                bookIcon = bookInfo.icon ?: "",
                                bookName = accountBookBookName,
                                flowCount = transCount,
                                bottomFirst = realDescription,
                                bottomSecond = realMember,
                                isSyncBook = true,
                                suiBookIcon = icon,
                                isShareBook = isShareBook
                            )
                        )
                    }
                    EventTracker6.logViewWithExtra("账本删除_账本删除浮层", bookJson.toString())
                } else {//普通账本
                    uiState.update {
                        pageState.value="DeleteSuiBook"
                        it.copyWithStatus(
                            status = DeleteSuiBookInfo(
                                bookId = bookId,
                                bookName = accountBookBookName
                            )
                        )
                    }
                    EventTracker6.logViewWithExtra("账本删除_账本删除浮层", bookJson.toString())
                }
            } else {//cloudbook
                val info = accountApi.getExtBook(bookId)
                val realFranchise = if (info.comboCount > 0) {
                    "${info.comboCount}个付费服务"
                } else {
                    ""
                }
                val realMember = if (info.memberCount > 0) {
                    "${info.memberCount}名记账成员"
                } else {
                    ""
                }
                uiState.update {
                    pageState.value="DeleteCloudBook"
                    // The cloud page takes its id, name and counts from the server response but
                    // its cover from the local book.
                    it.copyWithStatus(
                        status = DeleteBookInfo(
                            bookId = info.id,
                            bookIcon = accountBookCover,
                            bookName = info.bookName,
                            balance = info.balance,
                            flowCount = info.flowCountValue,
                            bottomFirst = realFranchise,
                            bottomSecond = realMember,
                            bookUsedDay = info.bookUsedCount,
                            isSyncBook = false
                        )
                    )
                }
                EventTracker6.logViewWithExtra("账本删除_账本删除浮层", bookJson.toString())
            }
        }, onError = {
            LogHelper.logCaught("", "suicloud", "", it)
        })
    }

    /**
     * Verification pages appear only when the last successful check is 15 minutes old or more.
     * Inside the window it posts "delete_book" and reports success right away. isPwd picks the
     * password path over the phone path, and the modes from getUserInfo choose between verifying
     * and binding.
     */
    fun showVerifyDialog(isPwd: Boolean) {
        if (isVerifyExpired()) {
            if (!isPwd) {//手机号
                uiState.update {
                    if (isPhoneMode) {
                        EventTracker6.logViewWithExtra("账本删除_手机号删除账本确认浮层", bookJson.toString())
                        pageState.value="VerifyPhone"
                        it.copyWithStatus(
                            status = VerifyPhoneData(
                                isSyncBook = needVerify,
                                bookName = bookName,
                                phoneNum = formatPhone(AccountManager.getPhone())
                            )
                        )
                    } else {
                        EventTracker6.logViewWithExtra("账本删除_绑定手机号浮层", bookJson.toString())
                        pageState.value="BindPhone"
                        it.copyWithStatus(
                            status = BindPhoneState()
                        )
                    }
                }
            } else {//密码
                uiState.update {
                    if (isPwdMode) {
                        pageState.value="VerifyPwData"
                        EventTracker6.logViewWithExtra("账本删除_账号删除账本确认浮层", bookJson.toString())
                        it.copyWithStatus(
                            status = VerifyPwData(
                                isSyncBook = needVerify,
                                bookName = bookName,
                                account = AccountManager.getPhone(),
                            )
                        )
                    } else {
                        pageState.value="BindPwd"
                        EventTracker6.logViewWithExtra("账本删除_设置密码浮层", bookJson.toString())
                        it.copyWithStatus(
                            status = BindPwdState(
                                userName = nickname,
                            )
                        )
                    }
                }
            }
        } else {
            EventNotifier.post("delete_book")
            pwdSetResult.value=true
        }
    }

    /**
     * Verifies by logging in with the SHA-1 of the trimmed password; success opens the 15-minute
     * window, and failure puts the exception message on the password page. The result is posted on
     * Main in both cases.
     */
    fun verifyPwd(pwd: String) {
        scopeLaunch(Dispatchers.IO) {
            var isOK = true
            try {
                Oauth2Manager.getInstance().loginWithPassword(
                    1, AccountManager.getAccountName(), DigestUtils.sha1(pwd.trim())
                )
                saveVerifyTime()
            } catch (e: Exception) {
                isOK = false
                uiState.update {
                    it.copyWithStatus(
                        status = VerifyPwData(
                            isSyncBook = needVerify,
                            bookName = bookName,
                            account = AccountManager.getPhone(),
                            errorMsg = e.message
                        )
                    )
                }
                LogHelper.logException("", "suicloud", "DeleteBookVm", "", e)
            }
            withContext(Dispatchers.Main) {
                verifyPwdResult.value = isOK
            }
        }
    }

    companion object
}
