/*
 * Presenter contract, started through Startable, for a transaction list screen. It covers loading
 * and filtering transactions, paging with onPrevious, onNext and hasNext, ads, a template id and
 * config, sorting, the refresh flag and the page title.
 */
package unnamed

import android.util.Pair
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.TransFilterVo

interface SuperTransContractPresenter : Startable {
    fun getModel(): Model
    /**
     * filterVo is nullable, so callers may load without a filter.
     */
    fun loadSuperTrans(
        reloadTrans: Boolean,
        filterVo: TransFilterVo?,
        showLoading: Boolean
    )
    fun loadAd()
    fun filterTrans(newFilterType: Int)
    fun updateTransView()
    fun onPrevious()
    fun updateTopBoard()

    /**
     * 判断是否有下一页
     */
    fun hasNext(): Boolean
    fun closeBudgetToolbar()
    fun updateId()
    fun onNext()
    fun onDestroy()
    fun hasAd(): Boolean
    fun isLoading(): Boolean
    /**
     * Returns a two-string android.util.Pair chosen by the isNext flag.
     */
    fun getDateRange(isNext: Boolean): Pair<String, String>
    fun getTemplateId(): Long
    fun setTemplateId(templateId: Long)
    /**
     * This returns null when no template config is available.
     */
    fun getTemplateConfig(): SuperTransTemplateConfig?
    fun updateTransSort(newSortConfig: SuperTransTemplateConfig.SectionConfig)
    fun getSelectedPosition(): Int
    fun getFilter(): TransFilterVo?

    /**
     * 设置是否需要刷新数据
     */
    fun setNeedRefresh(needRefresh: Boolean)

    /**
     * 页面title
     */
    fun getPageTitle(): String

    /**
     * 切换剩余金额（对账）显示
     */
    fun toggleRemainCost()

}
