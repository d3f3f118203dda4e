/*
 * Shows a three-column grid of selectable entries grouped under full-width header rows, and
 * returns the entry the user taps to the activity that started it. onCreate reads the account
 * book, the current type and an optional title from the intent, finishes at once when no current
 * type is given, then wires the grid and adapter before calling loadItems. loadItems fills the
 * shared items list from one of two sources: cached and then remote index groups, or label maps
 * built locally on a background dispatcher. The span lookup, both binders and the selection
 * handler all read that same items list, so it is only ever mutated in place and followed by
 * notifyDataSetChanged.
 */
package com.beltezo.biz.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.data.IndexItem
import com.beltezo.databinding.SelectMainTopBoardItemActivityV12Binding
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R as TransR
import com.beltezo.vendor.rxcache.model.CacheResult
import com.beltezo.widget.v12.SelectCell
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.AccountBalanceSource
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AppContextHolder3
import unnamed.AssetsSummary
import unnamed.BabyDataGroup
import unnamed.BaseApplication
import unnamed.AccountBookUtils as BookFlags
import unnamed.CategoryDataGroup
import unnamed.DispatcherProvider as CoroutineDispatchers
import unnamed.ErrorMessage
import unnamed.IndexGroup
import unnamed.JsonUtils3
import unnamed.MonthlyDataItem
import unnamed.OvertimeDataProvider
import unnamed.ProjectDataGroup
import unnamed.QuarterlyDataGroup
import unnamed.RxCacheManager
import unnamed.ServiceRegistry
import unnamed.ToastUtils
import unnamed.TypeDataGroup
import unnamed.TypedBase
import unnamed.WeeklyDataGroup
import unnamed.dimensionToPx
import unnamed.isNotEmptyCollection
import java.util.Locale

class SelectMainTopBoardItemActivityV12 : BaseToolBarActivity() {

    private lateinit var binding: SelectMainTopBoardItemActivityV12Binding
    private lateinit var mItemAdapter: MultiTypeAdapter
    /**
     * Backing list handed to the adapter by reference; replacing the instance instead of mutating
     * it would leave the adapter and span lookup reading stale data.
     */
    private val items = Items()
    /**
     * Key of the entry chosen before this screen opened; non-null once onCreate passes its check,
     * and each built entry compares its key to it to decide the initial selection.
     */
    private var currentType: String? = null
    private var accountBook: AccountBookVo? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SelectMainTopBoardItemActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to the manager's current book when the caller passes none; the local branch
        // of loadItems dereferences this with !!.
        accountBook = intent.getParcelableExtra("current_account_book") ?: AccountBookManager.getInstance().orLoadCurrentBook

        currentType = intent.getStringExtra("current_type")
        // No result is set before finishing, so the caller receives Android's default cancelled
        // result.
        if (currentType == null) {
            ToastUtils.show(getString(R.string.SelectMainTopBoardItemActivity_res_id_2))
            finish()
            return
        }

        val lm = GridLayoutManager(this, 3)
        // Header rows span all three columns and entries one, e.g. a header followed by five
        // entries lays out as one full row, then rows of three and two.
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (items[position] is CategoryItem) {
                    3
                } else {
                    1
                }
            }
        }
        binding.itemsRv.layoutManager = lm

        val title = intent.getStringExtra("current_title")
        // The toolbar title is replaced only for a non-null, non-empty extra.
        if (!TextUtils.isEmpty(title)) {
            setBackTitle2(title)
        }

        // Both row types must be registered before the first bind, or the adapter cannot map an
        // item class to a binder.
        mItemAdapter = MultiTypeAdapter(items)
        mItemAdapter.register(EntryBean::class.java, EntryViewProvider())
        mItemAdapter.register(CategoryItem::class.java, CategoryItemViewProvider())
        binding.itemsRv.adapter = mItemAdapter

        loadItems()
    }

    fun loadItems() {
        lifecycleScope.launch {
            // Chooses between the remote index-group path and the locally built label path.
            if (BookFlags.isCurrentBookFlag()) {
                val apiFlow = flow<List<IndexGroup>> {
                    // The request runs only when emitAll below collects this flow, after any
                    // cached value has been emitted.
                    emit(PreferenceApi.getApi().getPanelIndexGroup("build-in-main-page").data)
                }
                val cache = RxCacheManager.createCache(AppContextHolder3.context, RxCacheUniqueName.FLOW_CACHE.cacheName)
                // Emit the cached groups first, then the remote ones
                flow<CacheResult<List<IndexGroup>>> {
                    // Cache key is the concatenation of the page id and "indexGroup"; a hit is
                    // emitted first, flagged as cached, so the grid fills before the network
                    // returns.
                    val cached = cache.load("build-in-main-page" + "indexGroup", object : TypedBase<List<IndexGroup>>() {})
                    if (cached != null) {
                        emit(CacheResult(true, cached))
                    }
                    emitAll(apiFlow.map { CacheResult(false, it) })
                }.map { result: CacheResult<List<IndexGroup>> ->
                    if (!result.isCache) {
                        cache.save("build-in-main-page" + "indexGroup", result.data)
                    }
                    result.data
                }.distinctUntilChangedBy {
                    JsonUtils3.toJsonString(it).hashCode()
                }.flowOn(CoroutineDispatchers.background()).catch { error: Throwable ->
                    ToastUtils.show(ErrorMessage.getMessage(error) ?: "查询指标失败")
                }.collect {
                    // Each accepted emission rebuilds the list from scratch: one header per group
                    // (a null name becomes empty), then its items, with an entry selected when its
                    // code equals currentType.
                    items.clear()
                    for (item in it) {
                        items.add(CategoryItem(item.name.orEmpty()))
                        for (indexItem in item.itemList.orEmpty()) {
                            val bean = EntryBean()
                            bean.key = indexItem.getCode()
                            bean.name = indexItem.getName()
                            bean.isSelected = indexItem.getCode() == currentType
                            bean.indexItem = indexItem
                            items.add(bean)
                        }
                    }
                    mItemAdapter.notifyDataSetChanged()
                }
            } else {
                // Items are built off the main thread and added to the list and adapter only after
                // returning to it.
                val newItems = withContext(CoroutineDispatchers.background()) {
                    val items = Items()

                    // Requires a non-null account book; the service lists the account rows used
                    // below.
                    val tempAccountLabels = ServiceRegistry.getInstance(accountBook!!).accountService

                    val locale = resources.configuration.locale
                    val language = locale.language
                    // Compares only the language code, so any Chinese locale, simplified or not,
                    // counts as simplified here.
                    val isSimplified = Locale.SIMPLIFIED_CHINESE.language == language
                    val accountItems = tempAccountLabels.listAccountItems(false, isSimplified)
                    if (accountItems.isNotEmptyCollection()) {
                        // The shared label map is cleared and refilled only when accounts exist;
                        // with an empty list the previous labels stay. Root accounts add
                        // themselves and every sub-account, e.g. root "Cash" with sub "Wallet"
                        // gives keys AccountBalance_Cash and AccountBalance_Wallet; duplicate
                        // names collapse to one key.
                        AccountBalanceSource.labels.clear()
                        for (item in accountItems) {
                            // Header-only rows carry no account to label.
                            if (item.isHeaderOnly) {
                                continue
                            }
                            val accountVo = item.accountVo
                            // 获取根帐户
                            if (accountVo.isRootAccount) {
                                // 拼接 key
                                run {
                                    val name = accountVo.name
                                    AccountBalanceSource.labels["AccountBalance_" + name] = name
                                }

                                // 处理子帐户
                                for (subAccountVo in accountVo.subAccountList) {
                                    val name = subAccountVo.name
                                    AccountBalanceSource.labels["AccountBalance_" + name] = name
                                }
                            } else {
                                // 拼接 key
                                val name = accountVo.name
                                AccountBalanceSource.labels["AccountBalance_" + name] = name
                            }
                        }
                    }

                    // Fixed order: default header, the "None" entry, then the groups below in the
                    // order they are called.
                    items.add(CategoryItem(DEFAULT_GROUP_TITLE))

                    val noneBean = EntryBean()
                    noneBean.key = "None"
                    noneBean.name = NONE_TITLE
                    noneBean.isSelected = "None" == currentType
                    items.add(noneBean)

                    // Adds a header even when the map is empty, then one entry per pair in the
                    // map's iteration order, which for LinkedHashMap is insertion order.
                    fun initEntryList(map: LinkedHashMap<String, String>, groupName: String) {

                        items.add(CategoryItem(groupName))

                        for ((key, value) in map) {
                            val bean = EntryBean()
                            bean.key = key
                            bean.name = value
                            bean.isSelected = currentType == key
                            items.add(bean)
                        }
                    }

                    initEntryList(CategoryDataGroup.sType2NameMap, CategoryDataGroup.GROUP_NAME)

                    initEntryList(WeeklyDataGroup.titleByKey, WeeklyDataGroup.groupTitle)

                    initEntryList(MonthlyDataItem.displayNames, MonthlyDataItem.monthlyDataGroupName)

                    initEntryList(QuarterlyDataGroup.titlesByKey, QuarterlyDataGroup.quarterlyDataTitle)

                    initEntryList(TypeDataGroup.sType2NameMap, TypeDataGroup.GROUP_NAME)

                    initEntryList(AssetsSummary.labelMap, AssetsSummary.groupLabel)

                    initEntryList(ProjectDataGroup.getTitleByType(), ProjectDataGroup.getGroupTitle())

                    // The account balance group appears in both branches; the overtime group is
                    // appended after it only when the book enables overtime.
                    if (AccountBookPreferences.getInstance(accountBook).isOvertimeEnabled) {
                        initEntryList(AccountBalanceSource.labels, AccountBalanceSource.groupName)
                        initEntryList(OvertimeDataProvider.labels, OvertimeDataProvider.groupTitle)
                    } else {
                        initEntryList(AccountBalanceSource.labels, AccountBalanceSource.groupName)
                    }

                    initEntryList(BabyDataGroup.typeLabels, BabyDataGroup.title)
                    items
                }
                // Back on the main dispatcher, the built rows are appended to the shared list
                // before the adapter is told to redraw.
                items.addAll(newItems)
                mItemAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Header row; the binder finds it by identity, since equals is not overridden.
     */
    inner class CategoryItem(val title: String)

    inner class CategoryItemViewProvider : ItemViewBinder<CategoryItem, CategoryItemViewProvider.CategoryItemViewHolder>() {

        override fun onBindViewHolder(holder: CategoryItemViewHolder, category: CategoryItem) {
            with(holder.textView) {
                updateLayoutParams<ViewGroup.LayoutParams> {
                    // The first header is 52 units tall and later ones 72, giving extra space
                    // above every group after the first.
                    height = if (items.indexOf(category) == 0) {
                        holder.textView.context.dimensionToPx(52f)
                    } else {
                        holder.textView.context.dimensionToPx(72f)
                    }
                }
                text = category.title
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryItemViewHolder {
            // The layout's root must be a TextView, because the holder casts it directly.
            val itemView = inflater.inflate(TransR.layout.trans_item_budget_type_title_v12, parent, false)!!
            return CategoryItemViewHolder(itemView)
        }

        inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView = itemView as TextView
        }

    }

    /**
     * Row model for a selectable entry; key is what gets returned, and indexItem is set only on
     * the remote path.
     */
    class EntryBean {
        var key: String? = null
        var name: String? = null
        var isSelected = false
        var indexItem: IndexItem? = null
    }

    inner class EntryViewProvider : ItemViewBinder<EntryBean, EntryViewProvider.EntryViewHolder>() {

        override fun onBindViewHolder(holder: EntryViewHolder, entryBean: EntryBean) {
            // Both build paths set name, so the assertion holds for lists built here; the content
            // description appends a selected marker for screen readers.
            holder.cell.setContent(entryBean.name!!)
            if (entryBean.isSelected) {
                holder.cell.setSelectedItem(true)
                holder.cell.contentDescription = "${entryBean.name},已选中"
            } else {
                holder.cell.setSelectedItem(false)
                holder.cell.contentDescription = entryBean.name
            }
            holder.cell.setOnClickListener {
                holder.selectEntry(entryBean)
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EntryViewHolder {
            val itemView = inflater.inflate(TransR.layout.trans_item_budget_type_item_v12, parent, false)!!
            return EntryViewHolder(itemView)
        }

        inner class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cell = itemView as SelectCell

            /**
             * Marks every entry whose key equals the tapped key, so duplicate keys would both
             * appear selected, redraws, then returns the result and closes.
             */
            fun selectEntry(bean: EntryBean) {
                for (item in items) {
                    if (item is EntryBean) {
                        item.isSelected = item.key == bean.key
                    }
                }

                mItemAdapter.notifyDataSetChanged()

                val intent = Intent()
                intent.putExtra("current_type", bean.key)
                // Echoes the launching intent's position back, or -1 when it was not supplied.
                intent.putExtra("entry_position", this@SelectMainTopBoardItemActivityV12.intent.getIntExtra("entry_position", -1))
                // Only entries built from remote index groups carry an IndexItem to return.
                if (bean.indexItem != null) {
                    intent.putExtra("entry_item", bean.indexItem)
                }
                this@SelectMainTopBoardItemActivityV12.setResult(RESULT_OK, intent)
                this@SelectMainTopBoardItemActivityV12.finish()
            }

        }

    }

    companion object {
        @JvmField val NONE_TITLE = BaseApplication.context.getString(R.string.SelectMainTopBoardItemActivity_res_id_0)

        private val DEFAULT_GROUP_TITLE = BaseApplication.context.getString(R.string.SelectMainTopBoardItemActivity_res_id_1)
    }

}
