/*
 * Adds default argument values to YunTransApi suspend calls as extension functions of the same
 * names. Each extension only forwards its arguments to the YunTransApi member of that name.
 */
package unnamed

import com.beltezo.cloud.api.YunTransApi
import okhttp3.MultipartBody

object YunTransApiDefaults {

    suspend fun YunTransApi.getTimeRangeByKey(key: String, deviceId: String = "Asia/Shanghai") = getTimeRangeByKey(key, deviceId)

    suspend fun YunTransApi.queryAllTransTemplate(offset: Int = 0, limit: Int = 0) = queryAllTransTemplate(offset, limit)

    /**
     * The ledger default is read from AccountBookUtils.getCurrentBookName() on each call that
     * omits it, not once.
     */
    suspend fun YunTransApi.querySummaries(ledgerId: String = AccountBookUtils.getCurrentBookName(), body: YunTransApi.TransMeasuresFilterBody) = querySummaries(ledgerId, body)

    suspend fun YunTransApi.querySuperTransGroup(ledgerId: String = AccountBookUtils.getCurrentBookName(), body: YunTransApi.SuperTransGroupBody) = querySuperTransGroup(ledgerId, body)

    suspend fun YunTransApi.querySuperTransaction(ledgerId: String = AccountBookUtils.getCurrentBookName(), includeParent: Boolean = true, body: YunTransApi.SuperTransBody) = querySuperTransaction(ledgerId, includeParent, body)

    suspend fun YunTransApi.uploadImage(ledgerId: String = AccountBookUtils.getCurrentBookName(), actionToken: String? = null, image: MultipartBody.Part) = uploadImage(ledgerId, actionToken, image)
}
