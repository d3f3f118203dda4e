/*
 * Shows the arrears screen inside the host's dialog container as Compose content, choosing one of
 * two screens from state in an activity-scoped view model. onCreate takes a first snapshot of the
 * pending bill, the deduction texts and the flag. Each recomposition re-reads the bill and the
 * deduction texts into fields. onViewCreated reports exposure events from those fields. The inner
 * handler turns screen actions into navigation and click tracking, and some actions set
 * deductEnabled on the shared view model.
 */
package com.beltezo.cloud.ui.arrears.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.ui.arrears.CloudMainArrearsDialog
import com.beltezo.cloud.ui.arrears.CloudMainArrearsVM
import com.beltezo.cloud.ui.bananabill.BananaSubscriptionActivity
import com.beltezo.cloud.ui.invite.bookkeeper.BookKeeperListActivity
import com.pritaro.ui.suiThemeImmersion
import unnamed.AccountManager
import unnamed.CipherUtils
import unnamed.CustomerServiceHelper
import unnamed.BizInputDialogs
import unnamed.PageTracker
import unnamed.StatusListener
import unnamed.StringUtils2
import unnamed.isNotEmptyCollection

class CloudMainArrearsFragment : BaseFragment() {

	/**
	 * Scoped to the activity, so this fragment and the rest of that activity read the same live
	 * data.
	 */
	private val viewModel: CloudMainArrearsVM by activityViewModels()

	private lateinit var uiModel: CloudBookApi.PendingBillResp
	private lateinit var pageLogHelper: PageTracker
	private lateinit var noticeInfo: Triple<String, String, String>

	private val actionListener = ArrearsActionHandler()

	private var isVip: Boolean = false

	companion object {
		/**
		 * Replaces whatever occupies dialogContentLy; enter and pop-enter slide in from the
		 * bottom, and 0 means no exit animation.
		 */
		fun show(activity: FragmentActivity) {
			CloudMainArrearsFragment().run {
				activity.supportFragmentManager.beginTransaction()
					.setCustomAnimations(
						BaseR.anim.slide_in_from_bottom, 0, BaseR.anim.slide_in_from_bottom, 0
					)
					.replace(R.id.dialogContentLy, this)
					.commit()
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A null value counts as false, which selects the non-member screen.
		isVip = viewModel.loadingLive.value ?: false
		pageLogHelper = viewModel.pageLogHelper
		// Falls back to an empty response so uiModel is initialized before onViewCreated reads it,
		// even if no bill has arrived yet.
		uiModel = viewModel.pendingBillLive.value ?: CloudBookApi.PendingBillResp()
		noticeInfo = viewModel.getDeductTexts()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {

		// Lets content draw behind the system bars; the window is taken from mContext.
		WindowCompat.setDecorFitsSystemWindows(mContext.window, false)

		return ComposeView(requireContext()).also {
			// Ties disposal of the composition to the view tree lifecycle, so it is released when
			// the fragment's view is destroyed.
			it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			it.setContent {
				// Starts from an empty response and recomposes on each new value; uiModel and
				// noticeInfo are overwritten here, so the handler's tracking reads the latest
				// values.
				val uiState = viewModel.pendingBillLive.observeAsState(CloudBookApi.PendingBillResp())
				uiModel = uiState.value
				noticeInfo = viewModel.getDeductTexts()
				suiThemeImmersion {
					if (!isVip) {
						CloudMainArrearsScreen(uiState, noticeInfo, actionListener)
					} else {
						// The decrypted session id is what gets compared with each member's
						// userId.
						val userId = CipherUtils.decrypt(AccountManager.getSessionId())
						var roleData: Pair<String, String> = "" to ""
						// Stops at the current user's entry so that their role is shown
						uiModel.memberList?.let { members ->
							for (member in members) {
								// Only the first role counts; a missing role list yields an empty
								// name.
								val role = member.roleList?.firstOrNull()?.name ?: ""
								// Assigned before the check so the matching member's values
								// survive the break; with no match the last member's values
								// remain, and a null or empty list leaves ("", "").
								roleData = role to member.iconUrl
								if (member.userId == userId) {
									break
								}
							}
						}
						CloudMainArrearsForMember(actionListener, roleData)
					}
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// 日志初始化
		val valueAddedFeatures = uiModel.featureList?.joinToString(",") { it.name } ?: ""
		// Exposure events are sent only for the non-member screen, using uiModel and noticeInfo as
		// they stand at this point.
		if (!isVip) {
			if (uiModel.featureList.isNotEmptyCollection()) {
				pageLogHelper.trackViewWithKeyValue("增值功能", "content" to valueAddedFeatures)
			}
			if (uiModel.memberList.isNotEmptyCollection()) {
				pageLogHelper.trackView("付费角色成员")
			}
			if (!StringUtils2.isEmpty(noticeInfo.first)) {
				pageLogHelper.trackViewWithKeyValue("底部运营广告位_曝光", "content" to noticeInfo.first)
			}
		}
	}

	inner class ArrearsActionHandler() : StatusListener {
		override fun onRecharge(cornerTitle: String) {
			(context as? CloudMainArrearsDialog)?.goRecharge()
			// For cornerTitle "X" the tracked key is "充值_X".
			val key = if (StringUtils2.isEmpty(cornerTitle)) "充值" else "充值_${cornerTitle}"
			pageLogHelper.trackClick(key)
		}

		override fun onChangeMemberRole() {
			context?.let {
				BookKeeperListActivity.start(it, 1)
			}
			pageLogHelper.trackClick("付费角色成员_修改角色")
			// Set on the shared view model even when there was no context to launch from.
			viewModel.deductEnabled = true
		}

		override fun onManageSubscription() {
			context?.let {
				BananaSubscriptionActivity.start(it, false)
			}
			pageLogHelper.trackClick("增值功能_管理订阅")
			viewModel.deductEnabled = true
		}

		override fun onBannerClick(url: String) {
			CustomerServiceHelper.openUrl(mContext, url)
			pageLogHelper.trackClickWithKeyValue("底部运营广告位_点击", "content" to noticeInfo.first)
		}

		override fun onCancel(btnText: String) {
			// Non-empty button text doubles as the tracked click name.
			BizInputDialogs.dismiss(this@CloudMainArrearsFragment)
			if (!StringUtils2.isEmpty(btnText)) {
				pageLogHelper.trackClick(btnText)
			}
		}
	}
}
