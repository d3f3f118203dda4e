package unnamed

import android.graphics.Bitmap
import com.beltezo.cloud.ui.report.adapter.CloudReportLvAdapter

/**
 * 提供展示报表数据支持
 */
interface CloudReportView : RefreshListener {
    /**
     * 显示明细列表
     */
    fun showDetailList(list: List<PriceItem>)
    /**
     * 显示汇总列表
     */
    fun showSummaryList(list: List<TradeRecord3>)
    /**
     * 显示底部数据
     */
    fun showFooterList(list: List<AmountBean>)
    /**
     * 显示日期选择
     */
    fun showDateRange(beginTime: Long, endTime: Long)
    /**
     * 显示空白页面
     */
    fun showEmptyView()
    /**
     * 绑定列表数据
     */
    fun bindAdapterItems(provideBudgetList: List<CloudReportLvAdapter.BudgetData>)
    /**
     * 合并头部、中部和底部图像
     */
    fun combineBitmaps(header: Bitmap, middle: Bitmap, footer: Bitmap): Bitmap
    /**
     * 显示错误信息
     */
    fun showErrorMessage(messageId: Int)
    /**
     * 关闭正在加载dialog
     */
    fun dismissDialog()
    /**
     * 设置刷新状态
     */
    fun setRefreshing(refreshing: Boolean)
}
