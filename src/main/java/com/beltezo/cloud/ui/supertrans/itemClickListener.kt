/*
 * Returns a no-argument callback that passes this item to handleItemClick.
 */
package com.beltezo.cloud.ui.supertrans

import unnamed.TransItem as GroupChildItem
import unnamed.TransItem

internal fun itemClickListener(
    vm: SuperTransVM,
    groupChildItem: GroupChildItem
): () -> Unit = { handleItemClick(vm, groupChildItem as TransItem)}
