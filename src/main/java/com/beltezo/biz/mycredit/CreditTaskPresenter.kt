/*
 * Loads the credit task list for a CreditActionView from the network and from the copy cached by
 * CreditManager. getRemote is the shared network path used by every other load method: it fetches
 * on the io scheduler, passes on only responses with code 1, caches them and delivers on the main
 * thread. loadData merges the remote and cached streams, so the view can be given data more than
 * once. loadNetWithAnimation reorders fresh actions to match the list already shown, then shows
 * the cached list after a delay.
 */
package com.beltezo.biz.mycredit

import com.beltezo.biz.mycredit.model.CreditAction
import com.beltezo.biz.mycredit.model.CreditTaskResult
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import java.util.concurrent.TimeUnit
import unnamed.BasePresenter
import unnamed.CreditActionView
import unnamed.CreditApi
import unnamed.CreditManager
import unnamed.LogHelper
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import unnamed.SchedulerProvider as RxSchedulers

class CreditTaskPresenter(private val view: CreditActionView) : BasePresenter() {

    private var taskApi = Networker.createService(
            URLConfig.sCommunityNewBbsTransfer,
            CreditApi::class.java
    )

    companion object {
        val TAG = "CreditTaskPresenter"
    }

    fun getRemote(): Observable<CreditTaskResult> {
        return taskApi.getMyCreditTask()
                .subscribeOn(RxSchedulers.io())
                .map {
                    // Any code other than 1 becomes an error carrying the server message, so
                    // nothing is cached and the subscriber's error callback runs instead.
                    if (it.code == 1) {
                        CreditManager.cacheTaskCredit(it)
                        return@map it
                    }
                    throw Throwable(it.message)
                }
                .observeOn(MainThreadScheduler.mainScheduler())
    }

    /**
     * Shows the cached task list 1500 ms later on the main thread; loadNetWithAnimation calls it
     * right after showing the reordered list.
     */
    private fun loadCacheDelay() {
        CreditManager.taskCreditObservable()
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.mainScheduler())
                .subscribe({
                    if (it != null) {
                        view.showCreditActions(it.data)
                    }
                }, {
                    LogHelper.logCaught("", "MyMoney", TAG, it)
                })
    }

    override fun loadNet() {
        getRemote().subscribe({
            if (it != null) {
                view.showCreditActions(it.data)
            }
        }, {
            LogHelper.logCaught("", "MyMoney", TAG, it)
        })
    }

    override fun loadData() {
        view.setLoading(true)

        // merge emits from both sources as each arrives, so showCreditActions can run once per
        // emission in either order; an error from either source ends the stream and shows its
        // message.
        val zip = Observable.merge(this.getRemote(), CreditManager.taskCreditObservable())
        zip.subscribe({
            // Loading is cleared on the first emission, even if the other source has not answered
            // yet.
            view.setLoading(false)
            if (it != null) {
                view.showCreditActions(it.data)
            }
        }, {
            view.setLoading(false)
            view.showErrorMessage(it.message)
            LogHelper.logCaught("", "MyMoney", TAG, it)
        })
    }

    fun loadNetWithAnimation(oldActions: List<CreditAction>) {
        // An empty old list has no order to keep, so the plain network load is used.
        if (oldActions.isEmpty()) {
            loadNet()
            return
        }

        getRemote().subscribe({
            if (it != null) {
                // Keep the order of the old actions, taking the first matching new action for each
                val result = mutableListOf<CreditAction>()

                // Example: old [A, B] and new [B, C, A] gives [A, B]; C is dropped, and any old
                // action missing from the new data is skipped.
                oldActions.forEach { action ->
                    val rNormal = it.data.filter { oAction ->
                        oAction.action == action.action
                    }
                    if (rNormal.isNotEmpty()) {
                        result.add(rNormal.first())
                    }
                }

                view.showCreditActions(result)
                loadCacheDelay()
            }
        }, {
            LogHelper.logCaught("", "MyMoney", TAG, it)
        })
    }
}
