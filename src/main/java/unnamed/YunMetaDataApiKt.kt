package unnamed

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.SceneType

/**
 * Defaults are evaluated on every call, so bookId and cloudBookId follow the book that is current
 * at call time, not when the API was created.
 */
suspend fun YunMetaDataApi.getAccountById(bookId: String = AccountBookUtils.getCurrentBookName(), accountId: String, cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getAccountById(bookId, accountId, cloudBookId)
/**
 * sceneType defaults to the accounting scene. Each call without accountIds gets its own new empty
 * list.
 */
suspend fun YunMetaDataApi.getAccounts(bookId: String = AccountBookUtils.getCurrentBookName(), sceneType: String = SceneType.ACCOUNTING.value, accountIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getAccounts(bookId, sceneType, accountIds, cloudBookId)

suspend fun YunMetaDataApi.getAccountsType(bookId: String = AccountBookUtils.getCurrentBookName()) = getAccountsType(bookId)

suspend fun YunMetaDataApi.getAllAccounts(bookId: String = AccountBookUtils.getCurrentBookName(), sceneType: String = SceneType.ACCOUNTING.value, cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getAllAccounts(bookId, sceneType, cloudBookId)

/**
 * type has no default and must always be passed.
 */
suspend fun YunMetaDataApi.getAllCategories(type: String, accountBookId: String = AccountBookUtils.getCurrentBookName()) = getAllCategories(type, accountBookId)

suspend fun YunMetaDataApi.getAllMemberTags(bookId: String = AccountBookUtils.getCurrentBookName()) = getAllMemberTags(bookId)

suspend fun YunMetaDataApi.getAllMerchantTags(bookId: String = AccountBookUtils.getCurrentBookName()) = getAllMerchantTags(bookId)

suspend fun YunMetaDataApi.getAllProjectTags(bookId: String = AccountBookUtils.getCurrentBookName()) = getAllProjectTags(bookId)

/**
 * Unlike getAccounts, sceneType has no default here and must be given.
 */
suspend fun YunMetaDataApi.getCategories(bookId: String = AccountBookUtils.getCurrentBookName(), sceneType: String, categoryIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getCategories(bookId, sceneType, categoryIds, cloudBookId)

suspend fun YunMetaDataApi.getLender(bookId: String = AccountBookUtils.getCurrentBookName()) = getLender(bookId)

suspend fun YunMetaDataApi.getMemberTags(bookId: String = AccountBookUtils.getCurrentBookName(), memberIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getMemberTags(bookId, memberIds, cloudBookId)

suspend fun YunMetaDataApi.getMerchantTags(bookId: String = AccountBookUtils.getCurrentBookName(), merchantIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getMerchantTags(bookId, merchantIds, cloudBookId)

suspend fun YunMetaDataApi.getProjectTags(bookId: String = AccountBookUtils.getCurrentBookName(), projectIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getProjectTags(bookId, projectIds, cloudBookId)

/**
 * bookId defaults to an empty string rather than the current book. Only cloudBookId follows the
 * current book.
 */
suspend fun YunMetaDataApi.getRecentAccount(bookId: String = "", accountIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentAccount(bookId, accountIds, cloudBookId)

/**
 * The recent-item lookups take no bookId; only cloudBookId selects the book.
 */
suspend fun YunMetaDataApi.getRecentCategories(type: String, categoryIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentCategories(type, categoryIds, cloudBookId)

suspend fun YunMetaDataApi.getRecentCorpTags(corpTagIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentCorpTags(corpTagIds, cloudBookId)

suspend fun YunMetaDataApi.getRecentMemberTags(memberIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentMemberTags(memberIds, cloudBookId)

suspend fun YunMetaDataApi.getRecentProjectTags(projectIds: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentProjectTags(projectIds, cloudBookId)

/**
 * As in getRecentAccount, bookId defaults to empty while cloudBookId defaults to the current book.
 */
suspend fun YunMetaDataApi.queryPermissions(bookId: String = "", cloudBookId: String = AccountBookUtils.getCurrentBookName()) = queryPermissions(bookId, cloudBookId)
