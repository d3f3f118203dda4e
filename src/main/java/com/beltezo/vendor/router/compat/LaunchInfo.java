/*
 * Describes a navigation request as an action plus an optional Bundle of extras, and turns it into
 * a router Uri that execute hands to MRouter. The base toUri returns null, so only subclasses
 * produce a Uri. The static factories pick LocalLaunchInfo for a numeric target and UrlLaunchInfo
 * otherwise. buildLaunchInfo(String url) parses a requestGoToUrl link's JSON "p" parameter into an
 * action and target and feeds them to the same factory, while buildLaunchInfoForNewVersion always
 * yields a LocalLaunchInfo for ActivityNavigation.
 */
package com.beltezo.vendor.router.compat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltezo.vendor.router.MRouter;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

public class LaunchInfo {

    private static final String TAG = "LaunchInfo";
    protected String action;
    protected Bundle extra;

    public LaunchInfo(String action) {
        this.action = action;
    }

    /**
     * The base form has no target, so execute on a plain LaunchInfo stops at the null check;
     * subclasses override this to build the Uri.
     */
    @Nullable
    public Uri toUri() {
        return null;
    }

    public String getAction() {
        return action;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    /**
     * Copies each extra into the builder as a query parameter, skipping empty keys, null values
     * and values whose string form is "null"; for example, an int extra 5 is appended as "5".
     */
    public void buildExtraToUri(Uri.Builder builder) {
        if (builder == null || extra == null || extra.size() == 0) {
            return;
        }
        Set<String> keys = extra.keySet();
        if (keys == null) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object o = extra.get(key);
            if (o == null) {
                continue;
            }
            String value = String.valueOf(o);
            if ("null".equals(value)) {
                continue;
            }
            builder.appendQueryParameter(key, value);
        }
    }

    public void execute(Context context) {
        if (context == null) {
            return;
        }
        Uri uri = toUri();
        if (uri == null) {
            return;
        }
        // Any exception from building or navigating is logged and swallowed, so callers get no
        // failure signal.
        try {
            MRouter.get().build(uri).navigation(context);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
    }

    public static LaunchInfo buildLaunchInfo(String action, String target, String extra) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(target)) {
            return null;
        }
        LaunchInfo launchInfo = null;
        int type = 0;
        // Only all-digit targets are parsed. One too large for int throws, is logged and leaves
        // type at 0, so "12" gives type 12 but "99999999999" falls through to a UrlLaunchInfo.
        if (TextUtils.isDigitsOnly(target)) {
            try {
                type = Integer.parseInt(target);
            } catch (NumberFormatException e) {
                LogHelper.logCaught("", "base", TAG, e);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
        }
        // Parsed digits are never negative, so every non-empty action and target yields an
        // instance; a target of "0" also takes the URL route.
        if (type > 0) {
            launchInfo = new LocalLaunchInfo(action, type);
        } else if (type == 0) {
            launchInfo = new UrlLaunchInfo(action, target);
        }
        if (launchInfo != null && !TextUtils.isEmpty(extra)) {
            Bundle bundle = new Bundle();
            // The raw extra string is carried under router_extra_data and later becomes a query
            // parameter through buildExtraToUri.
            bundle.putString("router_extra_data", extra);
            launchInfo.setExtra(bundle);
        }
        return launchInfo;
    }

    public static LaunchInfo buildLaunchInfoForNewVersion(String type, String url, String p) {
        // Non-digit types are rejected. typeId stays -1 only when parsing fails on an overflowing
        // number, which returns null. url and p go into extras, so the Uri later carries url and
        // router_extra_data query parameters; type "12" leads to path "12".
        if (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type)) {
            return null;
        }

        int typeId = -1;
        try {
            typeId = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            LogHelper.logCaught("", "base", TAG, e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
        }

        if (typeId == -1) {
            return null;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if (!TextUtils.isEmpty(p)) {
            bundle.putString("router_extra_data", p);
        }

        LaunchInfo launchInfo = new LocalLaunchInfo(ProtocolAction.ACTION_ACTIVITY_NAVIGATION, typeId);
        launchInfo.setExtra(bundle);

        return launchInfo;
    }

    public static LaunchInfo buildLaunchInfo(String action, String target) {
        return buildLaunchInfo(action, target, null);
    }

    public static LaunchInfo buildLaunchInfo(String url) {
        // Only non-http(s) links whose path, with every slash removed, is exactly requestGoToUrl
        // are accepted; "/requestGoToUrl/" passes, but "/a/requestGoToUrl" becomes
        // "arequestGoToUrl" and returns null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        path = path.replace("/", "");
        if ("requestGoToUrl".equals(path)) {
            String actionData = uri.getQueryParameter("p");
            if (TextUtils.isEmpty(actionData)) {
                return null;
            }
            String action = "";
            String target = "";
            try {
                // p must be a JSON object whose type and url fields become action and target. Bad
                // JSON is logged and leaves both empty, which returns null. For p =
                // {"type":"ActivityNavigation","url":"12"}, the result is a LocalLaunchInfo of
                // type 12.
                JSONObject jsonObject = new JSONObject(actionData);
                action = jsonObject.optString("type");
                target = jsonObject.optString("url");
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", TAG, e);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(target)) {
                return null;
            }
            LaunchInfo launchInfo = buildLaunchInfo(action, target);
            return launchInfo;
        }
        return null;
    }
}
