package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * 状态栏工具: the status bar is transparent and the content draws behind it, so headers add the
 * status bar height to their top padding.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Adds the status bar height to the view's top padding, and to its height when that is fixed. */
    public static void addStatusBarPadding(View view) {
        if (view == null) return;
        int height = getStatusBarHeight(view.getContext());
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            view.getLayoutParams().height += height;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void adjustForStatusBar(View view) {
        addStatusBarPadding(view);
    }

    /** Dark status bar icons, for light headers. */
    public static void setLightStatusBar(Window window) {
        if (window == null) return;
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }

    /** Transparent status bar with light icons, over a dark or picture header. */
    public static void setTransparentStatusBar(Window window) {
        if (window == null) return;
        drawBehindStatusBar(window);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
    }

    /** Transparent status bar with the content behind it; the icon colour is left as it is. */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) return;
        drawBehindStatusBar(window);
    }

    /** Dark icons in day mode, light ones in night mode. */
    public static void applyStatusBarStyle(Window window) {
        int night = window.getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightStatusBars(night != Configuration.UI_MODE_NIGHT_YES);
    }

    public static void applyStatusBarColor(Window window) {
        drawBehindStatusBar(window);
    }

    static void drawBehindStatusBar(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
