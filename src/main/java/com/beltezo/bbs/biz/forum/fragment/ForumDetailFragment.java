/*
 * Hosts a forum web page in a WebView and connects it to native features: a reply bar, thread
 * posting, image picking and cropping, payments, login and phone binding, sharing, and a search
 * and message toolbar. Page scripts reach native code through bridge handlers. Each handler passes
 * a JsHostAuthManager permission check, reads a JSON parameter and answers by loading a
 * "javascript:" URL into the same WebView. ForumDetailPresenter does the network and scripting
 * work and reports back through the PostPublishView methods, while the inner ForumWebViewClient
 * routes navigations and resets page state on each page start. Flows that leave the screen (login,
 * phone binding, cropping, replies) keep their state in fields and resume in onActivityResult by
 * request code.
 */
package com.beltezo.bbs.biz.forum.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.base.mvvm.ViewModelUtil;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.bbs.biz.forum.activity.PostReplyActivity;
import com.beltezo.bbs.biz.forum.activity.PostThreadActivity;
import com.beltezo.bbs.biz.forum.model.PostParamWrapper;
import com.beltezo.bbs.biz.forum.presenter.ForumDetailPresenter;
import com.beltezo.bbs.vendor.js.ForumDetailShareFunction;
import com.beltezo.bbs.vendor.share.WebSharePreviewActivity;
import com.beltezo.bbs.widget.DetailBottomBarLayout;
import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.biz.webview.PopupItem;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.MyCreditUpdateHelperKt;
import com.beltezo.jssdk.JsSdkApi;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionManager;
import com.beltezo.vendor.pay.HwPay;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.ResizeLayout;
import com.beltezo.widget.ViewPagerWithWebViewScroll;
import com.beltezo.widget.WebViewHeaderLoadProgress;
import com.beltezo.widget.imageviewpager.WebImageShowActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.ixterio.paylib.base.PaymentResult;
import com.ixterio.paylib.wechat.WeChatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.ErrorTipHandler;
import unnamed.JsShareHelper;
import unnamed.ImagePicker;
import kotlin.jvm.functions.Function1;
import unnamed.BaseInfoManager;
import unnamed.LogHelper;
import unnamed.OnSelectListener;
import unnamed.OptionDialogCallback;
import unnamed.ContextDimensionsKt;
import unnamed.OrangeTintTransformation;
import kotlin.jvm.JvmClassMappingKt;
import unnamed.NetworkUtils2;
import unnamed.ActivityStack;
import unnamed.ShareContentProvider;
import unnamed.ShareListenerAdapter;
import unnamed.PostPublishView;
import unnamed.ShareContentBuilder;
import unnamed.ToolbarStyleParser;
import unnamed.EventBus;
import unnamed.CollectionUtilsKt;
import unnamed.MiuiOneScreenHelper;
import unnamed.WebViewChromeClient;
import unnamed.BaseListAdapter;
import unnamed.PhotoFileManager;
import unnamed.CropPaths;
import unnamed.CurrentUser;
import unnamed.RefreshLayout;
import unnamed.HelpItemAdapter;
import unnamed.HelpItem;
import unnamed.ProgressDialog2;
import unnamed.WebRouter;
import kotlin.Unit;
import unnamed.BridgeHandler;
import unnamed.BbsCallback;
import unnamed.BaseWebViewClient2;
import unnamed.TypeMarker2;
import unnamed.IntentUtils;
import unnamed.ForumJsBridge;
import unnamed.BindPhoneConfigHelper;
import unnamed.WeChatUtils;
import unnamed.PendingBundleStore;
import unnamed.ImageCompressUtil;
import unnamed.ActivityOrFragmentHolder;
import unnamed.ImageLoaderProvider;
import unnamed.ToastUtils;
import unnamed.EventTracker6;
import unnamed.BackHandler;
import unnamed.ImageUtils;
import unnamed.AccountManager;
import unnamed.FragmentLifecycleListener;
import unnamed.ApiUrlConfig;
import com.beltezo.bms.BMSConfigManager;
import unnamed.ToolbarConfig;

/**
 * Serves as the help grid's item listener, the back handler, the presenter's view and the bottom
 * bar's callback, so most of its public methods are entry points called from those collaborators
 * rather than from inside this class.
 */
@TypeMarker2
public class ForumDetailFragment extends DefaultWebViewFragment implements AdapterView.OnItemClickListener, BackHandler.Listener, PostPublishView, OnSelectListener, DetailBottomBarLayout.DetailBarCallback {
    /**
     * Passed with exitAnimRes to openLoginWithTransition in requestLogin, through the static
     * getters, so the login screen slides up and exits downward.
     */
    public static final int enterAnimRes = R.anim.enter_suite_slide_up_in;
    public static final int exitAnimRes = R.anim.exit_slide_down_out;

    /**
     * Filled from the host intent's "extraTitle" in loadInitialPage; while it is non-empty,
     * updateTitleDelayed never replaces the toolbar title with the web page title.
     */
    public String extraTitle = "";

    /**
     * Cleared to null at each page start by ForumWebViewClient and set again by handleTabState, so
     * a title chosen for one page does not carry over to the next.
     */
    public String pageTitle = "";

    /**
     * Lets onPageStarted skip resetting the header progress for the very first page and reset it
     * for every later navigation.
     */
    public boolean firstPageStart = true;
    public boolean useCircleProgress = false;
    /**
     * Set only when handleTabState reports a detail page (or an empty tag); onActivityResult uses
     * it after request 7702 to reload thread info 500 ms later.
     */
    public boolean reloadThreadInfo = false;
    /**
     * Makes onResume call loadInitialPage only once, on the first resume.
     */
    public boolean firstResume = true;
    /**
     * Read from the "hidePostThreadBtn" argument; when true, updateBottomVisibility hides the post
     * bar even if showPostEntry is set.
     */
    public boolean hidePostThreadBtn;
    public String creditAction;
    public FrameLayout videoLayout;
    public SmartRefreshLayout refreshLayout;

    public View foregroundView;
    public GridView helpItemsGrid;

    /**
     * True between showErrorPage and showWebPage; the header progress reads it when loading
     * completes to decide whether to show the network error view.
     */
    public boolean networkError;

    public DetailBottomBarLayout bottomBar;
    public ForumDetailPresenter presenter;

    /**
     * Tracks the video full-screen state set by onFullScreenChanged, so onBack can hand the back
     * key to the chrome client while a video is full screen.
     */
    public boolean fullScreen;

    /**
     * Remembers that the bottom bar was visible when full screen began, so leaving full screen can
     * bring it back through loadThreadInfo.
     */
    public boolean restoreBottomBar;
    /**
     * Tag stored by onPendingTagCallback and compared with the tag in a
     * "ForumContainerTagCallback" event; pendingCallback is the bridge processor that gets the
     * success result.
     */
    public String pendingTag;
    public ZenlanixProvider.ProcessorV1 pendingCallback;
    /**
     * Last external-scheme URI opened and when it was opened, used by handleCustomUrl to drop a
     * repeat of the same URI within 800 ms.
     */
    public Uri lastUri;
    public long lastUriTime;
    public FrameLayout actionBarLayout;
    public FrameLayout messageLayout;
    public TextView messageCount;
    public TextView searchText;
    public LinearLayout searchLayout;
    public ImageView scanIcon;

    /**
     * Listeners notified on every WebView progress change; the chrome client iterates over a copy,
     * so a listener can add or remove listeners while being called.
     */
    public Set<ProgressListener> progressListeners = new HashSet<ProgressListener>();

    //for upload
    public Uri cropUri;
    public Uri cameraUri;
    /**
     * Target crop size from the page's pick-image request; -1 until a request arrives, and
     * startCrop does nothing while either side is not positive.
     */
    public int cropWidth = -1;
    public int cropHeight = -1;
    /**
     * Prepay id of the current WeChat payment, read back after a successful payment to ask the
     * presenter for the order result.
     */
    public String prepayId;
    /**
     * Name of the script callback that receives the picked or cropped image through
     * presenter.sendImageToScript.
     */
    public String imageCallback;
    public int pickMode;// 选择 模式
    /**
     * Chosen by the page; in pick mode 3 it decides between sending the image straight to the
     * script and going through the crop activity (request 9) first.
     */
    public boolean cropEnabled;
    /**
     * Guards request 10 so that a bind-phone result retries the reply only when this fragment
     * started the binding.
     */
    public boolean bindPhoneStarted;

    public ForumDetailVM viewModel;
    public ResizeLayout rootLayout;

    public View postLayout;
    public TextView postText;
    public ImageView postIcon;
    public View postTwoLayout;
    public TextView postTwoText;
    public ImageView postTwoIcon;
    public View postThreeLayout;
    public TextView postThreeText;
    public ImageView postThreeIcon;

    public Button postButton;
    public View postBarLayout;
    public View postOneLayout;
    public TextView postOneText;
    public ImageView postOneIcon;
    public View postOneLine;
    public View postTwoLine;
    public String shareTitle;
    public String shareImageUrl;
    public boolean showPostEntry;
    public boolean showMenuAction;
    /**
     * Set when login returns with request 7702; it is passed to the thread-post screen and decides
     * whether backing out of phone binding logs out or returns to the main screen.
     */
    public boolean loginBecausePost;
    /**
     * One-shot callback from a script reply request; when it is set, showDialog hands the reply
     * text to it instead of posting through the page, and then clears it.
     */
    public BbsCallback replyCallback;

    public WebViewChromeClient chromeClient;
    /**
     * URL to load once login finishes (request 8); every page start clears it, so it only survives
     * until the next navigation.
     */
    public String pendingLoginUrl;
    public ViewPagerWithWebViewScroll webViewPager;
    public WebViewHeaderLoadProgress headerProgress;
    public boolean showSearchBar;
    public ProgressDialog2 loadingDialog;
    /**
     * Page URL cached by getLoadUrl; getShareContent, updateShareData, initArguments and
     * loadInitialPage all read this field, so it is null or empty until getLoadUrl has run with
     * arguments present.
     */
    public String url;

    // 记录页面跳转次数
    public int redirectCount = 1;
    /**
     * Set after a successful phone binding so that later sends through onSendClick skip the
     * bind-phone check in submitReply.
     */
    public boolean replyRetry;
    public boolean hasBusinessItems;

    /**
     * These static accessors and setters give the anonymous classes and ForumWebViewClient access
     * to fragment state and helpers; they only forward to the named field or method.
     */
    public static void openUrlFor(ForumDetailFragment f, String url) {
        f.parseAndOpenUrl(url);
    }

    public static void resetPageFor(ForumDetailFragment f) {
        f.resetPageState();
    }

    public static void applyTitleFor(ForumDetailFragment f, String text) {
        f.setTitleText(text);
    }

    public static void loadThreadInfoFor(ForumDetailFragment f) {
        f.loadThreadInfo();
    }

    public static void showErrorFor(ForumDetailFragment f) {
        f.showErrorPage();
    }

    public static int getEnterAnimRes() {
        return enterAnimRes;
    }

    public static int getExitAnimRes() {
        return exitAnimRes;
    }

    public static FragmentActivity getActivityForResize(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static FragmentActivity getActivityForError(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static String getExtraTitleOf(ForumDetailFragment f) {
        return f.extraTitle;
    }

    public static View getForegroundOf(ForumDetailFragment f) {
        return f.foregroundView;
    }

    public static FragmentActivity getActivityForHelp(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static String getPageTitleOf(ForumDetailFragment f) {
        return f.pageTitle;
    }

    public static String getBaseUrlOf(ForumDetailFragment f) {
        return f.pageUrl;
    }

    public static FragmentActivity getActivityForIntent(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static DetailBottomBarLayout getBottomBarOf(ForumDetailFragment f) {
        return f.bottomBar;
    }

    public static View getPostLayoutOf(ForumDetailFragment f) {
        return f.postLayout;
    }

    public static void setBackButtonFor(ForumDetailFragment f, String text, boolean close) {
        f.setBackButton(text, close);
    }

    public static boolean isFirstPageStartFor(ForumDetailFragment f) {
        return f.firstPageStart;
    }

    public static FragmentActivity getActivityForLink(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static ForumDetailPresenter getPresenterOf(ForumDetailFragment f) {
        return f.presenter;
    }

    public static BaseWebView getWebViewOf(ForumDetailFragment f) {
        return f.webView;
    }

    public static WebViewHeaderLoadProgress getHeaderProgressOf(ForumDetailFragment f) {
        return f.headerProgress;
    }

    public static boolean isHidePostBtnFor(ForumDetailFragment f) {
        return f.hidePostThreadBtn;
    }

    public static int getRedirectCountOf(ForumDetailFragment f) {
        return f.redirectCount;
    }

    public static FragmentActivity getActivityForScheme(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static boolean isNetworkErrorFor(ForumDetailFragment f) {
        return f.networkError;
    }

    public static FragmentActivity getActivityForResolve(ForumDetailFragment f) {
        return f.hostActivity;
    }

    public static long getLastUriTimeOf(ForumDetailFragment f) {
        return f.lastUriTime;
    }

    public static Uri getLastUriOf(ForumDetailFragment f) {
        return f.lastUri;
    }

    public static boolean isShowPostEntryFor(ForumDetailFragment f) {
        return f.showPostEntry;
    }

    public static Set<ProgressListener> getProgressListenersOf(ForumDetailFragment f) {
        return f.progressListeners;
    }

    public static SmartRefreshLayout getRefreshLayoutOf(ForumDetailFragment f) {
        return f.refreshLayout;
    }

    public static View getPostBarOf(ForumDetailFragment f) {
        return f.postBarLayout;
    }

    public static boolean isUseCircleProgressFor(ForumDetailFragment f) {
        return f.useCircleProgress;
    }

    public static String getPrepayIdOf(ForumDetailFragment f) {
        return f.prepayId;
    }

    public static PageListener getPageListenerOf(ForumDetailFragment f) {
        return null;
    }

    public static void setPageTitleFor(ForumDetailFragment f, String value) {
        f.pageTitle = value;
    }

    public static void setFirstPageStartFor(ForumDetailFragment f, boolean value) {
        f.firstPageStart = value;
    }

    public static void setRedirectCountFor(ForumDetailFragment f, int value) {
        f.redirectCount = value;
    }

    public static void setLastUriTimeFor(ForumDetailFragment from, long value) {
        from.lastUriTime = value;
    }

    public static void setLastUriFor(ForumDetailFragment from, Uri value) {
        from.lastUri = value;
    }

    public static void setPendingLoginUrlFor(ForumDetailFragment f, String value) {
        f.pendingLoginUrl = value;
    }

    public static void openForumFor(ForumDetailFragment f, String extraTitle, String url) {
        f.openForumDetail(extraTitle, url);
    }

    /**
     * Adapts setMessageCount to the Kotlin function type expected by observerMessageCount, which
     * needs Unit as its return value.
     */
    private Unit onMessageCount(Integer count) {
        setMessageCount(count);
        return Unit.INSTANCE;
    }

    /**
     * Pull-to-refresh callback registered in bindListeners; it reloads the current page, and
     * onPageFinished ends the refresh state.
     */
    @Override
    public void onItemChanged(RefreshLayout layout) {
        reloadWebView();
    }

    /**
     * Waits one second after a page finishes, then fills the title only if the fragment is still
     * added and neither extraTitle nor pageTitle is set. A web title shorter than 14 characters is
     * used as is; for example, a 20-character title falls back to the back label.
     */
    public void updateTitleDelayed(final WebView view) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ForumDetailFragment.this.isAdded()
                        && TextUtils.isEmpty(getExtraTitleOf(ForumDetailFragment.this))
                        && TextUtils.isEmpty(getPageTitleOf(ForumDetailFragment.this))) {
                    if (!TextUtils.isEmpty(view.getTitle())
                            && view.getTitle().length() < 14) {
                        applyTitleFor(ForumDetailFragment.this, view.getTitle());
                    } else {
                        ForumDetailFragment fragment = ForumDetailFragment.this;
                        applyTitleFor(fragment, fragment.getString(com.zenlanix.lib.base.R.string.action_back));
                    }
                }
            }
        }, 1000L);

    }

    /**
     * Bridge call in which the page reports what kind of page it is; the raw parameter string is
     * the tag. Each branch sets the title, the post and menu flags and whether pull-to-refresh is
     * allowed, then the title is applied, the toolbar rebuilt and the post bar visibility
     * rechecked after 900 ms.
     */
    public void handleTabState(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }

        String extra = processor.getJsonParam();

        if (!TextUtils.isEmpty(extra)) {
            // Cleared before the branches so that only the detail tag marks this page for a
            // thread-info reload after login.
            reloadThreadInfo = false;
            // A detail page loads thread info, which also makes the bottom bar visible, and uses
            // the current web title as the share title.
            if (extra.equals("detail")) {
                loadThreadInfo();
                reloadThreadInfo = true;
                showPostEntry = false;
                showMenuAction = false;
                shareTitle = webView.getTitle();
                pageTitle = getString(com.zenlanix.lib.base.R.string.action_back);
                refreshLayout.setEnableRefresh(false);
            } else if (extra.equals("toutiao")) {
                pageTitle = getString(R.string.ForumDetailFragment_res_id_12);
                refreshLayout.setEnableRefresh(false);
            } else if (extra.equals("forum")) {
                // A forum list page hides the reply bar, takes the web title, and lets
                // applyForumType decide from the processor's extra value whether the post entry
                // and help menu appear.
                hideBottomBarNow();
                pageTitle = webView.getTitle();
                applyForumType(processor.getExtra());
                refreshLayout.setEnableRefresh(true);
            } else if ("login".equals(extra) || "register".equals(extra)) {
                hideBottomBarNow();
                showPostEntry = false;
                showMenuAction = false;
                pageTitle = getString(R.string.ForumDetailFragment_res_id_13);
                refreshLayout.setEnableRefresh(false);
            } else if ("hot".equals(extra) || "hot_jx".equals(extra)) {
                hideBottomBarNow();
                showPostEntry = false;
                showMenuAction = false;
                refreshLayout.setEnableRefresh(true);
            } else if ("commonweal".equals(extra)) {
                hideBottomBarNow();
                showPostEntry = false;
                showMenuAction = false;
                refreshLayout.setEnableRefresh(true);
            } else {
                // Any unrecognized tag shows send progress on the bottom bar, hides it and
                // disables refresh.
                showProgress();
                hideBottomBarNow();
                showPostEntry = false;
                showMenuAction = false;
                refreshLayout.setEnableRefresh(false);
            }

        } else {
            loadThreadInfo();
            reloadThreadInfo = true;
            showPostEntry = false;
            showMenuAction = false;
            pageTitle = getString(com.zenlanix.lib.base.R.string.action_back);
            refreshLayout.setEnableRefresh(false);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitleText(pageTitle);
        }
        // Runs on every path so the toolbar menu reflects the showMenuAction value just chosen.
        refreshToolbar();
        updateBottomVisibility(900L);
    }

    /**
     * Loads the start page when the fragment becomes visible and clears any header progress left
     * from a previous load.
     */
    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        loadInitialPage();

        if (headerProgress != null) {
            headerProgress.reset();
        }
    }

    public void reloadWebView() {
        // Skipped once the fragment is detached, since the WebView may already be torn down.
        if (!isAdded()) {
            return;
        }
        BaseWebView wv = webView;
        if (wv != null) {
            wv.reload();
        }
    }

    @Override
    public void onMoreRepliesClick() {
        webView.loadUrl("javascript:window.doOpenComment()");
    }

    /**
     * Adds a help entry only when showMenuAction is set; addShareMenuItem then adds a share entry
     * only if the list is still empty, so the two entries never appear together.
     */
    public List<PopupItem> getMenuItems() {
        List<PopupItem> result = new ArrayList<PopupItem>();
        if (showMenuAction) {
            result.add(new PopupItem(BaseApplication.context.getString(R.string.bbs_common_res_id_2), new PopupItem.ItemClickListener() {
                @Override
                public void onClick(PopupItem item) {
                    ActivityNavHelper.openHelp(getActivityForHelp(ForumDetailFragment.this));
                }
            }));
        }
        addShareMenuItem(result);
        return result;
    }

    /**
     * Keeps the script's callback for showDialog. Button type 1 opens PostReplyActivity with
     * request 11, whose result returns through onActivityResult; any other type opens the inline
     * reply input in the bottom bar.
     */
    public void showReplyInput(int btnType, String placeholder, boolean enablePic, int maxLength, BbsCallback callback) {
        replyCallback = callback;
        if (btnType == 1) {
            Intent intent = new Intent(hostActivity, PostReplyActivity.class);
            intent.putExtra("reply_type", 1);
            intent.putExtra("reply_placeholder", placeholder);
            intent.putExtra("reply_enable_pic", enablePic);
            intent.putExtra("reply_max_length", maxLength);
            startActivityForResult(intent, 11);
        } else {
            // 底部弹出显示评论
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startReply(placeholder, enablePic);
            }
        }
    }

    /**
     * Reads "userName" from the JSON parameter and sets it as the reply target in the bottom bar;
     * a parse error logs and replies to an empty name.
     */
    public void onUserNameCallback(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        String userName;
        try {
            userName = new JSONObject(processor.getJsonParam()).optString("userName");
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
            userName = "";
        }
        bottomBar.replyTo(userName);
    }

    public void updateBottomBarName(String name) {
        if (bottomBar != null) {
            bottomBar.replyTo(name);
        }
    }

    @Override
    public void setPublishEnabled(boolean enabled) {
        // The presenter's enable flag is shown as the bottom bar's favorite state.
        bottomBar.setFavorite(enabled);
    }

    /**
     * Installs the forum client and a chrome client that handles video full screen through
     * videoLayout and the inflated loading view, then builds the header progress bar attached to
     * the WebView.
     */
    @Override
    public void setupWebView(@NonNull BaseWebView wv) {
        // File scheme access is turned off for pages shown here.
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new ForumWebViewClient(ActivityOrFragmentHolder.forFragment(this)));
        if (webViewPager != null) {
            webViewPager.setWebView(webView);
        }
        final View loadingProgress = hostActivity.getLayoutInflater().inflate(R.layout.forum_video_loading_layout, null);
        chromeClient = new WebViewChromeClient(this, refreshLayout, videoLayout, loadingProgress, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The header bar follows load progress only in bar mode and not during a pull
                // refresh, when the refresh header already shows activity.
                if (!isUseCircleProgressFor(ForumDetailFragment.this)
                        && getRefreshLayoutOf(ForumDetailFragment.this).getState() != RefreshState.Refreshing) {
                    getHeaderProgressOf(ForumDetailFragment.this).setTargetProgress(newProgress);
                }

                if (getProgressListenersOf(ForumDetailFragment.this) != null) {
                    // Iterates a copy so a listener that changes the set during its callback does
                    // not break the loop.
                    for (ProgressListener listener : new HashSet<>(getProgressListenersOf(ForumDetailFragment.this))) {
                        listener.onProgress(newProgress);
                    }
                }
            }
        };

        chromeClient.attach(this);
        webView.setWebChromeClient(chromeClient);
        initHeaderProgress();
    }

    /**
     * Opens the template detail screen for "templateId" with auto download on and the given
     * "source"; an empty id does nothing.
     */
    public void onOpenTemplate(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        if (!(bridge instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }

        try {
            JSONObject extra = new JSONObject(processor.getJsonParam());
            String templateId = extra.optString("templateId");
            String source = extra.optString("source");
            if (!TextUtils.isEmpty(templateId)) {
                Intent intent = ActivityNavHelper.buildTemplateDetailIntent(hostActivity);
                intent.putExtra("detail_template_id", templateId);
                intent.putExtra("auto_start_download", true);
                intent.putExtra("open_source", source);
                hostActivity.startActivity(intent);
                LogHelper.debug("ForumDetailActivity", "templateId" + templateId);
            }
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Stores the image URL that updateShareData later uses as the share image, and shows the reply
     * count on the bottom bar.
     */
    @Override
    public void showError(int numReplies, String img) {
        shareImageUrl = img;
        bottomBar.setReplyNum(numReplies);
    }

    /**
     * Returns to an activity on the stack by tag. If one exists, everything above it is finished
     * and a "ForumContainerTagCallback" event carries the tag so that the matching
     * onPendingTagCallback request can be answered in onReceive2. An unknown or empty tag answers
     * the script with false.
     */
    public void onToggleTag(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        if (!(bridge instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        try {
            String tag = new JSONObject(processor.getJsonParam()).optString("tag");
            if (!TextUtils.isEmpty(tag)) {
                if (ActivityStack.getInstance().hasActivity(tag)) {
                    ActivityStack.getInstance().finishUntil(tag);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    EventBus.dispatch("", "ForumContainerTagCallback", bundle);
                } else {
                    processor.sendResult(false, null);
                }
            } else {
                processor.sendResult(false, null);
            }
        } catch (Exception e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Runs the HwPay flow with the "platform_data" object from buildPayParams. The outcome is
     * returned to the script callback as JSON, with errCode 1 on success and 0 otherwise, plus
     * msg.
     */
    public void onHwPay(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        Context context = processor.getContext();
        FragmentActivity activity = getActivity();
        if (context == null || activity == null) {
            return;
        }
        // Captured before the asynchronous payment, because the result arrives later in the
        // callback.
        final String callbackName = processor.getCallback();
        try {
            // Only logs the page URL; a failure here is logged and does not stop the payment.
            LogHelper.logTrace("findPay", "bbs", "ForumDetailActivity", "hw支付组件调用v1" + processor.getWebView().getUrl(), null, null, true);
        } catch (Exception e) {
            LogHelper.logError("", "bbs", "ForumDetailActivity", "hw支付组件调用异常v1", e);
        }
        new HwPay(activity).setParams(buildPayParams(processor, true)).doPay(new Function1<PaymentResult, Unit>() {
            @Override
            public Unit invoke(PaymentResult paymentResult) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("errCode", paymentResult.getSuccess() ? 1 : 0);
                    resultJson.put("msg", String.valueOf(paymentResult.getMsg()));
                } catch (JSONException e) {
                    LogHelper.logException("", "bbs", "ForumDetailActivity", e);
                }
                String format = resultJson.toString();
                // Calls the script function named by the callback with this JSON as its first
                // argument and an empty second argument.
                ForumDetailFragment.this.saveDraft(callbackName, format, null);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Closes the page: if onBack has nothing left to consume (input, full screen, history), the
     * host activity is finished.
     */
    public void onCloseCallback(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        if (!onBack()) {
            hostActivity.finish();
        }
    }

    public void onQqPayRemoved(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        LogHelper.info("", "bbs", "ForumDetailActivity", "qq支付组件已移除");
    }

    /**
     * Registers a wait for a tag: the processor is kept and answered with true when onReceive2
     * sees a "ForumContainerTagCallback" event for the same tag; the tag also becomes the page
     * name when the host is ForumDetailActivity.
     */
    public void onPendingTagCallback(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        if (!(bridge instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        pendingCallback = processor;
        try {
            pendingTag = new JSONObject(processor.getJsonParam()).optString("tag");
            if (getActivity() instanceof ForumDetailActivity) {
                ((ForumDetailActivity) getActivity()).setPageName(pendingTag);
            }
        } catch (Exception e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Handles only request 5. The URL is kept in pendingLoginUrl; with no signed-in account the
     * login flow runs with request 8, and case 8 of onActivityResult loads the URL afterwards,
     * otherwise it loads right away.
     */
    public void onActionResult(int requestCode, String data, String errMsg) {
        if (requestCode != 5) {
            return;
        } else {
            pendingLoginUrl = data;
            if (TextUtils.isEmpty(AccountManager.getAccountName())) {
                final Intent loginIntent = new Intent();
                loginIntent.putExtra("login_skip_sync", true);
                loginIntent.putExtra("login_skip_bind_phone", true);
                ActivityNavHelper.goLoginFragmentWithCallback(this, loginIntent, 8, new AccountProvider.LoginCallback() {
                    @Override
                    public void onComplete() {
                        ActivityNavHelper.openLoginFragmentForResult(ForumDetailFragment.this, loginIntent.getExtras(), 8);
                    }
                });
            } else {
                loadUrl(data);
            }
        }
    }

    /**
     * Logs a click with the "theme_id" value and routes to the theme detail screen with it.
     */
    public void onOpenThreadTheme(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }

        try {
            String id = new JSONObject(processor.getJsonParam()).optString("theme_id");
            EventTracker6.logClickWithExtra("帖子详情页_主题下载", id);
            MRouter.get().build("/theme/detail").withString("theme_id", id).navigation(getActivity());
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Routes to the theme list and marks the navigation as coming from a direct URL.
     */
    public void onOpenThemeList(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        if (((ZenlanixProvider.ProcessorV1) bridge).getContext() == null) {
            return;
        }

        MRouter.get().build("/theme/v12_list").withString("fromDirectUrl", "true").navigation(getActivity());
    }

    /**
     * Reacts to events subscribed in getSupportedKeys: an image sync reloads the page, a tag
     * callback completes a pending tag request, and template changes ask the page to request its
     * data again.
     */
    @Override
    public void onReceive2(String event, Bundle bundle) {
        if ("syncImageToBBs".equals(event)) {
            webView.reload();
        } else if ("ForumContainerTagCallback".equals(event)) {
            // Without a pending tag or event data there is no request to answer.
            if (bundle == null || TextUtils.isEmpty(pendingTag)) {
                return;
            }
            String tag = bundle.getString("tag");
            if (pendingTag.equals(tag)) {
                if (pendingCallback != null) {
                    pendingCallback.sendResult(true, null);
                }
            }
        } else if ("suite_template_delete".equals(event) || "suite_template_add".equals(event)) {
            if (webView == null) {
                return;
            }

            webView.loadUrl("javascript:window.handleRequestAgain()");
        }
    }

    /**
     * Stores the script callback and crop settings from the JSON ("width", "height", "crop") and
     * opens the picker in mode 3. handleImageResult then either sends the image directly or crops
     * it first, with request 9.
     */
    public void onPickImageCallback(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        if (!(bridge instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        imageCallback = processor.getCallback();
        try {
            JSONObject obj = new JSONObject(processor.getJsonParam());
            cropWidth = obj.optInt("width");
            cropHeight = obj.optInt("height");
            cropEnabled = obj.optBoolean("crop");
            pickImage(3);// 模式为解析图片
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Starts a WeChat payment from "prepayid", "sign", "noncestr", "package" and "timestamp".
     * Missing required fields report -1 to the page and show an error toast without paying.
     * Otherwise the prepay id is kept and the result is mapped to 0 on success, -2 when there is
     * no message, or -1 on failure.
     */
    public void onWeChatPay(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        if (!(bridge instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        Context con = processor.getContext();
        FragmentActivity activity = getActivity();
        if (con == null || activity == null) {
            return;
        }
        try {
            LogHelper.logTrace("findPay", "bbs", "ForumDetailActivity", "wx支付组件调用v1" + processor.getWebView().getUrl(), null, null, true);
        } catch (Exception e) {
            LogHelper.logError("", "bbs", "ForumDetailActivity", "wx支付组件调用异常v1", e);
        }

        String pId = "";
        String sign = "";
        String noncestr = "";
        String pack = "";
        long timeStamp = 0;
        try {
            JSONObject obj = new JSONObject(processor.getJsonParam());
            pId = obj.optString("prepayid");
            sign = obj.optString("sign");
            noncestr = obj.optString("noncestr");
            // "package" defaults to the fixed Sign=WXPay value and the timestamp to the current
            // time in seconds; for example, 1,700,000,000,123 ms becomes 1,700,000,000.
            pack = obj.optString("package", "Sign=WXPay");
            timeStamp = obj.optLong("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            LogHelper.logException("社区", "bbs", "ForumDetailActivity", e);
        }

        // Checked after parsing, so a malformed JSON string also lands here with empty fields.
        if (TextUtils.isEmpty(pId) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(noncestr)) {
            sendPayResult(-1);
            showPreview(BaseApplication.context.getString(R.string.ForumDetailPresenter_res_id_22));
            return;
        }
        PayReq req = new PayReq();
        req.appId = WeChatUtils.getAppId();
        req.partnerId = "YOUR_PARTNER_ID";
        req.prepayId = pId;
        req.packageValue = pack;
        req.nonceStr = noncestr;
        req.timeStamp = String.valueOf(timeStamp);
        req.sign = sign;
        setPrepayId(pId);
        WeChatPay payHelper = new WeChatPay(activity);
        payHelper.setPayParams(req);
        payHelper.doPay(new Function1<PaymentResult, Unit>() {
            @Override
            public Unit invoke(PaymentResult result) {
                int payResult;
                String msg = result.getMsg();
                // On success the presenter is asked about the order for the stored prepay id, but
                // only when the network is available; the page gets 0 either way.
                if (result.getSuccess()) {
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                        getPresenterOf(ForumDetailFragment.this).requestWxpayOrder(getPrepayIdOf(ForumDetailFragment.this));
                    }
                    payResult = 0;
                } else if (TextUtils.isEmpty(msg)) {
                    payResult = -2;
                    msg = BaseApplication.context.getString(R.string.ForumDetailFragment_res_id_52);
                } else {
                    payResult = -1;
                    LogHelper.info("支付", "bbs", "ForumDetailActivity", "weChat Pay Fail" + result.getMsg());
                }
                ForumDetailFragment.this.sendPayResult(payResult);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                return Unit.INSTANCE;
            }
        });

    }

    /**
     * Shows the help grid only when there are items; an empty or null list leaves the grid as it
     * was.
     */
    @Override
    public void showTopics(ArrayList<HelpItem> items) {
        if (items != null && !items.isEmpty()) {
            BaseListAdapter<HelpItem> adapter = new HelpItemAdapter(hostActivity);
            adapter.setItems(items);
            helpItemsGrid.setAdapter(adapter);
            helpItemsGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks phone binding, escapes the reply and hands it to the presenter with the bar's
     * pictures. A signed-in user without a user id is sent to phone binding instead, unless this
     * is a resumed reply; request 10 then calls back here with resumeReply true.
     */
    public final void submitReply(boolean resumeReply) {
        if (!TextUtils.isEmpty(AccountManager.getAccountName()) && !resumeReply && TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
            // 此时触发评论正常时，则触发绑定手机号的流程。
            startBindPhone();
            return;
        }
        String escapeText = bottomBar.getReplyText();
        // Quotes and line breaks are escaped for use inside a quoted script string; for example,
        // it's "ok" becomes it\'s \"ok\" and a newline becomes the literal text \r\n.
        escapeText = escapeText.replaceAll("\"", "\\\\\"");
        escapeText = escapeText.replaceAll("'", "\\\\'");
        escapeText = escapeText.replaceAll("\n", "\\\\r\\\\n");

        presenter.submitPost(escapeText, bottomBar.getPicList());
    }

    public void onDecodeUrl(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }

        try {
            handleDecodedUrl(URLDecoder.decode(processor.getJsonParam(), "utf-8"));
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.bbs_common_res_id_32));
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Toggles recommendation through the presenter and updates the share-favorite entry with the
     * same flag.
     */
    @Override
    public void onRecommendClick(boolean enabled) {
        presenter.toggleRecommend(enabled);
        updateShareData(enabled);
    }

    /**
     * The page sends a toolbar style as JSON; only its type is applied.
     */
    public void onWebDataCallback(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        if (bridge instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
            if (processor.getContext() == null) {
                return;
            }
            setBarStyle(ToolbarStyleParser.parseFromJson(processor.getJsonParam()).getType());
        }
    }

    @Override
    public void showProgress() {
        bottomBar.showSendProgress();
    }

    /**
     * Folds the extended input away before finishing, after the base close runs.
     */
    @Override
    public void close() {
        super.close();
        if (bottomBar.isExtendInputVisible()) {
            bottomBar.hideExtendInput();
        }
        getActivity().finish();
    }

    /**
     * Wires clicks, pull-to-refresh, keyboard detection and the message count. It needs the views
     * from initViews and the view model from onCreate, and it is called from onActivityCreated.
     */
    public void bindListeners() {
        helpItemsGrid.setOnItemClickListener(this);
        postLayout.setOnClickListener(this);
        refreshLayout.i(this);
        postButton.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        messageCount.setOnClickListener(this);
        searchText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResized(int width, int height, int oldWidth, int oldHeight) {
                // The keyboard is assumed open when the height shrinks by more than 100 dp while
                // the bottom bar is visible, and the foreground overlay is then shown. For
                // example, at density 3 a drop from 1920 to 1100 px is 820 px, which exceeds 300
                // px. The overlay is hidden otherwise, unless the extended input is still open.
                if (oldHeight - height > ContextDimensionsKt.dipToPx(getActivityForResize(ForumDetailFragment.this), 100.0F)
                        && getBottomBarOf(ForumDetailFragment.this).getVisibility() == View.VISIBLE) {
                    // 软键盘显示
                    getForegroundOf(ForumDetailFragment.this).setVisibility(View.VISIBLE);
                } else if (!getBottomBarOf(ForumDetailFragment.this).isExtendInputVisible()) {
                    // 软键盘隐藏
                    getForegroundOf(ForumDetailFragment.this).setVisibility(View.GONE);
                }
            }
        });

        // The count comes from the parent activity's view model and is observed with this fragment
        // as the lifecycle owner.
        viewModel.observerMessageCount(this, this::onMessageCount);
    }

    /**
     * Consumes only the back key, and only while the fragment is attached; the result is what
     * onBack decides.
     */
    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        if (!isAdded()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBack();
        }
        return false;
    }

    /**
     * Any non-zero count, negative values included, is shown as text; zero hides the badge.
     */
    public void setMessageCount(int count) {
        if (messageCount == null) {
            return;
        }
        if (count != 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(String.valueOf(count));
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        // Dismissing a dialog for a finishing activity is skipped.
        if (hostActivity.isFinishing()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void setTitleText(String text) {
        // A null title is shown as empty text.
        setPageTitle(text == null ? "" : text);
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        // The presenter's flag is shown as the recommend state on the bottom bar.
        bottomBar.setRecommend(enabled);
    }

    /**
     * Reads "url" from the arguments; when it is empty and "more_detail" is true, a configured URL
     * is used instead. The value is also cached in the url field, and null is returned when there
     * are no arguments at all.
     */
    @Override
    public String getLoadUrl() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url", "");
            boolean isMore = arguments.getBoolean("more_detail", false);
            if (url.isEmpty() && isMore) {
                url = BMSConfigManager.getConfigValue("529845");
            }
            return url;
        }
        return null;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    /**
     * Asks the page for thread info and a thread check through the named script callbacks, then
     * shows the bottom bar; onFullScreenChanged uses it to bring the bar back.
     */
    public final void loadThreadInfo() {
        webView.loadUrl("javascript:window.getThreadInfo('getThreadInfoCallback')");
        webView.loadUrl("javascript:window.checkThreadInfo('checkThreadInfo_cb')");
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderTitle(String text) {
        ToastUtils.show(text);
    }

    /**
     * Hides the web content and the reply bar, and raises networkError so that later progress
     * completion also shows the error view.
     */
    public final void showErrorPage() {
        showErrorView();
        webView.setVisibility(View.INVISIBLE);
        hideBottomBarNow();
        networkError = true;
    }

    @Override
    public void finishView() {
        bottomBar.showSendButton();
    }

    /**
     * Posted with a delay so it runs after the page state flags settle. The post bar appears only
     * when showPostEntry is set and hidePostThreadBtn is not; postLayout is hidden in both cases.
     */
    public final void updateBottomVisibility(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowPostEntryFor(ForumDetailFragment.this) && !isHidePostBtnFor(ForumDetailFragment.this)) {
                    // 发表入口
                    getForegroundOf(ForumDetailFragment.this).setVisibility(View.GONE);
                    getPostLayoutOf(ForumDetailFragment.this).setVisibility(View.GONE);
                    getPostBarOf(ForumDetailFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getPostBarOf(ForumDetailFragment.this).setVisibility(View.GONE);
                    getPostLayoutOf(ForumDetailFragment.this).setVisibility(View.GONE);
                }
            }
        }, delayMillis);
    }

    /**
     * Calls the script function named by key with two quoted string arguments, nulls becoming "".
     * For example, key cb with success {"a":1} runs cb("{\"a\":1}","").
     */
    @Override
    public void saveDraft(String key, String success, String message) {
        String successText = success == null ? "" : success;
        String messageText = message == null ? "" : message;
        webView.loadUrl("javascript:" + key + "(" + JSONObject.quote(successText) + "," + JSONObject.quote(messageText) + ")");
    }

    public void onReload() {
        onShareClick();
    }

    public final void handleDecodedUrl(String url) {
        bottomBar.getReplyText();
    }

    /**
     * Records whether business entries should show, rechecks the post bar at once and fills up to
     * three entry slots. The divider before slot two and slot three is shown only when that slot
     * has an item; items past the third are ignored.
     */
    @Override
    public void applyBusinessItems(boolean show, List<PostParamWrapper.BusinessItem> items, long boardId) {
        hasBusinessItems = show;// 是否显示业务入口
        updateBottomVisibility(0L);
        if (CollectionUtilsKt.isNotEmptyCollection(items)) {
            int size = items.size();
            if (size > 0) {
                bindBusinessItem(items.get(0), postOneLayout, postOneIcon, postOneText, boardId);
            }
            if (size > 1) {
                postOneLine.setVisibility(View.VISIBLE);
                bindBusinessItem(items.get(1), postTwoLayout, postTwoIcon, postTwoText, boardId);
            }
            if (size > 2) {
                postTwoLine.setVisibility(View.VISIBLE);
                bindBusinessItem(items.get(2), postThreeLayout, postThreeIcon, postThreeText, boardId);
            }
        }
    }

    @Override
    public void showChooser(ShareContentProvider provider) {
    }

    /**
     * Synchronized on the set itself; the chrome client copies the set before notifying.
     */
    public void addProgressListener(ProgressListener listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
    }

    /**
     * Opens the image viewer with the "imageUrl" of each entry in "images", starting at the index
     * given by the string "order". If parsing fails the position falls back to 0, and nothing
     * opens when no URL was collected. For example, order "2" with three images starts on the
     * third.
     */
    public void onShowImages(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        if (!(bridge instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        int position;
        try {
            JSONObject obj = new JSONObject(processor.getJsonParam());
            position = Integer.valueOf(obj.optString("order"));
            JSONArray images = obj.optJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                imageUrls.add(images.optJSONObject(i).optString("imageUrl"));
            }
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            LogHelper.info("", "bbs", "ForumDetailActivity",
                    BaseApplication.context.getString(R.string.ForumDetailFragment_res_id_68));
            position = 0;
        }
        if (!imageUrls.isEmpty()) {
            Intent intent = new Intent(hostActivity, WebImageShowActivity.class);
            intent.putStringArrayListExtra("imgUrlInfos", imageUrls);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Circle mode uses the base loading view and hides the header bar; bar mode hides the base
     * view and shows the header bar, except during a pull refresh.
     */
    @Override
    public void showLoading() {
        if (useCircleProgress) {
            if (headerProgress != null) {
                headerProgress.hide();
            }
            super.showLoading();
        } else {
            hideLoading();
            if (refreshLayout != null && refreshLayout.getState() != RefreshState.Refreshing) {
                if (headerProgress != null) {
                    headerProgress.show();
                }
            }
        }
    }

    @Override
    public void onShareClick() {
        // The presenter receives the URL the WebView is showing now, which can differ from the url
        // field after navigation.
        presenter.onShareClick(webView.getUrl());
    }

    /**
     * Records the pick mode for handleImageResult and prepares a temp file whose URI request 7708
     * reads after a camera capture. Mode 1 adds a picture to the reply, mode 3 answers a script
     * request, and any other mode crops an avatar.
     */
    public final void pickImage(int mode) {
        pickMode = mode;
        File file = PhotoFileManager.getTempFile();
        cameraUri = Uri.fromFile(file);
        ImagePicker.builder(getContext()).fromFragment(this, file).setCallback(new OptionDialogCallback() {
            @Override
            public void onOptionSelected(int which) {
            }
        }).build().show();
    }

    /**
     * Reports a payment result to the page as wepayResult({"result":n}), where n is 0, -1 or -2
     * from onWeChatPay.
     */
    public void sendPayResult(int result) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
        webView.loadUrl("javascript:wepayResult(" + object.toString() + ")");
    }

    /**
     * Receives the finished reply text and pictures. Without a script callback, the reply is
     * posted through the page's postReply function, with '0' when there are no pictures. With a
     * callback, the text goes to that callback and the bar fades out.
     */
    @Override
    public void showDialog(String postData, String picList) {
        if (replyCallback == null) {
            if (TextUtils.isEmpty(picList)) {
                evaluateUrl("javascript:postReply('" + postData + "','0', 'sendPostContentCallback')");
            } else {
                evaluateUrl("javascript:postReply('" + postData + "','" + picList + "', 'sendPostContentCallback')");
                // The input is reset here only when pictures were attached.
                resetReplyInput();
            }
        } else {
            resetReplyInput();
            showProgress();
            bottomBar.clearPics();
            replyCallback.onSubmit(postData, picList);
            replyCallback = null;
            // The bar fades over 250 ms and is set to GONE at the end so it no longer takes
            // touches or layout space; the null check covers a view torn down during the
            // animation.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(bottomBar, View.ALPHA, 1.0f, 0.0f);
            fadeOut.setDuration(250L);
            fadeOut.start();
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getBottomBarOf(ForumDetailFragment.this) != null) {
                        getBottomBarOf(ForumDetailFragment.this).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void resetReplyInput() {
        bottomBar.resetToFunctionTab();
    }

    @Override
    public void setMode(int mode) {
        // The presenter's value is shown as the bar's reply count.
        bottomBar.setReplyNum(mode);
    }

    /**
     * Launches the system crop activity for a w by h output. It does nothing when either side is
     * not positive or the crop directory is not ready. For example, 150 by 150 gives a 1:1 aspect
     * ratio and a 150 px square.
     */
    public final void startCrop(Uri uri, int w, int h, int requestCode) {
        if (w <= 0 || h <= 0 || !CropPaths.isReady()) {
            return;
        }
        String dir = CropPaths.cropDir;
        File root = new File(dir);
        if (!root.exists()) {
            root.mkdirs();
        }
        // The same file name is used on each crop, so a new crop overwrites the last one; requests
        // 6 and 9 both read it through cropUri.
        cropUri = Uri.fromFile(new File(dir + "img_crop.jpg"));

        FragmentActivity activity = getActivity();
        // The host is told before leaving the app for the crop screen.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).markCounted();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", w);
        intent.putExtra("aspectY", h);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        // The image is written to EXTRA_OUTPUT instead of being returned in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds web page share content from a fixed title string, the current web title and the url
     * field, with an empty thumbnail.
     */
    @Override
    public BaseShareContent getShareContent() {
        ShareContentWebPage page = new ShareContentWebPage(getString(R.string.ForumDetailFragment_common_share_title),
                webView.getTitle(), url);
        page.setThumb(new ShareImage());
        return page;
    }

    @Override
    public void setDefaultCategory(Integer categoryId) {
        ErrorTipHandler.showErrorTip(categoryId);
    }

    /**
     * Fills one business slot and opens the item's URL in a new forum detail screen, with the item
     * name as title. Items missing a name, URL or icon URL are skipped, so the slot stays hidden.
     * The view event is logged when the slot is bound and the click event when it is tapped.
     */
    public final void bindBusinessItem(final PostParamWrapper.BusinessItem item, View itemLayout, ImageView itemIcon, TextView itemText, long boardId) {
        if (item == null || TextUtils.isEmpty(item.getName()) || TextUtils.isEmpty(item.getGoUrl()) || TextUtils.isEmpty(item.getIconUrl())) {
            return;
        }

        final JSONObject extra = new JSONObject();
        try {
            // The referrer is the board id written as a one-element JSON array string, for example
            // ["123"].
            extra.put("referrer", "[\"" + boardId + "\"]");
            extra.put("name", item.getName());
        } catch (Exception e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
        EventTracker6.logViewWithExtras("版块首页_底部业务跳转", "", extra.toString());
        itemLayout.setVisibility(View.VISIBLE);
        itemText.setText(item.getName());
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker6.logClickWithExtras("版块首页_底部业务跳转", "", extra.toString());
                openForumFor(ForumDetailFragment.this, item.getName(), item.getGoUrl());
            }
        });
        // The icon is loaded into the image view with an error drawable and the orange tint
        // transformation.
        coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(itemIcon.getContext());
        builder.error(R.drawable.ic_post_forum_error);
        builder.transformations(new OrangeTintTransformation());
        builder.target(itemIcon);
        ImageLoaderProvider.with(itemIcon.getContext()).enqueue(builder.build());
    }

    @Override
    public void onExtendInputHidden() {
        if (foregroundView != null) {
            foregroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    /**
     * Routes a picked or captured image by pickMode. Mode 1 compresses it into the reply bar. Mode
     * 3 fixes EXIF rotation and then crops or sends the bitmap to the script. Any other mode crops
     * to 150 by 150 with request 6 for an avatar upload. A null URI does nothing.
     */
    public final void handleImageResult(Uri uri) {
        if (uri != null) {
            if (pickMode == 1) {
                // 选择单张图片并增加到评论中
                String compressPath = ImageCompressUtil.getCompressedImagePath(uri, hostActivity);
                if (!TextUtils.isEmpty(compressPath)) {
                    bottomBar.addPic(compressPath);
                }
            } else if (pickMode == 3) {
                // 从相册选择，修复图片角度问题
                String fix = ImageCompressUtil.getPathFromUri(uri, hostActivity);
                int rotateRes = ImageUtils.getExifRotation(fix);
                if (rotateRes != 0) {
                    // If rotating fails and returns an empty path, the unrotated file is used.
                    String rotated = ImageUtils.rotateAndSave(rotateRes, BitmapFactory.decodeFile(fix));
                    if (!TextUtils.isEmpty(rotated)) {
                        fix = rotated;
                    }
                }
                if (!TextUtils.isEmpty(fix)) {
                    if (cropEnabled) {
                        startCrop(Uri.fromFile(new File(fix)), cropWidth, cropHeight, 9);
                    } else {
                        // 不要求裁剪时特殊处理
                        Bitmap bm = BitmapFactory.decodeFile(fix);
                        presenter.sendImageToScript(cropWidth, bm, imageCallback);
                    }
                }
            } else {
                startCrop(uri, 150, 150, 6);
            }
        }
    }

    /**
     * Runs the favorite script through the presenter and mirrors the same state in the
     * share-favorite entry.
     */
    @Override
    public void onFavoriteClick(boolean pending) {
        presenter.runFavoriteScript(pending);
        updateShareData(pending);
    }

    /**
     * Returns the "platform_data" object of the bridge JSON as a string. For HMS it adds "urlVer"
     * 2 and the result URL. An invalid or missing object returns "".
     */
    public final String buildPayParams(ZenlanixProvider.ProcessorV1 processor, boolean fromHms) {
        String extra = processor.getJsonParam();
        try {
            JSONObject platformData = new JSONObject(extra).getJSONObject("platform_data");
            if (fromHms) {
                platformData.put("urlVer", "2");
                platformData.put("url", ApiUrlConfig.getInstance().getHmsPayResultUrl());
            }
            return platformData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts phone binding with request 10, marking it as started so the result retries the reply;
     * loginBecausePost decides whether backing out logs out or returns to the main screen.
     */
    public void startBindPhone() {
        bindPhoneStarted = true;
        Intent intent = ActivityNavHelper.buildBindPhoneIntent(hostActivity);
        intent.putExtra("extra_use_new_style", true);
        intent.putExtra("extra_server_config", true);
        intent.putExtra("extra_back_logout", loginBecausePost);
        intent.putExtra("extra_logout_to_main", !loginBecausePost);
        PendingBundleStore.saveForActivity("bind_phone", hostActivity, "from_where", "社区回帖绑定");
        startActivityForResult(intent, 10);
    }

    public final void openForumDetail(String extraTitle, String url) {
        MRouter.get().build("/forum/detail").withString("url", url).withString("extraTitle", extraTitle).navigation(getActivity());
    }

    /**
     * Handles the page's reply result. The send button comes back first, even if parsing then
     * fails. On success thread info is fetched again, pictures are cleared and share status 20001
     * is set; on failure the page's message is shown.
     */
    public void onPostContentResult(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        finishView();

        try {
            LogHelper.debug("ForumDetailActivity", "handlePostContentResult");
            JSONObject data = new JSONObject(processor.getJsonParam());
            boolean suc = data.getBoolean("success");

            String msg = data.getString("message");
            data.optString("credit");
            if (suc) {
                webView.loadUrl("javascript:+getThreadInfo('getThreadInfoCallback')");
                bottomBar.clearPics();
                presenter.setShareStatus(20001);
            } else {
                ToastUtils.show(msg);
            }
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        loadingDialog = ProgressDialog2.createWithMessage(hostActivity, message);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"loginMymoneyAccountSuccess", "syncImageToBBs", "uploadCreditSuccess", "ForumContainerTagCallback", "suite_template_add", "suite_template_delete"};
    }

    /**
     * Shows the page's message for a recommend request and marks the bar as recommended on
     * success; a missing "message" key throws, and nothing is shown.
     */
    public void onRecommendResult(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) bridge;
        if (processor.getContext() == null) {
            return;
        }
        showProgress();

        try {
            LogHelper.debug("ForumDetailActivity", "handlePostRecommendResult");
            JSONObject data = new JSONObject(processor.getJsonParam());
            String msg = data.getString("message");
            boolean suc = data.optBoolean("success");
            ToastUtils.show(msg);
            if (suc) {
                setSyncEnabled(true);
            }
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
        }
    }

    /**
     * Resumes a reply the page asked to retry: the bar returns to its function tab and the reply
     * is sent with the bind-phone check skipped.
     */
    public void onResumeReply(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }

        bottomBar.resetToFunctionTab();
        submitReply(true);
    }

    @Override
    public void evaluateUrl(String script) {
        BaseWebView wv = webView;
        if (wv != null) {
            wv.loadUrl(script);
        }
    }

    @Override
    public JsSdkApi createJsSdk(DefaultWebViewFragment fragment) {
        // Supplies the forum-specific JS SDK used by the base web view fragment.
        return new ForumJsBridge(fragment);
    }

    /**
     * Applies a toolbar style encoded in the URL, but only when the host is ForumDetailActivity; a
     * parse error is logged and ignored.
     */
    public final void parseAndOpenUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (getActivity() instanceof ForumDetailActivity) {
                    ToolbarConfig config = ToolbarStyleParser.parseFromUri(uri);
                    setBarStyle(config.getType());
                }
            } catch (Exception e) {
                LogHelper.logException("", "bbs", "ForumDetailActivity", e);
            }
        }
    }

    /**
     * hostActivity must be set before initArguments and bindListeners, which use it. The fragment
     * and presenter are registered with WebRouter here and unregistered in onDestroyView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        WebRouter.getInstance().register(this, this);
        WebRouter.getInstance().register(presenter, this);
        initArguments();
        bindListeners();
        presenter.injectMetaScript();
    }

    /**
     * The chrome client sees every result first, for file choosers. On RESULT_OK each request code
     * resumes the flow that started it. A cancelled reply screen (request 11) tells the reply
     * callback; any other cancel shows send progress on the bar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogHelper.debug("ForumDetailActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, intent);
        chromeClient.handleActivityResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // Request 1 is the thread-post screen from fillPostParams; the page reloads to
                    // show the new thread.
                    webView.reload();
                    presenter.setShareStatus(20002);
                    break;
                case 7707://相册请求响应
                    if (intent != null) {
                        handleImageResult(ImagePicker.getFirstUri(intent));
                    }
                    break;
                // Request 7702 marks that login happened because of posting; a detail page also
                // reloads thread info after 500 ms.
                case 7702:
                    loginBecausePost = true;
                    if (reloadThreadInfo) {
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadThreadInfoFor(ForumDetailFragment.this);
                            }
                        }, 500L);
                    }
                    break;
                case 7708://相机回调请求
                    if (cameraUri != null) {
                        handleImageResult(cameraUri);
                    }
                    break;
                // Request 6 follows the 150 by 150 avatar crop from handleImageResult.
                case 6: // avatar select
                    if (cropUri != null) {
                        presenter.uploadAvatar(hostActivity, cropUri);
                    }
                    break;
                // Request 7 is the login started by requestLogin.
                case 7:
                    webView.reload();
                    break;
                case 8:// login page open
                    if (!TextUtils.isEmpty(pendingLoginUrl)) {
                        loadUrl(pendingLoginUrl);
                    }
                    break;
                case 9:// cropped image
                    if (cropUri != null) {
                        // The cropped file is decoded and sent to the script callback stored by
                        // onPickImageCallback; the stream is closed by try-with-resources.
                        try (InputStream in = hostActivity.getContentResolver().openInputStream(cropUri)) {
                            Bitmap bm = BitmapFactory.decodeStream(in);
                            presenter.sendImageToScript(cropWidth, bm, imageCallback);
                        } catch (IOException e) {
                            LogHelper.logException("", "bbs", "ForumDetailActivity", e);
                        }
                    }
                    break;
                case 10:// 绑定手机流程成功标识
                    if (bindPhoneStarted) {
                        bindPhoneStarted = false;
                        replyRetry = true;
                        submitReply(true);
                    }
                    break;
                case 11:// 回复框返回
                    if (intent != null) {
                        showDialog(intent.getStringExtra("reply_content"), intent.getStringExtra("reply_pics"));
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 11) {
            if (replyCallback != null) {
                replyCallback.onCancel();
            }
        } else {
            showProgress();
        }
    }

    /**
     * Returns true when a step consumed the back key. The order is: close the extended input, then
     * collapse the input, then hand off to the chrome client in full screen, then let the base
     * handle history. When the WebView can go back, redirectCount drops by one; if it is still at
     * least 3, the title bar shows a close button. For example, 4 becomes 3 and shows close.
     */
    @Override
    public boolean onBack() {
        if (webView == null || !isAdded() || hostActivity == null) {
            return false;
        }
        if (bottomBar.isExtendInputVisible()) {
            // 处于键盘输入模式
            bottomBar.hideExtendInput();
            return true;
        }
        if (bottomBar.collapseInput()) {
            // 处于展开状态时返回处理
            return true;
        }

        if (fullScreen) {
            if (chromeClient != null) {
                return chromeClient.handleBack();
            }
        }
        // 跳转超过3页时，设置标题栏关闭按钮
        if (webView.canGoBack() && --redirectCount >= 3) {
            setBackButton(getString(com.zenlanix.lib.base.R.string.action_close), true);
        }

        // The host always receives RESULT_OK on back, whatever the base does next.
        hostActivity.setResult(Activity.RESULT_OK);
        return super.onBack();
    }

    /**
     * Both post entries ask the presenter to post for the current URL, which returns through
     * fillPostParams. The reload link restarts the header bar and reloads. Any other clicked view
     * id goes to the view model as a search bar event.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.dx_forum_post_ly || viewId == R.id.sy_forum_post_btn) {
            presenter.onPostButtonClick(webView.getUrl());
        } else if (viewId == com.zenlanix.lib.base.R.id.reload_tv) {
            headerProgress.reset();
            reloadWebView();
        } else {
            viewModel.sendSearchBarEvent(this, viewId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter exists before super.onCreate runs; the view model is shared with the
        // parent activity.
        presenter = new ForumDetailPresenter(this);
        super.onCreate(savedInstanceState);
        viewModel = (ForumDetailVM) ViewModelUtil.parentActivityViewModel(this, JvmClassMappingKt.getKotlinClass(ForumDetailVM.class)).getValue();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Undoes the registrations from onActivityCreated, releases the bar and presenter, hides the
     * keyboard and reports share status 20008.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebRouter.getInstance().unregister(this, this);
        WebRouter.getInstance().unregister(presenter, this);
        bottomBar.clearActivity();
        presenter.dispose();
        bottomBar.hideKeyboard();
        presenter.setShareStatus(20008);
    }

    /**
     * Opens a help link from the help grid in a new forum detail screen; items without a link are
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.forum_help_items_gv) {
            HelpItem helpItem = (HelpItem) parent.getAdapter().getItem(position);
            if (helpItem != null) {
                String link = helpItem.getLink();
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(hostActivity, ForumDetailActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads the start page; later resumes keep the current page.
        if (firstResume) {
            firstResume = false;
            loadInitialPage();
        }
    }

    @Override
    public WebFunctionManager createFunctionManager() {
        // Replaces only the "share" function with the forum share function bound to the presenter;
        // every other name uses the default.
        return new WebFunctionManager(this) {
            @Override
            public FragmentLifecycleListener getFunction(String name) {
                if (name.equals("share")) {
                    return new ForumDetailShareFunction(ForumDetailFragment.this.getActivity(), getPresenterOf(ForumDetailFragment.this));
                }
                return super.getFunction(name);
            }
        };
    }

    /**
     * Runs at every page start: hides the reply bar, turns off the post entry and help menu,
     * rebuilds the toolbar and rechecks the post bar at once, before the page's tab state sets
     * them again.
     */
    public final void resetPageState() {
        hideBottomBarNow();
        showPostEntry = false;
        showMenuAction = false;
        refreshToolbar();
        updateBottomVisibility(0L);
    }

    @Override
    public void setVisible(boolean visible) {
        setRefreshEnabled(visible);
    }

    /**
     * The WebView is created inside the layout's forum web container.
     */
    @Override
    public BaseWebView createWebView(View v) {
        return BaseWebView.create(getContext(), (ViewGroup) findView(R.id.forum_web_container));
    }

    public final void hideBottomBarNow() {
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Opens login with request 7 and the slide animations; success reloads the page in
     * onActivityResult.
     */
    @Override
    public void requestLogin() {
        final Intent loginIntent = new Intent();
        loginIntent.putExtra("login_skip_sync", true);
        loginIntent.putExtra("login_skip_bind_phone", true);
        ActivityNavHelper.goLoginFragmentWithCallback(this, loginIntent, 7, new AccountProvider.LoginCallback() {
            @Override
            public void onComplete() {
                ActivityNavHelper.openLoginWithTransition(ForumDetailFragment.this, loginIntent.getExtras(), 7,
                        getEnterAnimRes(), getExitAnimRes());
            }
        });
    }

    /**
     * Looks up all views from the forum detail layout; every later use of these fields assumes
     * this has run.
     */
    @Override
    public void initViews(View base) {
        actionBarLayout = base.findViewById(R.id.actionbar_ly);
        messageLayout = base.findViewById(R.id.fl_message);
        messageCount = base.findViewById(R.id.tv_message_count);
        searchText = base.findViewById(R.id.tv_search);
        searchLayout = base.findViewById(R.id.ll_search);
        scanIcon = base.findViewById(R.id.iv_qr_scan);
        rootLayout = base.findViewById(R.id.activity_root);
        refreshLayout = base.findViewById(R.id.help_content_wv);
        foregroundView = base.findViewById(R.id.content_foreground);
        helpItemsGrid = base.findViewById(R.id.forum_help_items_gv);
        bottomBar = base.findViewById(R.id.forum_fl);
        postLayout = base.findViewById(R.id.dx_forum_post_ly);
        postText = base.findViewById(R.id.dx_forum_post_tv);
        postIcon = base.findViewById(R.id.dx_forum_post_icon_iv);
        videoLayout = base.findViewById(R.id.fl_videoLayout);
        postBarLayout = base.findViewById(R.id.sy_forum_post_ly);
        postButton = base.findViewById(R.id.sy_forum_post_btn);
        postOneLayout = base.findViewById(R.id.sy_post_one_ly);
        postOneIcon = base.findViewById(R.id.sy_post_one_iv);
        postOneText = base.findViewById(R.id.sy_post_one_tv);
        postOneLine = base.findViewById(R.id.sy_post_one_line);
        postTwoLayout = base.findViewById(R.id.sy_post_two_ly);
        postTwoIcon = base.findViewById(R.id.sy_post_two_iv);
        postTwoText = base.findViewById(R.id.sy_post_two_tv);
        postTwoLine = base.findViewById(R.id.sy_post_two_line);
        postThreeLayout = base.findViewById(R.id.sy_post_three_ly);
        postThreeIcon = base.findViewById(R.id.sy_post_three_iv);
        postThreeText = base.findViewById(R.id.sy_post_three_tv);

    }

    /**
     * Clears networkError, which initHeaderProgress checks when loading completes.
     */
    public final void showWebPage() {
        if (webView == null) {
            return;
        }
        hideLoading();
        webView.setVisibility(View.VISIBLE);
        networkError = false;
    }

    @Override
    public void onSendClick() {
        // Skips the bind-phone check when skipping is disabled by config or a binding already
        // succeeded in this session.
        submitReply(BindPhoneConfigHelper.getInstance().isSkipDisabled() || replyRetry);
    }

    /**
     * Entering video full screen sets the full-screen and keep-screen-on window flags, turns to
     * landscape and hides the reply bar, remembering it was visible. Leaving reverses the flags,
     * turns to portrait and restores the bar through loadThreadInfo. The toolbar is toggled only
     * when barStyle is 0.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onFullScreenChanged(boolean fullScreen) {
        Window window = hostActivity.getWindow();
        if (window == null) {
            return;
        }
        this.fullScreen = fullScreen;
        if (fullScreen) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(params);
            if (barStyle == 0) {
                setToolbarVisible(false);
            }
            try {
                hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Exception e) {
                LogHelper.logException("", "bbs", "ForumDetailActivity", e);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                restoreBottomBar = true;
                hideBottomBarNow();
            }
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            if (barStyle == 0) {
                setToolbarVisible(true);
            }
            try {
                hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                LogHelper.logException("", "bbs", "ForumDetailActivity", e);
            }
            // loadThreadInfo makes the bar visible again and also refreshes thread data from the
            // page.
            if (restoreBottomBar) {
                restoreBottomBar = false;
                loadThreadInfo();
            }
            foregroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Connects the bottom bar to this fragment and the WebView, reads the post button, credit
     * action and progress style arguments, runs a credit action if one is given and applies any
     * toolbar style in the URL.
     */
    public void initArguments() {
        bottomBar.setDetailBottomBarCallback(this);// 控制评论栏显示、隐藏的callback
        bottomBar.attachWebView(hostActivity, webView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            hidePostThreadBtn = bundle.getBoolean("hidePostThreadBtn", false);
            creditAction = bundle.getString("creditAction");
            useCircleProgress = bundle.getBoolean("useCircleProgress", useCircleProgress);
        }

        if (!TextUtils.isEmpty(creditAction)) {
            MyCreditUpdateHelperKt.runAction(creditAction);
        }
        parseAndOpenUrl(url);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        bottomBar.setShareBtnVisible(enabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.forum_detail_activity;
    }

    /**
     * Creates the header bar once but sets its completion listener on each call. When loading
     * completes while networkError is set, a network toast and the error view are shown.
     */
    public final void initHeaderProgress() {
        if (headerProgress == null) {
            headerProgress = new WebViewHeaderLoadProgress(getContext());
            headerProgress.attachTo(webView);
            headerProgress.setColor(ContextCompat.getColor(hostActivity, R.color.toutiao_highlight_color));
        }
        headerProgress.setProgressListener(new WebViewHeaderLoadProgress.ProgressListener() {
            @Override
            public void onComplete() {
                if (isNetworkErrorFor(ForumDetailFragment.this)) {
                    ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.network_exception_text));
                    ForumDetailFragment.this.showErrorView();
                }
            }
        });
    }

    /**
     * The search toolbar is shown only when the "show_search_bar" argument is true.
     */
    @Override
    public void onToolbarReady() {
        super.onToolbarReady();
        Bundle arguments = getArguments();
        if (arguments != null) {
            showSearchBar = arguments.getBoolean("show_search_bar");
        }
        if (showSearchBar) {
            actionBarLayout.setVisibility(View.VISIBLE);
        } else {
            actionBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a share entry from the "page_share_info" argument, but only to an empty list and only
     * when the JSON parses. Without a preview URL, sharing runs directly with toasts for cancel,
     * error and success; with one, the preview screen opens with an empty share-way list.
     */
    public final void addShareMenuItem(List<PopupItem> result) {
        if (result != null && result.isEmpty()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String json = arguments.getString("page_share_info");
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                final RequestShareInfo shareInfo = ShareContentBuilder.parse(json);
                if (shareInfo == null) {
                    return;
                }
                result.add(new PopupItem("分享", new PopupItem.ItemClickListener() {
                    @Override
                    public void onClick(PopupItem item) {
                        Activity activity = ForumDetailFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }

                        if (TextUtils.isEmpty(shareInfo.previewUrl)) {
                            JsShareHelper.share(activity, shareInfo, new ShareListenerAdapter() {
                                @Override
                                public void onCancel(String param) {
                                    ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_cancel));
                                }

                                @Override
                                public void onError(String param, ShareException e) {
                                    String err = e.getMessage();
                                    // An error without a message falls back to a generic error
                                    // string.
                                    if (TextUtils.isEmpty(err)) {
                                        ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_error));
                                    } else {
                                        ToastUtils.show(err);
                                    }
                                }

                                @Override
                                public void onSuccess(String param) {
                                    ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_success));
                                }
                            });
                        } else {
                            Intent intent = new Intent(activity, WebSharePreviewActivity.class);
                            intent.putExtra("web_share_info", shareInfo);
                            intent.putStringArrayListExtra("web_share_way", new ArrayList<>());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter,
                                    com.zenlanix.lib.base.R.anim.anim_alpha_exit);
                        }
                    }
                }));
            }
        }
    }

    /**
     * Opens the thread-post screen with request 1; a null wrapper shows an error toast instead.
     */
    @Override
    public void fillPostParams(PostParamWrapper wrapper) {
        if (wrapper == null) {
            ToastUtils.show(getString(R.string.bbs_common_res_id_34));
            return;
        }

        Intent intent = new Intent(hostActivity, PostThreadActivity.class);
        intent.putExtra("postParamWrapper", wrapper);
        intent.putExtra("loginBecauseOfPost", loginBecausePost);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showPreview(String text) {
        ToastUtils.show(text);
    }

    /**
     * Shows the web page and loads the start URL when online, otherwise shows the error page. A
     * non-empty "extraTitle" in the host intent becomes the title. When the url field is empty,
     * the intent's data URI is used instead.
     */
    public final void loadInitialPage() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            showWebPage();
            try {
                String target = url;
                BaseInfoManager.setGlobalMedia(target);
                Intent intent = hostActivity.getIntent();
                if (intent != null) {
                    String title = intent.getStringExtra("extraTitle");
                    if (!TextUtils.isEmpty(title)) {
                        extraTitle = title;
                        setTitleText(title);
                    }
                }
                if (intent != null && TextUtils.isEmpty(target)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        target = data.toString();
                    }
                }
                if (!TextUtils.isEmpty(target)) {
                    Locale locale = Locale.US;
                    if (target.toLowerCase(locale).lastIndexOf("http") > 10
                            || target.toLowerCase(locale).lastIndexOf("https") > 10) {
                        redirectCount--;
                    }
                    loadUrl(target);
                }
            } catch (Exception e) {
                LogHelper.logException("", "bbs", "ForumDetailActivity", e);
            }
        } else {
            showErrorPage();
        }
    }

    @Override
    public void onEmptyPicClick() {
        pickImage(1);
    }

    /**
     * Works only where MiuiOneScreenHelper reports support. A false flag adds a favorite entry
     * built from the url field, the share title and the share image, falling back to a default
     * image; a true flag removes the entry for the url.
     */
    public final void updateShareData(boolean pending) {
        if (!MiuiOneScreenHelper.isMiuiOneScreenSupported()) {
            return;
        }
        if (!pending) {
            Bundle data = new Bundle();
            data.putString("matchComponent", BaseApplication.context.getPackageName());
            data.putString("matchAction", Intent.ACTION_VIEW);
            data.putString("targetUrl", url);
            data.putString("targetData", "https://share.example/bbsWeb?url=" + URLEncoder.encode(url));
            if (TextUtils.isEmpty(shareImageUrl)) {
                shareImageUrl = "https://resources.example/app/app_icon.png";
            }
            data.putString("targetImage", shareImageUrl);
            data.putString("targetTitle", shareTitle);
            MiuiOneScreenHelper.addOneScreenFavorite(data);
        } else {
            MiuiOneScreenHelper.removeOneScreenFavorite(url);
        }
    }

    /**
     * Opens the picker in mode 2, which handleImageResult treats as an avatar crop.
     */
    public void onPickFromGallery(BridgeHandler bridge) {
        boolean isValid = JsHostAuthManager.getInstance().checkPermission3(bridge);
        if (!isValid) {
            return;
        }
        pickImage(2);
    }

    /**
     * Maps the forum type string to the post entry and help menu flags. Both post labels reset to
     * the default text first. Type 5 uses a different label, and an unparsable value counts as 0.
     * Types outside 0, 1, 2 and 5 leave the flags as they were.
     */
    public void applyForumType(String type) {
        int typeInt = 0;
        try {
            typeInt = Integer.valueOf(type);
        } catch (NumberFormatException e) {
        }

        postText.setText(BaseApplication.context.getString(R.string.bbs_common_res_id_39));
        postButton.setText(BaseApplication.context.getString(R.string.bbs_common_res_id_39));
        switch (typeInt) {
            case 0:
                showPostEntry = false;
                showMenuAction = false;
                break;
            case 1:
                showPostEntry = true;
                showMenuAction = false;
                break;
            case 2:
                showPostEntry = true;
                showMenuAction = true;
                break;
            case 5:
                postText.setText(BaseApplication.context.getString(R.string.ForumDetailFragment_res_id_54));
                postButton.setText(BaseApplication.context.getString(R.string.ForumDetailFragment_res_id_54));
                showPostEntry = true;
                showMenuAction = false;
                break;
            default:
                break;
        }

        refreshToolbar();

        // Help categories are fetched only when the menu is shown and the network is up; otherwise
        // the grid is hidden.
        if (showMenuAction && NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            presenter.loadHelpCategories();
        } else {
            helpItemsGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the WebView's navigations and keeps the fragment's page state in step with page
     * starts, finishes and errors.
     */
    public class ForumWebViewClient extends BaseWebViewClient2 {

        public ForumWebViewClient(ActivityOrFragmentHolder activityHolder) {
            super(activityHolder);
        }

        /**
         * Returns true to consume a URL. For http(s) URLs, the same URL is ignored; links from
         * forum, forum list or the academy page open in a new screen; redirectCount is counted;
         * and WebRouter decides the result. Other schemes open the main screen or an external app,
         * with a repeat of the same URI within 800 ms dropped. An empty URL is consumed.
         */
        @Override
        public boolean handleCustomUrl(WebView view, String url) {
            LogHelper.debug("ForumDetailActivity", "in shouldOverrideUrlLoading.. url:" + url);
            boolean result = true;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = null;
                boolean handled;
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // 处理http和https开头的url
                    if (!TextUtils.isEmpty(scheme)
                            && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                        String currentUrl = view.getUrl();
                        if (currentUrl != null) {
                            // 同一页面跳转不处理
                            if (currentUrl.equals(url)) {
                                return true;
                            }
                            // Takes the page name from the current URL; for example,
                            // ".../m/forum.php?fid=1" yields "forum".
                            Matcher matcher = Pattern.compile("/m/(.*).php").matcher(currentUrl);
                            if (matcher.find()) {
                                String matchString = matcher.group(1);
                                // 帖子、贴吧或者特定的学院页面用新的页面打开
                                if (matchString != null && !matchString.isEmpty() && (matchString.equals("forum") || matchString.equals("forumlist")
                                        || matchString.equals("academy") && CurrentUser.getInstance().getAcademyUrl().equals(currentUrl))) {
                                    Intent forumIntent = new Intent(getActivityForIntent(ForumDetailFragment.this), ForumDetailActivity.class);
                                    forumIntent.putExtra("url", url);
                                    ForumDetailFragment.this.startActivity(forumIntent);
                                    return true;
                                }
                            }
                        }
                        // Redirect pages are not counted as steps, so onBack's close threshold
                        // counts only real pages.
                        if (!url.contains("redirect.php") && !url.contains("redirect.do")) {
                            ForumDetailFragment fragment = ForumDetailFragment.this;
                            setRedirectCountFor(fragment, getRedirectCountOf(fragment) + 1);
                        }
                        // Each http navigation resets the back button to its default label, before
                        // onBack may switch it to close again.
                        setBackButtonFor(ForumDetailFragment.this, null, false);
                    }
                    // Reaching the mobile home URL also brings the main route screen forward,
                    // clearing what sits above it.
                    if (!TextUtils.isEmpty(url) && url.equals(CurrentUser.getInstance().getMobileHomeUrl())) {
                        Intent routeIntent = ActivityNavHelper.buildRouteIntent(getActivityForLink(ForumDetailFragment.this));
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ForumDetailFragment.this.startActivity(routeIntent);
                    }
                    ForumDetailFragment fragment = ForumDetailFragment.this;
                    handled = WebRouter.getInstance().handleUrl(fragment, getWebViewOf(fragment), url);
                } else {
                    handled = false;
                }
                try {
                    String scheme = uri != null ? uri.getScheme() : null;
                    // Only non-http schemes launch intents; the result stays true, so the WebView
                    // never loads them itself.
                    if (!TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme)
                            && !"https".equalsIgnoreCase(scheme)) {
                        if ("FDMoneyAny".equalsIgnoreCase(scheme)) {
                            intent = ActivityNavHelper.buildMainIntent(getActivityForScheme(ForumDetailFragment.this));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setData(uri);
                        } else if (uri != null) {
                            // 其他跳转到外部app处理
                            if (getLastUriOf(ForumDetailFragment.this) != null) {
                                if (TextUtils.equals(getLastUriOf(ForumDetailFragment.this).toString(), uri.toString())) {
                                    if (System.currentTimeMillis() - getLastUriTimeOf(ForumDetailFragment.this) < 800L) {
                                        setLastUriTimeFor(ForumDetailFragment.this, System.currentTimeMillis());
                                    } else {
                                        setLastUriFor(ForumDetailFragment.this, null);
                                        setLastUriTimeFor(ForumDetailFragment.this, 0L);
                                        intent = new Intent(Intent.ACTION_VIEW, uri);
                                    }
                                } else {
                                    setLastUriFor(ForumDetailFragment.this, null);
                                    setLastUriTimeFor(ForumDetailFragment.this, 0L);
                                    intent = new Intent(Intent.ACTION_VIEW, uri);
                                }
                            } else {
                                setLastUriFor(ForumDetailFragment.this, uri);
                                setLastUriTimeFor(ForumDetailFragment.this, System.currentTimeMillis());
                                intent = new Intent(Intent.ACTION_VIEW, uri);
                            }
                        }
                        // URIs with the app's own prefix, and intents that nothing can resolve,
                        // are not launched.
                        if (!uri.toString().startsWith("zenlanix://")
                                && IntentUtils.canResolve(intent, getActivityForResolve(ForumDetailFragment.this))) {
                            try {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ForumDetailFragment.this.startActivity(intent);
                            } catch (Exception e) {
                                LogHelper.logException("", "bbs", "ForumDetailActivity", e);
                            }
                        }
                    } else {
                        // For http(s) URLs pull-to-refresh is turned off and WebRouter's answer is
                        // returned.
                        getRefreshLayoutOf(ForumDetailFragment.this).setEnableRefresh(false);
                        result = handled;
                    }
                } catch (Exception e) {
                    LogHelper.logException("", "bbs", "ForumDetailActivity", e);
                }
            }
            getPageListenerOf(ForumDetailFragment.this);
            return result;
        }

        /**
         * Ends loading or a pull refresh, whichever is active, injects the meta script again, then
         * schedules the delayed title.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (getRefreshLayoutOf(ForumDetailFragment.this).getState() != RefreshState.Refreshing) {
                ForumDetailFragment.this.hideLoading();
            }
            getPresenterOf(ForumDetailFragment.this).injectMetaScript();
            if (getRefreshLayoutOf(ForumDetailFragment.this).getState() == RefreshState.Refreshing) {
                getRefreshLayoutOf(ForumDetailFragment.this).finishRefresh();
            }
            ForumDetailFragment.this.updateTitleDelayed(view);
        }

        /**
         * On every page start the title and pending login URL are cleared, loading is shown unless
         * a refresh is running, and the page state is reset; the URL's toolbar style is then
         * applied before the base client runs.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!isFirstPageStartFor(ForumDetailFragment.this)
                    && getHeaderProgressOf(ForumDetailFragment.this) != null) {
                getHeaderProgressOf(ForumDetailFragment.this).reset();
            }

            setFirstPageStartFor(ForumDetailFragment.this, false);
            setPageTitleFor(ForumDetailFragment.this, null);
            setPendingLoginUrlFor(ForumDetailFragment.this, null);

            if (getRefreshLayoutOf(ForumDetailFragment.this).getState() != RefreshState.Refreshing) {
                ForumDetailFragment.this.showLoading();
            }
            getPresenterOf(ForumDetailFragment.this).injectMetaScript();
            resetPageFor(ForumDetailFragment.this);
            openUrlFor(ForumDetailFragment.this, url);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * With a network connection only a toast is shown and the page stays; without one the
         * error page replaces the content.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.debug("ForumDetailActivity", "errorCode:" + errorCode + "description:" + description);
            if (NetworkUtils2.isNetworkAvailable(getActivityForError(ForumDetailFragment.this))) {
                ToastUtils.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.network_exception_text));
            } else {
                showErrorFor(ForumDetailFragment.this);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            LogHelper.debug("ForumDetailActivity", "in shouldOverrideUrlLoading.. url:" + url);
            // Only logs; the decision is left to the base client, which is expected to call
            // handleCustomUrl.
            boolean intercept = super.shouldOverrideUrlLoading(webview, url);
            return intercept;
        }
    }

    public interface PageListener {
    }

    /**
     * Receives each WebView load progress value passed to onProgressChanged.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
