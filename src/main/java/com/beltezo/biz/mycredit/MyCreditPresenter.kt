/*
 * Loads the user's credit data and turns it into the rows MyCreditAdapter shows. getRemote fetches
 * from CreditApi, caches successful responses through CreditManager and turns any code other than
 * 1 into an error. buildItems maps each section whose isShow is 1 to a CreditListItem in a fixed
 * order. loadData delivers the cached result and then the remote one, rebuilding the full list
 * each time, while loadNet asks only the network and only logs failures.
 */
package com.beltezo.biz.mycredit

import android.annotation.SuppressLint
import com.beltezo.R
import com.beltezo.biz.mycredit.model.CreditResult
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import unnamed.AppContextHolder
import unnamed.BasePresenter
import unnamed.ChannelManager
import unnamed.CreditApi
import unnamed.CreditManager
import unnamed.CreditView
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.SchedulerProvider
import io.reactivex.schedulers.Schedulers

/**
 * The Disposables returned by subscribe below are not kept, and this annotation stops lint from
 * flagging the ignored results.
 */
@SuppressLint("CheckResult")
class MyCreditPresenter(mView: CreditView) : BasePresenter() {

    private var creditApi = Networker.createService(
        URLConfig.sCommunityNewBbsTransfer,
        CreditApi::class.java
    )

    private val mView = mView

    companion object {
        val TAG = "MyCreditPresenter"
    }

    private fun getRemote(): Observable<CreditResult> {
        // The request runs on the Schedulers.io() scheduler, and results are delivered on the main
        // scheduler for view updates.
        return creditApi.getMyCreditData().subscribeOn(Schedulers.io())
            .map<CreditResult> {
                // Only code 1 counts as success and is cached. Any other code becomes an error
                // that carries the server message to the subscriber's error handler.
                return@map if (it.code == 1) {
                    CreditManager.cacheHomeCredit(it)
                    it
                } else {
                    throw Throwable(it.message)
                }
            }.observeOn(SchedulerProvider.getMainScheduler())
    }

    /**
     * Row order is fixed: lottery, welfare, banner, task, then modules. For example, with lottery,
     * banner and task shown, welfare hidden, and three modules whose isShow values are 1, 0 and 1,
     * the list has 5 rows: Type1, Type3, Type4 and two Type5 rows. If no section is shown, the
     * list is empty.
     */
    private fun buildItems(result: CreditResult): List<CreditListItem> {
        val list = mutableListOf<CreditListItem>()
        val creditData = result.data
        // 抽奖
        if (creditData.lottery.isShow == 1) {
            list.add(CreditListItem(CreditListItem.Type1, creditData.lottery))
        }
        // 积分商城
        if (creditData.welfare.isShow == 1) {
            list.add(CreditListItem(CreditListItem.Type2, creditData.welfare))
        }
        // Banner
        if (creditData.banner.isShow == 1) {
            list.add(CreditListItem(CreditListItem.Type3, creditData.banner))
        }
        // 任务中心
        if (creditData.task.isShow == 1) {
            if (ChannelManager.isHuaweiAny) {
                // 替换 app_comment 任务的标题
                creditData.task.items.let { actions ->
                    actions.find {
                        it.action == "app_comment"
                    }?.apply {
                        title = AppContextHolder.getContext().getString(
                            R.string.SettingCommonFragment_res_commend
                        )
                    }
                    creditData.task.items = actions
                }
            }
            list.add(CreditListItem(CreditListItem.Type4, creditData.task))
        }
        // Module info
        creditData.modules?.filter {
            it.isShow == 1
        }?.forEach {
            list.add(CreditListItem(CreditListItem.Type5, it))
        }
        return list
    }

    /**
     * Network only: loading state is never toggled, and failures are logged but not shown to the
     * user.
     */
    override fun loadNet() {
        getRemote().subscribe({
            mView.onCreditLoaded(buildItems(it), it.data.credit)
        }, {
            LogHelper.logCaught("", "MyMoney", TAG, it)
        })
    }

    override fun loadData() {
        mView.setLoading(true)
        // concat reads the cache first and then the remote call, so cached data shows before the
        // fresh result. If the remote call fails, the error handler runs after the cache is shown.
        Observable.concat(CreditManager.homeCreditObservable(), getRemote())
            .subscribe({
                // Can run twice per loadData, once for the cached data and once for the remote
                // result; each call clears loading and rebuilds the whole list.
                mView.setLoading(false)
                mView.onCreditLoaded(buildItems(it), it.data.credit)
            }, {
                mView.setLoading(false)
                mView.showMessage(it.message)
                LogHelper.logCaught("", "MyMoney", TAG, it)
            })
    }
}
