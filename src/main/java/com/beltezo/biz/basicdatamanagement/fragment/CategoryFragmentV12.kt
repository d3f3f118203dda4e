/*
 * Shows one level of categories as a list grouped into cards under a summary header, and handles
 * opening, editing and deleting entries. The arguments fix the category type and an optional
 * parent id. onViewCreated builds the list, its decorations and the header, and onActivityCreated
 * obtains CategoryViewModel and starts the first load. loadData observes view-model LiveData, and
 * bindCategoryData fills the header totals and flattens the sections into the adapter. The events
 * named in getSupportedKeys trigger reloads, and a delete goes from a swipe button through a check
 * request, a confirmation dialog and a delete request.
 */
package com.beltezo.biz.basicdatamanagement.fragment

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.adapter.CategoryAdapterV12
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.CategoryViewModel
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.CategoryV12FragmentBinding
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.CategorySectionItem
import unnamed.CategoryListData
import unnamed.CategoryListItem
import unnamed.MoneyFormatUtil
import unnamed.MultiItemNode
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ServiceRegistry
import unnamed.SuperTransNavHelper
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.WidgetManager
import androidx.core.os.bundleOf

class CategoryFragmentV12 : BaseObserverFragment() {
    /**
     * Selects which three summary labels bindCategoryData uses: 0 picks one set and any other
     * value the other. It is also passed to the view model and the navigation helpers.
     */
    private var categoryType:Int = 0
    /**
     * 0 loads first-level categories, and any other value loads second-level data for this id. A
     * negative value is resolved to its parent id by loadFirstCategory after a sync, and by
     * deleteCategory before a delete request.
     */
    private var firstCategoryId : Long = 0
    private lateinit var binding: CategoryV12FragmentBinding
    private lateinit var categoryViewModel: CategoryViewModel
    private lateinit var categoryAdapter:CategoryAdapterV12
    /**
     * Summary board added as a header of the adapter, so every adapter position is shifted by
     * headerLayoutCount relative to the data list.
     */
    private lateinit var topBoard:CommonTopBoardLayout

    companion object {
        /**
         * Stores both values in the arguments bundle so they survive fragment recreation; onCreate
         * reads them back. The default firstCategoryId of 0 selects the first-level list.
         */
        fun newInstance(categoryType: Int, firstCategoryId: Long = 0):CategoryFragmentV12 {
            val fragment = CategoryFragmentV12()
            val args = bundleOf("category_type" to categoryType,
                "first_category_id" to firstCategoryId
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0 for both fields, which gives the first-level list of
        // type 0.
        categoryType = arguments?.getInt("category_type", 0)?:0
        firstCategoryId = arguments?.getLong("first_category_id", 0L)?:0L
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =  CategoryV12FragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created fresh for each view and filled later by bindCategoryData through
        // setTopBoardData.
        topBoard = CommonTopBoardLayout(mContext)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.itemAnimator = null
        // The builder's drawable is only a default; the provider picks a drawable for each
        // position through getDividerDrawable.
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                .drawableProvider { position, parent ->
                    getDividerDrawable(position, parent)
                }
                .build()
        )
        val decoration = CardDecoration()
        // The predicates receive adapter positions, which include the header. They read
        // categoryAdapter only when invoked, so they rely on it being assigned further down before
        // the first layout pass.
        decoration.setTopPredicate {  position ->
            val realPosition = position - categoryAdapter.headerLayoutCount
            when {
                realPosition < 0 -> false
                // The first data item, and every CategorySectionItem group item, opens a new card.
                realPosition == 0 -> true
                else ->  categoryAdapter.getItem(realPosition) is CategorySectionItem
            }
        }
        // A card closes on the last item, or on the item just before the next CategorySectionItem.
        decoration.setBottomPredicate {  position ->
            val realPosition = position - categoryAdapter.headerLayoutCount
            when {
                realPosition < 0 -> false
                else -> {
                    // Example with data [group A, a1, a2, group B, b1] and one header: position 3
                    // is a2 at index 2, and index 3 is group B, so the card closes there. Position
                    // 5 is b1 at index 4, and index 5 is past the end, so that card closes as
                    // well.
                    val nextPosition = realPosition + 1
                    if (nextPosition < categoryAdapter.data.size) {
                        categoryAdapter.getItem(nextPosition) is CategorySectionItem
                    } else true
                }
            }
        }
        binding.recyclerView.addItemDecoration(decoration)
        categoryAdapter = CategoryAdapterV12()
        // The header is added before the adapter is attached, so data items start at adapter
        // position headerLayoutCount.
        categoryAdapter.addHeaderView(topBoard)
        categoryAdapter.setOnItemChildClickListener{adapter: BaseQuickAdapter<*, *>, v: View, position: Int ->
            onItemChildClick(adapter,v,position)
        }
        categoryAdapter.setOnItemChildLongClickListener{adapter: BaseQuickAdapter<*, *>, v: View, position: Int ->
            onItemChildLongClick(adapter,v,position)
        }
        categoryAdapter.attachRecyclerView(binding.recyclerView)
        (activity as BaseToolBarActivity).bindRecyclerHeader(0, binding.recyclerView, categoryAdapter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is created here, after onViewCreated, so loadData and the delete paths
        // can only use it once this step has run.
        categoryViewModel = ViewModelProvider(this, BasicDataViewModelFactory.getInstance()).get(
            CategoryViewModel::class.java)
        loadData()
    }

    /// /////////////////////////////////////////////////////////////////////////
    // 加载数据
    /// /////////////////////////////////////////////////////////////////////////

    private fun  loadData(){
        // Uses second-level data when a parent id is set, otherwise the first level of
        // categoryType.
        val liveData = if(firstCategoryId != 0L){
            categoryViewModel.getSecondCategoryData(categoryType, firstCategoryId)
        }else{
            categoryViewModel.getFirstCategoryData(categoryType)
        }

        // viewLifecycleOwner throws when the fragment has no view, so the call returns here
        // without observing. Tying the observer to the view owner stops delivery once the view is
        // destroyed.
        this@CategoryFragmentV12.view?:return
        liveData.observe(viewLifecycleOwner){ cg ->
            bindCategoryData(cg)
        }
    }

    // 处理分类数据的显示逻辑
    private fun bindCategoryData(cg: CategoryListData?) {
        // A null result closes the hosting activity instead of showing an empty list.
        if (cg == null) {
            activity?.finish()
            return
        }

        val listData = cg.categoryList
        val baseCategory = cg.baseCategory
        val config = cg.config
        // 设置activity标题
        baseCategory?.let {
            val activity = activity
            // The title is set only when the host is a BaseToolBarActivity; other hosts keep their
            // title.
            if (activity is BaseToolBarActivity) {
                activity.setBackTitle2(baseCategory.name)
            }
        }
        // 构建统计数据
        val data = ArrayList<Pair<String, String>>().apply {
            // Both branches format the same three amount values with a sign. Only the label
            // resources differ by categoryType.
            if (categoryType == 0) {
                add(Pair(
                    BaseApplication.application.getString(R.string.trans_common_res_id_402),
                    MoneyFormatUtil.formatMoneySigned(cg.amount.primaryValue))
                )
                add(Pair(BaseApplication.application.getString(R.string.trans_common_res_id_403), MoneyFormatUtil.formatMoneySigned(cg.amount.secondaryValue)))
                add(Pair(BaseApplication.application.getString(R.string.trans_common_res_id_404), MoneyFormatUtil.formatMoneySigned(cg.amount.tertiaryValue)))
            } else {
                add(Pair(BaseApplication.application.getString(R.string.trans_common_res_id_405), MoneyFormatUtil.formatMoneySigned(cg.amount.primaryValue)))
                add(Pair(BaseApplication.application.getString(R.string.trans_common_res_id_406), MoneyFormatUtil.formatMoneySigned(cg.amount.secondaryValue)))
                add(Pair(BaseApplication.application.getString(R.string.trans_common_res_id_407), MoneyFormatUtil.formatMoneySigned(cg.amount.tertiaryValue)))
            }
        }
        topBoard.setTopBoardData(data)
        // 设置icon
        categoryAdapter.showIcon = config.showIcon
        // 构建二级节点数据
        val secondCateStationary = mutableListOf<MultiItemNode>().apply {
            // Flattens the list as each CategorySectionItem followed by its sub-categories, for example
            // [group A, a1, a2, item B]. Items of any other type are dropped.
            listData.forEach { categorySe ->
                when (categorySe) {
                    is CategorySectionItem -> {
                        // Each section item is added first, so the decorations treat it as the
                        // start of a card, and its sub-categories follow it.
                        add(categorySe)

                        addAll(categorySe.getSubCategories())
                    }
                    is CategoryListItem -> {
                        add(categorySe)
                    }
                }
            }
        }
        // showIcon is set before replaceData, so the rebound rows already use the new setting.
        categoryAdapter.replaceData(secondCateStationary)
    }

    // 自动获取第一层分类
    private fun  checkFirstCategoryId(emitter: ObservableEmitter<Boolean>) {
        // Runs on the io scheduler from loadFirstCategory, so the category service lookup happens
        // off the main thread. It overwrites the field with the parent id and emits true so the
        // subscriber reloads.
        if(firstCategoryId < 0){
            firstCategoryId = ServiceRegistry.getInstance().getCategoryService().getParentId(firstCategoryId)
            emitter.onNext(true)
        }else{
            emitter.onNext(false)
        }
    }

    private fun  loadFirstCategory(){
        // Negative ids are resolved first, and loadData then runs on the main scheduler. A false
        // emission skips the reload, and ids of 0 or above reload at once.
        if(firstCategoryId < 0){
            Observable.create<Boolean> { emitter ->
                checkFirstCategoryId(emitter)
            }.subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe { status ->
                    if(status){
                        loadData()
                    }
                }
        }else{
            loadData()
        }
    }

    /// /////////////////////////////////////////////////////////////////////////
    // 事件回调
    /// /////////////////////////////////////////////////////////////////////////

    override fun getSupportedKeys(): Array<String> {
        // Event keys this fragment listens to; each matching event is delivered to onReceive2.
        return arrayOf("addCategory",
            "updateCategory",
            "deleteCategory",
            "addTransaction",
            "updateTransaction",
            "deleteTransaction",
            "syncFinish", "basicDataIconDelete",
            "syncFinish")
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // After a sync, a negative parent id is resolved again before reloading. Any other listed
        // event reloads directly with the current id.
        if ("syncFinish" == eventType){
            loadFirstCategory()
        }else{
            loadData()
        }
    }

    /// /////////////////////////////////////////////////////////////////////////
    // Item子节点点击事件
    /// /////////////////////////////////////////////////////////////////////////
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int){
        // Only these three child ids are handled; taps on other child views do nothing.
        when(v.id){
            R.id.contentCell -> {
                onItemClick(position)
            }

            R.id.swipe_operation_delete -> {
                deleteItem(position)
            }

            R.id.swipe_operation_edit -> {
                editItem(position)
            }
        }
    }
    // 分类点击逻辑处理
    private fun onItemClick(position: Int){
        // Section items fail the type check and are ignored.
        val item = categoryAdapter.getItem(position)
        if (item is CategoryListItem) {
            // Income is checked first, and the return skips the expense check, so an item flagged
            // as both opens the second-category screen.
            if (item.isIncome) {
                activity?.let {
                    TransActivityNavHelper.startSecondCategory(
                        it, item.name, categoryType, item.id
                    )
                }
                return
            }
            if (item.isExpense) {
                SuperTransNavHelper.toSuperTransCategory(mContext, categoryType, item.id, item.name)
            }
        }
    }
    // 编辑分类
    private fun editItem(position: Int){
        val item = categoryAdapter.getItem(position)
        // Only CategoryListItem entries can be edited; any other item leaves menu null, and
        // nothing opens.
        var menu = if (item is CategoryListItem){
            item
        }else{
            null
        }
        menu?.let {
            TransActivityNavHelper.startEditCategory(mContext, menu.id)
        }
    }

    // 删除分类
    private fun deleteItem(position: Int){
        val item = categoryAdapter.getItem(position)
        val menu = if (item is CategoryListItem){
            item
        }else{
            null
        }
        // An id of 0 skips the delete check entirely, so no dialog appears.
        if (menu != null && menu.id != 0L){
            val id = menu.id
            val type = menu.type
            // The check result carries the category id, the delete status and the system-category
            // flag, which handleDeleteResult unpacks in that order.
            categoryViewModel.checkDeleteCategory(id, type).observe(viewLifecycleOwner){ result ->
                handleDeleteResult(result)
            }
        }
    }

    // 处理删除分类结果
    private fun handleDeleteResult(result: Triple<Long, Int, Boolean>?){
        // A null check result shows no dialog.
        if (result == null){
            return
        }
        handleCategoryOperation(result.first, result.second, result.third)
    }
    private fun handleCategoryOperation(
        categoryId: Long, deleteStatus: Int, isSystemCategory: Boolean
    ){
        val type = deleteStatus
        // Status 1 asks for a plain confirmation, and status 2 opens the delete-or-relate dialog.
        // Any other status shows nothing.
        if (type == 1){
            showDeleteDialog(categoryId, type)
        }else if (type == 2){
            showDeleteOrRelateDialog(categoryId, type, isSystemCategory)
        }
    }
    private fun showDeleteOrRelateDialog(categoryId: Long, deleteStatus: Int, isSystemCategory: Boolean){
        // System categories get a delete button with one message. Other categories get a button
        // labelled from trans_common_res_id_384 with a different message. Both pass the flag on to
        // deleteCategory.
        if (isSystemCategory) {
            val listener = DialogInterface.OnClickListener { dialog, which ->
                onDeleteRelatedConfirmed(
                    categoryId, deleteStatus, isSystemCategory, dialog, which
                )
            }
            TextContentDialog.TextContentDialogBuilder(
                mContext
            ).setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_2))
                .setContent(BaseApplication.application.getString(R.string.CategoryFragment_res_id_3))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, listener)
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .create().show()
        } else {
            val listener = DialogInterface.OnClickListener { dialog, which ->
                onDeleteCategoryConfirmed(
                    categoryId, deleteStatus, isSystemCategory, dialog, which
                )
            }
            TextContentDialog.TextContentDialogBuilder(
                mContext
            ).setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_2))
                .setContent(BaseApplication.application.getString(R.string.CategoryFragment_res_id_6))
                .setPositiveButton(BaseApplication.application.getString(R.string.trans_common_res_id_384), listener)

                .setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                .create().show()
        }
    }

    // 展示删除提示
    private fun showDeleteDialog(categoryId: Long, deleteStatus: Int){
        // The plain confirmation always passes false as the system-category flag.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            onDeleteConfirmed(categoryId, deleteStatus, dialog, which)
        }
        TextContentDialog.TextContentDialogBuilder(
            mContext
        ).setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_2))
            .setContent(BaseApplication.application.getString(R.string.CategoryFragment_res_id_1))
            .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, listener)
            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
            .create().show()
    }
    private fun onDeleteConfirmed(
        categoryId: Long, deleteStatus: Int, dialogInterface: DialogInterface, which: Int){
        // The dialog and which arguments are not read; the positive button alone triggers the
        // deletion.
        deleteCategory(categoryId, deleteStatus, false)
    }
    private fun onDeleteRelatedConfirmed(
        categoryId: Long,
        deleteStatus: Int,
        isSystemCategory: Boolean,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        deleteCategory(categoryId, deleteStatus, isSystemCategory)
    }
    private fun onDeleteCategoryConfirmed(
        categoryId: Long,
        deleteStatus: Int,
        isSystemCategory: Boolean,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        deleteCategory(categoryId, deleteStatus, isSystemCategory)
    }
    private fun deleteCategory(
        categoryId: Long, deleteStatus: Int, isSystemCategory: Boolean
    ){
        // The network is checked before any id mapping or request. Without a connection a toast
        // appears and nothing is deleted.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show("网络异常，请检测网络")
            return
        }
        var categoryId = categoryId

        // A negative id is replaced by its parent id before the request, the same mapping
        // checkFirstCategoryId applies to the list.
        if (categoryId < 0){
            categoryId = ServiceRegistry.getInstance().getCategoryService().getParentId(categoryId)
        }
        // The result is observed on the view lifecycle, and each confirmed deletion adds one
        // observer to the returned LiveData.
        categoryViewModel.deleteCategory(categoryId, deleteStatus, isSystemCategory).observe(viewLifecycleOwner){
            msg -> onDeleteComplete(msg)
        }
    }
    private fun onDeleteComplete(msg: String?) {
        // msg is not read. Completion restarts the widget work and shows a fixed toast, and the
        // list reloads only when one of the listed events arrives.
        WidgetManager.getInstance().startAppWidgetWorkManger()
        ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19))
    }

    /// /////////////////////////////////////////////////////////////////////////
    // Item子节点长按点击事件
    /// /////////////////////////////////////////////////////////////////////////
    private fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int):Boolean{
        // Looks up the ViewHolder that holds the pressed child view and lets the adapter decide.
        // The returned Boolean reports whether the long click was consumed.
        return categoryAdapter.handleLongClick(binding.recyclerView.findContainingViewHolder(v))
    }
    /// /////////////////////////////////////////////////////////////////////////
    // Item子节点divider获取
    /// /////////////////////////////////////////////////////////////////////////
    private fun getDividerDrawable(position: Int, parent: RecyclerView): Drawable? {
        // Header rows and section rows get no divider. A row just before a section gets the thick
        // divider that separates cards, a row followed by a normal row gets the inset line, and
        // the last row gets none. For example, with [group A, a1, group B, b1], a1 gets the thick
        // divider and b1 none.
        val realPosition =  position - categoryAdapter.headerLayoutCount
        if(realPosition < 0){
            return ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)
        }
        return if (categoryAdapter.getItem(realPosition) is CategorySectionItem){
            ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)
        }else{
            // This bound uses data.size, like the bottom
            // predicate above.
            if(realPosition+1 < categoryAdapter.data.size){
                if(categoryAdapter.getItem(realPosition+1) is CategorySectionItem){
                    ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_thick_divider_v12)
                }else{
                    ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                }
            }else{
                ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)
            }
        }
    }
}
