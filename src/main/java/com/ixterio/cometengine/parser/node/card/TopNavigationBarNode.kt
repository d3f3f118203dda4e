/*
 * Reads a top navigation bar from XML attributes and renders its bar items with TopNavigationMenu,
 * or renders nothing when the hidden flag is set. When exactly four items are configured, it adds
 * one more item with a fixed link before rendering. Each item's exposure and click are logged with
 * a label made from the item's title and its 1-based position. A click also opens that item's
 * navigate target through CulEngine.router.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.TopNavigationMenu
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.CardEngineEventLogger

/**
 * TopBar标签
 */
@Keep
class TopNavigationBarNode(attributes: Attributes) : NavigationBarNode(attributes) {
    private var name = getAttribute("name")
    /**
     * Only the exact string "true" hides the bar; a missing attribute or any other value leaves it
     * shown.
     */
    private val hiddenBarItem = getAttribute(KEY_HIDDEN_BAR) == "true"
    var title = getAttribute("title")
    var navigation = getAttribute("navigation")
    override fun tagName(): String {
        return "NavigationBar"
    }

    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    fun hideBar(): Boolean {
        return hiddenBarItem
    }

    @Composable
    override fun BuildView(viewModel: BaseCulViewModel) {
        if (hiddenBarItem) {
            return
        }
        // With no bar items nothing is rendered, and no extra item is added.
        if (getBarItemNodes().isNotEmpty()) {
            val context = LocalContext.current

            // Builds a log label by filling the template with the item's title and index + 1. For
            // example, index 0 with title T gives "…_T_1". Every bar item must be a BarItemNode,
            // or the cast throws ClassCastException.
            fun buildAction(template: String, index: Int): String {
                val node = getBarItemNodes()[index] as BarItemNode
                return String.format(template, node.titleNode.value, index + 1)
            }

            // Append the customer service entry when exactly four items are configured
            if (getBarItemNodes().size == 4) {
                addBarItem(
                    BarItemNode.create(
                        "客服",
                        "top_bar_customer.png",
                        "UniversalLink@" +
                            "https://service.example/wxCustomerService?corpId=YOUR_CORP_ID&" +
                            "url=https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                    )
                )
            }
            TopNavigationMenu(
                getBarItemNodes(),
                onItemShow = { index ->
                    if (viewModel.repoConfig.getRepo().enableViewEvent) {
                        // Exposure is logged only when the repo config enables view events, while
                        // clicks below are always logged.
                        CardEngineEventLogger.trackExposure(buildAction("账本首页_顶部导航_%s_%s", index), "")
                    }
                },
                onItemClick = { index ->
                    CardEngineEventLogger.trackClick(buildAction("账本首页_顶部导航_%s_%d", index))
                    CulEngine.router.openPage(context, (getBarItemNodes()[index] as BarItemNode).navigate)
                })
        }
    }

    companion object {
        const val KEY_HIDDEN_BAR = "hiddenBarItems"
    }
}
