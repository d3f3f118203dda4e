/*
 * Shows the user's transaction list templates in a card-styled list and lets them pick, delete,
 * add or edit them. onCreate builds the list with slide-to-reveal rows and then calls loadData,
 * which builds row models from the repository on an IO thread and hands them to the adapter on the
 * main thread. Adapter callbacks come back through OnItemActionListener, and toolbar items open
 * the add or edit screens. Any event named in getSupportedKeys triggers a fresh loadData, so the
 * list follows changes made elsewhere. An empty result prompts the user to create a template.
 */
package com.beltezo.biz.supertrans.v12.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.activity.UserTemplateAddActivity
import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.v12.decoration.CardDecoration
import unnamed.AccountBookManager
import unnamed.AppContextHolder3
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.ItemDetail
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.ProgressDialog2
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.SuperTransNavHelper
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.TransactionTemplateSummary
import unnamed.dimensionToPx

class SuperTransTemplateManagerActivity : BaseToolBarActivity() , TemplateListAdapter.OnItemActionListener {


    /**
     * Set in onCreate, so loadData and the list callbacks must not run before onCreate has
     * finished.
     */
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: TemplateListAdapter

    /**
     * Handles long-press slide toggling; attached to recyclerView in onCreate.
     */
    private lateinit var itemSlideHelper: ItemSlideHelper

    override fun onItemClicked(position: Int, templateId: Long) {
        selectTemplate(templateId)
    }

    override fun onDeleteClicked(templateId: Long) {
        // The dialog is not cancelable, so it stays until the subscriber dismisses it.
        val pd = ProgressDialog2(mContext)
        pd.setMessage(getString(com.beltezo.trans.R.string.SuperTransactionTemplateListActivity_res_id_9))
        pd.setCancelable(false)
        Observable.create<Boolean> { emitter ->
            var success = false
            try {
                val repository = SuperTransRepository()
                if (repository.hasTemplate(templateId)) {
                    success = true
                }
            } catch (e: Exception) {
                LogHelper.logCaught("流水", "trans", "SuperTransTemplateManagerActivity", e)
            }
            emitter.onNext(success)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .doOnSubscribe {
                pd.show()
            }
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe { b ->
                if (pd != null && pd.isShowing && !isFinishing){
                    pd.dismiss()
                }

                if (b) {
                    val groupId = AccountBookManager.getCurrentGroup()
                    // "deleteTransactionListTemplate" is one of the keys in getSupportedKeys, so
                    // this screen also receives it and reloads through onReceive2.
                    EventBus.postToGroup(groupId, "deleteTransactionListTemplate")
                    ToastUtils.show(getString(com.beltezo.trans.R.string.SuperTransactionTemplateListActivity_res_id_10))
                } else {
                    ToastUtils.show(getString(com.beltezo.trans.R.string.SuperTransactionTemplateListActivity_res_id_11))
                }
            }
    }

    private fun openAddTemplateActivity() {
        UserTemplateAddActivity.start(this)
    }

    private fun selectTemplate(templateId: Long) {
        EventTracker6.logClickEvent("看板管理_看板列表")

        // The extra defaults to true, so callers that omit it get the post-an-event path.
        if (intent.getBooleanExtra("is_from_super", true)) {
            // 返回到列表
            val bundle = Bundle()
            bundle.putLong("id", templateId)
            // Sends the chosen id as "id" to whoever listens for "changeTransactionListTemplate".
            EventBus.post("changeTransactionListTemplate", bundle)
        }else{
            // 直接进入看板
            SuperTransNavHelper.toSuperTransTemplateById(this, templateId)
        }

        // Runs on both branches, so choosing a template always closes this screen.
        finish()
    }

    /**
     * Ignores the event name and payload: every supported key causes a full reload.
     */
    override fun onReceive2(event: String, data: Bundle) {
        loadData()
    }


    /**
     * Called from loadData when there are no templates. Because the dialog can't be cancelled, the
     * user must either leave or go on to add a template.
     */
    private fun promptAddTemplate() {
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
            .setContent(getString(com.beltezo.trans.R.string.SuperTransactionTemplateListActivity_res_id_13))
            .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel)) { dialog, which ->
                finishWithResult(dialog, which)
            }
            .setPositiveButton(getString(com.beltezo.trans.R.string.SuperTransactionTemplateListActivity_res_id_15)) { dialog, which ->
                openAddTemplate(dialog, which)
            }
                    .setCancelable3(false)
                    .createDialog()
                    .show()

    }

    private fun finishWithResult(dialog: DialogInterface, which: Int) {
        // Leaving from the empty-list prompt still reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun openAddTemplate(dialog: DialogInterface, which: Int) {
        // Request code 1 is what onActivityResult checks before it reloads.
        UserTemplateAddActivity.startForResult(mContext, 1)
    }

    override fun onItemLongClicked(holder: TemplateListAdapter.TemplateViewHolder) {
        itemSlideHelper.toggleSlide(holder)
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // The number passed here is read back as gravity in onMenuItemSelect: 2 opens the edit
        // screen and 1 opens the add screen. The edit icon is added first.
        val menuItem1 = ToastParams(mContext, 2, "")
        menuItem1.setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12)
        menuItemList.add(menuItem1)
        val menuItem2 = ToastParams(mContext, 1, "")
        menuItem2.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12)
        menuItemList.add(menuItem2)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Both branches still defer to the base class for its own handling.
        if (suiMenuItem.gravity == 1) {
            EventTracker6.logClickEvent("看板管理_新增看板")
            openAddTemplateActivity()
        } else if (suiMenuItem.gravity == 2) {
            EventTracker6.logClickEvent("看板管理_编辑")
            // Opens the edit list through the router with a bottom-open transition.
            MRouter.get().build("/trans/edit_super_template_list")
                    .withTransition(R.anim.activity_open_bottom, R.anim.activity_open_nothing)
                    .navigation(mContext)
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * These event names are the ones that reach onReceive2 and so force a reload.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "addTransactionListTemplate",
            "editTransactionListTemplate",
            "deleteTransactionListTemplate",
            "syncSuccess"
        )
    }

    private fun loadData(){
        Observable.create<List<ItemDetail>> { emitter ->
            val repository = SuperTransRepository()
            // The read runs on the IO scheduler from subscribeOn below, not on the main thread.
            val templateList = repository.getAllTemplates()
            // Sized to the template count because each template becomes exactly one row.
            val result = ArrayList<ItemDetail>(templateList.size)
            for (template in templateList) {
                // Each summary text goes into a generic ItemDetail field. The template id goes
                // into createdTime and the time period text into iconUrl, so the adapter must read
                // these same fields.
                var summary = TransactionTemplateSummary(template,true)
                val item = ItemDetail()
                item.createdTime = template.id
                item.title = template.name
                item.subtitle = summary.timesText
                item.content = summary.transTypeText
                item.iconUrl = summary.timePeriodText
                item.label = summary.categoryText
                item.link = summary.accountText
                item.caption = summary.projectText
                item.summary = summary.memberText
                item.remark = summary.corporationText
                result.add(item)
            }
            emitter.onNext(result)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ list: List<ItemDetail> ->
                adapter.setNewInstance(list.toMutableList())
                // An empty result still replaces the adapter data, which clears any old rows, and
                // then shows the add-template prompt.
                if (list.isEmpty()) {
                    promptAddTemplate()
                }
            }) { t ->
                LogHelper.logCaught("", "trans", "SuperTransTemplateManagerActivity", t)
            }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads on request code 1 whatever resultCode is returned, so a cancelled add screen
        // also refreshes the list.
        if (requestCode == 1) {
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.beltezo.trans.R.layout.super_transaction_template_list_activity_v12)
        setBackTitle2(AppContextHolder3.getContext().getString(com.beltezo.book.R.string.super_trans_template_manager_setting))

        // The add screen is opened before the list is set up; this screen still loads behind it.
        if (intent.getBooleanExtra("should_nav_to_add_super_template_activity", false)) {
            UserTemplateAddActivity.start(mContext)
        }
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter starts empty until loadData delivers rows, and this activity listens for its
        // item actions.
        adapter = TemplateListAdapter(arrayListOf()).apply {
            setListener(this@SuperTransTemplateManagerActivity)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The callback returns the itemSlideHelper field, which is assigned once this constructor
        // returns, so it is set before any slide callback can run.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper {
                return itemSlideHelper
            }

            // Every row may slide; the view with id item_content_rl is the part that moves.
            override fun canSlide(holder: RecyclerView.ViewHolder): Boolean {
                return true
            }

            override fun getContentViewId(): Int {
                return R.id.item_content_rl
            }
        })
        itemSlideHelper.attachToRecyclerView(recyclerView)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds an 8-unit gap, converted to pixels, below each row.
                outRect.bottom = dimensionToPx(mContext, 8f)

            }
        })
        val cardDecoration = CardDecoration()
        // Both predicates return true, so CardDecoration treats every position as both top and
        // bottom of a card.
        cardDecoration.setTopPredicate { pos ->
            true
        }
        cardDecoration.setBottomPredicate { pos ->
            true
        }
        recyclerView.addItemDecoration(cardDecoration)

        // Removals and item changes don't animate, so rows replaced after a delete or reload
        // appear at once.
        recyclerView.itemAnimator!!.removeDuration = 0
        if (recyclerView.itemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        }

        // Runs last because its result handler needs adapter to be set.
        loadData()
    }
}
