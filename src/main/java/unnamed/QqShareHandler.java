/*
 * Shares content to QQ through the Tencent SDK. Each share entry point builds a Bundle of QQ share
 * keys and passes it to shareWithActivity, and doShare is the hook that calls Tencent.shareToQQ.
 * Text and web pages go through checkContent first. Images with a local or network source take a
 * separate image-only path after mImageHelper compression. The QQ result comes back through
 * onActivityResult to shareListener.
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

public class QqShareHandler extends ShareTask {
    public QqShareHandler(Activity context, ShareConfig config) {
        super(context, config);
    }

    @Override
    public String getPlatformType() {
        return "qq";
    }

    @Override
    public void doShare(Activity context, Tencent tencent, Bundle params, IUiListener listener) {
        tencent.shareToQQ(context, params, listener);
    }

    /**
     * The Bundle is built inside the runnable given to shareWithCompression. imageLocalUrl is set
     * only if the image reports local when the runnable runs, otherwise the bundle carries no
     * image key.
     */
    public final void shareLocalImage(final ShareImage image) throws ShareException {
        mImageHelper.shareWithCompression(image, new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                if (image.isLocalImage()) {
                    params.putString("imageLocalUrl", image.getLocalPath());
                }
                shareWithActivity((Activity) getContext(),params);
            }
        });
    }

    /**
     * A req_type 1 bundle with title, summary and targetUrl; a network image adds imageUrl, a
     * local one adds imageLocalUrl, and any other image adds neither.
     */
    public final void shareDefault(BaseShareContent content, ShareImage image) throws ShareException {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("summary", content.getContent());
        params.putString("targetUrl", content.getTargetUrl());
        if (image != null) {
            if (image.isNetImage()) {
                params.putString("imageUrl", image.getImageUrl());
            } else if (image.isLocalImage()) {
                params.putString("imageLocalUrl", image.getLocalPath());
            }
        }
        shareWithActivity((Activity) getContext(),params);
    }

    /**
     * The base handler runs first; only request code 10103 is passed on to
     * Tencent.onActivityResultData, which reports to shareListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    /**
     * A null image gives a plain shareDefault, and a local or network image takes the image-only
     * path; any other image goes to shareDefault, which then adds no image key.
     */
    @Override
    public void shareImage(ShareContentImage content) throws ShareException {
        final ShareImage image = content.getShareImage();
        if (image == null) {
            shareDefault(content, null);
        } else if (image.isLocalImage() || image.isNetImage()) {
            shareLocalImage(image);
        } else {
            shareDefault(content, image);
        }
    }

    @Override
    public void shareText(ShareContentText content) throws ShareException {
        checkContent(content);
        shareDefault(content, null);
    }

    /**
     * A thumb needing conversion is compressed before shareDefault reads it; a null thumb gives a
     * share with no image.
     */
    @Override
    public void shareWebPage(ShareContentWebPage content) throws ShareException {
        checkContent(content);
        if (content.getThumb() != null && content.getThumb().needsConversion()) {
            mImageHelper.compressIfLarge(content.getThumb());
        }
        shareDefault(content, content.getThumb());
    }
}
