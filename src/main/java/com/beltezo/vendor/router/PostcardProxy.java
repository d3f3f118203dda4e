/*
 * Wraps one ARouter Postcard and reads every getter through it, while most setters forward to it
 * and return this proxy so a route can be built by chaining and then started with navigation. Each
 * navigation overload gives the router a FunctionNavigationCallback in place of the caller's
 * callback, so routing events pass through it first. When a route is found and its provider is a
 * FunctionService, that callback writes the route path into the postcard's extras and uri, copies
 * the uri's query parameters into the extras, and calls executeFunction before telling the
 * caller's callback. All state lives in the single wrapped postcard, which the setters change in
 * place.
 */
package com.beltezo.vendor.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.vendor.router.provider.FunctionService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

public class PostcardProxy {
    /**
     * It is assigned only in the constructor, so every call, and any code holding the result of
     * getPostcard, works on the same object.
     */
    private Postcard mPostcard;

    public PostcardProxy(Postcard accessibilityNode) {
        mPostcard = accessibilityNode;
    }

    public Class<?> getDestination() {
        return mPostcard.getDestination();
    }

    public int getEnterAnim() {
        return mPostcard.getEnterAnim();
    }

    public int getExitAnim() {
        return mPostcard.getExitAnim();
    }

    public int getExtra() {
        return mPostcard.getExtra();
    }

    public Bundle getExtras() {
        return mPostcard.getExtras();
    }

    public int getFlags() {
        return mPostcard.getFlags();
    }

    /**
     * A null group becomes an empty string here so callers need no null check; the postcard itself
     * still holds null.
     */
    public String getGroup() {
        return mPostcard.getGroup() == null ? "" : mPostcard.getGroup();
    }

    public Bundle getOptionsBundle() {
        return mPostcard.getOptionsBundle();
    }

    public Map<String, Integer> getParamsType() {
        return mPostcard.getParamsType();
    }

    public String getPath() {
        return mPostcard.getPath();
    }

    public Postcard getPostcard() {
        return mPostcard;
    }

    public int getPriority() {
        return mPostcard.getPriority();
    }

    public IProvider getProvider() {
        return mPostcard.getProvider();
    }

    public Object getTag() {
        return mPostcard.getTag();
    }

    public int getTimeout() {
        return mPostcard.getTimeout();
    }

    public RouteType getType() {
        return mPostcard.getType();
    }

    public Uri getUri() {
        return mPostcard.getUri();
    }

    /**
     * Changes the wrapped postcard through its greenChannel call and returns this proxy so
     * chaining continues.
     */
    public PostcardProxy greenChannel() {
        mPostcard.greenChannel();
        return this;
    }

    public boolean isGreenChannel() {
        return mPostcard.isGreenChannel();
    }

    /**
     * With no context this reaches navigation(Context, NavigationCallback) with two nulls, so the
     * function hook still wraps the route.
     */
    public Object navigation() {
        return navigation(null);
    }

    public PostcardProxy setDestination(Class<?> cls) {
        mPostcard.setDestination(cls);
        return this;
    }

    public PostcardProxy setExtra(int extraFlag) {
        mPostcard.setExtra(extraFlag);
        return this;
    }

    public PostcardProxy setGroup(String group) {
        mPostcard.setGroup(group);
        return this;
    }

    public PostcardProxy setParamsType(Map<String, Integer> paramsType) {
        mPostcard.setParamsType(paramsType);
        return this;
    }

    public PostcardProxy setPath(String path) {
        mPostcard.setPath(path);
        return this;
    }

    public PostcardProxy setPriority(int priority) {
        mPostcard.setPriority(priority);
        return this;
    }

    /**
     * This setter and the next two return the wrapped Postcard, not this proxy, so a chain
     * continued from them calls Postcard's own navigation, which does not pass through
     * FunctionNavigationCallback.
     */
    public Postcard setProvider(IProvider provider) {
        return mPostcard.setProvider(provider);
    }

    public Postcard setTag(Object tag) {
        return mPostcard.setTag(tag);
    }

    public Postcard setTimeout(int timeout) {
        return mPostcard.setTimeout(timeout);
    }

    public PostcardProxy setType(RouteType type) {
        mPostcard.setType(type);
        return this;
    }

    public PostcardProxy setUri(Uri uri) {
        mPostcard.setUri(uri);
        return this;
    }

    @Override
    public String toString() {
        return mPostcard.toString();
    }

    public PostcardProxy with(Bundle bundle) {
        mPostcard.with(bundle);
        return this;
    }

    public PostcardProxy withBoolean(@Nullable String key, boolean value) {
        mPostcard.withBoolean(key, value);
        return this;
    }

    public PostcardProxy withBundle(@Nullable String key, @Nullable Bundle value) {
        mPostcard.withBundle(key, value);
        return this;
    }

    public PostcardProxy withByte(@Nullable String key, byte value) {
        mPostcard.withByte(key, value);
        return this;
    }

    public PostcardProxy withByteArray(@Nullable String key, @Nullable byte[] value) {
        mPostcard.withByteArray(key, value);
        return this;
    }

    public PostcardProxy withChar(@Nullable String key, char value) {
        mPostcard.withChar(key, value);
        return this;
    }

    public PostcardProxy withCharArray(@Nullable String key, @Nullable char[] value) {
        mPostcard.withCharArray(key, value);
        return this;
    }

    public PostcardProxy withCharSequence(@Nullable String key, @Nullable CharSequence value) {
        mPostcard.withCharSequence(key, value);
        return this;
    }

    public PostcardProxy withCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        mPostcard.withCharSequenceArray(key, value);
        return this;
    }

    public PostcardProxy withCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        mPostcard.withCharSequenceArrayList(key, value);
        return this;
    }

    public PostcardProxy withDouble(@Nullable String key, double value) {
        mPostcard.withDouble(key, value);
        return this;
    }

    public PostcardProxy withFlags(int flags) {
        mPostcard.withFlags(flags);
        return this;
    }

    public PostcardProxy withFloat(@Nullable String key, float value) {
        mPostcard.withFloat(key, value);
        return this;
    }

    public PostcardProxy withFloatArray(@Nullable String key, @Nullable float[] value) {
        mPostcard.withFloatArray(key, value);
        return this;
    }

    public PostcardProxy withInt(@Nullable String key, int value) {
        mPostcard.withInt(key, value);
        return this;
    }

    public PostcardProxy withIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        mPostcard.withIntegerArrayList(key, value);
        return this;
    }

    public PostcardProxy withLong(@Nullable String key, long value) {
        mPostcard.withLong(key, value);
        return this;
    }

    public PostcardProxy withObject(@Nullable String key, @Nullable Object value) {
        mPostcard.withObject(key, value);
        return this;
    }

    @RequiresApi(16)
    public PostcardProxy withOptionsCompat(final ActivityOptionsCompat compat) {
        // The router takes the support library's type: hand it the same options.
        mPostcard.withOptionsCompat(new android.support.v4.app.ActivityOptionsCompat() {
            // The router reads the options through this method; each call asks the androidx
            // options for their bundle at that moment.
            @Override
            public Bundle toBundle() {
                return compat.toBundle();
            }
        });
        return this;
    }

    public PostcardProxy withParcelable(@Nullable String key, @Nullable Parcelable value) {
        mPostcard.withParcelable(key, value);
        return this;
    }

    public PostcardProxy withParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        mPostcard.withParcelableArray(key, value);
        return this;
    }

    public PostcardProxy withParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        mPostcard.withParcelableArrayList(key, value);
        return this;
    }

    public PostcardProxy withSerializable(@Nullable String key, @Nullable Serializable value) {
        mPostcard.withSerializable(key, value);
        return this;
    }

    public PostcardProxy withShort(@Nullable String key, short value) {
        mPostcard.withShort(key, value);
        return this;
    }

    public PostcardProxy withShortArray(@Nullable String key, @Nullable short[] value) {
        mPostcard.withShortArray(key, value);
        return this;
    }

    public PostcardProxy withSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        mPostcard.withSparseParcelableArray(key, value);
        return this;
    }

    public PostcardProxy withString(@Nullable String key, @Nullable String value) {
        mPostcard.withString(key, value);
        return this;
    }

    public PostcardProxy withStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        mPostcard.withStringArrayList(key, value);
        return this;
    }

    public PostcardProxy withTransition(int enterAnim, int exitAnim) {
        mPostcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    /**
     * The callback is wrapped even when null, so the FunctionService step in onFound runs whether
     * or not the caller listens; the router's return value is passed back unchanged.
     */
    public Object navigation(Context context, NavigationCallback callback) {
        return mPostcard.navigation(context, new FunctionNavigationCallback(callback));
    }

    public void navigation(Activity mContext, int requestCode) {
        navigation(mContext, requestCode, null);
    }

    /**
     * Same wrapping as the Context overload; the request code goes to the router as given and
     * nothing is returned.
     */
    public void navigation(Activity mContext, int requestCode, NavigationCallback callback) {
        mPostcard.navigation(mContext, requestCode, new FunctionNavigationCallback(callback));
    }

    /**
     * Sits between the router and the caller's callback: onFound may change the postcard and run a
     * FunctionService before forwarding, while the other three events are only forwarded. As an
     * inner class it also holds a reference to the enclosing proxy.
     */
    public final class FunctionNavigationCallback implements NavigationCallback {
        /**
         * May be null; each event checks it before forwarding.
         */
        private final NavigationCallback mCallback;

        public FunctionNavigationCallback(NavigationCallback callback) {
            mCallback = callback;
        }

        /**
         * Adds the uri's query parameters to the bundle and returns that bundle, creating a new
         * one when it is null; a null uri returns null and leaves the bundle alone. For example,
         * with query a=1&b=2 and a bundle already holding a, the result keeps the old a and adds b
         * as "2".
         */
        private Bundle fillUriParams(Uri uri, Bundle bundle) {
            if (uri == null) {
                return null;
            }
            Bundle ret = bundle == null ? new Bundle() : bundle;
            // Any exception while splitting or copying is swallowed, so the bundle comes back with
            // whatever keys were added before the failure.
            try {
                Map<String, String> params = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Values already present in the bundle take precedence over the uri's
                        if (ret.containsKey(key)) {
                            continue;
                        }
                        // Every uri value is stored with putString, so a numeric parameter arrives
                        // as text, not as a number.
                        ret.putString(key, value);
                    }
                }
            } catch (Exception e) {
            }
            return ret;
        }

        /**
         * Called only from onFound for FunctionService routes; it records the route path under a
         * fixed key, in the extras and as a uri query parameter, before the service runs.
         */
        private void injectFunctionInfo(Postcard postcard) {
            // Without extras there is nowhere to write the path, so the postcard is left
            // unchanged.
            if (postcard == null || postcard.getExtras() == null || postcard.getPath() == null) {
                return;
            }
            String functionPath = postcard.getPath();
            // Null was ruled out above; this also keeps an empty path from being written.
            if (TextUtils.isEmpty(functionPath)) {
                return;
            }
            postcard.getExtras().putString("e82f83ed7c80ba9065e07ee379ce7a56", functionPath);
            Uri uri = postcard.getUri();
            // A postcard with no uri gets the path in its extras only.
            if (uri != null) {
                uri = uri.buildUpon().appendQueryParameter("e82f83ed7c80ba9065e07ee379ce7a56", functionPath).build();
                postcard.setUri(uri);
                // The extras already hold the path under the same key, so the copy appended to the
                // uri does not overwrite it; only query parameters not yet in the extras are
                // added.
                Bundle extraBundle = fillUriParams(uri, postcard.getExtras());
                // Since the extras were non-null, this is the postcard's own extras bundle, handed
                // back to it through with.
                if (extraBundle != null) {
                    postcard.with(extraBundle);
                }
            }
        }

        @Override
        public void onArrival(Postcard postcard) {
            if (mCallback != null) {
                mCallback.onArrival(postcard);
            }
        }

        @Override
        public void onFound(Postcard postcard) {
            // A null postcard skips the service step but is still passed to the caller's onFound.
            if (postcard != null) {
                IProvider initializer = postcard.getProvider();
                // Only a provider implementing FunctionService triggers injection; any other
                // provider, or none, passes through untouched.
                if (initializer instanceof FunctionService) {
                    // Injection runs first so executeFunction sees the path in the extras and uri;
                    // the caller's onFound runs only after executeFunction returns.
                    injectFunctionInfo(postcard);
                    ((FunctionService) initializer).executeFunction(postcard);
                }
            }
            if (mCallback != null) {
                mCallback.onFound(postcard);
            }
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            // Interruption gets no service step; only the caller's callback, when present, is
            // told.
            if (mCallback != null) {
                mCallback.onInterrupt(postcard);
            }
        }

        @Override
        public void onLost(Postcard postcard) {
            // Lost routes likewise skip the service step and are only forwarded.
            if (mCallback != null) {
                mCallback.onLost(postcard);
            }
        }
    }
}
