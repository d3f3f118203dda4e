/*
 * Shows the loans and reimbursements recorded against one party: the header total and one row per
 * transaction. onCreate reads the party id and name from the intent and wires the list to a
 * swipe-wrapped adapter. loadData then queries on the io scheduler, and refreshItems rebuilds the
 * rows on the main thread. Tapping a row or its swipe menu opens it in ReimburseActivityV12. A
 * long press flags the transaction through the book service. The toolbar's add entry opens a popup
 * that starts a new record, but only when reimbursableness allows it; any supported event reloads
 * everything.
 */
package com.beltezo.lend.biz.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.AddAccountActivityV12
import com.beltezo.biz.setting.activity.SettingEditCommonActivity
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.lend.biz.adapter.ReimburseDetailAdapter
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ReimburseCenterActivityBinding
import com.beltezo.widget.CommonItemDecoration
import com.beltezo.widget.v12.ScaleHeader
import com.beltezo.widget.v12.decoration.CardDecoration
import com.zenlanix.lib.base.R as BaseR
import unnamed.PopupMenuItem
import unnamed.AppContextHolder3
import unnamed.BookManager
import unnamed.BookServiceHolder
import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.NumericListener
import io.reactivex.Observable
import unnamed.PopupMenu
import unnamed.ReimburseItemData
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ServiceRegistry
import unnamed.SwipeConfig
import unnamed.SwipeManager
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.TradeRecord2
import unnamed.dimensionToPx

/**
 * 应收应付款详情
 */
class ReimburseDetailActivity : BaseToolBarActivity(), NumericListener {

    companion object

    /**
     * Assigned in onCreate before any other member touches a view, so every later access relies on
     * onCreate having run first.
     */
    private lateinit var binding: ReimburseCenterActivityBinding
    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }
    private val touchActionGuardManager by lazy {
        SwipeConfig()
    }
    private val swipeManager by lazy {
        SwipeManager()
    }
    /**
     * The adapter actually set on the RecyclerView: swipeManager wraps adapter and returns this
     * one. bindRecyclerHeader also receives this wrapper, not the inner adapter.
     */
    private var wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Starts as the intent's name and is replaced by the looked-up party name in loadData.
     */
    private var reimburseName: String? = ""
    /**
     * Zero means the intent lacked the id, and onCreate finishes in that case. A negative value is
     * resolved to a real id by alias lookup in loadData.
     */
    private var creditorId = 0L
    /**
     * Stays false until loadData's background query has run, so confirmSceneAllowed refuses and
     * shows its dialog before the first load completes.
     */
    private var reimburseEnabled = false // 是否可报销
    private val items: MutableList<ReimburseItemData> = ArrayList()
    private val adapter by lazy { ReimburseDetailAdapter(items) }
    /**
     * Menu order matters: index 0 starts scene 2 and index 1 scene 4 in the selection listener.
     * refreshItems gives scene 2 rows the res_id_104 title and scene 4 rows res_id_105, the same
     * titles these entries carry.
     */
    private val popupMenu by lazy {
        val menuItems = arrayListOf(
            PopupMenuItem(
                title = getString(R.string.lend_common_res_id_104)
            ),
            PopupMenuItem(
                title = getString(R.string.lend_common_res_id_105)
            )
        )
        PopupMenu(mContext, menuItems)
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // The party is looked up by the current creditorId; a missing party closes the screen
        // instead of showing an empty list.
        val creditor = ServiceRegistry.getInstance().corporationService.getCorporationById(creditorId)
        if (creditor == null) {
            finish()
            return
        } else {
            reimburseName = creditor.name
            setBackTitle2(creditor.name)
        }

        // Runs after the name lookup above because the alias search uses creditor.name. From here
        // on, every query and launched intent uses the resolved id.
        if (creditorId < 0) {
            val tempCreditor = ServiceRegistry.getInstance().corporationService.findByAlias(creditor.name)
            if (tempCreditor == null) {
                finish()
                return
            }
            creditorId = tempCreditor.id
        }

        // The loan queries run on the io scheduler and the list is delivered on the main
        // scheduler. reimburseEnabled and the header text are set before onNext, so they are
        // already updated when refreshItems runs. Every row of the party is listed (a
        // reimbursement joins no loan group, so the open-loans list never holds one).
        val observable = Observable.create<List<TradeRecord2>> { e ->
            val bookService = BookServiceHolder.getDefault()
            val reimburseList = bookService.loanService.listTransactionsByAccount(creditorId)
            val creditorSummary = bookService.loanService.findTransaction(creditorId)

            reimburseEnabled = ServiceRegistry.getInstance().accountService.hasAnyAccount(true)
            adapter.setHeaderText(
                creditorSummary?.let { MoneyFormatUtil.formatMoneySigned(it.balance.toDouble()) }
                    ?: MoneyFormatUtil.formatMoneySigned(0.0)
            )

            e.onNext(reimburseList)
            e.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler)
        // Errors from either loan query are only logged, and the list keeps whatever it showed
        // before.
        observable.subscribe({ reimburseItems: List<TradeRecord2> ->
            refreshItems(reimburseItems)
        }) { throwable: Throwable ->
            LogHelper.logThrowable(
                "trans",
                "ReimburseDetailActivity",
                "",
                throwable
            )
        }
    }

    /**
     * Rebuilds the row list from scratch on each call, so a reload never duplicates rows. A null
     * list is treated like an empty one and leaves only the empty view visible.
     */
    private fun refreshItems(reimburseItems: List<TradeRecord2>?) {
        items.clear()
        reimburseItems?.forEach {
            // Any status other than 2 or 4 keeps this default icon and gets an empty title; its
            // status is still stored as scene.
            var src = R.drawable.loan_ask_debt_unfinished
            val text = when (it.status) {
                4 -> {
                    src = R.drawable.loan_ask_debt_unfinished
                    getString(R.string.lend_common_res_id_105)
                }
                2 -> {
                    src = R.drawable.loan_out_unfinished
                    getString(R.string.lend_common_res_id_104)
                }
                else -> ""
            }
            // The subtitle joins the formatted minute timestamp and the transaction title with one
            // space.
            val dateTimeText = DateUtil.formatDateTimeMinute(it.timestamp)
            items.add(
                ReimburseItemData(
                    id = it.id,
                    title = text,
                    amount = MoneyFormatUtil.formatMoneySigned(it.amount.toDouble()),
                    icon = src,
                    scene = it.status,
                    subtitle = "$dateTimeText ${it.title}"
                )
            )
        }
        // Notify before toggling the empty view so the list and placeholder change together.
        adapter.notifyDataSetChanged()
        if (items.isEmpty()) {
            binding.emptyOrErrorView.visibility = View.VISIBLE
        } else {
            binding.emptyOrErrorView.visibility = View.GONE
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Turned on before super.onCreate runs the rest of creation.
        stateHelper.isEnabled = true
    }

    /**
     * Every key from getSupportedKeys leads to the same full reload; eventKey and eventData are
     * not inspected.
     */
    override fun onReceive2(eventKey: String, eventData: Bundle) {
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReimburseCenterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        touchActionGuardManager.isSwipeEnabled = true
        touchActionGuardManager.isLongPressEnabled = true

        adapter.setItemOperateListener(this)
        // The wrapper must exist before it is set on the RecyclerView and attached; both swipe and
        // touch guard attach to the same view.
        wrappedAdapter = swipeManager.createWrappedAdapter(adapter)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = wrappedAdapter
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.addItemDecoration(
            CardDecoration().apply {
                // Position 0 belongs to the header, so the card starts at 1 and ends at
                // items.size. For example, three rows occupy positions 1 to 3.
                setTopPredicate { it == 1 }
                setBottomPredicate { it == items.size }
            }
        )
        binding.recyclerView.addItemDecoration(
            CommonItemDecoration(this, dimensionToPx(this, 16f), fromIndex = 1)
        )
        binding.recyclerView.itemAnimator = null
        touchActionGuardManager.attachRecyclerView(binding.recyclerView)
        swipeManager.attachRecyclerView(binding.recyclerView)

        bindRecyclerHeader(0, binding.recyclerView, wrappedAdapter)

        // Read only after the list is wired, so an early finish still leaves a fully built view.
        creditorId = intent.getLongExtra("extra_reimburse_id", 0)
        val name = intent.getStringExtra("extra_reimburse_name")
        reimburseName = name
        // Both extras are required; either missing shows a toast and closes before any query runs.
        if (creditorId == 0L || name == null) {
            ToastUtils.showToast(getString(R.string.lend_common_res_id_103))
            finish()
            return
        }
        setBackTitle2(name)

        popupMenu.setSelectionListener(object : PopupMenu.ItemIndexListener {
            override fun onItemIndex(index: Int) {
                when (index) {
                    0 -> launchReimburseScene(2)
                    1 -> launchReimburseScene(4)
                }
            }
        })

        binding.refreshLayout.apply {
            setRefreshHeader(ScaleHeader(this@ReimburseDetailActivity))
            setEnableRefresh(true)
            setReboundInterpolator(DecelerateInterpolator())
            setReboundDuration(450)
            // Pulling down only closes the refresh header; the data is reloaded through events,
            // not here.
            setOnRefreshListener {
                binding.refreshLayout.finishRefresh()
            }
        }

        // Set before loadData so the header is sized before the first rows arrive.
        setHeaderHeight(dimensionToPx(mContext, 158f))
        loadData()
    }

    /**
     * Adds the edit and add entries in that order; returning true keeps the menu shown.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        val addMenuItem =
            ToastParams(AppContextHolder3.context, 1, getString(BaseR.string.action_edit)).apply {
                iconRes = BaseR.drawable.icon_write_v12
            }
        val addReimburseMenuItem =
            ToastParams(
                AppContextHolder3.context,
                2,
                getString(R.string.ReimburseCenterActivity_menu_add)
            ).apply {
                iconRes = BaseR.drawable.icon_add_v12
            }
        menuItemList?.add(addMenuItem)
        menuItemList?.add(addReimburseMenuItem)
        return true
    }

    override fun onMenuItemSelect(item: ToastParams?): Boolean {
        // The values 1 and 2 match the ones given when the edit and add entries were built in
        // fillToolbarMenu.
        when (item?.gravity) {
            1 -> {
                // Open swipe menus are closed before leaving for the edit screen, with mode 10 and
                // the party id.
                adapter.resetSwipe()
                val intent = Intent(mContext, SettingEditCommonActivity::class.java).apply {
                    putExtra("mode", 10)
                    putExtra("id", creditorId)
                }
                startActivity(intent)
                refreshToolbarMenu()
            }
            2 -> {
                val decorView = window.decorView
                val frame = Rect()
                decorView.getWindowVisibleDisplayFrame(frame)
                // The popup is anchored 32dp below the top of the visible window frame and 0.6dp
                // in from the right.
                var y = frame.top
                y += dimensionToPx(mContext, 32f)
                val x = dimensionToPx(mContext, 0.6f)
                popupMenu.showAtBottomRight(decorView, x, y)
            }
        }
        return true
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "addTransaction",
            "updateTransaction",
            "deleteTransaction",
            "updateCreditor",
            "updateReimburse",
            "addAccount",
            "syncFinish"
        )
    }

    /**
     * 点击条目
     */
    override fun onIntValue(value: Int) {
        // value is an adapter position that counts the header, which is why openReimburseDetail
        // subtracts one.
        openReimburseDetail(value)
    }

    /**
     * Maps an adapter position to a row, for example position 2 to items[1]. It opens that row in
     * view state 2, with the row's scene and id and the party id.
     */
    private fun openReimburseDetail(value: Int) {
        if (items.size >= value - 1) {
            val item = items[value - 1]
            val intent = Intent(this@ReimburseDetailActivity, ReimburseActivityV12::class.java)
            intent.putExtra("state", 2)
            intent.putExtra("scene", item.scene)
            intent.putExtra("id", item.id)
            intent.putExtra("creditorId", creditorId)
            startActivity(intent)
        }
    }

    /**
     * 点击 Swipe Left 菜单
     */
    override fun onIndexChanged(index: Int) {
        openReimburseDetail(index)
    }

    /**
     * 长按条目
     */
    override fun onLongValue(longValue: Long) {
        // Confirms before deleting. The list is not rebuilt here; any refresh comes through
        // onReceive2.
        val dialogBuilder = TextContentDialog.TextContentDialogBuilder(mContext)
        dialogBuilder.setTitle(R.string.delete_title)
            .setContent(getString(R.string.delete_message))
            .setPositiveButton(BaseR.string.action_delete) { dialog, which ->
                var msg: String? = null
                val result = try {
                    val book = BookManager.getDefault()
                    // Marks the transaction by setting its flag to true rather than removing it;
                    // the returned boolean decides which toast is shown.
                    val flag = book.transactionService.setTransactionFlag(longValue, true)
                    flag
                } catch (exp: AclPermissionException) {
                    // A permission failure shows its own message when it has one; otherwise the
                    // generic failure text is used.
                    msg = exp.message
                    false
                }
                if (result) {
                    ToastUtils.showToast(getString(R.string.lend_common_res_id_14))
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(getString(R.string.lend_common_res_id_30))
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
            .setNegativeButton(BaseR.string.action_cancel, null)
        dialogBuilder.show()
    }

    private fun confirmSceneAllowed(scene: Int): Boolean {
        // The neutral button opens account creation for group 16. The dialog is non-blocking, so
        // the method returns false right away either way.
        if (!reimburseEnabled) { // 必须添加可报销帐户
            val builder = TextContentDialog.TextContentDialogBuilder(mContext)
            builder.setTitle(getString(BaseR.string.tips))
                .setContent(getString(R.string.LoanTransListActivity_res_id_29))
                .setPositiveButton(getString(BaseR.string.action_ok), null)
                .setNeutralButton(
                    getString(R.string.lend_common_res_id_60)
                ) { _: DialogInterface?, _: Int ->
                    // 跳转到「科目新建 - 新增帐户」页面
                    val addAccountIntent =
                        Intent(mContext, AddAccountActivityV12::class.java).apply {
                            putExtra("account_group_id", 16L)
                        }
                    startActivity(addAccountIntent)
                }
            builder.show()
        }
        return reimburseEnabled
    }

    /**
     * The scene is 2 or 4 from the popup. The party id is put under the key ReimburseActivityV12
     * supplies, unlike openReimburseDetail's plain "creditorId".
     */
    private fun launchReimburseScene(scene: Int) {
        if (confirmSceneAllowed(scene)) {
            val intent = Intent(this, ReimburseActivityV12::class.java)
            intent.putExtra("scene", scene)
            intent.putExtra(ReimburseActivityV12.getCreditorIdKey(), creditorId)
            startActivity(intent)
        }
    }

}
