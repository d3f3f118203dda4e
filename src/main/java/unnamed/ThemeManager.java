/*
 * Keeps the app's current skin in a process-wide singleton. The skin id selects a directory of
 * images and a Theme.json file whose colors map feeds getColor, and every switch or reset notifies
 * weakly held listeners on the main thread. setSkinId clears the old colors, reloads Theme.json
 * through readThemeJson and parseTheme, then notifies; reset returns to id 0 without reading
 * files. loadDrawable resolves image names under the skin's resource directory and caches decoded
 * bitmaps by path, while changeViewSkin and setViewSupportSkin walk a view tree to refresh it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ThemeManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile ThemeManager instance;
    // 皮肤id
    public int skinId;
    /**
     * Taken from the version key of Theme.json, which optString turns into an empty string when
     * the key is absent; null after reset or before any theme file is read.
     */
    public String themeVersion;
    /**
     * Weak references, so a listener that is otherwise unreachable can be collected;
     * notifyListeners skips cleared entries but leaves them in the list.
     */
    public List<WeakReference<OnToggleListener>> listeners = new ArrayList<>();
    /**
     * Maps a color name to the raw string from Theme.json's colors object; the string is parsed
     * only when getColor asks for it.
     */
    public HashMap<String, String> colorOverrides = new HashMap<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread
     * changed the skin.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThemeManager() {
        initScreenInfo();
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重置主题
     */
    public void reset() {
        // Unlike setSkinId, reads no files; it clears the colors and version and then notifies
        // with true.
        skinId = 0;
        colorOverrides.clear();
        themeVersion = null;
        notifyThemeChanged();
    }

    /**
     * 获取皮肤id
     */
    public int getSkinId() {
        return skinId;
    }

    /**
     * Both values are captured once by initScreenInfo, which the constructor calls.
     */
    public int screenWidth;
    public int densityDpi;

    public final void initScreenInfo() {
        screenWidth = ContextDimensionsKt.getScreenShortSide(BaseApplication.application);
        densityDpi = BaseApplication.application.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Returns null for an empty name or a file that cannot be decoded. A cached bitmap is used as
     * is, while a freshly decoded one is trimmed or scaled first, so the cache holds the adjusted
     * copy.
     */
    public Drawable loadDrawable(String filename) {
        Drawable drawable = null;
        Bitmap bitmap;
        String path = getSkinPath(filename);
        if (!TextUtils.isEmpty(path)) {
            bitmap = BitmapCache2.get(path);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    // This one file loses its bottom 102 pixel rows instead of being scaled; an
                    // image 300 pixels high comes out 198 pixels high.
                    if ("v12-bottom-navigation-bg@3x.png".equals(filename) && bitmap.getHeight() > 102) {
                        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(),  bitmap.getHeight() - 102);
                        if (croppedBitmap != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = croppedBitmap;
                    } else if(bitmap.getWidth() > screenWidth) {
                        // Scales to the screen's short side and keeps the aspect ratio: a 2160x900
                        // bitmap on a 1080-wide screen gives a factor of 2 and a 1080x450 result.
                        float factor = (bitmap.getWidth() * 1f / screenWidth);
                        int height = (int) (bitmap.getHeight() / factor);
                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, height, false);
                        bitmap = scaleBitmap;
                    }
                    BitmapCache2.put(path, bitmap, false);
                }
            }
            if (bitmap != null) {
                // The drawable is built without Resources, so its target density is set from the
                // densityDpi captured at startup.
                drawable = new BitmapDrawable(bitmap);
                ((BitmapDrawable)drawable).setTargetDensity(densityDpi);
            }
        }
        return drawable;
    }

    /**
     * 获取对应图片的路径
     */
    public String getSkinPath(String imageName) {
        // Null for an empty name; otherwise the name is joined to the current skin's resource
        // directory, with no check that the file exists.
        if (TextUtils.isEmpty(imageName)) {
            return null;
        }
        String resourceDirPath = ThemePaths.getResourceDirPath(String.valueOf(skinId));
        return resourceDirPath + File.separator + imageName;
    }

    /**
     * 获取皮肤目录的路径
     */
    public String getSkinDir() {
        return ThemePaths.getUserDirPath(String.valueOf(skinId));
    }

    /**
     * 获取主题颜色
     */
    public int getColor(String colorName) {
        // Returns -1 when there is no override or when Color.parseColor rejects the string; opaque
        // white also parses to -1, so a white override and a missing one look the same to callers.
        String hexColor = colorOverrides.get(colorName);
        if (!TextUtils.isEmpty(hexColor)) {
            try {
                return Color.parseColor(hexColor);
            } catch (Exception e) {
                // ignore
            }
        }
        return -1;
    }

    public Drawable getHomeBackground() {
        // Tries a PNG, then a GIF, in the skin directory, and finally the built-in default;
        // BitmapFactory decodes a GIF as a single still image.
        Drawable drawablePortrait = loadDrawable("v12-homepage-background" + ".png");
        if(drawablePortrait == null) {
            drawablePortrait = loadDrawable("v12-homepage-background" + ".gif");
            if(drawablePortrait == null) {
                drawablePortrait = ContextCompat.getDrawable(BaseApplication.application, R.drawable.default_homepage_background_v12);
            }
        }
        return drawablePortrait;
    }

    public boolean isDefaultSkin() {
        return skinId == 0;
    }

    public final void loadThemeFile() {
        // Reads Theme.json from the user skin directory returned by getSkinDir, not from the
        // resource directory used for images; a missing directory or file leaves colorOverrides
        // unchanged.
        String themeDirPath = getSkinDir();
        if (!TextUtils.isEmpty(themeDirPath)) {
            File themeDir = new File(themeDirPath);
            if (themeDir.exists()) {
                File localThemeFile = new File(themeDir, "Theme.json");
                if (localThemeFile.exists()) {
                    JSONObject jsonObject = readThemeJson(localThemeFile);
                    parseTheme(jsonObject);
                }
            }
        }
    }

    /**
     * 切换了主题，通知
     */
    public void notifyThemeChanged() {
        // 主题结果 true - 默认主题 false - 自定义主题
        notifyListeners(skinId == 0);
    }

    /**
     * Each listener that is alive at this point gets its own post, and the reference is read again
     * when the post runs, so one collected in between is skipped.
     */
    public final void notifyListeners(final boolean themeResult) {
        for (final WeakReference<OnToggleListener> listener : listeners) {
            if (listener != null && listener.get() != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnToggleListener toggleListener = listener != null ? listener.get() : null;
                        if (toggleListener != null) {
                            toggleListener.onToggled(themeResult);
                        }
                    }
                });
            }
        }
    }

    public final void parseTheme(JSONObject jsonObject) {
        // Adds entries without clearing first, so callers clear before calling; a name repeated
        // across calls keeps the newer value.
        if(jsonObject == null) return;
        themeVersion = jsonObject.optString("version");
        JSONObject colors = jsonObject.optJSONObject("colors");
        if (colors != null) {
            Iterator<String> iterator = colors.keys();
            while (iterator.hasNext()) {
                String colorName = String.valueOf(iterator.next());
                if (!TextUtils.isEmpty(colorName)) {
                    colorOverrides.put(colorName, colors.optString(colorName));
                }
            }
        }
    }

    public final JSONObject readThemeJson(File themeJsonFile) {
        JSONObject jsonObject = null;
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(themeJsonFile);
            inputStream = new BufferedInputStream(fileInputStream);
            // Sizes the buffer from available() and reads once. An empty file gives a length of 0
            // and a null result, and any I/O or JSON error also returns null.
            byte[] buffer = new byte[inputStream.available()];
            int length = inputStream.read(buffer);
            inputStream.close();
            if (length > 0) {
                String json = new String(buffer, "UTF-8");
                if (!TextUtils.isEmpty(json)) {
                    jsonObject = new JSONObject(json);
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            IoUtils2.closeQuietly(inputStream);
            IoUtils2.closeQuietly(fileInputStream);
        }
        return jsonObject;
    }

    /**
     * 设置当前皮肤
     */
    public void setSkinId(int themeId) {
        // Colors are cleared before the file is read so that stale names do not survive, and
        // listeners are notified after loading so they see the new colors.
        skinId = themeId;
        colorOverrides.clear();
        loadThemeFile();
        // 通知了主题切换
        notifyThemeChanged();
    }

    /**
     * Reflective handles to RecyclerView's private mRecycler field and its clear method, looked up
     * once and reused for every RecyclerView.
     */
    public Field recyclerField;
    public Method recyclerClearMethod;

    /**
     * SkinChangeable views update themselves and then their children are visited; other views get
     * the refreshes below before their children are visited. isNotifyUi is passed only to
     * SkinChangeable views.
     */
    public void changeViewSkin(View view, boolean isNotifyUi) {
        if (view == null) {
            return;
        }
        view.destroyDrawingCache();
        if (view instanceof SkinChangeable) {
            ((SkinChangeable) view).changeSkin(isNotifyUi);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    changeViewSkin(child, isNotifyUi);
                }
            }
        } else {
            // Actionbar ActionMenuItemView 文字颜色反色主题换肤
            if (view instanceof ActionMenuItemView) {
                TextView menuItemText = ((TextView) view);
                if (isDefaultSkin()) {
                    menuItemText.setTextColor(ContextCompat.getColorStateList(menuItemText.getContext(), R.color.actionbar_title_text));
                } else {
                    menuItemText.setTextColor(ContextCompat.getColorStateList(menuItemText.getContext(), R.color.actionbar_title_text_use_theme));
                }
            }
            /**
             * 检查View是否为AbsListView的子类
             */
            if (view instanceof AbsListView) {
                ListAdapter adapter = ((AbsListView) view).getAdapter();
                // Unwraps wrapper adapters down to the innermost one, which is the only adapter
                // notified.
                while (adapter instanceof WrapperListAdapter) {
                    ListAdapter wrappedAdapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                    adapter = wrappedAdapter;
                }
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
            /**
             * 获取并清空RecyclerView的缓存
             */
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // A failed lookup or invoke is swallowed, and the recycled view pool is still
                // cleared and the item decorations invalidated afterwards.
                try {
                    if (recyclerField == null) {
                        recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
                        recyclerField.setAccessible(true);
                    }
                    if (recyclerClearMethod == null) {
                        recyclerClearMethod = RecyclerView.Recycler.class.getDeclaredMethod("clear");
                        recyclerClearMethod.setAccessible(true);
                    }
                    Object recycler = recyclerField.get(recyclerView);
                    recyclerClearMethod.invoke(recycler);
                } catch (Exception e) {
                    // ignore
                }
                recyclerView.getRecycledViewPool().clear();
                recyclerView.invalidateItemDecorations();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    changeViewSkin(child, isNotifyUi);
                }
            }
        }
    }


    public void addListener(OnToggleListener listener) {
        // Adding the same listener twice creates two entries, so it gets two callbacks per change.
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(OnToggleListener listener) {
        // Removes only the first entry whose referent is this exact listener.
        WeakReference<OnToggleListener> tempListener = null;
        for (WeakReference<OnToggleListener> themeResultListener : listeners) {
            if (themeResultListener.get() == listener) {
                tempListener = themeResultListener;
                break;
            }
        }
        if (tempListener != null && listeners.contains(tempListener)) {
            listeners.remove(tempListener);
        }
    }

    /**
     * Same walk as changeViewSkin, except that SkinChangeable views get the support flag; other
     * views receive the same refreshes.
     */
    public void setViewSupportSkin(View view, boolean supportSkin) {
        if (view == null) {
            return;
        }
        view.destroyDrawingCache();
        if (view instanceof SkinChangeable) {
            ((SkinChangeable) view).setIsSupportChangeSkin(supportSkin);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    setViewSupportSkin(child, supportSkin);
                }
            }
        } else {
            // Actionbar ActionMenuItemView 文字颜色反色主题换肤
            if (view instanceof ActionMenuItemView) {
                TextView menuItemText = ((TextView) view);
                if (isDefaultSkin()) {
                    menuItemText.setTextColor(ContextCompat.getColorStateList(menuItemText.getContext(), R.color.actionbar_title_text));
                } else {
                    menuItemText.setTextColor(ContextCompat.getColorStateList(menuItemText.getContext(), R.color.actionbar_title_text_use_theme));
                }
            }
            /**
             * 检查View是否为AbsListView的子类
             */
            if (view instanceof AbsListView) {
                ListAdapter adapter = ((AbsListView) view).getAdapter();
                while (adapter instanceof WrapperListAdapter) {
                    ListAdapter wrappedAdapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                    adapter = wrappedAdapter;
                }
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
            /**
             * 获取并清空RecyclerView的缓存
             */
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                try {
                    if (recyclerField == null) {
                        recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
                        recyclerField.setAccessible(true);
                    }
                    if (recyclerClearMethod == null) {
                        recyclerClearMethod = RecyclerView.Recycler.class.getDeclaredMethod("clear");
                        recyclerClearMethod.setAccessible(true);
                    }
                    Object recycler = recyclerField.get(recyclerView);
                    recyclerClearMethod.invoke(recycler);
                } catch (Exception e) {
                }
                recyclerView.getRecycledViewPool().clear();
                recyclerView.invalidateItemDecorations();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    setViewSupportSkin(child, supportSkin);
                }
            }
        }
    }
}
