/*
 * Shows the account books the user has already added, each paired with the market template it came
 * from. onCreate inflates the view binding and hands the shared items list to the adapter. It then
 * calls loadData, which shows a loading dialog and gathers the user's own and shared books. It
 * then subscribes to the template list request. Both the success and error callbacks end in
 * showTemplates, which rebuilds items in place and refreshes the list, and the subscription is
 * disposed in onDestroy.
 */
package com.beltezo.biz.main.templatemarket.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.templatemarket.adpater.BookTemplateListAdapter
import com.beltezo.biz.main.templatemarket.api.TemplateBean
import com.beltezo.databinding.ActivityBookTemplateListBinding
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.model.AccountBookVo
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.BookListBean
import unnamed.BookTemplateApi
import io.reactivex.disposables.Disposable
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.ProgressDialog2

/**
 * 账本市场: 已添加的账本列表页面
 *
 */
class BookTemplateListActivity : BaseToolBarActivity() {
    private  val tag = "BookTemplateListActivity"
    /**
     * This is the same list instance the adapter receives in initRecyclerView, so it must be
     * mutated in place, never reassigned.
     */
    private val items = ArrayList<BookListBean>()
    private val loadingDialog by lazy {
        ProgressDialog2(mContext).apply {
            setMessage("正在加载，请稍后")
        }
    }

    private lateinit var binding: ActivityBookTemplateListBinding  // 视图绑定
    /**
     * Empty when the intent has no "dfrom" extra; it is used for the analytics event and passed to
     * the adapter.
     */
    private val fromSource by lazy {
        intent?.getStringExtra("dfrom") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookTemplateListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("已添加")
        initRecyclerView()
        loadData() //  加载数据
        val jsonObj = JSONObject()
        jsonObj.put("dfrom", fromSource)
        EventTracker6.logViewWithExtra("账本市场_已添加页_浏览", jsonObj.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a late template response from touching the binding or dialog of a
        // destroyed activity.
        subscription?.dispose()
    }

    var subscription: Disposable? = null

    /**
     * 加载数据
     */
    private fun loadData() {
        loadingDialog.show()
        // 1.获取账本列表
        val books = ArrayList<AccountBookVo?>()
        AccountBookService.getAccountBooks()?.let {
            books.addAll(it)
        }
        AccountBookService.getSharedAccountBooks()?.let {
            books.addAll(it)
        }

        // 2.获取模板列表
        val templates = BookTemplateApi.createApi().getTemplateList()
        subscription = templates.ioToMainFlowable()
            .subscribe(
                { temps ->
                    showTemplates(books, temps)
                }, {
                    // On failure every non-null book still appears, each paired with a default
                    // TemplateBean.
                    showTemplates(books, ArrayList())
                    LogHelper.logCaught("", "MyMoney", tag, it)
                }
            )
    }

    /**
     * 显示模板数据
     */
    fun showTemplates(books: List<AccountBookVo?>, templates: List<TemplateBean>) {
        loadingDialog.dismiss()
        // Clearing first keeps a repeated call from duplicating rows.
        items.clear()
        books.forEach { book ->
            if (book != null) {
                // Matches on the string form of templateId, so templateId 12 pairs with storeID
                // "12"; null books are skipped entirely.
                val template = templates.find { it.templateId.toString() == book.storeID } ?: TemplateBean()
                items.add(BookListBean(book, template))
            }
        }
        // Does nothing if no adapter is set, which is why initRecyclerView runs before loadData.
        binding.bookList.adapter?.notifyDataSetChanged()
    }

    /**
     * 初始化RecyclerView
     *
     */
    private fun initRecyclerView() {
        binding.bookList.run {
            layoutManager = LinearLayoutManager(this@BookTemplateListActivity.mContext)
            adapter = BookTemplateListAdapter(items, fromSource)
        }
    }
}
