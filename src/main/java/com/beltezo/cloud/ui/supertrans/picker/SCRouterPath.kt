package com.beltezo.cloud.ui.supertrans.picker

/** Route paths of the cloud transaction pages written here. */
object SCRouterPath {
    const val TRANS_PICKER_PAGE = "/cloudbook/transPicker"
}
