/*
 * A private item callback that accepts a CloudTransTemplateItem and ignores it.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem

private object BookKeepingTemplateItemNoOpClick : (CloudTransTemplateItem) -> Unit {
    override fun invoke(it: CloudTransTemplateItem) {}
}
