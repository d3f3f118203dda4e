/*
 * Data-source host backed by CulEngine's config setting: the loading flag reads the engine's login
 * state and writes its sync-enabled flag, and each getRepo call returns a new config.
 */
package unnamed

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom

class CulDataSourceOptions : CulDataSourceHost {
    private val engine = CulEngine.getConfigSetting()

    override fun isLoading(): Boolean = engine.isLoggedIn()

    override fun setLoading(value: Boolean) {
        engine.setSyncEnabled(value)
    }

    override fun getRepo(): ReportEventConfig = ReportEventConfig()

    override fun isReadOnly(): Boolean = true

    override fun from(): CulRepoFrom = CulRepoFrom.CUL_HOME
}
