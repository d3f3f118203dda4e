package com.beltezo.biz.budget

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltezo.application.JobStart
import com.beltezo.application.OpenPages
import com.beltezo.book.exception.BudgetException
import com.beltezo.trans.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.ServiceRegistry

/**
 * The budget tree, as the budget page and a category's own budget page save it: a category's budget may
 * not fall below what its sub-categories are given, the total not below what the first-level categories are
 * given (an equal amount is taken), and a refused amount leaves the stored one. The budget page hands a row's
 * own key (not its parent's, the total's) to the category's page and to the delete, so the category's page
 * shows the stored budget and a delete removes that category's budget alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BudgetTreeRulesTest {
    @get:Rule
    val pages = OpenPages()

    private val main = BudgetMainViewModel().apply { budgetType = 1 }
    private var food = 0L

    private fun reloadMain() {
        main.getCategoryBudget(main.freq, main.transactionType, main.periodStartTime, main.periodEndTime, false)
    }

    private fun budgetOf(category: Long) = main.budgetVoList.first { it.category?.id == category }

    /** A category's own page, opened with the budget page's extras for its row. */
    private fun categoryPage(category: Long, key: String?, rootKey: String?) = BudgetSecondViewModel().apply {
        val items = loadBudgetItems(main.transactionType, category, key, main.freq, main.periodStartTime, main.periodEndTime, rootKey)
        assertTrue(JobStart.await { items.value != null })
    }

    private fun book(folder: String) {
        JobStart.withRouter()
        JobStart.openBook(folder)
        val categories = ServiceRegistry.getDefault().getCategoryService()
        food = categories.insertByCode("Food", "icon_a")
        categories.insertWithNames(food, "Lunch", "icon_b")
        main.resolveDefaultBudgetRange(true) // the monthly payout budget the page starts on
        reloadMain()
    }

    @Test
    fun noBudgetFallsBelowTheSumOfItsParts() {
        book("budget_tree_book")
        var second = categoryPage(food, null, null) // no budget yet: the row has no keys
        second.updateFirstBudget(300.0)
        reloadMain()
        second = categoryPage(food, budgetOf(food).memo, main.totalBudgetVo?.memo)
        assertEquals(300.0, second.firstBudgetAmount, 0.0)
        val lunch = ServiceRegistry.getDefault().getCategoryBudgetService().queryByAccount(second.mFirstBudgetItemVo)[0]
        second.updateSecondBudget(120.0, lunch)
        second = categoryPage(food, budgetOf(food).memo, main.totalBudgetVo?.memo)
        try {
            second.updateFirstBudget(119.0)
            fail("Food's budget below Lunch's was taken")
        } catch (expected: BudgetException) {
        }
        second.updateFirstBudget(120.0)
        reloadMain()
        assertEquals(120.0, budgetOf(food).amount, 0.0)

        // the total on the budget page (the total was made with Food's first 300)
        assertEquals(300.0, main.totalBudget, 0.0)
        assertEquals("根预算不能小于一级预算值总和", main.saveCategoryBudgetAmount(119.5, true))
        reloadMain()
        assertEquals(300.0, main.totalBudget, 0.0)
        assertEquals("", main.saveCategoryBudgetAmount(120.0, true))
        reloadMain()
        assertEquals(120.0, main.totalBudget, 0.0)
    }

    @Test
    fun aRowOpensAndDeletesItsOwnBudget() {
        book("budget_keys_book")
        val drink = ServiceRegistry.getDefault().getCategoryService().insertByCode("Drink", "icon_c")
        categoryPage(food, null, null).updateFirstBudget(300.0)
        reloadMain()
        categoryPage(drink, null, main.totalBudgetVo?.memo).updateFirstBudget(50.0)

        val page = pages.keep(Robolectric.buildActivity(BudgetMainV12Activity::class.java)).setup().get()
        val content = page.findViewById<View>(android.R.id.content)
        assertTrue(JobStart.await { JobStart.texts(content).containsAll(listOf("Food", "Drink")) })
        row(content, "Food").findViewById<View>(R.id.clContent).performClick()
        val open: Intent = shadowOf(page).nextStartedActivity
        val second = categoryPage(open.getLongExtra("first_category_id", 0), open.getStringExtra("first_budget_source_key"),
            open.getStringExtra("root_source_key"))
        assertEquals(300.0, second.firstBudgetAmount, 0.0)

        row(content, "Food").findViewById<View>(R.id.tvDelete).performClick()
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        find(confirm) { it is TextView && it.text.toString() == page.getString(R.string.BudgetManagementActivity_res_id_3) }!!.performClick()
        JobStart.await { reloadMain(); budgetOf(food).amount == 0.0 }
        assertEquals(0.0, budgetOf(food).amount, 0.0)
        assertEquals(50.0, budgetOf(drink).amount, 0.0)
        assertEquals(350.0, main.totalBudget, 0.0)
    }

    /** The list row (the view holding clContent) that shows [name]. */
    private fun row(content: View, name: String): View {
        val label = find(content) { it is TextView && it.id == R.id.tvName && it.text.toString() == name }!!
        var view: View = label
        while (view.findViewById<View>(R.id.tvDelete) == null) {
            view = view.parent as View
        }
        return view
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), match)?.let { return it }
            }
        }
        return null
    }
}
