/*
 * Supplies the load-more footer for an adapter list. getRootView inflates the footer layout, and
 * each state getter returns one child view by id from the holder built on that layout, so the base
 * class can show the view that matches the current load state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R

class CloudLoadMoreView : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        // Passing false leaves the view unattached, because RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_rv_load_more, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadingTv)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadingCompleteTv)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadingEndTv)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadingFailTv)
    }
}
