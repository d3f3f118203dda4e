/*
 * Toast subclass that, when constructed, reaches Toast's private mTN object by reflection and
 * replaces its mHandler with a HandlerWrapper, so exceptions raised while the toast's messages are
 * processed are swallowed. If either field is missing or inaccessible, the exception is ignored
 * and the toast keeps its original handler.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixterio.ui.toast.BaseToast;

import java.lang.reflect.Field;

public final class ToastHandlerHook extends BaseToast {

    public ToastHandlerHook(Application context) {
        super(context);

        try {
            Field fTN = Toast.class.getDeclaredField("mTN");
            fTN.setAccessible(true);
            Object objTN = fTN.get(this);
            Field fHandler = fTN.getType().getDeclaredField("mHandler");
            fHandler.setAccessible(true);
            Handler handler = (Handler) fHandler.get(objTN);
            HandlerWrapper handlerWrapper = new HandlerWrapper(handler);
            fHandler.set(objTN, handlerWrapper);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Delegates to the wrapped handler; dispatchMessage drops any Exception, while handleMessage
     * drops only WindowManager.BadTokenException and lets others propagate.
     */
    public static final class HandlerWrapper extends Handler {

        public Handler wrappedHandler;

        public HandlerWrapper(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                wrappedHandler.dispatchMessage(msg);
            } catch (Exception ignore) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrappedHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}
