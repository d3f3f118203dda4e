/*
 * Opens two picker screens and turns what they return into typed results for the caller's
 * callbacks. Each method packs its arguments into Intent extras and starts the screen through
 * ActivityResultHelper.startForSuccess. In the callback it reads the result extras, filling in
 * defaults where they are absent, and then calls the caller's lambda. Results arrive
 * asynchronously, and nothing is kept between calls.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.beltezo.cloud.data.TagTypeForPicker
import unnamed.ActivityResultHelper
import unnamed.SelectSortResult
import unnamed.SelectTimeResult

object SelectOperateHelper {
    // 跳转排序
    fun navToOperateSort(
        activity: FragmentActivity,
        picker: TagTypeForPicker?,
        selectIds: ArrayList<String>,
        source: String,
        onSelectSort: (SelectSortResult) -> Unit
    ) {
        // A null picker returns without starting anything, so onSelectSort is never called.
        if (picker == null) return
        val intent = Intent(activity, SelectSortActivityV2::class.java).apply {
            putExtra("extra_tag_type_for_picker", picker)
            putExtra("extra_source", source)
            // The outgoing key is "extra_selectIds", while the result is read back under
            // "selectIds".
            putStringArrayListExtra("extra_selectIds", selectIds)
        }
        // If the result intent is null, no callback fires.
        ActivityResultHelper.startForSuccess(activity, intent) { resultIntent ->
            resultIntent?.let {

                // Missing lists become empty lists, so the callback always gets non-null lists;
                // this local shadows the selectIds parameter.
                val selectIds = it.getStringArrayListExtra("selectIds") ?: arrayListOf()
                val selectNameList =
                    it.getStringArrayListExtra("selectNameList") ?: arrayListOf()
                val allIdList = it.getStringArrayListExtra("allIdList") ?: arrayListOf()

                onSelectSort(
                    SelectSortResult(
                        selectIdList = selectIds,
                        selectNameList = selectNameList,
                        allIdList = allIdList
                    )
                )
            }
        }
    }

    // 时间选择
    fun navToOperateTimeSelect(
        activity: FragmentActivity,
        timeStyle: String,
        startTime: String,
        endTime: String,
        sourceFrom: String,
        onSelectTime: (Any?) -> Unit
    ) {
        val intent = Intent(activity, SelectOperateTimeActivity::class.java).apply {
            putExtra("timeStyle", timeStyle)
            putExtra("startTime", startTime)
            putExtra("endTime", endTime)
            putExtra("sourceFrom", sourceFrom)
        }

        ActivityResultHelper.startForSuccess(activity, intent) { resultIntent ->
            resultIntent?.let {
                // The times go in as Strings but come back as Longs; a missing style becomes an
                // empty string and missing times become 0L.
                val timeStyle = it.getStringExtra("resultStyle") ?: ""
                val startTime = it.getLongExtra("resultStartTime", 0L)
                val endTime = it.getLongExtra("resultEndTime", 0L)
                // The callback is typed Any?, but here it always receives a SelectTimeResult, so
                // callers must cast it.
                onSelectTime(
                    SelectTimeResult(
                        timeStyle = timeStyle,
                        startTime = startTime,
                        endTime = endTime
                    )
                )
            }
        }
    }
}
