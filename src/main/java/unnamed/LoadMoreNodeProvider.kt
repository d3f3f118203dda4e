/*
 * Renders the footer row of the across-book search list and triggers paging. convert casts each
 * node to AcrossBookSearchFooter and picks a rounded or plain white background by expansion state.
 * It then shows the progress bar or the failure text according to status, and calls onLoadMore
 * when the status is loading. That call happens during binding, so each rebind of a loading footer
 * fires it again.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.drawable
import com.beltezo.R
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType

class LoadMoreNodeProvider : BaseNodeProvider() {

    /**
     * Nodes reporting item type 5 are routed to this provider.
     */
    override val itemViewType: Int = 5

    override val layoutId: Int = R.layout.item_across_book_search_load_more

    /**
     * Assigned by the owner. While it is null, a loading footer only shows progress and requests
     * nothing.
     */
    var onLoadMore: ((data: AcrossBookSearchFooter) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of another class is bound with this view
        // type.
        val data = item as AcrossBookSearchFooter
        // 加载更多
        val loadMoreRootView = helper.getView<FrameLayout>(R.id.across_book_search_load_more_root_fl)
        val loadingProgress = helper.getView<ProgressBar>(R.id.across_book_search_loading_progress)
        val loadFailTv = helper.getView<TextView>(R.id.across_book_search_load_fail_tv)
        // An expanded footer gets the 12dp bottom-rounded drawable; otherwise the root is painted
        // plain white.
        if (data.isExpanded()) {
            loadMoreRootView.setBackgroundResource(drawable.bg_white_bottom_radius_12dp)
        } else {
            loadMoreRootView.setBackgroundColor(Color.WHITE)
        }
        when (data.status) {
            AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING -> {
                // 显示loading
                loadingProgress.visibility = View.VISIBLE
                loadFailTv.visibility = View.GONE
            }
            AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING_FAIL -> {
                // 显示loading fail
                loadingProgress.visibility = View.GONE
                loadFailTv.visibility = View.VISIBLE
            }
            else -> {
                // Any other status hides both views, leaving an empty footer.
                loadingProgress.visibility = View.GONE
                loadFailTv.visibility = View.GONE
            }
        }

        // 触发加载更多，只有特定状态的时候才触发
        if (data.status == AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING) {
            // The failure state requests nothing here; only a later switch back to loading
            // followed by a rebind calls this again.
            onLoadMore?.invoke(data)
        }
    }
}
