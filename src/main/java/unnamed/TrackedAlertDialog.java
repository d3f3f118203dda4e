/*
 * Dialog that ties itself to its Activity's lifecycle and announces when it shows and hides. Built
 * with an Activity context, it registers with LifecycleManager under that Activity's identity
 * hash. A lifecycle event 0 closes it, and dismiss unregisters it at most once. onStart and onStop
 * post alertDialogShow and alertDialogDismiss to EventBus.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ixterio.worker.lifecycle.LifecycleListener;
import com.ixterio.worker.lifecycle.LifecycleManager;

public class TrackedAlertDialog extends Dialog implements LifecycleListener {
    public Context context;
    public int registrationKey;

    public TrackedAlertDialog(Context context, int i) {
        super(context, i);
        // 0 means not registered; a context that is not an Activity leaves it at 0, so dismiss
        // skips unregistering.
        this.registrationKey = 0;
        this.context = context;
        registerWithActivity();
    }

    @Override
    public void onLifecycleEvent(int i) {
        if (i == 0) {
            // Clearing the key first makes the dismiss below skip LifecycleManager.unregister for
            // this event.
            this.registrationKey = 0;
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public final void registerWithActivity() {
        Context context = this.context;
        if (context instanceof Activity) {
            int iIdentityHashCode = System.identityHashCode(context);
            this.registrationKey = iIdentityHashCode;
            LifecycleManager.register(iIdentityHashCode, this);
        }
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        super.dismiss();
        int i = this.registrationKey;
        // The key is zeroed after unregistering, so a second dismiss does not unregister again.
        if (i != 0) {
            LifecycleManager.unregister(i, this);
            this.registrationKey = 0;
        }
        BitmapCache2.recordFragmentState(this, 0);
    }

    @Override // android.app.Dialog
    public void onStart() {
        super.onStart();
        EventBus.postToGroup("", "alertDialogShow");
    }

    @Override // android.app.Dialog
    public void onStop() {
        super.onStop();
        EventBus.postToGroup("", "alertDialogDismiss");
    }
}
