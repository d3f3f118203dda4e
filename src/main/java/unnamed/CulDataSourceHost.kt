/*
 * Contract for a screen that holds a data source. Implementers supply the repository, the origin
 * and the loading flag. The defaults accept every node, read the source key and create-limit flag
 * from CulEngine's config, and mark the page writable and managed.
 */
package unnamed

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom

/**
 * 持有数据源的界面
 */
interface CulDataSourceHost {
    //数据仓库
    fun getRepo(): ReportEventConfig

    //来源位置
    fun from(): CulRepoFrom

    /**
     * Hosts that don't override this accept every data source node.
     */
    fun acceptsDataSource(dataSourceNode: DataSourceNode): Boolean = true

    /** 默认使用 CulEngine 配置中的 sourceKey */
    fun getSourceKey(): String = CulEngine.getConfigSetting().getCurrentBookId()

    fun isLoading(): Boolean

    fun setLoading(isLoading: Boolean)

    /** 是不是只读页面，默认否 */
    fun isReadOnly(): Boolean = false

    /** 是否参与管理，默认是 */
    fun isEnabled(): Boolean = true

    //是否能创建账本
    fun isCanCreateLimit(): Boolean = CulEngine.getConfigSetting().defaultCanCreateLimit
}
