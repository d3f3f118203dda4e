/*
 * Shows a searchable list of one kind of basic data, picked by the common_data_type intent extra,
 * and hands the chosen or newly created item's id back to the caller as common_data_return_id.
 * onCreate checks the extras, then CommonDataLoadTask reads the companion-object lists or the
 * corporation services off the main thread and fills allItems (the full list plus up to five
 * recent items) and searchableItems (the full list only); its onPostExecute sorts allItems and
 * shows it. Debounced text changes go to applySearchFilter, which either restores allItems or runs
 * CommonDataFilter over searchableItems, and which records the typed text in searchKey.
 * AddCommonDataTask uses searchKey to create an item or to open an add page, and onActivityResult
 * passes the ids those pages return on to the caller.
 */
package com.beltezo.cloud.ui.basicdata.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.task.AsyncBackgroundTask
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12.SortableItem as CommonDataSortBeanV12
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.ext.observeOnMain
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.widget.indexablerecyclerview.IndexableLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.BaseApplication
import unnamed.BookManager
import unnamed.PageTracker
import unnamed.PinyinConverter
import unnamed.ProgressDialog2
import unnamed.ServiceRegistry
import unnamed.ToastUtils
import unnamed.TransactionQuery3
import com.beltezo.cloud.R as CloudR

/**
 * 云端基础资料搜索页面
 *
 * 按传入的类型加载基础资料，支持按名称或首字母筛选，并可添加新的数据项。
 */
class CloudBasicDataSearchActivity : BaseToolBarActivity() {

    /**
     * This layout is the custom action bar whose views onCustomLayoutInflated binds: the cancel
     * text, the search field and the clear icon.
     */
    override fun getContentLayoutResId(): Int = R.layout.common_data_search_action_bar_v12

    /**
     * CheckResult is suppressed because the Rx subscription is not kept, so nothing here disposes
     * it.
     */
    @SuppressLint("CheckResult")
    override fun onCustomLayoutInflated(customView: View) {
        cancelView = customView.findViewById(R.id.tv_common_search_cancel)
        // searchEditText and clearImageView are force-unwrapped from here on, so every later use
        // assumes this inflation callback has already run.
        searchEditText = customView.findViewById<View>(CloudR.id.search_et) as EditText
        clearImageView = customView.findViewById<View>(CloudR.id.search_close_iv) as ImageView

        cancelView?.setOnClickListener(this)
        searchEditText!!.setOnClickListener(this)
        // All three views send clicks to the activity's onClick, which tells them apart by view
        // id.
        clearImageView!!.setOnClickListener(this)

        // Each text change is mapped to a plain string and only forwarded after 600 ms with no
        // further typing. The result is delivered on the main thread, because applySearchFilter
        // touches views and the adapter. For example, typing "abc" quickly runs a single filter
        // for "abc" rather than three.
        RxTextView.textChangeEvents(searchEditText!!)
            .map { it.text().toString() }
            .debounce(600, TimeUnit.MILLISECONDS)
            .observeOnMain()
            .subscribe { applySearchFilter(it!!) }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // The toolbar divider is hidden before onCreate builds the content.
        stateHelper.setDividerVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_data_search_activity_v12)
        intent.run {
            // Missing extras fall back to defaults: 0 for common_data_type and
            // borrowing_member_type, and -1 for first_level_category_type. The check below rejects
            // exactly these defaults.
            commonDataType = getIntExtra("common_data_type", 0)
            firstLevelCategoryType =
                getIntExtra("first_level_category_type", -1)
            borrowingMemberType = getIntExtra("borrowing_member_type", 0)
        }

        // The screen is closed with a toast when no data type was passed, when type 1 has no
        // first-level category type, or when type 6 has no borrowing member type. The return skips
        // setupRecyclerView and loadData, so for these inputs the adapter and list are never
        // created.
        if (commonDataType == 0
            || (commonDataType == 1 && firstLevelCategoryType == -1)
            || (commonDataType == 6 && borrowingMemberType == 0)
        ) {
            ToastUtils.show(getString(CloudR.string.trans_common_res_id_222))
            finish()
            return
        }

        resultTextView = findViewById(R.id.search_result_tv)

        // The adapter must exist before loadData, because the load task's onPostExecute pushes
        // items straight into it.
        setupRecyclerView()
        loadData()
    }

    /**
     * Gets an empty string when the search box is cleared, and the current text otherwise. An
     * empty string restores the full unfiltered list, hides the result count and the clear icon,
     * and leaves searchKey at its previous value.
     */
    private fun applySearchFilter(searchText: String) {
        if (TextUtils.isEmpty(searchText)) {
            resultTextView!!.visibility = View.GONE
            clearImageView!!.visibility = View.GONE

            dataLayout!!.notifyChanged()
            // allItems is force-unwrapped here, so an empty text that arrives before
            // CommonDataLoadTask has assigned allItems would throw.
            adapter!!.setItems(allItems!!)
        } else {
            resultTextView!!.visibility = View.VISIBLE
            clearImageView!!.visibility = View.VISIBLE

            if (filter == null) {
                // A single filter instance is created lazily and reused for every later search.
                filter = CommonDataFilter()
            }
            // Filtering is asynchronous: performFiltering runs on a worker thread and
            // publishResults later updates the adapter and the result text on the main thread.
            filter!!.filter(searchText)

            // 输入与已有数据项名称一致时不记为新增关键字
            var flagExist = false
            // This check runs over allItems, so recent items count too. For example, if "Food" is
            // already an item, typing "Food" leaves searchKey at whatever was typed before, and
            // the add task then works with that older value.
            if (allItems != null) {
                for (i in allItems!!.indices) {
                    if (allItems!![i].getTitle() == searchText) {
                        flagExist = true
                        break
                    }
                }
            }
            if (!flagExist) {
                // searchKey is the only input AddCommonDataTask reads, so it always holds the most
                // recent typed text that did not exactly match an existing title.
                searchKey = searchText
            } else {
                dataLayout!!.notifyChanged()
            }
        }
    }

    /**
     * Starts a fresh background load. Each run replaces allItems and searchableItems.
     */
    fun loadData() {
        CommonDataLoadTask().execute()
    }

    /**
     * Views are told apart by id. The add row starts AddCommonDataTask, the clear icon empties the
     * text (which then flows through the debounce into the empty-text branch), the search field
     * shows its cursor, and cancel closes the screen.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.data_add_ly) {
            // The add task reads searchKey, so an add click before any unmatched text has been
            // typed leaves searchKey null, and the task falls through to the error toast.
            AddCommonDataTask().execute()
        } else if (id == CloudR.id.search_close_iv) {
            searchEditText!!.setText("")
        } else if (id == CloudR.id.search_et) {
            searchEditText!!.isCursorVisible = true
            pageTracker.trackClick("点击搜索框")
        } else if (id == R.id.tv_common_search_cancel) {
            hideKeyboard()
            finish()
            pageTracker.trackClick("取消")
        }
    }

    private fun setupRecyclerView() {
        dataLayout = findViewById(R.id.data_all_lv)
        // mContext is passed as the context for the layout manager, the progress dialog and the
        // navigation helpers.
        val linearLayoutManager = LinearLayoutManager(mContext)
        dataLayout!!.setLayoutManager(linearLayoutManager)
        dataLayout!!.addDecorations()
        adapter = CommonDataSortableAdapterV12()
        dataLayout!!.setAdapter(adapter!!)
        // The click handler reads the clicked item from the adapter's current list, which may be
        // either the full list or the filtered list.
        adapter!!.setItemClickListener { position ->
            pageTracker.trackClick("结果列表_${adapter?.getItem(position)?.getData()?.getTitle()}")
            val intent = Intent()
            // Only types 1 and 2 return a parent id. Their loaders set a parent id on every
            // full-list item and keep only recent items whose parent id was filled in, so
            // getParentId is non-null here for items from those lists. The string id is parsed
            // with toLong.
            if (commonDataType == 1 || commonDataType == 2) {
                intent.putExtra(
                    "common_data_return_parent_id",
                    adapter!!.getItem(position).getData().getParentId().toLong()
                )
            }
            // In every loader the item's own id is stored through setSortTime, so getSortTime is
            // the id handed back to the caller.
            intent.putExtra("common_data_return_id", adapter!!.getItem(position).getData().getSortTime())
            setResult(Activity.RESULT_OK, intent)
            hideKeyboard()
            finish()
        }
    }

    private fun hideKeyboard() {
        // The keyboard is hidden and the cursor turned off only when the field actually takes
        // focus.
        if (searchEditText!!.requestFocus()) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchEditText!!.windowToken, 0)
            searchEditText!!.isCursorVisible = false
        }
    }

    /**
     * 跳转至添加分类二级页面
     */
    private fun openCategoryPage() {
        // The trailing 2 matches the request code that onActivityResult handles for a returned
        // second-level category id.
        TransActivityNavHelper.startFirstCategorySelector(
            mContext,
            firstLevelCategoryType,
            searchKey,
            2
        )
    }

    /**
     * 跳转至添加账户二级页面
     */
    private fun openProjectPage() {
        // The trailing 1 matches the request code that onActivityResult handles for a returned
        // account id.
        TransActivityNavHelper.startAccountGroupSelect(
            mContext,
            searchKey,
            1
        )
    }

    /**
     * 跳转至添加债权人页面
     */
    private fun openCreditorPage() {
        val intent = ActivityNavHelper.buildAddCreditorIntent(mContext)
        // keyMode 1 and the prefilled creditor name go to the add-creditor page, which is started
        // with request code 3.
        intent.putExtra("keyMode", 1)
        intent.putExtra("keyCreditorName", searchKey)
        startActivityForResult(
            intent,
            3
        )
    }

    private var cancelView: TextView? = null
    private var searchEditText: EditText? = null
    private var clearImageView: ImageView? = null
    private var resultTextView: TextView? = null
    private var dataLayout: IndexableLayout? = null
    /**
     * commonDataType selects both the loader in CommonDataLoadTask and the action in
     * AddCommonDataTask. Values 1 through 8 are loaded, and 1 through 7 have an add action.
     */
    private var commonDataType = 0
    /**
     * firstLevelCategoryType is only consulted for type 1: it is validated in onCreate, it picks
     * the branch in loadCategoryItems, and it is passed to the category selector.
     */
    private var firstLevelCategoryType = 0
    private var borrowingMemberType = 0
    /**
     * searchKey is null until applySearchFilter records a non-matching text. It is read by the add
     * task and the add-page launchers.
     */
    var searchKey: String? = null
    var listTitle = ""
    /**
     * allItems is the list shown when the search box is empty. It holds the full entries followed
     * by up to five recent entries with type 1, sorted in place by CommonDataSortComparator once
     * loading finishes.
     */
    var allItems: MutableList<CommonDataSortBeanV12>? = null
    var adapter: CommonDataSortableAdapterV12? = null
    /**
     * matchedItems is replaced by a new list on every filter run and handed to the adapter through
     * FilterResults.
     */
    var matchedItems: MutableList<CommonDataSortBeanV12>? = null
    /**
     * searchableItems is a snapshot of the full entries taken before the recent entries are
     * appended to allItems. Search results therefore never contain the recent duplicates. Both
     * lists share the same item objects.
     */
    var searchableItems: MutableList<CommonDataSortBeanV12>? = null
    /**
     * errorMessage starts with a default message and is overwritten by the create methods when a
     * name already exists or permission is denied. The add task toasts it whenever no page is
     * opened and no id was produced.
     */
    var errorMessage: String? = BaseApplication.instance.getString(R.string.CommonDataSearchActivity_res_id_1)
    val pageTracker = PageTracker()
    var filter: CommonDataFilter? = null

    override fun onResume() {
        super.onResume()
        searchEditText!!.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // Page timing starts only for type 8. onStop still calls reportPageLeave for every type.
        if (listOf(8).contains(commonDataType)) {
            pageTracker.pageTitle = "借贷人搜索页"
            pageTracker.startTiming()
        }
    }

    override fun onStop() {
        super.onStop()
        pageTracker.reportPageLeave(false)
    }

    override fun onDestroy() {
        // The companion lists are static inputs read by the load task. They are emptied when the
        // screen is destroyed, so whoever opens this screen must fill them again before each
        // launch.
        childCategories = emptyList()
        topCategories = emptyList()
        accountGroups = emptyList()
        accounts = emptyList()
        projects = emptyList()
        secondaryProjects = emptyList()
        tagList = emptyList()
        recentTagList = emptyList()
        tagsForType = emptyList()
        recentTagsForType = emptyList()
        lenders = emptyList()
        super.onDestroy()
    }

    /**
     * 加载基础资料并展示
     */
    private inner class CommonDataLoadTask : AsyncBackgroundTask<Void, Void, Void>() {
        /**
         * The default hint stays in place for any type value that no branch below handles.
         */
        var hintText: String = getString(R.string.CommonDataSearchActivity_res_id_10)

        override fun doInBackground(vararg params: Void): Void? {
            // Runs on a background thread. Each branch fills allItems, searchableItems and
            // listTitle, and picks the search hint that onPostExecute applies on the main thread.
            when (commonDataType) {
                1 -> {
                    loadCategoryItems()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_11)
                }

                2 -> {
                    loadAccountItems()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_12)
                }

                3 -> {
                    loadProjectItems()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_13)
                }

                4 -> {
                    loadMemberItems()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_14)
                }

                5 -> {
                    loadTagItems()
                    hintText = getString(R.string.trans_common_res_id_294)
                }

                6 -> {
                    loadCorporationItems()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_16)
                }

                7 -> {
                    loadCorporationItemsExtended()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_17)
                }

                8 -> {
                    loadLenderItems()
                    hintText = getString(R.string.CommonDataSearchActivity_res_id_16)
                }
            }
            return null
        }

        /**
         * 加载债权人对象
         */
        private fun loadLenderItems() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_24)
            listTitle = title
            allItems = ArrayList()
            // Lenders have no recent section. Ids other than "ID_NONE" are parsed with toLong, and
            // a non-numeric id makes toLong throw inside the background task.
            for (i in 0 until lenders.size) {
                val name = lenders[i].name
                val memo = lenders[i].id
                val sortableItem = CommonDataSortBeanV12()
                sortableItem.setTitle(name)

                // "ID_NONE" 不是数字 id，记为 0
                if (memo == "ID_NONE") {
                    sortableItem.setSortTime(0)
                } else {
                    sortableItem.setSortTime(memo.toLong())
                }
                sortableItem.setIndexLetter(
                    PinyinConverter.getInstance().convertToPinyin(name)
                )
                allItems!!.add(sortableItem)
            }
            // For lenders, allItems and searchableItems hold the same entries in the same order.
            searchableItems = ArrayList(allItems!!.size)
            searchableItems?.addAll(allItems!!)
        }

        /**
         * 加载账户对象
         */
        private fun loadAccountItems() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_20)
            listTitle = title
            // Up to the first five accounts become recent entries with type 1. They are keyed by
            // account id so the group walk below can give them a subtitle and a parent.
            val recentItems: MutableList<CommonDataSortBeanV12> = ArrayList()
            val memberKeysInRecent: HashMap<String?, CommonDataSortBeanV12> = HashMap()
            for (i in 0 until accounts.size) {
                val value = accounts[i].name
                val account = accounts[i].id
                val sortableItem = CommonDataSortBeanV12()
                sortableItem.setTitle(value)
                sortableItem.setSortTime(account.toLong())
                sortableItem.setType(1)
                recentItems.add(sortableItem)
                memberKeysInRecent[account] = sortableItem
                // The check comes after the add, so indices 0 through 4 are kept. For example,
                // eight accounts give five recent entries.
                if (i >= 4) {
                    // 跳出循环，最近使用最多支持五个
                    break
                }
            }
            allItems = ArrayList()
            for (i in 0 until accountGroups.size) {
                val project = accountGroups[i]
                val members = project.accountList
                val projectName = project.name
                val projectId = project.id
                // Each account in each group becomes one full-list entry, with the group name as
                // subtitle and the group id as parent id.
                for (member in members) {
                    val sortableItem = CommonDataSortBeanV12()
                    sortableItem.setSubtitle(projectName)
                    sortableItem.setTitle(member.name)
                    sortableItem.setSortTime(member.id.toLong())
                    sortableItem.setParentId(projectId)
                    sortableItem.setIndexLetter(
                        PinyinConverter.getInstance().convertToPinyin(member.name)
                    )
                    allItems?.add(sortableItem)

                    // 处理最近使用项并更新subtitle
                    if (memberKeysInRecent.containsKey(member.id)) {
                        val recentItem =
                            memberKeysInRecent[member.id]
                        recentItem!!.setParentId(projectId)
                        recentItem.setSubtitle(projectName)
                    }
                }
            }
            searchableItems = ArrayList(allItems?.size ?: 0)
            searchableItems?.addAll(allItems!!)
            // Recent entries whose id never appeared in any group still have no parent id and are
            // dropped. For example, if three of five recent accounts belong to a group, only those
            // three are appended after the full list.
            allItems?.addAll(recentItems.filter { it.getParentId() != null })
        }

        /**
         * 加载分类对象
         */
        private fun loadCategoryItems() {
            // If firstLevelCategoryType is neither 1 nor 2, allItems stays empty and neither
            // searchableItems nor listTitle is set.
            allItems = ArrayList()
            if (firstLevelCategoryType == 1) {
                val title = getString(R.string.CommonDataSearchActivity_res_id_18)
                listTitle = title
                val recentItems: MutableList<CommonDataSortBeanV12> = ArrayList()
                val parentCategoryKeysInRecent: HashMap<String?, CommonDataSortBeanV12> = HashMap()
                // Up to five top categories become recent entries with type 1. The fixed subtitle
                // is replaced below by the real parent name whenever a matching subcategory is
                // found.
                for (i in 0 until topCategories.size) {
                    val value = topCategories[i].name
                    val category = topCategories[i].id
                    val sortableItem = CommonDataSortBeanV12()
                    sortableItem.setTitle(value)
                    sortableItem.setSubtitle("一级分类名称")
                    sortableItem.setSortTime(category.toLong())
                    sortableItem.setType(1)
                    recentItems.add(sortableItem)
                    parentCategoryKeysInRecent[category] = sortableItem
                    if (i >= 4) {
                        // 跳出循环，最近使用最多支持五个
                        break
                    }
                }
                // Every subcategory of every child category becomes a full-list entry, with the
                // child category's name as subtitle and its id as parent id.
                for (i in 0 until childCategories.size) {
                    val childCategory = childCategories[i]
                    val subCategories = childCategory.subCategoryList
                    val parentName = childCategory.name
                    for (j in subCategories.indices) {
                        val subValue = subCategories[j].name
                        val subId = subCategories[j].id
                        val subItem = CommonDataSortBeanV12()
                        subItem.setSubtitle(parentName)
                        subItem.setTitle(subValue)
                        subItem.setSortTime(subId.toLong())
                        subItem.setParentId(childCategory.id)
                        subItem.setIndexLetter(
                            PinyinConverter.getInstance().convertToPinyin(subValue)
                        )
                        allItems?.add(subItem)

                        // 处理最近使用项并更新subtitle
                        if (parentCategoryKeysInRecent.containsKey(subId)) {
                            val recentItem =
                                parentCategoryKeysInRecent[subId]
                            recentItem!!.setSubtitle(parentName)
                            recentItem.setParentId(childCategory.id)
                        }
                    }
                }
                searchableItems = ArrayList(allItems?.size ?: 0)
                searchableItems?.addAll(allItems!!)
                // Only matched recent entries have a parent id, so unmatched ones, still carrying
                // the fixed subtitle, are dropped here.
                allItems?.addAll(recentItems.filter { it.getParentId() != null })
            } else if (firstLevelCategoryType == 2) {
                val title = getString(R.string.CommonDataSearchActivity_res_id_19)
                listTitle = title
                val recentItems: MutableList<CommonDataSortBeanV12> = ArrayList()
                val parentCategoryKeysInRecent: HashMap<String?, CommonDataSortBeanV12> = HashMap()
                for (i in 0 until topCategories.size) {
                    val value = topCategories[i].name
                    val category = topCategories[i].id
                    val sortableItem = CommonDataSortBeanV12()
                    sortableItem.setTitle(value)
                    sortableItem.setSubtitle("一级分类名称")
                    sortableItem.setSortTime(category.toLong())
                    sortableItem.setType(1)
                    recentItems.add(sortableItem)
                    parentCategoryKeysInRecent[category] = sortableItem
                    if (i >= 4) {
                        // 跳出循环，最近使用最多支持五个
                        break
                    }
                }
                for (i in 0 until childCategories.size) {
                    val childCategory = childCategories[i]
                    val subCategories = childCategory.subCategoryList
                    val parentName = childCategory.name
                    for (j in subCategories.indices) {
                        val subValue = subCategories[j].name
                        val subId = subCategories[j].id
                        val subItem = CommonDataSortBeanV12()
                        subItem.setSubtitle(parentName)
                        subItem.setTitle(subValue)
                        subItem.setSortTime(subId.toLong())
                        subItem.setParentId(childCategory.id)
                        subItem.setIndexLetter(
                            PinyinConverter.getInstance().convertToPinyin(subValue)
                        )
                        allItems?.add(subItem)

                        // 处理最近使用项并更新subtitle
                        if (parentCategoryKeysInRecent.containsKey(subId)) {
                            val recentItem =
                                parentCategoryKeysInRecent[subId]
                            recentItem!!.setSubtitle(parentName)
                            recentItem.setParentId(childCategory.id)
                        }
                    }
                }
                searchableItems = ArrayList(allItems?.size ?: 0)
                searchableItems?.addAll(allItems!!)
                allItems?.addAll(recentItems.filter { it.getParentId() != null })
            }
        }

        /**
         * 加载普通标签对象
         */
        private fun loadTagItems() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_23)
            listTitle = title

            // 添加全部标签
            allItems = ArrayList()

            // Every tag in tagList becomes a full-list entry with a pinyin index letter. "ID_NONE"
            // maps to id 0, and any other id must parse as a Long.
            for (i in 0 until tagList.size) {
                val value = tagList[i].name
                val tagId = tagList[i].id
                val sortableItem = CommonDataSortBeanV12()
                sortableItem.setTitle(value)

                // "ID_NONE" 不是数字 id，记为 0
                if (tagId == "ID_NONE") {
                    sortableItem.setSortTime(0)
                } else {
                    sortableItem.setSortTime(tagId.toLong())
                }
                sortableItem.setIndexLetter(
                    PinyinConverter.getInstance().convertToPinyin(value)
                )
                allItems!!
                    .add(sortableItem)
            }
            // searchableItems is copied before the recent tags are appended, so searching covers
            // only the full tag list.
            searchableItems = ArrayList(allItems!!
                .size)
            searchableItems?.addAll(allItems!!)

            // 添加最近使用标签
            for (i in 0 until recentTagList.size) {
                val value = recentTagList[i].name
                val tagId = recentTagList[i].id
                val sortableItem = CommonDataSortBeanV12()
                sortableItem.setTitle(value)

                // "ID_NONE" 不是数字 id，记为 0
                if (tagId == "ID_NONE") {
                    sortableItem.setSortTime(0)
                } else {
                    sortableItem.setSortTime(tagId.toLong())
                }
                sortableItem.setType(1)
                allItems!!
                    .add(sortableItem)
                if (i >= 4) {
                    // 跳出循环，最近使用标签最多支持五个
                    break
                }
            }
        }

        /**
         * 加载商户对象
         * */
        private fun loadCorporationItems() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_24)
            listTitle = title
            // The two service lists are fetched on this background thread. Corporation ids are
            // used as they are, with no string parsing.
            val allCorporations = ServiceRegistry.getDefault().getCorporationService()
                .getCorporations(false)
            val corporationsInRecent =
                ServiceRegistry.getDefault().getLocalRecentService().getCorporations()

            // 添加全部
            allItems = ArrayList()
            for (j in allCorporations.indices) {
                val name = allCorporations[j].name
                val id = allCorporations[j].id
                val item = CommonDataSortBeanV12()
                item.setTitle(name)
                item.setSortTime(id)
                item.setIndexLetter(PinyinConverter.getInstance().convertToPinyin(name))
                allItems!!.add(item)
            }
            searchableItems = ArrayList(allItems!!.size)
            searchableItems?.addAll(allItems!!)

            // 添加最近
            for (i in corporationsInRecent.indices) {
                val name = corporationsInRecent[i].name
                val id = corporationsInRecent[i].id
                val recentItem = CommonDataSortBeanV12()
                recentItem.setTitle(name)
                recentItem.setSortTime(id)
                recentItem.setType(1)
                allItems!!.add(recentItem)
                if (i >= 4) {
                    break
                }
            }
        }

        /**
         * 加载商户对象（扩展列表）
         */
        private fun loadCorporationItemsExtended() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_25)
            listTitle = title
            // The same process as loadCorporationItems, but using the active-corporation queries
            // of both services and a different list title.
            val allCorporations = ServiceRegistry.getDefault().getCorporationService()
                .getActiveCorporations(false)
            val corporationsInRecent =
                ServiceRegistry.getDefault().getLocalRecentService().getActiveCorporations()

            // 添加全部
            allItems = ArrayList()
            for (j in allCorporations.indices) {
                val name = allCorporations[j].name
                val id = allCorporations[j].id
                val item = CommonDataSortBeanV12()
                item.setTitle(name)
                item.setSortTime(id)
                item.setIndexLetter(PinyinConverter.getInstance().convertToPinyin(name))
                allItems!!.add(item)
            }
            searchableItems = ArrayList(allItems!!.size)
            searchableItems!!.addAll(allItems!!)

            // 添加最近
            for (i in corporationsInRecent.indices) {
                val name = corporationsInRecent[i].name
                val id = corporationsInRecent[i].id
                val recentItem = CommonDataSortBeanV12()
                recentItem.setTitle(name)
                recentItem.setSortTime(id)
                recentItem.setType(1)
                allItems!!.add(recentItem)
                if (i >= 4) {
                    break
                }
            }
        }

        /**
         * 加载成员对象
         */
        private fun loadMemberItems() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_22)
            listTitle = title

            // 添加全部成员
            allItems = ArrayList()
            // Members come from tagsForType: each becomes a full-list entry, with "ID_NONE" stored
            // as id 0.
            for (i in 0 until tagsForType.size) {
                val value = tagsForType[i].name
                val memberId = tagsForType[i].id
                val sortableItem = CommonDataSortBeanV12()
                sortableItem.setTitle(value)

                // "ID_NONE" 不是数字 id，记为 0
                if (memberId == "ID_NONE") {
                    sortableItem.setSortTime(0)
                } else {
                    sortableItem.setSortTime(memberId.toLong())
                }
                sortableItem.setIndexLetter(
                    PinyinConverter.getInstance().convertToPinyin(value)
                )
                allItems?.add(sortableItem)
            }
            searchableItems = ArrayList(allItems?.size ?: 0)
            searchableItems?.addAll(allItems!!)

            // 添加最近使用
            for (i in 0 until recentTagsForType.size) {
                val value = recentTagsForType[i].name
                val memberId = recentTagsForType[i].id
                val sortableItem = CommonDataSortBeanV12()
                sortableItem.setTitle(value)

                // "ID_NONE" 不是数字 id，记为 0
                if (memberId == "ID_NONE") {
                    sortableItem.setSortTime(0)
                } else {
                    sortableItem.setSortTime(memberId.toLong())
                }
                sortableItem.setType(1)
                allItems?.add(sortableItem)
                if (i >= 4) {
                    // 跳出循环，最近使用最多支持五个
                    break
                }
            }
        }

        /**
         * 加载项目对象
         */
        private fun loadProjectItems() {
            val title = getString(R.string.CommonDataSearchActivity_res_id_21)
            listTitle = title

            // 添加全部项目
            allItems = ArrayList()
            // Only sub-projects become entries, each with its parent project's name and id. A
            // project with no sub-projects adds nothing, and projects have no recent section.
            for (project in projects) {
                for (member in project.subProjects) {
                    val item = CommonDataSortBeanV12()
                    item.setSubtitle(project.name)
                    item.setTitle(member.name)
                    item.setSortTime(member.id.toLong())
                    item.setParentId(project.id)
                    item.setIndexLetter(
                        PinyinConverter.getInstance().convertToPinyin(member.name)
                    )
                    allItems?.add(item)
                }
            }
            searchableItems = ArrayList(allItems?.size ?: 0)
            searchableItems?.addAll(allItems!!)
        }

        override fun onPostExecute(result: Void?) {
            // Runs on the main thread after the load. It sets the hint, sorts allItems in place
            // and shows the whole list.
            searchEditText!!.hint = hintText

            // 对数据进行排序
            Collections.sort(
                allItems,
                CommonDataSortComparator()
            )

            // 展示全部基础资料
            adapter!!.setItems(allItems!!)
        }

    }

    /**
     * 添加基础资料任务
     */
    private inner class AddCommonDataTask : AsyncBackgroundTask<Void, Void, Void>() {
        /**
         * A new task instance is created per add click, so these flags and resultId start fresh
         * each time.
         */
        private var progressDialog: ProgressDialog2? = null
        private var openCategory = false
        private var openAccount = false
        private var openCreditor = false
        /**
         * -1 marks "no id produced". onPostExecute shows errorMessage when no flag is set and
         * resultId is still -1.
         */
        private var resultId: Long = -1

        override fun doInBackground(vararg params: Void): Void? {
            // With an empty or null searchKey nothing is set, and the task ends with the error
            // toast. Types 1, 2 and 6 only set a flag here, because their pages are opened later
            // on the main thread. Type 8 has no branch and also ends with the toast.
            if (!TextUtils.isEmpty(searchKey)) {
                when (commonDataType) {
                    1 -> openCategory = true
                    2 -> openAccount = true
                    3 -> resultId = createPrimaryMember()
                    4 -> resultId = createSecondaryMember()
                    5 -> resultId = createCorporation()
                    6 -> openCreditor = true
                    7 -> resultId = createBookCorporation()
                }
            }
            return null
        }

        override fun onPreExecute() {
            // The dialog comes from the factory. Whether it is shown is left to the factory, so
            // onPostExecute dismisses it only when it is showing.
            progressDialog = ProgressDialog2.FACTORY.createWithMessage(
                mContext, getString(R.string.trans_common_res_id_272)
            )
        }

        override fun onPostExecute(result: Void?) {
            // The dialog is dismissed only while the activity is not finishing.
            if (progressDialog != null && progressDialog!!.isShowing && !mContext.isFinishing) {
                progressDialog!!.dismiss()
            }
            // Flags are checked in a fixed order, but each type sets at most one of them, so only
            // one action runs per add.
            if (openCategory) {
                openCategoryPage()
            } else if (openAccount) {
                openProjectPage()
            } else if (openCreditor) {
                openCreditorPage()
            } else if (resultId != -1L) {
                // 成功添加后返回给调用的activity
                val intent = Intent()
                intent.putExtra("common_data_return_id", resultId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ToastUtils.show(errorMessage)
            }
        }

        /**
         * Checks for a level-1 duplicate of searchKey first. If none exists, a level-1 entry is
         * added and the id returned by the template service is used. A permission failure stores
         * its message and yields -1.
         */
        private fun createPrimaryMember(): Long {
            val isExisted = ServiceRegistry.getDefault().getTagService()
                .hasSameName("0", searchKey, 1)
            return if (isExisted) {
                errorMessage = getString(R.string.CommonDataSearchActivity_res_id_29)
                -1
            } else {
                val tf = TransactionQuery3()
                tf.setAccountName(searchKey)
                tf.setLevel(1)
                try {
                    // This return leaves the function with the new id. Only the catch path falls
                    // through to the trailing -1.
                    return BookManager.getDefault().getTemplateService().add(tf)
                } catch (e: AclPermissionException) {
                    errorMessage = e.message
                }
                -1
            }
        }

        /**
         * The same flow as createPrimaryMember, using level 2 for both the duplicate check and the
         * new entry.
         */
        private fun createSecondaryMember(): Long {
            val isExisted = ServiceRegistry.getDefault().getTagService()
                .hasSameName("0", searchKey, 2)
            return if (isExisted) {
                errorMessage = getString(R.string.CommonDataSearchActivity_res_id_30)
                -1
            } else {
                val tf = TransactionQuery3()
                tf.setAccountName(searchKey)
                tf.setLevel(2)
                try {
                    return BookManager.getDefault().getTemplateService().add(tf)
                } catch (e: AclPermissionException) {
                    errorMessage = e.message
                }
                -1
            }
        }

        /**
         * Rejects a name that already exists. Otherwise a CorporationVo of type 2 is saved and its
         * returned id is used. A permission failure stores the message and yields -1.
         */
        private fun createCorporation(): Long {
            val isExisted = ServiceRegistry.getDefault().getCorporationService()
                .existsByName(searchKey)
            return if (isExisted) {
                errorMessage = getString(R.string.trans_common_res_id_295)
                -1
            } else {
                try {
                    val data = CorporationVo()
                    data.setName(searchKey)
                    data.setType(2)
                    return BookManager.getDefault().getProjectService().add(data)
                } catch (e: AclPermissionException) {
                    errorMessage = e.message
                }
                -1
            }
        }

        /**
         * A true result from isNameAvailable is handled as the failure case, with an error message
         * and -1. Otherwise a type 4 CorporationVo is upserted, and the upsert's return value
         * becomes the result id. No exception is caught here.
         */
        private fun createBookCorporation(): Long {
            val corporationService =
                ServiceRegistry.getDefault().getCorporationService()
            // 商家名称是否已存在
            val isExisted = corporationService.isNameAvailable(searchKey)
            return if (isExisted) {
                errorMessage = getString(R.string.CommonDataSearchActivity_res_id_31)
                -1
            } else {
                // 商家名称不存在则保存
                val data = CorporationVo()
                data.setName(searchKey)
                data.setType(4)
                corporationService.upsertCorporation(data)
            }
        }
    }

    /**
     * Handles the three add pages: 1 from the account-group selector, 2 from the category selector
     * and 3 from the add-creditor page. Any other code, or a result that is not OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1
            && resultCode == Activity.RESULT_OK
        ) {
            // With a null data intent, addAccountId is null rather than 0L, so no toast is shown.
            // This branch never sets a result or closes the screen.
            val addAccountId = data?.getLongExtra("addAccountId", 0L)
            if (addAccountId == 0L) {
                ToastUtils.show(getString(R.string.CommonDataSearchActivity_res_id_32))
            }
        } else if (requestCode == 2
            && resultCode == Activity.RESULT_OK
        ) {
            // A non-zero category id is passed straight back as common_data_return_id and the
            // screen closes. For example, 0L or a missing extra toasts instead, while 42 returns
            // 42.
            val secondCategoryId = data?.getLongExtra(
                "categoryIdReturn", 0L
            )
            if (secondCategoryId == 0L) {
                ToastUtils.show(getString(R.string.CommonDataSearchActivity_res_id_33))
            } else {
                val intent = Intent()
                intent.putExtra("common_data_return_id", secondCategoryId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else if (requestCode == 3
            && resultCode == Activity.RESULT_OK
        ) {
            // The creditor page returns its new id under keyCreditorReturnId. A non-zero id is
            // passed back and the screen closes, exactly as for categories.
            val resultBackId =
                data?.getLongExtra("keyCreditorReturnId", 0L)
            if (resultBackId == 0L) {
                ToastUtils.show(getString(R.string.CommonDataSearchActivity_res_id_34))
            } else {
                val intent = Intent()
                intent.putExtra("common_data_return_id", resultBackId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 关键字匹配过滤类，按名称或名称首字母筛选可搜索的数据项
     */
    inner class CommonDataFilter : Filter() {
        /**
         * Runs on the filter's worker thread and only reads searchableItems, so recent duplicates
         * never appear in results. Each item has two keys: its title and the uppercased
         * first-letter string from PinyinConverter. Matches write a sort weight (where the match
         * starts) and a sort position (where it ends) onto the shared item objects.
         */
        protected override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            matchedItems = ArrayList()
            if (constraint.isNotEmpty() && searchableItems != null
                && !searchableItems!!.isEmpty()
            ) {
                for (i in searchableItems!!.indices) {
                    val item = searchableItems!![i]
                    val itemTitle = item.getTitle()
                    val itemIndex = PinyinConverter.getInstance().getFirstLetter(
                        itemTitle
                    ).uppercase(Locale.getDefault())
                    // Exact match, either on the title or, ignoring case, on the whole
                    // first-letter string. For example, constraint "ab" against a first-letter
                    // string "AB" gives weight 0 and position 2.
                    if (itemTitle == constraint || itemIndex.equals(
                            constraint.toString(), ignoreCase = true
                        )
                    ) {
                        // 名称或首字母完全匹配
                        item.setSortWeight(0)
                        item.setSortPosition(constraint.length)
                        matchedItems?.add(item)
                    } else if (itemTitle.contains(constraint, false)) {
                        // 包含，计算距离开头的距离
                        val index = itemTitle.indexOf(
                            constraint.toString(), startIndex = 0,
                            ignoreCase = false
                        )
                        item.setSortWeight(index)
                        item.setSortPosition(index + constraint.length)
                        matchedItems?.add(item)
                    } else if (itemIndex.contains(
                            constraint.toString().uppercase(Locale.getDefault()),
                            ignoreCase = false
                        )
                    ) {
                        // 首字母包含，计算距离开头距离
                        val index = itemIndex.indexOf(
                            constraint.toString().uppercase(Locale.getDefault()),
                            startIndex = 0,
                            ignoreCase = false
                        )
                        // A first-letter match is kept only when its start index is smaller than
                        // the title's length.
                        if (index < itemTitle.length) {
                            item.setSortWeight(index)
                            item.setSortPosition(index + constraint.length)
                            matchedItems?.add(item)
                        }
                    }
                }
            }
            // An empty constraint or an empty source list gives an empty result with count 0.
            filterResults.values = matchedItems
            filterResults.count = matchedItems?.size ?: 0
            return filterResults
        }

        /**
         * Runs on the main thread. It replaces the adapter's items with the matches, then shows
         * either the no-result text or the count-formatted text.
         */
        protected override fun publishResults(constraint: CharSequence, results: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            adapter!!.setItems(results.values as List<CommonDataSortBeanV12?>)
            if (results.count == 0) {
                if (resultTextView != null) {
                    resultTextView!!.text = getString(R.string.trans_common_res_id_292)
                }
            } else {
                if (resultTextView != null) {
                    resultTextView!!.text = getString(R.string.trans_common_res_id_293, results.count)
                }
            }
        }
    }

    /**
     * These lists are set from outside before the screen starts and are read by CommonDataLoadTask
     * on its background thread. Each one feeds one loader: accounts and accountGroups feed
     * accounts, topCategories and childCategories feed categories, projects feed projects,
     * tagsForType and recentTagsForType feed members, tagList and recentTagList feed tags, and
     * lenders feed lenders.
     */
    companion object {
        var accountGroups: List<AccountGroup> = emptyList()
        var childCategories: List<Category> = emptyList()
        var lenders: List<Lender> = emptyList()
        var tagsForType: List<Tag> = emptyList()
        var tagList: List<Tag> = emptyList()
        var projects: List<Project> = emptyList()
        var accounts: List<Account> = emptyList()
        var topCategories: List<Category> = emptyList()
        var recentTagsForType: List<Tag> = emptyList()
        var recentTagList: List<Tag> = emptyList()
        var secondaryProjects: List<Project> = emptyList()

    }
}

/**
 * 基础资料排序：置顶项在前，其次类型值大的在前，再按排序字母，"#" 排在最后
 */
private class CommonDataSortComparator : Comparator<CommonDataSortBeanV12> {
    /**
     * Rules are tried in order, and the first one that decides returns.
     */
    override fun compare(lhs: CommonDataSortBeanV12, rhs: CommonDataSortBeanV12): Int {
        // A pinned left item is put first without looking at the right item, so two pinned items
        // always compare as -1.
        return if (lhs.isPinned) {
            -1
        } else if (rhs.isPinned) {
            // A higher type sorts earlier. For example, a recent entry with type 1 goes ahead of
            // an item with type 0.
            1
        } else if (lhs.getType() < rhs.getType()) {
            1
        } else if (lhs.getType() > rhs.getType()) {
            -1
        } else if ("#" == lhs.getIndexLetter()
            && "#" != rhs.getIndexLetter()
        ) {
            // "#" is placed after every other index letter, and two "#" items fall through to the
            // plain string comparison.
            1
        } else if ("#" != lhs.getIndexLetter()
            && "#" == rhs.getIndexLetter()
        ) {
            -1
        } else {
            // Remaining ties are ordered by the natural String order of their index letters. For
            // example, "ba" sorts after "ab" because 'b' is greater than 'a'.
            lhs.getIndexLetter().compareTo(rhs.getIndexLetter())
        }
    }
}
