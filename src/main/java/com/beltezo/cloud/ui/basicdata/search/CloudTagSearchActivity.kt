/*
 * Shows a searchable list of one kind of basic-data tag, chosen by the tag type passed in the
 * intent. onCreate reads that type, builds the list and input, asks the view model to load every
 * tag of the type, and then observes the view model's tagItems. Each new list and each text change
 * is filtered in memory by matching the keyword inside secondaryAmount, and the result replaces
 * the adapter's items. Tapping a row either opens a category-tag screen or opens
 * SuperTransActivity with a filter built from the row's primaryAmount and secondaryAmount. Any of
 * the supported broadcast keys reloads the whole list.
 */
package com.beltezo.cloud.ui.basicdata.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.ActivityCloudTagSearchBinding
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.basicdata.categorytag.CloudCategoryTagActivity
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.vendor.router.MRouter
import unnamed.AccountSelectState
import unnamed.CollectionUtils
import unnamed.SimpleTextWatcher

/**
 * onCreate finishes early when no tag type arrives, so the later tagType!! reads depend on
 * onCreate having got past that check.
 */
class CloudTagSearchActivity : BaseToolBarActivity(), TextView.OnEditorActionListener {

    /*
        intent参数列表
     */
    private var tagType: TagTypeForPicker? = null  // 标签类型参数

    /*
        控件列表
     */
    private var cancelView: TextView? = null
    /**
     * Nullable because these views come from the custom action bar and are looked up in
     * onCustomLayoutInflated, not from binding.
     */
    private var searchEditText: EditText? = null
    private var closeIcon: ImageView? = null
    private lateinit var binding: ActivityCloudTagSearchBinding

    /*
        搜索内容
     */
    private var keyword = ""

    /**
     * tagItems holds the full, unfiltered list, and filterList always starts from it, so clearing
     * the keyword brings every item back.
     */
    private val viewModel: CloudTagSearchVM by activityViewModel(CloudTagSearchVM::class)
    /**
     * Assigned in setupRecyclerView. filterList and the tagItems observer both use it, so
     * setupInput must run before observeData.
     */
    private lateinit var adapter: CloudTagSearchAdapter
    /**
     * Assigned in setupInput and used when the keyboard's search action fires.
     */
    private lateinit var mInputMethodManager: InputMethodManager

    companion object {
        /**
         * The tag type goes in as a serializable extra under "extra_tag_type", the same key that
         * onCreate reads back with getSerializableExtra.
         */
        fun launch(context: Context, tagType: TagTypeForPicker) {
            val intent = Intent(context, CloudTagSearchActivity::class.java)
            // 标签类型
            intent.putExtra("extra_tag_type", tagType)
            context.startActivity(intent)
        }
    }

    /**
     * The layout comes from the trans module's R, and so does the cancel view id looked up in
     * onCustomLayoutInflated.
     */
    override fun getContentLayoutResId(): Int = com.beltezo.trans.R.layout.common_data_search_action_bar_v12

    /**
     * Every listed key gets the same handling in onReceive2, which is a full reload of the current
     * tag type.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "payout_category_update",
            "income_category_update",
            "member_update",
            "crop_update",
            "project_update"
        )
    }

    /**
     * The reload ignores which event fired. The tagItems observer then applies the current keyword
     * again, so the visible filter survives the refresh.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        super.onReceive2(event, eventArgs)
        // 基础数据变更后重新加载列表
        viewModel.queryByTagType(tagType!!)
    }

    /**
     * The cancel id comes from the trans module's R, and the close icon id comes from this
     * module's R.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // 搜索取消按钮
            com.beltezo.trans.R.id.tv_common_search_cancel -> {
                finish()
            }
            // 清空文本编辑框输入内容
            R.id.search_close_iv -> {
                // Setting empty text runs afterTextChanged, which hides this icon and restores the
                // full list.
                searchEditText?.setText("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityCloudTagSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val params = intent
        // The nullable cast gives null when the extra is missing, which leads to the finish below.
        // An extra of another type would throw ClassCastException instead.
        tagType = params?.getSerializableExtra("extra_tag_type") as TagTypeForPicker?
        if (tagType == null) {
            finish()
            return
        }

        // setupInput builds the adapter before the query and the observer, because any tagItems
        // value delivered to the observer calls into the adapter.
        setupInput()
        viewModel.queryByTagType(tagType!!)
        observeData()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onCustomLayoutInflated(customView: View) {
        cancelView = customView.findViewById(com.beltezo.trans.R.id.tv_common_search_cancel)
        searchEditText = customView.findViewById(R.id.search_et)
        closeIcon = customView.findViewById(R.id.search_close_iv)
        closeIcon?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)

        // searchHint picks the hint text from tagType, so it depends on tagType already being set.
        searchEditText?.hint = searchHint
        searchEditText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // For example, typing "Fo" stores keyword "Fo", shows the close icon and filters the
            // full list down to items whose secondaryAmount contains "Fo".
            override fun afterTextChanged(s: Editable) {
                this@CloudTagSearchActivity.keyword = s.toString()
                if (keyword.isEmpty()) {
                    closeIcon?.visibility = View.GONE
                } else {
                    this@CloudTagSearchActivity.closeIcon?.visibility = View.VISIBLE
                }
                // 跟全部列表进行匹配搜索
                this@CloudTagSearchActivity.filterList(this@CloudTagSearchActivity.keyword)
            }
        })
        // Both branches return false, so the action is not reported as handled. The search action
        // only hides the soft keyboard, since filtering already happens as the user types.
        searchEditText?.setOnEditorActionListener { view, i, event ->
            // 弹出软键盘右下角按钮点击事件处理
            when (i) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // 搜索动作
                    mInputMethodManager.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
                    false
                }
                else -> false
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this@CloudTagSearchActivity)
        binding.recyclerView.setHasFixedSize(false)
        // item动画
        binding.recyclerView.itemAnimator = null
        adapter = CloudTagSearchAdapter()
        binding.recyclerView.adapter = adapter

        adapter.setOnItemClickListener(object : CloudTagSearchAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                val item = adapter.getItem(position)
                // These defaults stay in place for types that set no filter. Only the category
                // branches replace tag with a Category.
                var sourceFrom: SourceFrom = SourceFrom.DEFAULT
                var tag: Tag = Tag()
                var filter: CloudTransFilter? = null
                when (item.tagType) {
                    TagTypeForPicker.PayoutCategory -> {
                        // A masked category row opens SuperTransActivity filtered by this category
                        // id and name. Any other category row opens the category-tag screen and
                        // returns before the launch below.
                        if (item.isMasked) {
                            sourceFrom = SourceFrom.PAYOUT_CATEGORY
                            filter = CloudTransFilter(
                                categoryIds = arrayListOf(item.primaryAmount),
                                categoryDisplayName = arrayListOf(item.secondaryAmount)
                            )
                            tag = Category()
                        } else {
                            navigateToCategoryTag(item)
                            return
                        }
                    }
                    TagTypeForPicker.IncomeCategory -> {
                        if (item.isMasked) {
                            sourceFrom = SourceFrom.INCOME_CATEGORY
                            filter = CloudTransFilter(
                                categoryIds = arrayListOf(item.primaryAmount),
                                categoryDisplayName = arrayListOf(item.secondaryAmount)
                            )
                            tag = Category()
                        } else {
                            navigateToCategoryTag(item)
                            return
                        }
                    }
                    TagTypeForPicker.Account -> {
                        sourceFrom = SourceFrom.ACCOUNT
                        // A row whose account parentId is "-1" opens CloudCategoryTagActivity in
                        // all-accounts mode. It passes the current book id, or "" when there is no
                        // book, as the parent id. Other accounts fall through to
                        // SuperTransActivity with an account filter.
                        if (item.account?.parentId == "-1") {
                            val tagType = TagTypeForPicker.Account
                            val isAllAccount = true
                            val currentParentAccountId = StoreManager.getCurrentBook()?.bookId ?: ""
                            val currentParentAccountType = item.account?.type
                            val currentParentAccountName = item.account?.name
                            val accounts = item.account?.id
                            CloudCategoryTagActivity.open(tagType, currentParentAccountId, isAllAccount, currentParentAccountType, currentParentAccountName, accounts)
                            return
                        } else {
                            filter = CloudTransFilter(
                                accountIds = arrayListOf(item.primaryAmount),
                                accountDisplayName = arrayListOf(item.secondaryAmount)
                            )
                        }
                    }
                    // Project follows the masked rule of the category branches, but tag stays a
                    // plain Tag.
                    TagTypeForPicker.Project -> {
                        if (item.isMasked) {
                            sourceFrom = SourceFrom.PROJECT
                            filter = CloudTransFilter(
                                projectIds = arrayListOf(item.primaryAmount),
                                projectDisplayName = arrayListOf(item.secondaryAmount)
                            )
                        } else {
                            navigateToCategoryTag(item)
                            return
                        }
                    }
                    // Merchant and Member rows always go to SuperTransActivity, whatever their
                    // isMasked value.
                    TagTypeForPicker.Merchant -> {
                        sourceFrom = SourceFrom.MERCHANT
                        filter = CloudTransFilter(
                            merchantIds = arrayListOf(item.primaryAmount),
                            merchantDisplayName = arrayListOf(item.secondaryAmount)
                        )
                    }
                    TagTypeForPicker.Member -> {
                        sourceFrom = SourceFrom.MEMBER
                        filter = CloudTransFilter(
                            memberIds = arrayListOf(item.primaryAmount),
                            memberDisplayName = arrayListOf(item.secondaryAmount)
                        )
                    }
                    else -> {
                    }
                }
                // Of these three fields, only tag.name is passed on, as the title argument of
                // launch.
                tag.id = item.primaryAmount
                tag.name = item.secondaryAmount
                tag.iconUrl = item.tipText
                // 跳转到超级明细
                SuperTransActivity.launch(this@CloudTagSearchActivity, sourceFrom, tag.name, filter = filter)
            }
        })
    }

    // 跳转到标签页面
    private fun navigateToCategoryTag(item: AccountSelectState) {
        // item.tagType!! throws if the row has no tag type. The three string extras carry the type
        // value plus the row's id and name as the first-level tag.
        MRouter.get().build("/cloudbook/cloud_category_tag_activity")
            .withString("extra_tag_type", item.tagType!!.value)
            .withString("extra_first_level_tag_id", item.primaryAmount)
            .withString("extra_first_level_tag_name", item.secondaryAmount)
            .navigation()
    }

    // 在内存中对全部列表进行检索
    private fun filterList(keyword: String) {
        // filterTo builds a new list each call. contains is case-sensitive, and an empty keyword
        // matches every item. When tagItems has no value yet, nothing is updated.
        val filterList = (viewModel.tagItems.value)?.filterTo(ArrayList()) {
            it.secondaryAmount.contains(keyword)
        }
        if (filterList != null) {
            adapter.updateItems(filterList)
        }
    }

    // 注册事件
    private fun observeData() {
        viewModel.tagItems.observe(this) {
            it.let {
                // A non-empty keyword means fresh data must be filtered before display, so that a
                // reload keeps the user's search applied.
                if (this.keyword.isNotEmpty()) {
                    // 进行数据过滤
                    this.filterList(keyword)
                }else {
                    adapter.updateItems(it)
                }
            }
        }
    }

    // 获取搜索框提示文本
    private val searchHint:String
        get() {
            // This default hint stays when tagType matches none of the six cases below.
            var search_summary = getString(R.string.BasicDataSearchActivity_res_id_0)
            when(this.tagType) {
                TagTypeForPicker.Merchant -> {
                    search_summary = getString(R.string.BasicDataSearchActivity_res_id_1)
                }
                TagTypeForPicker.Project -> {
                    search_summary = getString(R.string.BasicDataSearchActivity_res_id_2)
                }
                TagTypeForPicker.Member -> {
                    search_summary = getString(R.string.BasicDataSearchActivity_res_id_3)
                }
                TagTypeForPicker.PayoutCategory -> {
                    search_summary = getString(R.string.BasicDataSearchActivity_res_id_4)
                }
                TagTypeForPicker.IncomeCategory -> {
                    search_summary = getString(R.string.BasicDataSearchActivity_res_id_5)
                }
                TagTypeForPicker.Account -> {
                    search_summary = getString(R.string.BasicDataSearchActivity_res_id_6)
                }
                else -> {

                }
            }
            return search_summary
        }

    // 初始化输入框、获取软键盘
    private fun setupInput() {
        setupRecyclerView()

        // Focus goes to the search box at startup. The safe call does nothing if the action bar
        // views have not been found yet.
        searchEditText?.requestFocus()
        // 初始化输入法管理器
        this.mInputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }
}
