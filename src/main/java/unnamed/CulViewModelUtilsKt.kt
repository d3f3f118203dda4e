/*
 * Picks the source key for a possibly null view model, falling back to the engine's current book
 * id when the receiver, its repoConfig or its key is null, and tells module from non-module view
 * models.
 */
package unnamed

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.ModuleCulVM

val BaseCulViewModel?.currentKey: String
    get() = this?.repoConfig?.getSourceKey() ?: CulEngine.configSetting.getCurrentBookId()

val BaseCulViewModel.isNonModule: Boolean
    get() = this !is ModuleCulVM

/** The function form of [currentKey] the card nodes call. */
fun BaseCulViewModel?.resolveCurrentKey(): String = currentKey
