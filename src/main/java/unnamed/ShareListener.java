package unnamed;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;

import java.util.Map;

/**
 * What a share platform reports to the caller while it shares or authorizes: the start, a chance to
 * stop before sharing (onPrepare returns false), progress, and one of success, error or cancel.
 */
public interface ShareListener {
    void onStart(String shareType, BaseShareContent content);

    boolean onPrepare(String shareType, BaseShareContent content, SharePlatform platform);

    void onSuccess(String shareType, Map<String, Object> result);

    /**
     * Success without a result map.
     */
    default void onSuccess(String shareType) {
        onSuccess(shareType, null);
    }

    void onProgress(String shareType, String message);

    void onError(String shareType, ShareException exception);

    void onCancel(String shareType);
}
