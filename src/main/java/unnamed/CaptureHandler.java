/*
 * Drives a barcode scan loop on the camera. The constructor starts a DecodeThread for the chosen
 * formats and then kicks off the preview. Frame requests go to the decode thread's handler, while
 * focus callbacks and decode results come back here. A failed decode asks for the next frame, and
 * a success stops the loop and passes the result to the CardSource. The state field gates
 * restarting and the autofocus loop, and quitSynchronously tears everything down and blocks until
 * the decode thread ends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CaptureHandler extends Handler {

    /**
     * DECODE and QUIT are delivered to the decode thread's handler, AUTO_FOCUS to this handler,
     * and DECODE_SUCCESS and DECODE_FAILED are handled in handleMessage.
     */
    private static final int MSG_DECODE_SUCCESS = 10003;
    private static final int MSG_DECODE = 10001;
    private static final int MSG_QUIT = 10004;
    private static final int MSG_DECODE_FAILED = 10002;
    private static final int MSG_AUTO_FOCUS = 10000;

    /**
     * PREVIEW means frame and focus requests are in flight; restartPreviewAndDecode acts only from
     * the other states.
     */
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_PREVIEW = 0;

    public final DecodeThread decodeThread;
    public int state;
    public final CardSource source;

    /**
     * tdCode true scans only QR_CODE; false scans the listed one-dimensional formats plus QR_CODE.
     */
    public CaptureHandler(CardSource source, boolean tdCode) {
        this(source, tdCode ? // 二维码支持
                Collections.singletonList(BarcodeFormat.QR_CODE)
                :Arrays.asList(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION,
                BarcodeFormat.QR_CODE)
        );
    }

    public CaptureHandler(CardSource source, List<BarcodeFormat> ocrOnly) {
        this.source = source;
        decodeThread = new DecodeThread(source, ocrOnly);
        // Started before restartPreviewAndDecode hands the thread's handler to the camera manager.
        decodeThread.start();
        // Set to anything but PREVIEW so the following restartPreviewAndDecode passes its state
        // check and actually starts the preview.
        state = STATE_SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_SUCCESS:
                state = STATE_SUCCESS;
                // Leaving PREVIEW ends the autofocus loop at its next callback; scanning resumes
                // only through restartPreviewAndDecode.
                source.setListener((BarcodeResult) message.obj);
                break;
            case MSG_DECODE_FAILED:
                // We're decoding as fast as possible, so when one decode fails,
                // start another.
                state = STATE_PREVIEW;
                ScanCameraManager.getInstance()
                        .requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
            case MSG_AUTO_FOCUS:
                // When one auto focus pass finishes, start another.
                if (state == STATE_PREVIEW) {
                    ScanCameraManager.getInstance()
                            .requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
        }
    }

    public void quitSynchronously() {
        // Wait for decodeThread to finish so we don't leave this thread in a
        // bad state
        // 将搜消息列表中所有的消息全部移除
        removeCallbacksAndMessages(null);
        // DONE also stops the focus loop if a focus callback still arrives after the queue was
        // cleared.
        state = STATE_DONE;
        ScanCameraManager.getInstance().closeDriver();
        // The quit message goes to the decode thread's own handler, and join then blocks the
        // caller until that thread exits.
        Message quit = Message.obtain(decodeThread.getHandler(), MSG_QUIT);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // We got interrupted! keep the status flag
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the preview, one frame request and one focus pass; the failure and focus cases in
     * handleMessage keep them repeating.
     */
    public void restartPreviewAndDecode() {
        if (state != STATE_PREVIEW) {
            ScanCameraManager.getInstance().startPreview();
            state = STATE_PREVIEW;
            ScanCameraManager.getInstance()
                    .requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            ScanCameraManager.getInstance()
                    .requestAutoFocus(this, MSG_AUTO_FOCUS);
        }
    }

}
