/*
 * Shows the favorite books as a two-column staggered grid inside a scroll view and loads further
 * pages from FavoriteBookVM as the user nears the bottom. Each resume reloads the data from page
 * 1. Item list changes toggle between the empty layout and the grid, and endReachedLiveData
 * controls the bottom tip. Adapter callbacks open an item's redirect URL on click and send
 * tracking events for clicks and first appearances.
 */
package com.beltezo.biz.home.favoritebook

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.home.main.MainRecommendAdapter
import com.beltezo.book.R
import com.beltezo.databinding.ActivityMyFavoriteBookBinding
import com.beltezo.vendor.router.MRouter
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.dipToPx

class MyFavoriteBookActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityMyFavoriteBookBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, FavoriteBookVM::class)
    /**
     * The distance from the bottom of the list at which the next page is requested.
     */
    private val thresholdPx = dipToPx(BaseApplication.context, 400f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyFavoriteBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.my_favorite_book)
        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Each return to this screen, including the first after onCreate, drops the loaded pages
        // and fetches page 1 again.
        viewModel.reload()
    }

    private fun observeViewModel() {
        viewModel.itemsLiveData.observe(this) { onBooksChanged(it) }
        viewModel.endReachedLiveData.observe(this) { onEndReachedChanged(it) }
    }

    private val recommendAdapter by lazy {
        MainRecommendAdapter(this).apply {
            // A null item is ignored. Otherwise the item's redirectUrl opens in the web route, and
            // then a click event is logged with its template id, id and type label.
            recommendClickListener = {
                it?.let { item ->
                    MRouter.get().build("/finance/web")
                        .withString("url", item.redirectUrl)
                        .navigation()
                    val json = JSONObject()
                    json.put("book_market_id", item.templateId)
                    json.put("source_id", item.id)
                    json.put("source_type", item.typeLabel())
                    EventTracker6.logClickWithExtra(
                        "个人中心_我喜欢的账本_喜欢内容",
                        json.toString()
                    )
                }
            }
            attachedListener = {
                if (it is MainRecommendAdapter.RecommendItem) {
                    // The flag is set before logging, so an item logs a view event only once even
                    // when it is attached again.
                    if (it.hasEventUpload == false) {
                        it.hasEventUpload = true
                        val json = JSONObject()
                        json.put("book_market_id", it.templateId)
                        json.put("source_id", it.id)
                        json.put("source_type", it.typeLabel())
                        EventTracker6.logViewWithExtra(
                            "个人中心_我喜欢的账本_喜欢内容",
                            json.toString()
                        )
                    }
                }
            }
        }
    }

    private fun setupViews() {
        binding.recyclerView.run {
            // Two columns laid out vertically. The grid sits inside svHomeMain, which does the
            // scrolling.
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            adapter = recommendAdapter
        }
        binding.svHomeMain.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
        binding.tvGoHome.setOnClickListener { onBackClick(it) }
    }

    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Only downward scrolls are checked. For example, with a viewport height of 1000, scrollY
        // 2000 and a list height of 3300, bottom is 3000. At an 800 px threshold the limit is
        // 2500, so the next page loads. Repeated triggers are dropped by the view model while a
        // load is running.
        if (scrollY - oldScrollY > 0) {
            val bottom = scrollY + binding.svHomeMain.height
            if (bottom > binding.recyclerView.height - thresholdPx) {
                viewModel.loadFavoriteBookData()
            }
        }
    }

    /**
     * Navigates to the home route with fragmentType 0 and closes this screen.
     */
    fun onBackClick(view: View) {
        MRouter.get().build("/main/home")
            .withInt("fragmentType", 0)
            .navigation(activity)
        finish()
    }

    private fun onBooksChanged(books: List<MainRecommendAdapter.RecommendItem>) {
        // An empty list hides the scroll view and shows the empty layout instead.
        if (books.isEmpty()) {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.svHomeMain.visibility = View.GONE
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.svHomeMain.visibility = View.VISIBLE
        }
        recommendAdapter.updateRecommends(books)
    }

    private fun onEndReachedChanged(endReached: Boolean) {
        // A true value hides the bottom tip, and false shows it.
        binding.tvRecommendTip.visibility = if (endReached) View.GONE else View.VISIBLE
    }
}
