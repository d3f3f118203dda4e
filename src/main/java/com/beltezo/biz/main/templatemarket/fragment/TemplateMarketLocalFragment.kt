/*
 * Shows a swipe-enabled list of account-book templates and creates a book from the row the user
 * picks. The list mixes cloud templates, locally stored templates, untitled header rows and a
 * trailing row. onActivityCreated binds the views and builds the adapter over suiteList. It then
 * either loads data at once through reloadContent or calls registerListener. loadData refills
 * suiteList in a coroutine. refreshSelectedSuite can put a template parsed from the host intent's
 * "url" extra at the top, and that template's download progress returns through templateListener.
 * The adapter holds the same suiteList instance, so every change to the list is followed by an
 * adapter notification.
 */
package com.beltezo.biz.main.templatemarket.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.sqlite.exception.DatabaseDowngradeException
import com.beltezo.biz.main.templatemarket.adpater.TemplateMarketLocalAdapter
import com.beltezo.biz.main.templatemarket.helper.LimitCreateBookHelper
import com.beltezo.biz.main.templatemarket.helper.TemplateCreateBookHelper
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.DownloadButton
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.beltezo.widget.FixLinearLayoutManager
import com.beltezo.widget.toolbar.SuiToolbar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountBooksManager
import unnamed.AccountManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.CollectionUtils
import unnamed.CompositeDisposable2
import unnamed.ErrorMessage
import unnamed.EventTracker2
import unnamed.LogHelper
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.ProgressDialog2
import unnamed.SchedulerProvider
import unnamed.SharedTemplateManager
import unnamed.SuiteInfo
import unnamed.SuiteTemplateManager
import unnamed.SwipeConfig
import unnamed.SwipeManager
import unnamed.TemplateCoverHelper
import unnamed.TemplateDownloadManager
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager
import unnamed.TemplateObserver
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.getTemplates
import unnamed.getStatusBarHeight

/**
 * Rows report delete, add and action clicks back through ItemActionListener; initView registers
 * this fragment as the listener.
 */
class TemplateMarketLocalFragment : BaseTemplateLocalFragment(), TemplateMarketLocalAdapter.ItemActionListener {
    private val logTag = "TemplateMarketLocalFragment"
    /**
     * Holds the subscriptions started by deleteSuite so onDestroy can clear them while a delete
     * may still be running.
     */
    private val compositeDisposable: CompositeDisposable2 by lazy { CompositeDisposable2() }

    private var recyclerView: RecyclerView? = null
    private var adapter: TemplateMarketLocalAdapter? = null
    private var toolbar: SuiToolbar? = null
    private var emptyView: EmptyOrErrorLayoutV12? = null
    /**
     * Re-entry guard for loadData. It is set inside the launched coroutine and reset at the end of
     * that coroutine.
     */
    private var loading = false

    private var touchHelper: SwipeConfig? = null
    private var itemHelper: SwipeManager? = null
    /**
     * The wrapper that itemHelper builds around adapter; this wrapper, not adapter itself, is what
     * the RecyclerView shows.
     */
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Read from the host intent in initView and cleared in updateDownloadProgress once the
     * download reaches the button's maximum.
     */
    private var templateUrl: String? = null
    /**
     * Set by onActionClick and read by createBook, including the retry from onActivityResult.
     */
    private var selectedSuite: SuiteInfo? = null
    /**
     * Passed by reference to TemplateMarketLocalAdapter, so it is changed in place and never
     * reassigned; assigning a new list would leave the adapter on the old one.
     */
    private var suiteList: MutableList<SuiteInfo> = mutableListOf()

    /**
     * 标题
     */
    private val title: String by lazy {
        // Read from the arguments set in newInstance; it becomes the toolbar's back title and is
        // empty when no argument is present.
        arguments?.getString("title") ?: ""
    }

    /**
     * 用于标记来源
     */
    private val from: String by lazy {
        // Source value sent with every tracking event on this screen and passed to
        // TemplateCreateBookHelper.
        arguments?.getString("dfrom") ?: ""
    }

    /**
     * Lazy because it needs hostActivity, so the first access must come after the fragment is
     * attached.
     */
    private val loadingDialog: ProgressDialog2 by lazy {
        ProgressDialog2(hostActivity).apply {
            setMessage("添加中")
        }
    }

    /**
     * Replaced with the tracking payload of each action click in onActionClick.
     */
    private var pendingParams = JSONObject()
    /**
     * Added as an observer in refreshSelectedSuite and removed in onDestroy; every change it
     * receives goes to updateDownloadProgress.
     */
    private val templateListener = object : TemplateObserver() {
        override fun onTemplateChanged(vo: TemplateVo) {
            updateDownloadProgress(vo)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_template_market_local, container, false)
    }

    /**
     * bindViews must run before initView, which uses the bound views. initView must build and
     * attach the adapter before reloadContent fills suiteList and sends notifications.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        initView()
        if (ChannelManager.isSuiCloudPackage) {
            reloadContent()
        } else {
            registerListener()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the code createBook passes to the network-settings and settings
        // screens. Returning with RESULT_OK while an account exists retries creation for
        // selectedSuite.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && AccountManager.hasUserAccount()) {
            createBook()
        }
    }

    /**
     * Releases the swipe helpers and the wrapper adapter, then stops listening for downloads and
     * clears pending delete subscriptions.
     */
    override fun onDestroy() {
        itemHelper?.apply {
            release()
            itemHelper = null
        }

        touchHelper?.apply {
            release()
            touchHelper = null
        }

        wrappedAdapter?.let {
            WrapperAdapterUtils.releaseAll(it)
            wrappedAdapter = null
        }

        TemplateDownloadManager.getInstance().removeObserver(templateListener)
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * 删除某个添加账本
     */
    override fun onDeleteClick(view: View?, position: Int) {
        // The position captured here is the one used when the user confirms, so it indexes
        // suiteList as the list stands at that moment.
        val dialog = TextContentDialog.Builder(hostActivity).apply {
            setTitle(getString(R.string.ChooseAccBookTemplateActivity_res_id_2))
            setContent(getString(R.string.ChooseAccBookTemplateActivity_res_id_3))
            setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok)) { di, which ->
                onDeleteConfirmed(position, di, which)
            }
            setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
        }
        dialog.show()
    }

    private fun onDeleteConfirmed(position: Int, di: DialogInterface, i1: Int) {
        val vo = suiteList[position]
        // Default suites are never removed, even after the user confirms.
        if (vo.isDefault) {
            return
        }

        // Rank 0 rows are removed only after deleteSuite succeeds in the background. Any other
        // rank is removed from the list at once, and its title is dropped from
        // SharedTemplateManager and TemplateDownloadManager.
        if (vo.rank == 0) {
            deleteSuite(position, vo)
        } else {
            suiteList.removeAt(position)
            adapter?.notifyItemRemoved(position)

            SharedTemplateManager.getInstance().removeTemplate(vo.title)
            TemplateDownloadManager.getInstance().removeTemplate(SharedTemplateManager.getInstance().getTemplateVo(vo.title))
        }
    }

    /**
     * 查看更多账本
     */
    override fun onAddClick() {
        // Logs the "view more" event with the source, then opens the home route.
        JSONObject().apply {
            put("dfrom", from)
        }.also {
            EventTracker2.logViewOperation("账本市场_已下载页_点击查看更多账本", it.toString())
        }
        navigateToHome()
    }

    override fun reloadContent() {
        loadData()
    }

    /**
     * Turns templateUrl into a SuiteInfo and places it first in the list. If a row with the same
     * title exists, that row and its stored template are deleted first, but a matching default row
     * stops the whole method with nothing inserted. Example: with [header, A, B] and a URL whose
     * template is titled "B" (not default), B is deleted and the result is [new B, header, A]. The
     * new row goes ahead of the header rows.
     */
    private fun refreshSelectedSuite() {
        val template = SharedTemplateManager.getInstance().parseTemplate(templateUrl)
        if (template != null) {
            val count = suiteList.size
            for (i in 0 until count) {
                val suite = suiteList[i]
                if (TextUtils.equals(suite.title, template.title)) {
                    if (suite.isDefault) {
                        return
                    }

                    SuiteTemplateManager.getInstance().deleteTemplate(suite.title)
                    suiteList.removeAt(i)
                    break
                }
            }
            // A non-empty URL also registers the template for download and subscribes
            // templateListener, so progress for the new row reaches updateDownloadProgress.
            if (!TextUtils.isEmpty(templateUrl)) {
                val vo = TemplateVo.handleTemplate(templateUrl)
                SharedTemplateManager.getInstance().putTemplateVo(vo.templateId, vo)
                TemplateDownloadManager.getInstance().addTemplate(vo)
                TemplateDownloadManager.getInstance().addObserver(templateListener)
            }
            suiteList.add(0, template)
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // This key must match the one in getSupportedKeys, or the event never arrives here.
        if (eventType == "ui.main.templatemarket.userTemplateChanged") {
            loadData()
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("ui.main.templatemarket.userTemplateChanged")
    }

    /**
     * Fills suiteList in this order: cloud header and cloud rows, then local header and local
     * rows, then the URL template at the top, then a trailing row. adapter gets a single
     * notifyDataSetChanged at the end.
     */
    private fun loadData() {
        if (loading) {
            return
        }
        // Requires the fragment to be attached because of activity!!; with no network, the list is
        // left untouched and the error view is shown.
        if (!NetworkUtils2.isNetworkAvailable(activity!!)) {
            showNetworkError()
            return
        }
        lifecycleScope.launch {
            loading = true
            suiteList.clear()
            // Passing a fresh SupervisorJob detaches the request from the launching coroutine, so
            // a failure reaches this code only through await inside the try below.
            val cloudTemplate = async(SupervisorJob()) {
                CloudBookApi.create()
                    .getTemplates()
                    .data.orEmpty()
            }
            try {
                // Each cloud book becomes a row: title holds the book id and thumbnail holds its
                // name. count = 9 is the mark onActionClick uses to recognise cloud rows, and tag
                // keeps the original book.
                val list = cloudTemplate.await().map { book ->
                    SuiteInfo().apply {
                        title = book.id
                        thumbnail = book.name
                        backgroundKey = book.icon?.url
                        count = 9
                        tag = book
                    }
                }
                // The cloud header row is added only when there is at least one cloud row. Its
                // title is the current time in milliseconds, which sets it apart from template
                // titles.
                if (list.isNotEmpty() && !ChannelManager.isSuiCloudPackage) {
                    SuiteInfo().apply {
                        thumbnail = "神象云账本"
                        title = System.currentTimeMillis().toString()
                        rank = 3
                        suiteList.add(this)
                    }
                }
                suiteList.addAll(list)
                val externalSuiteList = ArrayList<SuiteInfo>()
                // In this branch the "我的账本" header is always added, even with no local templates.
                // A successful load here therefore never leaves the list empty.
                if (!ChannelManager.isSuiCloudPackage) {
                    withContext(Dispatchers.IO) {
                        AccountBooksManager.getInstance().reload()
                        val mSuiteList = AccountBooksManager.getInstance().allTemplates
                        // The allTemplates!! assertion and the file reads run on the IO
                        // dispatcher. Any throw here lands in the catch below and empties the
                        // list.
                        resolveCustomImages(mSuiteList!!)
                        externalSuiteList.addAll(mSuiteList)
                    }
                    SuiteInfo().apply {
                        thumbnail = "我的账本"
                        title = System.currentTimeMillis().toString()
                        rank = 3
                        suiteList.add(this)
                    }
                    suiteList.addAll(externalSuiteList)
                    refreshSelectedSuite()
                }
            } catch (e: Throwable) {
                LogHelper.logException("", "", logTag, "load cloud template fail", e)
                suiteList.clear()
            }
            if (suiteList.isEmpty()) {
                showAllDeletedEmpty()
            } else {
                showList()
                // The trailing rank-2 row goes in after showList and before the notification.
                // Example: 2 cloud rows and 3 local rows give [header, c1, c2, header, l1, l2, l3,
                // trailing], which is 8 rows.
                if (!ChannelManager.isSuiCloudPackage) {
                    SuiteInfo().apply {
                        title = System.currentTimeMillis().toString()
                        rank = 2
                        suiteList.add(this)
                    }
                }
                adapter?.notifyDataSetChanged()
            }
            loading = false
        }
    }

    /**
     * Runs on the IO dispatcher from loadData. It sets subtitle to the cover image path for
     * templates whose background type is "custom". A failure on one suite is logged and the loop
     * moves on to the next suite.
     */
    private fun resolveCustomImages(suiteList: List<SuiteInfo>) {
        if (CollectionUtils.isEmptyCollection(suiteList)) {
            return
        }
        for (b1 in suiteList) {
            try {
                val templateUrl = SuiteTemplateManager.getInstance().getDatabasePath(b1.title)
                if (!TextUtils.isEmpty(templateUrl)) {
                    val vo = TopBoardTemplateManager.getInstance().parseTemplate(File(templateUrl))
                    if (vo != null && "custom" == vo.backgroundVo.type) {
                        val src = vo.backgroundPath
                        val directory =
                            SuiteTemplateManager.getInstance().getCoverPath(b1.title)
                        val path =
                            if (!TextUtils.isEmpty(directory) && !TextUtils.isEmpty(src)) {
                                // If src already contains a dot it is appended as is; otherwise
                                // ".jpeg" is added. With directory "/covers/", "bg.png" gives
                                // "/covers/bg.png" and "bg" gives "/covers/bg.jpeg".
                                if (src!!.contains(".")) directory + src else "$directory$src.jpeg"
                            } else {
                                ""
                            }
                        // subtitle is set only when the built file exists on disk.
                        if (File(path).exists()) {
                            b1.subtitle = path
                        }
                    }
                }
            } catch (e: DatabaseDowngradeException) {
                LogHelper.logCaught("", "MyMoney", logTag, e)
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", logTag, e)
            }
        }
    }

    private fun showList() {
        // Acts only when the empty view is showing; otherwise the visibility of both views stays
        // as it is.
        if (emptyView?.visibility == View.VISIBLE) {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    // 所有模板都被删除
    private fun showAllDeletedEmpty() {
        // Acts only when the empty view is hidden. If the network-error text is already showing,
        // this call leaves that text in place.
        if (emptyView?.visibility == View.GONE) {
            emptyView?.updateContent(
                titleText = "推荐的账本都被删除啦",
                descText = "点击添加发现新的生活方式哦",
            )
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    // 网络异常
    private fun showNetworkError() {
        // Has the same guard as showAllDeletedEmpty, so whichever message is shown first stays
        // until showList hides the empty view.
        if (emptyView?.visibility == View.GONE) {
            emptyView?.updateContent(
                titleText = "网络连接已断开",
                descText = "Wi-Fi和移动数据已关闭，请联网后再来查看",
            )
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    private fun updateDownloadProgress(vo: TemplateVo) {
        val suiteInfo = SharedTemplateManager.getInstance()
            .getTemplate(vo.templateId)
        // SharedTemplateManager returns the entry for this template id. If that object is not in
        // suiteList, nothing is updated.
        val index = suiteList.indexOf(suiteInfo)
        if (index == -1) return
        try {
            suiteList.removeAt(index)
            // suiteList holds no nulls, so a found index means suiteInfo is non-null here.
            suiteList.add(index, suiteInfo!!)
            // The button changes only while the row is laid out on screen; off-screen rows change
            // just their data.
            val itemView = recyclerView?.layoutManager?.findViewByPosition(index)
            val downloadButton = itemView?.findViewById<View>(R.id.download_template_btn)
            if (downloadButton is DownloadButton) {
                // Template status 7 maps to button state 4 and sortIndex 4.
                if (vo.templateVo.status == 7) {
                    downloadButton.applyState(4)
                    suiteInfo.sortIndex = 4
                }
                val percent = vo.templateVo.percent
                // Reaching the button's max counts as finished: state 1 is applied, the cover is
                // applied, and the row is removed from the list and from SharedTemplateManager.
                // templateUrl is cleared so a later reload does not insert the template again.
                if (percent == downloadButton.max) {
                    // 下载完成
                    EventTracker2.logViewOperation("模板市场_下载模板成功", vo.templateId)
                    vo.isNeedShowView = true
                    downloadButton.applyState(1)
                    suiteInfo.sortIndex = 1
                    TemplateCoverHelper.coverTemplate(suiteInfo.title)
                    suiteList.remove(suiteInfo)
                    // 模板下载完成之后清除
                    SharedTemplateManager.getInstance().removeTemplate(suiteInfo.title)
                    adapter?.notifyItemRemoved(index)
                    templateUrl = null
                } else {
                    downloadButton.setProgress(percent)
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", logTag, e)
        }
    }

    /**
     * The casts throw if the layout lacks these ids or their view types differ.
     */
    private fun bindViews() {
        recyclerView = findView(R.id.acc_book_template_rv) as RecyclerView
        emptyView = findView(R.id.view_empty) as EmptyOrErrorLayoutV12
        toolbar = findView(R.id.toolbar) as SuiToolbar
    }

    private fun initView() {
        emptyView?.updateContent(
            titleText = "推荐的账本都被删除啦",
            descText = "点击添加发现新的生活方式哦",
        )
        emptyView?.setupReloadButton(context?.dipToPx(60f) ?: 0, "去添加") {
            JSONObject().apply {
                put("dfrom", from)
            }.also {
                EventTracker2.logViewOperation("账本市场_已下载页_点击去添加", it.toString())
            }
            navigateToHome()
        }
        toolbar?.apply {
            setToolbarType(0)
            setBackTitle(this@TemplateMarketLocalFragment.title)
            setTextAndIconColor(ContextCompat.getColor(hostActivity, com.ixterio.ui.R.color.toolbar_title_color))
            // The toolbar sits under the status bar: its top padding is the status bar height and
            // its height is that height plus 45dp. Example: a 72px status bar at density 3 gives
            // 72 + 135 = 207px.
            val statusBarHeight = getStatusBarHeight(BaseApplication.context)
            setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)

            val params: ViewGroup.LayoutParams = layoutParams
            params.height = statusBarHeight + BaseApplication.context.dimensionToPx(45f)

            setOnBackClickListener {
                onBackClicked(it)
            }
        }

        // Must be read before any loadData run, because refreshSelectedSuite relies on it.
        templateUrl = hostActivity.intent.getStringExtra("url")
        itemHelper = SwipeManager()
        touchHelper = SwipeConfig().apply {
            setInterceptVerticalScrolling(true)
        }
        touchHelper?.setEnabled(true)

        // adapter must exist before wrapping. The wrapper is set on the RecyclerView before either
        // swipe helper is attached to it.
        adapter = TemplateMarketLocalAdapter(hostActivity, suiteList).apply {
            wrappedAdapter = itemHelper!!.createWrappedAdapter(this)
        }

        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = FixLinearLayoutManager(hostActivity)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = wrappedAdapter
        touchHelper?.attachRecyclerView(recyclerView!!)
        itemHelper?.attachRecyclerView(recyclerView!!)

        adapter?.setListener(this)
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    /**
     * Does nothing without a selected suite. The loading dialog and the creation request run only
     * inside the callback that LimitCreateBookHelper invokes.
     */
    private fun createBook() {
        val suite = selectedSuite ?: return
        LimitCreateBookHelper.loadLimitBookInfo(lifecycleScope) {
            loadingDialog.show()
            TemplateCreateBookHelper.createBookByTemplateId(suite.title, from) { result ->
                if (activity != null && activity?.isFinishing == false && loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                // Result 1 shows a failure toast. Result 2 logs the event and closes the screen.
                // Result 3 opens settings with request code 1, which onActivityResult handles on
                // return.
                when (result) {
                    1 -> {
                        ToastUtils.show("添加账本失败")
                    }
                    2 -> {
                        JSONObject().apply {
                            put("dfrom", from)
                            put("name", selectedSuite?.summary ?: "")
                        }.also {
                            EventTracker2.logViewOperation("账本市场_已下载页_创建账本", it.toString())
                        }
                        activity?.finish()
                    }
                    3 -> {
                        // 无网络时跳转到网络设置
                        handler.post {
                            ActivityNavHelper.openNetworkSettings(this@TemplateMarketLocalFragment, null, 1) {
                                ActivityNavHelper.openSettings(this@TemplateMarketLocalFragment, null, 1)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletion runs on the IO scheduler and its result is handled on the main scheduler. The row
     * is removed by object rather than by position, and rows from position onward are rebound.
     */
    private fun deleteSuite(position: Int, suite: SuiteInfo) {
        val disposable = Observable.create { emitter: ObservableEmitter<Boolean> ->
            val result = SuiteTemplateManager.getInstance().deleteWithCleanup(suite.title)
            if (!emitter.isDisposed) {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }.subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ result ->
                if (result && position != -1) {
                    suiteList.remove(suite)
                    adapter?.notifyItemRemoved(position)
                    adapter?.notifyItemRangeChanged(position, adapter!!.itemCount)
                    ToastUtils.show(getString(R.string.ChooseAccBookTemplateActivity_res_id_8))
                    // Opens the empty view when exactly one row is left after the removal.
                    if (suiteList.size == 1) {
                        showAllDeletedEmpty()
                    }
                }
            }, { error ->
                LogHelper.logCaught("", "MyMoney", logTag, error)
            })
        // Stored so that onDestroy clears the subscription and a late result does not update a
        // destroyed view.
        compositeDisposable.insert(disposable)
    }

    /**
     * 使用按钮点击事件
     */
    override fun onActionClick(v: View, position: Int, itemType: Int) {
        val suite = suiteList[position]
        // 云账本
        if (suite.count == 9) {
            if (!AccountManager.hasUserAccount()) {
                ToastUtils.show("请登录")
                return
            }
            loadingDialog.show()
            lifecycleScope.launch {
                try {
                    ToastUtils.show("添加账本成功")
                    activity?.finish()
                } catch (e: Throwable) {
                    ToastUtils.show(ErrorMessage.get(e) ?: "添加失败")
                } finally {
                    loadingDialog.dismiss()
                }
            }
            return
        }

        JSONObject().apply {
            put("name", suite.remark)
            put("dfrom", from)
            put("remarks", "yixiazai")
        }.also {
            // itemType 1 logs the "click book" event; any other type logs the "click use" event.
            if (itemType == 1) {
                EventTracker2.logViewOperation("账本市场_已下载页_点击账本", it.toString())
            } else {
                EventTracker2.logViewOperation("账本市场_已下载页_点击使用", it.toString())
            }
            selectedSuite = suiteList[position]
            pendingParams = it
        }

        // Without a network, a tip dialog appears first, and confirming it still calls createBook.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            createBook()
        } else {
            TextContentDialog.Builder(hostActivity).apply {
                setTitle(com.beltezo.account.R.string.tips_title)
                setContent(hostActivity.getString(R.string.acc_book_add_no_network_tip))
                setPositiveButton(com.beltezo.cloud.R.string.action_ok) { di, i2 ->
                    onNetworkTipConfirmed(di, i2)
                }
                setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null)
            }.create().show()
        }
    }

    /**
     * Dismisses the tip, then runs the same createBook path as the online case.
     */
    private fun onNetworkTipConfirmed(di: DialogInterface, i2: Int) {
        di.dismiss()
        createBook()
    }

    /**
     * Both the add button and the empty view's reload button lead here, opening the home route
     * with fragmentType 2.
     */
    private fun navigateToHome() {
        MRouter.get().build("/main/home")
            .withInt("fragmentType", 2).navigation(context)
    }

    companion object {
        /**
         * The argument keys must match the ones the title and from properties read.
         */
        fun newInstance(title: String, dfrom: String): TemplateMarketLocalFragment =
            TemplateMarketLocalFragment().apply {
                arguments = bundleOf(
                    "title" to title,
                    "dfrom" to dfrom,
                )
            }
    }
}
