/*
 * Builds share handlers from channel names and keeps the latest one per channel in a static map,
 * which getHandler reads and the remove methods prune. WeChat moments and WeChat share one map
 * slot through cacheKey. The forum handler is created by reflection and comes back null when its
 * class or constructor cannot be loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zenlanix.sharelib.core.ShareConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareHandlerRegistry {

    public static final Map<String, SharePlatform> handlerCache = new HashMap<>();

    /**
     * Builds a new handler on every call, replacing whatever the slot held; an unknown channel
     * stores and returns null. channel must be non-null, since a switch on a null string throws.
     */
    public static SharePlatform getOrCreateHandler(Activity activity, String channel, ShareConfig shareConfig) {
        SharePlatform handler;
        switch (channel) {
            case "sina_weibo":
                handler = new WeiboSharePlatform(activity, shareConfig);
                break;
            case "weixin":
                handler = new WeixinShareHandler(activity, shareConfig);
                break;
            case "qq":
                handler = new QqShareHandler(activity, shareConfig);
                break;
            case "qzone":
                handler = new QZoneShareHandler(activity, shareConfig);
                break;
            case "sms":
                handler = new SmsShare(activity, shareConfig);
                break;
            case "other":
                handler = new SystemShareHandler(activity, shareConfig);
                break;
            case "copy_link":
                handler = new CopyLinkShare(activity, shareConfig);
                break;
            case "weixin_moment":
                handler = new WeixinMomentShare(activity, shareConfig);
                break;
            case "ssj_bbs":
                handler = createForumHandler(activity, shareConfig);
                break;
            default:
                handler = null;
        }

        // Creating a moments handler overwrites the WeChat one and the reverse, because both map
        // to the weixin key.
        handlerCache.put(cacheKey(channel), handler);

        return handler;
    }

    public static SharePlatform getHandler(String key) {
        return handlerCache.get(cacheKey(key));
    }

    /** Moments share the WeChat handler slot. */
    private static String cacheKey(String key) {
        return "weixin_moment".equals(key) ? "weixin" : key;
    }

    public static SharePlatform createForumHandler(Activity activity, ShareConfig shareConfig) {
        try {
            // Needs a class of this name with an (Activity, ShareConfig) constructor; any failure
            // is printed and becomes null, which getOrCreateHandler then caches.
            Class<?> handlerClass = Class.forName("com.beltezo.biz.share.ForumShareHandler");
            Constructor c = handlerClass.getConstructor(new Class[]{Activity.class, ShareConfig.class});
            return (SharePlatform) c.newInstance(activity, shareConfig);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * WeChat moments are removed under the weixin key, as in getOrCreateHandler and getHandler.
     */
    public static void removeHandler(String key) {
        handlerCache.remove(cacheKey(key));
    }

    public static void removeHandlersForContext(Context context) {
        Iterator<String> iterator = handlerCache.keySet().iterator();
        // The iterator's own remove drops entries during iteration; handlers match by context
        // identity, and null entries stay.
        while (iterator.hasNext()) {
            String next = iterator.next();
            SharePlatform sharePlatform = handlerCache.get(next);
            if (null != sharePlatform && sharePlatform.getContext() == context) {
                iterator.remove();
            }
        }
    }

}
