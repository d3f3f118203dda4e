/*
 * Declares one share target: its type string and Context, authorisation and content sharing that
 * report to a ShareListener and may throw ShareException, and release.
 */
package unnamed;

import android.content.Context;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;

public interface SharePlatform {
    void release();

    Context getContext();

    void authorize(ShareListener shareListener) throws ShareException;

    void share(BaseShareContent shareContent, ShareListener shareListener) throws ShareException;

    String getPlatformType();
}
