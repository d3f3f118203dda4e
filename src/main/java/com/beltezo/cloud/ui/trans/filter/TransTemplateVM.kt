/*
 * Backs the screens that create, edit and manage transaction filter templates. Editing works on
 * one mutable CloudTransFilter, currentFilter: each apply method writes a picker result into it,
 * sets a section bit in flags and republishes it through filterData, while refreshLabel rebuilds
 * hintName from the highest-priority set bit. refreshTime resolves preset date intervals through
 * the API asynchronously. saveFilter validates, then adds, updates or just hands the filter back
 * through an event post, depending on newTemplate, extraConfig and the source. For the manager
 * screen, loadFilterTemplates fills itemList, which the selection, reorder, delete and sort
 * methods then work on.
 */
package com.beltezo.cloud.ui.trans.filter

import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.trans.R
import kotlinx.coroutines.delay
import unnamed.BaseApplication
import unnamed.DateRangeUtils
import unnamed.YunTransApiDefaults
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.SuperTransBottomToolbars
import unnamed.TransTemplateMultiEditBean
import unnamed.toMessage

/**
 * Relies on BaseViewModel for messageLiveData, errorLiveData and the vmLaunch helpers; here
 * errorLiveData carries both failure messages and the save-success text.
 */
class TransTemplateVM : BaseViewModel() {

  /**
   * The lazy delegate fetches YunTransApi.getApi() on first use, not when the view model is built.
   */
  private val apiLazy = lazy { YunTransApi.getApi() }

  /**
   * Delegates to apiLazy, so every read of api returns the instance cached by the first read.
   */
  val api by apiLazy

  // Filter data for current editing template
  val filterData = MutableLiveData<CloudTransFilter>()

  // Current filter state
  var currentFilter = CloudTransFilter()

  /**
   * Set to true once a save, search update or edit update completes, and to false when a save
   * fails.
   */
  val loading = MutableLiveData<Boolean>()
  /**
   * Stays null until resetToAllTime runs on an existing template, which sets it to true; no method
   * here reads or clears it.
   */
  var resetPending:Boolean? = null

  // Trans filter list for manager
  val filterItems = MutableLiveData<List<TransFilterManagerAdapter.FilterItem>>()
  /**
   * Publishes itemList itself rather than a copy, so observers hold the same list object that
   * later toggles mutate.
   */
  val multiEditItems = MutableLiveData<List<TransTemplateMultiEditBean>>()
  /**
   * Rows of the multi-edit screen, filled by loadFilterTemplates in server order; toggleItem,
   * swapItems, toggleSelectAll, deleteSelected and saveSortOrder all work on it.
   */
  private val itemList = arrayListOf<TransTemplateMultiEditBean>()

  /**
   * Set by setViewConfig; saveFilter reads needSave and sourceFrom from its current value and
   * treats a missing value as needSave false.
   */
  val extraConfig = MutableLiveData<TransTemplateAddActivity.ExtraFilterConfig>()

  // Bit flags choosing which section the hint label describes
  var flags: Int = 1
  /**
   * True until setViewConfig receives an editVo; decides whether buildIdLists resets or rebuilds
   * and whether saveFilter adds or updates.
   */
  var newTemplate:Boolean = true
  /**
   * Only read by saveFilter, which adds the filter name as a title to the update event when this
   * is true; nothing in this class sets it.
   */
  var editing:Boolean = false

  /**
   * Call before buildIdLists, since that branches on newTemplate. With an editVo, that object
   * becomes currentFilter, so later edits change it.
   */
  fun setViewConfig(viewConfig: TransTemplateAddActivity.ExtraFilterConfig) {

    val editVo = viewConfig.editVo
    if (editVo != null) {
      newTemplate = false
      currentFilter = editVo
    }

    extraConfig.value = viewConfig

  }

  /**
   * Section bits as the pickers and refreshLabel use them: 1 time, 2 remark, 4 member, 8 merchant,
   * 16 project, 32 amount, 64 account, 128 category, 256 creator. Adding a bit also rewrites
   * hintName through refreshLabel. Example: flags 1 with addFlag(16) gives 17 and the project
   * label.
   */
  fun addFlag(flag:Int){
    flags = flags or flag
    refreshLabel()
  }
  /**
   * Clears only the given bits: flags 17 with removeFlag(16) gives 1, after which the label falls
   * back to the time text.
   */
  fun removeFlag(flag:Int){
    flags = flags and flag.inv()
    refreshLabel()
  }
  /**
   * Parsed as (flag or flags) == flags, so it is true only when every bit of flag is already set:
   * with flags 5, hasFlag(4) is true and hasFlag(8) is false, because 13 differs from 5. A flag of
   * 0 always gives true.
   */
  fun hasFlag(flag:Int):Boolean{
    return flag or flags == flags
  }


  /**
   * Turns the display data from convertFilterShowData into one manager row, with one description
   * string per section, and keeps the source filter as rawData.
   */
  fun buildManagerItem(filter: CloudTransFilter): TransFilterManagerAdapter.FilterItem {

    // Generate display data
    val displayData = filter.convertFilterShowData()

    return TransFilterManagerAdapter.FilterItem(
      id = displayData.id,
      name = displayData.name,
      transTypeDesc = displayData.transTypeDescItem.data,
      timeDesc = displayData.timeDescItem.data,
      categoryDesc = displayData.categoryDescItem.data,
      accountDesc = displayData.accountDescItem.data,
      projectDesc = displayData.projectDescItem.data,
      memberDesc = displayData.memberDescItem.data,
      merchantDesc = displayData.merchantDescItem.data,
      creatorDesc = displayData.creatorDescItem.data,
      rawData = filter
    )

  }

  /**
   * Maps a dateInterval key to the numeric period code passed to DateRangeUtils; the codes are the
   * inverse of applyTimeRange's choiceType table. Keys are case-sensitive, and any unknown key
   * maps to 3, the same code as This_Month.
   */
  fun timeTypeToCode(newType: String): Int {
    return when (newType) {
      "Today"->5
      "Yesterday"->7
      "This_Week"->4
      "This_Month"->3
      "This_Season"->2
      "This_Year"->1
      "All_Time"->6
      "Last_Season"->12
      "Last_Year"->13
      "last_7_days"->8
      "last_30_days"->9
      "Last_Week"->10
      "Last_Month"->11
      "Custom"->0
      else -> 3
    }
  }

  /**
   * Shows a progress message and calls the delete API; trans_filter_delete is posted only after
   * that call returns. A failure is logged and reported, with a fallback text when toMessage gives
   * null. The progress message is cleared in onFinally either way.
   */
  fun deleteTemplates(ids: List<String>) {

    messageLiveData.value = "正在删除，请稍后"

    vmLaunchWithFinally({
      api.deleteTransFilterTemplate(ids)
      EventNotifier.post("trans_filter_delete")
    }, {
      LogHelper.logCaught("示例应用", "suicloud", "TransTemplateVM", it)

      errorLiveData.value = it.toMessage() ?: "删除失败"
    }, onFinally = {
      messageLiveData.value = ""
    })
  }

  /**
   * Counts the selected rows in itemList; toggleSelectAll uses it to choose a direction.
   */
  fun getSelectedCounts():Int=itemList.count { it.isSelected }


  /**
   * Matches by id rather than by reference and toggles only the first row with that id; an unknown
   * id changes nothing but still republishes the list.
   */
  fun toggleItem(item: TransTemplateMultiEditBean) {
    val toggle = itemList.firstOrNull{it.id == item.id}
    if (toggle != null) toggle.isSelected = !toggle.isSelected
    multiEditItems.value = itemList
  }

  fun swapItems(fromPosition: Int, toPosition: Int) {
    // Only reorders itemList and publishes nothing. Indices outside the list throw, and
    // saveSortOrder sends whatever order remains.
    // Moves the item like notifyItemMoved does, so a target more than one row away shifts the rows between.
    itemList.add(toPosition, itemList.removeAt(fromPosition))

  }

  /**
   * Collects the ids of the selected rows in their current order; an empty selection still reaches
   * the delete API with an empty list.
   */
  fun deleteSelected() {
    val ids = itemList.filter { it.isSelected }.map { it.id }
    deleteTemplates(ids)
  }

  /**
   * Selects every row unless all are already selected, in which case it clears them all. Example:
   * 2 of 3 selected selects all 3; 3 of 3 clears them. With an empty list, 0 == 0 counts as all
   * selected and nothing changes.
   */
  fun toggleSelectAll() {
    val selectedCount = getSelectedCounts()
    val allSelected = selectedCount == itemList.size
    itemList.onEach { it.isSelected = !allSelected }
    multiEditItems.value = itemList
  }

  /**
   * Sends every row id in the current itemList order, so it includes earlier swapItems moves; the
   * sort event is posted only after the API call returns.
   */
  fun saveSortOrder() {
    vmLaunchOnError(block = {
      val ids = itemList.map { it.id }
      api.transFilterSort(ids)
      EventNotifier.post("trans_filter_sort")
    }, onError = { it ->
      LogHelper.logCaught("示例应用", "suicloud", "TransTemplateVM", it)

      errorLiveData.value = it.toMessage()
    })
  }

  /**
   * Returns true when the filter is invalid. The first failing check posts its message to
   * errorLiveData and stops, so only one error shows. A blank name passes when hintName is set,
   * and saveFilter copies hintName into a blank name when needSave is true.
   */
  fun validateFilter(transFilter:CloudTransFilter):Boolean{
    // Check name
    if (transFilter.name.isBlank()) {
      if (transFilter.hintName.isNullOrBlank()) {
        errorLiveData.value = "名字不能为空"
        return true
      }
    }

    // Check time range
    if (!transFilter.startTime.isNullOrBlank()) {
      if (!transFilter.endTime.isNullOrBlank()) {
        // Both times are numeric strings, as applyTimeRange stores them, compared as Long; an
        // empty value on either side skips the check.
        if (transFilter.startTime!!.toLong() > transFilter.endTime!!.toLong()) {
          errorLiveData.value = "开始时间不能大于结束时间"
          return true
        }
      }
    }

    // This block and the next only check that each amount parses as a Double; the parsed value is
    // discarded.
    try {
      if (!transFilter.maxAmount.isNullOrBlank()) {
        transFilter.maxAmount?.toDouble()
      }
    }catch (ex:Exception){
      errorLiveData.value = "最大金额填写不正确"
      return true
    }

    try {
      if (!transFilter.minAmount.isNullOrBlank()) {
        transFilter.minAmount?.toDouble()
      }
    }catch (ex:Exception){
      errorLiveData.value = "最小金额填写不正确"
      return true
    }

    // Check amount range
    if (!transFilter.minAmount.isNullOrBlank()) {
      if (!transFilter.maxAmount.isNullOrBlank()) {
        // Example: min 50 and max 20 fails here; if either amount is blank, the range is not
        // checked.
        if (transFilter.minAmount!!.toDouble() > transFilter.maxAmount!!.toDouble()) {
          errorLiveData.value = "最小金额不能大于最大金额"
          return true
        }
      }
    }

    // Counts the digits after the last dot: 12.345 splits into 12 and 345 and fails with three
    // decimals, and 12.5 passes. A value without a dot gives one part and is not checked.
    val minParts = transFilter.minAmount?.split(".")
    if (minParts != null && minParts.size >= 2 && minParts.last().length > 2) {
      errorLiveData.value = "金额最多输入两位小数"
      return true
    }

    // Rejects magnitudes of 1e9 or more in either sign: 999999999.99 passes, while 1000000000 and
    // -1000000000 fail.
    if (!transFilter.minAmount.isNullOrBlank()) {
      transFilter.minAmount?.toDouble()?.let { amount ->
        if (amount >= 1e9 || amount <= -1e9) {
          errorLiveData.value = "金额最多输入九位整数"
          return true
        }
      }
    }

    // Repeats the decimal and magnitude checks for maxAmount, after all the minAmount checks.
    val maxParts = transFilter.maxAmount?.split(".")
    if (maxParts != null && maxParts.size >= 2 && maxParts.last().length > 2) {
      errorLiveData.value = "金额最多输入两位小数"
      return true
    }

    if (!transFilter.maxAmount.isNullOrBlank()) {
      transFilter.maxAmount?.toDouble()?.let { amount ->
        if (amount >= 1e9 || amount <= -1e9) {
          errorLiveData.value = "金额最多输入九位整数"
          return true
        }
      }
    }
    // Check required selections
    if (transFilter.businessTypes.contains("none")) {
      // "none" is the sentinel that the pickers store for choice 1, so each section rejected here
      // had everything deselected.
      errorLiveData.value = "请选择流水类型"
      return true
    }

    if (transFilter.categoryIds.contains("none")) {
      errorLiveData.value = "请选择分类"
      return true
    }

    if (transFilter.accountIds.contains("none")) {
      errorLiveData.value = "请选择账户"
      return true
    }

    if (transFilter.merchantIds.contains("none")) {
      errorLiveData.value = "请选择商家"
      return true
    }

    if (transFilter.projectIds.contains("none")) {
      errorLiveData.value = "请选择项目"
      return true
    }

    if (transFilter.memberIds.contains("none")) {
      errorLiveData.value = "请选择成员"
      return true
    }

    if (transFilter.creatorIds.contains("none")){
      errorLiveData.value = "请选择记账人"
      return true
    }
    // Reaching here means every check passed.
    return false
  }
  /**
   * For a new template it clears currentFilter through resetToAllTime. For an existing one it
   * rebuilds the Long id lists from the string ids to match what the pickers produce. Both lists
   * empty gives empty lists, and a none sentinel gives null lists. Otherwise each id becomes its
   * String hashCode widened to Long: firstCategoryIds [a] becomes firstCategoryIdList [97].
   */
  fun buildIdLists(){
    if (newTemplate){
      resetToAllTime()
    }else {
      val transFilter = currentFilter

      // Build category ID lists
      if (transFilter.categoryIds.isEmpty() && transFilter.firstCategoryIds.isEmpty()) {
        transFilter.firstCategoryIdList = arrayListOf()
        transFilter.secondCategoryIdList = arrayListOf()
      } else if (transFilter.categoryIds.contains("none")) {
        transFilter.firstCategoryIdList = null
        transFilter.secondCategoryIdList = null
      } else {
        transFilter.firstCategoryIdList = arrayListOf()
        transFilter.secondCategoryIdList = arrayListOf()
        transFilter.firstCategoryIdList?.plusAssign(transFilter.firstCategoryIds.map { it.hashCode().toLong() })
        transFilter.secondCategoryIdList?.plusAssign(transFilter.categoryIds.map { it.hashCode().toLong() })
      }

      // Build project ID lists
      if (transFilter.projectIds.isEmpty() && transFilter.firstProjectIds.isEmpty()) {
        transFilter.firstProjectIdList = arrayListOf()
        transFilter.secondProjectIdList = arrayListOf()
      } else if (transFilter.projectIds.contains("none")) {
        transFilter.firstProjectIdList = null
        transFilter.secondProjectIdList = null
      } else {
        transFilter.firstProjectIdList = arrayListOf()
        transFilter.secondProjectIdList = arrayListOf()
        transFilter.firstProjectIdList?.plusAssign(transFilter.firstProjectIds.map { it.hashCode().toLong() })
        transFilter.secondProjectIdList?.plusAssign(transFilter.projectIds.map { it.hashCode().toLong() })
      }

      // Publishes before refreshTime, which may publish again after its asynchronous time lookup.
      filterData.value = transFilter
      refreshTime()
    }

  }


  /**
   * Clears every section of currentFilter and drops flags to 1, so only the time label applies.
   * The name survives only for ids starting with build-in. The hintName set here is replaced at
   * once: refreshTime takes its All_Time path and calls addFlag(1), and refreshLabel writes the
   * period label for code 6.
   */
  fun resetToAllTime() {
    flags = 1

    currentFilter.name = if (currentFilter.id.startsWith("build-in")) currentFilter.name else ""
    currentFilter.hintName = formatLabel("全部时间")
    currentFilter.dateInterval = "All_Time"
    currentFilter.startTime = ""
    currentFilter.endTime = ""

    currentFilter.businessTypes = arrayListOf()
    currentFilter.businessTypesDisplayName = arrayListOf()
    currentFilter.remark = ""
    currentFilter.maxAmount = ""
    currentFilter.minAmount = ""
    currentFilter.categoryIds = arrayListOf()
    currentFilter.firstCategoryIds = arrayListOf()
    currentFilter.categoryDisplayName = arrayListOf()

    currentFilter.firstCategoryIdList = arrayListOf()
    currentFilter.secondCategoryIdList = arrayListOf()
    currentFilter.accountIds = arrayListOf()
    currentFilter.accountDisplayName = arrayListOf()
    currentFilter.merchantIds = arrayListOf()
    currentFilter.merchantDisplayName = arrayListOf()

    currentFilter.firstProjectIdList = arrayListOf()
    currentFilter.projectIds = arrayListOf()
    currentFilter.firstProjectIdList = arrayListOf()
    currentFilter.secondProjectIdList = arrayListOf()
    currentFilter.projectDisplayName = arrayListOf()
    currentFilter.memberIds = arrayListOf()
    currentFilter.memberDisplayName = arrayListOf()
    currentFilter.creatorIds = arrayListOf()
    currentFilter.creatorDisplayName = arrayListOf()
    filterData.value = currentFilter
    refreshTime()
    // For a new template, resetPending stays as it was.
    if (!newTemplate){
      resetPending = true
    }
  }

  /**
   * Save editing filter
   */
  fun saveFilter() {
    // validateFilter returns true on error, so a true result ends the save after its message has
    // been posted.
    val valid = validateFilter(currentFilter)
    if (valid) return
    val needSave = extraConfig.value?.needSave ?: false
    if (needSave) {

      // Copies the name only when needSave is true; otherwise a blank name stays blank even with a
      // hintName.
      if (currentFilter.name.isBlank()) {

        currentFilter.name = currentFilter.hintName ?: ""
      }

    }

    // A search source skips every API call and the progress message; finishSearchUpdate hands the
    // filter back.
    if(extraConfig.value?.sourceFrom == SourceFrom.SEARCH.value){
      finishSearchUpdate()
      return
    }

    messageLiveData.value = "正在保存，请稍后"
    vmLaunchWithFinally({
      // An existing template with needSave updates the server copy, and one without needSave is
      // only handed back. A new template is added and takes the returned key as its id.
      if (!newTemplate) {
        if (needSave) {

          api.updateTransFilterTemplate(currentFilter.id, currentFilter.reset())
          errorLiveData.value = "保存成功"


          // Waits 300 ms inside the coroutine before posting the update event and setting loading.
          delay(300)
          val bd = Bundle().apply {
            putParcelable("data", currentFilter)
            if (editing){
              putString("title",currentFilter.name)
            }
          }
          EventNotifier.post("trans_filter_update", bd)
          loading.value = true
        } else
          finishEditUpdate()

      } else {
        val response = api.addTransFilterTemplate(currentFilter.reset())
        errorLiveData.value = "保存成功"

        // The key from the add response becomes the id before the filter is posted, so receivers
        // of trans_filter_add get that id.
        currentFilter.id = response.key
        val bd = Bundle().apply {
          putParcelable("data", currentFilter)
        }
        EventNotifier.post("trans_filter_add", bd)
        loading.value = true
      }
    }, {
      LogHelper.logCaught("示例应用", "suicloud", "TransTemplateVM", it)

      errorLiveData.value = it.toMessage() ?: "保存失败"
      // On failure loading becomes false; onFinally clears the progress message in every case.
      loading.value = false
    }, onFinally = {
      messageLiveData.value = ""
    })
  }

  /**
   * Finish search update and post the current filter
   */
  fun finishSearchUpdate() {
    // Overwrites the id with "0" before posting, so the posted filter carries that id; there is no
    // API call.
    currentFilter.id = "0"
    loading.value = true
    EventNotifier.post("trans_filter_search_update", bundleOf(Pair("data", currentFilter)))
  }
  /**
   * Works like finishSearchUpdate but posts trans_filter_update; saveFilter calls it for an
   * existing template when needSave is false.
   */
  fun finishEditUpdate(){
    currentFilter.id = "0"
    loading.value = true
    EventNotifier.post("trans_filter_update", bundleOf(Pair("data", currentFilter)))
  }

  /**
   * Formats with a plain %s, so the result equals name; every label passes through here.
   */
  fun formatLabel(name:String):String{
    return buildString {
      append(String.format("%s", name))
    }
  }

  /**
   * requestCode picks the section: 101 member, 102 merchant, 103 account, 106 business types, 107
   * creator. clear() and add() act on the lists those properties return; any other code gets a
   * fresh list, and the selection is dropped. choiceType 0 stores no ids plus an all label, and 1
   * stores the none sentinel. Any other choiceType copies each item's idKey and name in order.
   */
  fun applySelection(requestCode: Int, choiceType: Int, items: List<CommonMultipleChoiceVo>?) {
    val displayResult = when (requestCode) {
      101 -> currentFilter.memberIds
      102 -> currentFilter.merchantIds
      103 -> currentFilter.accountIds
      106 -> currentFilter.businessTypes
      107 -> currentFilter.creatorIds
      else -> arrayListOf()
    }

    val displayData = when (requestCode) {
      101 -> currentFilter.memberDisplayName
      102 -> currentFilter.merchantDisplayName
      103 -> currentFilter.accountDisplayName
      106 -> currentFilter.businessTypesDisplayName
      107 -> currentFilter.creatorDisplayName
      else -> arrayListOf()
    }

    displayResult.clear()
    displayData.clear()

    when (choiceType) {
      0 -> displayData.add("全部")
      1 -> {
        displayResult.add("none")
        displayData.add("全不选")
      }
      else -> {
        items?.forEach {
          displayResult.add(it.idKey)
          displayData.add(it.name)
        }
      }
    }

    // Update flags and refresh desc

    when (requestCode) {
      // Business types (106) set no flag, so their label is not refreshed; the other sections
      // refresh hintName before filterData is published.
      101 -> addFlag(4)
      102 -> addFlag(8)
      103 -> addFlag(64)
      107 -> addFlag(256)
    }

    filterData.value = currentFilter
  }

  fun refreshLabel(){
    // Branch order sets priority when several flags are set: 128 (category), 64, 32,
    // 16, 8, 4, 256, 2, then the time label. Flag 1 is always kept, so the time label is the
    // fallback.
    when{
      hasFlag(128)->{
        // Each list section follows one pattern: the none sentinel shows the none-selected text,
        // an empty list shows the all text, and otherwise the joined display names appear.
        currentFilter.hintName = when {
          currentFilter.categoryIds.contains("none") ->
            formatLabel(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_38)
            )
          currentFilter.categoryIds.isEmpty() ->
            formatLabel(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_37)
            )
          else -> formatLabel(SuperTransBottomToolbars.joinItemNames(currentFilter.categoryDisplayName))
        }
      }
      hasFlag(64)->{
        currentFilter.hintName = when {
          currentFilter.accountIds.contains("none") ->
            formatLabel(BaseApplication.context.getString(R.string.trans_common_res_id_605)
            )
          currentFilter.accountIds.isEmpty() ->
            formatLabel(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_39)
            )
          else -> formatLabel(SuperTransBottomToolbars.joinItemNames(currentFilter.accountDisplayName))
        }
      }

      hasFlag(32)->{

        // Builds the min text, then the max text after a comma separator; with neither amount set,
        // the label is empty.
        var amountText = ""
        if (!TextUtils.isEmpty(currentFilter.minAmount)) {
          amountText += BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_30,
            currentFilter.minAmount)
        }

        if (!TextUtils.isEmpty(currentFilter.maxAmount)) {
          if (amountText.isNotEmpty()) amountText += ", "
          amountText += BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_31,
            currentFilter.maxAmount)
        }
        currentFilter.hintName = formatLabel(amountText)
      }

      hasFlag(16)->{
        currentFilter.hintName = when {
          currentFilter.projectIds.contains("none") ->
            formatLabel(BaseApplication.context.getString(R.string.trans_common_res_id_606)
            )
          currentFilter.projectIds.isEmpty() ->
            formatLabel(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_41)
            )
          else -> formatLabel(SuperTransBottomToolbars.joinItemNames(currentFilter.projectDisplayName))
        }
      }
      hasFlag(8)->{
        currentFilter.hintName = when {
          currentFilter.merchantIds.contains("none") ->
            formatLabel(BaseApplication.context.getString(R.string.trans_common_res_id_607)
            )
          currentFilter.merchantIds.isEmpty() ->
            formatLabel(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_43)
            )
          else -> formatLabel(SuperTransBottomToolbars.joinItemNames(currentFilter.merchantDisplayName))
        }
      }
      hasFlag(4)->{
        currentFilter.hintName = when {
          currentFilter.memberIds.contains("none") ->
            formatLabel(BaseApplication.context.getString(R.string.trans_common_res_id_608)
            )
          currentFilter.memberIds.isEmpty() ->
            formatLabel(BaseApplication.context.getString(R.string.SuperTransactionTemplateFragment_res_id_45)
            )
          else -> formatLabel(SuperTransBottomToolbars.joinItemNames(currentFilter.memberDisplayName))
        }
      }
      hasFlag(256)->{
        currentFilter.hintName = when {
          currentFilter.creatorIds.contains("none") ->
            formatLabel("记账人全不选")
          currentFilter.creatorDisplayName.isEmpty() ->
            formatLabel("全部记账人")
          else -> formatLabel(SuperTransBottomToolbars.joinItemNames(currentFilter.creatorDisplayName))
        }
      }
      hasFlag(2)->{
        var result = ""
        val remarkData = currentFilter.remark

        if (remarkData != null) result = remarkData

        // Keeps the first 15 characters and appends six dots, so a 20-character remark becomes 15
        // characters plus the dots; a null remark gives an empty label.
        if (result.length > 15) result = result.substring(0, 15) + "......"
        currentFilter.hintName = formatLabel(result)
      }

      else -> {
        // Time fallback: timeTypeToCode turns the interval key into a code, and DateRangeUtils
        // builds the label from it and the start and end values.
        val dateInfo = DateRangeUtils.getPeriodLabel(
          timeTypeToCode(currentFilter.dateInterval), currentFilter.getStartTimeLong(), currentFilter.getEndTimeLong())
        currentFilter.hintName = formatLabel(dateInfo)
      }
    }
  }

  /**
   * choiceType 0 means all, with empty lists. Choice 1 means none: none sentinels with null Long
   * lists, as buildIdLists also produces. Any other choice flattens the picker tree; a null items
   * list leaves everything empty.
   */
  fun applyCategorySelection(choiceType: Int, items: List<ParentWithChildrenMultipleChoiceVo>?) {

    when(choiceType){
      0->{
        currentFilter.firstCategoryIdList = arrayListOf()
        currentFilter.secondCategoryIdList = arrayListOf()
        currentFilter.categoryDisplayName = arrayListOf("全部")
        currentFilter.firstCategoryIds = arrayListOf()
        currentFilter.categoryIds = arrayListOf()

      }
      1->{
        currentFilter.firstCategoryIdList = null
        currentFilter.secondCategoryIdList = null
        currentFilter.categoryDisplayName = arrayListOf("全不选")
        currentFilter.firstCategoryIds = arrayListOf("none")
        currentFilter.categoryIds = arrayListOf("none")
      }
      else->{
        currentFilter.categoryIds.clear()
        currentFilter.firstCategoryIds.clear()
        currentFilter.categoryDisplayName.clear()

        // Flatten select result
        currentFilter.firstCategoryIdList = arrayListOf()
        currentFilter.secondCategoryIdList = arrayListOf()

        items?.forEach { data ->

          val parent = data.parent
          // Bit 1 is tested first, so a parent with selected 3 takes this branch: the parent's id
          // and name are stored, and its selected children add only their idKeys. With only bit 2,
          // each selected child adds its id, idKey and name. A parent with neither bit contributes
          // nothing.
          if ((parent.selected and 1) == 1) {
            currentFilter.firstCategoryIdList?.add(parent.id)
            currentFilter.categoryDisplayName.add(parent.name)
            data.children.forEach {
              if ((it.selected and 1) == 1) {
                currentFilter.categoryIds.add(it.idKey)
              }
            }
          } else if ((parent.selected and 2) == 2) {

            data.children.forEach {
              if ((it.selected and 1) == 1) {
                currentFilter.secondCategoryIdList?.add(it.id)

                currentFilter.categoryIds.add(it.idKey)

                currentFilter.categoryDisplayName.add(it.name)

              }
            }
          }

        }
      }
    }

    // Update flags and refresh desc
    addFlag(128)
    filterData.value = currentFilter
  }

  /**
   * Follows the same flow as applyCategorySelection for projects, without first-level string ids
   * and with flag 16 instead of 128.
   */
  fun applyProjectSelection(choiceType: Int, items: List<ParentWithChildrenMultipleChoiceVo>?) {

    when(choiceType){
      0->{
        currentFilter.firstProjectIdList = arrayListOf()
        currentFilter.secondProjectIdList = arrayListOf()
        currentFilter.projectDisplayName = arrayListOf("全部")
        currentFilter.projectIds = arrayListOf()
      }
      1->{
        currentFilter.firstProjectIdList = null
        currentFilter.secondProjectIdList = null
        currentFilter.projectDisplayName = arrayListOf("全不选")
        currentFilter.projectIds = arrayListOf("none")
      }
      else->{
        currentFilter.projectIds.clear()
        currentFilter.projectDisplayName.clear()
        currentFilter.firstProjectIdList = arrayListOf()
        currentFilter.secondProjectIdList = arrayListOf()
        items?.forEach { data ->

          val parent = data.parent
          if ((parent.selected and 1) == 1) {
            currentFilter.firstProjectIdList?.add(parent.id)

            currentFilter.projectDisplayName.add(parent.name)
            data.children.forEach {
              if ((it.selected and 1) == 1) {
                currentFilter.projectIds.add(it.idKey)
              }
            }
          } else if ((parent.selected and 2) == 2) {
            data.children.forEach {
              if ((it.selected and 1) == 1) {
                currentFilter.secondProjectIdList?.add(it.id)
                currentFilter.projectIds.add(it.idKey)
                currentFilter.projectDisplayName.add(it.name)
              }
            }
          }
        }
      }
    }



    addFlag(16)
    filterData.value = currentFilter
  }


  /**
   * Clears both times first, so presets rely on refreshTime to fill them. choiceType uses the same
   * codes as timeTypeToCode, and for Custom a 0 bound is stored as an empty string. A choiceType
   * outside 0..13 leaves the interval unchanged and the times empty, and publishes nothing.
   */
  fun applyTimeRange(choiceType: Int, startTime: Long, endTime: Long) {

    currentFilter.startTime = ""
    currentFilter.endTime = ""

    when (choiceType) {
      0 ->  {
        currentFilter.startTime = if (startTime == 0L) "" else "${startTime}"
        currentFilter.endTime = if (endTime == 0L) "" else "${endTime}"
        currentFilter.dateInterval = "Custom"
        refreshTime()
      }
      1-> {currentFilter.dateInterval = "This_Year"
        refreshTime()
      }
      2-> {currentFilter.dateInterval = "This_Season"
        refreshTime()

      }
      3-> {currentFilter.dateInterval = "This_Month"
        refreshTime()

      }
      4-> {currentFilter.dateInterval = "This_Week"
        refreshTime()

      }
      5-> {currentFilter.dateInterval = "Today"
        refreshTime()

      }
      6-> {currentFilter.dateInterval = "All_Time"
        refreshTime()

      }
      7-> {currentFilter.dateInterval = "Yesterday"
        refreshTime()

      }
      8-> {currentFilter.dateInterval = "last_7_days"
        refreshTime()

      }
      9-> {currentFilter.dateInterval = "last_30_days"
        refreshTime()

      }
      10-> {currentFilter.dateInterval = "Last_Week"
        refreshTime()

      }
      11-> {currentFilter.dateInterval = "Last_Month"
        refreshTime()

      }
      12-> {currentFilter.dateInterval = "Last_Season"
        refreshTime()

      }
      13-> {currentFilter.dateInterval = "Last_Year"
        refreshTime()

      }
    }


  }

  /**
   * For preset intervals it asks the API for the range; when that returns, it stores the start and
   * end, sets flag 1 and publishes. On failure the times keep whatever they held. All_Time and
   * Custom need no lookup and publish at once with the current times.
   */
  fun refreshTime() {
    if (currentFilter.dateInterval != "All_Time" && currentFilter.dateInterval != "Custom") {
      vmLaunchOnError(block = {
        val timeRange = with(YunTransApiDefaults) { api.getTimeRangeByKey(currentFilter.dateInterval) }
        currentFilter.startTime = timeRange.startTime
        currentFilter.endTime = timeRange.endTime

        addFlag(1)
        filterData.value = currentFilter
      }, onError = {
        errorLiveData.value = "获取时间信息异常"

        LogHelper.logCaught("示例应用", "suicloud", "TransTemplateVM", it)

      })
    } else {
      addFlag(1)
      filterData.value = currentFilter
    }
  }

  /**
   * Load trans filter list for manager
   */
  fun loadFilterTemplates() {
    // Cleared before the launch, so itemList stays empty until the response arrives, and stays
    // empty if the load fails.
    itemList.clear()
    vmLaunchOnError(block = {
      val response = api.getTransFilterTemplateList()

      val list = response.map { filterItem ->
        val item = buildManagerItem(filterItem)
        // Builds both lists in one pass, so manager rows and multi-edit beans keep the same order;
        // a null id becomes an empty string.
        itemList.add(TransTemplateMultiEditBean(id = filterItem.id?:"", name = filterItem.name, rawData = filterItem))
        item
      }


      filterItems.value = list
      multiEditItems.value = itemList

    }, {

      LogHelper.logCaught("示例应用", "suicloud", "TransTemplateVM", it)

      errorLiveData.value = it.toMessage() ?: "加载失败，请重试"
    })

  }

  companion object {}

}
