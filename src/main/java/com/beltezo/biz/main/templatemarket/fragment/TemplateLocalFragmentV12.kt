/*
 * Lists locally stored account-book templates in a swipe-enabled RecyclerView and puts templates
 * from SharedTemplateManager at the front of the list. A template parsed from the "url" intent
 * extra is downloaded, and its progress is drawn in its row. loadData reads the templates on a
 * background dispatcher, then refreshSuites merges the shared ones on the main thread. The single
 * suites list is mutated in place by loading, deletion and the download listener, and each change
 * is followed by an adapter notification. onDestroy releases the swipe helpers and unregisters the
 * download observer.
 */
package com.beltezo.biz.main.templatemarket.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.sqlite.exception.DatabaseDowngradeException
import com.beltezo.biz.main.accountbook.AddSuiteActivity
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo
import com.beltezo.biz.main.suite.adpater.ChooseSuiteAdapter
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.widget.DownloadButton
import com.beltezo.widget.FixLinearLayoutManager
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBooksManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import unnamed.DispatcherProvider
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.LogHelper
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
import unnamed.isEmptyCollection
import unnamed.isNotEmptyCollection

/**
 * 本地模板列表 Fragment
 *
 * 包含下载进度更新、RecyclerView 管理与模板删除。
 */
class TemplateLocalFragmentV12 : BaseTemplateLocalFragment(), ChooseSuiteAdapter.OnItemActionListener {

    /**
     * Same list instance handed to ChooseSuiteAdapter, so it is only ever cleared, filled or
     * spliced in place; assigning a new list would leave the adapter showing the old one.
     */
    lateinit var suites: MutableList<SuiteInfo>
    lateinit var adapter: ChooseSuiteAdapter
    /**
     * True while a loadData coroutine runs, so a reload requested meanwhile is dropped rather than
     * queued.
     */
    private var isLoading: Boolean = false
    /**
     * True while deleteWithCleanup runs off the main thread; onDeleteClick and refreshSuites skip
     * their deletions while it is set.
     */
    private var isDeleting: Boolean = false
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: FixLinearLayoutManager
    lateinit var emptyTipsLayout: LinearLayout
    var addSuiteGuideRedirect: String? = null
    /**
     * Read from the intent in setupRecyclerView; while non-empty, refreshSuites starts a download
     * for it, and it is set to null once that download reaches the button's max.
     */
    var url: String? = null

    private var touchHelper: SwipeConfig? = null
    private var recyclerHelper: SwipeManager? = null
    /**
     * This wrapper, not adapter, is what the RecyclerView holds; notifications still go to the
     * inner adapter.
     */
    private var wrappedAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = null

    /**
     * One instance is given to the adapter and registered with TemplateDownloadManager, and
     * onDestroy unregisters that same instance.
     */
    private val updateListener = TemplateUpdateListener()

    /**
     * Order matters: the lateinit views must be found before setupRecyclerView uses recyclerView,
     * and adapter must exist before initAdapterListener sets its listener.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        setupRecyclerView()
        initAdapterListener()
        registerListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.choose_acc_book_template_activity, container, false)
    }

    private fun initViews() {
        recyclerView = findView(R.id.acc_book_template_rv) as RecyclerView
        emptyTipsLayout = findView(R.id.empty_tips_ll) as LinearLayout
    }

    private fun initAdapterListener() {
        adapter.setItemListener(this)
    }

    /**
     * The event is posted only for a selected entry; the editor opens for every click.
     */
    override fun onItemClick(v: View, position: Int) {
        val suite = suites[position]
        if (suite.isSelected) {
            EventBus.postToGroup(
                "", "clickNewTemplateInChooseTemplate"
            )
        }
        openSuite(suite)
    }

    override fun onDeleteClick(v: View?, position: Int) {
        val dialogBuilder = TextContentDialog.TextContentDialogBuilder(mContext)
        dialogBuilder.setTitle(getString(R.string.ChooseAccBookTemplateActivity_res_id_2))
        dialogBuilder.setContent(getString(R.string.ChooseAccBookTemplateActivity_res_id_3))
        // Nothing is deleted until the positive button is pressed; cancel just closes the dialog.
        dialogBuilder.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok)) { _, _ ->
            val sInfo = suites[position]
            // Default entries are never deleted, and a tap during a running background delete is
            // ignored.
            if (!sInfo.isDefault && !isDeleting) {
                // Entries with a nonzero rank are removed only from the list and
                // SharedTemplateManager, with their download cancelled; rank 0 entries go through
                // deleteTemplate, which deletes them in the background.
                if (sInfo.rank != 0) {
                    suites.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    SharedTemplateManager.getInstance().removeTemplate(sInfo.title)
                    TemplateDownloadManager.instance.cancelDownload(SharedTemplateManager.getInstance().getTemplateVo(sInfo.title))
                } else {
                    deleteTemplate(position, sInfo)
                }
            }
        }
        dialogBuilder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
        dialogBuilder.show()
    }

    private fun openSuite(suite: SuiteInfo) {
        // Default suites are opened by their remark, all others by their title.
        openSuiteEditor(if (suite.isDefault) suite.remark else suite.title)
    }

    private fun setupRecyclerView() {
        addSuiteGuideRedirect = mContext.intent.getStringExtra("req_add_suite_guide_redirect")
        url = mContext.intent.getStringExtra("url")

        recyclerHelper = SwipeManager()
        touchHelper = SwipeConfig()
        // Vertical-scroll interception and enabling are set before attachRecyclerView below.
        touchHelper!!.setInterceptVerticalScrolling(true)
        touchHelper!!.setEnabled(true)
        suites = ArrayList()

        adapter = ChooseSuiteAdapter(
            mContext, suites,
            updateListener
        )
        adapter.setSelectionListener(object : ChooseSuiteAdapter.OnSelectionChangedListener {
            override fun onSelectionChanged() {
            }
        })

        // The wrapper must be built from the finished adapter before it is assigned to the
        // RecyclerView.
        wrappedAdapter = recyclerHelper!!.createWrappedAdapter(adapter)

        layoutManager = FixLinearLayoutManager(mContext)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        recyclerView.adapter = wrappedAdapter

        // Both helpers attach only after the layout manager and wrapped adapter are set.
        touchHelper!!.attachRecyclerView(recyclerView)
        recyclerHelper!!.attachRecyclerView(recyclerView)
    }

    /**
     * The only key handled; onReceive2 reloads the list when it arrives.
     */
    override fun getSupportedKeys(): Array<String> =
        arrayOf("ui.main.templatemarket.userTemplateChanged")

    public override fun onReceive2(eventName: String, eventArgs: Bundle) {
        if ("ui.main.templatemarket.userTemplateChanged" == eventName) {
            loadData()
        }
    }

    /**
     * On success the entry is removed by identity while position is used for the notifications; on
     * failure the list and UI stay as they were.
     */
    private fun deleteTemplate(position: Int, suite: SuiteInfo) {
        lifecycleScope.launch {
            isDeleting = true
            val isOk = withContext(DispatcherProvider.background()) {
                SuiteTemplateManager.getInstance().deleteWithCleanup(suite.title)
            }
            isDeleting = false
            if (isOk && position != -1) {
                suites.remove(suite)
                adapter.notifyItemRemoved(position)
                // Rebinds every row from position onward, because their indexes have shifted.
                adapter.notifyItemRangeChanged(position, adapter.itemCount)
                ToastUtils.show(getString(R.string.ChooseAccBookTemplateActivity_res_id_8))

                // Deleting the last entry shows the empty-state layout.
                if (suites.size == 0) {
                    showEmptyTips()
                }
            }
        }
    }

    override fun reloadContent() {
        loadData()
    }

    /**
     * 打开账本编辑界面
     */
    private fun openSuiteEditor(id: String) {
        val intent = Intent(mContext, AddSuiteActivity::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * 把最后更新的封面设置到账本封面上
     */
    private fun resolveCoverPaths(allTemplates: List<SuiteInfo>?) {
        // A null or empty list returns at once.
        if (allTemplates.isEmptyCollection()) {
            return
        }

        for (sInfo in allTemplates!!) {
            try {
                // Templates without a database path keep their current subtitle.
                val databasePath = SuiteTemplateManager.getInstance().getDatabasePath(sInfo.title)
                if (TextUtils.isEmpty(databasePath)) {
                    continue
                }

                val template =
                    TopBoardTemplateManager.getInstance().readTemplate(File(databasePath))
                // Only templates whose background type is "custom" get a cover from their
                // background file.
                if (template != null && "custom" == template.backgroundVo.type) {
                    val name = template.backgroundPath
                    // 封面存储位置
                    val coverDir = SuiteTemplateManager.getInstance().getCoverPath(sInfo.title)

                    var coverPath = ""
                    if (TextUtils.isEmpty(coverDir) || TextUtils.isEmpty(name)) {
                        coverPath = ""
                    } else {
                        // Example: a coverDir "/c/" with name "bg" gives "/c/bg.jpeg", while
                        // "bg.png" gives "/c/bg.png"; coverDir is joined with no separator added.
                        if (name.contains(".")) {
                            coverPath = coverDir + name
                        } else {
                            coverPath = coverDir + name + ".jpeg"
                        }
                    }

                    // The subtitle is replaced only when the built file exists on disk.
                    if (File(coverPath).exists()) {
                        sInfo.subtitle = coverPath
                    }
                }
            } catch (e: DatabaseDowngradeException) {
                LogHelper.logCaught("", "MyMoney", TAG, e)
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", TAG, e)
            }
        }
    }

    private fun loadData() {
        // 防止重复加载
        if (isLoading) return
        lifecycleScope.launch {
            isLoading = true
            // This local shadows the field, which is why the field is named through
            // this@TemplateLocalFragmentV12 below.
            val suites = withContext(DispatcherProvider.background()) {
                loadSuites()
            }
            this@TemplateLocalFragmentV12.suites.clear()
            this@TemplateLocalFragmentV12.suites.addAll(suites)
            // Runs on the main thread after the field is refilled, since it edits that same list.
            refreshSuites()
            // A full refresh is used because refreshSuites may both remove and insert entries.
            adapter.notifyDataSetChanged()
            // 无数据，打开空界面；有数据，关闭空界面
            if (this@TemplateLocalFragmentV12.suites.isEmpty()) showEmptyTips() else hideEmptyTips()
            // Reset only at the end of the coroutine, after the empty-state choice.
            isLoading = false
        }
    }

    /**
     * 加载本地的模板列表。
     *
     * @return 模板列表
     */
    private fun loadSuites(): MutableList<SuiteInfo> {
        val suites = ArrayList<SuiteInfo>()
        // The manager is reloaded first so allTemplates reflects current storage; the !! throws if
        // it is still null.
        AccountBooksManager.instance.reload()
        val allTemplates = AccountBooksManager.instance.allTemplates!! // 获取本地模板
        // Cover paths are written into the same SuiteInfo objects that are then added to the list.
        resolveCoverPaths(allTemplates)
        if (allTemplates.isNotEmptyCollection()) {
            suites.addAll(allTemplates)
        }
        return suites
    }

    /**
     * 检测是否有正在下载的模板，若有则开始下载并把下载中的模板放到列表最前面
     *
     */
    private fun refreshSuites() {
        val sInfo = SharedTemplateManager.getInstance().parseTemplate(url)
        if (sInfo != null) {
            // 把正在下载的模板删除同名的
            val count = suites.size
            // Only the first non-default entry with a matching title is deleted from storage and
            // the list; the loop stops at that removal, so the shifted indexes are never read.
            for (i in 0..<count) {
                val sInfo2 = suites[i]
                if (TextUtils.equals(suites[i].title, sInfo.title) && !sInfo2.isDefault && !isDeleting) {
                    SuiteTemplateManager.getInstance().deleteTemplate(sInfo2.title)
                    suites.removeAt(i)
                    break
                }
            }

            // The TemplateVo is stored under its templateId before the download starts, so later
            // progress callbacks can find it.
            if (!TextUtils.isEmpty(url)) {
                val templateVo: TemplateVo = TemplateVo.handleTemplate(url)
                SharedTemplateManager.getInstance().putTemplateVo(templateVo.templateId, templateVo)
                TemplateDownloadManager.instance.startDownload(templateVo)
                TemplateDownloadManager.instance.registerObserver(updateListener)
            }
        }
        val sharedTemplates =
            SharedTemplateManager.getInstance().getTemplates(!TextUtils.isEmpty(url))
        if (sharedTemplates != null && sharedTemplates.isNotEmpty()) {
            // Inserted at index 0, so with 3 local entries and 1 shared one the shared entry sits
            // at 0 and the locals at 1 to 3.
            suites.addAll(0, sharedTemplates)
        }
    }

    private fun showEmptyTips() {
        // Only GONE is switched to VISIBLE; any other state is left alone.
        if (emptyTipsLayout.visibility == View.GONE) {
            emptyTipsLayout.visibility = View.VISIBLE
        }
    }

    private fun hideEmptyTips() {
        if (emptyTipsLayout.visibility == View.VISIBLE) {
            emptyTipsLayout.visibility = View.GONE
        }
    }

    /**
     * 模板的下载进度监听器
     */
    internal inner class TemplateUpdateListener : TemplateObserver() {
        /**
         * Every download change is handed to updateTemplateProgress.
         */
        public override fun onTemplateChanged(templateVo: TemplateVo) {
            updateTemplateProgress(templateVo)
        }
    }

    /**
     * 更新某一个Item的下载进度
     */
    private fun updateTemplateProgress(templateVo: TemplateVo) {
        val suiteInfo = SharedTemplateManager.getInstance().getTemplate(templateVo.templateId)
        // The entry is matched with indexOf, so a template not in suites is ignored.
        val pos = suites.indexOf(suiteInfo)
        if (pos != -1) {
            try {
                // Remove and re-add at the same index swap in the manager's instance without
                // changing the order.
                suites.removeAt(pos)
                suites.add(pos, suiteInfo!!)
                // If no view is laid out for this position, the entry is still swapped but no
                // progress is drawn.
                val view = layoutManager.findViewByPosition(pos) ?: return
                val downloadButton = view.findViewById<View>(R.id.download_template_btn)
                if (downloadButton is DownloadButton) {
                    // The status check sets button state and sortIndex before the percent check,
                    // so both can apply in one callback.
                    if (templateVo.templateVo.status == 7) {
                        downloadButton.applyState(4)
                        suiteInfo.sortIndex = 4
                    }
                    val percent = templateVo.templateVo.percent
                    // Completion means percent equals the button's max, for example 100 of 100;
                    // anything lower only updates the progress.
                    if (percent == downloadButton.max) {
                        // 下载成功
                        EventTracker.logClickWithExtra(
                            "模板市场_下载模板成功",
                            templateVo.templateId
                        )
                        templateVo.isNeedShowView = true
                        downloadButton.applyState(1)
                        suiteInfo.sortIndex = 1
                        TemplateCoverHelper.coverTemplate(suiteInfo.title)
                        // The finished entry leaves both the list and SharedTemplateManager, and
                        // url is cleared so the next refreshSuites does not start the download
                        // again.
                        suites.remove(suiteInfo)
                        SharedTemplateManager.getInstance().removeTemplate(suiteInfo.title)
                        adapter.notifyItemRemoved(pos)
                        url = null
                    } else {
                        downloadButton.setProgress(percent)
                    }
                }
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", TAG, e)
            }
        }
    }

    /**
     * The helpers and wrapper are released and nulled here, and the download observer is
     * unregistered after super.onDestroy.
     */
    override fun onDestroy() {
        recyclerHelper?.let {
            it.release()
            recyclerHelper = null
        }

        touchHelper?.let {
            it.release()
            touchHelper = null
        }

        wrappedAdapter?.let {
            WrapperAdapterUtils.releaseAll(it)
            wrappedAdapter = null
        }

        super.onDestroy()
        TemplateDownloadManager.instance.unregisterObserver(updateListener)
    }

    companion object {
        /**
         * Tag passed to LogHelper when caught exceptions are logged.
         */
        private const val TAG = "TemplateLocalFragmentV12"
    }
}
