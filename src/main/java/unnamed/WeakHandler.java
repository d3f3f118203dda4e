package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有回调对象的 {@link Handler}
 * */
public class WeakHandler extends Handler {
    /**
     * Weak, so queued messages don't keep the callback alive. Once it is collected, messages are
     * silently dropped.
     */
    public final WeakReference<MessageCallback2> ownerRef;
    /**
     * Binds to the current thread's Looper, which must exist.
     */
    public WeakHandler(MessageCallback2 aMessageCallback) {
        ownerRef = new WeakReference<>(aMessageCallback);
    }
    public WeakHandler(MessageCallback2 aMessageCallback, Looper aLooper) {
        super(aLooper);
        ownerRef = new WeakReference<>(aMessageCallback);
    }
    @Override
    public void handleMessage(Message msg) {
        MessageCallback2 owner = ownerRef.get();
        if (owner != null) {//回调对象可能已被回收
            owner.handleMessage(msg);
        }
    }
}
