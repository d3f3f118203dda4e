package unnamed

import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel

/** The key (book id) the view model's data is read under: its data source host's source key. */
fun BaseCulViewModel.resolveCurrentKey(): String = repoConfig.getSourceKey()

@JvmName("resolveCurrentKeyOf")
fun resolveCurrentKey(viewModel: BaseCulViewModel): String = viewModel.resolveCurrentKey()
