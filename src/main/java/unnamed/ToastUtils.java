package unnamed;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 工具类: one toast at a time, shown on the main thread. The gravity and the layout set
 * here stay for the toasts that follow.
 */
public class ToastUtils {

    public static Application application;

    public static Toast toast;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    public static int xOffset;

    public static int yOffset = -1;

    public static int layoutId;

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int gravity, float xOffset, float yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = Math.round(xOffset);
        ToastUtils.yOffset = Math.round(yOffset);
    }

    public static void show(int gravity, float xOffset, float yOffset) {
        setGravity(gravity, xOffset, yOffset);
    }

    public static void showAt(int gravity, float xOffset, float yOffset) {
        setGravity(gravity, xOffset, yOffset);
    }

    public static void showAtPosition(int gravity, float xOffset, float yOffset) {
        setGravity(gravity, xOffset, yOffset);
    }

    public static void setLayout(int layoutId) {
        ToastUtils.layoutId = layoutId;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        if (application != null) show(application.getString(resId));
    }

    public static void show(final CharSequence text, final int duration) {
        if (application == null || TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, duration);
        } else {
            handler.post(() -> showNow(text, duration));
        }
    }

    public static void showToast(CharSequence text) { show(text); }

    public static void showToast(int resId) { show(resId); }

    public static void showText(CharSequence text) { show(text); }

    public static void showTextRes(int resId) { show(resId); }

    public static void showMessage(CharSequence text) { show(text); }

    public static void showRes(int resId) { show(resId); }

    public static void showToastRes(int resId) { show(resId); }

    public static void showByRes(int resId) { show(resId); }

    public static void showTips(CharSequence text) { show(text); }

    public static void showSkinToast(CharSequence text) { show(text); }

    public static void showErrorToast(CharSequence text) { show(text); }

    public static void toastError(CharSequence text) { show(text); }

    public static void toast(CharSequence text) { show(text); }

    public static void showToast12(CharSequence text) { show(text); }

    public static void showShort(CharSequence text) { show(text); }

    public static void cancel() {
        if (toast != null) toast.cancel();
        toast = null;
    }

    static void showNow(CharSequence text, int duration) {
        cancel();
        ToastHandlerHook next = new ToastHandlerHook(application);
        next.setView(layoutId != 0
                ? LayoutInflater.from(application).inflate(layoutId, null)
                : defaultView());
        next.setText(text);
        next.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Until setGravity is called the toast sits 64dp above the bottom.
        next.setGravity(gravity, xOffset, yOffset >= 0 ? yOffset : dp(64));
        toast = next;
        next.show();
    }

    static View defaultView() {
        TextView view = new TextView(application);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(dp(16), dp(10), dp(16), dp(10));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC222222);
        background.setCornerRadius(dp(8));
        view.setBackground(background);
        return view;
    }

    static int dp(float value) {
        return Math.round(value * application.getResources().getDisplayMetrics().density);
    }
}
