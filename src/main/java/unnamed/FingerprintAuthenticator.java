package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.os.CancellationSignal;

/**
 * The app lock's fingerprint check (SecurityLoginActivity, SettingSecurityActivity) over
 * FingerprintHelper: whether the device can do it, and one authentication at a time that stops
 * after maxAttempts failed fingers.
 */
public class FingerprintAuthenticator {
    private final Context context;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    public boolean isHardwareDetected() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isHardwareDetected(context);
    }

    public boolean hasEnrolledFingerprints() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.hasEnrolled(context);
    }

    public boolean isSupported() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    public void authenticate(final int maxAttempts, final EventListener2 listener) {
        if (!isSupported()) {
            return;
        }
        cancel();
        cancellationSignal = new CancellationSignal();
        FingerprintHelper.authenticate(null, context, cancellationSignal, new FingerprintHelper.FingerprintAuthCallback() {
            private int failCount;

            @Override
            public void onError(int errorCode, CharSequence errString) {
                // A cancel of our own is no error to report.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                listener.onError(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
            }

            @Override
            public void onSucceeded() {
                listener.onSucceeded();
            }

            @Override
            public void onFailed() {
                failCount++;
                if (failCount >= maxAttempts) {
                    cancel();
                    listener.onLockedOut();
                } else {
                    listener.onFailed(failCount);
                }
            }
        }, null);
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
