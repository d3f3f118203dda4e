/*
 * Callback that requests the complex-filter bottom sheet through the supplied show function.
 */
package com.beltezo.cloud.ui.supertrans

private class ShowComplexFilterAction(private val showBottomSheetContent: (SuperTransVM.BottomSheetType) -> Unit) :
    () -> Unit {
    override fun invoke() {
        showBottomSheetContent.invoke(SuperTransVM.BottomSheetType.COMPLEX_FILTER)
    }

}
