package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import org.json.JSONObject

/**
 * 新增模块页面 UI 状态契约。
 */
@Stable
data class AddModuleUiState(
    val loading: Boolean = false,
    val noNetwork: Boolean = false,
    val needUpgradeApp: Boolean = false,
    val topOperationAdJson: JSONObject? = null,
    val canReplaceSummaryPicture: Boolean = false,
    val moduleConfigList: SnapshotStateList<ModuleConfig> = mutableStateListOf(),
    val bottomOperationAdJson: JSONObject? = null,
    /** The page title the toolbar shows. */
    val title: String = "",
)
