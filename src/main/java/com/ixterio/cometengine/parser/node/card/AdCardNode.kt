/*
 * Card node that fetches an ad for one position and shows it. loadData asks the engine's ad loader
 * for the ad and writes it into jsonDataState. BuildCardView and isNeeShow both read that shared
 * state, so the card appears only while it holds a non-empty array. Dismissing the ad writes an
 * empty array back, which hides it again. Both loading and showing first require the view model's
 * repoConfig to be enabled.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.ad.AdCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.xml.sax.Attributes
import unnamed.AppLogger
import unnamed.CardQueryResult as QueryResult
import unnamed.firstJsonObject

@Keep
class AdCardNode(
    attributes: Attributes? = null
) : CardNode(attributes) {
    var adData: Any? = null
    /**
     * Read from the node's "positionID" attribute when the node is built, and passed to both the
     * ad loader and AdCard.
     */
    var positionId: String = getAttribute("positionID")
    
    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val (_, data) = jsonDataState.collectAsState().value
        // Only the first JSON object of the array is rendered, so an empty array draws nothing.
        data.firstJsonObject()?.also { jsonObject ->
            AdCard(
                positionId,
                jsonObject
            ) {
                // clear the ad data
                jsonDataState.value = 4 to JSONArray()
            }
        }
    }
    
    @Composable
    override fun BuildDivider() {
        // no-op
    }
    
    override fun addWidgetNode(widgetNode: WidgetNode) {
        // no-op
    }
    
    /**
     * Returns the same instance, so any copy shares adData and jsonDataState with this node.
     */
    override fun cloneNode(): CardNode {
        // ignore ad card clone
        return this
    }
    
    override fun equals(other: Any?): Boolean {
        // Equal when it is the same node, or when both nodes hold a non-null, equal adData.
        return this === other || other is AdCardNode && adData?.let { it == other.adData } ?: false
    }
    
    override fun exportToExcel(
        workBook: WorkBook,
        sheet: WorkSheet,
        withTitle: Boolean
    ) {
        // ignore export
    }
    
    override val cnName: String
        get() = "广告卡片"
    
    override fun hashCode(): Int {
        // Uses only adData, matching equals; a null adData gives 0.
        return adData?.hashCode() ?: 0
    }
    
    @Composable
    override fun isNeeShow(viewModel: BaseCulViewModel): Boolean {
        if (!viewModel.repoConfig.isEnabled()) {
            return false
        }
        // This becomes false once the dismiss callback resets the state to an empty array.
        return jsonDataState.collectAsState().value.second.length() > 0
    }
    
    override fun isNeedReportCardEvent(clickEvent: Boolean): Boolean {
        return false
    }
    
    override suspend fun loadData(
        viewModel: BaseCulViewModel,
        useCache: Boolean
    ): QueryResult {
        if (!viewModel.repoConfig.isEnabled()) {
            return QueryResult.EmptyResult
        }
        // coroutineScope waits for the async child, so loadData returns only after the ad load
        // ends.
        coroutineScope {
            async {
                // Errors are caught inside the child so a failed load is logged rather than
                // cancelling the enclosing scope.
                try {
                    if (!CulEngine.configSetting.isCloudEnabled()) {
                        return@async
                    }
                    AppLogger.debug(
                        "AdCardNode",
                        "start load ad data"
                    )
                    val (needRender, ad) = CulEngine.adViewLoader.loadAd(
                        positionId
                    )
                    if (needRender) {
                        jsonDataState.value = 4 to ad
                    } else {
                        AppLogger.debug(
                            "AdCardNode",
                            "Ignore load ad data"
                        )
                    }
                } catch (e: Throwable) {
                    AppLogger.error(
                        "AdCardNode",
                        e
                    )
                }
            }
        }
        // The ad reaches the UI through jsonDataState, not through this result.
        return QueryResult.EmptyResult
    }
    
    override fun tagName(): String {
        return "AdvertisementCard"
    }
    
    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }
    
}
