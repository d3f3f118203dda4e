/*
 * Share handler for the session scene of the SendMessageToWX API. dispatchShare initializes the
 * platform, then routes the content by runtime type to a text, image, web page or mini-program
 * sender. The mini-program path passes the content to mImageHelper.share together with a Runnable
 * that builds and sends the request.
 */
package unnamed;

import android.app.Activity;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class WeixinShareHandler extends WeChatSharePlatform {
    public WeixinShareHandler(Activity activity, ShareConfig shareConfig) {
        super(activity, shareConfig);
    }

    @Override
    public void dispatchShare(BaseShareContent content) throws ShareException {
        // initPlatform runs before the type checks, even for content that matches none of them.
        initPlatform();

        if (content instanceof ShareContentText) {
            shareText((ShareContentText) content);
        } else if (content instanceof ShareContentImage) {
            shareImage((ShareContentImage) content);
        } else if (content instanceof ShareContentWebPage) {
            shareWebPage((ShareContentWebPage) content);
        } else if (content instanceof ShareContentMiniProgram) {
            // Content of any other type, or null, fails every instanceof check and is dropped
            // without an exception.
            shareMiniProgram((ShareContentMiniProgram) content);
        }
    }

    @Override
    public String getPlatformType() {
        return "weixin";
    }

    @Override
    public int getScene() {
        // shareMiniProgram reads the scene through getScene, so a subclass that overrides this
        // method sends its requests to a different scene.
        return SendMessageToWX.Req.WXSceneSession;
    }

    public void shareMiniProgram(final ShareContentMiniProgram content) throws ShareException {
        mImageHelper.share(content, new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject object = new WXMiniProgramObject();
                object.webpageUrl = content.getTargetUrl();
                object.userName = content.getUserName();
                object.path = content.getPath();
                object.miniprogramType = content.getType();
                WXMediaMessage message = new WXMediaMessage(object);
                // The thumbnail is compressed through mImageHelper before it becomes thumbData;
                // the title and description come straight from the content.
                message.thumbData = mImageHelper.compressThumbnail(content.getThumb());
                message.title = content.getTitle();
                message.description = content.getContent();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Mini-program shares also use the transaction prefix "webpage".
                req.transaction = createTransaction("webpage");
                req.message = message;
                req.scene = getScene();
                sendMessage(req);
            }
        });
    }
}
