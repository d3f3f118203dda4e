/*
 * Share handler for the "copy_link" platform that copies to the clipboard instead of sharing:
 * text, image and web-page content all go through copyToClipboard, and the configuration,
 * initialisation and auth hooks do nothing. The outcome is reported to the social listener, if one
 * is set, as a success or as an error.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

public class CopyLinkShare extends AbstractShareHandler {

	public CopyLinkShare(Activity activity, ShareConfig config) {
		super(activity, config);
	}

	@Override
	public void checkPlatformConfig() {
		/* do nothing */
	}

	@Override
	public void initPlatform() throws ShareException {
		/* do nothing */
	}

	@Override
	public void doAuth() {
		/* do nothing */
	}

	@Override
	public String getPlatformType() {
		return "copy_link";
	}

	@Override
	public void shareText(ShareContentText shareContentText) throws ShareException {
		copyToClipboard(shareContentText);
	}

	@Override
	public void shareImage(ShareContentImage shareContentImage) throws ShareException {
		copyToClipboard(shareContentImage);
	}

	@Override
	public void shareWebPage(ShareContentWebPage shareContentWebPage) throws ShareException {
		copyToClipboard(shareContentWebPage);
	}

	public final void copyToClipboard(BaseShareContent shareContent) {
		if (shareContent != null) {
			String copyContent = shareContent.getTargetUrl();
			// The target URL wins; the content text is used only when the URL is null or empty.
			if (copyContent == null || copyContent.length() == 0) {
				copyContent = shareContent.getContent();
			}

			if (copyContent != null && copyContent.length() != 0) {
				ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(copyContent);
				if (getSocialListener() != null) {
					getSocialListener().onSuccess(getPlatformType());
				}
				// Returning here keeps the error callback below from also firing after a
				// successful copy.
				return;
			}
		}

		// Reached for null content, or when both the URL and the text are empty.
		if (getSocialListener() != null) {
			getSocialListener().onError("copy_link", new ShareException(getContext().getString(R.string.share_sdk_copy_error)));
		}
	}
}
