/*
 * A launch request whose target is a url string; toUri maps the action through the version-1
 * getPath, adds the extras, then always appends the url as a query parameter.
 */
package com.beltezo.vendor.router.compat;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class UrlLaunchInfo extends LaunchInfo {

    private String url;

    public UrlLaunchInfo(String action, String url) {
        super(action);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public Uri toUri() {
        Uri.Builder builder = new Uri.Builder();
        IProtocolCompat protocolCompat = ProtocolCompatProvider.getProtocolCompat(ProtocolCompatVersion.VERSION_1);
        if (!(protocolCompat instanceof ProtocolV1Compat)) {
            return null;
        }
        // FinanceMarket gives path financeWeb, ActivityNavigation uses the url itself as the path,
        // and an unmapped action returns null.
        String path = ((ProtocolV1Compat) protocolCompat).getPath(url, getAction());
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        builder.appendPath(path);
        buildExtraToUri(builder);
        builder.appendQueryParameter("url", url);
        return builder.build();
    }
}
