/*
 * Callbacks for an OAuth flow: token, user info, messages, an intent and an error.
 */
package unnamed;

import android.content.Intent;

import sdk.meizu.auth.OAuthToken;

public interface OAuthListener {

    void onToken(OAuthToken token);

    void onUserInfo(String userInfo);

    void onMessage(String message);

    void onIntent(Intent intent);

    void onError();

}
