/*
 * Calls Weibo's users endpoints with the OAuth token held by the base class. API_URLS maps integer
 * keys to endpoints, and getUserInfo uses key 0, the users/show endpoint.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博用户信息 API。
 * <p/>
 * 使用这类API（users），用户必须通过授权。
 */
public class WeiboUsersApi extends WeiboApiBase {

    public static final SparseArray<String> API_URLS;

    static {
        API_URLS = new SparseArray<String>();
        API_URLS.put(0, "https://api.weibo.com/2/users/show.json");
        API_URLS.put(1, "https://api.weibo.com/2/users/domain_show.json");
        API_URLS.put(2, "https://api.weibo.com/2/users/counts.json");
    }

    public WeiboUsersApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * 获取当前授权用户的信息
     */
    public String getUserInfo(long uid) {

        List<HttpClientHelper.NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new HttpClientHelper.NameValuePair("access_token", accessToken
                .getAccessToken()));
        // The uid sent is the one held by the access token.
        nameValuePairs.add(new HttpClientHelper.NameValuePair("uid", accessToken.getUid()));

        // Any failure, network or reading the body, is logged and returns an empty string, so
        // callers cannot tell a failure from an empty body.
        try {

            return HttpClientHelper.getInstance().getWithCache(API_URLS.get(0),
                    nameValuePairs).body().string();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "UsersAPI", e);
            return "";
        }

    }
}
