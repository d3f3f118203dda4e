/*
 * Wraps the preference config request so callers can leave out the group name. The default is
 * computed again on each call, so it follows whichever book is current at that moment.
 */
package unnamed

import com.beltezo.cloud.api.PreferenceConfigApi
import retrofit2.Response

suspend fun PreferenceConfigApi.getConfigWithDefaults(
    groupName: String = AccountBookUtils.getCurrentBookName(),
    keys: List<String>
): Response<PreferenceConfigApi.ConfigResp> {
    return getConfig(groupName, keys)
}
