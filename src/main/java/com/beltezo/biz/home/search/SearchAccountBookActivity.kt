package com.beltezo.biz.home.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.home.search.across.AcrossBookSearchActivity
import com.beltezo.biz.main.templatemarket.helper.TemplateCreateBookHelper
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.databinding.ActivitySearchAccountBookBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.model.AccountBookVo
import unnamed.AccountBookManager
import unnamed.MainActivityNavigator
import unnamed.CustomerServiceHelper

/**
 * 全局搜索页：搜索历史与热词，搜索我的账本、账本流水、账本模板、服务与推荐内容。
 * type（SearchAccountBookVM 的 templateType）：1 账本管理首页，2 账本模板，3 账本列表。
 */
class SearchAccountBookActivity : BaseToolBarActivity() {

    companion object {
        fun launch(context: Context, type: Int, from: String) {
            val intent = Intent(context, SearchAccountBookActivity::class.java)
            intent.putExtra("key_template_type", type)
            intent.putExtra("key_from", from)
            context.startActivity(intent)
        }
    }

    private val viewModel by ViewModelUtil.activityViewModel(this, SearchAccountBookVM::class)
    private lateinit var binding: ActivitySearchAccountBookBinding
    private val adapter = SearchAccountBookAdapter()
    private var searchEditText: EditText? = null
    private var templateType = 1
    private var from = ""
    private var keyword = ""

    override fun getContentLayoutResId(): Int = R.layout.view_search_action_bar

    override fun onCustomLayoutInflated(customView: View?) {
        super.onCustomLayoutInflated(customView)
        searchEditText = customView?.findViewById(R.id.search_et)
        val cleanKeyIv = customView?.findViewById<ImageView>(R.id.clean_key_iv)
        customView?.findViewById<ImageView>(R.id.search_back_iv)?.setOnClickListener { onBackPressed() }
        customView?.findViewById<FrameLayout>(R.id.fl_cancel)?.setOnClickListener { finish() }
        cleanKeyIv?.setOnClickListener { searchEditText?.setText("") }
        searchEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(searchEditText?.text.toString().trim())
            true
        }
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                cleanKeyIv?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // 清空搜索框时回到搜索历史与热词
                if (s.isNullOrBlank()) {
                    viewModel.cancelSearch()
                    keyword = ""
                    viewModel.loadSearchKey(templateType)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchAccountBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        templateType = intent.getIntExtra("key_template_type", 1)
        from = intent.getStringExtra("key_from") ?: ""
        viewModel.setSearchFrom(from)
        binding.rvSearch.layoutManager = LinearLayoutManager(this)
        binding.rvSearch.adapter = adapter
        binding.tvReload.setOnClickListener { search(keyword) }
        initAdapterListeners()
        subscribeUI()
        viewModel.loadSearchKey(templateType, true)
    }

    private fun initAdapterListeners() {
        adapter.onTagClick = { tag, titleStyle ->
            // 历史搜索词直接搜索；热词带落地页时打开落地页
            if (titleStyle != 1 && tag.pageUrl.isNotEmpty()) {
                CustomerServiceHelper.openUrl(this, tag.pageUrl)
            } else {
                searchEditText?.setText(tag.desc)
                searchEditText?.setSelection(tag.desc.length)
                search(tag.desc)
            }
        }
        adapter.onTagDeleteClick = {
            viewModel.clearSearchHistory()
            viewModel.loadSearchKey(templateType)
        }
        adapter.onFooterMoreClick = { type, index ->
            // 1 展开全部账本，2 展开全部模板，3 跨账本查看更多流水
            val more: List<MultiItemEntity> = when (type) {
                1 -> viewModel.bookSearchItems.drop(2)
                2 -> viewModel.templateItems.drop(4)
                else -> emptyList()
            }
            if (type == 3) {
                AcrossBookSearchActivity.start(this, 1, keyword, from)
            } else if (more.isNotEmpty() && index >= 0) {
                adapter.removeAt(index)
                adapter.addData(index, more)
            }
        }
        adapter.onRecentBookClick = { item ->
            val vo = item.rawData as? AccountBookVo
            if (vo != null) {
                if (AccountBookManager.getInstance().currentBook != vo) {
                    AccountBookManager.getInstance().switchSuite(vo, ServiceHealthHelper.isStatusOk)
                }
                MainActivityNavigator.navigateToCloudMain(vo)
                finish()
            }
        }
        adapter.onBookClick = { item -> CustomerServiceHelper.openUrl(this, item.redirectUrl) }
        adapter.onBookAddClick = { item ->
            TemplateCreateBookHelper.createBookByTemplateId(
                item.id, "全局搜索", true, item.isCloudBook, from
            ) { code ->
                // 0 开始创建，3 需要先登录，其余为结束
                adapter.updateBookCreating(item, code == 0)
                if (code == 3) ActivityNavHelper.openLogin(this)
            }
        }
        adapter.onLinkClick = { item -> CustomerServiceHelper.openUrl(this, item.linkUrl) }
        adapter.onServiceClick = { item -> CustomerServiceHelper.openUrl(this, item.redirectUrl) }
    }

    private fun subscribeUI() {
        viewModel.searchKeyLiveData.observe(this) { items ->
            if (keyword.isEmpty()) showItems(items)
        }
        viewModel.searchResultLiveData.observe(this) { items ->
            if (keyword.isNotEmpty()) showItems(items)
        }
        viewModel.searchNodeLiveData.observe(this) { nodes ->
            // 跨账本流水：有结果时预览并可查看更多，无结果时去掉“账本流水”一栏
            val index = adapter.data.indexOfFirst { it is SearchAccountBookAdapter.SearchTransItem }
            if (index < 0) return@observe
            if (nodes.isNotEmpty()) {
                adapter.removeAt(index)
                adapter.addData(index, listOf(SearchAccountBookAdapter.SearchTransItem(true, nodes), SearchAccountBookAdapter.SearchFooterMoreItem(3)))
            } else {
                adapter.removeAt(index)
                val header = adapter.data.indexOfFirst { (it as? SearchAccountBookAdapter.SearchHeaderItem)?.type == 7 }
                if (header >= 0) adapter.removeAt(header)
            }
        }
    }

    private fun showItems(items: List<MultiItemEntity>) {
        adapter.setList(items)
        val empty = items.isEmpty() && keyword.isNotEmpty()
        binding.emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
        binding.rvSearch.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun search(key: String) {
        if (key.isBlank()) return
        keyword = key
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        viewModel.cancelSearch()
        viewModel.loadSearchResult(key, templateType)
        viewModel.uploadSearchKey(key)
    }

    override fun onDestroy() {
        // 搜索历史离开页面时写入缓存
        viewModel.trimSearchHistory()
        viewModel.cancelSearch()
        super.onDestroy()
    }
}
