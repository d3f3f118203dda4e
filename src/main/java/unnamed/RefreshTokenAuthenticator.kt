/*
 * Answers OkHttp authentication challenges by refreshing the token and retrying the request with
 * the new Authorization header. A request that carried no such header is not retried, and
 * refreshes run one at a time across all instances.
 */
package unnamed

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import unnamed.Logger2.LoggerHolder as LOGGER

class RefreshTokenAuthenticator(
    private val refreshToken: (oldToken: String, response: Response) -> String
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val url = response.request.url
        val oldToken = response.request.header(AUTHORIZATION)
        if (oldToken.isNullOrEmpty()) {
            return null
        }
        if (Networker2.isDebugEnabled) {
            LOGGER.info(TAG, "需要重新授权，当前请求：$url")
        }
        // Locking on the class object serializes refresh calls across every instance. An empty new
        // token falls through to null, which gives up.
        synchronized(RefreshTokenAuthenticator::class.java) {
            val newToken = refreshToken(oldToken, response)
            if (newToken.isNotEmpty()) {
                if (Networker2.isDebugEnabled) {
                    LOGGER.info(TAG, "刷新token成功")
                }
                return response.request.newBuilder()
                    .header(AUTHORIZATION, newToken)
                    .build()
            }
            LOGGER.warning(TAG, "token 刷新失败！")
        }
        return null
    }

    companion object {
        private const val TAG = "RefreshTokenAuthenticator"
        private const val AUTHORIZATION = "Authorization"
    }

}
