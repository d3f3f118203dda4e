/*
 * Wraps the platform FingerprintManager (API 23) behind static calls. The hardware and enrollment
 * checks return false when the service is missing. authenticate converts an androidx
 * CancellationSignal to the framework one and adapts the platform callback to the simpler
 * FingerprintAuthCallback. Each call fetches the manager fresh from the Context, and no state is
 * kept between calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.os.CancellationSignal;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintHelper {

    /**
     * Receives the outcome of authenticate. onHelp has an empty default, so subclasses only have
     * to handle error, success and failure.
     */
    public static abstract class FingerprintAuthCallback {
        public abstract void onError(int errorCode, CharSequence errString);//错误信息

        public void onHelp(int helpCode, CharSequence helpString) {}//帮助信息

        public abstract void onSucceeded();

        public abstract void onFailed();

    }

    /**
     * 判断手机是否有指纹识别硬件
     */
    public static boolean isHardwareDetected(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    /**
     * 判断是否有注册了指纹
     */
    public static boolean hasEnrolled(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * If no manager is available, the call returns silently and the callback never fires, so
     * callers should check isHardwareDetected and hasEnrolled first. A null cancel is passed on as
     * null, the flags are always 0, and handler is passed straight to the platform call.
     */
    public static void authenticate(FingerprintManager.CryptoObject crypto, Context context, CancellationSignal cancel, FingerprintAuthCallback callback, Handler handler) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        if (fingerprintManager != null) {
            fingerprintManager.authenticate(crypto, cancel != null ? (android.os.CancellationSignal) cancel.getCancellationSignalObject() : null, 0, FingerprintHelper.toAuthCallback(callback), handler);
        }
    }
    public static FingerprintManager getFingerprintManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Forwards each platform event one-to-one. The AuthenticationResult, including any
     * CryptoObject, is dropped, so onSucceeded cannot reach it. A null callback throws on the
     * first event.
     */
    public static FingerprintManager.AuthenticationCallback toAuthCallback(FingerprintAuthCallback callback) {
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        };
    }
}
