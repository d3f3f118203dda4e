package com.beltezo.application

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** What a Compose screen shows, read from its semantics tree (the tests have no Compose test rule). */
object ComposeTexts {
    /** The texts the Compose content under [view] shows, in tree order. */
    @JvmStatic
    fun of(view: View): List<String> = roots(view).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * Runs [view]'s layout pass at its own size and answers it. For a window already laid out Compose asks for the
     * pass that composes newly arrived list items through a redraw, which Robolectric never runs.
     */
    @JvmStatic
    fun laidOut(view: View): View {
        forceLayout(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.right, view.bottom)
        return view
    }

    private fun forceLayout(view: View) {
        view.forceLayout()
        if (view is ViewGroup) for (i in 0 until view.childCount) forceLayout(view.getChildAt(i))
    }

    /** Taps the clickable element whose texts (or image descriptions) include [text]; false when there is none. */
    @JvmStatic
    fun click(view: View, text: String): Boolean {
        val node = roots(view).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && (text in texts(n) || text in descriptions(n)) } } ?: return false
        return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
    }

    /** Presses and lifts a finger on the element showing [text], for buttons that answer raw touches only. */
    @JvmStatic
    fun touch(view: View, text: String): Boolean = touch(view, text, null)

    /** As [touch]; of several elements showing [text], the one in the row (nearest in height) of the one showing [row]. */
    @JvmStatic
    fun touch(view: View, text: String, row: String?): Boolean {
        for (root in roots(view)) {
            val all = matches(root.semanticsOwner.unmergedRootSemanticsNode) { text in own(it) }
            val anchor = row?.let { r -> matches(root.semanticsOwner.unmergedRootSemanticsNode) { r in own(it) }.firstOrNull() }
            val node = (if (anchor == null) all.firstOrNull() else all.minByOrNull {
                kotlin.math.abs(it.boundsInRoot.center.y - anchor.boundsInRoot.center.y) }) ?: continue
            val at = node.boundsInRoot.center
            val time = android.os.SystemClock.uptimeMillis()
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                val event = android.view.MotionEvent.obtain(time, time, action, at.x, at.y, 0)
                (root as View).dispatchTouchEvent(event)
                event.recycle()
            }
            return true
        }
        return false
    }

    /** Types [text] into the first text field, as the keyboard would. */
    @JvmStatic
    fun type(view: View, text: String): Boolean = type(view, text, 0)

    /** Types [text] into the text field at [index] (0 is the first) in tree order, as the keyboard would. */
    @JvmStatic
    fun type(view: View, text: String, index: Int): Boolean {
        val node = roots(view).flatMap { matches(it.semanticsOwner.unmergedRootSemanticsNode) { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null } }.getOrNull(index) ?: return false
        return node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) ?: false
    }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    private fun matches(node: SemanticsNode, match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        (if (match(node)) listOf(node) else emptyList()) + node.children.flatMap { matches(it, match) }

    private fun own(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun roots(view: View): List<RootForTest> {
        val found = mutableListOf<RootForTest>()
        if (view is RootForTest) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(roots(view.getChildAt(i)))
        return found
    }

    private fun descriptions(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) + node.children.flatMap { descriptions(it) }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
