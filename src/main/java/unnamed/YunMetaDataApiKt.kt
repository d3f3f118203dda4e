/*
 * Adds YunMetaDataApi extensions that let callers omit book arguments: most book ids default to
 * AccountBookUtils.getCurrentBookName(), and operationCodes defaults to an empty list. Each
 * extension forwards its arguments, in the same order, to the member of the same name.
 */
package unnamed

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.SceneType

/**
 * Inside each body the call binds to the YunMetaDataApi member, because members win over
 * extensions with the same signature; if a member's parameters stopped matching, the call would
 * bind to the extension itself and recurse.
 */
suspend fun YunMetaDataApi.getAccountById(bookId: String = AccountBookUtils.getCurrentBookName(), accountId: String, cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getAccountById(bookId, accountId, cloudBookId)
/**
 * sceneType defaults to the accounting scene. Each call without operationCodes gets its own new empty
 * list.
 */
suspend fun YunMetaDataApi.getAccounts(bookId: String = AccountBookUtils.getCurrentBookName(), sceneType: String = SceneType.ACCOUNTING.value, operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getAccounts(bookId, sceneType, operationCodes, cloudBookId)

/**
 * Defaults are evaluated at call time, so switching books between two calls changes which book
 * each call targets.
 */
suspend fun YunMetaDataApi.getAccountsType(bookId: String = AccountBookUtils.getCurrentBookName()) = getAccountsType(bookId)

suspend fun YunMetaDataApi.getAllAccounts(bookId: String = AccountBookUtils.getCurrentBookName(), sceneType: String = SceneType.ACCOUNTING.value, cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getAllAccounts(bookId, sceneType, cloudBookId)

/**
 * Here the book parameter is named accountBookId and comes after the required type, so it can be
 * dropped positionally: getAllCategories(t).
 */
suspend fun YunMetaDataApi.getAllCategories(type: String, accountBookId: String = AccountBookUtils.getCurrentBookName()) = getAllCategories(type, accountBookId)

/**
 * The getAll*Tags overloads take only a book id and pass it through.
 */
suspend fun YunMetaDataApi.getAllMemberTags(bookId: String = AccountBookUtils.getCurrentBookName()) = getAllMemberTags(bookId)

suspend fun YunMetaDataApi.getAllMerchantTags(bookId: String = AccountBookUtils.getCurrentBookName()) = getAllMerchantTags(bookId)

suspend fun YunMetaDataApi.getAllProjectTags(bookId: String = AccountBookUtils.getCurrentBookName()) = getAllProjectTags(bookId)

/**
 * Unlike getAccounts, tradeType has no default here and must be given.
 */
suspend fun YunMetaDataApi.getCategories(bookId: String = AccountBookUtils.getCurrentBookName(), tradeType: String, operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getCategories(bookId, tradeType, operationCodes, cloudBookId)

suspend fun YunMetaDataApi.getLender(bookId: String = AccountBookUtils.getCurrentBookName()) = getLender(bookId)

/**
 * If bookId is given but cloudBookId is not, cloudBookId still falls back to the current book, so
 * the two may name different books.
 */
suspend fun YunMetaDataApi.getMemberTags(bookId: String = AccountBookUtils.getCurrentBookName(), operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getMemberTags(bookId, operationCodes, cloudBookId)

suspend fun YunMetaDataApi.getMerchantTags(bookId: String = AccountBookUtils.getCurrentBookName(), operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getMerchantTags(bookId, operationCodes, cloudBookId)

suspend fun YunMetaDataApi.getProjectTags(bookId: String = AccountBookUtils.getCurrentBookName(), operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getProjectTags(bookId, operationCodes, cloudBookId)

/**
 * tradeType defaults to an empty string. Only cloudBookId follows the
 * current book.
 */
suspend fun YunMetaDataApi.getRecentAccount(tradeType: String = "", operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentAccount(tradeType, operationCodes, cloudBookId)

/**
 * tradeType is required here, and there is no bookId parameter.
 */
suspend fun YunMetaDataApi.getRecentCategories(tradeType: String, operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentCategories(tradeType, operationCodes, cloudBookId)

/**
 * With no arguments, the getRecent*Tags overloads query the current cloud book with an empty code
 * list.
 */
suspend fun YunMetaDataApi.getRecentCorpTags(operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentCorpTags(operationCodes, cloudBookId)

suspend fun YunMetaDataApi.getRecentMemberTags(operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentMemberTags(operationCodes, cloudBookId)

suspend fun YunMetaDataApi.getRecentProjectTags(operationCodes: List<String> = mutableListOf(), cloudBookId: String = AccountBookUtils.getCurrentBookName()) = getRecentProjectTags(operationCodes, cloudBookId)

/**
 * bookId defaults to empty while cloudBookId defaults to the current book.
 */
suspend fun YunMetaDataApi.queryPermissions(bookId: String = "", cloudBookId: String = AccountBookUtils.getCurrentBookName()) = queryPermissions(bookId, cloudBookId)
