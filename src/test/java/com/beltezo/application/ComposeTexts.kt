package com.beltezo.application

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** What a Compose screen shows and its taps, read from its semantics (the job tests have no Compose test rule). */
object ComposeTexts {
    /** The texts the Compose content under [view] shows, in tree order. */
    @JvmStatic
    fun of(view: View): List<String> = roots(view).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** Taps the clickable element whose own texts include [text]; false when there is none. */
    @JvmStatic
    fun click(view: View, text: String): Boolean {
        for (root in roots(view)) {
            val node = find(root.semanticsOwner.rootSemanticsNode, text) ?: continue
            return node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
        }
        return false
    }

    private fun roots(view: View): List<RootForTest> {
        val found = mutableListOf<RootForTest>()
        if (view is RootForTest) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(roots(view.getChildAt(i)))
        return found
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? {
        node.children.forEach { child -> find(child, text)?.let { return it } }
        val own = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
        return if (node.config.getOrNull(SemanticsActions.OnClick) != null && text in own) node else null
    }
}
