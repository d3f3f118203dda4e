/*
 * Turns this node's bar items into a Compose bottom navigation bar that logs tab views and taps
 * and opens pages through the engine router. BuildView passes the item list to
 * BottomNavigationBar, whose callbacks hand back a tab index. That index picks both the item whose
 * navigate target is opened and the event label that buildAction builds.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.BottomNavigationBar
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.EventTracker

@Keep
class BottomNavigationBarNode(attributes: Attributes) : NavigationBarNode(attributes) {
    /**
     * Read from the "name" attribute once, when the node is constructed.
     */
    var name: String = getAttribute("name")

    override fun tagName(): String {
        return "ToolBar"
    }

    @Composable
    override fun BuildView(viewModel: BaseCulViewModel) {
        val context = LocalContext.current
        // Position 2 always gets its own fixed label. Every other tab fills the template with the
        // item title and a number that skips position 2: index 0 gives 1, index 1 gives 2, index 3
        // stays 3 and index 4 stays 4.
        val buildAction: (String, Int) -> String = { templateAction, index ->
            if (index == POSITION_ADD_TRANS) {
                "账本首页_底部导航_记一笔"
            } else {
                String.format(
                    templateAction,
                    getBarItemNodes()[index].titleNode.value,
                    if (index <= POSITION_ADD_TRANS) {
                        index.plus(1)
                    } else {
                        index
                    }
                )
            }
        }
        BottomNavigationBar(bottomNaviItemNodes = getBarItemNodes(), onTabShow = { index ->
            if (viewModel.repoConfig.getRepo().enableViewEvent) {
                EventTracker.logView(buildAction("账本首页_底部导航_%s_%s", index))
            }
        }, onTabClick = { index ->
            if (viewModel.repoConfig.getRepo().enableClickEvent) {
                // Only the logging depends on the repo flag; the page below opens on every tap.
                EventTracker.logTap(buildAction("账本首页_底部导航_%s_%s", index))
            }
            CulEngine.router.openPage(context, getBarItemNodes()[index].navigate)
        })
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Widget children are dropped, because the bar renders only its bar-item nodes.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {

    }

    companion object {
        private const val POSITION_ADD_TRANS = 2
    }
}
