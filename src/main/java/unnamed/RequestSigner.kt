package unnamed

/**
 * The signed headers of the account and user APIs, built by SignatureHeaders from the device
 * signature (DGUtil) for this package's branch (1 Huawei Pro, 2 Google market, else 0).
 */
object RequestSigner {

    private fun branchId(): Int =
        if (ChannelManager.isHuaweiProPackage()) 1 else if (ChannelManager.isGoogleMarketChannel()) 2 else 0

    /** Sign, Nonce-Str and Client-Key. */
    @JvmStatic
    fun buildNonceHeaders(): Map<String, String> =
        SignatureHeaders.getSignHeaders(BaseApplication.sInitialized, DebugConfig.isDebug(), branchId())

    /** Client-Key, Nonce-Str, Timestamp, Type and Sign. */
    @JvmStatic
    fun buildMd5SignedHeaders(): Map<String, String> =
        SignatureHeaders.getSignHeadersV2(BaseApplication.sInitialized, DebugConfig.isDebug(), branchId())

    /** The signed set that carries the Timestamp header (version 3 of AuthHeaderInterceptor). */
    @JvmStatic
    fun buildTimestampHeaders(): Map<String, String> = buildMd5SignedHeaders()
}
