/*
 * Returns a callback that calls vm.loadMore for this group index and group.
 */
package com.beltezo.cloud.ui.supertrans

import unnamed.TransGroup

internal fun loadMoreOnTap(
    vm: SuperTransVM,
    groupIndex: Int,
    transGroup: TransGroup
): () -> Unit = { vm.loadMore(groupIndex, transGroup) }
