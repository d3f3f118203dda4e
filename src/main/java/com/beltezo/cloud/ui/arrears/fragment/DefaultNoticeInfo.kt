/*
 * Supplies a notice triple whose three strings are all empty.
 */
package com.beltezo.cloud.ui.arrears.fragment

private object DefaultNoticeInfo : () -> Triple<String, String, String> {
    override fun invoke(): Triple<String, String, String> {
        return Triple("", "", "")
    }
}
