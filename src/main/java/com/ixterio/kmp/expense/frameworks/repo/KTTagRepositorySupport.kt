package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isLocalSourceEnabled
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.DataIService
import com.ixterio.kmp.expense.frameworks.source.interface_.IAccountService
import com.ixterio.kmp.expense.frameworks.source.interface_.ICategoryService
import com.ixterio.kmp.expense.frameworks.source.interface_.ILenderService
import com.ixterio.kmp.expense.frameworks.source.interface_.IMemberService
import com.ixterio.kmp.expense.frameworks.source.interface_.IMerchantService
import com.ixterio.kmp.expense.frameworks.source.interface_.IProjectService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

// The local services KTTagRepository reads after synchronizing, and the sync step of each tag
// service, chosen by the service's simple name.

/**
 * The book's local service while its local store is on and one is registered; else the remote one
 * (RemoteTagServices), which the tag repository falls back to while the local store is not ready.
 */
private inline fun <reified S : DataIService> localService(): S =
    ((if (isLocalSourceEnabled()) DataSourceDispatcher.localServices[S::class] else null)
        ?: DataSourceDispatcher.remoteServices[S::class]) as? S ?: throw IllegalStateException("Unsupported")

internal fun KTTagRepository.getAccountService(): IAccountService = localService()

internal fun KTTagRepository.getCategoryService(): ICategoryService = localService()

internal fun KTTagRepository.getLenderService(): ILenderService = localService()

internal fun KTTagRepository.getMemberService(): IMemberService = localService()

internal fun KTTagRepository.getMerchantService(): IMerchantService = localService()

internal fun KTTagRepository.getProjectService(): IProjectService = localService()

internal fun KTTagRepository.describeResultOf(result: Any?): String = describeResult(result)

internal fun KTTagRepository.describeMembers(result: Any?): String = describeResult(result)

/** Runs the sync of the tag service serviceName for this book when offline mode asks for it. */
internal suspend fun KTTagRepository.synchronize(serviceName: String) {
    when (serviceName) {
        IAccountService::class.simpleName -> KTTagRepositoryGetAccountsTags(true, this, serviceName)()
        ICategoryService::class.simpleName -> KTTagRepositoryGetCategoriesTags(true, this, serviceName)()
        ILenderService::class.simpleName -> KTTagRepositoryGetLendersTags(true, this, serviceName)()
        IMemberService::class.simpleName -> syncMembersIfNeeded(true, serviceName)
        IMerchantService::class.simpleName -> syncMerchantsIfNeeded(true, serviceName)
        IProjectService::class.simpleName -> GetProjectsTagsWork(true, this, serviceName)()
        else -> throw IllegalArgumentException("no sync for $serviceName")
    }
}

/** Syncs the tags of serviceName; a failure comes back as the Result. */
internal suspend fun KTTagRepository.syncTags(serviceName: String): Result<Unit> =
    runCatching {
        TLog.i("EX-Repo", "getTags(${bookId()})<$serviceName> sync.start")
        when (serviceName) {
            IAccountService::class.simpleName -> SynchronizerService.syncAccounts()
            ICategoryService::class.simpleName -> SynchronizerService.syncCategories()
            ILenderService::class.simpleName -> SynchronizerService.syncLenders()
            IMemberService::class.simpleName -> SynchronizerService.syncMembers()
            IMerchantService::class.simpleName -> SynchronizerService.syncMerchants()
            IProjectService::class.simpleName -> SynchronizerService.syncProjects()
            else -> throw IllegalArgumentException("no sync for $serviceName")
        }
        TLog.i("EX-Repo", "getTags(${bookId()})<$serviceName> sync.finish")
    }

/** The project sync step GetProjectsTagsWork runs in the book. */
internal class TagSyncBlock(
    private val outerRepository: KTRepository,
    private val repository: KTTagRepository,
    private val serviceName: String,
) : suspend () -> Result<Unit> {
    override suspend fun invoke(): Result<Unit> = repository.syncProjectsTags(serviceName)
}

/** Syncs every kind of tag of the current book. */
internal suspend fun KTTagRepository.syncAllTags() = SyncAllTagsWork()()
