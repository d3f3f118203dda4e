package unnamed;

import android.app.Activity;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

/**
 * A share target of the app's own (the forum handler): it needs no platform setup or sign-in and
 * overrides share itself, so the platform steps do nothing, as in the share library's business
 * handler.
 */
public abstract class ShareHandler extends AbstractShareHandler {

    public ShareHandler(Activity activity, ShareConfig config) {
        super(activity, config);
    }

    @Override
    public void checkPlatformConfig() {
    }

    @Override
    public void doAuth() {
    }

    @Override
    public void initPlatform() throws ShareException {
    }

    @Override
    public void shareText(ShareContentText shareContentText) throws ShareException {
    }

    @Override
    public void shareImage(ShareContentImage shareContentImage) throws ShareException {
    }

    @Override
    public void shareWebPage(ShareContentWebPage shareContentWebPage) throws ShareException {
    }
}
