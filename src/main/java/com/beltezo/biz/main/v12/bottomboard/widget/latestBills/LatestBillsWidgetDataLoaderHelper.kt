/*
 * Supplies a latest-bills bottom-board widget with pixel heights, placeholder rows and its invoice
 * request. calculateItemsHeight sizes a row list from fixed dp values per row type, while
 * calculateWidgetHeight derives the widget's maximum height from the screen, the status bar and
 * the display mode. getSampleItems builds three fixed bill rows, and loadInvoices returns the
 * invoice Observable for the current account book.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latestBills

import com.beltezo.BaseApplication
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.biz.main.v12.bottomboard.data.LatestBillsData
import com.beltezo.biz.manager.AccountBookManager
import com.beltezo.book.util.CardWidgetUtils
import com.beltezo.trans.R
import com.beltezo.widget.v12.BaseMainTopBoardView
import com.ixterio.android.extensions.framework.DimenUtils
import com.ixterio.android.extensions.framework.StatusBarUtils

import io.reactivex.Observable

object LatestBillsWidgetDataLoaderHelper {

    /**
     * Each header adds 44dp and each bill adds 64.25dp, while other BaseItem subtypes add nothing.
     * For example, one header and two bills give 44 + 128.5 = 172.5dp, which is converted to
     * pixels once at the end.
     */
    fun calculateItemsHeight(data: List<BaseItem>): Int {
        var totalDpSize = 0f
        data.forEach { itemData ->
            when (itemData) {
                is HeaderItem -> totalDpSize += 44f
                is BillItem -> totalDpSize += 64.25f
            }
        }
        return DimenUtils.dp2px(BaseApplication.context, totalDpSize)
    }

    /**
     * The base value is screen height minus status bar height minus 112dp. Full-screen mode keeps
     * the base value, and below-top-board mode also subtracts the top board height, truncated to
     * Int. Any other mode returns 0. Because full-screen is checked first, it wins when both flags
     * hold.
     */
    fun calculateWidgetHeight(latestBillsData: LatestBillsData): Int {
        val screenHeight = CardWidgetUtils.getScreenSize(BaseApplication.context)[1]
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(BaseApplication.context)
        var realMaxHeight =
            screenHeight - statusBarHeight - DimenUtils.dp2px(BaseApplication.context, 112f)
        return when {
            latestBillsData.isFullScreen() ->
                realMaxHeight

            latestBillsData.isBelowTopBoard() -> {
                realMaxHeight -= BaseMainTopBoardView.getTopBoardHeight(BaseApplication.context).toInt()

                realMaxHeight
            }

            else -> {
                0
            }
        }
    }

    fun getSampleItems(): MutableList<BaseItem> {
        val resultItems = mutableListOf<BaseItem>()

        // The three samples share one timestamp and one company string. They differ only in type
        // text, content and icon.
        val info1 = BizBillRecognizeApi.InvoiceInfo(
            purchasingTime = 1565427805000L,
            coordinationProjectName = "示例公司",
            juese = "酒店住宿",
            invoiceContent = "1",
        )

        val info2 = BizBillRecognizeApi.InvoiceInfo(
            purchasingTime = 1565427805000L,
            coordinationProjectName = "示例公司",
            juese = "飞机票",
            invoiceContent = "2",
        )

        val info3 = BizBillRecognizeApi.InvoiceInfo(
            purchasingTime = 1565427805000L,
            coordinationProjectName = "示例公司",
            juese = "火车票",
            invoiceContent = "3",
        )
        resultItems.add(BillItem(info1, R.drawable.shang_jia_jiudianlvguan_v12))
        resultItems.add(BillItem(info2, R.drawable.shang_jia_hangkonggongsi_v12))
        resultItems.add(BillItem(info3, R.drawable.shang_jia_huochezhan_v12))
        return resultItems
    }

    /**
     * The Observable is returned without being subscribed here. It passes the fixed arguments 10,
     * 1, 0L and 0L together with the current book id.
     */
    fun loadInvoices(): Observable<BizBillRecognizeApi.InvoicesBeanWithTotalInfo> {
        return BizBillRecognizeApi.create()
            .getInvoices(AccountBookManager.getCurrentBookId(), 10, 1, 0L,0L)
    }
}
