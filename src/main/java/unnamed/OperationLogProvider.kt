/*
 * Binds operation-log entries into rows of a node-based RecyclerView adapter, filling nickname,
 * content, time, target, avatar and divider. A full bind computes the text width once, styles
 * deactivated users, and decides whether the content collapses to three lines behind an
 * expand/collapse toggle whose state is stored on the entry. A partial bind whose first payload is
 * 1 only refreshes the divider, which is hidden for the adapter's last child.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import coil.load
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R
import com.beltezo.cloud.ui.operationlog.adapter.OperationLogAdapter
import com.beltezo.cloud.ui.operationlog.adapter.OperationLogContentVH
import unnamed.OperationLogApi.LogEntry

class OperationLogProvider : BaseNodeProvider() {

    /**
     * Available text width in pixels, used for counting lines. Zero means it is not yet computed;
     * the first bind fills it.
     */
    private var width = 0

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = com.beltezo.cloud.R.layout.item_rv_operation_log_content

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return OperationLogContentVH(parent.getItemView(layoutId))
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val logInfo = item as LogEntry
        val vh = helper as OperationLogContentVH
        if (width == 0) {
            // Screen width minus dipToPx(72f). For example, if that conversion gives 216, a
            // 1080-pixel screen leaves 864 pixels.
            width = this.context.resources.displayMetrics.widthPixels - dipToPx(context, 72f)
        }
        vh.nicknameView.text = logInfo.operator?.nickname
        vh.contentView.text = logInfo.content
        vh.timeView.text = logInfo.formattedOperationTime
        vh.operationProjectView.text = logInfo.actionTarget
        // A nickname equal to the fixed deactivated-user text hides the avatar and greys the name.
        // Every other row resets both, because views are reused.
        if (logInfo.operator?.nickname == "已注销用户") {
            vh.avatarView.visibility = View.GONE
            vh.nicknameView.setTextColor(Color.parseColor("#808080"))
        } else {
            vh.avatarView.visibility = View.VISIBLE

            if (logInfo.operator?.icon != null) {
                vh.avatarView.load(logInfo.operator.icon?.url) {
                    placeholder(R.drawable.icon_account_avatar_v12)
                    error(R.drawable.icon_account_avatar_v12)
                    transformations(CircleCropTransformation())
                }
            } else {
                vh.avatarView.setImageResource(R.drawable.icon_account_avatar_v12)
            }
            vh.nicknameView.setTextColor(Color.parseColor("#FF1F2024"))
        }
        updateOperatorVisibility(logInfo, vh)
        if (!logInfo.isSelected) {
            vh.contentView.maxLines = 3
            vh.expandView.text = "展开"
            // maxLines is read back right after being set, so the threshold is 3. Four or more
            // counted lines show the expand button.
            val maxLines3 = vh.contentView.maxLines
            val lines = vh.contentView.countLines(width, logInfo.content)
            if (lines > maxLines3) {
                vh.expandView.visibility = View.VISIBLE
            } else {
                vh.expandView.visibility = View.GONE
            }
        } else {
            // Expanded entries always show the collapse label and unlimited lines.
            vh.expandView.visibility = View.VISIBLE
            vh.expandView.text = "收起"
            vh.contentView.maxLines = Integer.MAX_VALUE
        }
        // The toggle is chosen by the button label. It writes logInfo.isSelected back, so a rebind
        // restores the expanded state.
        vh.expandView.setOnClickListener { v: View? ->
            if (vh.expandView.text == "收起") {
                vh.expandView.text = "展开"
                vh.contentView.maxLines = 3
                logInfo.isSelected = false
            } else {
                vh.expandView.text = "收起"
                vh.contentView.maxLines = Integer.MAX_VALUE
                logInfo.isSelected = true
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        val vh = helper as OperationLogContentVH
        // Only a first payload equal to 1 does any work: it re-checks the divider without
        // rebinding text or images.
        if (payloads[0] is Int && payloads[0] == 1) {
            updateOperatorVisibility(item, vh)
        }
    }

    private fun updateOperatorVisibility(node: BaseNode, vh: OperationLogContentVH) {
        val stateAdapter = getAdapter() as? OperationLogAdapter
        // A null result, when the adapter is not an OperationLogAdapter, counts as not last, so
        // the divider stays visible.
        if (stateAdapter?.isLastChild(node) == true) {
            vh.dividerView.visibility = View.GONE
        } else {
            vh.dividerView.visibility = View.VISIBLE
        }
    }

}
