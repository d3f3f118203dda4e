/*
 * Declares the callbacks the main screen offers: notice and tab visibility, dialogs and loading,
 * syncing, account-book load and change results, suite switching, upgrade checks, errors and view
 * refreshes. The interface holds no state and fixes no call order.
 */
package com.beltezo.biz.main.v12

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.beltezo.biz.main.mainpage.UpgradeCheckCallBack
import com.beltezo.biz.share.ShareInfo
import com.beltezo.model.AccountBookVo
import kotlin.Pair

interface IMainActivity {

	fun setNoticeVisible(show: Boolean)
	//隐藏Dialog
	fun dismissDialog()
	//获取分享内容
	fun getShareInfo(): ShareInfo?
	fun onSyncFinished()
	fun hideLoading()
	/**
	 * 账本加载结束后修改界面
	 */
	fun onBookLoadResult(result: Boolean, goToDefaultOpenActivity: Boolean)
	fun reloadData()
	/**
	 * 账本有变化，修改界面内容
	 *
	 * @param intent 额外数据
	 */
	fun onAccountBookChanged(intent: Intent?, oldAccBook: AccountBookVo?)
	/**
	 * Tab显示
	 *
	 * @param show 是否显示
	 */
	fun setTabVisible(show: Boolean)

	fun finishActivity()
	/**
	 * The pair is nullable, so implementations must cope with a sync that carries no offline-book
	 * operation data.
	 */
	fun performSync(isSyncOfflineBook: Boolean, syncMethod: SyncMethod, offlineBookOperationData: Pair<String, String>?)
	/**
	 * 检测更新
	 *
	 * @param activity 上下文
	 */
	fun checkUpgrade(activity: Activity?, callBack: UpgradeCheckCallBack?)
	/**
	 * Returns a Boolean, so callers can tell whether the given type and payload were acted on.
	 */
	fun handleBookOperation(type: String?, payload: String?, oldAccBook: AccountBookVo?) : Boolean
	/**
	 * 帐套切换
	 */
	fun onSuiteSwitched(mIsSuiteSwitched: Boolean)
	fun showErrorMessage(context: Context?, msg: String?, errCode: Int)
	fun refreshView()
}
