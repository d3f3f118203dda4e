package unnamed

import com.google.gson.annotations.SerializedName
import com.ixterio.android.suihybrid.jssdk.api.info.JsUserInfo

/**
 * The user info answered to a web page (UserInfoManager.buildUserInfo): JsUserInfo plus the push
 * token of the last sync sign-in, under the key JsDeviceInfo uses for a push token.
 */
class JsUserInfoImpl : JsUserInfo() {
    @SerializedName("pushToken")
    var signPushToken: String = ""
}
