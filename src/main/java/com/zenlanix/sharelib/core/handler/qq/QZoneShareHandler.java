/*
 * Shares to QQ zone, choosing between the SDK's publish and share calls through the publish flag.
 * Each share method sets that flag and then builds a bundle: req_type 3 with a list of local image
 * paths for images, or req_type 1 with title, summary, target URL and at most one image URL for
 * text and web pages. The flag is read only later, when the task posted by dispatchShare calls
 * sendToPlatform. Results with code 10104 reach shareListener.
 */
package com.zenlanix.sharelib.core.handler.qq;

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
 * Desc:  qq空间分享处理类
 * <p>
 */
public class QZoneShareHandler extends BaseQQShareHandler {

    /**
     * True only for image shares. Each share method writes it before building its bundle, and
     * sendToPlatform reads it when the posted task runs.
     */
    public boolean publish;

    public QZoneShareHandler(Activity activity, ShareConfig config) {
        super(activity, config);
    }

    /**
     * Forwards the loader callback to shareImageToQZone for the given handler.
     */
    public static void runImageShare(QZoneShareHandler handler, ShareContentImage image, ShareImage localImage) {
        handler.shareImageToQZone(image, localImage);
    }

    @Override
    public String getShareType() {
        return "qzone";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ空间分享请求
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    @Override
    public void shareText(ShareContentText text) throws ShareException {
        // Text has no image, so its bundle carries an empty imageUrl list.
        publish = false;
        shareWebContent(text, null);
    }

    @Override
    public void shareImage(final ShareContentImage image) throws ShareException {
        // Set before loading starts, so the send that follows the load takes the publish route.
        publish = true;
        final ShareImage localImage = image.getImage();
        imageLoader.loadImage(localImage, new Runnable() {
            @Override
            public void run() {
                runImageShare(QZoneShareHandler.this, image, localImage);
            }
        });
    }

    public final void shareImageToQZone(final ShareContentImage image, ShareImage localImage) {
        ArrayList<String> imageUrls = new ArrayList<>();
        // Only a local path is sent; a net image or a null image leaves the list empty, and the
        // empty list still goes into the bundle.
        if (localImage != null && localImage.isLocalImage()) {
            imageUrls.add(localImage.getLocalPath());
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putStringArrayList("imageUrl", imageUrls);
        dispatchShare((Activity) getContext(), bundle);
    }

    @Override
    public void shareWebPage(ShareContentWebPage webPage) throws ShareException {
        publish = false;
        shareWebContent(webPage, webPage.getImage());
    }

    private void shareWebContent(BaseShareContent content, ShareImage shareImage) throws ShareException {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getSummary());
        bundle.putString("targetUrl", content.getTargetUrl());
        ArrayList<String> imageUrls = new ArrayList<>();
        if (shareImage != null) {
            // The list gets at most one entry, with the net URL taking precedence over a local
            // path.
            if (shareImage.isNetImage()) {
                imageUrls.add(shareImage.getNetUrl());
            } else if (shareImage.isLocalImage()) {
                imageUrls.add(shareImage.getLocalPath());
            }
        }
        bundle.putStringArrayList("imageUrl", imageUrls);
        dispatchShare((Activity) getContext(), bundle);
    }

    @Override
    public void sendToPlatform(Activity activity, Tencent tencent, Bundle bundle, IUiListener listener) {
        // publish is true only after shareImage, so image content is published while text and web
        // pages are shared.
        if (publish) {
            tencent.publishToQzone(activity, bundle, listener);
        } else {
            tencent.shareToQzone(activity, bundle, listener);
        }
    }

}
