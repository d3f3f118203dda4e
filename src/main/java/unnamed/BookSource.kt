/*
 * Acts as a fixed data-source host keyed by a book id. It never reports loading, since setLoading
 * ignores its value, and it is always enabled. It cannot create limits and accepts no data source
 * node. It reports the CUL_MODULE origin and returns the book id as its key, and read-only status
 * comes from the interface default.
 */
package unnamed

import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom

class BookSource(private val bookId: String) : CulDataSourceHost {
    override fun setLoading(value: Boolean) {
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isCanCreateLimit(): Boolean {
        return false
    }

    override fun getRepo(): ReportEventConfig {
        return ReportEventConfig(false, false)
    }

    override fun acceptsDataSource(dataSourceNode: DataSourceNode): Boolean {
        return false
    }

    override fun isReadOnly(): Boolean {
        return super.isReadOnly()
    }

    override fun from(): CulRepoFrom {
        return CulRepoFrom.CUL_MODULE
    }

    override fun getSourceKey(): String {
        return bookId
    }

}
