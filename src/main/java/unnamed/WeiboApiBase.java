package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Base of the Weibo open API calls: keeps the app key and the user's access token that every call
 * sends.
 */
public class WeiboApiBase {
    public final Context context;
    public final String appKey;
    public final Oauth2AccessToken accessToken;

    public WeiboApiBase(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }
}
