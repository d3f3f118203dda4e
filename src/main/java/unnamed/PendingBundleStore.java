/*
 * Keeps string values for an activity under a caller-chosen key so they can be read back once.
 * register maps the key to a holder that wraps the activity. putValue and takeValue look up the
 * holder, give up if its activity is gone, and then use the activity object as the key into a map
 * of Bundles. takeValue removes the value it returns. saveForActivity runs register and then
 * putValue.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.WeakHashMap;

public final class PendingBundleStore {
    public static final Map<String, ActivityHolder> registry;
    public static final Map<Object, Bundle> bundles;

    static {
        registry = new ConcurrentHashMap<>(10);
        // Activity objects are held weakly as keys, so an activity's bundle goes away once the
        // activity is garbage collected.
        bundles = new WeakHashMap<>();
    }

    public static boolean register(String key, Activity activity) {
        if (activity == null || TextUtils.isEmpty(key)) {
            return false;
        }

        ActivityRef ref = new ActivityRef(activity);
        // Registering a key again replaces the earlier holder for it.
        registry.put(key, ref);
        return true;
    }

    public static boolean putValue(String key, String key2, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key2) && value != null) {
            ActivityHolder holder = registry.get(key);
            if (holder == null) {
                return false;
            } else if (holder.isActivityGone()) {
                // A holder whose activity is gone is destroyed and the call fails, but its
                // registry entry stays in place.
                holder.destroy();
                return false;
            } else {
                Object activityObj = holder.getActivity();
                if (activityObj == null) {
                    return false;
                } else {
                    Bundle bundle = bundles.get(activityObj);
                    // The first value stored for an activity creates its bundle, and a later value
                    // with the same key2 overwrites the earlier one.
                    if (bundle == null) {
                        bundle = new Bundle();
                        bundles.put(activityObj, bundle);
                    }

                    bundle.putString(key2, value);
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Nullable
    public static String takeValue(String activityKey, String key) {
        if (!TextUtils.isEmpty(activityKey) && !TextUtils.isEmpty(key)) {
            ActivityHolder holder = registry.get(activityKey);
            if (holder == null) {
                return null;
            } else if (holder.isActivityGone()) {
                holder.destroy();
                return null;
            } else {
                Object activityObj = holder.getActivity();
                if (activityObj == null) {
                    return null;
                } else {
                    Bundle bundle = bundles.get(activityObj);
                    if (bundle == null) {
                        return null;
                    } else {
                        String value = bundle.getString(key);
                        // Removes the value only when one was found, so each stored value is
                        // returned at most once; putting a value and then taking it twice gives
                        // the value, then null.
                        if (value != null) {
                            bundle.remove(key);
                        }

                        return value;
                    }
                }
            }
        } else {
            return null;
        }
    }

    public static boolean saveForActivity(String activityKey, Activity activity, String key, String value) {
        // Nothing is stored when registration rejects a null activity or an empty key.
        return !register(activityKey, activity) ? false : putValue(activityKey, key, value);
    }
}
