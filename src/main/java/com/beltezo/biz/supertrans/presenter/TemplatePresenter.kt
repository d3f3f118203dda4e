/*
 * Drives a transaction-list template screen by loading, resetting and saving
 * TransactionListTemplateVo objects through SuperTransRepository and by editing their filter
 * selections. The load, reset and save requests wrap repository work in Observable.defer, run it
 * on the io scheduler, deliver results on the Android main thread to the nullable view, and keep
 * each subscription in one shared CompositeDisposable. The apply methods run synchronously on the
 * caller's thread. Each one changes the given template in place, then copies the result into the
 * optional TransFilterVo and its description. dispose() cancels pending subscriptions and detaches
 * the view, so results that arrive afterwards reach no one.
 */
package com.beltezo.biz.supertrans.presenter

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.data.source.getSourceTypeName
import com.beltezo.biz.supertrans.data.source.isTemplateSourceType
import com.beltezo.biz.supertrans.data.source.updateTransTypeDescription
import com.beltezo.biz.supertrans.exception.TemplateNotFoundException
import com.beltezo.biz.supertrans.exception.TemplateSaveFailException
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterDescription
import com.beltezo.model.invest.TransFilterVo
import unnamed.DateRangeUtils
import unnamed.LogHelper
import unnamed.TemplateFilterApi
import unnamed.TransactionTemplateCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.ObservableSource
import unnamed.isNotEmptyCollection
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The view is read only when a callback fires and every use goes through view?, so once it is
 * cleared, results and errors reach no view; callers of saveTemplate still get isSuccess.
 */
class TemplatePresenter(
    internal var view: TransactionTemplateCallback?
) : TemplateFilterApi {
    /**
     * Holds every subscription started by resetTemplate, getTemplate, getEmptyUserTemplate and
     * saveTemplate, so that dispose() can cancel them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every repository call in this class happens inside the private load and save helpers, and
     * those helpers run only inside deferred observables on the io scheduler.
     */
    val repository: SuperTransRepository = SuperTransRepository()

    /**
     * Resets the template in the repository and, when loadFilter is true, also builds its filter.
     * Success goes to onTemplateFilterChanged, while getTemplate reports through
     * onTemplateFilterApplied. Any failure is logged with the template's id and source fields and
     * then passed to onTemplateError.
     */
    override fun resetTemplate(template: TransactionListTemplateVo, loadFilter: Boolean) {
        // The repository reset runs inside the lambda given to Observable.defer. It does not run directly in
        // resetTemplate.
        val action = Observable.defer { loadResetTemplate(template, loadFilter) }

        val disposable = action
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view?.onTemplateFilterChanged(it.first, it.second) },
                {
                    LogHelper.logException(
                        "流水",
                        "trans",
                        "SUPER_TRANS",
                        "『超级流水模板』重置超级流水模板数据失败，" +
                                "templateId = ${template.id}，" +
                                "sourceType = ${getSourceTypeName(template.sourceType)}，" +
                                "sourceTypeValue = ${template.sourceType}，" +
                                "createSource = ${template.createdSource}，" +
                                "loadFilter = $loadFilter",
                        it
                    )

                    view?.onTemplateError(template, it)
                }
            )

        disposables.add(disposable)
    }

    /**
     * Looks a template up by id or by source type and delivers the template plus an optional
     * filter to onTemplateFilterApplied; basicDataId and both cache flags are passed straight
     * through to the repository.
     */
    override fun getTemplate(templateId: Long?,
                             sourceType: Int?,
                             basicDataId: Long?,
                             loadTemporaryCache: Boolean,
                             resetTemporaryCache: Boolean,
                             loadFilter: Boolean) {
        // Fails fast without touching the repository when there is no id and the source type is
        // missing or not a template source type. For example, templateId null with sourceType null
        // gives null != true, which is true, so the view gets an IllegalArgumentException. Any
        // non-null templateId skips this check whatever sourceType is.
        if (templateId == null && sourceType?.let { isTemplateSourceType(it) } != true) {
            view?.onTemplateSourceError(templateId, sourceType, IllegalArgumentException())
            return
        }

        val action = Observable.defer {
            loadTemplate(
                templateId,
                sourceType,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache,
                loadFilter
            )
        }

        // Errors here include the TemplateNotFoundException that loadTemplate raises when the
        // repository finds nothing; they are logged and reported with the caller's original id and
        // source type.
        val disposable = action
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view?.onTemplateFilterApplied(it.first, it.second) },
                {
                    LogHelper.logException(
                        "流水",
                        "trans",
                        "SUPER_TRANS",
                        "『超级流水模板』获取超级流水模板数据失败，" +
                                "templateId = $templateId，" +
                                "sourceType = ${getSourceTypeName(sourceType)}，" +
                                "loadFilter = $loadFilter",
                        it
                    )

                    view?.onTemplateSourceError(templateId, sourceType, it)
                }
            )

        disposables.add(disposable)
    }

    /**
     * Uses the repository's default template instead of a lookup, so there is no id or source type
     * to report; the error path therefore passes null for both.
     */
    override fun getEmptyUserTemplate(loadFilter: Boolean) {
        val action = Observable.defer { loadEmptyUserTemplate(loadFilter) }

        val disposable = action
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view?.onTemplateFilterApplied(it.first, it.second) },
                {
                    LogHelper.logException(
                        "流水",
                        "trans",
                        "SUPER_TRANS",
                        "『超级流水模板』获取空的用户超级流水模板数据失败，" +
                                "loadFilter = $loadFilter",
                        it
                    )

                    view?.onTemplateSourceError(null, null, it)
                }
            )

        disposables.add(disposable)
    }

    /**
     * 设置时间过滤范围
     */
    override fun applyDateRange(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        startTime: Long,
        endTime: Long
    ) {
        // Writes the chosen period into the template first and only then derives the description
        // and filter from the template, so the filter ends up with the same begin and end times as
        // the template.
        val description = filter?.transFilterDescription

        // Type 0 is the only case that keeps the supplied range. For example, type 0 with
        // startTime 1000 and endTime 2000 leaves both template and filter at 1000 and 2000, while
        // type 5 stores 0 for both whatever was passed. A type outside 0 to 13 leaves the template
        // untouched.
        when (type) {
            0 -> {
                template.beginTime = startTime
                template.endTime = endTime

                template.timePeriodType = type
            }

            3 -> {
                template.beginTime = 0
                template.endTime = 0

                template.timePeriodType = type

                // 更新描述信息
                description?.timeFilterDesc = DateRangeUtils.getPeriodTitle(type, 0, 0)
            }

            1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                template.beginTime = 0
                template.endTime = 0

                template.timePeriodType = type
            }

            else -> {}
        }

        // 更新描述信息
        description?.timePeriodType = template.timePeriodType
        // The title is computed from the requested type and the template's stored times, and it
        // replaces the title set in the type 3 branch; timeFilterDesc2 then copies it.
        description?.timeFilterDesc = DateRangeUtils.getPeriodTitle(
            type,
            template.beginTime,
            template.endTime
        )
        description?.timeFilterDesc2 = description?.timeFilterDesc

        filter?.beginTime = template.beginTime
        filter?.endTime = template.endTime
    }

    /**
     * Uses the convention shared by the apply methods: type 0 stores an empty array (select all),
     * type 1 stores null (nothing selected), and any other type stores the ids of selectedChoices
     * in list order. The filter's transaction types are then expanded by DateRangeUtils, and the
     * description is filled by updateTransTypeDescription rather than set here.
     */
    override fun applyCommonFilter(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        selectedChoices: List<CommonMultipleChoiceVo>
    ) {
        val description = filter?.transFilterDescription

        when (type) {
            // 选择全部
            0 -> {
                template.setTransTypes(LongArray(0))
            }

            // 没有选择
            1 -> {
                template.setTransTypes(null)
            }

            // 选项分类
            else -> {
                // An empty selectedChoices list stores an empty array here, the same value as type
                // 0; the other apply methods turn that case into null.
                template.setTransTypes(selectedChoices.map { it.id }.toLongArray())
            }
        }

        // 同步过滤条件
        filter?.transTypes = DateRangeUtils.expandTransactionTypeIds(template.transTypeIdArray)

        // 更新描述信息
        updateTransTypeDescription(template.transTypeIdArray, description)
    }

    /**
     * Edits the template's project ids with the 0/1/other convention and sets both project
     * descriptions. At the end it copies the final array into filter.projectIds with copyOf, so
     * the filter holds a separate array from the one the template returns.
     */
    override fun applySourceFilter(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        selectedChoices: List<CommonMultipleChoiceVo>
    ) {

        // The description is null whenever filter is null, so every description write below is
        // skipped in that case while the template is still updated.
        val description = filter?.transFilterDescription

        when (type) {
            // 选择全部
            0 -> {
                template.setProjectIds(LongArray(0))

                // 更新描述信息
                description?.projectFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
                description?.projectFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
            }

            // 没有选择
            1 -> {
                template.setProjectIds(null)

                // 更新描述信息
                description?.projectFilterDesc = TransFilterDescription.PROJECT_SELECT_NONE
                description?.projectFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            }

            // 选项分类
            else -> {
                // 存储选项名称用于描述信息
                val childCategoryNames = ArrayList<String>()
                val categoryIds = ArrayList<Long>()
                selectedChoices.forEach {
                    val name = it.name
                    childCategoryNames.add(name)
                    categoryIds.add(it.id)
                }

                // A custom pick of nothing is handled exactly like type 1, so it stores null
                // rather than the empty array that type 0 uses for select all.
                if (categoryIds.isEmpty()) {
                    template.setProjectIds(null)

                    // 更新描述信息
                    description?.projectFilterDesc = TransFilterDescription.PROJECT_SELECT_NONE
                    description?.projectFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
                } else {
                    template.setProjectIds(categoryIds.toLongArray())

                    // 更新描述信息
                    description?.projectFilterDesc = childCategoryNames.joinToString("，")
                    // The first description joins every name with a full-width comma, so names A
                    // and B give A，B; the second is built by DateRangeUtils.joinLimitedNames from
                    // the same names.
                    description?.projectFilterDesc2 = DateRangeUtils.joinLimitedNames(15, childCategoryNames)
                }
            }
        }

        // 同步过滤条件
        filter?.projectIds = template.projectIdArray?.copyOf()
    }

    /**
     * Edits the template's account ids from parent/child choices, treating bit 1 of selectStatus
     * as the selected flag, and ends by copying the final array into filter.accountIds.
     */
    override fun applyChildFilter(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        selectedChoices: List<ParentWithChildrenMultipleChoiceVo>
    ) {
        val description = filter?.transFilterDescription

        when (type) {
            // 选择全部
            0 -> {
                template.setAccountIds(LongArray(0))

                // 更新描述信息
                description?.accountFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
                description?.accountFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
            }

            // 没有选择
            1 -> {
                template.setAccountIds(null)

                // 更新描述信息
                description?.accountFilterDesc = TransFilterDescription.ACCOUNT_SELECT_NONE
                description?.accountFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            }

            // 选项分类
            else -> {
                // 存储子节点名称用于描述信息
                val childFilterNames = ArrayList<String>()

                // 存储账户 ID
                val categoryIds = ArrayList<Long>()

                selectedChoices.forEach {
                    val parent = it.parent
                    val children = it.children
                    // A choice that has children contributes only its selected children, and its
                    // parent is ignored even if selected; a choice without children contributes
                    // the parent itself. For example, parent A with children B (status 1) and C
                    // (status 0) adds only B, and a childless parent D with status 3 adds D
                    // because 3 and 1 is 1.
                    if (children.isNotEmptyCollection()) {
                        children!!.forEach { child ->
                            // 只添加选中的子项
                            if ((child.selectStatus and 1) == 1) {
                                childFilterNames.add(child.name)
                                categoryIds.add(child.id)
                            }
                        }
                    } else {
                        // 没有子项时按父项是否选中添加
                        if ((parent.selectStatus and 1) == 1) {
                            childFilterNames.add(parent.name)
                            categoryIds.add(parent.id)
                        }
                    }
                }

                // When nothing was selected, null is stored, giving the same result and
                // descriptions as type 1.
                if (categoryIds.isEmpty()) {
                    template.setAccountIds(null)

                    // 更新描述信息
                    description?.accountFilterDesc = TransFilterDescription.ACCOUNT_SELECT_NONE
                    description?.accountFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
                } else {
                    template.setAccountIds(categoryIds.toLongArray())

                    // 更新描述信息
                    description?.accountFilterDesc = childFilterNames.joinToString("，")
                    description?.accountFilterDesc2 = DateRangeUtils.joinLimitedNames(15, childFilterNames)
                }
            }
        }

        // 同步过滤条件
        filter?.accountIds = template.accountIdArray?.copyOf()
    }

    /**
     * Edits the template's member ids with the same rules as applySourceFilter: empty array for
     * type 0, null for type 1 or an empty custom pick, otherwise the chosen ids. It ends by
     * copying the final array into filter.memberIds.
     */
    override fun applyAccountFilter(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        selectedChoices: List<CommonMultipleChoiceVo>
    ) {
        val description = filter?.transFilterDescription

        when (type) {
            // 选择全部
            0 -> {
                template.setMemberIds(LongArray(0))

                // 更新描述信息
                description?.memberFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
                description?.memberFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
            }

            // 没有选择
            1 -> {
                template.setMemberIds(null)

                // 更新描述信息
                description?.memberFilterDesc = TransFilterDescription.MEMBER_SELECT_NONE
                description?.memberFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            }

            // 选项分类
            else -> {
                // 存储选项名称用于描述信息
                val childCategoryNames = ArrayList<String>()
                val categoryIds = ArrayList<Long>()
                // Names and ids are collected in the same pass, so the description lists names in
                // the same order as the stored ids.
                selectedChoices.forEach {
                    val name = it.name
                    childCategoryNames.add(name)
                    categoryIds.add(it.id)
                }

                if (categoryIds.isEmpty()) {
                    template.setMemberIds(null)

                    // 更新描述信息
                    description?.memberFilterDesc = TransFilterDescription.MEMBER_SELECT_NONE
                    description?.memberFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
                } else {

                    template.setMemberIds(categoryIds.toLongArray())

                    // 更新描述信息
                    description?.memberFilterDesc = childCategoryNames.joinToString("，")
                    description?.memberFilterDesc2 = DateRangeUtils.joinLimitedNames(15, childCategoryNames)
                }
            }
        }

        // 同步过滤条件
        filter?.memberIds = template.memberIdArray?.copyOf()
    }

    /**
     * Edits the template's corporation ids with the same rules as applySourceFilter and ends by
     * copying the final array into filter.corporationIds.
     */
    override fun applyCategoryFilter(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        selectedChoices: List<CommonMultipleChoiceVo>
    ) {
        val description = filter?.transFilterDescription

        when (type) {
            // 选择全部
            0 -> {
                template.setCorporationIds(LongArray(0))

                // 更新描述信息
                description?.corporationFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
                description?.corporationFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
            }

            // 没有选择
            1 -> {
                template.setCorporationIds(null)

                // 更新描述信息
                description?.corporationFilterDesc = TransFilterDescription.CORPORATION_SELECT_NONE
                description?.corporationFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            }

            // 选项分类
            else -> {
                // 存储选项名称用于描述信息
                val childCategoryNames = ArrayList<String>()
                val categoryIds = ArrayList<Long>()
                selectedChoices.forEach {
                    val name = it.name
                    childCategoryNames.add(name)
                    categoryIds.add(it.id)
                }

                if (categoryIds.isEmpty()) {
                    template.setCorporationIds(null)

                    // 更新描述信息
                    description?.corporationFilterDesc = TransFilterDescription.CORPORATION_SELECT_NONE
                    description?.corporationFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
                } else {
                    template.setCorporationIds(categoryIds.toLongArray())

                    // 更新描述信息
                    description?.corporationFilterDesc = childCategoryNames.joinToString("，")
                    description?.corporationFilterDesc2 = DateRangeUtils.joinLimitedNames(15, childCategoryNames)
                }
            }
        }

        // 同步过滤条件
        filter?.corporationIds = template.corporationIdArray?.copyOf()
    }

    /**
     * Edits two levels of category ids at once, the first-level array and the second-level array,
     * and ends by copying both into filter.categoryIds and filter.secondLevelCategoryIds.
     */
    override fun applyParentChildFilter(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?,
        type: Int,
        selectedChoices: List<ParentWithChildrenMultipleChoiceVo>
    ) {
        val description = filter?.transFilterDescription

        when (type) {
            // 选择全部
            0 -> {
                // Both levels must change together so that the two arrays always agree on select
                // all or nothing selected.
                template.setCategoryIds(LongArray(0))
                template.setSecondCategoryIds(LongArray(0))

                // 更新描述信息
                description?.categoryFilterDesc = TransFilterDescription.TEXT_SELECT_ALL
                description?.categoryFilterDesc2 = TransFilterDescription.TEXT_SELECT_ALL
            }

            // 没有选择
            1 -> {
                template.setCategoryIds(null)
                template.setSecondCategoryIds(null)

                // 更新描述信息
                description?.categoryFilterDesc = TransFilterDescription.CATEGORY_SELECT_NONE
                description?.categoryFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
            }

            // 选项分类
            else -> {
                // 存储子节点名称用于描述信息
                val childCategoryNames = ArrayList<String>()
                // 存储分类 ID
                val parentCategoryIds = ArrayList<Long>()

                // 存储二级分类 ID
                val childCategoryIds = ArrayList<Long>()

                selectedChoices.forEach {
                    val parentCategory = it.parent

                    // Bit 1 on the parent records only the parent's id, and its selected children
                    // add names but no ids; otherwise bit 2 records the ids and names of the
                    // selected children. For example, parent P (status 1) with c1 (1) and c2 (0)
                    // gives first-level ids [P] and names [c1], while parent Q (status 2) with q1
                    // (1) gives second-level ids [q1]. Status 3 takes the first branch.
                    when {
                        // 主类别已选择
                        (parentCategory.selectStatus and 1) == 1 -> {
                            parentCategoryIds.add(parentCategory.id)

                            it.children.forEach { child ->
                                if ((child.selectStatus and 1) == 1) childCategoryNames.add(child.name)
                            }
                        }

                        // 次类别已选择
                        (parentCategory.selectStatus and 2) == 2 -> {
                            it.children.forEach { child ->
                                if ((child.selectStatus and 1) == 1) {
                                    childCategoryIds.add(child.id)
                                    childCategoryNames.add(child.name)
                                }
                            }
                        }

                        else -> {}
                    }
                }

                // An empty list becomes null for each level on its own, so one level can be null
                // while the other holds ids.
                if (parentCategoryIds.isEmpty()) {
                    // 主分类
                    template.setCategoryIds(null)
                } else {
                    // 主分类
                    template.setCategoryIds(parentCategoryIds.toLongArray())
                }

                if (childCategoryIds.isEmpty()) {
                    // 子分类
                    template.setSecondCategoryIds(null)
                } else {
                    // 子分类
                    template.setSecondCategoryIds(childCategoryIds.toLongArray())
                }

                // The check reads both arrays back from the template, so the none texts are used
                // only when neither level kept any id.
                if (template.firstCategoryIdArray == null && template.secondCategoryIdArray == null) {
                    // 更新描述信息
                    description?.categoryFilterDesc = TransFilterDescription.CATEGORY_SELECT_NONE
                    description?.categoryFilterDesc2 = TransFilterDescription.TEXT_SELECT_NONE
                } else {
                    // 更新描述信息
                    description?.categoryFilterDesc2 = DateRangeUtils.joinLimitedNames(15, childCategoryNames)
                    // If parents were selected but none of their children were, the name list is
                    // empty even though ids were stored.
                    description?.categoryFilterDesc = childCategoryNames.joinToString("，")
                }
            }
        }

        // 同步过滤条件
        filter?.categoryIds = template.firstCategoryIdArray?.copyOf()
        filter?.secondLevelCategoryIds = template.secondCategoryIdArray?.copyOf()
    }

    /**
     * Cancels all subscriptions and detaches the view; the apply methods keep working afterwards
     * because they use neither field.
     */
    override fun dispose() {
        // A disposed CompositeDisposable disposes anything added later, so any load, reset or save
        // started after this call is cancelled as soon as it is added.
        disposables.dispose()
        view = null
    }

    /**
     * 保存模板数据
     *
     * @param template 需要保存的模板对象
     * @param isSuccess 保存结果回调
     */
    override fun saveTemplate(
        template: TransactionListTemplateVo,
        isSuccess: (Boolean, TransactionListTemplateVo) -> Unit
    ) {
        // Saves on the io thread. On success, isSuccess gets true with the saved object and then
        // the view's onTemplateLoaded is called. On failure, including TemplateSaveFailException,
        // isSuccess gets false with a newly built TransactionListTemplateVo rather than the
        // template passed in, and the view gets onTemplateUpdateError with the original template.
        val action = Observable.defer { saveTemplateData(template) }

        val disposable = action
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // isSuccess runs before the view callback and runs even when the view has
                    // already been cleared.
                    isSuccess(true, it)
                    view?.onTemplateLoaded(it)
                },
                {
                    isSuccess(false, TransactionListTemplateVo())
                    LogHelper.logException(
                        "流水",
                        "trans",
                        "SUPER_TRANS",
                        "『超级流水模板』保存超级流水模板数据失败，" +
                                "templateId = ${template.id}，" +
                                "sourceType = ${getSourceTypeName(template.sourceType)}，" +
                                "sourceTypeValue = ${template.sourceType}",
                        it
                    )

                    view?.onTemplateUpdateError(template, it)
                }
            )

        disposables.add(disposable)
    }

    /**
     * 保存模板数据
     */
    private fun saveTemplateData(template: TransactionListTemplateVo): ObservableSource<TransactionListTemplateVo> {
        // A null result from the repository is turned into TemplateSaveFailException so that it
        // takes the subscriber's error path instead of emitting null.
        val vo = repository.saveTemplate(template)
        return if (vo != null) Observable.just(vo) else Observable.error(TemplateSaveFailException())
    }

    /**
     * 加载一个用户模板对象
     */
    private fun loadTemplate(
        templateId: Long?,
        sourceType: Int?,
        basicDataId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean,
        loadFilter: Boolean
    ): ObservableSource<Pair<TransactionListTemplateVo, TransFilterVo?>> {

        // Runs on the io scheduler because it is only called inside getTemplate's deferred
        // observable.
        val vo = repository.getTemplate(
            templateId,
            sourceType,
            basicDataId,
            loadTemporaryCache,
            resetTemporaryCache
        )

        // A missing template becomes TemplateNotFoundException, which getTemplate logs and reports
        // through onTemplateSourceError.
        if (vo == null) return Observable.error(TemplateNotFoundException())

        // The filter is built only when it is asked for; otherwise the pair's second value is
        // null, which the view receives as is.
        return if (loadFilter) {
            Observable.just(vo to repository.getFilterByTemplate(vo))
        } else {
            Observable.just(vo to null)
        }
    }

    /**
     * 加载空的用户模板
     */
    private fun loadEmptyUserTemplate(loadFilter: Boolean): ObservableSource<Pair<TransactionListTemplateVo, TransFilterVo?>> {
        // The default template goes through no null check, so the pair holds whatever the
        // repository returns.
        val vo = repository.getDefaultTemplate()
        return if (loadFilter) {
            Observable.just(vo to repository.getFilterByTemplate(vo))
        } else {
            Observable.just(vo to null)
        }
    }

    /**
     * 重置模板数据
     */
    private fun loadResetTemplate(
        template: TransactionListTemplateVo,
        loadFilter: Boolean
    ): ObservableSource<Pair<TransactionListTemplateVo, TransFilterVo?>> {
        // The filter is built from the object the repository returns, not from the template passed
        // in.
        val updated = repository.resetTemplate(template)
        return if (loadFilter) {
            Observable.just(updated to repository.getFilterByTemplate(updated))
        } else {
            Observable.just(updated to null)
        }
    }
}
