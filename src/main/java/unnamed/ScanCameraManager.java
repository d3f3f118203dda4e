package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.camera.CameraConfigurationManager;

import java.io.IOException;

/**
 * The scan screens' camera driver (android.hardware.Camera): opens the back camera, runs its preview,
 * hands single preview frames to the decode thread and cycles auto focus. init must run before getInstance.
 */
public final class ScanCameraManager {

    private static ScanCameraManager instance;

    private final Context context;
    private final CameraConfigurationManager configManager;
    private final AutoFocusNotifier autoFocusCallback = new AutoFocusNotifier();
    private Camera camera;
    private boolean previewing;

    private ScanCameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ScanCameraManager(context);
        }
    }

    public static ScanCameraManager getInstance() {
        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Opens the camera once; a holder, when given, becomes its preview display. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // The screens are portrait; DecodeHandler turns each frame by 90 degrees to match.
            camera.setDisplayOrientation(90);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            configManager.d(camera, Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels));
            configManager.e(camera);
        }
        if (holder != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The next preview frame goes to handler as message what: obj = the frame bytes, arg1 = width, arg2 = height. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /** When focusing ends, handler gets message what (AutoFocusNotifier sends it 1.5 s later). */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setTarget(handler, what);
            camera.autoFocus(autoFocusCallback);
        }
    }
}
