/*
 * Holds the module editing screen's state: loading, network and upgrade flags, top operation and
 * navigation data, module configs and save/remove dialog state. Every field has a default, and
 * each default instance gets its own Compose snapshot list.
 */
package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import org.json.JSONObject

data class EditModuleUiState(
    val loading: Boolean = false, val noNetwork: Boolean = false,
    val needUpgradeApp: Boolean = false, val upgrading: Boolean = false,
    val canReplaceSummaryPicture: Boolean = false,
    val topOperationAdJson: JSONObject? = null,
    val topNavigationBarNode: TopNavigationBarNode? = null,
    val moduleConfigList: SnapshotStateList<ModuleConfig> = mutableStateListOf(),
    val showConfirmSaveDialog: Pair<Boolean, Boolean> = false to false,
    val configSaving: Boolean = false,
    val prepareRemoveModuleConfig: ModuleConfig? = null,
    val disableDetectDrag: Boolean = false
)
