/*
 * Keeps one pending router link Uri in a process-wide singleton, so a link received earlier can be
 * acted on later. Callers set it with updateRouterLink and inspect it with isEmpty, isUserHome or
 * isContainPath. They consume it with getAndClearRouterLink or pushToIntent, and both of these
 * leave the holder empty afterwards.
 */
package com.beltezo.vendor.router;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class RouterLinkHolder {
    private Uri mRouterLink;

    public static final class Holder {
        /**
         * Created when Holder is first touched, which happens through either getInstance method.
         */
        private static final RouterLinkHolder INSTANCE = new RouterLinkHolder();

        private Holder() {
        }

        public static RouterLinkHolder getInstance() {
            return INSTANCE;
        }
    }

    public static RouterLinkHolder getInstance() {
        return Holder.getInstance();
    }

    public void updateRouterLink(Uri link) {
        mRouterLink = link;
    }

    /**
     * 获取当前保存的 link 内容并清空
     */
    public Uri getAndClearRouterLink() {
        Uri link = mRouterLink;
        clearRouterLink();
        return link;
    }

    public void clearRouterLink() {
        mRouterLink = null;
    }

    public boolean isEmpty() {
        return mRouterLink == null;
    }

    public boolean isUserHome() {
        if (isEmpty()) {
            return false;
        }
        return mRouterLink.getBooleanQueryParameter("global_home_open", false);
    }

    /**
     * Matches when any given fragment occurs anywhere in the link path, ignoring case; for
     * example, path "/Main/Home" matches "home". With no fragments, or with no link or an empty
     * path, it returns false.
     */
    public boolean isContainPath(String... matchPaths) {
        if (isEmpty() || TextUtils.isEmpty(mRouterLink.getPath())) {
            return false;
        }
        String path = mRouterLink.getPath();

        for (String matchPath : matchPaths) {
            if (path.toLowerCase().contains(matchPath.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public void pushToIntent(Intent intent) {
        if (intent == null || mRouterLink == null) {
            return;
        }
        intent.setData(mRouterLink);
        // The data Uri and this redirect marker are set before the link is cleared, so each stored
        // link is handed to at most one intent.
        intent.putExtra("redirect", "gotoRedirectByUri");
        clearRouterLink();
    }

    private RouterLinkHolder() {
    }
}
