/*
 * Shows one coupon batch as a header row followed by its coupons, and lets the user block the
 * batch, share a coupon, send the batch online or export it. The batch arrives through the intent,
 * is handed to CouponBatchVM, and everything shown comes back through that view model's LiveData
 * observers. Each observer replaces the adapter's whole list, with the batch always at position 0.
 * A toolbar item opens a lazily built popup menu, and scrolling near the end of the list asks the
 * view model for the next page.
 */
package com.beltezo.beautybook.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.BizCouponApi.Coupon
import com.beltezo.api.BizCouponApi.CouponBatch
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.CouponBatchActivityBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.PopupMenuItem
import unnamed.BaseApplication
import unnamed.DrawableUtils
import unnamed.EventTracker
import unnamed.PopupMenu
import unnamed.ShareIntentHelper
import unnamed.ToastParams as SuiMenuItem
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dipToPx
import unnamed.trimTrailingZeros

class CouponBatchActivity : BaseToolBarActivity() {
    /**
     * Scoped to this activity, so the observers in observeData and the click handlers all read and
     * write the same batch and coupon state.
     */
    private val viewModel: CouponBatchVM by ViewModelUtil.activityViewModel(this, CouponBatchVM::class)
    private lateinit var binding: CouponBatchActivityBinding
    private val adapter = CouponAdapter()
    /**
     * Built on first access, which only happens in onMenuItemSelect, so mContext and the icons are
     * resolved after the activity exists.
     */
    private val morePopupLazy: PopupMenu by lazy {
        val inviteOnline = PopupMenuItem(1, "在线发券").apply {
            setIcon(
                DrawableUtils.applyPressedEffect(
                    mContext,
                    ContextCompat.getDrawable(mContext, BaseR.drawable.icon_popupwindow_send)
                )
            )
        }
        val export = PopupMenuItem(2, "导出卡券").apply {
            setIcon(
                DrawableUtils.applyPressedEffect(
                    mContext,
                    ContextCompat.getDrawable(mContext, BaseR.drawable.icon_popupwindow_export)
                )
            )
        }
        // The item ids 1 and 2 given above are the values that onItemId branches on below.
        PopupMenu(this, listOf(inviteOnline, export), false).apply {
            setIdListener(object : PopupMenu.ItemIdListener {
                override fun onItemId(id: Long) {
                    if (id == 1L) {
                        EventTracker.logClickEvent("美业账本_卡券详情_在线发券")
                        // getBatchLiveData() is set in onCreate before the menu can be opened, so the
                        // !! relies on that ordering.
                        SendCouponActivity.start(this@CouponBatchActivity, viewModel.getBatchLiveData().value!!)
                    } else if (id == 2L) {
                        EventTracker.logClickEvent("美业账本_卡券详情_导出卡券")
                        // Only the batch id is sent; the exported file comes back through
                        // getExportFileLiveData and is shared in onExportReady.
                        viewModel.exportCoupon(viewModel.getBatchLiveData().value!!.id)
                    }
                }
            })
        }
    }

    /**
     * observeData runs before selectBatch, so the batch observer is already registered when the
     * initial batch is pushed into the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CouponBatchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.title_coupon_detail))

        initRecyclerView()
        setListeners()
        observeData()

        // The key must match the one written in start(); a missing extra or a different Parcelable
        // type throws here.
        val initBatch = intent.getParcelableExtra<Parcelable>("extra.couponBatch")!! as CouponBatch
        viewModel.selectBatch(initBatch)

        EventTracker.logView("美业账本_卡券详情")
    }

    private fun setListeners() {
        // The adapter invokes this only from the header's right-hand container, passing the batch
        // bound to that row.
        adapter.onBatchClickListener = { batch ->
            EventTracker.logClickEvent("美业账本_卡券详情_停止使用")
            TextContentDialog.TextContentDialogBuilder(this)
                .setContent("卡券停用后客户无法使用此卡券。是否停用卡券？")
                .setPositiveButton("停用") { _, _ ->
                    EventTracker.logClickEvent("美业账本_卡券详情_停止使用_停用")
                    viewModel.blockCouponBatch(batch.id)
                }
                .setNegativeButton("再想想") { dialog, _ ->
                    EventTracker.logClickEvent("美业账本_卡券详情_导出卡券_取消")
                    dialog.dismiss()
                }
                .createDialog().show()
        }

        // Reached only from a coupon row's status text, which bind disables for every status other
        // than 1, so only those coupons can be shared.
        adapter.onCouponClickListener = { coupon ->
            EventTracker.logClickEvent("美业账本_卡券详情_分享卡券")
            ShareCouponActivity.launch(this, viewModel.getBatchLiveData().value!!, coupon)
        }

        // Handles paging: the next page is requested while scrolling down once the last visible
        // row is among the final three rows.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls and zero-distance layout callbacks never trigger a load.
                if (dy <= 0) {
                    return
                }

                val pos = (binding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Example: with a header and 22 coupons, size is 23, so pos 19 returns early and
                // pos 20 or later loads; every further scroll event in that range calls
                // loadNextPage again.
                if (pos < adapter.data.size - 3) {
                    return
                }

                viewModel.loadNextPage()
            }
        })
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun observeData() {
        viewModel.run {
            getBatchLiveData().observe(this@CouponBatchActivity) { onBatchChanged(it) }
            getCouponListLiveData().observe(this@CouponBatchActivity) { onCouponsChanged(it) }
            getExportFileLiveData().observe(this@CouponBatchActivity) { onExportReady(it) }
            // The handler closes the screen as well as showing the text.
            getToastLiveData().observe(this@CouponBatchActivity) { onErrorAndFinish(it) }
        }
    }

    private fun onBatchChanged(batch: CouponBatch?) {
        if (batch == null) {
            return
        }

        // A new batch replaces the whole list with just the header, so shown coupons disappear
        // until getCouponListLiveData() emits again.
        adapter.data = listOf(batch)
    }

    private fun onCouponsChanged(coupons: List<Coupon>?) {
        if (coupons == null) {
            return
        }

        // The header comes from getBatchLiveData(), so coupons arriving before any batch would throw on
        // !!.
        val header = viewModel.getBatchLiveData().value!!
        // The batch is placed first so getItemViewType maps position 0 to the header layout and
        // every coupon to the code layout.
        adapter.data = listOf<Any>(header) + coupons
    }

    private fun onExportReady(file: File?) {
        if (file == null) {
            return
        }

        // The export only proceeds to sharing once the view model has produced a non-null file.
        ShareIntentHelper.instance.shareFile(mContext, file, "卡券导出")
    }

    /**
     * Every message on getToastLiveData() also closes the screen.
     */
    private fun onErrorAndFinish(msg: String?) {
        ToastUtils.show(msg)
        finish()
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<SuiMenuItem>): Boolean {
        menuItemList.add(
            SuiMenuItem(this, 1, "").apply {
                setIconRes(BaseR.drawable.icon_action_bar_more)
            }
        )
        // The added item is the only entry this override puts in the list before deferring to the
        // base class.
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: SuiMenuItem): Boolean {
        // A gravity of 1 opens the popup under the toolbar, shifted 8dp to the left and anchored
        // bottom-right; any other item falls through to the base class.
        return if (suiMenuItem.gravity == 1) {
            morePopupLazy.showAsDropDown(toolbar, -dipToPx(this, 8f), 0, Gravity.BOTTOM or Gravity.RIGHT)
            true
        } else {
            super.onMenuItemSelect(suiMenuItem)
        }
    }

    /**
     * The list mixes two item kinds in one List<Any>: a CouponBatch renders as a header and any
     * other element is treated as a Coupon.
     */
    class CouponAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onBatchClickListener: ((CouponBatch) -> Unit)? = null
        var onCouponClickListener: ((Coupon) -> Unit)? = null

        /**
         * Every assignment rebinds the entire list; there is no diffing, so callers always pass
         * the complete list.
         */
        var data: List<Any> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(position: Int): Int {
            // View type 0 is the header and 1 a coupon row; onCreateViewHolder relies on the same
            // two values.
            return if (data[position] !is CouponBatch) {
                1
            } else {
                0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                HeaderVH(layoutInflater.inflate(R.layout.coupon_header_item, parent, false))
            } else {
                CodeVH(layoutInflater.inflate(R.layout.coupon_code_item, parent, false))
            }
        }

        /**
         * Both views are looked up for every holder, but each is only touched in the branch whose
         * layout contains it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rightContainer = holder.itemView.findViewById<View>(R.id.rightCl)
            val codeStatusTv = holder.itemView.findViewById<TextView>(R.id.codeStatusTv)

            if (holder is HeaderVH) {
                val batch = data[position] as CouponBatch
                holder.bind(batch)

                // The listener is reset on every bind, so a recycled holder always reports the
                // item it currently shows.
                rightContainer.setOnClickListener {
                    onBatchClickListener?.invoke(batch)
                }
            } else if (holder is CodeVH) {
                val coupon = data[position] as Coupon
                holder.bind(coupon)

                codeStatusTv.setOnClickListener {
                    onCouponClickListener?.invoke(coupon)
                }
            }
        }
    }

    class HeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            /**
             * One formatter is shared by all header holders; the single H gives unpadded hours,
             * such as 9:05.
             */
            private val dateFormat = SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA)
        }

        /**
         * Runs once per holder; bind later disables duplicate parent state so this drawable reacts
         * to presses on the container alone.
         */
        init {
            val rightContainer = itemView.findViewById<View>(R.id.rightCl)
            val nativeBg = rightContainer.background
            // The existing background is combined with an overlay of itself, built with 178,
            // into a state drawable, once per holder.
            rightContainer.background = DrawableUtils.createStateDrawable(
                nativeBg,
                DrawableUtils.createOverlayDrawable(BaseApplication.context, nativeBg, 178, null)
            )
        }

        fun bind(batch: CouponBatch) {
            itemView.run {
                val statusTv = findViewById<TextView>(R.id.statusTv)
                val conditionTv = findViewById<TextView>(R.id.conditionTv)
                val valueTv = findViewById<TextView>(R.id.valueTv)
                val typeTv = findViewById<TextView>(R.id.typeTv)
                val nameTv = findViewById<TextView>(R.id.nameTv)
                val countTv = findViewById<TextView>(R.id.countTv)
                val endTimeTv = findViewById<TextView>(R.id.endTimeTv)
                val arrowIv = findViewById<ImageView>(R.id.arrowIv)
                val rightContainer = findViewById<View>(R.id.rightCl)

                // Status 1 swaps the arrow for the status label; every other status shows the
                // arrow instead.
                if (batch.status == 1) {
                    statusTv.text = "停止使用"
                    statusTv.visibility = View.VISIBLE
                    arrowIv.visibility = View.GONE
                } else {
                    statusTv.visibility = View.GONE
                    arrowIv.visibility = View.VISIBLE
                }

                conditionTv.text = batch.condition.replace("元", "可用")

                if (batch.type == 1) {
                    // The discount is divided by ten and any ".0" is removed, so 85 shows as 8.5
                    // and 80 shows as 8.
                    valueTv.text = batch.discount.div(10.0).toString()
                        .replace(".0", "")
                    typeTv.text = "折"
                    valueTv.textSize = 42f
                } else {
                    valueTv.text = batch.amount.trimTrailingZeros()
                    typeTv.text = "元"

                    // Longer amounts get smaller text so they fit: "88" stays at 42sp, "1288"
                    // drops to 37sp and seven or more characters fall to 22sp.
                    val len = valueTv.text.length
                    val useBigTextSize = len in 0..3

                    valueTv.textSize = if (useBigTextSize) {
                        42f
                    } else if (len == 4) {
                        37f
                    } else if (len == 5) {
                        29f
                    } else if (len == 6) {
                        26f
                    } else {
                        22f
                    }
                }

                nameTv.text = batch.name
                countTv.text = "剩余${batch.surplusQuantity}张"

                // beginTime is compared with the current epoch milliseconds, so before the start
                // the start date is shown, and from then on the end date.
                endTimeTv.text = if (System.currentTimeMillis() < batch.beginTime) {
                    dateFormat.format(batch.beginTime) + " 可用"
                } else {
                    dateFormat.format(batch.endTime) + " 到期"
                }

                // The container tracks its own pressed state, not the item's
                rightContainer.isDuplicateParentStateEnabled = false
            }
        }
    }

    class CodeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder owns its formatter, and it uses a different pattern from the header's.
         */
        private val dateFormat = SimpleDateFormat("yyyy/M/dd HH:mm", Locale.CHINA)

        fun bind(coupon: Coupon) {
            itemView.run {
                val codeStatusTv = findViewById<TextView>(R.id.codeStatusTv)

                val codeTv = findViewById<TextView>(R.id.codeTv)
                codeTv.text = coupon.code

                // Only status 1 leaves the label enabled; disabled labels ignore clicks, so the
                // share listener set in onBindViewHolder does nothing for them.
                if (coupon.status == 1) {
                    codeStatusTv.isEnabled = true
                    codeStatusTv.text = "分享卡券"
                } else {
                    codeStatusTv.isEnabled = false
                    // A missing updateTime is formatted as 0, which gives the epoch start date;
                    // status 4 does not show any date.
                    val dateStr = dateFormat.format(coupon.updateTime ?: 0L)
                    when (coupon.status) {
                        2 -> {
                            codeStatusTv.text = "$dateStr 已发送"
                        }

                        3 -> {
                            codeStatusTv.text = "$dateStr 已核销"
                        }

                        4 -> {
                            codeStatusTv.text = "已过期"
                        }

                        else -> {
                            codeStatusTv.text = "$dateStr 已失效"
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Writes the batch under the same key that onCreate reads back with a cast to CouponBatch.
         */
        fun start(context: Context, batch: CouponBatch) {
            val intent = Intent(context, CouponBatchActivity::class.java)
            intent.putExtra("extra.couponBatch", batch)
            context.startActivity(intent)
        }
    }
}
