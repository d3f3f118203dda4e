/*
 * Background job started by BaseWebViewClient.startPhotoTask: if the camera file exists, it reads
 * callbackData and quality from the client's params, loads the photo at the requested size, turns
 * it into base64, optionally URL-encodes it, and builds a window.onReceivePhoto call. The script
 * field is shared with PhotoCallbackTask: written here, then loaded and cleared there on the
 * WebView's thread. Nothing is sent to the page when there is no photo file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

public class PhotoTask implements Runnable {
    public final int reqWidth;
    public final int reqHeight;
    public final WebView view;
    public String script;
    public final BaseWebViewClient client ;

    public PhotoTask(BaseWebViewClient client, int reqWidth, int reqHeight, WebView view) {
        this.client = client;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.view = view;
    }

    @Override
    public void run() {
        if (BaseWebViewClient.getPhotoFile(client) != null && BaseWebViewClient.getPhotoFile(client).exists()) {
            // A single space is the default when no callbackData was given; it is JSON-quoted
            // below.
            String callbackData = " ";
            // Reset on each run so a quality from an earlier request does not carry over.
            BaseWebViewClient.setQuality(client, 100);

            if (BaseWebViewClient.getParams(client).containsKey("callbackData")) {
                callbackData = BaseWebViewClient.getParams(client).get("callbackData");
            }

            if (BaseWebViewClient.getParams(client).containsKey("quality")) {
                String qualityStr = BaseWebViewClient.getParams(client).get("quality");
                // Non-digit text such as "-5" or "80%" is skipped, leaving 100; "150" is parsed
                // then capped to 100; a digit string too large for int, e.g. "99999999999", makes
                // parseInt throw, which is caught, also leaving 100.
                if (TextUtils.isDigitsOnly(qualityStr)) {
                    try {
                        BaseWebViewClient.setQuality(client, Integer.parseInt(qualityStr));
                        BaseWebViewClient.setQuality(client, BaseWebViewClient.getQuality(client) <= 100 ? BaseWebViewClient.getQuality(client) : 100);
                        BaseWebViewClient.setQuality(client, BaseWebViewClient.getQuality(client) < 0 ? 0 : BaseWebViewClient.getQuality(client));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Bitmap bitmap = ImageUtils.loadScaledBitmap(BaseWebViewClient.getPhotoFile(client).getAbsolutePath(), reqWidth, reqHeight);
            String base64 = ImageUtils.bitmapToBase64(bitmap, BaseWebViewClient.getQuality(client));
            // Recycled once the base64 string holds the image data.
            bitmap.recycle();
            if (BaseWebViewClient.isEncodingEnabled(client)) {
                // Only when openCamera was called with needsEncoding true.
                base64 = BaseWebViewClient.urlEncodeOf(client, base64);
            }
            script = null;
            try {
                // The base64 goes raw inside single quotes, while callbackData passes through
                // JSONObject.quote, so a"b becomes "a\"b".
                script = "javascript:" + "window.onReceivePhoto( '"
                        + base64 + "',"+JSONObject.quote(callbackData)+",'1','1')";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // WebView methods must run on its own thread, so the finished script is handed over
            // through post.
            view.post(new PhotoCallbackTask(this));
        }
    }
}
