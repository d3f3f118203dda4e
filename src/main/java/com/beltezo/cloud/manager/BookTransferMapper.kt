/*
 * Converts a CloudAccountBook to an AccountBookVo by delegating to toAccountBookVo, so the object
 * can be passed as a function.
 */
package com.beltezo.cloud.manager

import com.beltezo.model.AccountBookVo
import unnamed.CloudAccountBook

private object BookTransferMapper : (CloudAccountBook) -> AccountBookVo {
    override fun invoke(cloudBook: CloudAccountBook): AccountBookVo = cloudBook.toAccountBookVo()
}
