/*
 * Responds to each of the four message callbacks by asking the system activity manager, through
 * reflection, to finish the activity whose binder token the message carries. Success, progress and
 * cancel messages hold the token itself in obj. A failure message holds an object whose declared
 * field named token holds it. All four paths end in finishActivity, and each catches any Throwable
 * and prints it, so a malformed message never escapes the callback.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity finisher callback.
 */
public class ActivityFinisherCallback implements MessageCallback {

    @Override
    public void onSuccess(Message message) {
        try {
            IBinder binder = (IBinder) message.obj;
            finishActivity(binder);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onFailure(Message message) {
        try {
            Object args = message.obj;
            // getDeclaredField searches only the runtime class of obj, not its superclasses; a
            // missing field throws NoSuchFieldException, which the catch below prints.
            Field fieldToken = args.getClass().getDeclaredField("token");
            fieldToken.setAccessible(true);
            IBinder binder = (IBinder) fieldToken.get(args);
            finishActivity(binder);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onProgress(Message message) {
        try {
            IBinder binder = (IBinder) message.obj;
            finishActivity(binder);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCancel(Message message) {
        try {
            IBinder binder = (IBinder) message.obj;
            finishActivity(binder);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void finishActivity(IBinder binder) throws Exception {
        Class activityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
        Method getDefaultMethod = activityManagerNativeClazz.getDeclaredMethod("getDefault");
        Object activityManager = getDefaultMethod.invoke(null);

        // The method is looked up on the concrete class that getDefault returned, by its
        // four-parameter signature; the call passes the token, result code 0, no result Intent and
        // false.
        Method finishActivity = activityManager.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, boolean.class);
        finishActivity.invoke(activityManager, binder, 0, null, false);
    }

}
