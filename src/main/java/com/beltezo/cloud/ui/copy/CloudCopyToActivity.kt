/*
 * Lets the user pick another cloud account book to copy the selected records into. A CopyToInfo
 * passed in the launch intent supplies the record type, ids, title and icon, and the candidate
 * books come from StoreManager and are shown through CloudCopyToAdapter. Tapping a book turns the
 * type text into a numeric code and passes the ids, target book id and code to CloudCopyToVM. The
 * screen watches the VM's copyState, and on success it shows a toast, sets RESULT_OK and closes.
 * Lifecycle callbacks send view, leave-duration and click events to EventTracker6.
 */
package com.beltezo.cloud.ui.copy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CopyToInfo
import com.beltezo.cloud.databinding.ActivityCloudCopyToBinding
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.model.AccountBookVo
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AccountBookManager
import unnamed.CopyItem
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.ToastUtils

/**
 * 目标账本选择页。
 */
class CloudCopyToActivity : BaseToolBarActivity() {

    private val viewModel by ViewModelUtil.viewModel(this, CloudCopyToVM::class)
    /**
     * Type text from CopyToInfo, kept so the success handler can tell whether transactions were
     * copied.
     */
    private var type: String = ""

    /**
     * Same list handed to the adapter, so a click position indexes it directly; null until
     * loadCopyTargets finds books.
     */
    private var bookList: List<CopyItem>? = null
    /**
     * Cloud id of the last tapped book, read by the success handler; empty until a tap.
     */
    private var selectedBookId: String = ""
    private var adapter: CloudCopyToAdapter? = null

    private lateinit var binding: ActivityCloudCopyToBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudCopyToBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: initViews creates the adapter that loadCopyTargets fills, and loading
        // first would leave the list empty.
        initViews()
        loadCopyTargets()
        observeCopyState()

        EventTracker6.logView("跨账本复制_选账本页")
    }

    override fun onRestart() {
        super.onRestart()
        // onCreate logs the first view; this logs each later return to the screen.
        EventTracker6.logView("跨账本复制_选账本页")
    }

    override fun onResume() {
        super.onResume()
        // Start point for the stay duration that onStop reports.
        resumeTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Reports milliseconds since the last onResume; for example, resumed at 10000 and stopped
        // at 13500 sends "3500".
        EventTracker6.logLeave(
            "跨账本复制_选账本页_离开",
            (System.currentTimeMillis() - resumeTimeMillis).toString()
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker6.logClickEvent("跨账本复制_选账本页_返回")
    }

    private fun initViews() {
        setBackTitleRes(R.string.NavTransCopyToActivity_res_id_4)

        // Without a CopyToInfo extra the method stops here, so no adapter or click handling is set
        // up and type stays empty.
        val copyToInfo = intent?.getSerializableExtra(ARG_COPY_TO_INFO) as? CopyToInfo ?: return
        type = copyToInfo.type

        binding.mainTitle.text = copyToInfo.title
        binding.dataIcon.load(copyToInfo.iconUrl) {
            placeholder(WidgetR.drawable.icon_category_default)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        adapter = CloudCopyToAdapter()
        setRecyclerViewDecoration()
        binding.recyclerView.adapter = adapter

        // The position comes from the adapter's bind and indexes bookList, which holds the same
        // items the adapter shows.
        adapter?.setOnItemClickListener { pos ->
            val bookVo = bookList?.get(pos)
            // Taps on missing or unchecked rows are ignored; loadCopyTargets marks every row
            // checked.
            if (bookVo == null || !bookVo.checked) return@setOnItemClickListener

            // A book without a cloudBookId yields an empty target id, which is still sent.
            val bookId = bookVo.accountBook?.cloudBookId ?: ""
            selectedBookId = bookId
            val ids = copyToInfo.ids
            // These codes must match the branches in CloudCopyToVM.copyToBook; for example, 类别
            // gives 3, which calls copyCategories. Any other type returns before a request or
            // event.
            val copyType = when (copyToInfo.type) {
                "流水" -> 1
                "账户" -> 2
                "类别" -> 3
                "成员" -> 4
                "项目" -> 5
                "商家" -> 6
                else -> return@setOnItemClickListener
            }
            viewModel.copyToBook(ids, bookId, copyType)
            EventTracker6.logClickWithExtra("跨账本复制_选账本页_选择账本", bookId)
        }
    }

    private fun setRecyclerViewDecoration() {
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mContext)
                .drawable(BaseR.drawable.recycler_line_divider_margin_left_18_v12)
                .build()
        )
        val cardDecoration = CardDecoration()
        cardDecoration.setTopPredicate { false }
        cardDecoration.setBottomPredicate {
            adapter?.itemCount
            false
        }
        binding.recyclerView.addItemDecoration(cardDecoration)
    }

    private fun loadCopyTargets() {
        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        val storeBookList = StoreManager.bookList
        // With no stored books, the method returns and the adapter keeps its empty list.
        if (storeBookList.isNullOrEmpty()) return
        val bookVoList = storeBookList.filter {
            // 只能复制到自己是所有者或维护者的其他账本
            (it.isOwner || it.isMaintainer) && it.bookId != currentBook.cloudBookId
        }.map {
            it.toAccountBookVo()
        }.sortedWith(GroupOrderComparator)

        val copyItems = bookVoList.map {
            // Every candidate is marked checked, which is what makes its row clickable.
            CopyItem(it, checked = true)
        }
        bookList = copyItems

        adapter?.setItems(copyItems.toMutableList())
    }

    private fun observeCopyState() {
        // Only state 1 acts here; a failure (2) is reported by the VM through errorLiveData, and
        // the screen stays open for another choice.
        viewModel.copyState.observe(this) { state ->
            if (state == 1) {
                ToastUtils.show("复制成功")
                setResult(Activity.RESULT_OK)
                // Posts biz_trans_add only when transactions were copied into the book that is
                // current at this moment.
                if (type == "流水" && selectedBookId == AccountBookManager.getInstance().getCurrentBook().cloudBookId) {
                    EventBus.post("biz_trans_add")
                }
                finish()
            }
        }
    }

    companion object {
        private const val ARG_COPY_TO_INFO = "copy_to_info"

        /**
         * requestCode 0 starts the screen without expecting a result; any other value needs an
         * Activity context, and otherwise nothing is started.
         */
        fun launch(context: Context, copyToInfo: CopyToInfo, requestCode: Int = 0) {
            val intent = Intent(context, CloudCopyToActivity::class.java).apply {
                putExtra(ARG_COPY_TO_INFO, copyToInfo)
            }
            if (requestCode == 0) {
                context.startActivity(intent)
            } else {
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                }
            }
        }

        /**
         * For Activity Result API callers; the launcher receives RESULT_OK after a successful
         * copy.
         */
        fun launchForResult(
            context: Context,
            copyToInfo: CopyToInfo,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val intent = Intent(context, CloudCopyToActivity::class.java).apply {
                putExtra(ARG_COPY_TO_INFO, copyToInfo)
            }
            launcher.launch(intent)
        }
    }

    /**
     * Newest lastUseTime of each book's group first: times 300, 100 and 200 come out as 300, 200,
     * 100. getOrCreate runs on every comparison.
     */
    private val GroupOrderComparator : Comparator<AccountBookVo> = compareByDescending {
        AccountBookKv.getOrCreate(it.group).lastUseTime
    }
}
