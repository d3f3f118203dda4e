package com.beltezo.cloud.ui.supertrans.model

import com.beltezo.cloud.data.TransModifiedType
import com.beltezo.cloud.data.Transaction
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * One transaction row of the cloud super-trans list. The id defaults to the transaction's id and
 * doubles as the row key (swipe state, list keys).
 */
@Serializable
data class SuperTransItem(
    @Contextual val transaction: Transaction? = null,
    val id: String = transaction?.id.orEmpty(),
    val transModifiedType: TransModifiedType? = null
) {
    fun key(): String = id

    // A transaction inside a sealed (closed) period cannot be added to, edited or deleted.
    fun isSealed(): Boolean = transaction?.sealingAccount?.status == true
}
