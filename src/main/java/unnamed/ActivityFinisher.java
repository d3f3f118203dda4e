/*
 * Closes the activity tied to a message's object once a callback reports failure, by calling
 * finishActivity on the system activity manager service reached through reflection. onFailure is
 * the only callback with a body. It tries three token sources in a fixed order: a cast to
 * ActivityTokenHolder, a getActivityToken method, then an mActivityToken field. Each source hands
 * its token to finishActivity, which repeats the reflective lookup on every call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Method;

/**
 * Finishes the activity behind a message's token through the hidden
 * activity manager service, trying several ways to obtain the token.
 */
public class ActivityFinisher implements MessageCallback {

    @Override
    public void onProgress(Message message) {
    }

    @Override
    public void onSuccess(Message msg) {
    }

    @Override
    public void onFailure(Message msg) {
        // Any throwable moves on to the next source: a ClassCastException when msg.obj is not an
        // ActivityTokenHolder, or a NullPointerException when it is null. The last failure is only
        // printed, so onFailure never throws.
        try {
            finishActivityViaToken(msg);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                finishActivityViaGetter(msg);
            } catch (Throwable t2) {
                t2.printStackTrace();
                try {
                    finishActivityViaField(msg);
                } catch (Throwable t3) {
                    t3.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCancel(Message msg) {
    }

    public final void finishActivity(IBinder token) throws Exception {
        // getService is static, hence the null receiver.
        Object am = ActivityManager.class.getDeclaredMethod("getService").invoke(null);
        // The lookup uses the runtime class of the returned service object, so finishActivity must
        // be declared on that class itself.
        Method finishMethod = am.getClass().getDeclaredMethod("finishActivity", new Class[]{IBinder.class, int.class, Intent.class, int.class});
        finishMethod.setAccessible(true);
        // The ints go in as 0 and the Intent as null; the result of the call is discarded.
        finishMethod.invoke(am, new Object[]{token, Integer.valueOf(0), null, Integer.valueOf(0)});
    }

    public final void finishActivityViaToken(Message msg) throws Throwable {
        finishActivity((IBinder) ((ActivityTokenHolder) msg.obj).getToken());
    }

    public final void finishActivityViaGetter(Message msg) throws Throwable {
        Object obj = msg.obj;
        finishActivity((IBinder) obj.getClass().getDeclaredMethod("getActivityToken", new Class[0]).invoke(obj, new Object[0]));
    }

    public final void finishActivityViaField(Message msg) throws Throwable {
        Object obj = msg.obj;
        finishActivity((IBinder) obj.getClass().getDeclaredField("mActivityToken").get(obj));
    }
}
