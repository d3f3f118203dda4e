/*
 * Shows a paged list of coupon batches. The activity connects a RecyclerView, its adapter and a
 * shared view model, then asks the model for the first page. Each list the model publishes goes
 * through submitData, which puts batches with status 1 first. When any other batches exist, a
 * "历史发布" header row goes before them. Scrolling down near the end asks the model for the next
 * page. Only users whose role config allows coupon management get row clicks and the add menu
 * item, which open the detail and edit screens.
 */
package com.beltezo.beautybook.coupon

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.BizCouponApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.CouponBatchListActivityBinding
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.dipToPx
import unnamed.trimTrailingZeros
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 卡券列表页
 */
class CouponBatchListActivity : BaseToolBarActivity() {

    /**
     * Assigned in onCreate before initViews, so every method that touches it must run after that
     * point.
     */
    lateinit var binding: CouponBatchListActivityBinding

    private val roleConfig = BizBookHelper.getRoleConfig()

    private val viewModel: CouponBatchListVM by ViewModelUtil.activityViewModel(this, CouponBatchListVM::class)

    private val adapter = CouponBatchListAdapter()

    private fun initViews() {
        binding.couponRv.layoutManager = LinearLayoutManager(this)
        binding.couponRv.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val pos = parent.getChildLayoutPosition(view)
                    if (pos == RecyclerView.NO_POSITION) return

                    when {
                        // The only TextView rows are the section header built in
                        // onCreateViewHolder, so this branch gives the header extra space below
                        // it, before the non-active batches.
                        view is TextView -> {
                            outRect.top = dipToPx(12f)
                            outRect.bottom = dipToPx(24f)
                        }
                        // The first coupon row gets extra space above it so the list does not
                        // start flush against the top.
                        pos == 0 -> {
                            outRect.top = dipToPx(24f)
                            outRect.bottom = dipToPx(12f)
                        }
                        else -> {
                            outRect.bottom = dipToPx(12f)
                        }
                    }
                }
            }
        )
        binding.couponRv.adapter = adapter
        // Only managers see the second line of the empty state, and other users get an empty
        // description.
        if (roleConfig.canManageCoupon) {
            binding.errorLayout.showEmpty(
                getString(R.string.coupon_batch_list_empty_title),
                getString(R.string.coupon_batch_list_empty_desc)
            )
        } else {
            binding.errorLayout.showEmpty(
                getString(R.string.coupon_batch_list_empty_title),
                ""
            )
        }
    }

    private fun observeData() {
        viewModel.couponBatchList.observe(this) {
            // Null is skipped. An empty list shows the empty layout and still clears the adapter.
            if (it == null) return@observe
            binding.errorLayout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitData(it)
        }
    }

    private fun initListeners() {
        adapter.onItemClickListener = {
            EventTracker6.logClickEvent("美业账本_卡券管理_卡券详情")
            CouponBatchActivity.start(this, it)
        }

        binding.couponRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
                    // data.size also counts the header row. With 20 rows the request starts once
                    // position 18 or later is visible. loadNextPage itself drops calls while a
                    // page is loading or once the last page is reached.
                    if (lastVisiblePos > adapter.data.size - 3) {
                        viewModel.loadNextPage()
                    }
                }
            }
        })
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        // The add item is offered only to managers, and onMenuItemSelect recognises it by gravity
        // 1.
        if (roleConfig.canManageCoupon) {
            menuItemList?.add(
                ToastParams(this, 1, "添加").apply {
                    iconRes = R.drawable.menu_add
                }
            )
        }
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        if (suiMenuItem != null && suiMenuItem.gravity == 1) {
            EventTracker6.logClickEvent("美业账本_卡券管理_添加卡券")
            CouponBatchEditActivity.start(this)
            return true
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews runs, and observing starts before the first load
        // so its result reaches the adapter.
        binding = CouponBatchListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.title_coupon_list))

        initViews()
        initListeners()
        observeData()
        viewModel.loadCouponBatchList()
        EventTracker6.logView("美业账本_卡券管理")
    }

    /**
     * 列表条目适配器
     */
    class CouponBatchListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds CouponBatch rows plus at most one String header. getItemViewType and
         * onBindViewHolder branch on that type, and the scroll listener reads its size.
         */
        var data: List<Any> = emptyList()

        var onItemClickListener: ((BizCouponApi.CouponBatch) -> Unit)? = null

        fun submitData(list: List<Any>) {
            // Example: A, B, C, D with statuses [1, 0, 1, 2] become [A, C, "历史发布", B, D]. When
            // every status is 1, the header is left out.
            val enabledList = list.filterIsInstance<BizCouponApi.CouponBatch>().filter { it.status == 1 }
            val disabledList = list.filterIsInstance<BizCouponApi.CouponBatch>().filter { it.status != 1 }

            data = if (disabledList.isEmpty()) {
                enabledList
            } else {
                (enabledList + "历史发布").plus(disabledList)
            }
            // The whole list is redrawn because rows can move between sections.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * 1 is the String header and 0 a coupon row, matching the codes onCreateViewHolder uses.
         */
        override fun getItemViewType(position: Int): Int {
            return when (data[position]) {
                is String -> 1
                else -> 0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is VH) {
                val model = data[position] as BizCouponApi.CouponBatch
                holder.bind(model)
                // bind has already made the arrow visible for status 1, so this must follow bind
                // to hide it for non-managers. Rows that bind disabled do not fire the listener
                // even when it is set.
                if (BizBookHelper.getRoleConfig().canManageCoupon) {
                    holder.itemView.setOnClickListener {
                        onItemClicked(model, it)
                    }
                } else {
                    holder.itemView.findViewById<View>(R.id.arrowIv).visibility = View.GONE
                }
            } else {
                val tv = holder.itemView as TextView
                tv.text = data[position] as String
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                1 -> {
                    object : RecyclerView.ViewHolder(
                        TextView(parent.context).apply {
                            /**
                             * A new TextView has no layout params yet, so the (0, 0) fallback is
                             * created and then widened to match parent and made 40dp high.
                             */
                            layoutParams = (layoutParams as? RecyclerView.LayoutParams
                                ?: RecyclerView.LayoutParams(0, 0)).apply {
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height = context.dipToPx(40f)
                            }
                            setPadding(context.dipToPx(18f), context.dipToPx(4f), 0, 0)
                            setBackgroundColor(resources.getColor(BaseR.color.v12_color_grey_bg))
                            setTextColor(resources.getColor(BaseR.color.color_c))
                            textSize = 12f
                            gravity = Gravity.NO_GRAVITY or Gravity.CENTER_VERTICAL
                        }
                    ) {
                    }
                }
                else -> {
                    VH(inflater.inflate(R.layout.coupon_item, parent, false).apply {
                        // Stops the inner area from taking the tap, so the item view's own click
                        // listener receives it.
                        findViewById<View>(R.id.rightCl).isClickable = false
                    })
                }
            }
        }

        private fun onItemClicked(coupon: BizCouponApi.CouponBatch, v: View) {
            onItemClickListener?.invoke(coupon)
        }
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {

        companion object {
            /**
             * One formatter is shared by all holders. H is a 24-hour hour without a leading zero.
             */
            val dateFormat = SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA)
        }

        fun bind(coupon: BizCouponApi.CouponBatch) {
            val leftCl = itemView.findViewById<TextView>(R.id.statusTv)
            val conditionTv = itemView.findViewById<TextView>(R.id.conditionTv)
            val valueTv = itemView.findViewById<TextView>(R.id.valueTv)
            val typeTv = itemView.findViewById<TextView>(R.id.typeTv)
            val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
            val countTv = itemView.findViewById<TextView>(R.id.countTv)
            val endTimeTv = itemView.findViewById<TextView>(R.id.endTimeTv)
            val arrowIv = itemView.findViewById<ImageView>(R.id.arrowIv)

            val alpha: Float
            // Status 1 is active. Status 0 shows "已停用" and any other value shows "已过期", both at
            // 60% alpha with the arrow hidden.
            if (coupon.status == 1) {
                itemView.isEnabled = true
                leftCl.visibility = View.GONE
                arrowIv.visibility = View.VISIBLE
                alpha = 1f
            } else {
                itemView.isEnabled = false
                leftCl.text = if (coupon.status == 0) "已停用" else "已过期"
                leftCl.visibility = View.VISIBLE
                arrowIv.visibility = View.GONE
                alpha = 0.6f
            }
            itemView.alpha = alpha

            conditionTv.text = coupon.condition.replace("元", "可用")

            if (coupon.type == 1) {
                // 折扣券
                valueTv.text = "${(coupon.discount / 10.0)}".replace(".0", "")
                valueTv.textSize = 42f
                typeTv.text = "折"
            } else {
                // 代金券
                valueTv.text = coupon.amount.trimTrailingZeros()
                typeTv.text = "元"

                // Longer amounts shrink the font so they fit. For example, "1000" uses 37, and
                // "12345.5" (7 characters) uses 22.
                when (valueTv.text.length) {
                    in 0..3 -> valueTv.textSize = 42f
                    4 -> valueTv.textSize = 37f
                    5 -> valueTv.textSize = 29f
                    6 -> valueTv.textSize = 26f
                    else -> valueTv.textSize = 22f
                }
            }

            nameTv.text = coupon.name
            countTv.text = "剩余${coupon.surplusQuantity}张"

            // Compared against the current time in milliseconds. Before the start the row shows
            // when the batch becomes usable, and afterwards when it expires.
            if (System.currentTimeMillis() < coupon.beginTime) {
                endTimeTv.text = "${dateFormat.format(coupon.beginTime)} 可用"
            } else {
                endTimeTv.text = "${dateFormat.format(coupon.endTime)} 到期"
            }
        }
    }
}
