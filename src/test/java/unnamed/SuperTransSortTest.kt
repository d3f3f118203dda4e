package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.SuperTransGroupVo
import com.beltezo.trans.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuperTransSortTest {

    private fun group(key: String, income: Double, payout: Double, isPayout: Boolean) =
        SuperTransGroupVo(key).apply {
            setIncomeSum(income)
            setPayoutSum(payout)
            setIsPayout(isPayout)
        }

    /** Category groups by income, descending (the default sort): the catch-all group stays last. */
    @Test
    fun categoryGroupsSortByIncomeWithCatchAllGroupLast() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BaseApplication.application = app
        BaseApplication.context = app
        val catchAll = group(app.getString(R.string.trans_common_res_id_411), 100.0, 0.0, false)
        val a = group("a", 10.0, 0.0, false)
        val b = group("b", 30.0, 0.0, false)
        val p = group("p", 0.0, 50.0, true)
        val config = SuperTransTemplateConfig.create(null, 13, null)

        val sorted = listOf(a, catchAll, b, p).sortedWith(CategoryGroupComparator(config.transSort.categorySort))

        assertEquals(listOf("b", "a", "p", catchAll.key), sorted.map { it.key })
    }
}
