/*
 * Runs a keyword search across several account books and lists the results in one RecyclerView
 * driven by AcrossBookSearchVM. onCreate reads the launch extras, wires the adapter and views,
 * subscribes to the view model's uiState, and then shows either recommended keywords or the first
 * result screen. Submitting a keyword, from the keyboard or from an empty-state tag, resets the
 * view model, turns load-more back on and forces it to loading. The adapter's load-more listener
 * then calls viewModel.search, and the view model's emitted type decides whether the list is
 * replaced or diffed and how load-more finishes. The searchKey field is shared by the text
 * watcher, submission, pagination and tracking.
 */
package com.beltezo.biz.home.search.across

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.home.search.across.adapter.AcrossBookSearchAdapter
import com.beltezo.biz.home.search.across.adapter.AcrossBookSearchStickyHeaderDecoration
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType
import com.beltezo.biz.home.search.across.model.AcrossBookSearchVM
import com.beltezo.cloud.manager.PermissionManager
import kotlinx.coroutines.launch
import unnamed.AcrossBookSearchChild
import unnamed.AcrossBookSearchCommon
import unnamed.AcrossBookSearchFooter
import unnamed.AcrossBookSearchGroup
import unnamed.AcrossBookSearchLoadMoreView
import unnamed.AcrossBookSearchParentGroup
import unnamed.EventTracker2
import unnamed.ProgressDialog2
import unnamed.RequestParamsBuilder
import unnamed.SuperTransLauncher
import unnamed.ToastUtils
import unnamed.dipToPx
import unnamed.click as setViewClickListener

/**
 * Margin of the search box row in the custom toolbar: start gets 8dp and end gets twice that,
 * 16dp.
 */
private const val DEFAULT_MARGIN_DP = 8f

/**
 * 全局搜索——更多流水搜索页（多账本跨账本搜索）
 */
class AcrossBookSearchActivity : BaseToolBarActivity() {

    companion object {
        /**
         * @param context 调用方
         * @param requestCode 回调标识
         * @param searchKey 搜索关键字
         * @param from 搜索来源
         */
        fun start(context: Activity, requestCode: Int, searchKey: String, from: String) {
            // The extra keys must match what onCreate ("key_from") and initSearchFromIntent
            // ("key_search_key") read back; the screen is started for a result, so the caller gets
            // it under requestCode.
            val intent = Intent(context, AcrossBookSearchActivity::class.java)
            intent.putExtra("key_search_key", searchKey)
            intent.putExtra("key_from", from)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Activity-scoped view model; this screen uses its uiState flow for list content and its
     * loadingState observable only to dismiss the progress dialog.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, AcrossBookSearchVM::class)

    /**
     * 搜索关键字
     */
    private var searchKey: String = ""

    /**
     * 搜索来源
     */
    private var fromSource = ""

    /**
     * 搜索来源补充
     */
    private var sourceHint = ""

    /**
     * One adapter for the whole screen; listeners, load-more and the diff callback are installed
     * on it in initViews before it is attached to the RecyclerView.
     */
    private val searchAdapter = AcrossBookSearchAdapter()

    /**
     * These lateinit views are assigned in initViews; subscribeUI's branches and checkPermission's
     * success callback touch them, so initViews must run first.
     */
    private lateinit var progressDialog: ProgressDialog2
    private lateinit var resultRecyclerView: RecyclerView
    private lateinit var permissionFloatLl: LinearLayout
    private lateinit var openPermissionTv: TextView
    private lateinit var gradientView: View
    /**
     * Nullable because these views come from the custom toolbar layout handed to
     * onCustomLayoutInflated, not from the content layout.
     */
    private var searchEditText: EditText? = null
    private var placeholderLayout: FrameLayout? = null

    /**
     * Set on every onResume and read in onStop to report how long the screen stayed visible.
     */
    private var resumeTimeMillis3 = 0L

    /**
     * 额外通用跟踪参数
     */
    private fun buildTrackParams(bookId: String? = null, templateId: String? = null): String {
        // Builds tracking JSON from the current source, keyword and sourceHint; the book and
        // template ids are added only when non-null, so buildTrackParams() with no arguments
        // carries just the three search fields.
        return RequestParamsBuilder().run {
            withSearchFrom(fromSource)
            withSearchKey(searchKey)
            withSearchType(sourceHint)
            bookId?.let { withSyncId(it) }
            templateId?.let { withStoreId(it) }
            toJsonString()
        }
    }

    override fun getContentLayoutResId(): Int = R.layout.view_search_action_bar

    /**
     * 权限校验
     *
     * @param resourceCode 权限资源码
     * @param sourceFrom 来源
     */
    private fun checkPermission(
        resourceCode: String,
        sourceFrom: String = "全局搜索页_更多流水搜索页_查看全部",
    ): Boolean {
        // 获得权限后收起悬浮式权限引导；未开通直接返回时只收起输入
        PermissionManager.requestPermission(
            activity = this,
            code = resourceCode,
            sourceFrom = sourceFrom,
            onSuccess = {
                searchEditText?.clearFocus()
                permissionFloatLl.visibility = View.GONE
                placeholderLayout?.visibility = View.GONE
            },
            notPaid = {
                searchEditText?.clearFocus()
            }
        )
        // The result is read from isAllowed right after the request, not from the callbacks; none
        // of the callers in this class use it.
        return PermissionManager.isAllowed(resourceCode)
    }

    override fun initToolbar() {
        super.initToolbar()
        // Fixed light-grey toolbar background for this screen.
        toolbar.setBackgroundColor(Color.parseColor("#F5F5F5"))
    }

    /**
     * 输入法收起
     */
    private fun hideSoftInput() {
        // Uses the search box's window token so the keyboard opened for that box is closed.
        val windowToken = searchEditText?.windowToken
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Item 点击监听
     */
    private fun initAdapterListeners() {
        // 整个 Item 根布局点击
        searchAdapter.setOnItemClickListener { _, view, position ->
            when (view.id) {
                // Tapping a book card toggles its expansion with animation; the payload is passed
                // through to the adapter unchanged.
                R.id.across_search_parent_group_root_fl -> {
                    // 父组 - 所属卡片点击
                    searchAdapter.expandOrCollapse(
                        position = position,
                        animate = true,
                        notify = true,
                        parentPayload = 1001
                    )
                }

                // A transaction row only records a click and shows a toast; no edit screen is
                // opened.
                R.id.across_search_child_trans_root_ll -> {
                    // 所属卡片任意流水点击
                    val item = searchAdapter.data[position]
                    if (item is AcrossBookSearchChild) {
                        // 一级埋点
                        EventTracker2.trackClick("", buildTrackParams(bookId = item.bookName, templateId = item.bookVo.bookTemplateId ?: ""))
                    }
                    ToastUtils.showSkinToast("暂不支持编辑流水")
                }

                // A suggested item at the bottom opens the transaction screen for that item, then
                // records the click with its own book and template ids.
                R.id.across_search_child_common_root_ll -> {
                    // 最底部-【你还可能想搜 TA】
                    val item = searchAdapter.data[position]
                    if (item is AcrossBookSearchCommon) {
                        SuperTransLauncher.launchSuperTrans(this@AcrossBookSearchActivity, item)

                        // 一级埋点
                        EventTracker2.trackClick("", buildTrackParams(bookId = item.bookId, templateId = item.templateId))
                    }
                }
            }
        }
        // The adapter reports child-view clicks only for registered ids, so without this line the
        // listener below would never see taps on the load-more footer.
        searchAdapter.addChildClickViewIds(R.id.across_book_search_load_more_root_fl)
        searchAdapter.setOnItemChildClickListener { _, view, position ->
            // 加载更多布局点击
            if (view.id == R.id.across_book_search_load_more_root_fl) {
                val item = searchAdapter.data[position]
                if (item is AcrossBookSearchFooter) {
                    // Only a footer in the failed state retries, by setting its book back to
                    // loading in the view model; taps on footers in any other state are ignored.
                    if (item.status == AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING_FAIL) {
                        // 加载失败布局点击，重新加载
                        viewModel.updateBookState(item.bookId, AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING)
                    }
                }
            }
        }

        // Tag tap runs the same sequence as a keyboard search but clears sourceHint and does not
        // upload the keyword; setText also fires afterTextChanged, which rewrites searchKey with
        // the same text and shows the clear icon.
        searchAdapter.setOnEmptyTagClickListener { tagDTO, _ ->
            sourceHint = ""
            viewModel.reset()
            searchKey = tagDTO.desc
            searchEditText?.setText(tagDTO.desc)
            searchEditText?.setSelection(tagDTO.desc.length)
            hideSoftInput()
            viewModel.showLoading()
            // Load-more must be re-enabled first because the empty states in subscribeUI turn it
            // off; loadMoreToLoading then fires onLoadMoreRequested, which starts the search with
            // the new key.
            searchAdapter.loadMoreModule.isEnableLoadMore = true
            searchAdapter.loadMoreModule.loadMoreToLoading()

            // [0]一级埋点(搜索标签)
            EventTracker2.trackClick("", buildTrackParams())
        }
    }

    /**
     * 初始化搜索控件
     */
    private fun initSearchFromIntent() {
        // A local that shadows the field; it is copied into this.searchKey only when it is
        // non-blank.
        val searchKey = intent.getStringExtra("key_search_key")
        // A null, empty or whitespace-only key shows recommended keywords; otherwise the key fills
        // the box and the first screen is requested.
        if (searchKey.isNullOrBlank()) {
            viewModel.showRecommendSearchKey()
        } else {
            this.searchKey = searchKey
            searchEditText?.setText(searchKey)
            viewModel.showFirstScreen()
        }
        // 默认权限校验
        checkPermission("", "")
    }

    /**
     * 初始化 - 加载更多
     */
    private fun initLoadMore() {
        searchAdapter.loadMoreModule.run {
            // 配置预加载数量，当滚动到倒数第 N 个 Item 时触发
            preLoadNumber = 5
            // Reaching the list end calls the view model's search with the current key, so
            // pagination always follows whatever text the box holds.
            setOnLoadMoreListener { onLoadMoreRequested() }
            loadMoreView = AcrossBookSearchLoadMoreView()
        }
        // A footer asks for the next page of transactions for just its own book, starting at the
        // footer's pageOffset.
        searchAdapter.setOnFooterClickListener { item ->
            // 某个账本下，加载更多流水
            viewModel.searchTrans(searchKey, item.bookId, item.pageOffset)
        }
    }

    /**
     * 滑动到列表底，动态加载更多
     */
    private fun onLoadMoreRequested() {
        viewModel.search(searchKey)
    }

    /**
     * 初始化 DiffUtil.ItemCallback
     */
    private fun initDiffCallback() {
        // The adapter compares node lists with this callback whenever setDiffNewData is called, in
        // the UPDATE_TRANS and UPDATE_BOOK states.
        searchAdapter.setDiffCallback(object : DiffUtil.ItemCallback<BaseNode>() {
            override fun areContentsTheSame(
                oldItem: BaseNode,
                newItem: BaseNode,
            ): Boolean {
                // For a book card, a change in the book, either list, the has-more flag or the
                // status counts as changed content and causes a rebind.
                return if (oldItem is AcrossBookSearchParentGroup && newItem is AcrossBookSearchParentGroup) {
                    oldItem.accBook == newItem.accBook
                            && oldItem.transList == newItem.transList
                            && oldItem.commonList == newItem.commonList
                            && oldItem.transHasMore == newItem.transHasMore
                            && oldItem.status == newItem.status
                } else if (oldItem is AcrossBookSearchGroup && newItem is AcrossBookSearchGroup) {
                    oldItem.isFirstInParentGroup == newItem.isFirstInParentGroup
                            && oldItem.title == newItem.title
                } else if (oldItem is AcrossBookSearchChild && newItem is AcrossBookSearchChild) {
                    oldItem.trans == newItem.trans
                            && oldItem.bookName == newItem.bookName
                            && oldItem.isExpanded() == newItem.isExpanded()
                } else if (oldItem is AcrossBookSearchCommon && newItem is AcrossBookSearchCommon) {
                    oldItem.commonItem == newItem.commonItem
                            && oldItem.isExpanded() == newItem.isExpanded()
                            && oldItem.type == newItem.type
                } else if (oldItem is AcrossBookSearchFooter && newItem is AcrossBookSearchFooter) {
                    oldItem.isExpanded() == newItem.isExpanded()
                            && oldItem.bookId == newItem.bookId
                            && oldItem.status == newItem.status
                            && oldItem.pageOffset == newItem.pageOffset
                } else {
                    // Nodes of two different types never have equal contents.
                    false
                }
            }

            /**
             * Called to check whether two objects represent the same item.
             *
             *
             * For example, if your items have unique ids, this method should check their id equality.
             *
             * @param oldItem The item in the old list.
             * @param newItem The item in the new list.
             * @return True if the two items represent the same object or false if they are different.
             */
            override fun areItemsTheSame(oldItem: BaseNode, newItem: BaseNode): Boolean {
                // Book cards are matched by subtitle, so two cards with the same subtitle are
                // treated as the same item across updates.
                return if (oldItem is AcrossBookSearchParentGroup && newItem is AcrossBookSearchParentGroup) {
                    oldItem.accBookSubtitle == newItem.accBookSubtitle
                } else if (oldItem is AcrossBookSearchGroup && newItem is AcrossBookSearchGroup) {
                    oldItem.uniqueKey == newItem.uniqueKey
                } else if (oldItem is AcrossBookSearchChild && newItem is AcrossBookSearchChild) {
                    oldItem.uniqueKey == newItem.uniqueKey
                } else if (oldItem is AcrossBookSearchCommon && newItem is AcrossBookSearchCommon) {
                    oldItem.uniqueKey == newItem.uniqueKey
                } else if (oldItem is AcrossBookSearchFooter && newItem is AcrossBookSearchFooter) {
                    // Footers are matched by footerKey, so a footer keeps its identity while its
                    // status and pageOffset change.
                    oldItem.footerKey == newItem.footerKey
                } else {
                    false
                }
            }
        })
    }

    /**
     * 订阅 UI 界面
     */
    private fun subscribeUI() {
        // Collection runs only while the activity is at least STARTED and is restarted each time
        // it returns to that state.
        lifecycleScope.launch {
            this@AcrossBookSearchActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiModel ->
                    when (uiModel.type) {
                        // Both empty states show a single empty node and switch load-more off,
                        // which is why each submission path switches it back on.
                        AcrossBookSearchUiType.UI_TYPE_EMPTY_SEARCH_KEY,
                        AcrossBookSearchUiType.UI_TYPE_EMPTY_RESULT -> {
                            searchAdapter.setList(listOf(uiModel.emptyData))
                            searchAdapter.loadMoreModule.isEnableLoadMore = false
                        }

                        // Per-book pagination updates the list by diff and leaves the list-level
                        // load-more state untouched.
                        AcrossBookSearchUiType.UI_TYPE_UPDATE_TRANS -> {
                            searchAdapter.setDiffNewData(uiModel.searchData.toMutableList())
                        }

                        // After a page of books, load-more either completes so more can load or
                        // ends; with false the end view stays visible.
                        AcrossBookSearchUiType.UI_TYPE_UPDATE_BOOK -> {
                            searchAdapter.setDiffNewData(uiModel.searchData.toMutableList())
                            if (uiModel.hasMore) {
                                // 加载更多完成
                                searchAdapter.loadMoreModule.loadMoreComplete()
                            } else {
                                // 设置为加载结束
                                searchAdapter.loadMoreModule.loadMoreEnd(false)
                            }
                        }

                        // The first screen replaces the whole list without diffing, then settles
                        // load-more the same way as UPDATE_BOOK.
                        AcrossBookSearchUiType.UI_TYPE_FIRST_SCREEN -> {
                            searchAdapter.setList(uiModel.searchData)
                            if (uiModel.hasMore) {
                                // 加载更多完成
                                searchAdapter.loadMoreModule.loadMoreComplete()
                            } else {
                                // 设置为加载结束
                                searchAdapter.loadMoreModule.loadMoreEnd(false)
                            }

                            // 权限未解锁时展示悬浮式权限引导
                            val checkPermission = PermissionManager.isAllowed("", true)
                            // Without permission, the floating guide and the placeholder are
                            // shown, and the gradient is pushed 200dp down from the top.
                            if (!checkPermission) {
                                openPermissionTv.text = ""
                                permissionFloatLl.visibility = View.VISIBLE
                                placeholderLayout?.visibility = View.VISIBLE
                                val layoutParams =
                                    gradientView.layoutParams as LinearLayout.LayoutParams
                                layoutParams.topMargin = this@AcrossBookSearchActivity.dipToPx(200f)
                                gradientView.layoutParams = layoutParams
                            }
                        }

                        // Marks the load-more footer as failed; the next request goes through the
                        // same load-more listener.
                        AcrossBookSearchUiType.UI_TYPE_ERROR -> {
                            // 加载失败
                            searchAdapter.loadMoreModule.loadMoreFail()
                        }

                        // Clears the list and shows the blocking dialog, which only the
                        // loadingState observer below dismisses.
                        AcrossBookSearchUiType.UI_TYPE_LOADING -> {
                            searchAdapter.setList(emptyList())
                            // 弹窗式加载框
                            progressDialog.show()
                        }

                        else -> {
                        }
                    }
                }
            }
        }

        // The observer only dismisses; showing the dialog happens in the LOADING branch, and the
        // isShowing check avoids dismissing a dialog that is not shown.
        viewModel.loadingState.observe(this) {
            if (!it) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }
        }
    }

    /**
     * 清空搜索框的内容
     */
    private fun clearSearchText(clearSearchIv: ImageView?, view: View?) {
        // Clearing the text fires afterTextChanged with blank text, which hides the icon and asks
        // for recommendations before the running search is cancelled.
        searchEditText?.setText("")
        clearSearchIv?.visibility = View.GONE
        viewModel.cancelSearch()
    }

    /**
     * 输入法按钮点击
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // The key is trimmed here, so "  tea " is searched as "tea", while the text
                // watcher stores the untrimmed text.
                val searchKey = searchEditText?.text.toString().trim()
                if (!searchKey.isBlank()) {
                    // 重置
                    viewModel.reset()
                    this.searchKey = searchKey
                    hideSoftInput()
                    // 保存关键字
                    viewModel.uploadSearchKey(searchKey)
                    viewModel.showLoading()

                    searchAdapter.loadMoreModule.isEnableLoadMore = true
                    // 触发加载
                    searchAdapter.loadMoreModule.loadMoreToLoading()
                }
            }
        }
        // Returns true for every action, so the box consumes each editor action, including ones
        // other than search.
        return true
    }

    private fun onBackClick(v: View?) {
        onBackPressed()
    }

    private fun onPlaceholderClick(v: View?) {
        // Tapping the placeholder over the list runs the same permission request as the guide
        // button.
        checkPermission("")
    }

    // 拦截触摸事件，避免下面的控件被点击
    private fun consumeTouch(v: View, event: MotionEvent): Boolean = true

    override fun onCustomLayoutInflated(customView: View?) {
        super.onCustomLayoutInflated(customView)
        val cancelLayout = customView?.findViewById<FrameLayout>(R.id.fl_cancel)
        searchEditText = customView?.findViewById(R.id.search_et)
        placeholderLayout = customView?.findViewById(R.id.placeholder_fl)
        val cleanKeyIv = customView?.findViewById<ImageView>(R.id.clean_key_iv)
        val searchBackIv = customView?.findViewById<ImageView>(R.id.search_back_iv)
        val searchLayout = customView?.findViewById<LinearLayout>(R.id.ll_search)
        searchBackIv?.setOnClickListener { onBackClick(it) }
        placeholderLayout?.setOnClickListener { onPlaceholderClick(it) }
        // The cancel button of the shared search bar is hidden on this screen; the back icon is
        // used instead.
        cancelLayout?.visibility = View.GONE
        searchLayout?.let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            // With DEFAULT_MARGIN_DP = 8 on a 3x density screen, the start margin is 24px and the
            // end margin is 48px.
            layoutParams.marginStart = dipToPx(DEFAULT_MARGIN_DP)
            layoutParams.marginEnd = dipToPx(DEFAULT_MARGIN_DP * 2)
            it.layoutParams = layoutParams
        }

        cleanKeyIv?.setOnClickListener { view -> clearSearchText(cleanKeyIv, view) }
        searchEditText?.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Every edit overwrites searchKey even when nothing is submitted, so a later load-more
            // or footer tap uses the current box text.
            override fun afterTextChanged(s: Editable?) {
                searchKey = s.toString()
                // Blank text hides the clear icon and switches the list back to recommended
                // keywords; non-blank text only shows the icon.
                if (searchKey.isBlank()) {
                    if (cleanKeyIv?.visibility == View.VISIBLE) {
                        cleanKeyIv.visibility = View.GONE
                    }
                    viewModel.showRecommendSearchKey()
                } else {
                    if (cleanKeyIv?.visibility == View.GONE) {
                        cleanKeyIv.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    private fun initViews() {
        progressDialog = ProgressDialog2(this)
        // Not cancelable, so the back key cannot close the dialog; it closes only when
        // loadingState turns false.
        progressDialog.setCancelable(false)
        progressDialog.setMessage("")
        resultRecyclerView = findViewById(R.id.across_search_rv)
        permissionFloatLl = findViewById(com.beltezo.cloud.R.id.permissionOpenFloatLl)
        openPermissionTv = findViewById(com.beltezo.cloud.R.id.permissionOpenTv)
        gradientView = findViewById(com.beltezo.cloud.R.id.permissionGradientView)
        // The floating permission guide consumes every touch so the list beneath it cannot be
        // scrolled or tapped.
        permissionFloatLl.setOnTouchListener { v, event -> consumeTouch(v, event) }
        openPermissionTv.setViewClickListener {
            checkPermission("")

            // 一级埋点
            EventTracker2.trackClick("", buildTrackParams())
        }

        // Listeners, load-more and diffing are set on the adapter before it is attached below.
        initAdapterListeners()
        initLoadMore()
        initDiffCallback()

        resultRecyclerView.adapter = searchAdapter
        resultRecyclerView.layoutManager = LinearLayoutManager(this)

        //添加粘性标题
        resultRecyclerView.addItemDecoration(
            AcrossBookSearchStickyHeaderDecoration(
                this,
                resultRecyclerView,
                searchAdapter
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_across_book)
        // fromSource is read before any tracking call, because onResume and the click trackers all
        // include it.
        this.fromSource = intent.getStringExtra("key_from") ?: ""
        viewModel.loadRecommendSearchKey()
        // initViews runs before subscribeUI, since the collector's branches use progressDialog and
        // the permission views; initSearchFromIntent comes last because it asks the view model for
        // the first state.
        initViews()
        subscribeUI()
        initSearchFromIntent()
    }

    override fun onResume() {
        super.onResume()
        // Records the moment the screen became visible, for the duration sent in onStop.
        resumeTimeMillis3 = System.currentTimeMillis()

        // 一级埋点
        EventTracker2.trackView("", RequestParamsBuilder().withSearchFrom(fromSource).toJsonString())
    }

    override fun onStop() {
        super.onStop()

        // 一级埋点
        EventTracker2.trackLeave(
            "全局搜索页_更多流水搜索页_离开",
            RequestParamsBuilder().apply {
                withSearchFrom(fromSource)
                withTimeOp(System.currentTimeMillis() - resumeTimeMillis3)
            }.toJsonString()
        )
    }


    /**
     * The click is recorded after super.onBackPressed, so it is sent even though the activity is
     * already finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        // 一级埋点
        EventTracker2.trackClick("", RequestParamsBuilder().withSearchFrom(fromSource).toJsonString())
    }
}
