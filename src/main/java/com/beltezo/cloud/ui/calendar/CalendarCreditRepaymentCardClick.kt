/*
 * Wraps an account-taking callback and one account into a no-argument function that passes that
 * account to the callback.
 */
package com.beltezo.cloud.ui.calendar

import com.beltezo.cloud.data.Account

private class CalendarCreditRepaymentCardClick(
    private val onClick: (Account) -> Unit,
    private val account: Account
) : () -> Unit {
    private fun click() = onClick(account)

    override fun invoke(): Unit = click()
}
