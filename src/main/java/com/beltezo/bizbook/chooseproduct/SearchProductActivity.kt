/*
 * Lists goods matching a typed search and, depending on a boolean extra that defaults to true,
 * either adds the tapped item to the shopping cart and closes, or opens it in GoodsEditActivity.
 * onCreate builds the list, click and scroll listeners and the observers, while the search header
 * is wired in onCustomLayoutInflated. Keyboard search actions and the "retail_goods_change" event
 * call viewModel.search, reaching the list end calls loadNextPage, and every non-null result list
 * replaces the adapter contents. The event observer reads searchEt, so the header must be inflated
 * before that event arrives.
 */
package com.beltezo.bizbook.chooseproduct

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.SearchProductActivityBinding
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.retailbook.GoodsEditActivity
import com.beltezo.trans.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.observeEvents
import unnamed.onClick
import com.jakewharton.rxbinding2.widget.RxTextView

class SearchProductActivity : BaseToolBarActivity() {

    private lateinit var binding: SearchProductActivityBinding
    private val viewModel: SearchProductVM by ViewModelUtil.activityViewModel(this, SearchProductVM::class)

    private val adapter = SearchProductAdapter()
    /**
     * A missing extra counts as choose mode, so a launch that skips start() still adds to the
     * cart.
     */
    private val isChooseMode: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_IS_CHOOSE_MODE, true)
    }

    override fun getContentLayoutResId(): Int = R.layout.common_data_search_action_bar_v12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchProductActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        setupRecycler()
        setListener()
        subscribeUi()
    }

    private fun setupRecycler() {
        binding.apply {
            errorLy.let {
                // The empty layout is visible from the start and stays until a non-empty result
                // arrives.
                it.showEmpty("无记录", "")
                it.visibility = View.VISIBLE
            }

            productRv.adapter = adapter

            // the last item gets no divider
            HorizontalDividerItemDecoration.Builder(this@SearchProductActivity)
                .drawableProvider { position, _ ->
                    if (position >= adapter.itemCount - 1) {
                        // itemCount is read each time a divider is drawn, so with 5 items only
                        // position 4 gets the blank drawable, even after submitList changes the
                        // count.
                        ContextCompat.getDrawable(
                            BaseApplication.application,
                            BaseR.drawable.recycler_line_divider_none_v12
                        )!!
                    } else {
                        ContextCompat.getDrawable(
                            BaseApplication.application,
                            BaseR.drawable.recycler_line_divider_margin_left_18_v12
                        )!!
                    }
                }.build().let {
                    productRv.addItemDecoration(it)
                }
        }
    }

    private fun setListener() {
        adapter.setOnItemClickListener {
            if (isChooseMode) {
                // The cart is updated before finish(), so the calling screen sees the change
                // through the cart's observers.
                viewModel.addToCart(it)
                finish()
            } else {
                GoodsEditActivity.start(this, it)
            }
        }
        // loadNextPage returns early while a page is loading or the last page is reached, so
        // repeated end events are harmless.
        binding.productRv.addOnReachEndListener {
            viewModel.loadNextPage()
        }
    }

    private fun subscribeUi() {
        viewModel.products.observe(this) { products ->
            if (products == null) {
                // A null value leaves both the list and the empty layout as they are.
                return@observe
            }
            adapter.submitList(products)
            // An empty list shows the empty layout over the list, and any other result hides it.
            binding.errorLy.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
        }

        observeEvents("retail_goods_change") {
            // Re-runs the query currently in the box, so changes made on the edit screen show up
            // in the results.
            viewModel.search(searchEt.text.toString())
        }
    }

    // region search header

    private lateinit var searchEt: EditText

    @SuppressLint("CheckResult")
    override fun onCustomLayoutInflated(customView: View) {
        super.onCustomLayoutInflated(customView)
        searchEt = customView.findViewById(R.id.search_et)
        val closeIv = customView.findViewById<ImageView>(R.id.search_close_iv)
        val cancelTv = customView.findViewById<TextView>(R.id.tv_common_search_cancel)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        searchEt.hint = "搜索商品"
        // The close icon is shown only while the box holds text.
        RxTextView.textChangeEvents(searchEt).subscribe {
            closeIv.visibility = if (it.text().length > 0) View.VISIBLE else View.GONE
        }
        // Every editor action, whatever its id, starts a search, and returning true consumes the
        // action.
        searchEt.setOnEditorActionListener { _, _, _ ->
            viewModel.search(searchEt.text.toString())
            imm.hideSoftInputFromWindow(searchEt.windowToken, 0)
            true
        }
        // Focus and the keyboard are requested at once, so the user can type without tapping the
        // box.
        searchEt.requestFocus()
        imm.showSoftInput(searchEt, 0)

        closeIv.onClick {
            // Clearing the text hides the close icon through the text watcher, but the shown
            // results stay until the next search.
            searchEt.setText("")
        }

        cancelTv.onClick {
            finish()
        }
    }

    // endregion

    companion object {
        private const val EXTRA_IS_CHOOSE_MODE = "extra.isChooseMode"

        /**
         * Choose mode must be passed explicitly here, unlike the default that applies when the
         * extra is absent.
         */
        fun start(context: Context, isChooseMode: Boolean) {
            val intent = Intent(context, SearchProductActivity::class.java)
            intent.putExtra(EXTRA_IS_CHOOSE_MODE, isChooseMode)
            context.startActivity(intent)
        }
    }
}
