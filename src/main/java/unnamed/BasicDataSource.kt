package unnamed

import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo

/**
 * What BasicDataManager reads and writes for projects, members, corporations and categories.
 * BasicDataDatabaseSource answers it from the current book.
 */
interface BasicDataSource {
    fun queryProjectList(showHidden: Boolean): List<ProjectEntry>
    fun isProjectNameExist(projectId: Long, name: String): Boolean
    fun addProject(project: TransactionQuery3): Long
    fun updateProject(project: TransactionQuery3): Boolean
    fun deleteProject(projectId: Long): Boolean
    fun queryProject(projectId: Long): TransactionQuery3?
    fun queryProjectAmount(includeHiddenProject: Boolean): ProjectAmount
    fun queryProjectConfig(): ProjectViewConfig
    fun recordUsedIcon(iconName: String?): Boolean

    fun queryMemberList(showHidden: Boolean): List<ProjectEntry>
    fun isMemberNameExist(memberId: Long, name: String): Boolean
    fun queryMemberByName(name: String): ProjectVo?
    fun addMember(member: TransactionQuery3): Long
    fun updateMember(member: TransactionQuery3): Boolean
    fun deleteMember(memberId: Long): Boolean
    fun queryMember(memberId: Long): TransactionQuery3?
    fun queryMemberConfig(): MemberViewConfig
    fun queryMemberAmount(includeHiddenMember: Boolean): MemberAmount

    fun queryCorporationList(showHidden: Boolean): List<CorporationAmountItem>
    fun isCorporationNameExist(name: String): Boolean
    fun addCorporation(corporation: CorporationVo): Long
    fun updateCorporation(corporation: CorporationVo): Boolean
    fun deleteCorporation(corporationId: Long, type: Int): Boolean
    fun queryCorporation(corporationId: Long): CorporationVo?
    fun queryCorporationConfig(): CorporationViewConfig
    fun queryCorporationAmount(includeHiddenCorporation: Boolean): CorporationAmount

    fun queryCategoryList(categoryType: Int, showHierarchy: Boolean): List<CategoryNode>
    fun querySubCategoryList(firstCategoryId: Long): List<CategoryNode>
    fun deleteFirstCategory(categoryId: Long): Boolean
    fun deleteCategoryDirectly(categoryId: Long): Boolean
    fun deleteCategory(categoryId: Long): Boolean
    fun isCategoryDeletable(categoryId: Long): Boolean
    fun queryCategoryConfig(type: Int): BasicDataViewConfig
    fun saveCategoryConfig(type: Int, config: BasicDataViewConfig)
    fun queryCategoryAmount(categoryType: Int, firstCategoryId: Long): CategoryAmountSummary
    fun queryCategoryAmountByType(categoryType: Int): CategoryAmountSummary
    fun queryCategoryViewConfig(): CategoryViewConfig
    fun queryCategory(categoryId: Long): CategoryVo?
}
