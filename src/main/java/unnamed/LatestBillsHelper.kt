/*
 * Supplies sizes and data for a latest-bills list: pixel heights for list items and for the bills
 * area, three sample invoice cards, and a first-page invoice query for the current account book.
 */
package unnamed

import io.reactivex.Observable
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.trans.R
import com.beltezo.widget.v12.BaseMainTopBoardView
import unnamed.AppContextHolder.appContext

object LatestBillsHelper {

  /**
   * [data]'s height(px)
   */
  fun calculateListHeight(data: List<HeaderItemContract>): Int {
    // Sums dp heights as floats and converts to pixels once at the end; for example, two headers
    // and one card give 44 + 44 + 64.25 = 152.25 dp before conversion.
    var height = 0f
    data.forEach {
      height += when (it) {
        is HeaderItem -> {
          // header height(dp)
          44f
        }
        is InvoiceCardItem -> {
          // invoice card height(dp)
          64.25f
        }
        else -> {
          // Any other item type adds no height.
          0f
        }
      }
    }
    return dipToPx(appContext, height)
  }

  /**
   * calculate the latest bills's height(px) by [latestBillsData]
   */
  fun calculateBillsHeight(latestBillsData: RecentInvoiceItem): Int {
    // Usable height is the screen height minus the status bar, and a further 112 dp (88 + 24) is
    // then removed.
    val screenHeight = ScreenSizeUtils.getScreenSize(appContext)[1] - getStatusBarHeight(appContext)
    val otherHeight = screenHeight - dipToPx(appContext, (88 + 24).toFloat())
    return if (latestBillsData.isShowAmount()) {
      otherHeight
    } else {
      // With the amount hidden but the title shown, the top board's height is also subtracted;
      // with neither shown, the bills area gets zero height.
      if (latestBillsData.isShowTitle()) {
        otherHeight - BaseMainTopBoardView.getBoardHeight(appContext).toInt()
      } else {
        0
      }
    }
  }

  /**
   * sample invoice data
   */
  fun createSampleInvoices(): List<HeaderItemContract> {
    // Three cards and no header; all share one timestamp and seller, differ in type and category,
    // and each has a matching merchant icon.
    val list = mutableListOf<HeaderItemContract>()
    val info1 = BizBillRecognizeApi.InvoiceInfo(
      type = "1", timestamp = 1565427805000L,
      sellName = "示例公司",
      secondCategory = "酒店住宿"
    )
    val info2 = BizBillRecognizeApi.InvoiceInfo(
      type = "2", timestamp = 1565427805000L,
      sellName = "示例公司",
      secondCategory = "飞机票"
    )
    val info3 = BizBillRecognizeApi.InvoiceInfo(
      type = "3", timestamp = 1565427805000L,
      sellName = "示例公司",
      secondCategory = "火车票"
    )
    val invoiceCardItem1 = InvoiceCardItem(info1, R.drawable.shang_jia_jiudianlvguan_v12)
    val invoiceCardItem2 = InvoiceCardItem(info2, R.drawable.shang_jia_hangkonggongsi_v12)
    val invoiceCardItem3 = InvoiceCardItem(info3, R.drawable.shang_jia_huochezhan_v12)
    list.add(invoiceCardItem1)
    list.add(invoiceCardItem2)
    list.add(invoiceCardItem3)
    return list
  }

  /**
   * query invoice info
   */
  fun fetchInvoices(): Observable<BizBillRecognizeApi.InvoicesBeanWithTotalInfo> {
    // The book id is read when this method is called, not when the returned Observable is
    // subscribed.
    val bookId = AccountBookService.getCurrentAccountBookId()
    return BizBillRecognizeApi.create()
        .getInvoices(bookId, 10, 1, 0L, 0L)
  }

}
