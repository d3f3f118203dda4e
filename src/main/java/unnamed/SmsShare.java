/*
 * Shares text, images and web pages by handing them to the device's SMS app through an
 * ACTION_SENDTO intent with an smsto: URI. initPlatform builds that intent and tells the social
 * listener when no app can handle it. The three share methods all funnel into sendViaSms, which
 * writes the message body into the intent and starts it. Errors go to the listener under the "sms"
 * tag instead of being thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

/**
 * Shares content by opening the system SMS app.
 */
public class SmsShare extends AbstractShareHandler {

    /**
     * Built in initPlatform. If sendViaSms runs before initPlatform, the resulting exception is
     * printed and reported to the listener.
     */
    public Intent intent;

    public SmsShare(Activity activity, ShareConfig platformConfig) {
        super(activity, platformConfig);
    }


    @Override
    public String getPlatformType() {
        return "sms";
    }


    /**
     * SMS needs no keys or app registration, so there is nothing to validate.
     */
    @Override
    public void checkPlatformConfig() throws ShareConfigException {
    }

    @Override
    public void initPlatform() throws ShareException {
        Uri uri = Uri.parse("smsto:");
        intent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            // A null from resolveActivity means no installed app handles smsto:, reported with the
            // not-supported message; the intent is kept either way.
            if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                if (getSocialListener() != null) {
                    getSocialListener().onError("sms",
                            new ShareException(getContext().getString(R.string.share_sdk_not_support_sms)));
                }
            }
        } catch (Exception ignored) {
            // Any exception here, such as one from a null context, is reported with the
            // context-null message instead of propagating.
            if (getSocialListener() != null) {
                getSocialListener().onError("sms",
                        new ShareException(getContext().getString(R.string.share_sdk_context_null)));
            }
        }

    }

    /**
     * SMS sharing needs no login, so authentication does nothing.
     */
    @Override
    public void doAuth() {
    }

    @Override
    public void shareText(ShareContentText shareContentText) throws ShareException {
        sendViaSms(shareContentText);
    }



    /**
     * Only the content text and target URL are sent; the image itself is not attached.
     */
    @Override
    public void shareImage(ShareContentImage shareContentImage) throws ShareException {
        sendViaSms(shareContentImage);
    }

    @Override
    public void shareWebPage(ShareContentWebPage shareContentWebPage) throws ShareException {
        sendViaSms(shareContentWebPage);
    }


    public final void sendViaSms(BaseShareContent baseShareContent) {
        try {
            // Text and URL are joined with no separator: content "Hi" and URL "u" give "Hiu"; when
            // both are empty the body is empty.
            String shareBody = "";
            String contentText = baseShareContent.getContent();
            if (!TextUtils.isEmpty(contentText)) {
                shareBody += contentText;
            }
            String targetUrl = baseShareContent.getTargetUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                shareBody += targetUrl;
            }
            // getContext must be an Activity, since the intent is started with
            // startActivityForResult and request code 10086; a failed cast is caught below and
            // reported.
            intent.putExtra("sms_body", shareBody);
            // The address extra is empty, so no recipient number is filled in.
            intent.putExtra("address", "");
            ((Activity) getContext()).startActivityForResult(intent, 10086);
        } catch (Exception exception) {
            exception.printStackTrace();
            // A missing SMS app was already reported by initPlatform.
            if (!(exception instanceof ActivityNotFoundException) && getSocialListener() != null) {
                getSocialListener().onError("sms", new ShareException(exception.toString()));
            }
        }
    }
}
