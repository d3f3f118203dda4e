/*
 * Shows a vaccine list fed by BabyVaccineVM, loading it with getData(1) at startup, again when the
 * "vaccine_status_add" event arrives, and again from the error view's retry action. Taps on a
 * row's status pass the item id and an opType from the adapter to updateVaccineStatue, and the
 * results come back only through the view model's LiveData. Observers switch between the list and
 * errorView: an empty list or errorCode 1 or 2 shows errorView. messageLiveData drives the single
 * progress dialog held in loadingDialog, and errorLiveData closes that dialog and shows a toast.
 */
package com.beltezo.babybook.biz.vaccine

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R.drawable
import com.beltezo.babybook.R.id
import com.beltezo.babybook.R.layout
import com.beltezo.babybook.databinding.GrowVaccineActivityBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.helper.ActivityNavHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AppContextHolder
import unnamed.TextContentDialog
import unnamed.EventTracker2
import unnamed.ProgressDialog2
import unnamed.NetworkUtils2
import unnamed.ToastUtil

class BabyVaccineActivity : BaseToolBarActivity() {
    private lateinit var binding: GrowVaccineActivityBinding

    private val viewModel by ViewModelUtil.activityViewModel(this, BabyVaccineVM::class)

    private var adapter: BabyVaccineAdapter? = null
    private var loadingDialog: ProgressDialog2? = null

    /**
     * Event keys this activity subscribes to; only keys listed here reach onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("vaccine_status_add")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "vaccine_status_add" -> {
                // A status change reported elsewhere reloads the whole list so the rows show the
                // new state.
                viewModel.getData(1)
            }
        }
    }

    /**
     * Gives the base class the baby_vaccine_action_bar layout; onCustomLayoutInflated then looks
     * up back_ll and right_ll in the view it receives.
     */
    override fun getContentLayoutResId(): Int {
        return layout.baby_vaccine_action_bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GrowVaccineActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter and observers are set up before the first getData(1), so the observer that
        // fills the adapter has an adapter to fill.
        initRecyclerView()
        observeViewModel()
        viewModel.getData(1)

        // The request has already been sent when this runs, but offline the error view is shown in
        // state 1 with a retry that repeats getData(1); a later items emission can still switch
        // the views back.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            binding.errorView.showState(1) {
                viewModel.getData(1)
            }
            binding.errorView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }

        EventTracker2.logView("疫苗接种详情页_浏览次数")
    }

    override fun onCustomLayoutInflated(contentView: View?) {
        contentView?.findViewById<LinearLayout>(id.back_ll)?.setOnClickListener { view ->
            finish()
        }
        contentView?.findViewById<LinearLayout>(id.right_ll)?.setOnClickListener { view ->
            val intent = Intent(mContext, BabyPayVaccineActivity::class.java)
            startActivity(intent)
            EventTracker2.logClickEvent("疫苗接种详情页_右上角添加”")
        }
    }

    private fun initRecyclerView() {
        adapter = BabyVaccineAdapter(this)
        // The adapter's opType (0, 1 or 2 depending on its mode and the row's status) goes to the
        // view model unchanged.
        adapter?.setOnItemClick { id, status ->
            viewModel.updateVaccineStatue(id, status)
        }
        binding.recyclerView.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            // Each gap's divider is chosen per position by getDividerDrawable.
            recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(mContext).drawableProvider { position, parent ->
                    getDividerDrawable(recyclerView, position, parent)
                }.build()
            )
        }
    }

    private fun observeViewModel() {
        // An empty list hides the RecyclerView but leaves the adapter's previous items in place; a
        // non-empty list replaces them and needs notifyDataSetChanged, because setItems does not
        // notify.
        viewModel.items.observe(this) { items ->
            if (items.isEmpty()) {
                binding.errorView.updateContent(0)
                binding.errorView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                binding.errorView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
        // 1: login required, 2: the book has to be upgraded to a sync book
        viewModel.errorCode.observe(this) {
            // Any other code is ignored. The code 1 dialog cannot be cancelled, and both of its
            // buttons finish the activity, the login button after opening login; the code 2
            // dialog's button has no listener, so the activity stays open.
            if (it == 1) {
                binding.errorView.updateContent(0)
                binding.errorView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                val builder = TextContentDialog.Builder(mContext)
                builder.setTitle("提示")
                builder.setContent("请先登录示例应用")
                builder.setCancelable3(false)
                builder.setPositiveButton("登录") { dialog: DialogInterface?, which: Int ->
                    ActivityNavHelper.openLogin(mContext)
                    finish()
                }
                builder.setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
                    finish()
                }
                builder.show()
            } else if (it == 2) {
                binding.errorView.updateContent(0)
                binding.errorView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                val builder = TextContentDialog.Builder(mContext)
                builder.setTitle("提示")
                builder.setContent("请升级成同步账本")
                builder.setCancelable3(false)
                builder.setPositiveButton("确定", null)
                builder.show()
            }
        }
        viewModel.messageLiveData.observe(this) {
            // A null or empty message only closes the dialog; any other message closes the current
            // dialog before a new one replaces it, so at most one is referenced.
            if (it.isNullOrEmpty()) {
                loadingDialog?.dismiss()
            } else {
                loadingDialog?.dismiss()
                loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, it)
            }
        }
        viewModel.errorLiveData.observe(this) {
            loadingDialog?.dismiss()
            ToastUtil.show(it)
        }
    }

    private fun getDividerDrawable(
        recyclerView: RecyclerView,
        position: Int,
        parent: RecyclerView
    ): Drawable? {
        // The inset divider is drawn only between two TYPE_ITEM rows; the count check comes first
        // so position + 1 never runs past the end. Example with types [0,1,1,0,1]: position 1 gets
        // the line, position 2 (before a header) and position 4 (last, since 4 > 4 fails) get the
        // none drawable.
        return if (recyclerView.adapter!!.itemCount - 1 > position &&
            recyclerView.adapter?.getItemViewType(position) == BabyVaccineAdapter.TYPE_ITEM &&
            recyclerView.adapter?.getItemViewType(position + 1) == BabyVaccineAdapter.TYPE_ITEM
        ) {
            ContextCompat.getDrawable(
                AppContextHolder.application,
                drawable.recycler_line_divider_margin_left_18_height_05
            )
        } else {
            ContextCompat.getDrawable(
                AppContextHolder.application,
                drawable.recycler_line_divider_none_v12
            )
        }
    }
}
