package unnamed;

import android.app.Activity;

import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;
import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.param.BaseShareContent;

/**
 * Shares what a web page asks for (the share request JSON of a JS call): a request naming one
 * known channel is shared at once, any other opens the share dialog with the request's channels.
 * The outcome goes to the caller's listener.
 */
public final class JsShareHelper {

    private JsShareHelper() {
    }

    public static void share(ZenlanixProvider.ProcessorV1 call, String json, final MyMoneyShareListener listener) {
        final RequestShareInfo info = ShareContentBuilder.parse(json);
        if (info == null) {
            return;
        }
        share((Activity) call.getContext(), info, listener);
    }

    /** Shares a parsed request from the given activity (ForumDetailFragment's page share). */
    public static void share(final Activity activity, final RequestShareInfo info, final ShareListenerAdapter listener) {
        if (info.shareTypeList != null && info.shareTypeList.size() == 1) {
            ShareType shareType = ShareType.getShareType(info.shareTypeList.get(0));
            if (shareType != null) {
                shareTo(activity, shareType, info, listener);
                return;
            }
        }
        ShareDialog.show(activity, info.shareTypeList, R.string.action_share, new ShareDialog.Callback() {
            @Override
            public void onShareTypeSelected(ShareType shareType) {
                shareTo(activity, shareType, info, listener);
            }
        });
    }

    private static void shareTo(Activity activity, ShareType shareType, RequestShareInfo info, ShareListenerAdapter listener) {
        BaseShareContent content = ShareContentBuilder.build(info, shareType);
        if (content != null) {
            ShareHelper.shareWithContent(activity, shareType.getPlatformType(), content, listener);
        }
    }
}
