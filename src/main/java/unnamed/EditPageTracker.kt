/*
 * Sends analytics events for the batch-edit, edit and create pages of a tag picker through
 * EventTracker6 as click, view or leave events. Each name is assembled with String.format from
 * type.title, or from buildTitle(type, level), plus the page or button text. Many events attach a
 * small JSON string built by concatenation, such as {"content":name} or {"action_type":...}. Leave
 * events report the time elapsed since enterPageTime, so that field must mark when the page was
 * entered.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TagTypeForPicker.Companion.buildTitle

/**
 * enterPageTime defaults to the construction time, and both leave events measure from it. subtitle
 * only reaches buildTitle in the trackNew* events.
 */
class EditPageTracker(
    var type: TagTypeForPicker,
    var subtitle: String = "",
    var enterPageTime: Long = System.currentTimeMillis(),
) {

    /**
     * 批量编辑页-点击关闭
     */
    fun trackBatchClose() {
        EventTracker6.logClickEvent(String.format("批量编辑页_%s_关闭", type.title))
    }

    /**
     * 批量编辑页-点击搜索
     */
    fun trackBatchEditSearch() {
        EventTracker6.logClickEvent(String.format("批量编辑页_%s_搜索", type.title))
    }

    /**
     * Example: for a name "Food", the extra is {"content":"Food"} under the event
     * "批量编辑页_<title>_选择分类_编辑".
     */
    fun trackBatchCategoryEdit(name: String) {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_选择分类_编辑", type.title),
            "{\"content\":\"" + name + "\"}"
        )
    }

    /**
     * Uses the first-level label, so any category type gives the action_type "一级分类排序".
     */
    fun trackBatchSort() {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_选择分类_移动", type.title),
            "{\"action_type\":\"" + getTypeLabel(type, true) + "排序\"}"
        )
    }

    fun trackBatchEdit(name: String) {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_编辑", type.title),
            "{\"content\":\"" + name + "\"}"
        )
    }

    /**
     * select true gives "跨", false gives "同", followed by "分组" and the second-level label. For a
     * category type the action_type is "跨分组二级分类排序".
     */
    fun trackBatchMove(select: Boolean) {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_移动", type.title),
            "{\"action_type\":\"" + (if (select) "跨" else "同") + "分组" + getTypeLabel(
                type,
                false
            ) + "排序\"}"
        )
    }

    fun getCheckedText(checked: Boolean): String {
        return if (checked) {
            "选中"
        } else {
            "取消选中"
        }
    }

    /**
     * The parameter only picks the branch. The Project and fallback branches read this.type.title,
     * not the parameter's title.
     */
    fun getTypeLabel(
        type: TagTypeForPicker,
        isFirstLevel: Boolean
    ): String {
        return when (type) {
            TagTypeForPicker.Category, TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> if (isFirstLevel) {
                "一级分类"
            } else {
                "二级分类"
            }
            TagTypeForPicker.Project -> {
                // For Project, first level appends "分类" to the title, and second level returns the
                // bare title.
                var label = this.type.title
                if (isFirstLevel) {
                    label += "分类"
                }
                label
            }
            TagTypeForPicker.SubAccount -> "子账户"
            else -> this.type.title
        }
    }

    /**
     * buildTitle comes from the TagTypeForPicker companion and depends on both the type and the
     * level.
     */
    fun trackEditPage(isFirstLevel: Boolean) {
        EventTracker6.logView(String.format("编辑%s页", buildTitle(type, isFirstLevel)))
    }

    /**
     * Produces three name shapes. Category and project types put the title first and
     * "新建"+buildTitle second. SubAccount fixes the page word to "账户". Every other type uses
     * getTypeLabel as the page word.
     */
    fun trackNewItem(isFirstLevel: Boolean, title: String, itemText: String) {
        val pageName = when (type) {
            TagTypeForPicker.Category, TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory, TagTypeForPicker.Project -> String.format("新建%s页_%s_%s", title, "新建" + buildTitle(type, isFirstLevel), itemText)
            TagTypeForPicker.SubAccount -> String.format("新建%s页_%s_%s", "账户", title, itemText)
            else -> String.format("新建%s页_%s_%s", getTypeLabel(type, isFirstLevel), title, itemText)
        }
        EventTracker6.logClickEvent(pageName)
    }

    fun trackBatchButton(buttonText: String) {
        EventTracker6.logClickEvent(String.format("批量编辑页_%s_%s", type.title, buttonText))
    }

    /**
     * A null or empty content sends an empty string as the extra instead of a JSON object.
     */
    fun trackBatchClick(buttonText: String, content: String?) {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_%s", type.title, buttonText),
            if (content.isNullOrEmpty()) "" else "{\"content\":\"" + content + "\"}"
        )
    }

    fun trackBatchEditPage() {
        EventTracker6.logView(String.format("批量编辑页_%s", type.title))
    }

    fun trackBatchCategorySelect(select: Boolean, name: String) {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_选择分类_%s", type.title, getCheckedText(select)),
            "{\"content\":\"" + name + "\"}"
        )
    }

    fun trackBatchListSelect(select: Boolean, name: String) {
        EventTracker6.logClickWithExtra(
            String.format("批量编辑页_%s_选择列表_%s", type.title, getCheckedText(select)), "{\"content\":\"" + name + "\"}"
        )
    }

    fun trackBatchDeleteDialog(buttonText: String) {
        EventTracker6.logClickEvent(
            String.format("批量编辑页_%s_删除提示弹窗_%s", type.title, buttonText)
        )
    }

    /**
     * Unlike the edit events, the trackNew* events pass subtitle into buildTitle.
     */
    fun trackNewBrowse(isFirstLevel: Boolean) {
        EventTracker6.logView(
            String.format("新建%s页_新建%s_浏览", type.title, buildTitle(type, isFirstLevel, subtitle))
        )
    }

    fun trackNewSave(isFirstLevel: Boolean, name: String) {
        EventTracker6.logClickWithExtra(
            String.format("新建%s页_新建%s_保存", type.title, buildTitle(type, isFirstLevel, subtitle)), "{\"content\":\"" + name + "\"}"
        )
    }

    fun trackNewBottomButton(isFirstLevel: Boolean, name: String, buttonText: String) {
        EventTracker6.logClickWithExtra(
            String.format("新建%s页_新建%s_底部按钮_%s", type.title, buildTitle(type, isFirstLevel, subtitle), buttonText), "{\"content\":\"" + name + "\"}"
        )
    }

    /**
     * 批量编辑页-离开
     */
    fun trackBatchLeave() {
        // time_op is the number of milliseconds between enterPageTime and this call, sent as a
        // quoted string.
        EventTracker6.logLeave(String.format("批量编辑页_%s_离开", type.title), "{\"time_op\":\"" + (System.currentTimeMillis() - enterPageTime) + "\"}")
    }

    fun trackBatchDeleteDialogShow() {
        EventTracker6.logView(String.format("批量编辑页_%s_删除提示弹窗", type.title))
    }

    /**
     * Only returns the name; callers must log it themselves.
     */
    fun buildBatchButtonPageName(buttonPositionText: String, functionText: String): String {
        return String.format(
            "%s批量编辑页_%s按钮_%s",
            type.title,
            buttonPositionText,
            functionText
        )
    }

    fun trackEditLeave(isFirstLevel: Boolean) {
        EventTracker6.logLeave(String.format("编辑%s页_离开", buildTitle(type, isFirstLevel)), "{\"time_op\":\"" + (System.currentTimeMillis() - enterPageTime) + "\"}")
    }

    fun trackEditDeleteDialog(isFirstLevel: Boolean) {
        EventTracker6.logView(String.format("编辑%s页_删除提示弹窗", buildTitle(type, isFirstLevel)))
    }

    fun trackEditDeleteDialogButton(isFirstLevel: Boolean, buttonText: String) {
        EventTracker6.logClickEvent(String.format("编辑%s页_删除提示弹窗_%s", buildTitle(type, isFirstLevel), buttonText))
    }

    fun trackEditItem(isFirstLevel: Boolean, itemText: String) {
        EventTracker6.logClickEvent(String.format("编辑%s页_%s", buildTitle(type, isFirstLevel), itemText))
    }

    fun trackEditDelete(isFirstLevel: Boolean) {
        EventTracker6.logClickEvent(String.format("编辑%s页_删除", buildTitle(type, isFirstLevel)))
    }

    fun trackEditBottomButton(isFirstLevel: Boolean, name: String, buttonText: String) {
        EventTracker6.logClickWithExtra(
            String.format("编辑%s页_底部按钮_%s", buildTitle(type, isFirstLevel), buttonText), "{\"content\":\"" + name + "\"}"
        )
    }

    fun trackEditSave(isFirstLevel: Boolean, name: String) {
        EventTracker6.logClickWithExtra(
            String.format("编辑%s页_保存", buildTitle(type, isFirstLevel)), "{\"content\":\"" + name + "\"}"
        )
    }

    fun trackEditReturn(isFirstLevel: Boolean) {
        EventTracker6.logClickEvent(String.format("编辑%s页_返回", buildTitle(type, isFirstLevel)))
    }

    fun trackNewAccountItem(title: String, itemText: String, state: Boolean) {
        // cate is always empty here, so the page part is always "新建账户页".
        val cate = ""
        EventTracker6.logClickEvent(String.format("新建%s账户页_%s_%s_%s", cate, title, itemText, if (state) "开启" else "关闭"))
    }

    fun trackEditAccountItem(itemText: String, state: Boolean) {
        // Only SubAccount adds the prefix, giving "编辑子账户页_…"; every other type gives "编辑账户页_…".
        val cate = if (type == TagTypeForPicker.SubAccount) "子" else ""
        EventTracker6.logClickEvent(String.format("编辑%s账户页_%s_%s", cate, itemText, if (state) "开启" else "关闭"))
    }
}
