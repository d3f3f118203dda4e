/*
 * Turns the synchronous calls of BasicDataSource into RxJava streams for four kinds of basic data:
 * projects, members, corporations and categories. Each public method hands a private Internal
 * method to a defer factory, so the data source is read or written only when a stream is
 * subscribed. Write paths run their checks in a fixed order: permission first (save paths only),
 * then name uniqueness, then the write's own result. Each failure maps to a typed exception, and
 * the used icon is recorded only after a successful write. The companion object holds builders
 * that sort and wrap query results into list data, exposed as Function3 instances that join a view
 * config, an item list and an amount summary.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function3
import com.beltezo.biz.basicdatamanagement.exception.CategoryDeleteException
import com.beltezo.biz.basicdatamanagement.exception.CategoryNotFoundException
import com.beltezo.biz.basicdatamanagement.exception.CorporationDeleteException
import com.beltezo.biz.basicdatamanagement.exception.CorporationNameExistException
import com.beltezo.biz.basicdatamanagement.exception.CorporationNotFoundException
import com.beltezo.biz.basicdatamanagement.exception.CorporationSaveException
import com.beltezo.biz.basicdatamanagement.exception.MemberDeleteException
import com.beltezo.biz.basicdatamanagement.exception.MemberNameExistException
import com.beltezo.biz.basicdatamanagement.exception.MemberNotFoundException
import com.beltezo.biz.basicdatamanagement.exception.MemberSaveException
import com.beltezo.biz.basicdatamanagement.exception.ProjectDeleteException
import com.beltezo.biz.basicdatamanagement.exception.ProjectNameExistException
import com.beltezo.biz.basicdatamanagement.exception.ProjectNotFoundException
import com.beltezo.biz.basicdatamanagement.exception.ProjectSaveException
import com.beltezo.book.db.model.AclPermission
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo

/**
 * Holds no state besides dataSource, so every result reflects the data source at the moment a
 * stream is subscribed.
 */
class BasicDataManager(@JvmField val dataSource: BasicDataSource) {

    // ==================== 基础资料 - 项目 ====================

    fun queryProjects(showHidden: Boolean): Observable<List<ProjectEntry>> =
        Observable.defer { queryProjectsInternal(showHidden) }

    /**
     * Observable.defer runs this supplier on each subscribe, so every subscription queries the
     * list again. An exception thrown by the data source, or a null list rejected by
     * Observable.just, reaches the subscriber as onError rather than the caller of queryProjects.
     */
    private fun queryProjectsInternal(showHidden: Boolean): ObservableSource<List<ProjectEntry>> {
        val items = dataSource.queryProjectList(showHidden)
        return Observable.just(items)
    }

    /**
     * Emits the new project's id. Fails with ProjectNameExistException before any write, or with
     * ProjectSaveException when the insert reports -1.
     */
    fun addProject(name: String, iconName: String?): Observable<Long> =
        Observable.defer { addProjectInternal(name, iconName) }

    private fun addProjectInternal(name: String, iconName: String?): ObservableSource<Long> {
        // The name check gets 0L as the id because no record exists yet, whereas
        // saveProjectInternal passes the id being edited to the same check.
        if (dataSource.isProjectNameExist(0L, name)) {
            return Observable.error(ProjectNameExistException(0L, name, iconName))
        }
        // Projects and members are both written as TransactionQuery3 records told apart by level:
        // 1 here and in saveProjectInternal, 2 for members. The icon name goes into memo.
        val vo = TransactionQuery3()
        vo.accountName = name
        vo.memo = iconName
        // level 1: project
        vo.level = 1
        val id = dataSource.addProject(vo)
        // -1L is the only value treated as a failed insert; any other id, including 0, counts as
        // success.
        return if (id == -1L) {
            Observable.error(ProjectSaveException(0L, name, iconName))
        } else {
            // The icon is recorded only after a successful insert, so a rejected or failed add
            // leaves the used-icon record untouched. iconName is passed on even when it is null.
            dataSource.recordUsedIcon(iconName)
            Observable.just(id)
        }
    }

    /**
     * Returns the AbstractSource built by AbstractSource.defer around saveProjectInternal. That
     * source ends with complete on success, or with error carrying a typed exception.
     */
    fun saveProject(projectId: Long, name: String, iconName: String?): AbstractSource =
        AbstractSource.defer { saveProjectInternal(projectId, name, iconName) }

    private fun saveProjectInternal(projectId: Long, name: String, iconName: String?): AbstractSource {
        // Permission comes first. Without PROJECT_MEMBER_STORE the save fails as
        // ProjectSaveException even when the name would also clash, and dataSource is never
        // consulted.
        if (!AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            return AbstractSource.error(ProjectSaveException(projectId, name, iconName))
        }
        // Unlike the add path, the edited id is passed along with the name, so the check knows
        // which record is being saved.
        if (dataSource.isProjectNameExist(projectId, name)) {
            return AbstractSource.error(ProjectNameExistException(projectId, name, iconName))
        }

        val vo = TransactionQuery3()
        // accountId selects the record that updateProject changes; the other fields are set just
        // as in addProjectInternal.
        vo.accountId = projectId
        vo.accountName = name
        vo.memo = iconName
        vo.level = 1

        // updateProject reports success as a Boolean. False becomes ProjectSaveException with the
        // id, name and icon the caller supplied.
        return if (dataSource.updateProject(vo)) {
            dataSource.recordUsedIcon(iconName)
            AbstractSource.complete()
        } else {
            AbstractSource.error(ProjectSaveException(projectId, name, iconName))
        }
    }

    fun deleteProject(projectId: Long): AbstractSource =
        AbstractSource.defer { deleteProjectInternal(projectId) }

    private fun deleteProjectInternal(projectId: Long): AbstractSource {
        // No permission or existence check happens here. A false result from deleteProject is the
        // only failure, and it becomes ProjectDeleteException carrying the id.
        val result = dataSource.deleteProject(projectId)
        return if (result) {
            AbstractSource.complete()
        } else {
            AbstractSource.error(ProjectDeleteException(projectId))
        }
    }

    fun queryProject(projectId: Long): Observable<TagInfo> =
        Observable.defer { queryProjectInternal(projectId) }

    private fun queryProjectInternal(projectId: Long): ObservableSource<TagInfo> {
        // A null record means the id is unknown and becomes ProjectNotFoundException; otherwise
        // the record is wrapped in a TagInfo.
        val vo = dataSource.queryProject(projectId)
        return if (vo == null) {
            Observable.error(ProjectNotFoundException(projectId))
        } else {
            Observable.just(TagInfo(vo))
        }
    }

    fun queryProjectAmount(includeHiddenProject: Boolean): Observable<ProjectAmount> =
        Observable.defer { queryProjectAmountInternal(includeHiddenProject) }

    private fun queryProjectAmountInternal(includeHiddenProject: Boolean): ObservableSource<ProjectAmount> {
        val projectAmount = dataSource.queryProjectAmount(includeHiddenProject)
        return Observable.just(projectAmount)
    }

    fun queryProjectConfig(): Observable<ProjectViewConfig> =
        Observable.defer { queryProjectConfigInternal() }

    private fun queryProjectConfigInternal(): ObservableSource<ProjectViewConfig> {
        val config = dataSource.queryProjectConfig()
        return Observable.just(config)
    }

    /**
     * The lambda's three argument types match what queryProjectConfig, queryProjects and
     * queryProjectAmount emit. This lets the three streams be joined, for example through
     * Observable.zip, into one ProjectListData.
     */
    fun projectListBuilder(): Function3<ProjectViewConfig, List<ProjectEntry>, ProjectAmount, ProjectListData> =
        Function3 { config, itemList, projectAmount ->
            buildProjectViewData(config, itemList, projectAmount)
        }

    fun renameProject(oldName: String, newName: String): Observable<Long> =
        Observable.defer { renameProjectInternal(oldName, newName) }

    /**
     * Works on member records (level 2) through the member lookups and resolves newName to an id
     * in one of three ways. If newName already exists, that member's id is emitted and oldName is
     * left alone: renaming "Tom" to "Ann" while "Ann" has id 7 emits 7. Otherwise the member named
     * oldName is renamed and keeps its id. If no member has oldName, a new member named newName is
     * added.
     */
    private fun renameProjectInternal(oldName: String, newName: String): ObservableSource<Long> {
        if (dataSource.isMemberNameExist(0L, newName)) {
            val tag = dataSource.queryMemberByName(newName)
            // The existence check can succeed while the lookup still returns null or a record
            // without an id; only in that case does the call fail with MemberNameExistException.
            return if (tag != null && tag.hasId()) {
                Observable.just(tag.id)
            } else {
                Observable.error(MemberNameExistException(0L, newName, null))
            }
        }

        val originalTag = dataSource.queryMemberByName(oldName)
        return if (originalTag != null) {
            // memo is left at whatever TransactionQuery3 starts with, and recordUsedIcon is not
            // called, unlike saveMemberInternal.
            val vo = TransactionQuery3()
            vo.accountId = originalTag.id
            vo.accountName = newName
            vo.level = 2
            val success = dataSource.updateMember(vo)
            if (success) {
                // Emits the renamed record's id, which vo.accountId took from originalTag.id.
                Observable.just(vo.accountId)
            } else {
                Observable.error(MemberSaveException(0L, newName, null))
            }
        } else {
            val vo = TransactionQuery3()
            vo.accountName = newName
            vo.level = 2
            val id = dataSource.addMember(vo)
            // Same -1L failure value as addMemberInternal; the new id is emitted otherwise.
            if (id != -1L) {
                Observable.just(id)
            } else {
                Observable.error(MemberSaveException(0L, newName, null))
            }
        }
    }

    // ==================== 基础资料 - 成员 ====================

    fun queryMembers(showHidden: Boolean): Observable<List<ProjectEntry>> =
        Observable.defer { queryMembersInternal(showHidden) }

    private fun queryMembersInternal(showHidden: Boolean): ObservableSource<List<ProjectEntry>> {
        // Members come back as ProjectEntry, the same element type as the project list.
        val items = dataSource.queryMemberList(showHidden)
        return Observable.just(items)
    }

    fun addMember(name: String, iconName: String?): Observable<Long> =
        Observable.defer { addMemberInternal(name, iconName) }

    private fun addMemberInternal(name: String, iconName: String?): ObservableSource<Long> {
        // Unlike the project path, the conflict exception carries the clashing member's id, looked
        // up by name. It falls back to 0L when that lookup returns null.
        if (dataSource.isMemberNameExist(0L, name)) {
            val existing = dataSource.queryMemberByName(name)
            return Observable.error(MemberNameExistException(existing?.id ?: 0L, name, iconName))
        }
        val vo = TransactionQuery3()
        vo.accountName = name
        vo.memo = iconName
        // level 2: member
        vo.level = 2
        // Failure is again signalled by -1L; the icon is recorded only on the success branch
        // below.
        val id = dataSource.addMember(vo)
        return if (id == -1L) {
            Observable.error(MemberSaveException(0L, name, iconName))
        } else {
            dataSource.recordUsedIcon(iconName)
            Observable.just(id)
        }
    }

    fun saveMember(memberId: Long, name: String, iconName: String?): AbstractSource =
        AbstractSource.defer { saveMemberInternal(memberId, name, iconName) }

    private fun saveMemberInternal(memberId: Long, name: String, iconName: String?): AbstractSource {
        // Member saves are gated by the same PROJECT_MEMBER_STORE permission as project saves, and
        // it is checked before the name.
        if (!AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            return AbstractSource.error(MemberSaveException(memberId, name, iconName))
        }
        if (dataSource.isMemberNameExist(memberId, name)) {
            return AbstractSource.error(MemberNameExistException(memberId, name, iconName))
        }

        val vo = TransactionQuery3()
        vo.accountId = memberId
        vo.accountName = name
        vo.memo = iconName
        vo.level = 2

        // A false result from updateMember becomes MemberSaveException; on success the icon is
        // recorded before completing.
        return if (dataSource.updateMember(vo)) {
            dataSource.recordUsedIcon(iconName)
            AbstractSource.complete()
        } else {
            AbstractSource.error(MemberSaveException(memberId, name, iconName))
        }
    }

    fun deleteMember(memberId: Long): AbstractSource =
        AbstractSource.defer { deleteMemberInternal(memberId) }

    private fun deleteMemberInternal(memberId: Long): AbstractSource {
        // As with projects, a false result from deleteMember is the only failure case.
        val result = dataSource.deleteMember(memberId)
        return if (result) {
            AbstractSource.complete()
        } else {
            AbstractSource.error(MemberDeleteException(memberId))
        }
    }

    fun queryMember(memberId: Long): Observable<TagIconInfo> =
        Observable.defer { queryMemberInternal(memberId) }

    private fun queryMemberInternal(memberId: Long): ObservableSource<TagIconInfo> {
        // Same lookup rule as queryProjectInternal, but the record is wrapped in TagIconInfo
        // instead of TagInfo.
        val vo = dataSource.queryMember(memberId)
        return if (vo == null) {
            Observable.error(MemberNotFoundException(memberId))
        } else {
            Observable.just(TagIconInfo(vo))
        }
    }

    fun queryMemberConfig(): Observable<MemberViewConfig> =
        Observable.defer { queryMemberConfigInternal() }

    private fun queryMemberConfigInternal(): ObservableSource<MemberViewConfig> {
        val config = dataSource.queryMemberConfig()
        return Observable.just(config)
    }

    fun queryMemberAmounts(includeHiddenProject: Boolean): Observable<MemberAmount> =
        Observable.defer { queryMemberAmountsInternal(includeHiddenProject) }

    private fun queryMemberAmountsInternal(includeHiddenProject: Boolean): ObservableSource<MemberAmount> {
        // The includeHiddenProject flag is passed unchanged to queryMemberAmount.
        val memberAmount = dataSource.queryMemberAmount(includeHiddenProject)
        return Observable.just(memberAmount)
    }

    /**
     * Its argument types match what queryMemberConfig, queryMembers and queryMemberAmounts emit.
     */
    fun memberListBuilder(): Function3<MemberViewConfig, List<ProjectEntry>, MemberAmount, MemberListData> =
        Function3 { config, itemList, memberAmount ->
            buildMemberViewData(config, itemList, memberAmount)
        }

    // ==================== 基础资料 - 商家 ====================

    fun queryCorporations(showHidden: Boolean): Observable<List<CorporationAmountItem>> =
        Observable.defer { queryCorporationsInternal(showHidden) }

    private fun queryCorporationsInternal(showHidden: Boolean): ObservableSource<List<CorporationAmountItem>> {
        // Corporations come back as CorporationAmountItem, which the corporation builder sorts by
        // name.
        val items = dataSource.queryCorporationList(showHidden)
        return Observable.just(items)
    }

    fun addCorporation(name: String, iconName: String?): Observable<Long> =
        Observable.defer { addCorporationInternal(name, iconName) }

    private fun addCorporationInternal(name: String, iconName: String?): ObservableSource<Long> {
        // isCorporationNameExist takes only the name, no id; the add path has no record of its own
        // to exclude.
        if (dataSource.isCorporationNameExist(name)) {
            return Observable.error(CorporationNameExistException(0L, name, iconName))
        }
        val vo = CorporationVo()
        vo.name = name
        vo.iconName = iconName
        // type is fixed at 2 in both add and save, while deleteCorporation takes type from its
        // caller.
        vo.type = 2
        val id = dataSource.addCorporation(vo)
        return if (id == -1L) {
            Observable.error(CorporationSaveException(0L, name, iconName))
        } else {
            dataSource.recordUsedIcon(iconName)
            Observable.just(id)
        }
    }

    fun saveCorporation(corporationId: Long, name: String, iconName: String?): AbstractSource =
        AbstractSource.defer { saveCorporationInternal(corporationId, name, iconName) }

    private fun saveCorporationInternal(corporationId: Long, name: String, iconName: String?): AbstractSource {
        if (!AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            return AbstractSource.error(CorporationSaveException(corporationId, name, iconName))
        }
        // The stored record is read only to compare names. If it is null, null != name holds and
        // the uniqueness check still runs. Example: saving corporation 5 as "A" when it is already
        // named "A" skips the name-only lookup, while renaming it to "B" fails if any corporation
        // is named "B".
        val existingCorp = dataSource.queryCorporation(corporationId)
        // Only a changed name has to be unique
        if (existingCorp?.name != name && dataSource.isCorporationNameExist(name)) {
            return AbstractSource.error(CorporationNameExistException(corporationId, name, iconName))
        }

        val vo = CorporationVo()
        vo.id = corporationId
        vo.name = name
        vo.iconName = iconName
        vo.type = 2

        // On a successful update the icon is recorded, as in the add path; false becomes
        // CorporationSaveException.
        return if (dataSource.updateCorporation(vo)) {
            dataSource.recordUsedIcon(iconName)
            AbstractSource.complete()
        } else {
            AbstractSource.error(CorporationSaveException(corporationId, name, iconName))
        }
    }

    fun deleteCorporation(corporationId: Long, type: Int): AbstractSource =
        AbstractSource.defer { deleteCorporationInternal(corporationId, type) }

    private fun deleteCorporationInternal(corporationId: Long, type: Int): AbstractSource {
        // The caller's type goes both to the data source and into CorporationDeleteException.
        val result = dataSource.deleteCorporation(corporationId, type)
        return if (result) {
            AbstractSource.complete()
        } else {
            AbstractSource.error(CorporationDeleteException(corporationId, type))
        }
    }

    fun queryCorporation(corporationId: Long): Observable<CorporationInfo> =
        Observable.defer { queryCorporationInternal(corporationId) }

    private fun queryCorporationInternal(corporationId: Long): ObservableSource<CorporationInfo> {
        // A null record becomes CorporationNotFoundException; otherwise the record is wrapped in
        // CorporationInfo.
        val vo = dataSource.queryCorporation(corporationId)
        return if (vo == null) {
            Observable.error(CorporationNotFoundException(corporationId))
        } else {
            Observable.just(CorporationInfo(vo))
        }
    }

    fun queryCorporationConfig(): Observable<CorporationViewConfig> =
        Observable.defer { queryCorporationConfigInternal() }

    private fun queryCorporationConfigInternal(): ObservableSource<CorporationViewConfig> {
        val config = dataSource.queryCorporationConfig()
        return Observable.just(config)
    }

    fun queryCorporationAmounts(includeHiddenCorporation: Boolean): Observable<CorporationAmount> =
        Observable.defer { queryCorporationAmountsInternal(includeHiddenCorporation) }

    private fun queryCorporationAmountsInternal(includeHiddenCorporation: Boolean): ObservableSource<CorporationAmount> {
        val corporationAmount = dataSource.queryCorporationAmount(includeHiddenCorporation)
        return Observable.just(corporationAmount)
    }

    /**
     * Its argument types match what queryCorporationConfig, queryCorporations and
     * queryCorporationAmounts emit.
     */
    fun corporationListBuilder(): Function3<CorporationViewConfig, List<CorporationAmountItem>, CorporationAmount, CorporationListData> =
        Function3 { config, itemList, corporationAmount ->
            buildCorporationViewData(config, itemList, corporationAmount)
        }

    // ==================== 基础资料 - 分类 ====================

    fun queryCategoryList(categoryType: Int, showHierarchy: Boolean): Observable<List<CategoryNode>> =
        Observable.defer { queryCategoryListInternal(categoryType, showHierarchy) }

    private fun queryCategoryListInternal(categoryType: Int, showHierarchy: Boolean): ObservableSource<List<CategoryNode>> {
        // showHierarchy is handed to the data source here. The builder instead reads its own
        // showHierarchy flag from CategoryViewConfig.
        val items = dataSource.queryCategoryList(categoryType, showHierarchy)
        return Observable.just(items)
    }

    fun queryCategories(firstCategoryId: Long): Observable<List<CategoryNode>> =
        Observable.defer { queryCategoriesInternal(firstCategoryId) }

    private fun queryCategoriesInternal(firstCategoryId: Long): ObservableSource<List<CategoryNode>> {
        // firstCategoryId selects the parent whose sub-categories are read.
        val items = dataSource.querySubCategoryList(firstCategoryId)
        return Observable.just(items)
    }

    fun deleteCategory(categoryId: Long, depth: Int, canDeleteDirectly: Boolean): AbstractSource =
        AbstractSource.defer { deleteCategoryInternal(categoryId, depth, canDeleteDirectly) }

    /**
     * The delete call is chosen by depth, then by flag. Depth 1 always uses deleteFirstCategory
     * and ignores canDeleteDirectly, so (1, true) and (1, false) behave alike. (2, true) goes to
     * deleteCategoryDirectly and (2, false) to deleteCategory. Any false result becomes
     * CategoryDeleteException with both id and depth.
     */
    private fun deleteCategoryInternal(categoryId: Long, depth: Int, canDeleteDirectly: Boolean): AbstractSource {
        // depth 1: first-level category
        val result = if (depth == 1) {
            dataSource.deleteFirstCategory(categoryId)
        } else {
            if (canDeleteDirectly) {
                dataSource.deleteCategoryDirectly(categoryId)
            } else {
                dataSource.deleteCategory(categoryId)
            }
        }
        return if (result) {
            AbstractSource.complete()
        } else {
            AbstractSource.error(CategoryDeleteException(categoryId, depth))
        }
    }

    fun isCategoryDeletable(categoryId: Long): Observable<Boolean> =
        Observable.defer { isCategoryDeletableInternal(categoryId) }

    private fun isCategoryDeletableInternal(categoryId: Long): ObservableSource<Boolean> {
        // Only reports the data source's answer as one Boolean; nothing is deleted here.
        val isDeletable = dataSource.isCategoryDeletable(categoryId)
        return Observable.just(isDeletable)
    }

    fun queryCategoryConfig(type: Int): Observable<BasicDataViewConfig> =
        Observable.defer { queryCategoryConfigInternal(type) }

    /**
     * Emits BasicDataViewConfig, a different type from the CategoryViewConfig that
     * categoryListBuilder consumes; queryCategoryRootConfig supplies the latter.
     */
    private fun queryCategoryConfigInternal(type: Int): ObservableSource<BasicDataViewConfig> {
        val config = dataSource.queryCategoryConfig(type)
        return Observable.just(config)
    }

    fun saveCategoryConfig(type: Int, config: BasicDataViewConfig): AbstractSource =
        AbstractSource.defer { saveCategoryConfigInternal(type, config) }

    private fun saveCategoryConfigInternal(type: Int, config: BasicDataViewConfig): AbstractSource {
        // Always completes, since the write gives back no result to check.
        dataSource.saveCategoryConfig(type, config)
        return AbstractSource.complete()
    }

    fun queryCategoryAmount(categoryType: Int, firstCategoryId: Long): Observable<CategoryAmountSummary> =
        Observable.defer { queryCategoryAmountInternal(categoryType, firstCategoryId) }

    private fun queryCategoryAmountInternal(categoryType: Int, firstCategoryId: Long): ObservableSource<CategoryAmountSummary> {
        // firstCategoryId narrows the summary to one parent; queryCategoryAmountByType reads the
        // whole type instead.
        val categoryAmount = dataSource.queryCategoryAmount(categoryType, firstCategoryId)
        return Observable.just(categoryAmount)
    }

    /**
     * showHidden is captured when the builder is created and passed as showAll to
     * buildCategoryViewData for every combined emission.
     */
    fun categoryListBuilder(showHidden: Boolean): Function3<CategoryViewConfig, List<CategoryNode>, CategoryAmountSummary, CategoryListData> =
        Function3 { config, itemList, categoryAmount ->
            buildCategoryViewData(showHidden, config, itemList, categoryAmount)
        }

    fun queryCategoryAmountByType(categoryType: Int): Observable<CategoryAmountSummary> =
        Observable.defer { queryCategoryAmountByTypeInternal(categoryType) }

    private fun queryCategoryAmountByTypeInternal(categoryType: Int): ObservableSource<CategoryAmountSummary> {
        val categoryAmounts = dataSource.queryCategoryAmountByType(categoryType)
        return Observable.just(categoryAmounts)
    }

    fun queryCategoryRootConfig(): Observable<CategoryViewConfig> =
        Observable.defer { queryCategoryRootConfigInternal() }

    private fun queryCategoryRootConfigInternal(): ObservableSource<CategoryViewConfig> {
        val config = dataSource.queryCategoryViewConfig()
        return Observable.just(config)
    }

    fun queryCategory(categoryId: Long): Observable<CategoryVo> =
        Observable.defer { queryCategoryInternal(categoryId) }

    private fun queryCategoryInternal(categoryId: Long): ObservableSource<CategoryVo> {
        // The CategoryVo is emitted as the data source returns it, with no wrapping; null becomes
        // CategoryNotFoundException.
        val category = dataSource.queryCategory(categoryId)
        return if (category == null) {
            Observable.error(CategoryNotFoundException(categoryId))
        } else {
            Observable.just(category)
        }
    }

    /**
     * These helpers use only their arguments, never instance state, so the Function3 builders can
     * call them for any emission.
     */
    companion object {
        private fun buildProjectViewData(
            config: ProjectViewConfig,
            itemList: List<ProjectEntry>,
            projectAmount: ProjectAmount
        ): ProjectListData {
            // An empty list returns early with the amount summary unchanged.
            if (itemList.isEmpty()) {
                return ProjectListData(config, emptyList(), projectAmount)
            }
            var sortedList: List<ProjectEntry> = itemList
            // Sorting happens only when config.sortByName is set; otherwise the data source order
            // is kept. sortedWith is stable, so names that compare equal keep their relative
            // order.
            if (config.sortByName) {
                sortedList = itemList.sortedWith(Comparator { a, b ->
                    compareProjectNames(a, b)
                })
            }
            // Each entry becomes one ProjectSelectionItem, in sorted order.
            val items = ArrayList<ProjectSelectionItem>(sortedList.size)
            for (entry in sortedList) {
                items.add(ProjectSelectionItem(entry))
            }
            return ProjectListData(config, items, projectAmount)
        }

        private fun buildMemberViewData(
            config: MemberViewConfig,
            itemList: List<ProjectEntry>,
            memberAmount: MemberAmount
        ): MemberListData {
            if (itemList.isEmpty()) {
                return MemberListData(config, emptyList(), memberAmount)
            }
            var sortedList: List<ProjectEntry> = itemList
            if (config.sortByName) {
                sortedList = itemList.sortedWith(Comparator { a, b ->
                    compareMemberNames(a, b)
                })
            }
            val items = ArrayList<ProjectListItem>(sortedList.size)
            // Each member item gets its position in the sorted list, so index 0 is the first name
            // after sorting; project items get no index.
            for (index in sortedList.indices) {
                items.add(ProjectListItem(sortedList[index], index))
            }
            return MemberListData(config, items, memberAmount)
        }

        private fun buildCorporationViewData(
            config: CorporationViewConfig,
            itemList: List<CorporationAmountItem>,
            corporationAmount: CorporationAmount
        ): CorporationListData {
            if (itemList.isEmpty()) {
                return CorporationListData(config, emptyList(), corporationAmount)
            }
            var sortedList: List<CorporationAmountItem> = itemList
            if (config.sortByName) {
                sortedList = itemList.sortedWith(Comparator { a, b ->
                    compareCorporationNames(a, b)
                })
            }
            // Each corporation becomes one CorporationListItem, in sorted order.
            val items = ArrayList<CorporationListItem>(sortedList.size)
            for (amount in sortedList) {
                items.add(CorporationListItem(amount))
            }
            return CorporationListData(config, items, corporationAmount)
        }

        /**
         * Builds the category list in one of two layouts chosen by config.showHierarchy, filters
         * hidden nodes unless showAll is set, and replaces the summary's tertiaryValue with a
         * total computed here.
         */
        private fun buildCategoryViewData(
            showAll: Boolean,
            config: CategoryViewConfig,
            itemList: List<CategoryNode>,
            categoryAmount: CategoryAmountSummary
        ): CategoryListData {
            // An empty input returns categoryAmount as given, so tertiaryValue is not replaced by
            // a zero total.
            if (itemList.isEmpty()) {
                return CategoryListData(config, emptyList(), categoryAmount)
            }
            val sortedList: List<CategoryNode> = itemList
            val comparator = Comparator<CategoryNode> { a, b ->
                compareCategoryNames(a, b)
            }
            // Sums the amount of every node the loops visit, including hidden ones left out of the
            // list.
            var totalAmount = 0.0

            // Hierarchy mode lists every node of itemList as a flat CategoryListItem. The other
            // mode groups children into sections under selected top-level nodes.
            if (config.showHierarchy) {
                var hierarchySorted = sortedList
                if (config.sortByName) {
                    hierarchySorted = sortedList.sortedWith(comparator)
                }
                val items = ArrayList<MultiItemNode>()
                for (node in hierarchySorted) {
                    // A hidden node is listed only when showAll is set, but its amount always
                    // counts. Example: a visible node of 30 and a hidden one of 20 with showAll
                    // false give one item and a total of 50.
                    if (showAll || !node.category.isHidden) {
                        items.add(CategoryListItem(node, node.category.isHidden))
                    }
                    totalAmount += node.amount
                }
                // copy keeps every other field of the summary and replaces only tertiaryValue with
                // the computed total.
                val updatedAmount = categoryAmount.copy(tertiaryValue = totalAmount)
                return CategoryListData(config, items, updatedAmount)
            } else {
                var topLevelSorted = sortedList
                if (config.sortByName) {
                    topLevelSorted = sortedList.sortedWith(comparator)
                }
                val items = ArrayList<MultiItemNode>()
                for (node in topLevelSorted) {
                    // Unselected top-level nodes add neither a section nor any amount to the
                    // total.
                    if (node.isSelected) {
                        val children = ArrayList<CategoryListItem>()
                        // A null child list is treated as empty. An empty list leaves allHidden
                        // true, so such a parent is dropped unless showAll is set.
                        val childList = node.children ?: emptyList()
                        val sortedChildren = if (config.sortByName) {
                            childList.sortedWith(comparator)
                        } else {
                            childList
                        }
                        var allHidden = true
                        for (child in sortedChildren) {
                            val isHidden = child.category.isHidden
                            if (showAll || !isHidden) {
                                children.add(CategoryListItem(child, isHidden))
                            }
                            // The amount is added before the skip below, so a dropped parent still
                            // counts. Example: children of 10 and 5, both hidden, with showAll
                            // false give no section but add 15.
                            totalAmount += child.amount
                            if (!isHidden) {
                                allHidden = false
                            }
                        }
                        // A parent whose children are all hidden is skipped unless hidden items are shown
                        if (!showAll && allHidden) {
                            continue
                        }
                        // allHidden can be true here only when showAll is set, because otherwise
                        // such a parent was skipped above.
                        items.add(CategorySectionItem(node, children, allHidden))
                    }
                }
                val updatedAmount = categoryAmount.copy(tertiaryValue = totalAmount)
                return CategoryListData(config, items, updatedAmount)
            }
        }

        /**
         * Names are trimmed, passed through PinyinConverter.convert and compared ignoring case, so
         * " Beta" sorts like "Beta".
         */
        private fun compareProjectNames(a: ProjectEntry, b: ProjectEntry): Int {
            val nameA = PinyinConverter.getInstance().convert(a.project.name.trim())
            val nameB = PinyinConverter.getInstance().convert(b.project.name.trim())
            return nameA.compareTo(nameB, ignoreCase = true)
        }

        /**
         * Same rule as compareProjectNames, used for the member list, which is also made of
         * ProjectEntry.
         */
        private fun compareMemberNames(a: ProjectEntry, b: ProjectEntry): Int {
            val nameA = PinyinConverter.getInstance().convert(a.project.name.trim())
            val nameB = PinyinConverter.getInstance().convert(b.project.name.trim())
            return nameA.compareTo(nameB, ignoreCase = true)
        }

        /**
         * Same rule, reading the name through getCorporation().getName().
         */
        private fun compareCorporationNames(a: CorporationAmountItem, b: CorporationAmountItem): Int {
            val nameA = PinyinConverter.getInstance().convert(a.getCorporation().getName().trim())
            val nameB = PinyinConverter.getInstance().convert(b.getCorporation().getName().trim())
            return nameA.compareTo(nameB, ignoreCase = true)
        }

        /**
         * Same rule for category names; it sorts both top-level nodes and the children within each
         * section.
         */
        private fun compareCategoryNames(a: CategoryNode, b: CategoryNode): Int {
            val nameA = PinyinConverter.getInstance().convert(a.category.name.trim())
            val nameB = PinyinConverter.getInstance().convert(b.category.name.trim())
            return nameA.compareTo(nameB, ignoreCase = true)
        }
    }
}
