package unnamed;

import android.text.TextUtils;

import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.socialshare.ShareType;
import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;

/**
 * Turns a web page's share request (RequestShareInfo) into the share content of one platform: the
 * page's per-platform title, text and image win over the common ones; a WeChat friend share of a
 * request with a mini program shares the mini program; an image-only request (no link, or
 * preferImage) shares the picture; anything else shares the link as a web page.
 */
public final class ShareContentBuilder {

    private ShareContentBuilder() {
    }

    /** The request, or null when the JSON can't be read. */
    public static RequestShareInfo parse(String json) {
        try {
            return JsonUtils3.fromJsonClass(RequestShareInfo.class, json);
        } catch (Exception e) {
            return null;
        }
    }

    public static BaseShareContent build(RequestShareInfo info, ShareType shareType) {
        return build(info, shareType, false);
    }

    public static BaseShareContent build(RequestShareInfo info, ShareType shareType, boolean preferImage) {
        if (info == null || shareType == null) {
            return null;
        }
        String key = shareType.getWebShareTypeName();
        String title = pick(key, info.title, info.specialTitle == null ? null : new String[]{info.specialTitle.link,
                info.specialTitle.message, info.specialTitle.weixin, info.specialTitle.pyq, info.specialTitle.qq,
                info.specialTitle.qzone, info.specialTitle.sinaWeibo});
        String content = pick(key, info.content, info.specialContent == null ? null : new String[]{info.specialContent.link,
                info.specialContent.message, info.specialContent.weixin, info.specialContent.pyq, info.specialContent.qq,
                info.specialContent.qzone, info.specialContent.sinaWeibo});
        String img = pick(key, info.img, info.specialImage == null ? null : new String[]{info.specialImage.link,
                info.specialImage.message, info.specialImage.weixin, info.specialImage.pyq, info.specialImage.qq,
                info.specialImage.qzone, info.specialImage.sinaWeibo});

        ShareImage image = new ShareImage();
        if (info.localImg != null) {
            image.setFile(info.localImg);
        } else if (!TextUtils.isEmpty(img)) {
            image.setImageUrl(img);
        } else {
            image.setImageUrl(ApiUrlConfig.getInstance().getLogoUrl());
        }

        if (shareType == ShareType.WEIXIN_FRIEND && info.miniProgram != null
                && !TextUtils.isEmpty(info.miniProgram.miniProgramId)) {
            ShareContentMiniProgram miniProgram = new ShareContentMiniProgram(title, content, info.url);
            miniProgram.setUserName(info.miniProgram.miniProgramId);
            miniProgram.setPath(info.miniProgram.miniProgramPath);
            miniProgram.setType(info.miniProgram.miniProgramType);
            miniProgram.setThumb(image);
            return miniProgram;
        }
        if (preferImage || TextUtils.isEmpty(info.url)) {
            ShareContentImage imageContent = new ShareContentImage(title, content, info.url);
            imageContent.setShareImage(image);
            return imageContent;
        }
        ShareContentWebPage webPage = new ShareContentWebPage(title, content, info.url);
        if (shareType == ShareType.SINA_WEIBO) {
            // Weibo shows one text: the title, with the app's suffix.
            webPage.setContent(title);
            webPage.setSuffix(BaseApplication.application.getString(R.string.LoanShareHelper_res_id_1));
        }
        webPage.setThumb(image);
        return webPage;
    }

    /** The value for the platform key (link, message, weixin, pyq, qq, qzone, sina_weibo), else the common one. */
    private static String pick(String key, String common, String[] special) {
        if (special != null && key != null) {
            String[] keys = {ShareType.WEB_SHARETYPE_LINK, ShareType.WEB_SHARETYPE_MESSAGE, ShareType.WEB_SHARETYPE_WEIXIN,
                    ShareType.WEB_SHARETYPE_PYQ, ShareType.WEB_SHARETYPE_QQ, ShareType.WEB_SHARETYPE_QZONE,
                    ShareType.WEB_SHARETYPE_WEIBO};
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(key) && !TextUtils.isEmpty(special[i])) {
                    return special[i];
                }
            }
        }
        return common;
    }
}
