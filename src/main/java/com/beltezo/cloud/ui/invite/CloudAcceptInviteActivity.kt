/*
 * Shows the screen for accepting a member invite to a book. `start` packs the invite info, the
 * book-membership state and a background URL into the launching Intent, and `onCreate` reads them
 * back. `onCreate` then passes them to `AcceptInviteVM` and renders `AcceptInviteHomeScreen` bound
 * to that view model. Events from the view model drive navigation, and its error messages are
 * shown as toasts.
 */
package com.beltezo.cloud.ui.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.ui.invite.screen.AcceptInviteHomeScreen
import com.beltezo.cloud.ui.invite.vm.AcceptInviteVM
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiTheme
import unnamed.EventBus as EventNotifier
import unnamed.ToastUtil
import unnamed.setEdgeToEdge
import unnamed.setLightStatusBar

class CloudAcceptInviteActivity : AppCompatActivity() {

    companion object {

        /**
         * These extra keys are shared by `start` and `onCreate`. Changing a key on one side only
         * makes the non-null reads in `onCreate` throw.
         */
        private const val keyInviteInfo = "keyInviteInfo"
        private const val keyExistInBook = "keyExistInBook"
        private const val keyBookBgUrl = "keyBookBgUrl"

        fun start(
            context: Context,
            inviteInfo: MemberInvite.InviteInfo,
            existInBook: MemberInvite.ExistInBook,
            bookBgUrl: String
        ) {
            // Both parcelable extras must be put here, because `onCreate` asserts that each one is
            // non-null.
            context.startActivity(Intent(context, CloudAcceptInviteActivity::class.java).apply {
                putExtra(keyInviteInfo, inviteInfo)
                putExtra(keyExistInBook, existInBook)
                putExtra(keyBookBgUrl, bookBgUrl)
            })
        }
    }

    private val viewModel: AcceptInviteVM by ViewModelUtil.activityViewModel(this, AcceptInviteVM::class)

    private lateinit var inviteInfo: MemberInvite.InviteInfo
    private lateinit var existInBook: MemberInvite.ExistInBook
    /**
     * Stays empty when the launching Intent carries no URL extra.
     */
    private var bookBgUrl: String = ""

    private fun subscribeUi() {
        viewModel.eventNotify.observe(this, Observer { event ->
            when (event) {
                AcceptInviteVM.ViewEvent.Dismiss -> {
                    finish()
                }
                AcceptInviteVM.ViewEvent.GoToMyBooks -> {
                    // Posts "updateSuite" on the event bus before routing to the home screen.
                    EventNotifier.post("updateSuite")
                    // 跳转到首页
                    MRouter.get().build("/main/home")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .withInt("fragmentType", 1)
                        .withInt("book_from", 2)
                        .navigation(this)
                    finish()
                }
                // Unlike `GoToMyBooks`, this branch opens the main screen without finishing this
                // activity.
                AcceptInviteVM.ViewEvent.OpenBook -> {
                    ActivityNavHelper.openMain(this)
                }

                else -> {}
            }
        })
        viewModel.errorLiveData.observe(this, Observer { ToastUtil.show(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()
        setLightStatusBar()
        // The `!!` throws `NullPointerException` if the activity is launched without going through
        // `start`.
        inviteInfo = intent.getParcelableExtra(keyInviteInfo)!!
        existInBook = intent.getParcelableExtra(keyExistInBook)!!
        bookBgUrl = intent.getStringExtra(keyBookBgUrl) ?: ""
        // The data is handed over before `setContent`, so the screen reads a view model that is
        // already filled.
        viewModel.setInviteData(inviteInfo, existInBook, bookBgUrl)
        setContent {
            suiTheme(transparentBarColor = true) {
                AcceptInviteHomeScreen(vm = viewModel)
            }
        }
        // The observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        subscribeUi()

        val param = viewModel.customJson
        // Runs on every `onCreate`, so the landing event is logged again whenever the activity is
        // recreated.
        viewModel.logEventDirect("成员邀请_邀请落地弹窗", param)
    }
}
