/*
 * Shows a baby album screen with a photo timeline loaded from AlbumViewModel and a list of moments
 * whose photos are still uploading. loadData passes sort code 0 (upload time) or 1 (shooting time)
 * to the view model, and that code is read back from which tab is checked. albumLiveData and
 * networkErrorLiveData then drive which layout is visible and end the pull-to-refresh state.
 * Event-bus messages in onReceive2 edit the shared moments list, which GrowStatusAdapter renders
 * by reference, and they also change the toolbar. Tapping a photo fills selectedPhotos and opens a
 * preview; onActivityResult then deletes whatever the preview did not return.
 */
package com.beltezo.babybook.biz.album

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R.color as ZenlanixColor
import com.beltezo.api.Moment
import com.beltezo.babybook.R
import com.beltezo.babybook.api.MomentTransApi
import com.beltezo.babybook.databinding.BabyAlbumActivityBinding
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.GrowTaskManager
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.ImageHelper
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.widget.PhotoGridViewCoil
import com.beltezo.widget.Panel
import com.beltezo.widget.PhotoTimeLinesView
import com.beltezo.widget.toolbar.SuiToolbar
import com.beltezo.widget.v12.PageLoadPullFooter
import com.beltezo.widget.v12.PageRefreshHeader
import com.ixterio.ui.R as SuiR
import java.util.ArrayList
import kotlin.Pair
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.dipToPx
import unnamed.EventTracker6
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.RefreshLayout
import unnamed.ToastParams as SuiMenuItem

/**
 * Extension properties at the bottom of the file give this screen its names for the binding's
 * views, the Panel calls and the saved sort order.
 */
class BabyAlbumActivity : BaseToolBarActivity() {
    private lateinit var binding: BabyAlbumActivityBinding
    /**
     * Created on first access, so it is first touched when subscribeUi runs.
     */
    private val viewModel: AlbumViewModel by ViewModelUtil.lazyViewModel(this, AlbumViewModel::class)

    /**
     * Fill paint in the divider colour, shared by every separator line the item decoration draws.
     */
    private val decorationPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(BaseApplication.context, ZenlanixColor.v12_line_divider_color)
            style = Paint.Style.FILL
        }
    }

    /**
     * The same list instance is handed to GrowStatusAdapter, so any change here must be followed
     * by a notify call on the adapter. It holds only moments with momentId at or below zero.
     */
    private val moments: MutableList<Moment> = java.util.ArrayList()
    /**
     * Pairs of image id and resolved path, rebuilt on every photo tap and used up in
     * onActivityResult to work out which images were removed in the preview.
     */
    private val selectedPhotos: MutableList<Pair<Long, String>> = ArrayList()

    /**
     * initView must run before loadData, because loadData reads the tab checked state that
     * updateSortType sets from the saved preference.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BabyAlbumActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
        subscribeUi()
        loadData()
        EventTracker6.logView("\u9996\u9875_\u76f8\u518c_\u6d4f\u89c8")
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(3)
        // Same title string that updateSortType shows for sort type 0, which is checked by
        // default.
        toolbar?.setCenterTitle("\u4e0a\u4f20\u65f6\u95f4")
        setMenuTitle("\u5bfc\u5165")
        toolbar?.setRightMenuColor(ContextCompat.getColor(mContext, SuiR.color.main_color))
    }

    override fun onCustomMenuClick(menuItem: SuiMenuItem?) {
        importPhotos()
        EventTracker6.logClickEvent("\u76f8\u518c_\u53f3\u4e0a\u89d2\u5bfc\u5165")
    }

    /**
     * The toolbar's drop arrow opens and closes the sort panel, together with its dimming mask.
     */
    override fun onDropMenuToggle(open: Boolean) {
        toggleSortLayout(open)
    }

    /**
     * Event keys this screen subscribes to; onReceive2 dispatches on exactly these four.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "baby_book_moment_add",
            "baby_book_moment_update",
            "baby_book_moment_local_update",
            "baby_book_moment_local_list"
        )
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        when (eventType) {
            "baby_book_moment_add" -> {
                // After a moment is added, the sort drop menu comes back, the title returns to the
                // current sort's string, the album reloads and the matching local row is updated.
                mToolbar?.setDropMenuIconVisible(true)
                mToolbar?.setOnDropMenuToggleListener(this)
                updateSortType(AccountBookPreferences.getDefault().albumSortType)
                loadData()
                updateMoment(eventArgs)
            }
            "baby_book_moment_local_list" -> {
                // Carries the complete current set of local moments; entries with a momentId of
                // zero or more are dropped by the filter below.
                val localMoments = eventArgs.getParcelableArrayList<Moment>("data")
                if (localMoments != null) {
                    // Replace the local (not yet uploaded) moments with the new list
                    moments.removeAll { it.momentId < 0L }
                    moments.addAll(localMoments.filter { it.momentId < 0L })
                    // Sorted by transTime ascending, matching the order initView uses. A full
                    // refresh is needed because rows may change anywhere in the list.
                    moments.sortBy { it.transTime }
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
            }
            "baby_book_moment_update" -> updateMoment(eventArgs)
            "baby_book_moment_local_update" -> {
                val data = eventArgs.get("data")
                if (data is Moment) {
                    // Status 1 means uploading. The drop arrow is hidden and its listener removed,
                    // so the sort panel cannot be opened from the toolbar until a later event with
                    // another status restores it.
                    if (data.uploadStatus == 1) {
                        mToolbar?.setCenterTitle("\u4e0a\u4f20\u4e2d...")
                        mToolbar?.setDropMenuIconVisible(false)
                        mToolbar?.setOnDropMenuToggleListener(null)
                    } else {
                        mToolbar?.setDropMenuIconVisible(true)
                        mToolbar?.setOnDropMenuToggleListener(this)
                        updateSortType(AccountBookPreferences.getDefault().albumSortType)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Clearing the adapter makes RecyclerView call onDetachedFromRecyclerView on it, which
        // stops the shared rotate animator.
        binding.recyclerView.adapter = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one used when PhotoPreviewActivity is started from the timeline
        // click.
        if (requestCode == 1 && data != null) {
            val pathList = data.getStringArrayListExtra("extra_path_list") ?: return
            // Photos still returned by the preview are kept, the rest get deleted
            for (path in pathList) {
                // A returned path with no matching entry removes nothing.
                selectedPhotos.remove(selectedPhotos.find { it.second == path })
            }
            // Joins the remaining image ids with commas. For example, ids 11 and 42 become
            // "11,42," and the trailing comma is trimmed to give "11,42".
            val builder = StringBuilder()
            for (pair in selectedPhotos) {
                builder.append(pair.first)
                builder.append(",")
            }
            // If every photo came back, the builder is empty and no delete request is made.
            if (builder.isNotEmpty()) {
                builder.setLength(builder.length - 1)
                // Uses the same sort code mapping as loadData, so the deletion applies to the list
                // currently shown.
                viewModel.deleteImages(if (!binding.uploadTimeTab.isChecked) 1 else 0, builder.toString())
            }
        }
    }

    private fun initView() {
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(PageRefreshHeader(mContext))
        binding.refreshLayout.setHeaderHeight(48.0f)
        binding.refreshLayout.setDragRate(1.5f)
        binding.refreshLayout.setRefreshFooter(PageLoadPullFooter(mContext))
        binding.refreshLayout.setFooterMaxDragRate(1.5f)
        // Checks the tab that matches the saved sort before any load reads isChecked.
        updateSortType(AccountBookPreferences.getDefault().albumSortType)
        binding.photoTimeLines.setOnItemClickListener(object : PhotoTimeLinesView.OnItemClickListener2 {
            override fun onItemClick(
                position: Int,
                item: PhotoGridViewCoil.PhotoItem?,
                items: List<PhotoGridViewCoil.PhotoItem>
            ) {
                // Only photos of the tapped group are collected, so position indexes into this
                // group's items.
                selectedPhotos.clear()
                val pathList = ArrayList<String>()
                for (photo in items) {
                    // Remote photos use a resolved URL. Local ones fall back to their content URI,
                    // or to an empty path when neither exists.
                    val path = if (!photo.url.isBlank()) {
                        ImageHelper.resolveImageUrl(photo.url)
                    } else {
                        photo.contentUri?.toString() ?: ""
                    }
                    pathList.add(path)
                    // Only AlbumPhoto entries get an id pair. Other items still appear in the
                    // preview but can never be sent for deletion.
                    if (photo.rawData is MomentTransApi.AlbumPhoto) {
                        val albumPhoto = photo.rawData as MomentTransApi.AlbumPhoto
                        selectedPhotos.add(Pair(albumPhoto.imageId, path))
                    }
                }
                val intent = Intent(mContext, PhotoPreviewActivity::class.java)
                intent.putStringArrayListExtra("extra_path_list", pathList)
                intent.putExtra("extra_only_look", true)
                intent.putExtra("extra_photo_delete", true)
                intent.putExtra("extra_item_position", position)
                intent.putExtra("extra_photo_type", 1)
                // The preview is view-only with deletion allowed, and it returns the kept paths
                // under the same extra_path_list key read in onActivityResult.
                startActivityForResult(intent, 1)
            }
        })

        val recyclerView = binding.recyclerView
        moments.clear()
        // Seeds the status list from cached moments and keeps only local ones (momentId of zero or
        // less), oldest transTime first.
        moments.addAll(BabyBookHelper.getCachedMoments())
        moments.removeAll { it.momentId > 0L }
        moments.sortBy { it.transTime }
        val adapter = GrowStatusAdapter(moments)
        // Retrying hands the failed moment back to GrowTaskManager for another upload.
        adapter.setOnRetryClickListener { GrowTaskManager.addMoment(it) }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Draws a 0.5dp line over the top of every visible row. The row at adapter position 0
            // gets a full-width line; all others are inset 17dp from the left.
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                    if (parent.getChildAdapterPosition(child) == 0) {
                        c.drawRect(
                            Rect(
                                child.left,
                                child.top,
                                child.right,
                                child.top + (this@BabyAlbumActivity).dipToPx(0.5f)
                            ),
                            decorationPaint
                        )
                    } else {
                        c.drawRect(
                            Rect(
                                child.left + (this@BabyAlbumActivity).dipToPx(17.0f),
                                child.top,
                                child.right,
                                child.top + (this@BabyAlbumActivity).dipToPx(0.5f)
                            ),
                            decorationPaint
                        )
                    }
                }
            }
        })
    }

    private fun initListener() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh reloads from scratch with the current sort, while load-more asks
                // the view model for the next part of the same sort.
                loadData()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                viewModel.loadMore(if (!binding.uploadTimeTab.isChecked) 1 else 0)
            }
        })
        binding.uploadTimeTab.setOnClickListener {
            // Only a change of sort updates the tabs, scrolls to the top, saves the choice and
            // reloads. updateSortType has to come before loadData, since loadData reads the
            // checked tab.
            if (!binding.uploadTimeTab.isChecked) {
                updateSortType(0)
                findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
                AccountBookPreferences.getDefault().albumSortType = 0
                loadData()
            }
            // Runs on every tap, so picking either tab also flips the drop menu state.
            toggleDropMenu()
        }
        binding.shootTimeTab.setOnClickListener {
            if (!binding.shootTimeTab.isChecked) {
                updateSortType(1)
                findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
                AccountBookPreferences.getDefault().albumSortType = 1
                loadData()
            }
            toggleDropMenu()
        }
    }

    private fun subscribeUi() {
        // Both observers end the refresh and load-more animations whatever the result, so the
        // indicators never stay spinning.
        viewModel.networkErrorLiveData.observe(this) { noNetwork ->
            if (noNetwork == true) {
                showNoNetworkLayout()
            }
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
        }
        viewModel.albumLiveData.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                showPhotoLayout()
                binding.photoTimeLines.setItems(list)
            } else {
                showEmptyLayout()
            }
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
        }
    }

    private fun loadData() {
        if (!AccountManager.hasUserAccount()) {
            // With no account, no request is made; posting null makes the album observer show the
            // empty layout.
            viewModel.albumLiveData.value = null
            return
        }
        viewModel.loadAlbum(if (!binding.uploadTimeTab.isChecked) 1 else 0)
    }

    private fun toggleDropMenu() {
        // Asks the toolbar for the opposite of the panel's current expanded state.
        mToolbar?.setDropMenuStatus(!binding.sortLayout.isExpanded)
    }

    private fun importPhotos() {
        // Signed-out users are sent to login instead of the add screen.
        if (!AccountManager.hasUserAccount()) {
            ActivityNavHelper.openLogin(mContext)
            return
        }
        TransActivityNavHelper.startAddTransFragment(mContext)
    }

    private fun updateMoment(bundle: Bundle?) {
        if (bundle != null) {
            val data = bundle.get("data")
            if (data is Moment) {
                // Matches on transTime rather than momentId, because the incoming moment brings
                // the new id and status that are copied onto the local row.
                val moment = moments.firstOrNull { data.transTime == it.transTime }
                if (moment != null) {
                    moment.momentId = data.momentId
                    moment.uploadStatus = data.uploadStatus
                    binding.recyclerView.adapter?.notifyItemChanged(moments.indexOf(moment))
                    // The updated row stays visible for 2 seconds before it goes. The index is
                    // looked up again when the delay ends, and notifyItemRemoved runs before the
                    // removal, so it still gets the row's old position.
                    handler.postDelayed({
                        binding.recyclerView.adapter?.notifyItemRemoved(moments.indexOf(moment))
                        moments.remove(moment)
                    }, 2000L)
                }
            }
        }
    }

    private fun showPhotoLayout() {
        binding.photoTimeLines.visibility = View.VISIBLE
        binding.emptyLayoutWrapper.visibility = View.GONE
    }

    private fun showEmptyLayout() {
        binding.photoTimeLines.visibility = View.GONE
        // The import button is shown here but hidden in the no-network layout, and its click
        // listener is set again on each call.
        binding.importBtn.visibility = View.VISIBLE
        binding.emptyLayoutWrapper.visibility = View.VISIBLE
        binding.emptyLayout.showEmpty(
            "\u751f\u6d3b\u7684\u6bcf\u4e00\u5929\u90fd\u503c\u5f97\u7eaa\u5ff5",
            "\u7acb\u5373\u5bfc\u5165\u76f8\u518c\uff0c\u4fdd\u7559\u8fd9\u4efd\u56de\u5fc6\u5427\uff01"
        )
        binding.importBtn.setOnClickListener {
            importPhotos()
            EventTracker6.logClickEvent("\u76f8\u518c_\u5bfc\u5165\u7167\u7247")
        }
    }

    private fun showNoNetworkLayout() {
        binding.photoTimeLines.visibility = View.GONE
        binding.importBtn.visibility = View.GONE
        binding.emptyLayoutWrapper.visibility = View.VISIBLE
        // State 1's action retries by calling loadData.
        binding.emptyLayout.showState(1) { loadData() }
    }

    private fun updateSortType(sortType: Int) {
        // Only 0 and 1 are handled; any other value leaves the tabs and title unchanged.
        when (sortType) {
            0 -> {
                binding.uploadTimeTab.setChecked(true)
                binding.shootTimeTab.setChecked(false)
                mToolbar?.setCenterTitle("\u4e0a\u4f20\u65f6\u95f4")
            }
            1 -> {
                binding.shootTimeTab.setChecked(true)
                binding.uploadTimeTab.setChecked(false)
                mToolbar?.setCenterTitle("\u62cd\u6444\u65f6\u95f4")
            }
        }
    }

    private fun toggleSortLayout(open: Boolean) {
        binding.sortLayout.setExpanded(open, true)
        // Opening fades the mask in over 200ms, and tapping the mask closes the panel through
        // toggleDropMenu.
        if (open) {
            binding.maskView.visibility = View.VISIBLE
            binding.maskView.clearAnimation()
            ObjectAnimator.ofFloat(binding.maskView, "alpha", 0.0f, 1.0f).setDuration(200L).start()
            binding.maskView.setOnClickListener { toggleDropMenu() }
        } else {
            // Closing fades the mask out over 200ms and sets it to GONE only when the fade ends,
            // so it stays visible while fading.
            binding.maskView.clearAnimation()
            val animator = ObjectAnimator.ofFloat(binding.maskView, "alpha", 1.0f, 0.0f)
            animator.setDuration(200L).start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.maskView.visibility = View.GONE
                }
            })
        }
    }

    // The names this screen reads, on the views and stores the tree gives them under other names.
    private val mToolbar: SuiToolbar? get() = toolbar

    companion object

    /**
     * Renders one status row per moment from the list it was given. It never copies that list, so
     * the activity's edits and notify calls drive it.
     */
    class GrowStatusAdapter(private var data: List<Moment>) :
        RecyclerView.Adapter<GrowStatusAdapter.GrowStatusViewHolder>() {

        private var onRetryClickListener: ((Moment) -> Unit)? = null

        /**
         * One infinite linear 0 to 359 degree spin each second, shared by all uploading rows. Each
         * row adds its own update listener to it.
         */
        private val rotateAnimator: ValueAnimator by lazy {
            ValueAnimator.ofFloat(0.0f, 359.0f).apply {
                duration = 1000L
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrowStatusViewHolder {
            val view = LayoutInflater.from(BaseApplication.context).inflate(R.layout.item_moment_status, parent, false)
            return GrowStatusViewHolder(view)
        }

        /**
         * Cancelling here stops the endless animation once the adapter leaves the RecyclerView, as
         * happens in onDestroy.
         */
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            rotateAnimator.removeAllUpdateListeners()
            rotateAnimator.cancel()
        }

        override fun onBindViewHolder(holder: GrowStatusViewHolder, position: Int) {
            // A recycled holder may still be registered from an earlier uploading item, so its
            // listener is removed before binding the new one.
            holder.rotateListener?.let { rotateAnimator.removeUpdateListener(it) }
            holder.rotateListener = null
            data[position].apply {
                // A photo counts as uploaded when its largePicture starts with "group".
                val uploadedCount = photos.count { it.largePicture.startsWith("group") }
                when (uploadStatus) {
                    1 -> {
                        holder.tvContent.text = "${photos.size}\u5f20\u56fe\u7247\u6b63\u5728\u4e0a\u4f20"
                        // Progress during upload tops out at 90%. For example, 3 of 5 uploaded
                        // gives 3*90/5 = 54%, using integer division.
                        holder.tvResult.text = "${uploadedCount * 90 / photos.size}%"
                        holder.tvResult.setTextColor(ContextCompat.getColor(BaseApplication.context, ZenlanixColor.color_c))
                        holder.ivStatus.visibility = View.GONE
                        holder.ivUploading.visibility = View.VISIBLE
                        val listener = ValueAnimator.AnimatorUpdateListener {
                            holder.ivUploading.rotation = it.animatedValue as Float
                        }
                        holder.rotateListener = listener
                        rotateAnimator.addUpdateListener(listener)
                        // Started only once, so later uploading rows join the spin already running
                        // instead of restarting it.
                        if (!rotateAnimator.isRunning) {
                            rotateAnimator.start()
                        }
                    }
                    2 -> {
                        holder.ivStatus.visibility = View.VISIBLE
                        holder.ivUploading.visibility = View.GONE
                        holder.ivStatus.setImageResource(R.drawable.icon_moment_status_failure)
                        // Reports the photos not yet uploaded; for example, 5 photos with 3
                        // uploaded gives 2 failed.
                        holder.tvContent.text = "${photos.size - uploadedCount}\u5f20\u56fe\u7247\u4e0a\u4f20\u5931\u8d25"
                        holder.tvResult.text = "\u91cd\u65b0\u4e0a\u4f20"
                        holder.tvResult.setTextColor(ContextCompat.getColor(BaseApplication.context, ZenlanixColor.color_h))
                        // Passes this row's Moment to the listener the activity set, which
                        // re-queues it.
                        holder.tvResult.setOnClickListener { onRetryClickListener?.invoke(this) }
                    }
                    3 -> {
                        holder.ivStatus.visibility = View.VISIBLE
                        holder.ivUploading.visibility = View.GONE
                        holder.ivStatus.setImageResource(R.drawable.icon_moment_status_success)
                        holder.tvContent.text = "${photos.size}\u5f20\u56fe\u7247\u4e0a\u4f20\u6210\u529f"
                        // Success always shows 100% regardless of the counted photos.
                        holder.tvResult.text = "100%"
                        holder.tvResult.setTextColor(ContextCompat.getColor(BaseApplication.context, ZenlanixColor.color_c))
                    }
                }
            }
        }

        override fun getItemCount(): Int = data.size

        fun setOnRetryClickListener(listener: ((Moment) -> Unit)?) {
            onRetryClickListener = listener
        }

        /**
         * rotateListener remembers the listener this holder added to the shared animator so it can
         * be detached on rebind.
         */
        class GrowStatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivUploading: ImageView = view.findViewById(R.id.iv_uploading)
            val ivStatus: ImageView = view.findViewById(R.id.iv_status)
            val tvContent: TextView = view.findViewById(R.id.tv_content)
            val tvResult: TextView = view.findViewById(R.id.tv_result)
            var rotateListener: ValueAnimator.AnimatorUpdateListener? = null
        }
    }
}

// The album binding's views under the names this screen uses: the sort tabs and drop panel, the dimming
// cover and the upload status list (the layout's sort_by_upload / sort_by_take_photo / album_panel /
// llContentCover / rv_grow_status).
private val BabyAlbumActivityBinding.uploadTimeTab get() = sortByUpload
private val BabyAlbumActivityBinding.shootTimeTab get() = sortByTakePhoto
private val BabyAlbumActivityBinding.sortLayout get() = albumPanel
private val BabyAlbumActivityBinding.maskView get() = llContentCover
private val BabyAlbumActivityBinding.recyclerView get() = rvGrowStatus

/**
 * The sort panel counts as expanded when its content is visible, and setExpanded forwards to the
 * Panel's own open call with its animation flag.
 */
private val Panel.isExpanded get() = isContentVisible()

private fun Panel.setExpanded(open: Boolean, animate: Boolean) = setOpen(open, animate)

// The album's sort order (0 upload time, 1 shooting time) is the book's babyAccountAlbumOrder.
private var AccountBookPreferences.albumSortType: Int
    get() = babyAccountAlbumOrder
    set(value) {
        babyAccountAlbumOrder = value
    }
