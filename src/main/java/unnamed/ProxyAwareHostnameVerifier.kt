/*
 * Verifies hostnames for TLS sessions in two modes chosen by isSecurityEnv. With the flag set, it
 * uses OkHttp's standard check alone. Otherwise it first rejects any session whose peer
 * certificate chain has an issuer name matching a blocked pattern, then applies the OkHttp check.
 * Any error during the issuer scan skips that scan rather than rejecting.
 */
package unnamed

import okhttp3.internal.tls.OkHostnameVerifier
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import kotlin.text.Regex

/**
 * 可识别抓包代理证书的主机名校验
 * @property isSecurityEnv Boolean 是否启用保守方案
 * @property blockedIssuers MutableList<String> 证书黑名单
 */
class ProxyAwareHostnameVerifier(private val isSecurityEnv: Boolean, blackCAs: List<String>?) : HostnameVerifier {
    /**
     * 默认证书黑名单
     */
    private var blockedIssuers: MutableList<String> = mutableListOf("fiddler.com", "fiddler2.com", "charlesproxy.com", "wproxy.org", "Packet Capture CA Certificate", "mitmproxy", "Debug Proxy")

    /**
     * A non-null list replaces the defaults entirely, keeping only entries longer than five
     * characters; an empty or all-short list leaves nothing blocked, while null keeps the
     * defaults.
     */
    init {
        if (blackCAs != null) {
            val temp = ArrayList<String>()
            blackCAs.forEach {
                if (it.length > 5) {
                    temp.add(it)
                }
            }

            this.blockedIssuers = temp
        }
    }

    /**
     * 使用okhttp默认的主机名校验，校验异常时视为不通过
     */
    fun verifyWithOkHttp(hostname: String, session: SSLSession): Boolean {
        return try {
            // Any exception from OkHttp's verifier counts as a failed match.
            OkHostnameVerifier.verify(hostname, session)
        } catch (ignore: Exception) {
            false
        }
    }

    override fun verify(hostname: String, session: SSLSession): Boolean {
        if(isSecurityEnv){ //保守方案
            return verifyWithOkHttp(hostname, session)
        }

        //激进方案
        try {
            for (x509 in session.peerCertificateChain) {
                // Certificates with a null or empty issuer name are skipped. Each blocked entry is
                // compiled as a Regex again for every certificate.
                val issuer = x509.issuerDN?.name ?: continue
                if (issuer.isEmpty()) {
                    continue
                }
                for (currentIssuer in this.blockedIssuers) {
                    // Each entry is a regex that may match any part of the issuer name.
                    // A '.' matches any character.
                    if (Regex(currentIssuer).containsMatchIn(issuer)) {
                        return false
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        // A chain with no blocked issuer, or one whose scan threw, still has to pass OkHttp's
        // hostname check.
        return verifyWithOkHttp(hostname, session)
    }

    companion object
}
