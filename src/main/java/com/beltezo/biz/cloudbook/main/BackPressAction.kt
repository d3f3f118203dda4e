/*
 * Callback that hands the fragment's activity a back press.
 */
package com.beltezo.biz.cloudbook.main

class BackPressAction(private val fragment: NewCloudMainFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
