package unnamed

import android.util.Pair
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.invest.TransFilterVo

interface SuperTransContractPresenter : Startable {
    fun getModel(): Model
    fun loadData(
        isShowLoadingView: Boolean,
        filterVo: TransFilterVo?,
        isSetListSelection: Boolean
    )
    fun loadAd()
    fun setSelectedPosition(position: Int)
    fun reloadData()
    fun startLoading()
    fun stopLoading()

    /**
     * 判断是否有下一页
     */
    fun hasNext(): Boolean
    fun dismissLoading()
    fun clearData()
    fun onNext()
    fun onDestroy()
    fun hasAd(): Boolean
    fun isLoading(): Boolean
    /**
     * Either end of the returned pair may be null, so callers must handle a missing start or end.
     */
    fun getDateRange(isNext: Boolean): Pair<String?, String?>
    var templateId: Long
    /**
     * This returns null when no template config is available. The setter also accepts null.
     */
    fun getTemplateConfig(): SuperTransTemplateConfig?
    fun setTemplateConfig(config: SuperTransTemplateConfig.SectionConfig?)
    fun getSelectedPosition(): Int
    fun getFilter(): TransFilterVo?

    /**
     * 设置是否需要刷新数据
     */
    fun setNeedRefresh(needRefresh: Boolean)

    /**
     * 页面title
     */
    fun getPageTitle(): String?

    /**
     * 刷新数据
     */
    fun refreshData()

}
