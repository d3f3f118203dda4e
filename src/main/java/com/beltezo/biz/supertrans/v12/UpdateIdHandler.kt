package com.beltezo.biz.supertrans.v12

/**
 * Stores the received id on the model, then calls the presenter's bankCardId with true.
 */
internal class UpdateIdHandler(private val model: SuperTransContractV12.BasicDataModel, private val presenter: SuperTransPresenterV12) : (Long) -> Unit {
    override fun invoke(t: Long) {
        model.setId(t)
        presenter.bankCardId(true)
    }
}
