package unnamed

import com.beltezo.cloud.api.PreferenceConfigApi

/**
 * groupName defaults to the current book's name, read anew at each call.
 */
suspend fun PreferenceConfigApi.getConfigWithDefaults(
    groupName: String = AccountBookUtils.getCurrentBookName(),
    defaultConfigsList: List<DefaultConfigEntity>
): List<PreferenceConfig> {
    return getConfig(groupName, defaultConfigsList)
}
