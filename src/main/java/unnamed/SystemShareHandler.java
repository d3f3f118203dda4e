/*
 * Shares through Android's system chooser, so auth, config checks and initialisation do nothing.
 * Image, text and web-page requests all go to shareContent. shareContent wraps a plain-text SEND
 * intent carrying the title and content in a chooser and starts it. When no activity can take the
 * chooser, the listener, if one is registered, receives an error tagged with the platform type
 * "other".
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

public class SystemShareHandler extends AbstractShareHandler {
    public SystemShareHandler(Activity activity, ShareConfig shareConfig) {
        super(activity, shareConfig);
    }

    @Override
    public void doAuth() {
    }

    @Override
    public void checkPlatformConfig() {
    }

    @Override
    public void initPlatform() throws ShareException {
    }

    @Override
    public String getPlatformType() {
        return "other";
    }

    @Override
    public void shareImage(ShareContentImage shareContentImage) throws ShareException {
        // Only the title and content text are sent; the intent carries no image stream.
        shareContent(shareContentImage);
    }

    @Override
    public void shareText(ShareContentText shareContentText) throws ShareException {
        shareContent(shareContentText);
    }

    @Override
    public void shareWebPage(ShareContentWebPage shareContentWebPage) throws ShareException {
        shareContent(shareContentWebPage);
    }

    public final void shareContent(BaseShareContent content) {
        ShareListener socialListener = getSocialListener();
        Intent chooser = Intent.createChooser(createTextIntent(content.getTitle(), content.getContent()), "分享到：");
        try {
            getContext().startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // Without a listener the failure is dropped, and exceptions other than
            // ActivityNotFoundException propagate to the caller.
            if (socialListener != null) {
                socialListener.onError(getPlatformType(), new ShareException("activity not found"));
            }
        }
    }

    public final Intent createTextIntent(String subject, String text) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", text);
        // The text/plain type lets any app that accepts plain text appear in the chooser.
        intent.setType("text/plain");
        return intent;
    }
}
