/*
 * Base ShareListener whose start, success and progress hooks do nothing and whose onPrepare always
 * returns true, so subclasses override only what they need.
 */
package unnamed;

import com.zenlanix.sharelib.core.param.BaseShareContent;

import java.util.Map;

public abstract class ShareListenerAdapter implements ShareListener {
    @Override
    public void onStart(String shareType, BaseShareContent content) {
    }
    @Override
    public boolean onPrepare(String shareType, BaseShareContent content, SharePlatform platform) {
        return true;
    }
    @Override
    public void onSuccess(String shareType, Map<String, Object> result) {
    }
    @Override
    public void onProgress(String shareType, String message) {
    }
}
