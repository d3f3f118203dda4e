/*
 * Single-method callback receiving a JS SDK call and its parameter string.
 */
package unnamed;

import com.beltezo.jssdk.JsSdkProcessor;

public interface PhotoUploadCallback {
    void requestUploadPhotoByFaceForJSSDK(JsSdkProcessor.SdkCall call, String params);
}
