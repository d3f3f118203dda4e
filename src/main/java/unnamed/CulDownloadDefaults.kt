/*
 * Wrappers that fill in default arguments for the cloud store API's download calls and forward
 * them unchanged; the config version default is read from the engine at each call.
 */
package unnamed

import com.ixterio.cometengine.core.CulEngine

object CulDownloadDefaults {
   @JvmStatic
   suspend fun downloadAnnualStoreWithDefaults(
      api: CloudStoreApi,
      storeId: String,
      path: String = "",
      configVersion: String = CulEngine.getConfigVersion(),
      startTime: String,
      endTime: String
   ) = api.downloadAnnualStore(storeId, path, configVersion, startTime, endTime)

   @JvmStatic
   suspend fun downloadStoreWithDefaults(
      api: CloudStoreApi,
      configVersion: String = CulEngine.getConfigVersion(),
      storeId: String = "/cul/screen/Home",
      param: String = ""
   ) = api.downloadStore(configVersion, storeId, param)
}
