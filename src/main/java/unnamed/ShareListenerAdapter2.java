/*
 * Abstract ShareListener with no-op start, progress and success handlers and an onPrepare that
 * returns true, so subclasses override only the callbacks they need.
 */
package unnamed;

import com.zenlanix.sharelib.core.param.BaseShareContent;

/**
 * @描述 适配分享回调监听器
 */
public abstract class ShareListenerAdapter2 implements ShareListener {
    @Override
    public boolean onPrepare(String platform, BaseShareContent shareContent,
                             SharePlatform shareSource) {
        return true;
    }

    @Override
    public void onStart(String platform, BaseShareContent shareContent) {
    }

    @Override
    public void onProgress(String platform, String progress) {
    }

    @Override
    public void onSuccess(String platform) {
    }
}
