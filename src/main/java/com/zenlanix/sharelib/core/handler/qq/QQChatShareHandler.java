/*
 * Shares to QQ friends. Text and web pages go through shareWithContent, which builds a req_type 1
 * bundle with title, summary, target URL and an optional image. Image content with a local or net
 * image is loaded first and then sent as a req_type 5 bundle. Each bundle goes through
 * dispatchShare to shareToQQ, and results with code 10103 reach shareListener.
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

/**
 * Desc:  qq好友分享处理类
 * <p>
 */
public class QQChatShareHandler extends BaseQQShareHandler {

    public QQChatShareHandler(Activity activity, ShareConfig config) {
        super(activity, config);
    }

    @Override
    public String getShareType() {
        // This value goes into the "type" extra and is passed to every listener callback.
        return "qq";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ分享请求
        if (requestCode == 10103) {
            // The base call has already handled the login code; only the QQ share code is routed
            // to shareListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    @Override
    public void shareText(ShareContentText content) throws ShareException {
        // Text and web page content pass through validateContent; image content does not.
        validateContent(content);
        shareWithContent(content, null);
    }

    @Override
    public void shareImage(ShareContentImage content) throws ShareException {
        final ShareImage image = content.getImage();
        // With no image, or an image that is neither local nor net, the share falls back to the
        // req_type 1 bundle; in the second case no image key is added, since shareWithContent
        // checks the same two flags.
        if (image == null) {
            shareWithContent(content, null);
            return;
        }
        if (!image.isLocalImage() && !image.isNetImage()) {
            shareWithContent(content, image);
            return;
        }

        shareLocalImage(image);
    }

    public final void shareLocalImage(final ShareImage image) throws ShareException {
        // Runs once the loader finishes. imageLocalUrl is added only if the image reports itself
        // local at that point; otherwise the bundle carries only req_type.
        imageLoader.loadImage(image, new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 5);
                if (image.isLocalImage()) {
                    bundle.putString("imageLocalUrl", image.getLocalPath());
                }
                dispatchShare((Activity) getContext(), bundle);
            }
        });

    }

    @Override
    public void shareWebPage(ShareContentWebPage content) throws ShareException {
        validateContent(content);
        // Preparing first lets shareWithContent read the image's net or local state afterwards.
        if (content.getImage() != null && content.getImage().needPrepare()) {
            imageLoader.prepareImage(content.getImage());
        }
        shareWithContent(content, content.getImage());
    }

    public final void shareWithContent(BaseShareContent content, ShareImage shareImage) throws ShareException {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getSummary());
        bundle.putString("targetUrl", content.getTargetUrl());
        // When an image reports both states, the net URL wins and the local path is skipped.
        if (shareImage != null) {
            if (shareImage.isNetImage()) {
                bundle.putString("imageUrl", shareImage.getNetUrl());
            } else if (shareImage.isLocalImage()) {
                bundle.putString("imageLocalUrl", shareImage.getLocalPath());
            }
        }
        dispatchShare((Activity) getContext(), bundle);
    }

    @Override
    public void sendToPlatform(Activity activity, Tencent tencent, Bundle bundle, IUiListener listener) {
        tencent.shareToQQ(activity, bundle, listener);
    }

}
