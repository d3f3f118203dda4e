/*
 * Creates tracking session ids for each ad position and adds them to public deep links as query
 * parameters. The ids sit in an in-memory map keyed by position id. createSessionId must run for a
 * position before appendTrackingParams, or the session id it appends is empty.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils

import com.beltezo.vendor.router.DeepLinkRoute

import java.util.HashMap
import java.util.UUID

object AdTrackingHelper {
    private val sessionIds = HashMap<String, String>()

    fun appendTrackingParams(positionId: String?, url: String?): String? {
        return if (TextUtils.isEmpty(positionId) || TextUtils.isEmpty(url) || !DeepLinkRoute.isPublicDeepLink(
                url
            )
        ) {
            url
        } else {
            val uri = Uri.parse(url)
            val sessionId = getSessionId(positionId)
            uri.buildUpon()
                .appendQueryParameter("global_orig_session_id", sessionId)
                .appendQueryParameter("global_ad_position_id", positionId).build()
                .toString()
        }
    }

    fun generateRequestId(positionId: String?): String {
        return if(TextUtils.isEmpty(positionId)) {
            ""
        } else {
            var sessionId = UUID.randomUUID().toString()
            // A UUID string is never empty, so this branch always strips the dashes and appends
            // the epoch milliseconds: 32 hex characters followed by the timestamp digits.
            sessionId = if(TextUtils.isEmpty(sessionId)) sessionId  else  StringUtils2.replace(sessionId,"-","",false) + System.currentTimeMillis()
            sessionId
        }
    }

    fun getSessionId(positionId: String?): String {
        return positionId?.let { sessionIds[it] ?: "" } ?: ""
    }

    fun createSessionId(positionId: String?): String {
        if (positionId == null) {
            return ""
        }
        val result = generateRequestId(positionId)
        sessionIds[positionId] = result
        return result
    }
}
