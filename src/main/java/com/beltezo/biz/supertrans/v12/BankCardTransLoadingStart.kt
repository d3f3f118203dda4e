/*
 * Subscribe callback that shows the presenter's loading indicator when showLoading is set; the
 * Disposable is not used.
 */
package com.beltezo.biz.supertrans.v12

import io.reactivex.disposables.Disposable
internal class BankCardTransLoadingStart(private val showLoading: Boolean, private val presenter: SuperTransPresenterV12) : (Disposable) -> Unit {
    override fun invoke(t: Disposable) {
        if (showLoading) {
            SuperTransPresenterV12.getViewOf(presenter).showLoading()
        }
    }
}
