/*
 * Decodes barcodes on the thread whose looper runs this handler. Message 10001 carries frame bytes
 * in obj, width in arg1 and height in arg2. do_zxing rotates the first width*height bytes 90
 * degrees clockwise into a reusable buffer and runs the shared reader over it. It then posts 10003
 * with the converted result, or 10002, to the card source's capture handler. Message 10004 quits
 * the looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class DecodeHandler extends Handler {
    public final CardSource activity;
    /**
     * Shared by every decode and built once here: UTF-8, TRY_HARDER and the caller's format list.
     */
    public final Map<DecodeHintType, Object> hints;
    /**
     * Reused rotation buffer. It is replaced only when null or smaller than width*height, so after
     * a larger frame it stays oversized.
     */
    public byte[] pixelData;
    public final MultiFormatReader reader = new MultiFormatReader();

    public DecodeHandler(CardSource activity2, List<BarcodeFormat> formats) {
        this.activity = activity2;
        Hashtable<DecodeHintType, Object> hashtable = new Hashtable<>();
        this.hints = hashtable;
        hashtable.put(DecodeHintType.CHARACTER_SET, "utf-8");
        this.hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 10001) {
            if (i == 10004) {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
        } else do_zxing((byte[]) msg.obj, msg.arg1, msg.arg2);
    }

    public final void do_zxing(byte[] data, int width, int height) {
        byte[] bArr = this.pixelData;
        if (bArr == null) {
            this.pixelData = new byte[width * height];
        } else if (bArr.length < width * height) {
            this.pixelData = new byte[width * height];
        }
        // Clears the whole buffer, so pixels skipped by the early break on short input read as
        // zero rather than as the previous frame.
        Arrays.fill(this.pixelData, (byte) 0);
        // rotate the frame by 90 degrees
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width) + x;
                if (i >= data.length) {
                    break;
                }
                // Clockwise rotation: source (x, y) lands at row x, column height-1-y of an image
                // that is height pixels wide. For example, width 4, height 3, x 1, y 0 gives index
                // 1*3+3-0-1 = 5.
                this.pixelData[x * height + height - y - 1] = data[i];
            }
        }
        Result rawResult = null;
        try {
            // Width and height are passed swapped to match the rotated buffer.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(this.pixelData, height, width, 0, 0, height, width, false);
            rawResult = this.reader.decode(new BinaryBitmap(new HybridBinarizer(source)), this.hints);
        } catch (ReaderException e) {
            // no barcode found in this frame
        } finally {
            // Reset runs on success or failure, so reader state never carries over into the next
            // frame.
            this.reader.reset();
        }
        CaptureHandler handler = this.activity.getCard();
        if (handler != null) {
            if (rawResult != null) {
                Message message = Message.obtain(handler, 10003, QrCodeUtils.toBarcodeResult(rawResult));
                message.sendToTarget();
                return;
            }
            // With no barcode, 10002 is sent instead. If getCard returns null, no message is sent
            // at all.
            Message message2 = Message.obtain(handler, 10002);
            message2.sendToTarget();
        }
    }
}
