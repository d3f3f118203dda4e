/*
 * Shows the user's transaction templates in a Compose list and turns taps on them into edit
 * screens or a new transaction. The template list, its groups, and the query and delete calls come
 * from a template view model shared with the parent activity. A second shared settings view model
 * says whether a trade type is switched on. onResume requests a query each time the fragment
 * returns to the foreground, and the compose tree then shows the list, a blank background while
 * groups are null, or an empty screen. A template's button checks the template's category and
 * accounts, may offer to switch on its trade type, then opens the transaction editor and finishes
 * the host activity.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.parentActivityViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransTemplateVM
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingVM
import com.pritaro.ui.controls.BasicButton
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.launch
import unnamed.BaseApplication
import unnamed.EventTracker2
import unnamed.NotifyTemplateMapper
import unnamed.BookKeepingNavigator
import unnamed.ProgressDialog2
import unnamed.SCThemeHolder
import unnamed.TextContentDialog
import unnamed.withDarken

/**
 * Relies on mContext, which this class does not declare, for dialogs and navigation.
 */
class BookKeepingTemplateFragment : BaseBookKeepingFragment(), View.OnClickListener {
  /**
   * Both view models are scoped to the parent activity, so this fragment reads and changes the
   * same template and setting state as the rest of that activity.
   */
  private val templateVm: CloudTransTemplateVM by parentActivityViewModel(CloudTransTemplateVM::class)
  private val settingVm: CloudTransSettingVM by parentActivityViewModel(CloudTransSettingVM::class)


  /**
   * Passes 1 and no template, while the edit paths below pass 2 together with a trade type and the
   * template.
   */
  private fun gotoAddTemplate() {
    BookKeepingModifyTemplateActivity.startActivity(context, 1)
  }

  private fun gotoMultiOperate() {
    BookKeepingTemplateMultiOperateActivity.start(mContext)
  }

  override fun onClick(v: View?) {
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Builds the whole UI in a ComposeView instead of inflating a layout.
    return ComposeView(mContext).apply {

      setContent {
              suiThemeImmersion {
                Box(modifier = Modifier.fillMaxSize()) {
                  // A non-empty template list takes priority; only when it is empty do the groups
                  // decide between a blank background and the empty screen.
                  if (templateVm.templates.isNotEmpty()) {
                    BookKeepingTemplateScreen(
                      dataList = templateVm.templates,
                      bottomBar = {
                        BookKeepingTemplateNormalBottomMenu(
                          onMultiSelectClick = ::gotoMultiOperate,
                          onAddTemplateClick = ::gotoAddTemplate
                        )
                      },
                      itemContent = { item, isSelected ->
                        BookKeepingTemplateItem(
                          item,
                          isSelected,
                          ::onTemplateClick,
                          rightContent = {
                            BasicButton(
                              modifier = Modifier.size(60.dp, 24.dp),
                              elevation = ButtonDefaults.elevation(0.dp),
                              shape = RoundedCornerShape(22.dp),
                              border = BorderStroke(0.5.dp, Color(0xFFE9BF9B).withDarken()),
                              buttonColors = SCThemeHolder.colors.button().ghost,
                              colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.Transparent
                              ),
                              contentPadding = PaddingValues(),
                              onClick = { gotoAddTrans(item) },
                              content = {
                                Text(text = stringResource(id = R.string.BatchInputSortApplyActivity_res_id_37))
                              },
                            )
                          },
                        )
                      })
                  } else {
                    // observeAsState subscribes this composition to templateGroups, so it
                    // recomposes when the groups change. A null value gives a plain background
                    // rather than the empty-state screen.
                    if (templateVm.templateGroups.observeAsState().value == null) {
                      Box(
                        modifier = Modifier
                          .fillMaxSize()
                          .background(SCThemeHolder.colors.background.primary)
                      )
                    } else {
                      BookKeepingTemplateEmptyScreen {
                        gotoAddTemplate()
                      }
                    }
                  }
                  // Declared after the content and raised with zIndex 1, this 16 dp strip draws a
                  // faint gradient, fading to transparent, over the top edge of whichever screen
                  // was chosen.
                  Box(
                    modifier = Modifier
                      .fillMaxWidth()
                      .height(16.dp)
                      .align(Alignment.TopCenter)
                      .zIndex(1f)
                      .background(Brush.verticalGradient(listOf(Color(0x08000000), Color.Transparent)))
                  )
                }
            }

      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Passes true while groups are null or empty, for example on a first resume before anything
    // has loaded, and false once groups exist.
    templateVm.queryAllTransTemplate(templateVm.templateGroups.value.isNullOrEmpty())
  }

  /**
   * A null template makes the confirmation a no-op, so nothing is deleted.
   */
  private fun onDeleteConfirm(temp: Template?, dialog: DialogInterface, which: Int) {
    val template = temp
    template?.run { templateVm.deleteTransTemplate(this) }
  }

  /**
   * The delete button of the incomplete-template dialog opens a second confirmation dialog instead
   * of deleting at once.
   */
  private fun onDeleteDialogClick(temp: Template, dialog: DialogInterface, which: Int) {
    showDeleteDialog(temp)
  }

  /**
   * Falls back to the PAYOUT value when the template has no tradeType.
   */
  private fun onEditDialogClick(temp: Template, dialog: DialogInterface, which: Int) {
    BookKeepingModifyTemplateActivity.startActivity(mContext, 2, temp.tradeType
      ?: TradeType.PAYOUT.value, temp)
  }


  /**
   * Cancel gets a null listener, so it only dismisses; deletion happens only through the positive
   * button.
   */
  private fun showDeleteDialog(temp: Template?) {
    TextContentDialog.Builder(mContext)
            .setTitle(R.string.trans_common_res_id_2)
            .setContent(getString(com.beltezo.trans.R.string.delete_message))
            .setPositiveButton(R.string.action_delete) { dialog, which ->
              onDeleteConfirm(temp, dialog, which)
            }.setNegativeButton(R.string.action_cancel, null)
            .show()
  }


  /**
   * Logs the click with the type title and item name, then opens the editor for the raw template
   * using the item's type value.
   */
  private fun onTemplateClick(item: CloudTransTemplateItem) {
   // The logged status depends only on whether jobStatusInfo is null.
   val  ttttt= if (item.jobStatusInfo == null) "无" else "自动入账"
    EventTracker2.logClickWithExtra(String.format("记一笔_模板_%s模板"   , item.type.title), "{\"transaction_content\":\"${item.name}\",\"transaction_status\":\"$ttttt\"}")
    BookKeepingModifyTemplateActivity.startActivity(activity,
      2, item.type.value, item.raw)
  }

  /**
   * Items without a raw template return silently. Incomplete templates get a delete-or-edit
   * dialog, and trade types other than PAYOUT, INCOME and TRANSFER do nothing.
   */
  private fun gotoAddTrans(item: CloudTransTemplateItem) {

   val ttttt= if (item.jobStatusInfo == null) "" else "自动入账"
    EventTracker2.logClickWithExtra(String.format("记一笔_模板_%s模板_记一笔", item.type.title), "{\"transaction_content\":\"${item.name}\",\"transaction_status\":\"$ttttt\"}")
    when (item.type) {
      TradeType.PAYOUT, TradeType.INCOME -> {
        val template = item.raw ?: return

        // Category is checked before account, so a template missing both shows only the category
        // message.
        if (template.category == null) {
          val msg = mContext.getString(com.beltezo.trans.R.string.trans_common_res_id_264)
          showTemplateActionDialog(msg, template)
          return
        }

        if (template.account == null) {
          val msg = mContext.getString(com.beltezo.trans.R.string.trans_common_res_id_265)
          showTemplateActionDialog(msg, template)
          return
        }

        // tradeType is asserted non-null here, so a template reaching this point without one
        // throws.
        val tradeType = template.tradeType!!
        val typeActive = settingVm.isTradeTypeActive(tradeType)

        // When the type is switched off, the editor opens only after the user confirms and the
        // setting update finishes. Cancelling leaves the user on this screen with nothing changed.
        if (!typeActive) {
          showTransTypeSettingAskDialog(template.tradeType!!) {
            BookKeepingNavigator.openTransactionEditor(mContext,
              NotifyTemplateMapper.templateToTransaction(template),
              tradeType = template.tradeType, isFromTemplateTrans = true
            )
            // The host activity is finished right after the editor is launched, on both the ask
            // path and the direct path.
            activity?.finish()
          }
        } else {
          BookKeepingNavigator.openTransactionEditor(mContext,
            NotifyTemplateMapper.templateToTransaction(template),
            tradeType = template.tradeType, isFromTemplateTrans = true
          )
          activity?.finish()
        }
      }
      TradeType.TRANSFER -> {
        val template = item.raw ?: return
        // If either account is missing, the user sees the same account message used for payout and
        // income templates.
        if (template.fromAccount == null ||
                template.toAccount == null) {
          val msg = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_265)
          showTemplateActionDialog(msg, template)
          return
        }

        // Same gate as above: the editor opens directly only when the settings view model reports
        // the trade type active.
        if (!settingVm.isTradeTypeActive(template.tradeType!!)) {
          showTransTypeSettingAskDialog(template.tradeType!!) {
            BookKeepingNavigator.openTransactionEditor(mContext, NotifyTemplateMapper.templateToTransaction(template),tradeType = template.tradeType, isFromTemplateTrans = true)
            activity?.finish()
          }
        } else {
          BookKeepingNavigator.openTransactionEditor(mContext, NotifyTemplateMapper.templateToTransaction(template),tradeType = template.tradeType, isFromTemplateTrans = true)
          activity?.finish()
        }
      }
      else -> {
      }
    }
  }

  /**
   * tradeTypeTitleStr receives the template's tradeType. It is used to look up the page title in
   * the prompt and is passed to the setting update.
   */
  private fun showTransTypeSettingAskDialog(tradeTypeTitleStr: String, onUpdated: () -> Unit) {
    TextContentDialog.Builder(mContext)
            .setTitle("提示")
            .setContent("${TransPageType.getPageTitleByTradeType(tradeTypeTitleStr)}没有开启，是否开启？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
              viewLifecycleOwner.lifecycleScope.launch {
                // Runs in the view lifecycle scope. The progress dialog is shown before
                // updateTradeTypeStatusToActive is called and cancelled after it returns, then
                // onUpdated opens the editor.
                val progress = ProgressDialog2.createWithMessage(mContext, TransPageType.getPageTitleByTradeType(tradeTypeTitleStr) + "开启中...")
                settingVm.updateTradeTypeStatusToActive(tradeTypeTitleStr)
                progress.cancel()

                onUpdated()
              }
            }.show()
  }

  /**
   * The positive button deletes (through a further confirmation) and the negative button edits, so
   * the dialog has no plain cancel choice.
   */
  private fun showTemplateActionDialog(msg: String, template: Template) {
    TextContentDialog.Builder(mContext)
            .setTitle(BaseApplication.application.getString(R.string.tips))
            .setContent(msg)
            .setPositiveButton(BaseApplication.application.getString(R.string.action_delete)) { dialog, which ->
              onDeleteDialogClick(template, dialog, which)
            }.setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_edit)) { dialog, which ->
              onEditDialogClick(template, dialog, which)
            }.show()
  }

  companion object {
    /**
     * Stores dFrom in the arguments bundle under the key extra.dFrom; a null dFrom is stored as
     * null.
     */
    fun newInstance(dFrom: String?): BookKeepingTemplateFragment {
      val bundle = Bundle()
      bundle.putString("extra.dFrom", dFrom)
      val homeTransFragment = BookKeepingTemplateFragment()
      homeTransFragment.arguments = bundle
      return homeTransFragment
    }
  }
}
