/*
 * Copies a share's target URL to the clipboard, or its text when the URL is empty. All three
 * content kinds go through copyContent, and the checks and onStart do nothing. Success is reported
 * with getShareType. When there is nothing to copy, a resource-based error is reported under
 * "copy_link".
 */
package com.zenlanix.sharelib.core.handler.generic;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.handler.BaseShareHandler;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

/**
 * 复制链接到剪贴版
 *
 */
public class CopyHandler extends BaseShareHandler {

	public CopyHandler(Activity activity, ShareConfig config) {
		super(activity, config);
	}

    @Override
    public String getShareType() {
        return "copy_link";
    }

    @Override
    public void checkConfig() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void checkAvailable() throws ShareException {
    }

    @Override
    public void shareText(ShareContentText shareParam) throws ShareException {
        copyContent(shareParam);
    }

    @Override
    public void shareImage(ShareContentImage shareParam) throws ShareException {
        copyContent(shareParam);
    }

    @Override
    public void shareWebPage(ShareContentWebPage shareParam) throws ShareException {
        copyContent(shareParam);
    }

	/**
	 * The URL takes precedence. Example: URL empty and content "hi" copies "hi"; both empty, or
	 * null content, reports an error instead.
	 */
	public final void copyContent(BaseShareContent shareContent){
        String copyText = null;
		if (shareContent != null) {
            String originText = shareContent.getTargetUrl();
            String newText = shareContent.getContent();
            if(!TextUtils.isEmpty(originText)) {
                copyText = originText;
            } else if(!TextUtils.isEmpty(newText)){
                copyText = newText;
            }
		}

        if(TextUtils.isEmpty(copyText)) {
            if(getListener() != null) {
                // Building the message reads a string resource, so this path needs a non-null
                // context.
                getListener().onError("copy_link", new ShareException(getContext().getString(R.string.share_sdk_copy_error)));
            }
        } else {
            // The clipboard service also comes from the context, so a released handler cannot
            // copy.
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(copyText);
            if(getListener() != null) {
                getListener().onSuccess(getShareType());
            }
        }
	}
}
