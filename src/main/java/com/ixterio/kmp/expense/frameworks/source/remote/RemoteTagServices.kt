package com.ixterio.kmp.expense.frameworks.source.remote

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.ixterio.kmp.config.business.currentBookId
import com.ixterio.kmp.expense.common.entity.frameworks.KTCategoryType
import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.tag.KTAccount
import com.ixterio.kmp.expense.common.entity.tag.KTAccountGroup
import com.ixterio.kmp.expense.common.entity.tag.KTAccountScene
import com.ixterio.kmp.expense.common.entity.tag.KTAccountType
import com.ixterio.kmp.expense.common.entity.tag.KTCategory
import com.ixterio.kmp.expense.common.entity.tag.KTImage
import com.ixterio.kmp.expense.common.entity.tag.KTLender
import com.ixterio.kmp.expense.common.entity.tag.KTMember
import com.ixterio.kmp.expense.common.entity.tag.KTMemberType
import com.ixterio.kmp.expense.common.entity.tag.KTMerchant
import com.ixterio.kmp.expense.common.entity.tag.KTProject
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.IAccountService
import com.ixterio.kmp.expense.frameworks.source.interface_.ICategoryService
import com.ixterio.kmp.expense.frameworks.source.interface_.ILenderService
import com.ixterio.kmp.expense.frameworks.source.interface_.IMemberService
import com.ixterio.kmp.expense.frameworks.source.interface_.IMerchantService
import com.ixterio.kmp.expense.frameworks.source.interface_.IProjectService

/**
 * The remote (server) tag services: the book's accounts, categories, lenders, members, merchants
 * and projects read through the app's metadata API (YunMetaDataApi). The calls without a book
 * read the current book. [register] puts them into DataSourceDispatcher.remoteServices, where the
 * tag repository falls back to them while the local store is not ready.
 */
object RemoteTagServices {

    private val api: YunMetaDataApi get() = YunMetaDataApi.getApi()

    fun register() {
        DataSourceDispatcher.remoteServices[IAccountService::class] = AccountService
        DataSourceDispatcher.remoteServices[ICategoryService::class] = CategoryService
        DataSourceDispatcher.remoteServices[ILenderService::class] = LenderService
        DataSourceDispatcher.remoteServices[IMemberService::class] = MemberService
        DataSourceDispatcher.remoteServices[IMerchantService::class] = MerchantService
        DataSourceDispatcher.remoteServices[IProjectService::class] = ProjectService
    }

    private fun List<KTTagPermission>.codes(): List<String> = map { it.operationCode }

    private fun Image?.toKT(): KTImage? = this?.let { KTImage(id = it.getId(), url = it.getUrl(), thumbImageUrl = it.getThumbImageUrl()) }

    private fun Account.toKT(): KTAccount = KTAccount(
        id = id,
        name = name,
        image = icon.toKT(),
        parentId = parentId.ifEmpty { null },
        hidden = hidden,
        subAccounts = subAccountList.orEmpty().map { it.toKT() },
    )

    /** A group takes the account type of its accounts (the server sends it per account). */
    private fun AccountGroup.toKT(): KTAccountGroup = KTAccountGroup(
        id = id,
        name = name,
        image = icon.toKT(),
        type = accountList.firstOrNull()?.type?.let { type -> KTAccountType.entries.firstOrNull { it.value == type } },
        accounts = accountList.map { it.toKT() },
    )

    private fun Category.toKT(): KTCategory = KTCategory(
        id = id,
        name = name,
        image = icon.toKT(),
        parentId = parentId.ifEmpty { null },
        hidden = hidden,
        subCategories = subCategoryList.map { it.toKT() },
    )

    private fun Project.toKT(): KTProject = KTProject(
        id = id,
        name = name,
        image = icon.toKT(),
        parentId = parentId.ifEmpty { null },
        hidden = hidden,
        subProjects = subProjects.map { it.toKT() },
    )

    /** A member with a bookkeeper (a user of the book) is a BOOKKEEPER, any other a VIRTUAL one. */
    private fun MergeMember.toKT(): KTMember = KTMember(
        id = id,
        name = name,
        image = icon.toKT(),
        hidden = hidden,
        memberType = if (hasBookKeeper()) KTMemberType.BOOKKEEPER else KTMemberType.VIRTUAL,
    )

    private fun Tag.toMerchant(): KTMerchant = KTMerchant(id = id, name = name, image = icon.toKT(), hidden = hidden)

    private fun Lender.toKT(): KTLender = KTLender(id = id, name = name, image = icon.toKT(), hidden = hidden)

    private object AccountService : IAccountService {
        override suspend fun selectAccounts(bookId: String, operationCodes: List<String>, scene: KTAccountScene): List<KTAccountGroup> =
            api.getAccounts(bookId, scene.value, operationCodes, null).data.map { it.toKT() }

        override suspend fun selectAccountById(bookId: String, id: String): KTAccount? =
            api.getAccountById(bookId, id, null).toKT()

        override suspend fun selectRecentAccounts2(bookId: String, tradeType: KTTradeType, operationCodes: List<String>): List<KTAccount> =
            api.getRecentAccount(tradeType.value, operationCodes, null).map { it.toKT() }

        override suspend fun getAccount(id: String): KTAccount? = selectAccountById(currentBookId(), id)

        override suspend fun fetchTags(permissions: List<KTTagPermission>, scene: KTAccountScene): List<KTAccountGroup> =
            selectAccounts(currentBookId(), permissions.codes(), scene)
    }

    private object CategoryService : ICategoryService {
        override suspend fun selectCategories(bookId: String, tradeTypeStr: String?, operationCodes: List<String>): List<KTCategory> =
            api.getCategories(bookId, tradeTypeStr.orEmpty(), operationCodes, null).data.map { it.toKT() }

        /** The server names the category kinds as the trade types do (Expense, Income). */
        override suspend fun selectRecentCategories2(bookId: String, categoryType: KTCategoryType, operationCodes: List<String>): List<KTCategory> {
            val tradeType = if (categoryType == KTCategoryType.INCOME) KTTradeType.INCOME else KTTradeType.EXPENSE
            return api.getRecentCategories(tradeType.value, operationCodes, null).map { it.toKT() }
        }
    }

    private object LenderService : ILenderService {
        override suspend fun selectLenders(bookId: String): List<KTLender> = api.getLender(null).data.map { it.toKT() }

        override suspend fun getTags(): List<KTLender> = selectLenders(currentBookId())
    }

    private object MemberService : IMemberService {
        override suspend fun selectMembers(bookId: String, operationCodes: List<String>): List<KTMember> =
            api.getMemberTags(bookId, operationCodes, null).data.map { it.toKT() }

        override suspend fun selectRecentMembers2(bookId: String, operationCodes: List<String>): List<KTMember> =
            api.getRecentMemberTags(operationCodes, null).map { it.toKT() }

        override suspend fun fetchMembers(types: List<KTMemberType>, permissions: List<KTTagPermission>): List<KTMember> =
            selectMembers(currentBookId(), permissions.codes()).filter { it.memberType in types }
    }

    private object MerchantService : IMerchantService {
        override suspend fun selectMerchants(bookId: String, operationCodes: List<String>): List<KTMerchant> =
            api.getMerchantTags(bookId, operationCodes, null).data.map { it.toMerchant() }

        override suspend fun selectRecentMerchants2(bookId: String, operationCodes: List<String>): List<KTMerchant> =
            api.getRecentCorpTags(operationCodes, null).map { it.toMerchant() }

        override suspend fun getMerchants(permissions: List<KTTagPermission>): List<KTMerchant> =
            selectMerchants(currentBookId(), permissions.codes())
    }

    private object ProjectService : IProjectService {
        override suspend fun selectProjects(bookId: String, operationCodes: List<String>): List<KTProject> =
            api.getProjectTags(bookId, operationCodes, null).data.map { it.toKT() }

        override suspend fun selectRecentProjects2(bookId: String, operationCodes: List<String>): List<KTProject> =
            api.getRecentProjectTags(operationCodes, null).map { it.toKT() }

        override suspend fun getProjects(permissions: List<KTTagPermission>): List<KTProject> =
            selectProjects(currentBookId(), permissions.codes())
    }
}
