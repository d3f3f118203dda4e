/*
 * Shares text, web pages and images to QQ Zone through the Tencent SDK. Each share method first
 * sets publish, then builds a Bundle and passes it to shareWithActivity; doShare reads publish to
 * choose publishToQzone or shareToQzone, so the flag has to be set before the bundle is handed
 * over. Text and web pages go through shareWebContent with req_type 1; images are compressed first
 * and then sent by shareImageToQzone with req_type 3.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ空间
 *
 */
public class QZoneShareHandler extends ShareTask {
    /**
     * true sends the next share through publishToQzone, false through shareToQzone; every share
     * method writes it.
     */
    public boolean publish;

    public QZoneShareHandler(Activity activity, ShareConfig shareConfig) {
        super(activity, shareConfig);
    }

    @Override
    public String getPlatformType() {
        return "qzone";
    }

    @Override
    public void doShare(Activity activity, Tencent tencentInstance, Bundle bundle, IUiListener iUiListener) {
        if (publish) {// 调用发表说说 api
            tencentInstance.publishToQzone(activity, bundle, iUiListener);
        } else {
            tencentInstance.shareToQzone(activity, bundle, iUiListener);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10104 are forwarded to Tencent with shareListener; other
        // codes reach only the superclass handler.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    @Override
    public void shareText(final ShareContentText content) throws ShareException {
        publish = false;
        // A text share carries no thumbnail, so imageUrl is sent as an empty list.
        shareWebContent(content, null);
    }

    @Override
    public void shareImage(final ShareContentImage content) throws ShareException {
        publish = true;

        final ShareImage thumbImage = content.getShareImage();
        // The QZone request is built only when the compression helper runs this Runnable.
        mImageHelper.shareWithCompression(thumbImage, new Runnable() {
            @Override
            public void run() {
                shareImageToQzone(content, thumbImage);
            }
        });
    }

    @Override
    public void shareWebPage(ShareContentWebPage content) throws ShareException {
        publish = false;
        shareWebContent(content, content.getThumb());
    }

    public final void shareWebContent(BaseShareContent content, ShareImage thumbImage) throws ShareException {

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getContent());
        bundle.putString("targetUrl", content.getTargetUrl());
        ArrayList<String> imgUrl = new ArrayList<String>();
        // A remote image URL is preferred over a local path; with no thumbnail, or one with
        // neither, the list stays empty but is still put into the bundle.
        if (thumbImage != null) {
            if (thumbImage.hasImageUrl()) {
                imgUrl.add(thumbImage.getImageUrl());
            } else if (thumbImage.isLocalImage()) {
                imgUrl.add(thumbImage.getLocalPath());
            }
        }
        bundle.putStringArrayList("imageUrl", imgUrl);

        Activity activity = (Activity) getContext();
        shareWithActivity(activity, bundle);
    }

    public final void shareImageToQzone(final ShareContentImage content, ShareImage thumbImage) {
        final Activity activity = (Activity) getContext();
        ArrayList<String> imgUrl = new ArrayList<String>();
        // Only a local path is used here; an image with only a remote URL leaves imageUrl empty.
        if (thumbImage != null && thumbImage.isLocalImage()) {
            imgUrl.add(thumbImage.getLocalPath());
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putStringArrayList("imageUrl", imgUrl);

        shareWithActivity(activity, bundle);
    }
}
