/*
 * Declares the data-access contract for basic data management: projects, members, categories, tags
 * and corporations. It covers amount summaries, list wrappers, per-type view configs, lookups by
 * id or name, name-uniqueness checks, and saves guarded by permission checks. Functions marked
 * @Throws declare their exception, so Java callers must catch it.
 */
package com.beltezo.biz.basicdatamanagement.data

import com.beltezo.biz.basicdatamanagement.entity.BasicDataViewConfig
import com.beltezo.biz.basicdatamanagement.entity.CategoryAmount
import com.beltezo.biz.basicdatamanagement.entity.CategoryViewConfig
import com.beltezo.biz.basicdatamanagement.entity.CorporationAmount
import com.beltezo.biz.basicdatamanagement.entity.CorporationViewConfig
import com.beltezo.biz.basicdatamanagement.entity.MemberAmount
import com.beltezo.biz.basicdatamanagement.entity.MemberViewConfig
import com.beltezo.biz.basicdatamanagement.entity.ProjectAmount
import com.beltezo.biz.basicdatamanagement.entity.ProjectViewConfig
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CategoryWrapper
import com.beltezo.book.db.model.CorpWrapper
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.Tag
import com.beltezo.book.db.model.TagWrapper
import com.beltezo.book.exception.AclPermissionException
import org.json.JSONException

interface BasicDataDataSource {
    fun getProjectAmount(includeHiddenProject: Boolean): ProjectAmount
    fun getProjectViewConfig(): ProjectViewConfig
    /**
     * Stores a config under the same Int type key that getViewConfig reads. Any JSONException
     * propagates to the caller.
     */
    @Throws(JSONException::class)
    fun saveViewConfig(type: Int, config: BasicDataViewConfig)
    /**
     * Category view config is exposed as a property, while the project, member and corporation
     * configs are functions.
     */
    val categoryViewConfig: CategoryViewConfig
    fun getCategoryAmount(categoryType: Int, firstCategoryId: Long): CategoryAmount
    fun getViewConfig(type: Int): BasicDataViewConfig
    fun getCategoryWrappers(categoryType: Int, showHierarchy: Boolean): List<CategoryWrapper>
    fun getSubCategories(firstCategoryId: Long): List<CategoryWrapper>

    /**
     * The return is nullable, so callers must handle an id that matches no category.
     */
    fun getCategory(categoryId: Long): CategoryVo?

    fun getCategoryTotal(categoryType: Int): CategoryAmount

    /**
     * Both tag lookups return Tag?, so a project or member without a tag comes back as null.
     */
    fun getProjectTag(projectId: Long): Tag?
    fun getMemberTag(memberId: Long): Tag?

    fun getMemberViewConfig(): MemberViewConfig

    fun getMemberAmount(includeHiddenProject: Boolean): MemberAmount

    fun getTagWrappers(showHidden: Boolean): List<TagWrapper>

    fun getAllTagWrappers(showHidden: Boolean): List<TagWrapper>

    /**
     * The permission checks can answer false and can also throw AclPermissionException, so callers
     * need to handle both outcomes.
     */
    @Throws(AclPermissionException::class)
    fun canDeleteTag(tag: Tag): Boolean

    @Throws(AclPermissionException::class)
    fun canModifyTag(tag: Tag): Boolean

    /**
     * Both addTag and saveTag return a Long and can throw AclPermissionException.
     */
    @Throws(AclPermissionException::class)
    fun addTag(tag: Tag): Long

    @Throws(AclPermissionException::class)
    fun saveTag(tag: Tag): Long

    fun getCorporationViewConfig(): CorporationViewConfig

    fun getCorporation(corporationId: Long): CorporationVo?

    fun getCorporationAmount(includeHiddenCorporation: Boolean): CorporationAmount

    fun getCorpWrappers(showHidden: Boolean): List<CorpWrapper>

    @Throws(AclPermissionException::class)
    fun saveCorporation(corporation: CorporationVo): Long

    /**
     * Only the name is passed here, whereas the member and project uniqueness checks below also
     * take an id.
     */
    fun isCorporationNameUnique(corporationName: String): Boolean

    @Throws(AclPermissionException::class)
    fun hasCorporationPermission(corporationId: Long, type: Int): Boolean

    @Throws(AclPermissionException::class)
    fun canSaveCorporation(corporation: CorporationVo): Boolean

    fun getProjectByName(memberName: String): ProjectVo?

    @Throws(AclPermissionException::class)
    fun canModifyProject(projectId: Long): Boolean

    @Throws(AclPermissionException::class)
    fun canModifyMember(memberId: Long): Boolean

    /**
     * iconName may be null.
     */
    fun isIconExists(iconName: String?): Boolean

    fun isMemberNameUnique(memberId: Long, memberName: String): Boolean

    fun isProjectNameUnique(projectId: Long, projectName: String): Boolean

    @Throws(AclPermissionException::class)
    fun canModifyCategory(categoryId: Long): Boolean

    @Throws(AclPermissionException::class)
    fun canDeleteCategory(categoryId: Long): Boolean

    @Throws(AclPermissionException::class)
    fun canEditCategory(categoryId: Long): Boolean

    /**
     * Unlike the category checks above it, this one declares no AclPermissionException.
     */
    fun isCategoryReferenced(categoryId: Long): Boolean
}
