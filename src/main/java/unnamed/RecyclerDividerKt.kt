/*
 * Supplies divider drawables from the base library resources and installs a horizontal divider
 * decoration on a RecyclerView that draws the left-indented line divider.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Background-style divider; the decoration below draws the line drawable instead.
 */
fun getBackgroundDividerDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.recycler_bg_divider_4dp_v12)

/**
 * 获取列表左侧缩进的分割线的drawable
 */
fun getLineDividerDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.recycler_line_divider_margin_left_18_v12)

/**
 * 设置水平分割线
 */
fun RecyclerView.useHorizontalDividerDecoration(showLastDivider: Boolean = false) {
    // The provider runs for each divider and loads the drawable again each time, ignoring position
    // and parent.
    val builder = HorizontalDividerItemDecoration.Builder(context).drawableProvider { _, parent ->
        getLineDividerDrawable(context)
    }
    // By default no divider is drawn after the last item.
    if (showLastDivider) {
        builder.showLastDivider()
    }
    this.addItemDecoration(builder.build())
}
