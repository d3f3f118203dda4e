/*
 * Screen node for the NavigationScreen tag that keeps top and bottom navigation bars apart from
 * its ordinary children. addChild puts bar nodes into their own fields, so children holds only
 * content such as ScrollView nodes. Unless the page comes from CUL_PAGE, loadData first launches
 * notice requests for each bar's items and then runs the parent screen's loading. startLoadData
 * passes the loader only the children of ScrollView nodes.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.BottomNavigationBarNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.ui.viewmodel.CulRepoFrom
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.xml.sax.Attributes

/**
 * Navigation 屏幕
 */
@Keep
class NavigationScreenNode(
    children: MutableList<CNode>,
    attributes: Attributes,
) : ScreenNode(children, attributes) {
    /**
     * Set by addChild; it stays null when the markup has no top bar, and loadData then skips it.
     */
    var topNavigationBarNode: TopNavigationBarNode? = null
    var bottomNavigationBarNode: BottomNavigationBarNode? = null

    /** The scrolling content: the first ScrollView child, the one startLoadData loads. */
    val scrollViewNode: ScrollViewNode?
        get() = children.firstOrNull { it is ScrollViewNode } as ScrollViewNode?

    /**
     * 加载导航栏的barItem
     *
     * @param barItems 导航栏的barItem
     * @param isTop    是否是顶部导航栏
     */
    private suspend fun loadBarItemNotice(barItems: List<BarItemNode>, isTop: Boolean) {
        coroutineScope {
            runCatching {
                synchronized(barItems) {
                    // Each item gets its own async with a fresh Job, so the enclosing
                    // coroutineScope does not wait for these requests and one failure does not
                    // cancel the others; each result goes into the item's noticeState.
                    barItems.forEach { barItemNode ->
                        async(Job()) {
                            val barItemNotice = CulEngine.getConfigSetting().getBarItemNotice(barItemNode, isTop)
                            barItemNode.noticeState.value = barItemNotice
                        }
                    }
                }
            }
        }
    }

    override fun addChild(compositeNode: CNode) {
        // A later bar of the same kind replaces the earlier one.
        when (compositeNode) {
            is TopNavigationBarNode -> topNavigationBarNode = compositeNode
            is BottomNavigationBarNode -> bottomNavigationBarNode = compositeNode
            else -> super.addChild(compositeNode)
        }
    }

    override fun tagName(): String {
        return "NavigationScreen"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    //只选择 ScrollView 里的
    override suspend fun startLoadData(loadChildData: suspend (CNode) -> Unit) {
        // Only the direct children of each ScrollView reach loadChildData; other screen children
        // are skipped.
        children.forEach { child ->
            if (child is ScrollViewNode) {
                val children: MutableList<CNode> = child.children
                children.forEach {
                    loadChildData(it)
                }
            }
        }
    }

    override suspend fun loadData(culViewModel: CulViewModel, useCache: Boolean) {
        coroutineScope {
            // On a stand-alone page (source CUL_PAGE) bar item notices are not requested.
            if (culViewModel.repoConfig.from() != CulRepoFrom.CUL_PAGE) {
                topNavigationBarNode?.apply {
                    loadBarItemNotice(getBarItemNodes(), true)
                }
                bottomNavigationBarNode?.apply {
                    loadBarItemNotice(getBarItemNodes(), false)
                }
            }
            // Parent loading runs alongside any notice requests, and coroutineScope waits for it
            // before loadData returns.
            async {
                super.loadData(culViewModel, useCache)
            }
        }
    }
}
