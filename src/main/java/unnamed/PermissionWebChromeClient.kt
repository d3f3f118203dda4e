/*
 * WebChromeClient that answers page requests for video capture by checking or requesting the
 * Android CAMERA permission. It also forwards received page titles to WebViewLogger after the
 * default handling.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

open class PermissionWebChromeClient(val context:Context) : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        request?.let{
            val notGrantedLists=arrayListOf<String>()
            val grantedLists=arrayListOf<String>()
            // Each video-capture resource goes into notGrantedLists to be granted and adds CAMERA
            // to grantedLists. For resources [VIDEO_CAPTURE, AUDIO_CAPTURE], only video capture is
            // later granted.
            request.resources.forEach {
                if (it.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, ignoreCase = true)) {
                    notGrantedLists.add(it)
                    grantedLists.add(Manifest.permission.CAMERA)
                }
            }
            // A request with no video-capture resource is denied outright.
            if(grantedLists.isNotEmpty()){
                if(PermissionHelper.hasPermissions(context,*grantedLists.toTypedArray())){
                    request.grant(notGrantedLists.toTypedArray())
                }else{
                    // If the camera permission is missing, a runtime request is made; success
                    // grants the collected resources and failure denies the whole request.
                    PermissionRequest2.Builder2().run {
                        setContext(context)
                        setCallback(object : StringArrayCallback{
                            override fun onSucceed(permissions: Array<out String>) {
                                request.grant(notGrantedLists.toTypedArray())
                            }

                            override fun onFailed(permissions: Array<out String>) {
                                request.deny()
                            }
                        })
                        grantedLists.forEach {
                            addPermission(it)
                        }
                        PermissionHelper.requestPermissions(build())
                    }
                }

            }else {
                request.deny()
            }
        }

    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        WebViewLogger.getInstance().onLoadUrl(view,title)
    }
}
