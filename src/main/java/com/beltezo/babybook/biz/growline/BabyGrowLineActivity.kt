/*
 * Shows a baby's growth records from GrowLineVM in a RecyclerView, with edit and delete callbacks
 * on each row, sliding rows, and an add button in the toolbar. onCreate builds the list, then
 * subscribes to the view model's LiveData, then asks for records. Observers switch between the
 * list and the error view and manage a progress dialog. Add, update and delete events make the
 * screen reload its records.
 */
package com.beltezo.babybook.biz.growline

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.HeightOrWeightBean
import com.beltezo.babybook.R
import com.beltezo.babybook.databinding.GrowLineActivityBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.ToastParams
import unnamed.ToastUtil
import unnamed.TransactionTypeConfig
import unnamed.dipToPx

class BabyGrowLineActivity : BaseToolBarActivity() {
    private var loadingDialog: ProgressDialog2? = null
    private var adapter: GrowLineAdapter? = null
    private lateinit var itemSlideHelper: ItemSlideHelper
    private lateinit var binding: GrowLineActivityBinding
    /**
     * Scoped to this activity, so the observers and the load calls below all use the same view
     * model instance.
     */
    private val viewModel: GrowLineVM by ViewModelUtil.activityViewModel(this, GrowLineVM::class)
    private fun initRecycleView() {
        adapter = GrowLineAdapter().apply {
            onDeleteListener = { item ->
                viewModel.deleteRecord(item)
            }
            onEditListener = { item ->
                item.rawData?.apply {
                    // Only raw data of type HeightOrWeightBean opens the editor. A form of 1 maps
                    // to fragmentType 10 and any other form maps to 11; for example, form 2 gives
                    // 11.
                    if (this is HeightOrWeightBean) {
                        MRouter.get()
                            .build("/trans/edit_api_trans")
                            .withInt("fragmentType", if (form == 1) 10 else 11)
                            .withParcelable("edit_data", this)
                            .navigation(BaseApplication.context)
                    }
                }
            }
            // Falls back to 1 when the intent is null or has no "grow_line_type" extra.
            chartMode = intent?.getIntExtra("grow_line_type", 1) ?: 1

        }

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemCount = parent.adapter!!.itemCount
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // The range starts at 1, so the first row never gets extra offsets. With 5 items,
                // only positions 1 to 4 pass this check.
                if (childAdapterPosition in 1..<itemCount) {
                    // A type 2 row gets a 4dp top gap, unless the row above it is type 4.
                    if (parent.adapter?.getItemViewType(childAdapterPosition) == 2
                        && parent.adapter?.getItemViewType(childAdapterPosition - 1) != 4
                    ) {
                        outRect.top = dipToPx(this@BabyGrowLineActivity, 4f)
                    }
                    // Adds 30dp under the last row. Because position 0 is excluded above, a list
                    // of one item gets no bottom space.
                    if (childAdapterPosition == itemCount - 1) {
                        outRect.bottom = dipToPx(this@BabyGrowLineActivity, 30f)
                    }
                }
            }
        })
        val itemAnimator = binding.recyclerView.itemAnimator
        // Removed rows disappear at once. Turning off change animations stops rebound rows from
        // cross-fading.
        itemAnimator!!.removeDuration = 0L
        if (binding.recyclerView.itemAnimator is SimpleItemAnimator) {
            (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // getSlideHelper reads the lateinit field when it is called, so the callback must not use
        // it before this assignment completes.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper {
                return itemSlideHelper
            }

            override fun getContentViewId(): Int {
                return R.id.content_cl
            }

            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                // Only rows of view type 3 can be slid.
                return viewHolder.itemViewType == 3
            }

        })
        itemSlideHelper.attachToRecyclerView(binding.recyclerView)
    }

    private fun observeViewModel() {
        // An empty list is shown as error state 0 instead of an empty RecyclerView.
        viewModel.items.observe(this) { items ->
            if (items.isEmpty()) {
                binding.errorView.showState(0)
                binding.errorView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                // firstBind is set before setNewInstance, so the adapter sees it while it binds
                // the new data.
                adapter?.firstBind = true
                adapter?.setNewInstance(items.toMutableList())
                binding.errorView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
        // Codes 1 and 2 give the same display. Any other code leaves the views unchanged.
        viewModel.errorCode.observe(this) { code ->
            when (code) {
                1 -> {
                    binding.errorView.showState(0)
                    binding.errorView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }

                2 -> {
                    binding.errorView.showState(0)
                    binding.errorView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        }

        viewModel.messageLiveData.observe(this) {
            // Every message first dismisses the current dialog. A null or empty message therefore
            // only hides the dialog, and a non-empty one replaces it.
            loadingDialog?.dismiss()
            if (it.isNullOrEmpty()) return@observe
            this.loadingDialog = ProgressDialog2.createWithMessage(mContext, it)
        }
        // Errors also close any open progress dialog before showing the toast.
        viewModel.errorLiveData.observe(this) {
            loadingDialog?.dismiss()
            ToastUtil.show(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GrowLineActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("生长记录")
        // The list and observers are set up before loadRecords, so the first results reach a ready
        // adapter.
        initRecycleView()
        observeViewModel()
        viewModel.loadRecords()
        // This check runs after loadRecords has started. A later items or errorCode emission can
        // change the visibility set here.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // Offline: show the error state, retrying reloads the records
            binding.errorView.showState(1) {
                viewModel.loadRecords()
            }
            binding.errorView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        EventTracker6.logView("生长记录_记录详情页")
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "height_weight_trans_add",
            "height_weight_trans_update",
            "height_weight_trans_delete"
        )
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Reacts to exactly the three keys listed in getSupportedKeys.
        if (event == "height_weight_trans_add"
            || event == "height_weight_trans_update"
            || event == "height_weight_trans_delete"
        ) {
            viewModel.loadRecords()
        }
    }


    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        setMenuVisible(true)
        setMenuIconRes(BaseR.drawable.icon_add_v12)
    }

    override fun onCustomMenuClick(view: ToastParams?) {
        super.onCustomMenuClick(view)
        // Default transaction types are ensured before opening the add screen. The add screen
        // always uses fragmentType 10, whatever the chart mode.
        TransactionTypeConfig.ensureDefaultTypes()
        MRouter.get()
            .build("/trans/v12_add_trans")
            .withInt("fragmentType", 10)
            .navigation(BaseApplication.context)
        EventTracker6.logClickEvent("生长记录_记录详情页_添加")
    }

    companion object
}
