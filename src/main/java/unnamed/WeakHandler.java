/*
 * Handler that holds its callback only through a weak reference, so a pending message does not
 * keep the callback alive. Messages that arrive after the callback is collected are dropped. The
 * first constructor uses the current thread's Looper, and the second takes an explicit one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有回调对象的 {@link Handler}
 * */
public class WeakHandler extends Handler {
    public final WeakReference<WeakHandlerCallback> ownerRef;
    public WeakHandler(WeakHandlerCallback aMessageCallback) {
        ownerRef = new WeakReference<>(aMessageCallback);
    }
    public WeakHandler(WeakHandlerCallback aMessageCallback, Looper aLooper) {
        super(aLooper);
        ownerRef = new WeakReference<>(aMessageCallback);
    }
    @Override
    public void handleMessage(Message msg) {
        WeakHandlerCallback owner = ownerRef.get();
        if (owner != null) {//回调对象可能已被回收
            owner.handleMessage(msg);
        }
    }
}
