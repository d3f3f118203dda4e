/*
 * Provides the paging footer for cross-book search results: the load-more base class inflates one
 * footer layout through getRootView, then uses the four getters to find the text view it shows for
 * the loading, completed, ended and failed states.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R

/**
 * 跨账本搜索－搜索结果分页加载更多视图
 */
class AcrossBookSearchLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // Inflated without attaching, since the list places the footer itself.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_across_book_search_load_more, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.across_book_search_loading_tv)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.across_book_search_load_complete_tv)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.across_book_search_load_end_tv)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.across_book_search_load_fail_tv)
    }
}
