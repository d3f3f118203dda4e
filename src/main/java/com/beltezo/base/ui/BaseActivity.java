/*
 * Common base for the app's screens. In onCreate it registers with ThemeManager, dispatches the
 * launching Intent to onRouterData and onIntentReceived, and may increment AppLockManager's
 * activeCount, which onDestroy undoes. The stopped and paused flags follow the lifecycle and gate
 * back and key handling. Each setContentView variant then runs skin, content padding and system
 * bar setup, and the four start overrides that take a request code pass the Intent to
 * AppLockManager.prepareIntent first. It also pins font scale to 1, offers static logging and
 * toast helpers, and reads intent values from a "money" scheme URI before the extras.
 */
package com.beltezo.base.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenlanix.lib.base.R;
import com.beltezo.vendor.router.functioncallback.FunctionCallbackHelper;

import unnamed.ActivityStateHelper;
import unnamed.AppLockManager;
import unnamed.BackPressHelper;
import unnamed.EventTracker6;
import unnamed.FlurryHelper;
import unnamed.LayoutHeightTracker;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.NetworkUtils2;
import unnamed.NotchUtils;
import unnamed.OnToggleListener;
import unnamed.StatusBarUtils;
import unnamed.ThemeManager;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.WeakHandler;

/**
 * Implements WeakHandlerCallback because the handler below is built with this activity as its
 * callback, and OnToggleListener because onCreate registers it with ThemeManager so onToggled can
 * run.
 */
public abstract class BaseActivity extends AppCompatActivity implements WeakHandlerCallback, OnToggleListener {

    public boolean enabled = true;

    public ActivityStateHelper stateHelper = new ActivityStateHelper();
    /**
     * Built with this activity as callback; the handler field and getHandler expose this same
     * object.
     */
    public WeakHandler themeHelper = new WeakHandler(this);
    /** The same handler, under the name the Java screens use. */
    public final WeakHandler handler = themeHelper;

    /** The screen's main-thread handler, under the name the Kotlin screens use. */
    public WeakHandler getHandler() {
        return themeHelper;
    }

    /**
     * When true, onDestroy decrements AppLockManager.activeCount and onPause skips
     * AppLockManager.onPause. onCreate sets it from shouldCount and increments the count at the
     * same time, while markCounted sets it without incrementing.
     */
    public boolean counted = false;
    /**
     * Set by onStop and onSaveInstanceState, cleared by onCreate, onStart and onResume; while set,
     * onBackPressed does nothing and onKeyDown reports every key as handled.
     */
    public boolean stopped = false;
    /**
     * Set in onPause, cleared in onCreate, onStart and onResume; read through isPaused.
     */
    public boolean paused = false;

    /**
     * When true, onBackPressed first offers the press to BackPressHelper.interceptActivityBack and
     * falls through to default back handling only if that returns false.
     */
    public boolean confirmBack;

    public final AppCompatActivity activity = this;
    /** The same activity under the name the subclasses read. */
    public final AppCompatActivity mContext = this;

    public final AppCompatActivity context = this;

    /**
     * Wall-clock time of the latest onResume; 0 until the first one.
     */
    public long resumeTimeMillis = 0L;

    public void setConfirmBack(boolean confirmBack) {
        this.confirmBack = confirmBack;
    }

    public void finishActivity(ToastParams toastParams) {
        finish();
    }

    /**
     * Hook run in onCreate after super.onCreate, before theme registration and before handleIntent
     * dispatches to onRouterData and onIntentReceived.
     */
    public void onPreCreate() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtils.detectNotch(this);
    }

    @Override
    @Deprecated
    public void onBackPressed() {
        // Default back handling runs only when not stopped and either confirmation is off or the
        // helper declines; because of the short-circuit, the helper is consulted only when
        // confirmBack is set.
        if (!stopped && (!confirmBack || !BackPressHelper.interceptActivityBack(this))) {
            super.onBackPressed();
        }
    }

    public boolean checkNetworkUnstable() {
        boolean result;
        // The assignment inside the condition keeps the result: true means no network is available
        // and a toast has been shown, false means the network is up.
        if (result = !NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show("当前网络不稳定，请稍后再试");
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onPreCreate();

        // Paired with removeListener in onDestroy.
        ThemeManager.getInstance().addListener(BaseActivity.this);

        stopped = false;
        paused = false;
        handleIntent();
        // shouldCount is asked only once; keeping the answer in counted lets onDestroy decrement
        // exactly when this step incremented, unless markCounted changed it later.
        if (counted = shouldCount()) {
            AppLockManager.getInstance().activeCount++;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only action menu item views are intercepted, and only when skinning is enabled; every
        // other name falls through to the AppCompat inflation below.
        if (getStateHelper().isSkinEnabled() && "androidx.appcompat.view.menu.ActionMenuItemView".equalsIgnoreCase(name)) {
            View menuView;
            try {
                // Inflating with a null prefix relies on the full class name; any failure is
                // swallowed and falls back to super.onCreateView.
                menuView = LayoutInflater.from(context).createView(name, null, attrs);
                // Menu item text keeps its case and gets the title colour list matching the
                // current skin: the plain list for the default skin, otherwise the theme-aware
                // one.
                if (menuView instanceof TextView) {
                    ((TextView) menuView).setAllCaps(false);
                    // 给ActionMenuItem设置字体颜色
                    if (ThemeManager.getInstance().isDefaultSkin()) {
                        ((TextView) menuView).setTextColor(ContextCompat.getColorStateList(this, R.color.actionbar_title_text));
                    } else {
                        ((TextView) menuView).setTextColor(ContextCompat.getColorStateList(this, R.color.actionbar_title_text_use_theme));
                    }
                }
                return menuView;
            } catch (Exception ignore) {
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().removeListener(this);
        if (counted) {
            AppLockManager.getInstance().activeCount--;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true while stopped swallows every key, and the menu key is always consumed
        // before AppCompat sees it.
        return stopped || keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent is not re-run and setIntent is not called, so onRouterData,
        // onIntentReceived and getIntent still reflect the launching Intent.
        FunctionCallbackHelper.executeFunctionIfNeed(this, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button is routed to onHomeSelected, which finishes by default, and is
        // reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onHomeSelected(item);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (!counted) {
            AppLockManager.getInstance().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        paused = false;
        // Every resume is reported to AppLockManager, counted or not, unlike onPause.
        AppLockManager.getInstance().onResume();

        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also marked stopped here because fragment transactions and back navigation are not
        // allowed once state is saved; onBackPressed and onKeyDown then ignore input until onStart
        // or onResume clears the flag.
        stopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        paused = false;
        // Paired with endSession in onStop, so a session spans onStart to onStop.
        FlurryHelper.startSession(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        FlurryHelper.endSession(this);
    }

    public void onHomeSelected(MenuItem item) {
        finish();
    }

    @Override
    public void onToggled(boolean nightMode) {
        // Only skin-enabled screens react: the content view tree is re-skinned for the new mode,
        // and the options menu is rebuilt so onCreateView recolours the action items.
        if (getStateHelper().isSkinEnabled()) {
            View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            ThemeManager.getInstance().changeViewSkin(contentView, nightMode);
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Each shorter overload delegates to the next with an empty tag and then null contents, ending
     * in EventTracker6.track.
     */
    public static void logInfo(@NonNull String rpt) {
        logInfoTagged(rpt, "");
    }

    public static void logInfoTagged(@NonNull String rpt, @Nullable String tag) {
        logInfoFull(rpt, tag, null);
    }

    public static void logInfoFull(@NonNull String rpt, @Nullable String t, @Nullable final String contents) {
        EventTracker6.track(rpt, t, contents);
    }

    /**
     * Same chain as logInfo, ending in EventTracker6.trackError.
     */
    public static void logError(@NonNull String rpt) {
        logErrorTagged(rpt, "");
    }

    public static void logErrorTagged(@NonNull String rpt, @Nullable String tag) {
        logErrorFull(rpt, tag, null);
    }

    public static void logErrorFull(@NonNull String rpt, @Nullable String tag, @Nullable final String contents) {
        EventTracker6.trackError(rpt, tag, contents);
    }

    public static void showToast(String message) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.show(message);
    }

    /**
     * Override to return true for screens that should be counted in AppLockManager.activeCount;
     * read once, during onCreate.
     */
    public boolean shouldCount() {
        return false;
    }

    /**
     * Sets counted without touching activeCount, so onDestroy will still decrement it.
     */
    public final void markCounted() {
        counted = true;
    }

    public final void applySkinToContent() {
        if (getStateHelper().isSkinEnabled())
            return;
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        ThemeManager.getInstance().setViewSupportSkin(contentView, getStateHelper().isSkinEnabled());
    }

    public final void applyContentPadding() {
        // Only screens whose state helper asks for it get LayoutHeightTracker attached to the
        // content view; runs after every setContentView.
        if (getStateHelper().shouldTrackLayoutHeight()) {
            LayoutHeightTracker.attach(findViewById(android.R.id.content));
        }
    }

    public final void handleIntent() {
        Intent intent = getIntent();
        // Nothing is dispatched when there is no Intent.
        if (intent == null) {
            return;
        }
        String routerData = intent.getStringExtra("router_extra_data");
        // onRouterData runs only for a non-empty router_extra_data extra, and always before
        // onIntentReceived.
        if (!TextUtils.isEmpty(routerData)) onRouterData(routerData);
        onIntentReceived(intent);
    }

    /**
     * 用于路由，可以不主动调用父类方法.
     */
    public void onRouterData(String data) {
    }

    /**
     * 用于深链和跳转，可以不主动调用父类方法.
     */
    public void onIntentReceived(final Intent intent) {

    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Lookup order: with a money-scheme data URI, a non-empty query parameter wins; otherwise the
     * boolean extra with the same key, else defaultValue. A query value of yes gives false, since
     * parseBoolean is true only for "true", ignoring case.
     */
    public boolean getBooleanFromIntent(Intent intent, String key, boolean defaultValue) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && "money".equalsIgnoreCase(uri.getScheme())) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        return Boolean.parseBoolean(value);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", "BaseActivity", e);
                    }
                }
            }
            defaultValue = intent.getBooleanExtra(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same order as getBooleanFromIntent; a query value that is not an integer, such as 1.5, is
     * logged and the int extra or defaultValue is used instead.
     */
    public int getIntFromIntent(Intent intent, String key, int defaultValue) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && "money".equalsIgnoreCase(uri.getScheme())) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        return Integer.parseInt(value);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", "BaseActivity", e);
                    }
                }
            }
            defaultValue = intent.getIntExtra(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns null when there is no Intent; an empty or missing query value falls back to the
     * string extra, which may also be null.
     */
    public String getStringFromIntent(Intent intent, String key) {
        String value = null;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && "money".equalsIgnoreCase(uri.getScheme())) {
                value = uri.getQueryParameter(key);
            }

            if (TextUtils.isEmpty(value)) {
                value = intent.getStringExtra(key);
            }
        }
        return value;
    }

    public void setEnabled2(Boolean enabled) {
        // Unboxing a null argument throws NullPointerException.
        this.enabled = enabled;
    }

    public final void setEnabledDimmed(View view, boolean enabled) {
        // Does nothing if the state already matches, so background alpha changes only on a real
        // toggle: 255 when enabled, 125 (about half) when disabled.
        if (view.isEnabled() != enabled) {
            view.setEnabled(enabled);
            Drawable background = view.getBackground();
            if (background != null) {
                int alpha = enabled ? 255 : 125;
                background.setAlpha(alpha);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setupSystemBars() {
        StatusBarUtils.applyStatusBarStyle(getWindow());
        StatusBarUtils.applyStatusBarColor(getWindow());
    }

    /**
     * 跳转界面，统一加上IntentAction
     */
    public void launch2(Class<?> desClass) {
        // The action is the target's simple class name; for example, a class SettingsActivity
        // gives the action SettingsActivity.
        Intent intent = new Intent(activity, desClass);
        intent.setAction(desClass.getSimpleName());
        startActivity(intent);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the system font scale is not 1, the Resources are reset to scale 1 on each call, so
        // sp text sizes ignore the user's font size setting.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            //字体大小不随系统字体大小改变
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public ComponentName startService(Intent service) {
        // Any failure is swallowed and returned as null, the same value the platform returns when
        // no matching service is found.
        try {
            return super.startService(service);
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Each request-code start path passes the Intent to AppLockManager.prepareIntent before
        // launching; startActivities does not.
        AppLockManager.prepareIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode) {
        AppLockManager.prepareIntent(intent);
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        AppLockManager.prepareIntent(intent);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        AppLockManager.prepareIntent(intent);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
    }

    @Override
    public void setContentView(View view) {
        // The content view must exist first, because the skin and padding steps look up
        // android.R.id.content and the bar setup uses the window.
        super.setContentView(view);
        applySkinToContent();
        applyContentPadding();
        setupSystemBars();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        applySkinToContent();
        applyContentPadding();
        setupSystemBars();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applySkinToContent();
        applyContentPadding();
        setupSystemBars();
    }

    /**
     * Subclasses may override this to supply their own flags; onCreateView, onToggled and the
     * content setup read skin and layout-height settings through it.
     */
    public ActivityStateHelper getStateHelper() {
        return stateHelper;
    }

    public String getPageName() {
        return null;
    }
}
