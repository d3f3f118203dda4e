/*
 * Clears the cul message, marks the fragment loaded, uses up any pending force-refresh and then
 * notifies the host activities.
 */
package com.beltezo.biz.cloudbook.main

class CulRefreshAction(private val fragment: NewCloudMainFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.getCulVmStatic().messageLiveData.value = ""
        fragment.setHasLoaded(true)
        // The force flag is cleared once, and cul reloads only if its cache is usable.
        if (fragment.isForceRefresh()) {
            fragment.setForceRefresh(false)
            if (fragment.getCulVmStatic().getCacheUsable()) {
                fragment.getCulVmStatic().loadCul()
            }
        }
        fragment.invokeInMainActivity(MainActivitySealingAction)
        fragment.invokeInDemoAccBookActivity(DemoHideProgressAction)
    }
}
