/*
 * Contract for sharing content from an Android Context using a jump URL and an article JSON
 * string, reporting through ShareCallback and able to throw ShareException.
 */
package unnamed;

import android.content.Context;

import com.zenlanix.sharelib.core.error.ShareException;

public interface ShareService {
    interface ShareCallback {
        void onStart();

        void onSuccess(String msg);

        void onFailed(String msg);
    }

    void share(Context activityContext,
               String jumpUrl,
               String shareArticleJson,
               ShareCallback callback)
            throws ShareException;
}
