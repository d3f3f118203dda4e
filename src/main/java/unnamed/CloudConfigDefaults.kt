/*
 * Suspend wrappers over PreferenceApi for the top and preference config calls. When the caller
 * omits bookName, each call reads the current book name at call time.
 */
package unnamed

import com.beltezo.cloud.api.PreferenceApi

object CloudConfigDefaults {

    suspend fun getTopConfig(
        api: PreferenceApi,
        bookName: String = AccountBookUtils.getCurrentBookName(),
        body: PreferenceApi.TopConfigBody,
    ) = api.getTopConfig(bookName, body)

    /**
     * The default book name is fetched again on every call, so a book switch between calls is
     * picked up.
     */
    suspend fun setPreferenceConfig(
        api: PreferenceApi,
        bookName: String = AccountBookUtils.getCurrentBookName(),
        configKey: String,
        body: PreferenceApi.PreferenceConfigUpdateBody,
    ) = api.setPreferenceConfig(bookName, configKey, body)
}
