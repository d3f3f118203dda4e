/*
 * Drives a bookkeeping screen that records one payout or income entry with a magic keyboard, where
 * categories are picked from two linked horizontal lists. On start, initContentView fills the
 * shared editing state (cost, category chain, account, project, member, corporation, memo, time)
 * from an edited transaction, a source transaction or a template, then builds the category lists
 * through refreshUi. After a swipe or tap, each list steers the other, and three flags stop one
 * scroll from bouncing back. Saving runs validateAndFillInput to copy the state into transaction,
 * then saveTransaction2 stores it on an IO thread and, on success, updates widgets and the
 * recent-category cache and closes the activity.
 */
package com.beltezo.biz.addtrans.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.addtrans.activity.AddTransMagicKeyboardActivity
import com.beltezo.biz.addtrans.activity.NewEditTransTemplateActivityV12
import com.beltezo.biz.addtrans.adapter.MagicCategoryAllAdapter
import com.beltezo.biz.addtrans.adapter.MagicCategoryFirstAdapter
import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.TransactionTemplateVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.book.exception.UnsupportTransTypeException
import com.beltezo.helper.ImageHelper
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.PayoutIncomeMagicFragmentBinding
import com.beltezo.widget.magicboard.SnapToStartLinearManager
import com.ixterio.nlog.NLogger
import com.ixterio.nlog.tracer.TraceLogEvent
import java.io.File
import java.text.ParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountGroupCache
import unnamed.AppContextHolder
import unnamed.ImageUtils
import unnamed.LogHelper
import unnamed.BiFunction2
import unnamed.BookManager
import unnamed.WidgetManager
import unnamed.DateUtil
import unnamed.dipToPx
import unnamed.DeviceInfo
import unnamed.TextContentDialog
import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.FinanceBmsHelper
import unnamed.Logger2
import unnamed.LongIdRegistry
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.PhotoFileManager
import unnamed.ServiceRegistry
import unnamed.ToastUtil

/**
 * 新记账键盘-收入/支出账单记录页
 *
 */
class AddPayoutOrIncomeMagicFragment : BaseAddTransMagicFragment() {
    /**
     * Set only by loadFromTemplate once a template is found; it stays null on the other entry
     * paths.
     */
    private var template: TransactionTemplateVo? = null

    /**
     * Scroll-sync flags shared by both lists' scroll listeners. When a user swipe on one list
     * settles, that list scrolls the other and raises its own flag. When the other list goes idle,
     * it sees the flag, clears it and does not scroll back, so the lists do not keep driving each
     * other. isClickScrolling marks a scroll started by a tap, and the next list to go idle clears
     * it without syncing.
     */
    private var isSecondLevelScrolling = false
    private var isFirstLevelScrolling = false
    private var isClickScrolling = false

    /**
     * Lazily built paint for the vertical dashed dividers between second-level columns: a 0.5dp
     * anti-aliased stroke with a 6px dash and a 6px gap, coloured with the base library's color_c.
     */
    private val dashPaint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = AppContextHolder.context.dipToPx(0.5f).toFloat()
        val dashes = floatArrayOf(6f, 6f)
        paint.setPathEffect(DashPathEffect(dashes, 0f))
        paint.color = ContextCompat.getColor(AppContextHolder.context, com.zenlanix.lib.base.R.color.color_c)
        paint
    }

    /**
     * Assigned in createContentView; because it is a lateinit property, reading it before that
     * throws.
     */
    private lateinit var binding: PayoutIncomeMagicFragmentBinding

    /**
     * Only one source is loaded: transId takes precedence over oldId, and oldId over templateId.
     * With all three at 0 the page starts from whatever state it already holds. A loader that
     * cannot find its record finishes the activity, but its false result is ignored here and
     * refreshUi still runs.
     */
    override fun initContentView() {
        if (transId != 0L) {
            loadFromEditingTransaction()
        } else if (oldId != 0L) {
            loadFromTransaction()
        } else if (templateId != 0L) {
            loadFromTemplate()
        }
        refreshUi()
        // Set after refreshUi so the transaction holds the chain as loaded; validateAndFillInput
        // assigns it again from category at save time.
        transaction.categoryVo = category
    }

    /**
     * Runs for the "categoryCacheUpdate" key declared in getSupportedKeys, and only while the page
     * is visible. It reloads the category data, redraws both lists in place and marks the selected
     * second-level category again.
     */
    override fun onReceive2(s: String, bundle: Bundle) {
        if (isUserVisible) {
            loadCategoryList()
            binding.firstCategoryList?.adapter?.notifyDataSetChanged()
            // The cast assumes categoryList's adapter is the MagicCategoryAllAdapter set in
            // initWidget.
            binding.categoryList?.adapter?.let { adapter ->
                val secondCategory = category?.childCategory?.childCategory
                (adapter as MagicCategoryAllAdapter).selectedCategory = secondCategory
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("categoryCacheUpdate")
    }

    /**
     * 校验并填充数据
     * @return true表示校验通过，false表示校验失败
     */
    private fun validateAndFillInput(): Boolean {
        // costAmount is copied into cost first, so cost is the value written into the transaction
        // below.
        cost = costAmount
        // category is the root of a root -> first level -> second level chain; a missing first
        // level gets the same message as a missing account.
        val categoryVo = category?.childCategory

        // 检测分类以及账户数据
        if (categoryVo == null || account == null) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_269))
            return false
        }

        // Even with a first level present, the deepest category reached from the chain must have a
        // real id; id 0 stops the save with its own message.
        if (CategoryVo.getLeafCategory(category)!!.id == 0L) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_270))
            return false
        }

        // With account id 0, a cash account in CNY is built under the account group returned for
        // root 3 and stored through the account service. The new id is kept only when it is
        // non-zero.
        if (account?.id == 0L) {
            // 账户Id为0时，先补充一个默认的现金账户信息
            val vo = AccountVo()
            vo.name = "现金"
            vo.currencyType = "CNY"
            vo.iconName = "zhang_hu_xianjin_2"
            vo.parentId = 0L
            val accGroupVo = AccountGroupCache.getRootVo(3L)
            vo.accountGroupVo = accGroupVo
            account = vo
            val accId = BookManager.getDefault().getAccountService().addAccount(account,
                    DeviceInfo.getAppName())
            if (accId != 0L) {
                account?.id = accId
            }
        }

        // 检测账户Id
        if (account?.id == 0L) {
            // If addAccount returned 0 above, the id is still 0 here and the save stops with this
            // message.
            ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_271))
            return false
        }

        // Maps the page type onto the stored transaction type: transType 2 gives type 1, and any
        // other value, such as 1, gives type 0.
        transaction.type = if (transType == 2) 1 else 0
        transaction.cost = cost
        // Any project, corporation or member that is still null is filled with its default, so the
        // transaction never receives null for these three.
        if (project == null) {
            project = ProjectVo.createTypeOneDefault()
        }
        if (corporation == null) {
            corporation = CorporationVo.createDefault()
        }
        if (memberProject == null) {
            memberProject = ProjectVo.createTypeTwoDefault()
        }
        transaction.categoryVo = category
        transaction.accountVo = account
        transaction.tradeTime = tradeTime
        transaction.corporationVo = corporation
        transaction.projectVo = project
        transaction.memo = memo
        transaction.memberVo = memberProject
        return true
    }

    /**
     * 显示删除模板对话框
     * @param id 账单模板Id
     */
    private fun showDeleteTemplateDialog(id: Long) {
        // Confirmation dialog. Only the delete button has a handler, which passes the template id
        // on to deleteTemplate; cancel just closes the dialog.
        val builder = TextContentDialog.Builder(mContext)
                .setTitleRes(R.string.trans_common_res_id_2)
                .setMessage(getString(R.string.delete_message))
                .setPositiveButtonRes(com.zenlanix.lib.base.R.string.action_delete) { dialogInterface, i -> deleteTemplate(id, dialogInterface, i) }
                .setNegativeButtonRes(com.zenlanix.lib.base.R.string.action_cancel, null)
        builder.create().show()
    }

    /**
     * 删除模板
     */
    private fun deleteTemplate(id: Long, dialog: DialogInterface, which: Int) {
        // Deletes through the loan service's deleteTemplate. Only AclPermissionException is
        // caught, and its message is shown in preference to the generic failure text; any other
        // exception leaves this click handler. The page stays open either way.
        var success = false
        var errorMsg: String? = null
        try {
            success = BookManager.getDefault().getLoanService().deleteTemplate(id)
        } catch (e: AclPermissionException) {
            errorMsg = e.message
        }

        if (success) {
            ToastUtil.show(AppContextHolder.context.getString(com.beltezo.book.R.string.trans_common_res_id_19))
        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_281))
            } else {
                ToastUtil.show(errorMsg)
            }
        }
    }

    /**
     * 打开模板编辑
     * @param id 账单模板Id
     */
    private fun openEditTemplate(id: Long) {
        // Starts the template editor with the template id under the "id" extra, then finishes the
        // hosting activity so back does not return to this page.
        val intent = Intent(mContext, NewEditTransTemplateActivityV12::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
        mContext.finish()
    }

    /**
     * Copies amount, time, project, member, corporation, memo, photos and account from the
     * transaction with id oldId into the page state; category is not assigned here. If the record
     * is missing, the activity is finished and false is returned.
     */
    private fun loadFromTransaction(): Boolean {
        val vo = ServiceRegistry.getDefault().transactionService.findTransactionById(oldId)

        if (vo == null) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_259))
            mContext.finish()
            return false
        }

        try {
            // The cost is parsed from its string form by the money formatter into a BigDecimal and
            // turned back into a double; a ParseException is logged and the cost falls back to
            // 0.0.
            val bigDecimal = MoneyFormatter.parseToBigDecimal(vo.getCost().toString() + "")
            cost = bigDecimal.toDouble()
        } catch (e: ParseException) {
            Logger2.logCaught("流水", "trans", "AddPayoutOrIncomeFragment", e)
            cost = MoneyFormatter.toBigDecimal(0.0).toDouble()
        }
        // Unlike loadFromEditingTransaction, this keeps the trade time from the source record
        // instead of resetting it to now.
        tradeTime = vo.getTradeTime()
        project = vo.getProjectVo()
        // An object without an id is treated like null and replaced by its default, here and in
        // the two checks that follow.
        if (project == null || !project!!.hasId()) {
            project = ProjectVo.createTypeOneDefault()
        }
        memberProject = vo.getMemberVo()
        if (memberProject == null || !memberProject!!.hasId()) {
            memberProject = ProjectVo.createTypeTwoDefault()
        }
        corporation = vo.getCorporationVo()
        if (corporation == null || !corporation!!.hasId()) {
            corporation = CorporationVo.createDefault()
        }
        memo = vo.memo
        transaction.photoName = vo.photoName
        transaction.isPhotoUploaded = vo.isPhotoUploaded
        transaction.photos = vo.photos
        account = vo.accountVo
        return true
    }

    /**
     * 从正在编辑的流水中加载相关数据
     *
     * @return true表示加载成功，false表示加载失败
     */
    private fun loadFromEditingTransaction(): Boolean {
        // Edits the stored record in place: transaction is replaced by the loaded record, so
        // saving writes back through the same object with its existing id and fields.
        val vo = ServiceRegistry.getDefault().transactionService.findTransactionById(transId)

        if (vo == null) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_259))
            mContext.finish()
            return false
        }

        transaction = vo
        try {
            val bigDecimal = MoneyFormatter.parseToBigDecimal(transaction!!.cost.toString() + "")
            cost = bigDecimal.toDouble()
        } catch (e: ParseException) {
            cost = MoneyFormatter.toBigDecimal(0.0).toDouble()
            Logger2.logCaught("流水", "trans", "AddPayoutOrIncomeFragment", e)
        }
        // The stored transaction holds its leaf category; the page reads the root -> first -> second chain.
        category = transaction!!.categoryVo?.let { ServiceRegistry.getDefault().categoryService.findOrDefault(it.id) }
        account = transaction!!.accountVo
        // A null account, or one with id 0, is swapped for AccountVo.createDefault().
        if (account == null || account!!.id == 0L) {
            account = AccountVo.createDefault()
        }

        // The trade time is reset to the current moment instead of reusing the stored one.
        tradeTime = DateUtil.now()
        project = transaction!!.projectVo
        if (project == null || !project!!.hasId()) {
            project = ProjectVo.createTypeOneDefault()
        }
        corporation = transaction!!.corporationVo
        if (corporation == null || !corporation!!.hasId()) {
            corporation = CorporationVo.createDefault()
        }
        memberProject = transaction!!.memberVo
        if (memberProject == null || !memberProject!!.hasId()) {
            memberProject = ProjectVo.createTypeTwoDefault()
        }
        memo = transaction!!.memo
        return true
    }

    /**
     * 从template转入时，load相关数据
     *
     * @return true表示加载成功，false表示加载失败
     */
    private fun loadFromTemplate(): Boolean {
        // Fills the state from template templateId. The amount comes from outMoney whatever the
        // template type.
        val template = ServiceRegistry.getDefault().transactionTemplateService
                .getTemplateById(templateId)
        if (template == null) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.trans_common_res_id_304))
            mContext.finish()
            return false
        }

        try {
            cost = MoneyFormatter.parseToBigDecimal(template.outMoney.toString() + "").toDouble()
        } catch (e: ParseException) {
            Logger2.logCaught("流水", "trans", "AddPayoutOrIncomeFragment", e)
            cost = 0.0
        }
        category = template.categoryVo
        // A template whose category has no first level still loads. The dialog lets the user
        // delete the template, through a second confirmation, or open the template editor, which
        // finishes this page.
        if (category?.childCategory == null) {// 分类不存在，提示用户
            TextContentDialog.Builder(mContext)
                    .setTitle(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.tips))
                    .setMessageText(AppContextHolder.context.getString(R.string.trans_common_res_id_264))
                    .setPositiveButton(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_delete)
                    ) { dialog, which -> deleteTemplateFromMissingCategory(template, dialog, which) }
                    .setNegativeButton(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_edit)
                    ) { dialog, which -> editTemplateFromMissingCategory(template, dialog, which) }
                    .create().show()
        }
        // Type 0 takes the out account and type 1 the in account; any other type leaves account as
        // it was before the default check below.
        when (template.getType()) {
            0 -> {
                account = template.getOutAccountVo()
            }
            1 -> {
                account = template.getInAccountVo()
            }
            else -> {
            }
        }
        // Falls back to the default account before the missing-account check, so that dialog
        // appears only when the default itself is null or has id 0.
        if (account == null || account!!.id == 0L) {
            account = AccountVo.createDefault()
        }

        if (account == null || account!!.id == 0L) {// 账户不存在，提示用户
            TextContentDialog.Builder(mContext)
                    .setTitle(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.tips))
                    .setMessageText(AppContextHolder.context.getString(R.string.trans_common_res_id_265))
                    .setPositiveButton(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_delete)
                    ) { dialog, which -> deleteTemplateFromMissingAccount(template, dialog, which) }
                    .setNegativeButton(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_edit)
                    ) { dialog, which -> editTemplateFromMissingAccount(template, dialog, which) }
                    .create().show()
        }
        project = template.projectVo
        if (project == null || !project!!.hasId()) {
            project = ProjectVo.createTypeOneDefault()
        }
        memberProject = template.memberVo
        if (memberProject == null || !memberProject!!.hasId()) {
            memberProject = ProjectVo.createTypeTwoDefault()
        }
        corporation = template.corporationVo
        if (corporation == null || !corporation!!.hasId()) {
            corporation = CorporationVo.createDefault()
        }
        // A null memo becomes an empty string.
        memo = (if (template.memo != null) template.memo else "")!!
        // Using a template always records the current time, not any time stored in the template.
        tradeTime = System.currentTimeMillis()

        // Assigned after all other fields, and only when the template was found.
        this.template = template
        return true
    }

    /**
     * 模板的分类已被删除，提供给用户进入模板编辑页面
     */
    private fun editTemplateFromMissingCategory(vo: TransactionTemplateVo, dialog: DialogInterface, which: Int) {
        openEditTemplate(vo.id)
    }

    /**
     * 模板的分类已被删除，提供给用户删除此模板
     */
    private fun deleteTemplateFromMissingCategory(vo: TransactionTemplateVo, dialog: DialogInterface, which: Int) {
        showDeleteTemplateDialog(vo.id)
    }

    /**
     * 模板的账户已被删除，提供给用户进入模板编辑页面
     */
    private fun editTemplateFromMissingAccount(vo: TransactionTemplateVo, dialog: DialogInterface, which: Int) {
        openEditTemplate(vo.id)
    }

    /**
     * 模板的账户已被删除，提供给用户删除此模板
     */
    private fun deleteTemplateFromMissingAccount(vo: TransactionTemplateVo, dialog: DialogInterface, which: Int) {
        showDeleteTemplateDialog(vo.id)
    }

    /**
     * 初始化控件
     */
    private fun initWidget() {
        // transType 1 sets keypad pageType 0; every other value sets 1.
        binding.digitKeypad.pageType = if (transType == 1) 0 else 1
        binding.categoryManagerIcon.setOnClickListener { view -> onCategorySettingsClick(view) }
        val firstCategoryList = binding.firstCategoryList
        val firstManager = SnapToStartLinearManager(firstCategoryList.context, 0, false)
        firstCategoryList.layoutManager = firstManager
        val firstCategories: List<CategoryVo> = firstLevelCategories
        val firstAdapter = MagicCategoryFirstAdapter(firstCategories)
        // When the default category is selected, the first tab is highlighted. Otherwise the index
        // of the chain's first level is used, which is -1 when that level is not in the list.
        val selectedPos = if (isDefaultCategorySelected) 0 else firstLevelCategories.indexOf(category?.childCategory)
        firstAdapter.selectedPosition = selectedPos
        // Tapping a first-level tab highlights it and scrolls the second-level list to the same
        // position. The scroll is flagged as a click, so neither idle listener syncs the other
        // list.
        firstAdapter.clickListener = { position ->
            updateLineStyle(false)
            firstAdapter.selectedPosition = position
            firstAdapter.notifyDataSetChanged()
            isClickScrolling = true
            binding.categoryList?.smoothScrollToPosition(position)
            EventTracker2.logClickEvent(if (transType == 1) "记一笔_支出_魔力键盘_分类_一级分类" else "记一笔_收入_魔力键盘_分类_一级分类")
        }
        firstCategoryList.adapter = firstAdapter
        // Every tab gets 38dp on its right; only the item at adapter position 0 also gets 28dp on
        // its left, which gives the row a leading inset.
        firstCategoryList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                outRect.right = (this@AddPayoutOrIncomeMagicFragment.mContext).dipToPx(38f)
                if (position == 0) {
                    outRect.left = (this@AddPayoutOrIncomeMagicFragment.mContext).dipToPx(28f)
                }
            }
        })
        firstCategoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the settled state is acted on; positions during a fling are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滚动停止时
                    val layoutManager = firstCategoryList.layoutManager as LinearLayoutManager
                    if (isClickScrolling) {
                        isClickScrolling = false
                    } else {
                        if (isSecondLevelScrolling) {
                            isSecondLevelScrolling = false
                        } else {
                            // After a user swipe on the first-level row, the index of its first
                            // fully visible tab is reused as a position in the second-level list,
                            // so tab n lines up with group n.
                            isFirstLevelScrolling = true
                            binding.categoryList?.smoothScrollToPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                            EventTracker2.logClickEvent(if (transType == 1) "记一笔_支出_魔力键盘_一级分类_侧滑" else
                                "记一笔_收入_魔力键盘_一级分类_侧滑")
                        }
                    }
                }
            }
        })

        val categoryList = binding.categoryList
        val secondManager = SnapToStartLinearManager(mContext, 0, false)
        categoryList.layoutManager = secondManager
        val groupList = categoryGroups
        // The second-level list is built from categoryGroups; setOnlyShowPayout gets true when the
        // default category is selected.
        val secondAdapter = MagicCategoryAllAdapter(groupList)
        secondAdapter.setOnlyShowPayout(isDefaultCategorySelected)
        // The preselected item is the chain's second level, or null when the chain has no first
        // level.
        val secondCategory = if (category?.childCategory != null) category!!.childCategory!!.childCategory else null
        secondAdapter.selectedCategory = secondCategory
        // On a second-level tap, findOrDefault looks up the full chain for the tapped id and that
        // chain becomes category. The adapter then redraws with the new selection, and the
        // first-level row highlights the parent's index.
        secondAdapter.categoryClickListener = object : BiFunction2<CategoryVo?, CategoryVo, Unit> {
          override fun invoke(parentVo: CategoryVo?, selectCategoryVo: CategoryVo) {
            updateLineStyle(false)
            val currentCategory = ServiceRegistry.getDefault().categoryService.findOrDefault(selectCategoryVo.id)
            category = currentCategory
            secondAdapter.selectedCategory = selectCategoryVo
            // The second argument is true only when the parent exists and its id is -100000.
            secondAdapter.refresh(secondAdapter.selectedCategory,
                    parentVo != null && parentVo.id == -100000L)
            val adapter = binding.firstCategoryList.adapter as MagicCategoryFirstAdapter
            val pos = firstLevelCategories.indexOf(parentVo)
            adapter.selectedPosition = pos
            adapter.notifyDataSetChanged()
            isClickScrolling = true
            // Scrolls to the item before the parent so the highlighted tab is not flush against
            // the start edge. For example, a parent at 3 scrolls to 2, while 0 stays 0.
            binding.firstCategoryList?.smoothScrollToPosition(if (pos > 0) pos - 1 else pos)
            EventTracker2.logClickWithExtra(if (transType == 1) "记一笔_支出_魔力键盘_分类_二级分类" else "记一笔_收入_魔力键盘_分类_二级分类",
                    selectCategoryVo.name)
          }
        }
        // Each column gets 20dp on both sides, which leaves 40dp between neighbours. The dashed
        // divider is drawn 20dp left of a column, in the middle of that gap.
        categoryList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = mContext.dipToPx(20f)
                outRect.right = mContext.dipToPx(20f)
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // Starts at child 1 so no divider is drawn before the first visible column. Each
                // line runs from 47dp below the child's top to 47dp above its bottom.
                for (i in 1 until parent.childCount){
                    c.drawLine(
                            parent.getChildAt(i).left.toFloat() - mContext.dipToPx(20f), parent.getChildAt(i).top.toFloat() + mContext.dipToPx(47f),
                            parent.getChildAt(i).left.toFloat() - mContext.dipToPx(20f), parent.getChildAt(i).bottom.toFloat() - mContext.dipToPx(47f),
                            dashPaint)
                }
            }
        })
        categoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滚动停止时
                    val layoutManager = categoryList.layoutManager as LinearLayoutManager
                    if (isClickScrolling) {
                        isClickScrolling = false
                    } else {
                        if (isFirstLevelScrolling) {
                            isFirstLevelScrolling = false
                        } else {
                            isSecondLevelScrolling = true
                            // After a user swipe on the second-level list, the index of the first
                            // visible group, even a partly shown one, becomes the first-level
                            // position to scroll to.
                            val firstPosition = layoutManager.findFirstVisibleItemPosition()
                            binding.firstCategoryList.smoothScrollToPosition(firstPosition)
                            EventTracker2.logClickEvent(if (transType == 1) "记一笔_支出_魔力键盘_二级分类_侧滑" else "记一笔_收入_魔力键盘_二级分类_侧滑")
                        }
                    }
                }
            }
        })
        // The adapter is attached after the decorations and listeners. scrollToSelectedCategory is
        // then posted so it runs after a layout pass, when the on-screen positions it reads have
        // been measured.
        categoryList.adapter = secondAdapter
        // 布局完成后滚动至选中分类
        memoLayout?.post { scrollToSelectedCategory() }
    }

    private fun onCategorySettingsClick(view: View) {
        // transType 1 opens category editing with 0 and every other value with 1, and each logs
        // its own click event.
        if (transType == 1) {
            TransActivityNavHelper.startCategoryMultiEditWithAddBtn(mContext, 0, 0L, true)
            EventTracker2.logClickEvent("记一笔_支出_魔力键盘_分类_设置")
        } else {
            TransActivityNavHelper.startCategoryMultiEditWithAddBtn(mContext, 1, 0L, true)
            EventTracker2.logClickEvent("记一笔_收入_魔力键盘_分类_设置")
        }
    }

    /**
     * 滚动至选中分类，键盘与备注区域间距不足50dp时增加补空区域高度
     */
    private fun scrollToSelectedCategory() {
        // Scrolls the second-level list to the group whose list contains the selected second-level
        // category.
        val secondCategory = if (category?.childCategory != null) category!!.childCategory!!.childCategory else null
        if (secondCategory != null) {
            binding.categoryList?.smoothScrollToPosition(
                    categoryGroups.indexOf(categoryGroups.firstOrNull { it.secondCategoryList.contains(secondCategory) }))
        }
        // All visible items are rebound so the selection mark is redrawn after the scroll request.
        binding.categoryList.adapter?.notifyDataSetChanged()
        val digitKeypadLoc = IntArray(2)
        // Each array receives the view's screen x and y, and only y at index 1 is compared. If a
        // view is null, its array stays at 0,0.
        digitKeypad?.getLocationOnScreen(digitKeypadLoc)
        val memoLoc = IntArray(2)
        memoLayout?.getLocationOnScreen(memoLoc)
        // 间距不足50dp时，补空View高度设为300dp
        if (digitKeypadLoc[1] < memoLoc[1] + mContext.dipToPx(50f)) {
            // Example on a screen with density 3, where 50dp is 150px: with the memo top at y
            // 1000, a keypad top at y 1100 is below 1150. That sets isKeepBlankHeight and gives
            // the blank view 300dp, which is 900px.
            isKeepBlankHeight = true
            blankView?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.height = mContext.dipToPx(300f)
                it.layoutParams = params
            }
        }
    }

    /**
     * 刷新UI
     */
    private fun refreshUi() {
        // The category data must be loaded before initWidget reads firstLevelCategories and
        // categoryGroups.
        loadCategoryList()
        initWidget()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = PayoutIncomeMagicFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Null input does nothing. A non-zero templateId sends "useTemplate" to web listeners instead
     * of "addTransaction". Both cases then send the wifi and location notifications tagged with
     * the same accounting context.
     */
    private fun notifyTransactionEvent(transaction: TransactionVo?) {
        if (transaction == null) {
            return
        }
        if (templateId == 0L) {
            WebEventNotifier.getInstance().notifyEvent("addTransaction", transaction)
        } else {
            WebEventNotifier.getInstance().notifyEvent("useTemplate", transaction)
        }
        NLogger.buildNotification("wifi_event")
            .putExtra("wifi_context", "ssj_accounting").notifyEvent()
        NLogger.buildNotification("location_event")
            .putExtra("location_context", "ssj_accounting")
            .notifyEvent()
    }

    private fun saveTransaction2() {
        // Runs in the fragment's lifecycleScope. File and database work happens inside
        // withContext(Dispatchers.IO), and the toast, event and finish steps after it run back on
        // the launching dispatcher. savedTransId, success and errorMsg are written inside the IO
        // block and read after it returns.
        lifecycleScope.launch {
            var savedTransId = 0L
            var success = false
            var errorMsg: String? = null
            val saved = withContext(Dispatchers.IO) {
                // 拼接图片名称
                val photoBuilder = StringBuilder()
                var firstPhotoName = ""
                for (imagePath in photoPaths) {
                    val baseDir = PhotoFileManager.getInstance().baseDir
                    var photoName: String
                    if (imagePath.contains(baseDir)) {
                        val photoDirIndex = imagePath.indexOf(baseDir)
                        photoName = imagePath.substring(photoDirIndex + baseDir.length)
                    } else {
                        // check whether this is a group path
                        val groupFlag = "group"
                        if (imagePath.contains(groupFlag)) {
                            photoName = ImageHelper.extractGroupOssPath(imagePath)
                        } else {
                            photoName = PhotoFileManager.newJpgName()
                            val f = PhotoFileManager.getInstance().getBaseFile(photoName)
                            val uri =
                                if (imagePath.startsWith("content://")) Uri.parse(
                                    imagePath
                                ) else Uri.parse("file://" + imagePath)
                            ImageUtils.compressPhotoToFile(f, uri)
                            // A compressed file of 0 bytes is only logged with both paths and
                            // sizes; its name is still added to the photo list.
                            if (f.length() == 0L) {
                                LogHelper.logDetailed(
                                    "流水", "trans", "AddPayoutOrIncomeFragment",
                                    "流水图片异常.\n原图片路径:" + imagePath +
                                        "，原图片大小(单位byte)：" + File(imagePath).length() +
                                        "\n处理后图片路径:" + f.absolutePath +
                                        "，处理后图片大小(单位byte)：0"
                                )
                            }
                        }
                    }
                    // Names are joined with commas, and the first one becomes photoName. For
                    // example, two images named a.jpg and b.jpg give photoName a.jpg and photos
                    // "a.jpg,b.jpg".
                    if (TextUtils.isEmpty(firstPhotoName)) {
                        firstPhotoName = photoName
                        photoBuilder.append(photoName)
                    } else {
                        photoBuilder.append(",").append(photoName)
                    }
                }

                // With no images, both strings are empty, so the photo fields are cleared and
                // isPhotoUploaded is false; an edit that removed all images saves none.
                if (!TextUtils.isEmpty(
                        firstPhotoName
                    ) || !TextUtils.isEmpty(photoBuilder.toString())
                ) {
                    transaction.photoName = firstPhotoName
                    transaction.photos = photoBuilder.toString()
                    transaction.isPhotoUploaded = true
                } else {
                    transaction.photoName = ""
                    transaction.photos = ""
                    transaction.isPhotoUploaded = false
                }

                // save transaction or update the edit trans
                val bookManager =
                    BookManager.getDefault().getReimbursementService()
                // With oldId set, the record goes through addTradeTransaction with oldId;
                // otherwise it is saved as new with an empty sourceKey. Either call counts as a
                // success only when the returned id is non-zero.
                if (oldId != 0L) {
                    try {
                        savedTransId = bookManager.addTradeTransaction(
                            oldId,
                            transaction,
                            transaction.type,
                            DeviceInfo.getAppName()
                        )
                        success = savedTransId != 0L
                    } catch (e: UnsupportTransTypeException) {
                        // A transaction type the service rejects is logged and treated as a plain
                        // failure, so the generic toast is shown.
                        Logger2.logCaught("流水", "trans", "AddPayoutOrIncomeFragment", e)
                        success = false
                    } catch (e: AclPermissionException) {
                        errorMsg = e.message
                        success = false
                    }

                    // After a success the registry holds exactly one id, the one just saved.
                    if (success) {
                        val registry = LongIdRegistry.getInstance()
                        registry.clearIds()
                        registry.addId(savedTransId)
                    }
                } else {
                    // 设置SourceKey为空
                    transaction.sourceKey = ""
                    try {
                        savedTransId = bookManager.saveTradeTransaction(
                            transaction,
                            transaction.type,
                            DeviceInfo.getAppName(),
                            true,
                            true
                        )
                        success = savedTransId != 0L
                    } catch (e: AclPermissionException) {
                        errorMsg = e.message
                        success = false
                    }

                    // Notification and trace upload only happen when the finance switch (FinanceBmsHelper.enabled) is on
                    // and the save succeeded. A null re-read skips the notification but still
                    // reaches the trace.
                    if (success && FinanceBmsHelper.enabled) {
                        val trans =
                            ServiceRegistry.getDefault().transactionService.findTransactionById(savedTransId
                            )
                        notifyTransactionEvent(trans)

                        TraceLogEvent.Builder()
                            .setDataId(trans.sourceKey)
                            .setBusinessId("ssj_app_transaction")
                            .upload()
                    }
                }
                // This is the IO block's result; savedTransId and errorMsg leave the block through
                // the captured variables.
                success
            }

            // On success, widget work is started, the recent-category cache is updated,
            // "addTransAtAddTransActivity" is posted, a toast is shown and the activity is
            // finished. On failure the page stays open and shows the permission message if there
            // was one, or else the generic text.
            if (saved) {
                WidgetManager.getInstance().startAppWidgetWorkManger()
                // 新增完流水，需更新RecentCategoryCache
                updateRecentCategory()
                EventBus.post("addTransAtAddTransActivity")
                ToastUtil.show(
                    AppContextHolder.context.getString(R.string.trans_common_res_id_219)
                )
                mContext.finish()

            } else {
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(
                        AppContextHolder.context.getString(R.string.trans_common_res_id_274)
                    )
                } else {
                    ToastUtil.show(errorMsg)
                }
            }
        }
    }

    /**
     * 更新最近使用分类缓存
     */
    private fun updateRecentCategory() {
        // Keeps a most-recent-first list of at most 6 second-level categories; a chain without a
        // second level leaves the list unchanged.
        val secondCategory = category?.childCategory?.childCategory ?: return
        val index = usuallyCategories.indexOf(secondCategory)
        // Example: with [A,B,C], saving C gives [C,A,B]; saving A, already at index 0, returns
        // without writing anything.
        if (index != -1) { //最近使用分类已包含，移至第一个位置
            if (index == 0) { // 已是第一项，不更新
                return
            }
            usuallyCategories.removeAt(index)
            usuallyCategories.add(0, secondCategory)
        } else { // 不包含，放在第一个位置，一共显示6条数据
            // Example: with six entries [A,B,C,D,E,F], a new G drops F and gives [G,A,B,C,D,E].
            if (usuallyCategories.size >= 6) {
                usuallyCategories.removeAt(usuallyCategories.size - 1)
            }
            usuallyCategories.add(0, secondCategory)
        }

        // An entry was added just above, so this check always passes and the reordered list is
        // stored.
        if (usuallyCategories.isNotEmpty()) {
            ServiceRegistry.getDefault().localRecentService
                .saveCategories(usuallyCategories)
        }
    }

    /**
     * Returns false only when validation fails. A true result means validation passed and the save
     * has been launched; the actual outcome arrives later through a toast and, on success, the
     * activity finishing.
     */
    override fun saveTransaction(): Boolean {
        if (!validateAndFillInput()) {
            return false
        }
        // The success analytics event is logged before the save runs, and only when the host is
        // AddTransMagicKeyboardActivity.
        if (activity is AddTransMagicKeyboardActivity) {// 设置打点数据
            val params = (activity as AddTransMagicKeyboardActivity).buildAnalyticsParams(true)
            EventTracker2.logClickWithExtra("首页_记一笔_成功保存", params)
        }
        saveTransaction2()
        return true
    }

    companion object
}
