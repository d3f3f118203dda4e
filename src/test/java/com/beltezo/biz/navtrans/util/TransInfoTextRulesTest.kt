package com.beltezo.biz.navtrans.util

import android.app.Application
import android.text.Spanned
import android.text.style.ImageSpan
import com.beltezo.application.JobStart
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.TransactionVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The one-line title of a transaction on the home boards' latest-transactions and timeline cards
 * (TransInfoUtil): a payout or income shows its sub-category, a transfer "from->to" with each name cut to seven
 * characters, the arrow only between two names, and a balance change its kind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransInfoTextRulesTest {
    private fun transfer(type: Int, from: String, to: String) = TransactionVo().apply {
        setType(type)
        setAccountVo(AccountVo().apply { setName(from) })
        setAnotherInAccountVo(AccountVo().apply { setName(to) })
    }

    @Test
    fun titlesNameTheCategoryOrBothAccounts() {
        val app = JobStart.app()
        assertEquals("SavingsAccount".take(7) + "...->Card", TransInfoUtil.getTransInfoText(transfer(3, "SavingsAccount", "Card")))
        assertEquals("Card->1234567", TransInfoUtil.getTransInfoText(transfer(2, "Card", "1234567")))
        assertEquals("12345678".take(7) + "...", TransInfoUtil.getTransInfoText(transfer(3, "", "12345678")))

        val food = CategoryVo().apply { setName("Food"); setChild(CategoryVo().apply { setName("Lunch") }) }
        assertEquals("Lunch", TransInfoUtil.getTransInfoText(TransactionVo().apply { setType(0); setCategory(food) }))
        assertEquals(app.getString(com.beltezo.book.R.string.trans_common_res_id_9),
            TransInfoUtil.getTransInfoText(TransactionVo().apply { setType(9) }))

        // the list draws the arrow as an icon between the two names
        val arrow = TransInfoUtil.createArrowTransferText(app, "Cash->Card") as Spanned
        assertEquals("Cash . Card", arrow.toString())
        assertEquals(5, arrow.getSpanStart(arrow.getSpans(0, arrow.length, ImageSpan::class.java).single()))
        assertEquals("Cash->", TransInfoUtil.createArrowTransferText(app, "Cash->").toString())
    }
}
