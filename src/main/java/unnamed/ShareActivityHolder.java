package unnamed;

import com.sina.weibo.sdk.share.ShareTransActivity;

/**
 * 持有分享中转Activity
 */
public final class ShareActivityHolder implements ShareActivityContract {

    /**
     * Final reference to the share transfer activity, fixed at construction.
     */
    public final ShareTransActivity activity;

    public ShareActivityHolder(ShareTransActivity activity) {
        this.activity = activity;
    }
}
