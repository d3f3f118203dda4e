/*
 * Runs a product search screen. The search box in the custom toolbar sends the typed keyword to
 * SearchGoodsVM, and the goods and categories that come back are shown in a RecyclerView through
 * GoodsAdapter. onCreate builds the list first, then wires clicks and end-of-list paging, then
 * observes the view model's LiveData. Tapping a product either adds it to the cart and closes the
 * screen, or opens GoodsEditActivity, depending on the flag passed to start.
 */
package com.beltezo.retailbook.warehouse

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.SearchGoodsActivityBinding
import com.beltezo.data.bean.Goods
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.retailbook.GoodsAdapter
import com.beltezo.retailbook.GoodsEditActivity
import com.beltezo.trans.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AppContextHolder
import unnamed.EventTracker2
import unnamed.bindClick
import com.jakewharton.rxbinding2.widget.RxTextView

class SearchGoodsActivity : BaseToolBarActivity() {

    companion object {
        /**
         * The choice flag travels as an intent extra, which isChooseMode reads back with a default
         * of false.
         */
        fun start(context: Context, isChooseMode: Boolean = false) {
            val starter = Intent(context, SearchGoodsActivity::class.java)
                .putExtra("extra.isChooseMode", isChooseMode)
            context.startActivity(starter)
        }
    }

    lateinit var binding: SearchGoodsActivityBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, SearchGoodsVM::class)
    private val isChooseMode: Boolean by lazy {
        this@SearchGoodsActivity.intent.getBooleanExtra("extra.isChooseMode", false)
    }

    override fun getContentLayoutResId(): Int = R.layout.common_data_search_action_bar_v12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchGoodsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters here: setListener and observeData cast the adapter that setupRecyclerView
        // installs, so calling them first would throw on a null adapter.
        setupRecyclerView()
        setListener()
        observeData()
    }

    @SuppressLint("CheckResult")
    override fun onCustomLayoutInflated(customView: View) {
        super.onCustomLayoutInflated(customView)
        val closeIv = customView.findViewById<ImageView>(R.id.search_close_iv)
        val searchEt = customView.findViewById<EditText>(R.id.search_et)
        val cancel = customView.findViewById<TextView>(R.id.tv_common_search_cancel)
        searchEt.hint = "搜索商品"
        // This only toggles the clear icon. Typing never searches; the search runs on the keyboard
        // action below.
        RxTextView.textChanges(searchEt)
            .subscribe {
                closeIv.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        // Any editor action sends the whole raw text, and the view model trims it and rejects
        // blank input. Returning true consumes the action.
        searchEt.setOnEditorActionListener { _, _, _ ->
            // 搜索商品
            viewModel.search(searchEt.text.toString())
            // 记录点击事件
            EventTracker2.logClickEvent("零售_仓库_搜索确认")
            true
        }
        closeIv.bindClick {
            // Clearing the text hides the icon through the text-change subscription, but it does
            // not start a new search.
            searchEt.setText("")
        }
        cancel.bindClick { finish() }
    }

    private fun setupRecyclerView() {
        binding.errorLy.showEmpty("无记录", "")
        val adapter = GoodsAdapter()
        binding.goodsRv.adapter = adapter
        // Each row's divider depends on the row itself and the row after it. For items [header A,
        // g1, g2, header B, g3], A gets none and g1 gets the indented line. g2 (followed by a
        // header) and g3 (followed by nothing) get the 4dp bar.
        val dividerDecoration = HorizontalDividerItemDecoration.Builder(this)
            .drawableProvider { position, parent ->
                val item = adapter.items[position]
                val nextItem = adapter.items.getOrNull(position + 1)
                when {
                    item is String -> { // 分类标题不显示分隔符
                        ContextCompat.getDrawable(
                            AppContextHolder.application,
                            com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)!!
                    }
                    nextItem is Goods -> { // 同个分类的商品之间显示左侧缩进的line
                        ContextCompat.getDrawable(
                            AppContextHolder.application,
                            com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)!!
                    }
                    else -> { // 商品与分类之间显示4dp的line
                        ContextCompat.getDrawable(
                            AppContextHolder.application,
                            com.zenlanix.lib.base.R.drawable.recycler_bg_divider_4dp_v12)!!
                    }
                }
            }.build()
        binding.goodsRv.addItemDecoration(dividerDecoration)
    }

    private fun setListener() {
        // 商品点击
        val adapter = binding.goodsRv.adapter as GoodsAdapter
        // In choose mode a tap adds the product to the shared cart and closes the search.
        // Otherwise it opens the editor and the search screen stays open.
        adapter.goodsClickListener = { goods ->
            if (isChooseMode) {
                viewModel.addToCart(goods)
                finish()
            } else {
                GoodsEditActivity.start(this@SearchGoodsActivity, goods)
            }
        }
        // This can fire repeatedly, and loadNextPage ignores calls while a page is pending or once
        // every page is loaded.
        binding.goodsRv.addOnReachEndListener {
            viewModel.loadNextPage()
        }
    }

    private fun observeData() {
        viewModel.goodsLiveData.observe(this) {
            if (it == null) return@observe
            val adapter = binding.goodsRv.adapter as GoodsAdapter
            adapter.goodsList = it
            // The empty view shows whenever the delivered list is empty, including after a search
            // with no hits.
            binding.errorLy.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.categoryLiveData.observe(this) {
            if (it == null) return@observe
            val adapter = binding.goodsRv.adapter as GoodsAdapter
            // Categories arrive separately from goods, and the adapter's items mix header Strings
            // with Goods.
            adapter.categories = it
        }
    }

}
