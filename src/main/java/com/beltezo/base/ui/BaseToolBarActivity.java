/*
 * Wraps each screen's layout in a shared root layout with a toolbar, then sets up that toolbar's
 * back handling, colors, title and menu, and can fade a header background as the content scrolls.
 * setContentView is the entry point: it wraps the layout, attaches it and calls initToolbar, which
 * pads the content and then reads the cached toolbar config into toolbarConfig. Title setters and
 * menu building read that config later, so it only takes effect for calls made after
 * setContentView. The menu is rebuilt from the menu fields by refreshToolbarMenu whenever one of
 * them changes or the options menu is created or invalidated. onCreate registers the event
 * receiver and onDestroy unregisters it.
 */
package com.beltezo.base.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.biz.subscribe.MessageMenuHelper;
import com.beltezo.model.Message;
import com.beltezo.widget.toolbar.HeaderToolbarCoordinateScrollListener;
import com.beltezo.widget.toolbar.HeaderToolbarListScrollListener;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.beltezo.widget.toolbar.config.SuiToolbarConfigItem;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;

import unnamed.LogHelper;
import unnamed.ContextDimensionsKt;
import unnamed.ThemeManager;
import unnamed.ToastParams;
import unnamed.EventBus;
import unnamed.WeakEventReceiver;
import unnamed.StatusBarKt;
import unnamed.StatusBarUtils;
import unnamed.BitmapResizeTransformation;
import unnamed.GroupedEventReceiver;
import unnamed.BitmapCache2;
import unnamed.AccountBookManager;
import unnamed.ColorTween;
import unnamed.ToolbarConfigCache;

/**
 * Subclasses must call setContentView after this class's onCreate, because both overloads use
 * layoutInflater, which onCreate sets.
 */
public abstract class BaseToolBarActivity extends BaseActivity implements View.OnClickListener, GroupedEventReceiver, SuiToolbar.MenuItemSelectListener, SuiToolbar.DropMenuToggleListener {
    /**
     * Stays null unless the layout's R.id.toolbar view is a SuiToolbar, so every toolbar-dependent
     * method checks it first.
     */
    public SuiToolbar toolbar;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy, so events reach this
     * activity only between those two calls.
     */
    public WeakEventReceiver lifecycleListener = new WeakEventReceiver(this);

    /**
     * Read from the intent extra "extra_key_message" on the first getExtraMessage call and kept
     * after that.
     */
    public Message message;
    public LayoutInflater layoutInflater;
    /**
     * Reused list that refreshToolbarMenu clears and refills on each refresh before it is handed
     * to the toolbar.
     */
    public ArrayList<ToastParams> menuItems = new ArrayList<>();
    public boolean menuVisible = true;
    public boolean menuTextVisible = true;
    public CharSequence menuTitle = "";
    /**
     * -1 means no icon resource is known, so fillToolbarMenu sets only the drawable instead of
     * resource and drawable.
     */
    public int menuIconRes = -1;
    public Drawable iconDrawable;

    /*滚动切换颜色所需*/
    // 顶部样式模式
    public int headerMode = 0;
    /**
     * Used only when headerMode is 2; null disables the scroll color changes.
     */
    public ColorTween headerStyle;

    /**
     * View that gets the top padding that keeps content clear of the toolbar; for a WebView it is
     * the wrapping frame rather than the WebView.
     */
    public View contentView;
    public View activityRootView;
    /**
     * Time of the last menu click in milliseconds, compared against the 800 ms throttle in
     * isClickIntervalPassed.
     */
    public long lastClickTime = 0L;

    /**
     * Config loaded by applyToolbarConfig; when it has a non-empty title, that title replaces any
     * title passed to the title setters.
     */
    public SuiToolbarConfigItem toolbarConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(lifecycleListener);
        layoutInflater = getLayoutInflater();
    }

    /**
     * Reads the intent only while message is null, so a value assigned to message earlier is
     * returned as it is.
     */
    public Message getExtraMessage() {
        if (message == null) {
            message = getIntent().getParcelableExtra("extra_key_message");
        }
        return message;
    }

    /**
     * Does nothing unless the state helper reports a toolbar and the layout contains R.id.toolbar.
     */
    public void initToolbar() {
        if (getStateHelper().hasToolbar()) {
            Toolbar rawToolbar = findViewById(R.id.toolbar);
            if (rawToolbar != null) {
                setSupportActionBar(rawToolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    // The support action bar's own home and title are hidden so that only the
                    // toolbar's own views show them.
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(false);
                }

                // The padding and alpha steps run for any Toolbar, before the SuiToolbar check, so
                // a plain Toolbar still gets status bar padding.
                applyStatusBarPadding(rawToolbar);
                adjustContentPadding();
                updateToolbarBackgroundAlpha();

                if (getStateHelper().hasHeaderBackground()){
                    applyHeaderTopMargin();
                }

                if (rawToolbar instanceof SuiToolbar) {
                    toolbar = (SuiToolbar) rawToolbar;
                    toolbar.setActivity(this);

                    // A non-zero resource id from getContentLayoutResId replaces the toolbar's
                    // standard title area with a custom layout.
                    int contentLayoutResId = getContentLayoutResId();
                    if (contentLayoutResId != 0) {
                        ViewGroup toolbarContentFl = toolbar.findViewById(R.id.toolbar_content_fl);
                        ViewGroup toolbarCustomFl = toolbar.findViewById(R.id.toolbar_custom_content_fl);

                        // 清除旧的标题布局
                        toolbarContentFl.removeAllViews();
                        toolbarContentFl.setVisibility(View.GONE);

                        // 加载并添加新的自定义内容
                        View customView = layoutInflater.inflate(contentLayoutResId, toolbarCustomFl);
                        if (customView != null) {
                            onCustomLayoutInflated(customView);
                        }
                    }

                    toolbar.setOnBackClickListener(new SuiToolbar.BackClickListener() {
                        @Override
                        public void onBackClick(View view) {
                            // onBackPressed can throw once instance state is saved; the exception
                            // is logged so a late back tap does not crash the activity.
                            try {
                                onBackPressed();
                            } catch (Exception e) {
                                LogHelper.logDetailed("", "base", "BaseToolBarActivity", "come form " + this + " Exception:Can not perform this action after onSaveInstanceState");
                            }
                        }
                    });

                    // White text is chosen only for a non-default skin whose screen asks for white
                    // toolbar text; every other case uses the default action bar text color.
                    if (ThemeManager.getInstance().isDefaultSkin() || !getStateHelper().useWhiteToolbarText()) {
                        toolbar.setTextAndIconColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar_text_default));
                    } else {
                        toolbar.setTextAndIconColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    }
                    toolbar.setOnMenuItemSelectListener(this);
                    toolbar.setOnDropMenuToggleListener(this);
                    // styleToolbar runs after the color choice and applyToolbarConfig runs after
                    // styleToolbar, so whatever each later step sets wins.
                    styleToolbar(toolbar);

                    applyToolbarConfig();
                }
                // A view with id up, if present, gets the same guarded back behavior as the
                // toolbar's back button.
                View upView = rawToolbar.findViewById(R.id.up);
                if (upView != null) {
                    upView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                onBackPressed();
                            } catch (Exception e) {
                                LogHelper.logDetailed("", "base", "BaseToolBarActivity", "come form " + this + " Exception:Can not perform this action after onSaveInstanceState");
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Empty hook for subclasses, called only when getContentLayoutResId returns a non-zero layout.
     */
    public void onCustomLayoutInflated(View customView) {}

    /**
     * An empty config key returns before touching toolbarConfig, so any earlier config stays in
     * place.
     */
    public void applyToolbarConfig() {
        String key = getStateHelper().getToolbarConfigKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (null != toolbar) {
            SuiToolbarConfigItem config = ToolbarConfigCache.INSTANCE.getConfig(key);
            if (null != config) {
                applyTitleConfig(config);
                // Navigation themes 1, 2 and 3 each select one toolbar style; any other value
                // keeps the style already applied.
                if (config.getNavigationTheme() == 1) {
                    toolbar.applyTransparentDarkStyle();
                }else if (config.getNavigationTheme() == 2){
                    toolbar.applyWhiteBackgroundStyle();
                }else if (config.getNavigationTheme() == 3) {
                    toolbar.applyTransparentLightStyle();
                }
            }
            // Assigned even when the cache has no entry, so a missing config clears an older
            // toolbarConfig.
            toolbarConfig = config;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views already in the content frame are removed first, so a second call replaces the
        // screen rather than stacking views.
        ViewGroup contentParent = findViewById(android.R.id.content);
        if (contentParent != null) {
            contentParent.removeAllViews();
        }
        if (getStateHelper().hasToolbar()) {
            // Wraps the screen layout in activity_base_toolbar_v12, whose activity_content frame
            // marks where the screen's content belongs.
            ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.activity_base_toolbar_v12, null);
            activityRootView = rootView.findViewById(R.id.fl_activity_root);
            View contentView = layoutInflater.inflate(layoutResID, rootView, false);
            if (contentView != null) {
                // A layout that brings its own toolbar is not wrapped; the View overload attaches
                // it directly and still runs initToolbar.
                if (contentView.findViewById(R.id.toolbar) != null) {
                    setContentView(contentView);
                    return;
                } else {
                    FrameLayout decor = rootView.findViewById(R.id.activity_content);
                    // A WebView is placed inside the frame, and the frame becomes contentView so
                    // the toolbar padding is applied to the frame.
                    if (contentView instanceof WebView) {
                        decor.addView(contentView);
                        this.contentView = decor;
                    } else {
                        // Any other view takes the frame's place: the frame's layout params are
                        // copied over and the view is inserted at child index 2 of the root.
                        ViewGroup.LayoutParams layoutParams = decor.getLayoutParams();
                        rootView.removeView(decor);
                        rootView.addView(contentView, 2);
                        contentView.setLayoutParams(layoutParams);
                        this.contentView = contentView;
                    }
                    // Goes through the View overload, which attaches the root, runs initToolbar
                    // and sets the header margin.
                    setContentView(rootView);
                    return;
                }
            }
        }
        // Reached when the screen has no toolbar or the inflated view is null, so the platform
        // behavior applies unchanged.
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View contentView) {
        // Wraps the view the same way as the resource overload, but only when it lacks its own
        // R.id.toolbar.
        if (getStateHelper().hasToolbar() && null == contentView.findViewById(R.id.toolbar)) {
            FrameLayout decor;
            ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.activity_base_toolbar_v12, null);
            activityRootView = rootView.findViewById(R.id.fl_activity_root);
            decor = rootView.findViewById(R.id.activity_content);
            if (contentView instanceof WebView) {
                decor.addView(contentView);
                this.contentView = decor;
            } else {
                ViewGroup.LayoutParams layoutParams = decor.getLayoutParams();
                rootView.removeView(decor);
                rootView.addView(contentView, 2);
                contentView.setLayoutParams(layoutParams);
                this.contentView = contentView;
            }

            super.setContentView(rootView);
            // initToolbar must run after super.setContentView, because it looks up the toolbar
            // with findViewById on the attached hierarchy.
            initToolbar();
            if (getStateHelper().hasHeaderBackground()) {
                applyHeaderTopMargin();
            }
        } else {
            super.setContentView(contentView);
            initToolbar();
            if (getStateHelper().hasHeaderBackground()) {
                applyHeaderTopMargin();
            }
        }
    }

    /**
     * Passing a null tween means mode 2 set this way gets no scroll coloring until a tween is
     * supplied.
     */
    public void setHeaderMode(int mode) {
        setHeaderModeAndStyle(mode, null);
    }

    /**
     * Updates both fields before the padding and alpha steps, because those steps read headerMode.
     */
    public void setHeaderModeAndStyle(int mode, ColorTween colorTween) {
        this.headerMode = mode;
        this.headerStyle = colorTween;
        adjustContentPadding();
        updateToolbarBackgroundAlpha();
        if (headerMode == 2 && headerStyle != null && toolbar != null) {
            toolbar.setBackgroundColor(headerStyle.startBackgroundColor);
            toolbar.setTextAndIconColor(headerStyle.startIconColor);
            // statusBarMode 1 and 2 fix the status bar once here; mode 0 leaves it to
            // updateHeaderScrollColor, which switches it at each end of the scroll range.
            if (headerStyle.statusBarMode == 1) {
                StatusBarUtils.setLightStatusBar(getWindow());
            } else if (headerStyle.statusBarMode == 2) {
                StatusBarUtils.setTransparentStatusBar(getWindow());
            }
        }
    }

    /**
     * Maps the scroll value onto the tween. For example, with startOffset 0 and endOffset 200, a
     * value of 50 gives progress 0.25, one quarter of the way from the start colors to the end
     * colors.
     */
    public void updateHeaderScrollColor(int headerHeight) {
        if (headerMode != 2 || headerStyle == null || toolbar == null) {
            return;
        }
        if (headerHeight <= headerStyle.startOffset) {
            if (headerStyle.statusBarMode == 0) {
                StatusBarUtils.setTransparentStatusBar(getWindow());
            }
            toolbar.setBackgroundColor(headerStyle.startBackgroundColor);
            toolbar.setTextAndIconColor(headerStyle.startIconColor);
        } else if (headerHeight > headerStyle.startOffset && headerHeight < headerStyle.endOffset) {
            float progress = ((float) (headerHeight - headerStyle.startOffset)) / (headerStyle.endOffset - headerStyle.startOffset);
            int bgColor = ColorTween.interpolateColor(progress, headerStyle.startBackgroundColor, headerStyle.endBackgroundColor);
            int iconColor = ColorTween.interpolateColor(progress, headerStyle.startIconColor, headerStyle.endIconColor);
            toolbar.setBackgroundColor(bgColor);
            toolbar.setTextAndIconColor(iconColor);
        } else {
            if (headerStyle.statusBarMode == 0) {
                StatusBarUtils.setLightStatusBar(getWindow());
            }
            toolbar.setBackgroundColor(headerStyle.endBackgroundColor);
            toolbar.setTextAndIconColor(headerStyle.endIconColor);
        }
    }

    /**
     * Default of 0 keeps the standard title area; subclasses return a layout id to replace it.
     */
    public int getContentLayoutResId() {
        return 0;
    }

    /**
     * Replaces any scroll listener already set on the list; a zero initHeaderHeight leaves the
     * header size as it is.
     */
    public HeaderToolbarListScrollListener bindListHeader(int initHeaderHeight, ListView listView) {
        applyHeaderTopMargin();
        if (initHeaderHeight != 0) {
            setHeaderHeight(initHeaderHeight);
        }
        HeaderToolbarListScrollListener listener = new HeaderToolbarListScrollListener(this);
        listView.setOnScrollListener(listener);
        return listener;
    }

    public HeaderToolbarCoordinateScrollListener bindRecyclerHeader(int initHeaderHeight, RecyclerView recyclerView, RecyclerView.Adapter recyclerAdapter) {
        applyHeaderTopMargin();
        if (initHeaderHeight != 0) {
            setHeaderHeight(initHeaderHeight);
        }
        // 158 is converted with dimensionToPx and passed to the listener as its maximum top.
        int maxTop = ContextDimensionsKt.dimensionToPx(activity, 158F);
        HeaderToolbarCoordinateScrollListener listener = new HeaderToolbarCoordinateScrollListener(this, maxTop, false);
        listener.registerListener(recyclerView, recyclerAdapter);
        return listener;
    }

    /**
     * 初始加载时的headerHeight
     */
    public void setHeaderHeight(int initHeaderHeight) {
        // The header is made visible and given its top margin before its height is set.
        applyHeaderTopMargin();
        ImageView headerBackgroundIv = findViewById(R.id.header_background);
        View headerBgMashIv = findViewById(R.id.header_background_mash);
        if (headerBackgroundIv != null) {
            headerBackgroundIv.setVisibility(View.VISIBLE);
            // Adds dimensionToPx of 24 to the given value; for example, if 24 converts to 72 px,
            // an argument of 300 gives a height of 372 for both the image and the overlay.
            initHeaderHeight += ContextDimensionsKt.dimensionToPx(getApplicationContext(), 24);
            headerBackgroundIv.getLayoutParams().height = initHeaderHeight;
            if (headerBgMashIv != null) {
                headerBgMashIv.getLayoutParams().height = initHeaderHeight;
            }
        }
    }

    /**
     * Only immersive screens are changed: the status bar height becomes top padding, and the
     * toolbar is made tall enough for the bar plus 45 converted units.
     */
    public void applyStatusBarPadding(View toolbar) {
        if (getStateHelper().isImmersiveStatusBar() && null != toolbar) {
            int toolbarHeight = ContextDimensionsKt.dimensionToPx(this, 45F);
            int statusBarHeight = StatusBarKt.getStatusBarHeight(this);
            // If 45 converts to 135 px and the status bar is 72 px, the toolbar and its background
            // both become 207 px tall, with the 72 px top padding pushing the toolbar's content
            // below the status bar.
            int viewHeight = statusBarHeight + toolbarHeight;
            toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.getLayoutParams().height = viewHeight;
            View background = findViewById(R.id.toolbar_background);
            if (null != background) {
                toolbarHeight = ContextDimensionsKt.dimensionToPx(this, 45F);
                viewHeight = statusBarHeight + toolbarHeight;
                background.getLayoutParams().height = viewHeight;
            }
        }
    }

    /**
     * Only the top padding changes; left, right and bottom keep their current values, and nothing
     * happens before contentView is set.
     */
    public void adjustContentPadding() {
        if (this.contentView != null) {
            // 模式 1、2 下内容不预留 Toolbar 的高度
            if (this.headerMode == 1 || this.headerMode == 2) {
                this.contentView.setPadding(this.contentView.getPaddingLeft(), 0, this.contentView.getPaddingRight(), this.contentView.getPaddingBottom());
                return;
            }

            // Other modes reserve the toolbar height, plus the status bar height on immersive
            // screens, so content starts below the toolbar.
            int toolbarHeight = ContextDimensionsKt.dimensionToPx(this, 45);
            if (getStateHelper().isImmersiveStatusBar()) {
                int statusBarHeight = StatusBarKt.getStatusBarHeight(this);
                toolbarHeight += statusBarHeight;
            }
            this.contentView.setPadding(this.contentView.getPaddingLeft(), toolbarHeight, this.contentView.getPaddingRight(), this.contentView.getPaddingBottom());
        }
    }

    /**
     * Default look that subclasses can override: back icon left padding of 12, the title color, a
     * white background and light status bar icons.
     */
    public void styleToolbar(SuiToolbar toolbar) {
        toolbar.getBackIconView().setPadding(ContextDimensionsKt.dipToPx(this.activity, 12F), toolbar.getBackIconView().getPaddingTop(), toolbar.getBackIconView().getPaddingRight(), toolbar.getBackIconView().getPaddingBottom());

        toolbar.setTextAndIconColor(ContextCompat.getColor(this.activity, com.ixterio.ui.R.color.toolbar_title_color));

        // Registers this search drawable with the toolbar as an untinted item id.
        toolbar.addUntintedItemId(R.drawable.icon_search_frame_copy_v12);

        toolbar.setToolbarBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
        StatusBarUtils.setLightStatusBar(this.getWindow());
    }

    public void setCenterTitleRes(@StringRes int titleRes) {
        setCenterTitle2(getString(titleRes));
    }

    /**
     * A non-empty config title takes priority, so the argument is used only when the config has no
     * title.
     */
    public void setCenterTitle2(CharSequence centerTitle) {
        if (toolbar != null) {
            if (toolbarConfig != null && !TextUtils.isEmpty(toolbarConfig.getTitle())) {
                toolbar.setCenterTitle(toolbarConfig.getTitle());
            } else {
                toolbar.setCenterTitle(centerTitle);
            }
        }
    }

    public void setBackTitleRes(@StringRes int titleRes) {
        setBackTitle2(getString(titleRes));
    }

    public void setBackTitle(CharSequence backTitle) {
        setBackTitle2(backTitle);
    }

    /**
     * With a config title, the title is placed by applyTitleConfig, which may put it in the center
     * instead of the back area; without a toolbar the action bar title is used.
     */
    public void setBackTitle2(CharSequence backTitle) {
        if (toolbar != null) {
            if (toolbarConfig != null && !TextUtils.isEmpty(toolbarConfig.getTitle())) {
                applyTitleConfig(toolbarConfig);
            } else {
                toolbar.setBackTitle(backTitle);
            }
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(backTitle);
            }
        }
    }

    /**
     * Title location 1 centers the title, switching toolbar type 0 to 4 first; any other location
     * puts it beside the back button and switches type 4 back to 0. Other types stay as they are.
     */
    public final void applyTitleConfig(SuiToolbarConfigItem config) {
        if (null != config) {
            if (toolbar != null) {
                if (config.getTitleLocation() == 1) {
                    if (toolbar.getCurrentToolbarType() == 0) {
                        toolbar.setToolbarType(4);
                    }
                    toolbar.setCenterTitle(config.getTitle());
                } else {
                    if (toolbar.getCurrentToolbarType() == 4) {
                        toolbar.setToolbarType(0);
                    }
                    toolbar.setBackTitle(config.getTitle());
                }
            }
        }
    }

    @Override
    public String getGroup() {
        // Group reported to the event system for this receiver, taken from AccountBookManager.
        return AccountBookManager.getInstance().getGroup();
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void onTabLayoutStateChanged(boolean enable, SuiTabLayout tabLayout) {
    }

    // <editor-fold desc="Menu" default="collapsed">

    public void setMenuIconRes(int menuIconRes) {
        this.menuIconRes = menuIconRes;
        // Stores the id first so fillToolbarMenu can pass both the id and the drawable.
        setMenuIcon(activity.getResources().getDrawable(menuIconRes));
    }

    /**
     * Setting a title or an icon always turns menu text visibility back on.
     */
    public void setMenuTitle(CharSequence menuTitle) {
        this.menuTitle = menuTitle;
        if (!menuTextVisible) {
            menuTextVisible = true;
        }
        refreshToolbarMenu();
    }

    public void setMenuIcon(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        if (!menuTextVisible) {
            menuTextVisible = true;
        }
        refreshToolbarMenu();
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
        refreshToolbarMenu();
    }

    public void setMenuTextVisible(boolean menuTextVisible) {
        this.menuTextVisible = menuTextVisible;
        refreshToolbarMenu();
    }

    /**
     * Rebuilds from scratch on each call, so the list reflects the fields as they are now; nothing
     * reaches the toolbar until the toolbar exists.
     */
    public void refreshToolbarMenu() {
        LogHelper.logTag("base", "BaseToolBarActivity", "invalidateToolbarMenu; hasToolbar = " + getStateHelper().hasToolbar());
        if (getStateHelper().hasToolbar()) {
            menuItems.clear();
            // The toolbar gets the list only when fillToolbarMenu returns true; this class's
            // version always does, so a subclass can return false to keep the toolbar's current
            // menu.
            if (fillToolbarMenu(menuItems) && toolbar != null) {
                toolbar.setMenuItemList(menuItems);
            }
        }
    }

    public boolean fillToolbarMenu(ArrayList<ToastParams> itemParamList) {
        // The custom item is added only when there is a title or an icon drawable; an icon
        // resource id alone adds nothing.
        if (!TextUtils.isEmpty(menuTitle) || null != iconDrawable) {
            ToastParams toastParams = new ToastParams(getApplicationContext(), 0, 100, 0, menuTitle);
            if (menuIconRes != -1) {
                toastParams.setIconAndRes(menuIconRes, iconDrawable);
            } else {
                toastParams.setIcon(iconDrawable);
            }
            // menuVisible is stored with setShowing and menuTextVisible with setCancelable.
            toastParams.setShowing(menuVisible);
            toastParams.setCancelable(menuTextVisible);
            itemParamList.add(toastParams);
        }
        // The message subscribe item follows the custom item when the screen enables it, and is
        // skipped if the helper returns null.
        if (getStateHelper().showMessageLabel()) {
            ToastParams toastParams = MessageMenuHelper.createMenuItem(getApplicationContext(), getExtraMessage());
            if (null != toastParams) {
                itemParamList.add(toastParams);
            }
        }
        applyMenuConfig(itemParamList);
        return true;
    }

    /**
     * Lines items up with the last of three config slots: configIndex = 3 - size + i. For two
     * items, item 0 takes config entry 1 and item 1 takes entry 2; if the config has only two
     * entries, item 1 is left unchanged.
     */
    public void applyMenuConfig(ArrayList<ToastParams> itemParamList) {
        if (itemParamList == null || itemParamList.isEmpty()) {
            return;
        }

        if (toolbarConfig == null || toolbarConfig.getMenus() == null || toolbarConfig.getMenus().isEmpty()) {
            return;
        }

        int existingMenuSize = itemParamList.size();
        for (int i = 0; i < existingMenuSize; i++) {
            int configIndex = 3 - existingMenuSize + i;
            if (configIndex < toolbarConfig.getMenus().size()) {
                SuiToolbarConfigItem.MenuConfigItem configItem = (SuiToolbarConfigItem.MenuConfigItem) toolbarConfig.getMenus().get(configIndex);
                ToastParams params = itemParamList.get(i);
                // A null or invalid config entry hides its item and clears its text and icon.
                if (configItem != null && !configItem.isInvalid()) {
                    params.setMessage(configItem.getContent());
                    if (!TextUtils.isEmpty(configItem.getUrl())) {
                        // Scales 36 by densityDpi / 320: 320 dpi gives 36 px and 480 dpi gives 54
                        // px.
                        int iconSize = (int) (1.0f * getResources().getDisplayMetrics().densityDpi / 320 * 36);
                        Bitmap bitmap = BitmapCache2.load(configItem.getUrl())
                                .resize(iconSize, iconSize)
                                .scaleType(ImageView.ScaleType.CENTER_CROP)
                                .transform(new BitmapResizeTransformation(iconSize, iconSize))
                                .getBitmap();
                        // If no bitmap comes back, the item keeps its earlier icon; an empty URL
                        // clears the icon instead.
                        if (null != bitmap) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            drawable.setTargetDensity(getResources().getDisplayMetrics().densityDpi);
                            params.setIcon(drawable);
                        }
                    } else {
                        params.setIcon(null);
                    }
                } else {
                    params.setMessage("");
                    params.setIcon(null);
                    params.setShowing(false);
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        refreshToolbarMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Both invalidate methods also refresh the toolbar menu, because it is built by this class
     * rather than by the framework menu.
     */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        refreshToolbarMenu();
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        refreshToolbarMenu();
    }

    /**
     * Empty hook called for gravity 100 items once the click throttle allows it.
     */
    public void onCustomMenuClick(ToastParams params) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(lifecycleListener);
    }

    /**
     * Always records the current time, even for rejected clicks, so taps at 0 ms, 500 ms and 1000
     * ms after a pause let only the first through; each later tap is compared with the one just
     * before it.
     */
    public boolean isClickIntervalPassed() {
        long currentClickTime = System.currentTimeMillis();
        long intervalTime = currentClickTime - lastClickTime;
        boolean isPassed = intervalTime > 800L; // 800ms = 0.8s
        lastClickTime = currentClickTime; // 更新最后一次点击时间
        return isPassed;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams toastParams) {
        // Gravity 100 items return true even when the throttle drops the click, so the toolbar
        // treats them as handled.
        if (toastParams.getGravity() == 100) {
            if (isClickIntervalPassed()) { // 只有在点击间隔后才处理
                onCustomMenuClick(toastParams);
            }
            return true;
        }
        // Gravity 99 finds the action menu view whose text equals the subscribe or unsubscribe
        // label and toggles the subscription for message.
        if (toastParams.getGravity() == 99) {
            ViewGroup menuView = toolbar.getActionMenuView();
            if (null != menuView) {
                int count = menuView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = menuView.getChildAt(i);
                    if (view instanceof ActionMenuItemView) {
                        AppCompatTextView actionMenuItemView = (ActionMenuItemView) view;
                        String title = actionMenuItemView.getText().toString();
                        if (MessageMenuHelper.unsubscribeLabel.equals(title) || MessageMenuHelper.subscribeLabel.equals(title)) {
                            MessageMenuHelper.toggleSubscribe(activity, actionMenuItemView, message);
                            return true;
                        }
                    }
                }
            }
        }
        // Any other gravity, or no matching view, returns false.
        return false;
    }

    @Override
    public void onDropMenuToggle(boolean dropDown) {
    }

    // </editor-fold>

    @Override
    public String[] getSupportedKeys() {
        // No keys are listed, and onReceive2 below is empty.
        return new String[0];
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {

    }

    public void setHeaderBackground(int imageResId) {
        SkinImageView headerIv = findViewById(R.id.header_background);
        if (headerIv != null) {
            // The background key is set before the image resource, and nothing happens if the
            // layout has no header view.
            headerIv.setBackgroundKey("v12-accountpage-background.png");
            headerIv.setImageResource(imageResId);
        }
    }

    public void resetHeaderTranslation() {
        View headerIv = findViewById(R.id.header_background);
        View headerMashIv = findViewById(R.id.header_background_mash);
        if (headerIv != null) {
            headerIv.setTranslationY(0F);
        }

        if (headerMashIv != null) {
            headerMashIv.setTranslationY(0F);
        }
    }

    /**
     * Headers in modes 1 and 2, and screens with a header background, get a fully transparent
     * toolbar background so the header shows through; otherwise it is opaque.
     */
    public void updateToolbarBackgroundAlpha() {
        View toolbarBackground = this.findViewById(R.id.toolbar_background);
        if (null != toolbarBackground) {
            if (headerMode == 2 || headerMode == 1 || getStateHelper().hasHeaderBackground()) {
                toolbarBackground.setAlpha(0F);
            } else {
                toolbarBackground.setAlpha(1F);
            }
        }
    }

    public final void applyHeaderTopMargin() {
        View headerBackgroundIv = findViewById(R.id.header_background);
        View headerBgMashIv = findViewById(R.id.header_background_mash);
        if (headerBackgroundIv != null) {
            headerBackgroundIv.setVisibility(View.VISIBLE);
        }

        // Top margin is 33 converted units plus the status bar height. Both header views must sit
        // directly in a FrameLayout, or the casts below fail.
        int topMargin = ContextDimensionsKt.dimensionToPx(getApplicationContext(), 33F) + StatusBarKt.getStatusBarHeight(getApplicationContext());

        if (headerBackgroundIv != null) {
            FrameLayout.LayoutParams headerBackgroundParams = (FrameLayout.LayoutParams) headerBackgroundIv.getLayoutParams();
            headerBackgroundParams.topMargin = topMargin;
        }

        if (headerBgMashIv != null) {
            FrameLayout.LayoutParams verticalParams = (FrameLayout.LayoutParams) headerBgMashIv.getLayoutParams();
            verticalParams.topMargin = topMargin;
        }
    }

    /**
     * Null until initToolbar finds a SuiToolbar.
     */
    public SuiToolbar getToolbar() {
        return toolbar;
    }

}
