package unnamed

import com.ixterio.cometengine.ui.viewmodel.ModuleCulVM

/**
 * One data module on the add/edit module pages: the book it belongs to, its summary (path and
 * component id) and its module XML. Each config owns the [ModuleCulVM] that parses and renders it.
 */
data class ModuleConfig(
    val bookId: String,
    val summary: CulSummary,
    val xml: String = ""
) {
    val moduleCulVM: ModuleCulVM = ModuleCulVM(bookId)

    /** The module id: the summary's component, else the last segment of "/cul/module/<id>". */
    val id: String
        get() = summary.component ?: summary.path.substringAfterLast('/')

    val path: String
        get() = summary.path

    val culVm: ModuleCulVM
        get() = moduleCulVM

    val culConfig: ModuleCulVM
        get() = moduleCulVM

    fun cul(): ModuleCulVM = moduleCulVM

    fun key(): String = id
}
