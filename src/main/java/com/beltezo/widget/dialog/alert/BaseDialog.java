/*
 * Ties a dialog to its host Activity. The constructor registers it with LifecycleManager under the
 * activity's identity hash, and lifecycle event 0 dismisses it. Dismissing unregisters it and
 * releases it through Skate, while onStart and onStop post show and dismiss notifications.
 */
package com.beltezo.widget.dialog.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ixterio.event.NotificationCenter;
import com.ixterio.skate.Skate;
import com.ixterio.worker.lifecycle.LifecycleListener;
import com.ixterio.worker.lifecycle.LifecycleManager;

public class BaseDialog extends Dialog implements LifecycleListener {

    public Context context;
    public int lifecycleKey = 0;

    public BaseDialog(Context context,int themeRes) {
        super(context,themeRes);
        this.context = context;
        registerLifecycle();
    }

    public final void registerLifecycle() {
        if (context instanceof Activity) {
            // A key of 0 means not registered, so non-Activity contexts keep the default and
            // dismiss skips unregistering.
            lifecycleKey = System.identityHashCode(context);
            LifecycleManager.register(lifecycleKey, this);
        }
    }

    @Override
    public void onLifecycleEvent(int which) {
        if (which == 0) {
            // Clearing the key first makes the following dismiss skip unregistering.
            lifecycleKey = 0;
            if (isShowing()) {
                this.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            // An IllegalArgumentException here is swallowed so the cleanup below still runs.
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        if (lifecycleKey != 0) {
            LifecycleManager
                    .unregister(lifecycleKey,this);
            lifecycleKey = 0;
        }
        Skate.release(this, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.post("", "alertDialogShow");
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.post("", "alertDialogDismiss");
    }
}
