/*
 * Shows a Compose screen for deleting the account book passed in the intent, and sends every
 * dialog event from DeleteBookScreen through handleDialogAction to the view model before logging a
 * click event for it. Books that are cloud books or bound to an account need the network and, when
 * a user account exists, go through verification by phone code or password (or phone binding and
 * password setup) before deletion; other books are deleted at once. View model results come back
 * through the LiveData observers in observeViewModel, which either finish the activity or start
 * the deletion. The steps share deletingBook, inputText, selectedCode and dialogState.
 */
package com.beltezo.biz.deletebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import com.beltezo.account.biz.login.activity.PhoneNumberCodeSelectActivity
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.main.mainpage.DeleteAccountBook
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiThemeImmersion
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.ChannelManager
import unnamed.CloudPageUrls
import unnamed.CommonUtil
import unnamed.EventBus
import unnamed.EventData
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.ToastUtils

class DeleteBookActivity : BaseActivity(){

    companion object

    /**
     * Set once in loadBookFromIntent; later handlers dereference it with !!, so they assume the
     * intent carried a book.
     */
    private var deletingBook: AccountBookVo? = null  // 当前操作的账本
    /**
     * Holds the latest text from events 3, 4, 5 or 6, each overwriting the last; events 2 and 12
     * send it for verification.
     */
    private var inputText: String = ""
    /**
     * Written by event 14 from its pair's second element and reused by event 11 when binding, so
     * 11 sends its initial value if 14 never arrived.
     */
    private var selectedCode: String = ""
    /**
     * Mirrors viewModel.pageState and is read only by logDialogAction, to pick event names for ids
     * 0 and 9.
     */
    private var dialogState:String = ""; // 当前页面状体

    /**
     * Filled with the book's store and book ids in loadBookFromIntent and serialized on every log
     * call.
     */
    private val logParams = JSONObject()

    private val viewModel: DeleteBookVm by activityViewModel(DeleteBookVm::class)

    /**
     * Does nothing if there is no current book; otherwise clears the current book when it equals
     * the deleted one or shares its syncAccountBookID.
     */
    private fun deleteLocalBook(book: AccountBookVo) {
        // 获取当前账本
        val currBook = AccountBookManager.getInstance().currentBook ?: return
        // Appends the books from StoreManager to AccountBookService's book list before the
        // current-book check.
        AccountBookService.getBookList().addAll(StoreManager.getAccountBookVos())
        if (currBook == book || currBook.syncAccountBookID == book.syncAccountBookID) {
            AccountBookManager.getInstance().clearCurrentBook()
        }
    }

    /**
     * Cloud books are handed to the view model and the activity stays open; account-bound and
     * plain books are removed locally, deleted through the DeleteAccountBook task and the activity
     * finishes, with only bound books also posting sui_remove_red_point.
     */
    private fun handleDeleteBook(book: AccountBookVo) {
        if (book.isCloudBook) {
            viewModel.deleteBook(book)
        } else if (book.hasBindAccount()) {
            deleteLocalBook(book)
            DeleteAccountBook(mContext).execute(book)
            EventBus.postToGroup("", "sui_remove_red_point")
            finish()
        } else {
            deleteLocalBook(book)
            DeleteAccountBook(mContext).execute(book)
            finish()
        }
    }

    /**
     * Registered in a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val phoneSelectCodeActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handlePhoneNumberSelectorResult
    )


    /**
     * Acts only on RESULT_OK with both extras present; the name extra is read just as a presence
     * check and only the code reaches updateAreaCode.
     */
    private fun handlePhoneNumberSelectorResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        val data = result.data ?: return

        data.getStringExtra("extra_phone_number_local_name")
            ?: return
        val code = data.getStringExtra("extra_phone_number_local_code")
            ?: return
        viewModel.updateAreaCode(code)
    }

    /**
     * getParcelableExtra(String) is deprecated on newer API levels, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun loadBookFromIntent() {
        // intent extra
        deletingBook = intent.getParcelableExtra("deleteBook")

        // Without the extra nothing here runs: no ext info request and no log parameters.
        deletingBook?.let {
            val needNetwork = it.isCloudBook || it.hasBindAccount()

            // Offline and a book that needs the network: toast, finish, and return before
            // getExtBookInfo and the log parameters.
            if (!NetworkUtils2.isNetworkAvailable(mContext) && needNetwork) {
                ToastUtils.show("网络不可用")
                finish()
                return
            }

            viewModel.getExtBookInfo(it)


            logParams.putOpt("book_market_id", it.storeID)
            logParams.putOpt("book_id", it.bookId)
        }
    }

    /**
     * Runs before onCreate and disables stateHelper when isAccountDeleteEnabled returns true.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        if (isAccountDeleteEnabled()) {
            stateHelper.setEnabled(false)
        }
    }

    /**
     * True only when the device family check passes and at least one of the two channel checks
     * passes.
     */
    fun isAccountDeleteEnabled(): Boolean {
        return CommonUtil.isHuaweiFamily() && (ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel())
    }

    // 处理弹框事件，处理完后统一埋点
    private fun handleDialogAction(dialogEvent: EventData) {
        // Each event id picks one action, and logDialogAction then runs for every id, including
        // ones with no branch here; for example id 3 with info "1234" stores it in inputText and
        // then logs the code-input event.
        when (dialogEvent.id) {

            // 删除账本
            7 -> {
                // Verification starts only when a user account exists and the book is cloud or
                // bound: getUserInfo runs, and a true userInfoResult opens the verify dialog;
                // otherwise the book is deleted directly.
                if (AccountManager.hasUserAccount() && (deletingBook!!.isCloudBook || deletingBook!!.hasBindAccount())) {
                    if (AccountManager.hasUserAccount()) {
                        viewModel.getUserInfo()
                    }
                } else {
                    handleDeleteBook(deletingBook!!)
                }
            }

            // 关闭弹框
            0 -> {
                finish()
            }

            1 -> {
                viewModel.getPhoneVerifyCode()
            }

            // 选择手机号区号
            17 -> {
                // The picked area code returns through handlePhoneNumberSelectorResult.
                val intent = Intent(mContext, PhoneNumberCodeSelectActivity::class.java)
                phoneSelectCodeActivityLauncher.launch(intent)
            }

            2 -> {
               // Sends the stored inputText; this click is logged here because logDialogAction has
               // no branch for id 2.
               viewModel.verifyCaptcha(inputText)
                EventTracker6.logClickWithExtra(
                    "账本删除_手机号删除账本确认浮层_确认删除",
                    logParams.toString()
                )
            }

            // Input events only record text; info that is not a String is ignored.
            3 -> {// 输入验证码
                (dialogEvent.info as? String)?.let {
                    inputText = it
                }
            }

            5 -> {// 绑定手机号，输入验证码
                (dialogEvent.info as? String)?.let {
                    inputText = it
                }
            }
            6 -> {// 设置密码，输入密码
                (dialogEvent.info as? String)?.let {
                    inputText = it
                }
            }

            11 -> { // 绑定手机号
                ( dialogEvent.info as? Triple<*, *, *>)?.let {
                    // first and second must be Strings and third a Boolean, or the casts throw
                    // ClassCastException; selectedCode is passed between first and second.
                    viewModel.bindPhone(it.first as String,  selectedCode , it.second as String, it.third as Boolean)
                }
            }
            12 -> {
                // Success comes back through verifyPwdResult, which triggers the deletion.
                viewModel.verifyPwd(inputText)
            }

            4 -> { // 输入密码
                (dialogEvent.info as? String)?.let {
                    inputText = it
                }
            }
            // A true pwdSetResult then finishes the activity.
            10 -> {
                (dialogEvent.info as? String)?.let {
                    viewModel.setPwd(it)
                }
            }

            13 -> {// 绑定手机号，输入手机号
                (dialogEvent.info as? Pair<*, *>)?.let {
                    // Expects a Pair of String and Boolean; other element types make the casts
                    // throw.
                    viewModel.updatePhoneState(it.first as String, it.second as Boolean)
                }
            }

            14 -> { // 绑定手机号，获取验证码
                (dialogEvent.info as? Pair<*, *>)?.let {
                    // Stores the second element before requesting the code so a later event 11
                    // binds with the same value.
                    selectedCode = it.second as String
                    viewModel.getBindVerifyCode(it.first as String, it.second as String)
                }
            }
            8 -> {
                // Opens the forgot-password web page through the router and closes this screen.
                MRouter.get().build("/finance/web")
                    .withString("url", CloudPageUrls.forgotPasswordPage)
                    .navigation()
                finish()
            }

            9 -> {
                (dialogEvent.info as? Boolean)?.let {
                    viewModel.showVerifyDialog(it)
                }
            }
        }
        logDialogAction(dialogEvent)
    }

    private fun observeViewModel() {
        // A false result leaves the activity open; only true finishes it.
        viewModel.pwdSetResult.observe(this){
            if (it){
                finish()
            }
        }

        viewModel.verifyPwdResult.observe(this){
            if (it) {
                // A successful password check runs the same deletion branches as a direct delete.
                handleDeleteBook(deletingBook!!)
            }
        }

        viewModel.pageState.observe(this){
            dialogState = it
        }

        // Makes the same showVerifyDialog(false) call that event 9 makes when its info is false.
        viewModel.userInfoResult.observe(this){
            if (it) {
                viewModel.showVerifyDialog(false)
            }
        }
    }


    // 埋点
    private fun logDialogAction(dialogEvent: EventData) {
        // Maps each id to a tracking event; ids 0 and 9 depend on dialogState, where an unknown
        // state falls back to the general close event for 0 and logs nothing for 9, and ids 2 and
        // 17 log nothing here.
        when(dialogEvent.id){
                7 -> EventTracker6.logClickWithExtra(
                    "账本删除_账本删除浮层_确认删除",
                    logParams.toString()
                )
                0 -> when(dialogState){
                    "VerifyPhone" -> EventTracker6.logClickWithExtra(
                        "账本删除_手机号删除账本确认浮层_关闭",
                        logParams.toString()
                    )
                    "VerifyPwData" -> EventTracker6.logClickWithExtra(
                        "账本删除_账号删除账本确认浮层_关闭",
                        logParams.toString()
                    )
                    "BindPhone" -> EventTracker6.logClickWithExtra(
                        "账本删除_绑定手机号浮层_关闭",
                        logParams.toString()
                    )
                    "BindPwd" -> EventTracker6.logClickWithExtra(
                        "账本删除_设置密码浮层_关闭",
                        logParams.toString()
                    )
                    else -> EventTracker6.logClickWithExtra(
                                                "账本删除_账本删除浮层_关闭",
                                                logParams.toString()
                                            )
                }
                1 -> EventTracker6.logClickWithExtra(
                    "账本删除_手机号删除账本确认浮层_获取验证码",
                    logParams.toString()
                )
                3 -> EventTracker6.logClickWithExtra(
                    "账本删除_手机号删除账本确认浮层_输入验证码",
                    logParams.toString()
                )
                4 -> EventTracker6.logClickWithExtra(
                    "账本删除_账号删除账本确认浮层_输入密码",
                    logParams.toString()
                )
                5 -> EventTracker6.logClickWithExtra(
                    "账本删除_绑定手机号浮层_输入验证码",
                    logParams.toString()
                )
                6 -> EventTracker6.logClickWithExtra(
                    "账本删除_设置密码浮层_输入密码",
                    logParams.toString()
                )
                14 -> EventTracker6.logClickWithExtra(
                    "账本删除_绑定手机号浮层_获取验证码",
                    logParams.toString()
                )
                11 -> EventTracker6.logClickWithExtra(
                    "账本删除_绑定手机号浮层_确认绑定",
                    logParams.toString()
                )
                12 -> EventTracker6.logClickWithExtra(
                    "账本删除_账号删除账本确认浮层_确认删除",
                    logParams.toString()
                )
                8 -> EventTracker6.logClickWithExtra(
                    "账本删除_账号删除账本确认浮层_忘记密码",
                    logParams.toString()
                )
                16 -> EventTracker6.logClickWithExtra(
                    "账本删除_账号删除账本确认浮层_删除密码",
                    logParams.toString()
                )
                15 -> EventTracker6.logClickWithExtra(
                    "账本删除_设置密码浮层_删除密码",
                    logParams.toString()
                )
                10 -> EventTracker6.logClickWithExtra(
                    "账本删除_设置密码浮层_完成",
                    logParams.toString()
                )
                13 -> EventTracker6.logClickWithExtra(
                    "账本删除_绑定手机号浮层_输入手机号",
                    logParams.toString()
                )
                9 -> when(dialogState){
                    "VerifyPwData" -> EventTracker6.logClickWithExtra(
                        "账本删除_账号删除账本确认浮层_点击手机号验证",
                        logParams.toString()
                    )
                    "VerifyPhone" -> EventTracker6.logClickWithExtra(
                        "账本删除_手机号删除账本确认浮层_点击账号密码登录",
                        logParams.toString()
                    )
                    "BindPhone" -> EventTracker6.logClickWithExtra(
                        "账本删除_绑定手机号浮层_点击账号密码登录",
                        logParams.toString()
                    )
                    "BindPwd" -> EventTracker6.logClickWithExtra(
                        "账本删除_设置密码浮层_点击手机号验证",
                        logParams.toString()
                    )
                }
            }
    }

    /**
     * Applies the same transition as onCreate, so closing also uses activity_open_nothing with no
     * exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    /**
     * The screen is composed before loadBookFromIntent, so it exists even when the activity
     * finishes at once while offline; observers attach after getExtBookInfo, and LiveData delivers
     * the last set value once the observer becomes active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Lets content draw behind the system bars for the immersive theme.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        overridePendingTransition(R.anim.activity_open_nothing, 0)
        setContent {
            suiThemeImmersion {
                DeleteBookScreen(viewModel, { handleDialogAction(it) })
            }
        }
        loadBookFromIntent()
        observeViewModel()
    }

}
