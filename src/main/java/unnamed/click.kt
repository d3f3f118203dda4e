package unnamed

import android.view.View

/** Runs [block] with this view on each click. */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

fun <T : View> T.onClick(block: (T) -> Unit) = click(block)

fun <T : View> T.bindClick(block: (T) -> Unit) = click(block)

fun <T : View> T.bind(block: (T) -> Unit) = click(block)

fun <T : View> T.setClickListener(block: (T) -> Unit) = click(block)

fun <T : View> T.doOnClick(block: (T) -> Unit) = click(block)
