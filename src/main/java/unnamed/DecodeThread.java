package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The scan loop's decode thread: a looper whose DecodeHandler decodes the frames CaptureHandler asks for.
 */
public final class DecodeThread extends Thread {

    private final CardSource source;
    private final List<BarcodeFormat> formats;
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CardSource source, List<BarcodeFormat> formats) {
        this.source = source;
        this.formats = formats;
    }

    /** Waits until run() has made the handler. */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(source, formats);
        handlerReady.countDown();
        Looper.loop();
    }
}
