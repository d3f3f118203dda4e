/*
 * Hosts a web page for the hybrid SDK and drives the toolbar, status bar, file chooser and loading
 * and error views from the page's callbacks. onActivityCreated binds the views, sets up the
 * toolbar and the scroll listener, then passes the arguments stored by newInstance to
 * SuiHybridSdk.startApp, together with the webView and the H5ChromeClient. The router that
 * startApp hands back is kept in hybridHandler, which serves back presses, pull-to-refresh and
 * retry. The page sets the title, menu items and a toolbar mode through H5ChromeClient. In mode 1
 * each scroll event blends the toolbar colours between two thresholds. A file chooser request
 * stores a ValueCallback and launches a chooser with request code 2021, and onActivityResult
 * answers that callback and then clears it.
 */
package com.ixterio.android.suihybrid.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixterio.android.suihybrid.R;
import com.ixterio.android.suihybrid.SuiHybridSdk;
import com.ixterio.android.suihybrid.webview.X5WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ContextDimensionsKt;
import unnamed.CountProvider;
import unnamed.DefaultStyleConfig;
import unnamed.EmptyWebViewCallback;
import kotlin.jvm.functions.Function1;
import unnamed.H5LogUtil;
import unnamed.OnSelectListener;
import unnamed.PathRouter;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.RefreshLayout;
import kotlin.jvm.functions.Function0;
import unnamed.ScrollStyleConfig;
import unnamed.StatusBarKt;
import unnamed.StringArrayCallback;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.ToolbarItem;
import kotlin.Unit;
import unnamed.WebViewController;

public class H5Fragment extends Fragment {

    public X5WebView webView;

    public View loadingView;

    public View toolbarWrap;

    public SuiToolbar toolbar;

    public View contentWrap;

    public EmptyOrErrorLayoutV12 errorLayout;

    // 宿主
    public FragmentActivity hostActivity;

    /**
     * Null until the startApp callback delivers the router, so every use below checks for null
     * first.
     */
    public PathRouter hybridHandler;

    /**
     * Holds the last non-empty title from the page; initToolbar applies it once the toolbar is
     * bound.
     */
    public String title = "";

    /**
     * List order matters: menu entries are built with one-based positions that index back into
     * this list.
     */
    public List<ToolbarItem> menuItems;

    /**
     * Null until setMode(1, ...) receives a ScrollStyleConfig; while null, updateToolbarStyle
     * falls back to its built-in transparent-to-white colours.
     */
    public ScrollStyleConfig pageStyle;

    public View rootView;

    // 判断开始与结束的点
    public float startThreshold, endThreshold;

    // 当前滑动距离
    public int scrollY;

    // 当前的模式：0 默认，1 随滑动渐变，2 全屏
    public int mode = 0;

    // H5 页面回调
    public WebViewController chromeClient = new H5ChromeClient();

    // 文件选择回调，用于调用系统文件选择器选择文件后将结果回传给到H5
    public ValueCallback<Uri[]> filePathCallback;

    // 相机拍照的临时本地链接地址
    public String cameraPath;

    /**
     * loadArguments reads these keys back; a null path is stored as null and then read as ""
     * because getString with a default also replaces explicit nulls.
     */
    public static H5Fragment newInstance(String appId, String secret, String url, @Nullable String path) {
        H5Fragment webFragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra.appId", appId);
        bundle.putString("extra.secret", secret);
        bundle.putString("extra.url", url);
        bundle.putString("extra.path", path);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * Reads a hidden platform property by reflection; any failure, such as a missing class or
     * method, yields "" so callers treat the property as unset.
     */
    public static String getSystemProperty(String key) {
        String ret;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            ret = (String) get.invoke(null, key);
        } catch (Exception ignored) {
            ret = "";
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2021 is the code that setFileChooserCallback passes to openCameraChooser; other request
        // codes are only passed to super.
        if (requestCode == 2021) {
            if (resultCode == Activity.RESULT_OK) {
                handleFileResult(data);
            } else {
                filePathCallback.onReceiveValue(null);
            }
            // Clearing marks that no chooser is pending, so setFileChooserCallback will not answer
            // an already answered callback again.
            filePathCallback = null;
        }
    }

    /**
     * Returns what the router's isAvailable reports, and false before the router exists;
     * H5HomeActivity runs its default back handling only when this is false.
     */
    public boolean onBackPressed() {
        if (hybridHandler != null) {
            return hybridHandler.isAvailable();
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before loadArguments, because startApp receives webView; getView is
        // non-null here since onCreateView returned the inflated layout.
        hostActivity = getActivity();
        rootView = getView();
        initViews();
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview_container_layout, container, false);
    }

    // 计算色值渐变,0~1之间，此时将两个色值进行插值计算返回一个新的色彩
    public final int blendColor(float fraction, int startValue, int endValue) {
        int startA = Color.alpha(startValue);
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);
        int startB = Color.blue(startValue);

        int endA = Color.alpha(endValue);
        int endR = Color.red(endValue);
        int endG = Color.green(endValue);
        int endB = Color.blue(endValue);

        int currentA = (int) (startA + fraction * (endA - startA));
        int currentR = (int) (startR + fraction * (endR - startR));
        int currentG = (int) (startG + fraction * (endG - startG));
        int currentB = (int) (startB + fraction * (endB - startB));

        return Color.argb(currentA, currentR, currentG, currentB);

    }

    /**
     * Acts only in mode 1; with startThreshold 100 and endThreshold 300, a scrollY of 200 gives
     * scale 0.5, halfway between the start and end colours.
     */
    public final void updateToolbarStyle(int scrollY) {
        if (getContext() == null) {
            return;
        }
        if (mode == 1) {
            int startBgColor, endBgColor, startColor, endColor;
            int startStatusColor, endStatusColor;
            if (pageStyle == null) {
                startBgColor = Color.parseColor("#00ffffff");
                endBgColor = Color.parseColor("#ffffffff");

                startColor = Color.parseColor("#ffffffff");
                endColor = Color.parseColor("#ff312F2C");

                // Style value 1 means setStatusBarDark(true), which gives white icons; the
                // defaults therefore show white icons over the transparent toolbar and dark icons
                // once it turns white.
                startStatusColor = 1;
                endStatusColor = 0;
            } else {
                startBgColor = pageStyle.startBackgroundColor;
                endBgColor = pageStyle.endBackgroundColor;
                startColor = pageStyle.startTextColor;
                endColor = pageStyle.endTextColor;
                startStatusColor = pageStyle.startStatusBarStyle;
                endStatusColor = pageStyle.endStatusBarStyle;
            }
            // The status bar changes only at the two ends; inside the gradient only the background
            // and text change. A scrollY in (0, startThreshold] matches no branch and leaves the
            // toolbar as it was.
            if (scrollY > startThreshold && scrollY < endThreshold) {
                // Float division, because the thresholds are floats; an int division would snap
                // the scale to 0.
                float scale = (scrollY - startThreshold) / (endThreshold - startThreshold);
                int currentBgColor = blendColor(scale, startBgColor, endBgColor);
                int currentTextColor = blendColor(scale, startColor, endColor);
                setToolbarBackground(currentBgColor);
                toolbar.setTextAndIconColor(currentTextColor);
            } else if (scrollY <= 0) {
                toolbar.setTextAndIconColor(startColor);
                setToolbarBackground(startBgColor);
                setStatusBarDark(startStatusColor == 1);
            } else if (scrollY >= endThreshold) {
                toolbar.setTextAndIconColor(endColor);
                setToolbarBackground(endBgColor);
                setStatusBarDark(endStatusColor == 1);
            }
        }
    }

    public final void setToolbarBackground(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * Missing or null arguments come back as "", so the SDK always receives non-null strings.
     */
    public final void loadArguments() {
        Bundle params = getArguments();
        if (params == null) {
            H5LogUtil.logAlways("H5Fragment", "参数有误");
            return;
        }
        String appId = params.getString("extra.appId", "");
        String secret = params.getString("extra.secret", "");
        String url = params.getString("extra.url", "");
        String path = params.getString("extra.path", "");

        SuiHybridSdk.INSTANCE.startApp(appId, secret, url, webView, chromeClient, new Function1<PathRouter, Boolean>() {

            @Override
            public Boolean invoke(PathRouter handler) {
                // Stored before openPath, so back, refresh and retry can use the router as soon as
                // it exists.
                hybridHandler = handler;
                // The Boolean returned reports whether a start path was opened here; a null or
                // empty path opens nothing.
                if (!TextUtils.isEmpty(path)) {
                    handler.openPath(path, false);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets the text colour first, then applies the mode. Mode 2 only hides the toolbar, mode 1
     * overlays the content and uses scroll-driven styling, and mode 0 puts the content below a
     * styled toolbar. Other values only reset the colour.
     */
    public final void setMode(int mode, @Nullable CountProvider provider) {
        this.mode = mode;
        resetToolbarColor();
        if (mode == 2) {
            toolbarWrap.setVisibility(View.GONE);
        } else if (mode == 1) {
            // Without a ScrollStyleConfig the status bar starts dark, and the thresholds keep
            // their previous values (initially 0 and 0).
            int statusColor = 1;
            if (provider instanceof ScrollStyleConfig) {
                pageStyle = ((ScrollStyleConfig) provider);
                startThreshold = pageStyle.startOffset;
                endThreshold = pageStyle.endOffset;
                toolbar.setBackTitleVisible(pageStyle.backTitleVisible);
                statusColor = pageStyle.startStatusBarStyle;
            }
            setStatusBarDark(statusColor == 1);
            toolbarWrap.setVisibility(View.VISIBLE);
            updateContentLayout(mode);
            // Applies the current scroll position at once, so switching modes mid-page does not
            // wait for the next scroll event.
            updateToolbarStyle(scrollY);
        } else if (mode == 0) {
            toolbarWrap.setVisibility(View.VISIBLE);
            toolbar.setBackTitleVisible(true);
            updateContentLayout(mode);
            // Without a DefaultStyleConfig the toolbar keeps its current colours and the status
            // bar gets dark icons.
            int statusColor = 0;
            if (provider instanceof DefaultStyleConfig) {
                toolbar.setTextAndIconColor(((DefaultStyleConfig) provider).textColor);
                setToolbarBackground(((DefaultStyleConfig) provider).backgroundColor);
                statusColor = ((DefaultStyleConfig) provider).statusBarStyle;
            }
            setStatusBarDark(statusColor == 1);
        }

    }

    /**
     * When the Intent is null the result is taken to be the camera photo at cameraPath; otherwise
     * the picked item's data string is used. If neither is present, null is delivered, which the
     * web view treats as a cancelled selection.
     */
    public final void handleFileResult(Intent data) {
        Uri[] results = null;

        if (data == null) {
            if (cameraPath != null) {
                results = new Uri[]{Uri.parse(cameraPath)};
            }
        } else {
            String dataString = data.getDataString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        filePathCallback.onReceiveValue(results);
    }

    /**
     * addRule(BELOW, 0) removes the rule, so in mode 1 the content starts at the top beneath the
     * overlaid toolbar; mode 2 leaves the rule as it is.
     */
    public final void updateContentLayout(int mode) {
        if (mode == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentWrap.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 0);
            contentWrap.setLayoutParams(params);
        } else if (mode == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentWrap.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.web_toolbar_wrap);
            contentWrap.setLayoutParams(params);
        }

    }

    public final String formatBackTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "返回";
        }
        return !title.toLowerCase().contains("http") ? title : "返回";
    }

    /**
     * Needs hostActivity, so it runs only after onActivityCreated sets it.
     */
    public final void initToolbar() {
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        int statusH = StatusBarKt.getStatusBarHeight(hostActivity);
        // The toolbar height is the status bar height plus 45dp, and the top padding equals the
        // status bar height. Its background extends behind the transparent status bar while its
        // content stays below it.
        int toolbarH = statusH + ContextDimensionsKt.dimensionToPx(hostActivity, 45f);
        toolbar.setPadding(toolbar.getPaddingLeft(), statusH, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.getLayoutParams().height = toolbarH;

        toolbar.setTextAndIconColor(Color.parseColor("#312F2C"));
        toolbar.setMenuTextSize(16f);
        toolbar.setToolbarBackgroundColor(Color.parseColor("#ffffff"));
        // Acts only inside H5HomeActivity, whose onBackPressed asks this fragment's router before
        // closing.
        toolbar.setOnBackClickListener(new SuiToolbar.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                if (hostActivity instanceof H5HomeActivity) {
                    hostActivity.onBackPressed();
                }
            }
        });
        if (mode == 2) {
            toolbarWrap.setVisibility(View.GONE);
        }
    }

    public final void initScrollListener() {

        // The second callback value is stored as the absolute scroll offset that
        // updateToolbarStyle compares with the thresholds.
        webView.setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(int dx, int dy) {
                scrollY = dy;
                updateToolbarStyle(scrollY);
            }
        });
    }

    /**
     * Detected when any of the three properties is non-empty. Each call makes three reflective
     * lookups, and setStatusBarDark repeats them on every call.
     */
    public final boolean isMiuiRom() {
        String n = getSystemProperty("ro.miui.ui.version.name");
        String v = getSystemProperty("ro.miui.ui.version.code");
        String i = getSystemProperty("ro.miui.internal.storage");
        return !TextUtils.isEmpty(n) || !TextUtils.isEmpty(v) || !TextUtils.isEmpty(i);
    }

    /**
     * Reads the dark-mode flag constant by reflection and calls setExtraFlags(value, mask) with
     * that flag as the mask; passing 0 clears it. Any reflection failure is ignored, so on other
     * ROMs this does nothing.
     */
    public final void setMiuiStatusBarDark(boolean dark, Window window) {
        Class<? extends Window> clazz = window.getClass();
        try {
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //只需要将第一个参数有效位设置为1，即可实现黑色状态栏图标
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {
        }
    }

    /**
     * darkMode true gives white status bar icons, as the inline comments say. The ROM-specific
     * call gets the inverse because its flag turns the icons dark. Below API 23 only the
     * ROM-specific path can change anything.
     */
    public final void setStatusBarDark(boolean darkMode) {
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // M 版本android之后
            int layoutVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkMode) {
                // 状态栏白色图标
                window.getDecorView().setSystemUiVisibility(layoutVisibility);
            } else {
                // 状态栏黑色图标
                window.getDecorView().setSystemUiVisibility(
                        layoutVisibility
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            }

        }
        if (isMiuiRom()) {
            setMiuiStatusBarDark(!darkMode, window);
        }

    }

    /**
     * After the fragment is detached getContext is null and nothing changes.
     */
    public final void resetToolbarColor() {
        if (getContext() == null) {
            return;
        }
        int color = Color.parseColor("#312F2C");
        if (toolbar != null) {
            toolbar.setTextAndIconColor(color);
        }
    }

    public final void initViews() {
        // These fields must be bound before initToolbar and initScrollListener run at the end of
        // this method.
        toolbarWrap = rootView.findViewById(R.id.web_toolbar_wrap);
        toolbar = rootView.findViewById(R.id.web_toolbar);
        contentWrap = rootView.findViewById(R.id.web_content_wrap);
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.web_refresh_layout);
        webView = rootView.findViewById(R.id.x5_web_view);
        errorLayout = rootView.findViewById(R.id.errorLayout);
        loadingView = rootView.findViewById(R.id.loading_fl);
        // Pull-to-refresh and the error layout's retry both call the router's reset, and neither
        // does anything before the router arrives.
        refreshLayout.i(new OnSelectListener() {
            @Override
            public void onItemChanged(RefreshLayout refreshLayout) {
                if (hybridHandler != null) {
                    hybridHandler.reset();
                }
            }
        });
        errorLayout.showState(1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (hybridHandler != null) {
                    hybridHandler.reset();
                }
                return Unit.INSTANCE;
            }
        });
        initToolbar();
        initScrollListener();
    }

    /**
     * Each entry gets its one-based position as the second constructor argument, and the select
     * listener turns getGravity() minus one back into a list index. For example, the third item
     * gets 3 and maps back to index 2.
     */
    public final void setMenuItems(List<ToolbarItem> items) {
        menuItems = items;
        List<ToastParams> result = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            ToolbarItem m = menuItems.get(i);
            final ToastParams data = new ToastParams(hostActivity, i + 1, m.getTitle());
            if (m.getId() != 0) {
                data.setIconRes(m.getId());
            }
            if (m.getIcon() != null) {
                data.setIcon(m.getIcon());
            }
            result.add(data);
        }
        toolbar.setMenuItemList(result);
        toolbar.setOnMenuItemSelectListener(new SuiToolbar.MenuItemSelectListener() {
            @Override
            public boolean onMenuItemSelect(ToastParams item) {
                int position = item.getGravity() - 1;
                if (menuItems.size() > position) {
                    ToolbarItem selected = menuItems.get(position);
                    // The subtitle is used as the name of a page function called with no
                    // arguments; a subtitle "share" loads "javascript:share()".
                    webView.loadUrl("javascript:" + selected.getSubtitle() + "()");
                }
                // Returns false after selection, whether or not a page function was called.
                return false;
            }
        });
    }

    /**
     * Type 4 is set by H5ChromeClient.setTitle when the page asks for centre alignment; other
     * types show the text as the back title.
     */
    public final void setToolbarTitle(String s) {
        if (toolbar != null) {
            // 4 为标题居中的样式
            if (toolbar.getCurrentToolbarType() == 4) {
                toolbar.setCenterTitle(formatBackTitle(s));
            } else {
                toolbar.setBackTitle(formatBackTitle(s));
            }
        }

    }

    /**
     * Receives the page's callbacks from the SDK and turns each into changes on the enclosing
     * fragment's views and fields. It is an inner class so it can reach those fields directly.
     */
    public class H5ChromeClient extends EmptyWebViewCallback {

        public H5ChromeClient() {
        }

        @Override
        public void setTitle(String title, String align) {
            if (toolbar != null) {
                // Any align other than "center", including null, selects type 0.
                if ("center".equals(align)) {
                    toolbar.setToolbarType(4);
                } else {
                    toolbar.setToolbarType(0);
                }
            }
            // An empty title still changes the toolbar type but keeps the previous title.
            if (!TextUtils.isEmpty(title)) {
                H5Fragment.this.title = title;
                H5Fragment.this.setToolbarTitle(H5Fragment.this.title);
            }
        }

        @Override
        public void stopLoading() {
            // The error view replaces the loading indicator; reload below reverses this, and
            // setUserAgent hides both views.
            errorLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void setUserAgent(String userAgent) {
            loadingView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }

        @Override
        public void reload() {
            errorLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void setFileChooserCallback(ValueCallback<Uri[]> callback) {
            // A pending callback is answered with null before being replaced, so each callback the
            // web view hands over gets an answer.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }

            H5Fragment.this.filePathCallback = callback;
            openCameraChooser(2021);
        }

        @Override
        public void setRequestParams(CountProvider data) {
            super.setRequestParams(data);
            // The count selects the mode (0, 1 or 2), and the same object is passed as the style
            // provider that setMode checks for ScrollStyleConfig or DefaultStyleConfig.
            setMode(data.getCount(), data);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void showItems(List<? extends ToolbarItem> items) {
            H5Fragment.this.setMenuItems((List<ToolbarItem>) items);
        }

        @Override
        public void close() {
            super.close();
            // Only finishes when the fragment is attached to an Activity; otherwise only
            // super.close runs.
            if (H5Fragment.this.getContext() instanceof Activity) {
                ((Activity) H5Fragment.this.getContext()).finish();
            }
        }

        /**
         * Creates an empty file in the public Pictures directory named like
         * "JPEG_yyyyMMdd_HHmmss_<digits>.jpg", where createTempFile adds the digits so names stay
         * unique. It throws IOException if the file cannot be created.
         */
        public final File createImageFile() throws IOException {
            // Create an image file name
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            return image;
        }

        public final void openCameraChooser(final int requestCode) {
            // The camera permission is requested first. On grant, a chooser is built with an image
            // picker and a camera capture option; on denial, the pending callback is answered with
            // null.
            PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                    .setContext(hostActivity)
                    .addPermission(Manifest.permission.CAMERA)
                    .setCallback(new StringArrayCallback() {
                        @Override
                        public void onSucceed(@androidx.annotation.NonNull String[] permissions) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                try {
                                    photoFile = createImageFile();
                                    // Continue only if the File was successfully created
                                    takePictureIntent.putExtra("PhotoPath", cameraPath);
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                }
                                if (photoFile != null) {
                                    // The "file:" form is what handleFileResult returns to the
                                    // page when the camera result comes back with no Intent.
                                    cameraPath = "file:" + photoFile.getAbsolutePath();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        takePictureIntent.setFlags(
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // From API 24 a file URI passed to another app throws
                                    // FileUriExposedException, so a FileProvider content URI with
                                    // authority packageName + ".provider" is used there instead.
                                    Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(hostActivity,
                                            hostActivity.getPackageName() + ".provider", photoFile)
                                            : Uri.fromFile(photoFile);
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            photoURI);
                                } else {
                                    // If the photo file could not be created, the camera option is
                                    // dropped and the chooser offers only picking.
                                    takePictureIntent = null;
                                }
                            }

                            Intent pickFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            pickFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            pickFileIntent.setType("image/*");

                            Intent[] extraIntents;
                            if (takePictureIntent != null) {
                                extraIntents = new Intent[]{takePictureIntent};
                            } else {
                                extraIntents = new Intent[0];
                            }

                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, pickFileIntent);
                            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                            // EXTRA_INITIAL_INTENTS lists the camera capture ahead of the apps
                            // that can handle the picker intent.
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                            // Called on the fragment, so the result returns to
                            // H5Fragment.onActivityResult with this request code.
                            startActivityForResult(chooserIntent, requestCode);
                        }

                        @Override
                        public void onFailed(@androidx.annotation.NonNull String[] permissions) {
                            ToastUtils.show("您未开启示例应用的相机权限，请在权限设置中开启");
                            // Answering null keeps the web view from waiting on a chooser that
                            // never opened.
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    })
                       .build()
            );
        }

    }

}
