/*
 * Returns a callback that sends an OnTransPhotoClick event, with the image list and the tapped
 * index, to the view model.
 */
package com.beltezo.cloud.ui.supertrans

internal fun photoClickListener(
    vm: SuperTransVM
): (List<String>, Int) -> Unit = { imageUrlList: List<String>, index:Int -> vm.dispatchEvent(SuperTransVM.EventNotify.OnTransPhotoClick(imageUrlList, index)) }
