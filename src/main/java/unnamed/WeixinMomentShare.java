package unnamed;

import android.app.Activity;

import com.zenlanix.sharelib.core.ShareConfig;

/**
 * 微信分享到朋友圈.
 */
public class WeixinMomentShare extends WeChatSharePlatform {

    public WeixinMomentShare(Activity activity, ShareConfig config) {
        super(activity, config);
    }

    @Override
    public String getPlatformType() {
        return "weixin_moment";
    }

    // 朋友圈场景
    @Override
    public int getScene() {
        // Scene 1 is paired with the "weixin_moment" platform type; change both together.
        return 1;
    }

}
