package android.support.v4.app;

/**
 * Stand-in for the support library's ActivityCompat, which ARouter 1.5.2 (built against android.support, no jetifier
 * in this build) calls to start a routed activity: its static startActivity/startActivityForResult are androidx's.
 */
public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
