/*
 * Shows a toast by adding its view straight to the WindowManager that ToastActivityTracker
 * currently supplies. showView adds the view once, marks it showing and posts message 0 with a
 * delay of 3500 ms for LENGTH_LONG or 2000 ms otherwise. That timeout, cancel and handleMessage
 * all go through hide, which removes the pending message and then the view. The showing flag keeps
 * each add paired with one remove.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 直接通过 WindowManager 添加视图来显示的 Toast
 */

public final class CustomToast extends Toast implements Handler.Callback {

    public final String packageName;

    public Handler handler;

    public final ToastActivityTracker windowHelper;

    public boolean showing;

    public CustomToast(final Application context) {
        super(context);
        windowHelper = ToastActivityTracker.register(this, context);
        packageName = context.getPackageName();
        // The handler runs on the constructing thread's looper, so the toast must be created on a
        // thread that has a Looper.
        handler = new Handler(Looper.myLooper(), this);
    }

    @Override
    public void cancel() {
        hide();
    }

    @Override
    public boolean handleMessage(Message msg) {
        hide();
        // Returning false lets the plain Handler run its own handleMessage afterwards.
        return false;
    }

    public final void hide() {
        // The pending timeout is removed first so that an old timeout cannot hide a toast shown
        // again later.
        handler.removeMessages(0);
        if (showing) {
            try {
                windowHelper.currentWindowManager().removeView(getView());
            } catch (final NullPointerException e) {
                // ignore
            } catch (final IllegalArgumentException e) {
                // couldn't remove view because it's not attached, it's ok
            }
            // showing is cleared even when removal threw, so the next show tries to add the view
            // again.
            showing = false;
        }
    }

    @Override
    public void show() {
        showView();
    }

    public final void showView() {
        if (showing) {
            return;
        }
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = -3;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.setTitle("Toast");
        params.flags = 152;
        params.packageName = packageName;
        params.gravity = getGravity();
        params.x = getXOffset();
        params.y = getYOffset();

        try {
            windowHelper.currentWindowManager().addView(getView(), params);
            // showing is set and the timeout is scheduled only after addView succeeds; any caught
            // exception leaves the toast hidden with no timeout.
            showing = true;
            handler.sendEmptyMessageDelayed(0, (getDuration() == Toast.LENGTH_LONG ? 3500 : 2000));
        } catch (final NullPointerException e) {
            // couldn't add view because of  an invalid Context, ignore it
        } catch (final IllegalStateException e) {
            // couldn't add view because window has already been added, ignore it
        } catch (final WindowManager.BadTokenException e) {
            // couldn't add view because view has invalid window token, ignore it
        }
    }


}
