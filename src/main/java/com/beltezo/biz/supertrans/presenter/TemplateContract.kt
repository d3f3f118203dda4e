/*
 * Declares the template screen contract. The presenter loads, saves, opens and reloads templates
 * and applies filter edits, and the view is told of changes, replacements and failures. Most
 * presenter calls take the current template together with its nullable filter.
 */
package com.beltezo.biz.supertrans.presenter

import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterVo

/**
 * 模板相关契约
 */
interface TemplateContract {
    /**
     * Error callbacks carry what failed plus the throwable. Load errors get a nullable template id
     * and source type, and save and delete errors get the template. onTemplateChanged carries only
     * the template, while onTemplateReplaced and showFilter also pass a nullable filter.
     */
    interface View {
        /**
         * 模板加载失败
         */
        fun showTemplateLoadError(
            templateId: Long?,
            sourceType: Int?,
            e: Throwable
        )

        /**
         * 保存模板失败
         */
        fun showSaveError(template: TransactionListTemplateVo, e: Throwable)

        /**
         * 删除模板失败
         */
        fun showDeleteError(template: TransactionListTemplateVo, e: Throwable)

        /**
         * 模板改变时
         */
        fun onTemplateChanged(newTemplate: TransactionListTemplateVo)

        /**
         * 模板更换时调用
         */
        fun onTemplateReplaced(
            newTemplate: TransactionListTemplateVo,
            newFilter: TransFilterVo?
        )

        /**
         * 显示模板与筛选器
         */
        fun showFilter(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?
        )
    }

    /**
     * getTemplate can be called with no arguments: the ids default to null, the temporary cache is
     * loaded but not reset, and the filter is loaded. saveTemplate reports a success flag and a
     * nullable template through its callback. The apply and refresh methods take an integer
     * selection status and a list of choices. applyParentChildChoices and
     * refreshParentChildChoices use parent-with-children choices, and the other apply methods use
     * flat choices. applyTimePeriod takes a period type with begin and end times as longs.
     */
    interface Presenter {
        /**
         * @param resetTemporaryCache 重置临时模板
         * @param loadTemporaryCache 加载临时模板
         * @param loadFilter 加载筛选器
         * @param initTransFilterVo 初始筛选器
         */
        fun getTemplate(
            templateId: Long? = null,
            sourceType: Int? = null,
            basicDataId: Long? = null,
            loadTemporaryCache: Boolean = true,
            resetTemporaryCache: Boolean = false,
            loadFilter: Boolean = true,
            initTransFilterVo: TransFilterVo? = null
        )

        /**
         * 释放资源
         */
        fun dispose()

        /**
         * 重载模板列表；可选择是否因为重载而加载当前模板的筛选器；
         *
         */
        fun reloadTemplates(loadFilter: Boolean)

        /**
         * 保存模板
         */
        fun saveTemplate(
            template: TransactionListTemplateVo,
            isSuccess: (Boolean, TransactionListTemplateVo?) -> Unit
        )

        /**
         * 打开模板
         */
        fun openTemplate(
            template: TransactionListTemplateVo,
            loadFilter: Boolean
        )

        /**
         * 申请实时计算可选项数据
         */
        fun refreshParentChildChoices(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            selectStatus: Int,
            selectedChoices: List<ParentWithChildrenMultipleChoiceVo>
        )

        /**
         * 申请变更时间段
         */
        fun applyTimePeriod(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            timePeriodType: Int,
            beginTime: Long,
            endTime: Long
        )

        /**
         * 应用已选择的分类
         */
        fun applyCategoryChoices(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            selectStatus: Int,
            selectedChoices: List<CommonMultipleChoiceVo>
        )

        /**
         * 应用已选择的项目
         */
        fun applyProjectChoices(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            selectStatus: Int,
            selectedChoices: List<CommonMultipleChoiceVo>
        )

        /**
         * 应用已选择的成员
         */
        fun applyMemberChoices(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            selectStatus: Int,
            selectedChoices: List<CommonMultipleChoiceVo>
        )

        /**
         * 应用已选择的分类
         */
        fun applyParentChildChoices(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            selectStatus: Int,
            selectedChoices: List<ParentWithChildrenMultipleChoiceVo>
        )

        /**
         * 应用已选择的账户
         */
        fun applyCommonChoices(
            template: TransactionListTemplateVo,
            filter: TransFilterVo?,
            selectStatus: Int,
            selectedChoices: List<CommonMultipleChoiceVo>
        )
    }
}
