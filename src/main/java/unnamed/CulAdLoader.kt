package unnamed

import android.content.Context
import com.ixterio.cometengine.model.CulAdData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The card engine's ad loader. The app hands its implementation (CulAdViewLoader) to
 * CulEngine.init; the cards reach it through CulEngine.adViewLoader.
 */
interface CulAdLoader {

    /** Loads the ads of a position: false when nothing should be drawn, else true with the ads. */
    suspend fun startLoadAdData(positionId: String): Pair<Boolean, JSONArray>

    /** Loads the ads of a position with request settings given as JSON. */
    suspend fun startLoadAdDataV2(positionId: String, requestConfig: String): List<CulAdData>

    fun reportAdShow(culAdData: CulAdData)

    fun reportAdClose(culAdData: CulAdData)

    fun reportAdClick(culAdData: CulAdData)

    fun release()

    fun reportAdView(positionId: String, adData: JSONObject)

    fun closeAd(context: Context, positionId: String, adData: JSONObject, checkPermission: Boolean, closeAction: () -> Unit)

    fun clickAd(context: Context, positionId: String, adData: JSONObject)

    // The forms the cards and view models call.

    suspend fun loadAd(positionId: String): Pair<Boolean, JSONArray> = startLoadAdData(positionId)

    suspend fun loadAdList(positionId: String): List<CulAdData> = startLoadAdDataV2(positionId, "{}")

    suspend fun loadAdListByConfig(positionId: String, requestConfig: String): List<CulAdData> =
        startLoadAdDataV2(positionId, requestConfig)

    fun onAdShown(positionId: String, adData: JSONObject) = reportAdView(positionId, adData)

    fun onAdShow(positionId: String, adData: JSONObject) = reportAdView(positionId, adData)

    fun onAdClick(context: Context, positionId: String, adData: JSONObject) = clickAd(context, positionId, adData)

    fun onAdClose(context: Context, positionId: String, adData: JSONObject, checkPermission: Boolean, closeAction: () -> Unit) =
        closeAd(context, positionId, adData, checkPermission, closeAction)

    fun showAd(culAdData: CulAdData) = reportAdShow(culAdData)

    fun reportShow(culAdData: CulAdData) = reportAdShow(culAdData)

    fun reportClick(culAdData: CulAdData) = reportAdClick(culAdData)

    /** Drops what was loaded, so the ad views load afresh. */
    fun refresh() = release()
}
