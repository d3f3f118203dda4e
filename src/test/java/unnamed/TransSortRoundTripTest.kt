package unnamed

import android.app.Application
import com.beltezo.application.JobStart
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.OrderItem
import com.beltezo.model.OrderModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The sort drawer (SuperTransMainActivityV12, BaseSuperTransActivity, CrossBookMainActivity): the order picked
 * for a list dimension is saved into the list template (TransSortOrderFactory.createTemplateConfig, then the
 * section's applyTo) and shows again when the template is read back (createOrderModel), for every dimension.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransSortRoundTripTest {
    private fun saveAndReload(picked: OrderModel, type: Int): OrderModel {
        val root = JSONObject()
        TransSortOrderFactory.createTemplateConfig(7L, 13, picked, type)!!.applyTo(root)
        return TransSortOrderFactory.createOrderModel(SuperTransTemplateConfig.create(7L, 13, root.toString()).transSort, type)
    }

    @Test
    fun pickedOrderOfEachDimensionComesBack() {
        JobStart.app()
        val asc = OrderMenuLabels.ascLabel
        val time = listOf(5, 6, 7, 8, 9, 10) // year .. hour
        val named = listOf(14, 4, 3, 100) // project, shop, member, book
        val category = listOf(0, 11)
        val picks = time.map { it to (OrderDrawerMenuNames.payoutLabel to OrderDrawerMenuNames.incomeLabel) } +
            named.map { it to (OrderDrawerMenuNames.nameLabel to OrderDrawerMenuNames.payoutLabel) } +
            category.map { it to (OrderDrawerMenuNames.payoutLabel to OrderDrawerMenuNames.incomeLabel) } +
            listOf(1 to (OrderDrawerMenuNames.outLabel to OrderDrawerMenuNames.inLabel)) // accounts: flow out / in
        for ((type, labels) in picks) {
            val shown = TransSortOrderFactory.createOrderModel(SuperTransTemplateConfig.create(7L, 13, null).transSort, type)
            val picked = shown.copy(classifyOrderItem = OrderItem(labels.first, asc), transOrderItem = OrderItem(labels.second, asc))
            assertEquals("dimension $type", picked, saveAndReload(picked, type))
        }
        // the time dimensions also offer the surplus
        val surplus = OrderModel(OrderDrawerSymbols.monthSymbol, OrderItem(OrderDrawerMenuNames.surplusLabel, asc))
        assertEquals(surplus, saveAndReload(surplus, 7))
    }
}
