/*
 * Loads a book's invite info with its members on the IO scheduler and hands the raw JSON to the
 * main thread. There the JSON is compared with the stored share-members value. Only when the two
 * differ is the new value stored and a "shareAccMemberChange" event dispatched, with the book in a
 * Bundle. Failures are only logged.
 */
package com.beltezo.biz.main.accountbook.multiaccount

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.beltezo.book.bookinvite.MainAccountBookManager
import com.beltezo.model.AccountBookVo
import unnamed.EventBus
import unnamed.Logger2
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import unnamed.IoSchedulerProvider
import unnamed.ShareInfoStore

object BookMemberHelper {
    /**
     * The Disposable returned by subscribe is not kept, so the caller cannot cancel the load; the
     * lint check about it is suppressed.
     */
    @SuppressLint("CheckResult")
    fun loadBookMember(accountBookVo: AccountBookVo) {
        Observable.create<String> {
            try {
                val memberResult = MainAccountBookManager.getInstance().loadInviteInfoWithMembers(accountBookVo)
                // Emitting is skipped once the subscriber has disposed, so a late result is simply
                // dropped.
                if (!it.isDisposed) {
                    it.onNext(memberResult.rawJson)
                    it.onComplete()
                }
            } catch (e: Exception) {
                // In RxJava, onError on a disposed emitter would go to the global
                // undeliverable-error handler, so that path is skipped too.
                if (!it.isDisposed) {
                    it.onError(e)
                }
            }
        }.subscribeOn(IoSchedulerProvider.getIo())
            .observeOn(MainThreadScheduler.mainScheduler)
            .subscribe({
                // Store the new member info and broadcast the change only when it differs
                if (!TextUtils.equals(it, ShareInfoStore.forBook(accountBookVo).shareMembers)) {
                    ShareInfoStore.forBook(accountBookVo).shareMembers = it
                    val bundle = Bundle()
                    bundle.putParcelable("accountBookVo", accountBookVo)
                    EventBus.dispatch("", "shareAccMemberChange", bundle)
                }
            }, {
                // On failure the stored members stay as they were and no event is sent.
                Logger2.logCaught("", "book", "BookMemberHelper", it)
            })
    }
}
