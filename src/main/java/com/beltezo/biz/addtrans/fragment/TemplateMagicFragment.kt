/*
 * Lets the user pick a category from two linked horizontal lists and save the current entry as a
 * transaction template. initContentView loads categories, records existing template names, wires
 * both lists and pushes the chosen category into the transaction. The lists keep each other in
 * step on scroll idle, and three pending flags stop a scroll that code or the other list started
 * from bouncing back. Picking a category fills the name field with a name not used by any existing
 * template. saveTransaction validates and fills the template, saves it on the IO dispatcher, then
 * notifies web listeners and finishes the activity.
 */
package com.beltezo.biz.addtrans.fragment

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R
import com.beltezo.biz.addtrans.adapter.MagicCategoryAllAdapter
import com.beltezo.biz.addtrans.adapter.MagicCategoryFirstAdapter
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.TransactionTemplateVo
import com.beltezo.trans.databinding.TemplateMagicFragmentBinding
import com.beltezo.widget.magicboard.SnapToStartLinearManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountGroupCache
import unnamed.BiFunction2
import unnamed.BookManager
import unnamed.AppContextHolder
import unnamed.DeviceInfo
import unnamed.ToastUtil
import unnamed.dipToPx
import unnamed.isNotEmptyCollection
import unnamed.ServiceRegistry

class TemplateMagicFragment : BaseAddTransMagicFragment() {

    /**
     * Assigned in createContentView; any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TemplateMagicFragmentBinding

    //添加模板
    private var template = TransactionTemplateVo()

    /**
     * Resolved on first use, either in collectTemplateNames or during validation.
     */
    private val transactionTemplateServiceLazy by lazy {
        ServiceRegistry.getDefault().transactionTemplateService
    }

    /**
     * Filled once by collectTemplateNames and read by uniqueTemplateName; nothing here adds to it
     * after a save.
     */
    private val templateNames = HashSet<String>()

    /**
     * Paint for the dashed vertical divider drawn in the second list's onDraw: half a dp wide,
     * with 6 units on and 6 off.
     */
    private val dividerPaintLazy by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = AppContextHolder.context.dipToPx(0.5F).toFloat()
            pathEffect = DashPathEffect(floatArrayOf(6F, 6F), 0F)
            color = ContextCompat.getColor(AppContextHolder.context, BaseR.color.color_c)
        }
    }


    /**
     * Set when a user scroll of the second list moves the first list, so the first list's idle
     * handler does not echo it back.
     */
    private var secondListScrollPending = false
    /**
     * Mirror of secondListScrollPending, set when a user scroll of the first list moves the
     * second.
     */
    private var firstListScrollPending = false
    /**
     * Set before any code-driven smooth scroll; only the first list to reach idle clears it, and
     * that idle is then ignored.
     */
    private var programmaticScrollPending = false

    /**
     * collectTemplateNames must run before setupCategoryLists, because the click handler and the
     * posted scrollToSelectedCategory read templateNames.
     */
    override fun initContentView() {
        loadCategoryList()
        collectTemplateNames()
        setupCategoryLists()
        transaction.setCategoryVo(category)
    }

    private fun setupCategoryLists() {
        //left
        val firstList =  binding.rvMagicCategoryFirst
        firstList.layoutManager = SnapToStartLinearManager(firstList.context, LinearLayoutManager.HORIZONTAL,false)
        val firstAdapter = MagicCategoryFirstAdapter(firstLevelCategories)
            // indexOf gives -1 when category is null or its parent is not in firstLevelCategories.
            firstAdapter.selectedPosition = firstLevelCategories.indexOf(category?.parent)
            // Uses the tapped index as a position in the second list, so first-level item N lines
            // up with group N there.
            firstAdapter.clickListener = {
                updateLineStyle(false)
                firstAdapter.selectedPosition = it
                firstAdapter.notifyDataSetChanged()
                programmaticScrollPending = true
                binding.rvMagicCategory.smoothScrollToPosition(it)
            }
        firstList.adapter = firstAdapter
        firstList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed; such
                // a view gets only the 38dp right offset.
                val itemPosition: Int = parent.getChildAdapterPosition(view)
                outRect.right = hostActivity.dipToPx( 38F)
                // 第一个项额外留出左边距
                if (itemPosition == 0) {
                    outRect.left = hostActivity.dipToPx( 28F)
                }
            }
        })
        firstList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // On idle, a code-driven scroll is swallowed first, then an echo from the second
                // list; only a genuine user scroll reaches the final branch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstLayoutManager =
                        firstList.layoutManager as LinearLayoutManager
                    if (programmaticScrollPending) {
                        programmaticScrollPending = false
                    } else if (secondListScrollPending) {
                        secondListScrollPending = false
                    } else {
                        // User scroll: the second list is moved to the first fully visible
                        // first-level item, and the flag makes the second list ignore its own
                        // resulting idle.
                        firstListScrollPending = true
                        if (firstListScrollPending) {
                            binding.rvMagicCategory.smoothScrollToPosition(
                                firstLayoutManager.findFirstCompletelyVisibleItemPosition()
                            )
                        }
                    }
                }
            }
        })


        //right
        val secondList =  binding.rvMagicCategory
        // Built with hostActivity as context, unlike the first list, which uses its own view
        // context.
        secondList.layoutManager = SnapToStartLinearManager(hostActivity, LinearLayoutManager.HORIZONTAL,false)
        val secondAdapter = MagicCategoryAllAdapter(categoryGroups)
        secondAdapter.selectedCategory = category?.parent?.parent
        // Handles a tap on a category: it refreshes the suggested name, reloads the category
        // through categoryService by id, and syncs the first list to the tapped item's parent.
        secondAdapter.categoryClickListener = object : BiFunction2<CategoryVo?, CategoryVo, Unit> {
          override fun invoke(parent: CategoryVo?, selectedCategory: CategoryVo) {
            updateLineStyle(false)
            templateNameEdit?.setText(uniqueTemplateName(selectedCategory.name))
            category = ServiceRegistry.getDefault().categoryService.findOrDefault(selectedCategory.id)
            secondAdapter.selectedCategory = selectedCategory
            secondAdapter.refresh(secondAdapter.selectedCategory)
            val firstAdapter = binding.rvMagicCategoryFirst.adapter as MagicCategoryFirstAdapter
            val index = firstLevelCategories.indexOf(parent)
            firstAdapter.selectedPosition = index
            firstAdapter.notifyDataSetChanged()
            programmaticScrollPending = true
            // Scrolls one item before the parent, e.g. index 3 scrolls to 2; index 0 stays 0 and
            // -1 (parent not found) passes through as -1.
            binding.rvMagicCategoryFirst.smoothScrollToPosition(if(index > 0) index -1 else index)
          }
        }
        secondList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Each item gets 20dp on both sides; onDraw puts the divider at the child's left
                // edge minus 20dp, the outer edge of this gap.
                outRect.left = hostActivity.dipToPx( 20F)
                outRect.right = hostActivity.dipToPx( 20F)
            }

            // The line runs from top+47dp to bottom-47dp of each child, e.g. a 200dp-tall child
            // gets a 106dp line.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                for (i in 0 until parent.childCount){
                    c.drawLine(
                        parent.getChildAt(i).left.toFloat() - hostActivity.dipToPx( 20F),
                        parent.getChildAt(i).top.toFloat() + hostActivity.dipToPx( 47F),
                        parent.getChildAt(i).left.toFloat() - hostActivity.dipToPx( 20F),
                        parent.getChildAt(i).bottom.toFloat() - hostActivity.dipToPx( 47F),
                        dividerPaintLazy
                    )
                }
            }
        })
        secondList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val secondLayoutManager =
                        secondList.layoutManager as LinearLayoutManager
                    // Same decision order as the first list's handler, but uses
                    // findFirstVisibleItemPosition, so a partly visible group counts.
                    if (programmaticScrollPending) {
                        programmaticScrollPending = false
                    } else if (firstListScrollPending) {
                        firstListScrollPending = false
                    } else {
                        secondListScrollPending = true
                        binding.rvMagicCategoryFirst.smoothScrollToPosition(
                            secondLayoutManager.findFirstVisibleItemPosition()
                        )
                    }
                }
            }
        })

        // Adapter is attached after the decorations and listeners are in place.
        secondList.adapter = secondAdapter
        // Posted so the lists have been laid out before the initial smooth scroll runs.
        binding.rlCost.post {
            scrollToSelectedCategory()
        }
    }

    private fun scrollToSelectedCategory() {
        // Works from the category's grandparent; if any link in the chain is null, only the notify
        // below runs.
        category?.parent?.parent?.let {
            templateNameEdit?.setText(uniqueTemplateName(it.name))
            // indexOfFirst yields -1 when no group's secondCategoryList contains the grandparent.
            val position = categoryGroups.indexOfFirst { group -> group.secondCategoryList.contains(it) }
                binding.rvMagicCategory.smoothScrollToPosition(position)
        }
        binding.rvMagicCategory.adapter?.notifyDataSetChanged()
    }

    private fun collectTemplateNames() {
        val templateList = transactionTemplateServiceLazy.listAllTemplates()
        // Skips a null or empty result.
        if (templateList.isNotEmptyCollection()) {
            for (vo in templateList) {
                templateNames.add(vo.name)
            }
        }
    }

    /**
     * Appends 1 to 9 until the name is free. With "Food" and "Food1" taken, "Food" becomes
     * "Food2". After nine tries the last candidate is returned even if taken. A null name returns
     * "".
     */
    private fun uniqueTemplateName(name: String?):String{
        var temp = name
        var i = 1
        while (templateNames.contains(temp) && i < 10) {
            temp = name + i
            i++
        }
        return temp ?: ""
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = TemplateMagicFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Always returns true. The save itself finishes later in a coroutine, and the activity closes
     * only when it succeeds.
     */
    override fun saveTransaction(): Boolean {
        if (validateAndFillTemplate()) {
            lifecycleScope.launch {
                // The save call runs on the IO dispatcher; the toasts and finish resume on the
                // lifecycle scope's main dispatcher.
                val saveResult = withContext(Dispatchers.IO) {
                    BookManager.getDefault().getLoanService().saveTemplate(template)
                }
                if (saveResult) {
                    WebEventNotifier.getInstance().notifyEmpty("addTemplate")
                    ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_219))
                    requireActivity().finish()
                } else {
                    ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_302))
                }
            }
        }
        return true
    }

    /**
     * Checks run in order: missing account, empty name, duplicate name, then category and account.
     * The first failure shows a toast and returns false.
     */
    private fun validateAndFillTemplate(): Boolean {
        val name = templateNameEdit?.text?.toString().orEmpty()
        // A fallback cash account is created and stored before any name check, so it is added even
        // when validation later fails.
        if (account == null || account?.id == 0L) {
            account = AccountVo().apply {
                setName("现金")
                currencyType = "CNY"
                iconName = "zhang_hu_xianjin_2"
                parentId = 0
                accountGroupVo = AccountGroupCache.getRootVo(3L)
            }
            val tempId = BookManager.getDefault().getAccountService().addAccount(
                account, DeviceInfo.getAppName()
            )
            // If addAccount returns 0 the id stays 0, and the account check below rejects the
            // template.
            if (tempId != 0L) {
                account?.id = tempId
            }
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.NewEditTransTemplateFragment_res_id_16))
            return false
        }

        // Checks names through the service rather than the templateNames set, so templates saved
        // after the fragment opened are also caught.
        if (transactionTemplateServiceLazy.getTemplateByName(name) != null) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.NewEditTransTemplateFragment_res_id_17))
            return false
        }
        // Falls through to the generic toast at the end when the category has no parent or the
        // account is null.
        if (category?.parent != null && account != null) {
            if (account?.id == 0L) {
                ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_271))
                return false
            }
            val topLevelCategory = CategoryVo.getTopLevelCategory(
                category
            )
            if (topLevelCategory.id == 0L) {
                ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_270))
                return false
            }
            cost = costAmount

            template.name = name
            // transType 1 gives template type 0; every other value gives 1.
            template.type =
                if (transType != 1) 1 else 0
            // Both amounts take the same cost, whatever the direction.
            template.outMoney = cost
            template.inMoney = cost
            template.categoryVo = category
            template.createdTime = tradeTime
            
            // transType 2 stores the account as the inbound account and 1 as the outbound; any
            // other value leaves both unset.
            if (transType == 2) {
                template.inAccountVo = account
            } else if (transType == 1) {
                template.outAccountVo = account
            }

            template.memo = memo
            template.repeatType = Int.MIN_VALUE
            return true
        }
        ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_269))
        return false
    }

    companion object {

    }
}
