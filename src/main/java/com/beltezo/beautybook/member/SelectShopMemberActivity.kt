/*
 * Lists shop members in one of two modes: a pick mode that hands the chosen members back to the
 * caller, or a browse mode where tapping a member opens its details. Callers enter through
 * startForResult (pick) or startSearch (browse), and the intent extras carry the title, the mode
 * and any earlier selection. onCreate builds the views, then the listeners, then asks the view
 * model to load members. The memberList and selectedMap LiveData then drive the adapter and the
 * selected-count label. The confirm button packs the view model's selection into the result
 * intent.
 */
package com.beltezo.beautybook.member

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.SelectShopMemberActivityBinding
import com.beltezo.data.bean.ShopMember
import com.beltezo.ext.observeOnMain
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit
import unnamed.EventTracker
import unnamed.setDebounceOnClickListener

class SelectShopMemberActivity : BaseToolBarActivity() {

    companion object {
        /**
         * Leaves the selectMode extra unset, so initViews reads the default of true and shows the
         * confirm bar. The list seeds the initial selection, and the result returns to the caller
         * under requestCode.
         */
        fun startForResult(
            activity: Activity,
            requestCode: Int,
            pageTitle: String,
            selectMemberList: ArrayList<ShopMember>
        ) {
            val intent = Intent(activity, SelectShopMemberActivity::class.java)
            intent.putExtra("extra.title", pageTitle)
            intent.putParcelableArrayListExtra(
                "extra.selectMemberList",
                selectMemberList
            )
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Sets selectMode to false, which hides the confirm bar and makes taps open
         * MemberDetailsActivity. It uses startActivity, so no result comes back.
         */
        fun startSearch(context: Context) {
            val intent = Intent(context, SelectShopMemberActivity::class.java)
            intent.putExtra("extra.title", "搜索")
            intent.putExtra("extra.selectMode", false)
            context.startActivity(intent)
        }
    }


    private val viewModel: SelectMemberViewModel by ViewModelUtil.activityViewModel(this, SelectMemberViewModel::class)

    /**
     * This is overwritten from the intent in initViews before the adapter is built, because
     * MemberListIndexAdapter receives the mode in its constructor.
     */
    private var selectMode = true

    private lateinit var binding: SelectShopMemberActivityBinding
    private lateinit var adapter: MemberListIndexAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectShopMemberActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        // This must follow initViews, which assigns the lateinit adapter that setListeners uses.
        setListeners()
        viewModel.loadAllMembers()
    }

    private fun initViews() {

        selectMode = intent.getBooleanExtra("extra.selectMode", true)
        val backTitle = intent.getStringExtra("extra.title")
        setBackTitle2(backTitle ?: "选择会员")

        binding.bottomSelectOp.isVisible = selectMode
        if (selectMode) {
            val selectedList =
                intent.getParcelableArrayListExtra<ShopMember>("extra.selectMemberList")
            if (viewModel.selectedMap.value == null) {
                // startForResult always puts this extra. initSelection runs only while selectedMap
                // has no value, so a selection the view model already holds is not reset.
                viewModel.initSelection(selectedList!!)
            }
            EventTracker.logView("美业账本_选择标签成员")
        }

        adapter = MemberListIndexAdapter(selectMode)
        binding.memberIndexRv.setLayoutManager(LinearLayoutManager(this))
        binding.memberIndexRv.addItemDecoration(adapter.createDividerDecoration(this))
        binding.memberIndexRv.setAdapter(adapter)

        viewModel.memberList.observe(this) {
            if (null != it) {
                binding.emptyView.isVisible = it.isEmpty()
                adapter.setItems(it)
            }
        }

        viewModel.selectedMap.observe(this) {
            if (null != it) {
                @Suppress("UNCHECKED_CAST")
                adapter.updateSelection(it.second as Map<Long, ShopMember>, it.first)
                // The count is the size of the selected map, so three chosen members show 已选择3人.
                binding.selectNumTv.text = "已选择${it.second.size}人"
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun setListeners() {
        adapter.onItemClickListener = { position, item ->
            if (selectMode) {
                //选择会员
                viewModel.toggleSelection(item, position)
            } else {
                //查看会员
                MemberDetailsActivity.start(this, item)
            }
        }

        binding.confirmBtn.setDebounceOnClickListener {
            // With no selection recorded, an empty list is still returned with RESULT_OK.
            val selectedList =
                viewModel.selectedMap.value?.second ?: mutableMapOf<Long, ShopMember>()
            val intent = Intent()
            intent.putParcelableArrayListExtra(
                "extra.selectMemberList",
                ArrayList(selectedList.values)
            )
            setResult(Activity.RESULT_OK, intent)
            this.finish()
        }

        binding.searchLy.searchCloseIv.setOnClickListener { binding.searchLy.searchEt.setText("") }

        // The close icon's visibility updates on every change before the debounce. Filtering runs
        // only after 300 ms without further typing, on the main thread. Clearing through the close
        // icon emits an empty string along this same path.
        RxTextView.textChangeEvents(binding.searchLy.searchEt)
            .map { it.text().toString() }
            .doOnNext { binding.searchLy.searchCloseIv.isVisible = it.isNotEmpty() }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOnMain()
            .subscribe { text ->
                viewModel.filterMembers(text)
            }
    }
}
