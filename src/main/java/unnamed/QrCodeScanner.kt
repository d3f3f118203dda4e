/*
 * Contract for requesting a QR code scan for a JS SDK call.
 */
package unnamed

import com.beltezo.jssdk.JsSdkProcessor

interface QrCodeScanner {
    fun requestScanQrCode(call: JsSdkProcessor.SdkCall, callFunc: String, param: String)
}
