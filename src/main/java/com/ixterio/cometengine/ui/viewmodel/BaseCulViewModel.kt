/*
 * Holds state for CUL-rendered screens. It parses config strings through the repository into body,
 * module or top-bar nodes. It exposes hide-money, score-card, config and summary values as state
 * flows. The hide-money and score-card flows are built lazily from the repository on first read.
 * Their setters write both the flow and the repository, so the two stay in step.
 */
package com.ixterio.cometengine.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.parser.node.composite.BodyNode
import com.ixterio.cometengine.parser.node.composite.CULNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.CulDataSourceHost
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import unnamed.TransactionCellConfig

open class BaseCulViewModel(culRepository: CulRepo) : CBaseViewModel() {

    private val repository = culRepository

    val repoConfig: CulDataSourceHost = repository.culRepoConfig

    /**
     * Built on first access, so the repository is read then, not at construction; each later read
     * returns the same flow instance.
     */
    private val hideMoneyLazy = lazy {
        MutableStateFlow(repository.isCulEnabled())
    }

    private val configState = MutableStateFlow<TransactionCellConfig?>(null)

    private val showScoreCardLazy = lazy {
        MutableStateFlow(repository.isConfigReady())
    }

    private val summaryState = MutableStateFlow(SummaryCoverPicture(null))

    val configFlow: StateFlow<TransactionCellConfig?> = configState

    val summaryFlow: StateFlow<SummaryCoverPicture> = summaryState

    var version = ""
        private set

    var retryAction: (() -> Unit)? = null

    /**
     * Returns the same instance as hideMoney, only typed read-only.
     */
    val hideMoneyFlow: StateFlow<Boolean>
        get() = getHideMoney()

    val showScoreCardFlow: StateFlow<Boolean>
        get() = getShowScoreCard()

    /** The property forms the card nodes read. */
    val hideMoney: MutableStateFlow<Boolean>
        @JvmName("hideMoney") get() = getHideMoney()

    val showScoreCard: MutableStateFlow<Boolean>
        @JvmName("showScoreCard") get() = getShowScoreCard()

    fun loadBodyNode(culConfig: String): BodyNode? {
        val culNode = repository.parseNode(culConfig)
        // A root that is not a CULNode gives null and leaves version unchanged.
        if (culNode !is CULNode) {
            return null
        }
        // The version is recorded even if the support check below rejects it, so callers can read
        // which version failed.
        version = culNode.version
        if (!repository.isVersionSupported(version)) {
            return null
        }
        // Only the first child is checked; an empty child list or a non-body first child gives
        // null.
        return culNode.children.firstOrNull() as? BodyNode
    }

    fun loadModuleNode(moduleConfig: String): ModuleNode? {
        return repository.parseNode(moduleConfig) as? ModuleNode
    }

    fun loadTopBarNode(topBarConfig: String): TopNavigationBarNode? {
        return repository.parseNode(topBarConfig) as? TopNavigationBarNode
    }

    fun getShowScoreCard(): MutableStateFlow<Boolean> = showScoreCardLazy.value

    fun dismissScoreCard() {
        getShowScoreCard().value = false
        // The flow is cleared before the repository reset, so observers see the dismissal even if
        // reset throws.
        repository.reset()
    }

    fun getHideMoney(): MutableStateFlow<Boolean> {
        return hideMoneyLazy.value
    }

    fun setHideMoney(hide: Boolean) {
        getHideMoney().value = hide
        repository.setEnabled(hide)
    }

    fun updateConfig(newConfig: TransactionCellConfig) {
        // Sets the new config only if the state still holds the value just read; if another write
        // lands in between, newConfig is dropped.
        configState.compareAndSet(configFlow.value, newConfig)
    }

    fun setSummaryData(summaryData: SummaryCoverPicture) {
        // The write runs in a coroutine, so summaryFlow updates after this call returns, not
        // during it.
        viewModelScope.launch {
            summaryState.value = summaryData
        }
    }
}
