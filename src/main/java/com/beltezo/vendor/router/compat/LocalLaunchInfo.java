/*
 * A launch request addressed by a numeric page type; toUri asks the version-1 compat for the
 * ActivityNavigation path, which is the type itself, and then appends the extras as query
 * parameters.
 */
package com.beltezo.vendor.router.compat;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class LocalLaunchInfo extends LaunchInfo {
    private int type;

    public LocalLaunchInfo(String action, int type) {
        super(action);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Nullable
    @Override
    public Uri toUri() {
        Uri.Builder builder = new Uri.Builder();
        IProtocolCompat protocolCompat = ProtocolCompatProvider.getProtocolCompat(ProtocolCompatVersion.VERSION_1);
        if (!(protocolCompat instanceof ProtocolV1Compat)) {
            return null;
        }
        // For ActivityNavigation, getPath returns its url argument, so type 12 gives the single
        // path segment "12".
        String path = ((ProtocolV1Compat) protocolCompat).getPath(String.valueOf(type), ProtocolAction.ACTION_ACTIVITY_NAVIGATION);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        builder.appendPath(path);
        buildExtraToUri(builder);
        return builder.build();
    }

}
