/*
 * Opens the device's SMS composer prefilled with the share's text followed by its target URL.
 * checkAvailable builds a SENDTO intent for "smsto:" into smsIntent. If no activity resolves it,
 * or the lookup throws, it reports through the listener instead of throwing. dispatch calls
 * checkAvailable before each share method, so sendSms always gets a freshly built intent. Every
 * content kind goes to sendSms.
 */
package com.zenlanix.sharelib.core.handler.generic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.handler.BaseShareHandler;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

/**
 * 短信分享
 *
 */
public class SMSShareHandler extends BaseShareHandler {

	/**
	 * Set by checkAvailable and read by sendSms.
	 */
	public Intent smsIntent;
	
	public SMSShareHandler(Activity activity,ShareConfig config) {
		super(activity,config);
	}
	
	@Override
	public String getShareType() {
		return "sms";
	}
	
	@Override
	public void checkConfig() throws ShareConfigException {
	}

	@Override
	public void onStart() {}
	
	@Override
	public void checkAvailable() throws ShareException {
		Uri smsToUri = Uri.parse("smsto:");
		smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        try {
            // A null context throws here and lands in the catch, which reports
            // share_sdk_context_null.
            if (smsIntent.resolveActivity(getContext().getPackageManager()) == null) {
                // Reported but not thrown, so dispatch still goes on to sendSms.
                if (getListener() != null) {
                    getListener().onError("sms",
                            new ShareException(getContext().getString(
                                    R.string.share_sdk_not_support_sms)));
                }
            }
        } catch (Exception e) {
            if (getListener() != null) {
                getListener().onError("sms",
                        new ShareException(getContext().getString(
                                R.string.share_sdk_context_null)));
            }
        }
		
	}
	
	@Override
	public void shareText(ShareContentText shareParam) throws ShareException {
		sendSms(shareParam);
	}

	@Override
	public void shareImage(ShareContentImage shareParam) throws ShareException {
		sendSms(shareParam);
	}
	
	@Override
	public void shareWebPage(ShareContentWebPage shareParam) throws ShareException {
		sendSms(shareParam);
	}
	
	public final void sendSms(BaseShareContent shareContent) {
		try {
			// Text and URL are joined with no separator. Example: content "Hi" and URL "U" give
			// "HiU"; if both are empty, the body is "".
			String body = "";
			String title = shareContent.getContent();
			if (!TextUtils.isEmpty(title)) {
				body += title;
			}
			String content = shareContent.getTargetUrl();
			if (!TextUtils.isEmpty(content)) {
				body += content;
			}
			smsIntent.putExtra("sms_body", body);
			// An empty address leaves the recipient for the user to fill in.
			smsIntent.putExtra("address", "");
			((Activity) getContext()).startActivityForResult(smsIntent,10086);
		} catch (Exception e) {
			// A missing SMS app was already reported by checkAvailable.
			e.printStackTrace();
			// Other failures are reported with e.toString(), for example the ClassCastException
			// raised when the context is not an Activity.
			if (!(e instanceof ActivityNotFoundException) && getListener() != null) {
				getListener().onError("sms", new ShareException(e.toString()));
			}
		}
	}
	
}
