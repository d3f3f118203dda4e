/*
 * Runs share and authorize requests, keeping one client per Activity in a weak map. For each
 * request the client gets a SharePlatform handler from ShareHandlerRegistry, stores the caller's
 * listener and routes all callbacks through internalListener. internalListener forwards each
 * callback to the caller; on success, error or cancel it then ends the session by clearing the
 * listener, releasing the handler and removing it from the registry. One static ShareConfig is
 * shared by all clients and is built from the first activity if none was set. Each client holds at
 * most one handler, so starting a new request releases the previous one first.
 */
package com.zenlanix.sharelib.core;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;

import java.util.Map;
import java.util.WeakHashMap;

import unnamed.PlatformConfigRegistry;
import unnamed.ShareHandlerRegistry;
import unnamed.ShareListener;
import unnamed.ShareListenerAdapter;
import unnamed.ShareListenerAdapter2;
import unnamed.SharePlatform;

public class SocialClient {

    /**
     * Weak keys let an otherwise unreachable Activity be garbage-collected. For LifecycleOwner
     * activities, the entry is also removed explicitly on destroy.
     */
    public static final WeakHashMap<Activity, SocialClient> instances = new WeakHashMap<>();

    /**
     * Static and shared by every client. It is set through setConfig or built lazily by share or
     * authorize when still null.
     */
    public static ShareConfig config;

    public SharePlatform handler;
    /**
     * The caller's listener; while it is null, every callback that internalListener forwards does
     * nothing.
     */
    public ShareListener listener = null;
    /**
     * The request ID of the handler currently held, so createHandler can release that session
     * under its own ID.
     */
    private String sessionRequestId;

    /**
     * The caller's listener is called before endSession in each terminal callback, because
     * endSession clears listener. onProgress and onStart only forward and keep the session open.
     */
    public final ShareListener internalListener = new ShareListener() {
        @Override
        public void onProgress(String requestId, String message) {
            if (listener != null) {
                listener.onProgress(requestId, message);
            }
        }

        @Override
        public void onSuccess(String requestId) {
            if (listener != null) {
                listener.onSuccess(requestId);
            }
            endSession(SocialClient.this, requestId);
        }

        @Override
        public void onSuccess(String requestId, Map<String, Object> map) {
            if (listener != null) {
                listener.onSuccess(requestId, map);
            }
            endSession(SocialClient.this, requestId);
        }

        @Override
        public void onError(String requestId, ShareException e) {
            if (listener != null) {
                listener.onError(requestId, e);
            }
            endSession(SocialClient.this, requestId);
        }

        @Override
        public void onCancel(String requestId) {
            if (listener != null) {
                listener.onCancel(requestId);
            }
            endSession(SocialClient.this, requestId);
        }

        @Override
        public void onStart(String requestId, BaseShareContent baseShareContent) {
            if (listener != null) {
                listener.onStart(requestId, baseShareContent);
            }
        }

        @Override
        public boolean onPrepare(String requestId, BaseShareContent baseShareContent, SharePlatform sharePlatform) {
            // With no listener set, preparation is always accepted.
            return listener == null || listener.onPrepare(requestId, baseShareContent, sharePlatform);
        }
    };

    /**
     * initDefaults runs again for every new client that is created.
     */
    public SocialClient() {
        PlatformConfigRegistry.initDefaults();
    }

    public static WeakHashMap getInstances() {
        return instances;
    }

    public static ShareListener getListener(SocialClient client) {
        return client.listener;
    }

    public static void setConfig(ShareConfig config) {
        SocialClient.config = config;
    }

    /**
     * Order matters here. createHandler runs first so that onPrepare sees the new handler, which
     * may be null. The listener is set before onPrepare so the caller can veto the share.
     */
    public void share(Activity activity, String requestId, BaseShareContent content, ShareListenerAdapter listener) {
        if (config == null) {
            config = new ShareConfig.Builder(activity).build();
        }

        createHandler(activity, requestId);
        this.listener = listener;
        // When the share is vetoed, the method returns without ending the session, so the handler
        // stays held until the next createHandler call or a terminal callback.
        if (!internalListener.onPrepare(requestId, content, handler)) {
            // the listener rejected this share
            return;
        }

        // A null handler is reported through internalListener, which also ends the session and
        // removes the registry entry for requestId.
        if (handler == null) {
            internalListener.onError(requestId, new ShareException("Can't create handler."));
            return;
        }

        internalListener.onStart(requestId, content);

        // Only a ShareException thrown synchronously is turned into onError here; later results
        // arrive through internalListener.
        try {
            handler.share(content, internalListener);
        } catch (ShareException e) {
            e.printStackTrace();
            new StringBuilder().append("share: ").append(e.getMessage());
            internalListener.onError(requestId, e);
        }
    }

    /**
     * Follows the same steps as share, but with no onPrepare veto, and onStart receives null
     * content.
     */
    public void authorize(Activity activity, String requestId, ShareListenerAdapter2 listener) {

        if (config == null) {
            config = new ShareConfig.Builder(activity).build();
        }

        createHandler(activity, requestId);
        this.listener = listener;

        if (handler == null) {
            internalListener.onError(requestId, new ShareException("Can't create handler."));
            return;
        }

        internalListener.onStart(requestId, null);

        try {
            handler.authorize(internalListener);
        } catch (ShareException e) {
            e.printStackTrace();
            internalListener.onError(requestId, e);
        }
    }

    /**
     * Static helper used by internalListener's terminal callbacks to end the session of the
     * enclosing client.
     */
    public static void endSession(SocialClient client, String requestId) {
        client.releaseSession(requestId);
    }

    /**
     * Clears the listener and drops the held handler, calling release on it only when one is
     * present. It removes requestId from the registry in every case.
     */
    public final void releaseSession(String requestId) {
        listener = null;
        if (handler != null) {
            handler.release();
            handler = null;
        }
        ShareHandlerRegistry.removeHandler(requestId);
    }

    /**
     * If a previous handler is still held, that session is released under its own stored ID before
     * the new handler replaces it.
     */
    public void createHandler(final Activity activity, String requestId) {
        if (handler != null) {
            releaseSession(sessionRequestId);
        }

        handler = ShareHandlerRegistry.getOrCreateHandler(activity, requestId, config);
        sessionRequestId = requestId;
    }

    /**
     * The second containsKey check inside the class lock stops a thread that waited on the lock
     * from replacing an instance another thread just added. Activities that are not
     * LifecycleOwners get no destroy observer, so their entries stay until the Activity is
     * collected.
     */
    public static SocialClient getInstance(final Activity activity) {
        if (!instances.containsKey(activity)) {
            synchronized (SocialClient.class) {
                if (!instances.containsKey(activity)) {
                    instances.put(activity, new SocialClient());
                    if (activity instanceof LifecycleOwner) {
                        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onDestroy(@NonNull LifecycleOwner owner) {
                                getInstances().remove((Activity) owner);
                                ShareHandlerRegistry.removeHandlersForContext((Context) owner);
                            }
                        });
                    }
                }
            }
        }
        return instances.get(activity);
    }

}
