package unnamed

import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom

/**
 * A data source host whose loading state is a plain flag. It always reports the CUL_PAGE origin
 * and a new ReportEventConfig(false, true).
 */
open class CulDataSourceConfig : CulDataSourceHost {
    var enabled: Boolean = false

    override fun setLoading(loading: Boolean) {
        enabled = loading
    }

    override fun isLoading(): Boolean {
        return enabled
    }

    override fun getRepo(): ReportEventConfig {
        return ReportEventConfig(false, true)
    }

    override fun from(): CulRepoFrom {
        return CulRepoFrom.CUL_PAGE
    }
}
