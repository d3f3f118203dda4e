/*
 * Callback that redraws every row of the given adapter when invoked.
 */
package com.beltezo.biz.home.main

internal class PersonalPermissionRefreshCallback(
    private val adapter: MainRecommendAdapter
) : () -> Unit {
    override fun invoke() {
        adapter.notifyDataSetChanged()
    }
}
