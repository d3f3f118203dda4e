/*
 * Shows an external link in a WebView with a list of recommended threads fetched from the server
 * below it. onCreate binds the views, configures the WebView, loads the "url" intent extra and
 * attaches the recommendation adapter to the threadItems list. Each finished page load injects a
 * JavaScript metadata object again, refetches recommendations on a background task, and logs a
 * view when the intent carried a thread id. Load errors and lost connectivity reveal a no-network
 * layout whose reload button reloads the page and refetches recommendations. Tapping a
 * recommendation reports the click and opens a screen chosen by the item's redirect type.
 */
package com.beltezo.bbs.biz.forum.activity;

import com.beltezo.utils.AppInfoUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.adapter.ForumRecommendAdapter;
import com.beltezo.bbs.biz.forum.model.ThreadBaseItem;
import com.beltezo.bbs.biz.forum.model.ThreadItem;
import com.beltezo.exception.NetworkException;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.widget.FixLinearLayoutManager;
import com.ixterio.worker.IOAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.CollectionUtilsKt;
import unnamed.CurrentUser;
import unnamed.CipherUtils;
import unnamed.DeviceInfo3;
import unnamed.ChannelManager;
import unnamed.BaseWebViewClient2;
import unnamed.ThreadClickListener;
import unnamed.AdReporter;
import unnamed.AccountManager;
import unnamed.CommonUtil;
import unnamed.BbsEventLogger;

public class ForumExternalLinkDetailActivity extends BaseToolBarActivity {

    public WebView webView;
    public View progressView;
    public RecyclerView recommendList;
    public ForumRecommendAdapter recommendAdapter;
    /**
     * Same list instance handed to recommendAdapter at construction; onPostExecute clears and
     * refills it in place before notifying the adapter.
     */
    public List<ThreadItem> threadItems = new ArrayList<>();

    /**
     * Built on first use by injectBbsMeta and reused for every later injection; null means it is
     * not built yet or the last build failed.
     */
    public JSONObject bbsMeta = null;
    /**
     * Read from the "url" extra in initWebView and passed along as the referring link in view and
     * click logs.
     */
    public String entryUrl = "";
    /**
     * Thread id of the shown page, from the "current_tid" extra; when it is null or empty,
     * onPageFinished logs no view event.
     */
    public String currentTid;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(true);
    }

    public final void initViews() {
        webView = findViewById(R.id.web_view);
        progressView = findViewById(R.id.progressLy);
        recommendList = findViewById(R.id.recommend_threads);
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(
                activity, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendList.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on the adapter's contents, so item changes
        // need no relayout of the list itself.
        recommendList.setHasFixedSize(true);
    }

    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        // The marker is appended directly to the default agent with no separator, so every request
        // from this WebView carries it.
        userAgent += "zenlanixAndroid-V7";
        webSettings.setUserAgentString(userAgent);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new DetailWebViewClient());

        // Here the call mainly builds and caches bbsMeta; a new page starts with a fresh window
        // object, so onPageFinished must inject it again after each load.
        injectBbsMeta();

        Intent intent = getIntent();
        entryUrl = intent.getStringExtra("url");
        currentTid = intent.getStringExtra("current_tid");
        if (!TextUtils.isEmpty(entryUrl)) {
            webView.loadUrl(entryUrl);
        }

        // Created in the same main-thread call as loadUrl, so the adapter exists before any
        // onPageFinished or onPostExecute callback can use it.
        recommendAdapter = new ForumRecommendAdapter(this, threadItems, new RecommendItemListener());
        recommendList.setAdapter(recommendAdapter);
    }

    /**
     * Builds the metadata object once: format and API version, app version, platform, channel, OS
     * version, network type at build time, encrypted account name (empty string when there is no
     * account) and device UUID. On JSONException the partial object is logged and dropped, nothing
     * is injected, and the next call tries again.
     */
    public void injectBbsMeta() {
        if (bbsMeta == null) {
            bbsMeta = new JSONObject();
            try {
                bbsMeta.put("Version", "1.0");
                bbsMeta.put("BBSAPIVersion", String.valueOf(1));
                bbsMeta.put("AppVersion", AppInfoUtil.getVersionName(this));
                bbsMeta.put("AppName", AppInfoUtil.getVersionName(this));
                bbsMeta.put("Platform", "Android");
                bbsMeta.put("PartnerCode", ChannelManager.getChannelOrDefault());
                bbsMeta.put("OsVersion", DeviceInfo3.getOsVersion());
                bbsMeta.put("NetWorkType", NetworkUtils2.getNetworkType(BaseApplication.application));

                String accountName = AccountManager.getAccountName();
                String accountNameCipher = "";
                if (!TextUtils.isEmpty(accountName)) {
                    accountNameCipher = CipherUtils.encrypt(accountName);
                }

                bbsMeta.put("Account", accountNameCipher);
                bbsMeta.put("UUID", CommonUtil.getUuid());
            } catch (JSONException e) {
                LogHelper.error("", "bbs", "ForumExternalLinkDetailActivity", e);
                bbsMeta = null;
            }
        }
        if (bbsMeta != null) {
            // The JSON text goes in unchanged as a JavaScript object literal, so the page runs
            // window.FDBBSMeta ={"Version":"1.0",...}.
            webView.loadUrl("javascript:window.FDBBSMeta =" + bbsMeta.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_external_link_detail_activity);
        initViews();
        initWebView();
    }

    @Override
    public void onRouterData(String data) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            JSONObject targetObject = new JSONObject(data);
            intent.putExtra("url", targetObject.getString("url"));
        } catch (JSONException jsonException) {
            LogHelper.error("", "bbs", "ForumExternalLinkDetailActivity", jsonException);
        } catch (Exception e) {
            LogHelper.error("", "bbs", "ForumExternalLinkDetailActivity", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button of the no-network layout is handled; showNoNetworkView registers
        // this activity as its listener. Recommendations are requested right away instead of
        // waiting for the reloaded page.
        if (v.getId() == com.zenlanix.lib.base.R.id.reload_tv) {
            webView.reload();
            new RequestRecommendThreadsTask().execute();
        }
    }

    public class DetailWebViewClient extends WebViewClient {
        /**
         * True once the main document of the current load has failed; onPageStarted resets it, and
         * subresource failures leave it false.
         */
        private boolean pageError;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for any URL not starting with "http" (which also covers "https")
            // tells the WebView the app handled it, so such links are simply not opened; http and
            // https links load in this WebView.
            return !url.startsWith("http") && !url.startsWith("https");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageError = false;
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressView.setVisibility(View.GONE);
            injectBbsMeta();

            // After a main-frame failure the check is skipped so the no-network layout stays
            // visible; otherwise it hides a layout left by a subresource error as long as the
            // device is online.
            if (!pageError) {
                checkNetworkState();
            }
            // Runs after every completed page, including link navigations inside the WebView, so
            // the list follows the page most recently loaded.
            new RequestRecommendThreadsTask().execute();
            if (!TextUtils.isEmpty(currentTid)) {
                BbsEventLogger.logEvent("view", currentTid, "", entryUrl, "");
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The layout below is shown for any failed resource, but only a main-frame failure
            // sets the flag that keeps it up past onPageFinished; |= keeps the flag set once any
            // such error arrives.
            pageError |= request.isForMainFrame();
            progressView.setVisibility(View.GONE);
            showNoNetworkView();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            BaseWebViewClient2.handleSslError(view, handler, error);
        }

        /**
         * 检查网络状态
         */
        public final void checkNetworkState() {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                // This layout exists only after the ViewStub has been inflated, so before any
                // error the lookup returns null and nothing is hidden.
                View netBlockView = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
                if (netBlockView != null) {
                    netBlockView.setVisibility(View.GONE);
                }
            } else {
                showNoNetworkView();
            }
        }

        public final void showNoNetworkView() {
            // Once inflated, the stub is replaced in the hierarchy and this lookup returns null,
            // so later calls skip inflation and only show the existing layout.
            ViewStub viewStub = findViewById(R.id.no_network_vs);
            if (viewStub != null) {
                viewStub.inflate();
            }
            findViewById(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
            findViewById(com.zenlanix.lib.base.R.id.reload_tv).setOnClickListener(ForumExternalLinkDetailActivity.this);
        }
    }

    public class RecommendItemListener implements ThreadClickListener {

        @Override
        public void onThreadClick(int position, ThreadBaseItem threadItem) {
            if (threadItem == null) {
                return;
            }
            // Ad items are reported through AdReporter; regular threads log a click with the item
            // id, the current thread id, the target link and the entry link.
            if (threadItem.isAd) {
                AdReporter.reportClick("IPT", String.valueOf(threadItem.id), "1");
            } else {
                BbsEventLogger.logClickEvent("post_recommend", String.valueOf(threadItem.id),
                    currentTid,
                    threadItem.linkUrl, entryUrl);
            }

            int redirectTypeTag = threadItem.redirectType;
            String urlTag = threadItem.linkUrl;

            Intent intent = new Intent();
            // Redirect types: 1 forum detail, 2 generic web page, 3 another instance of this
            // activity with the item id as current_tid, 5 finance web page, 6 card detail screen.
            // Any other value, including 0 when the JSON lacked redirectType, only logs the click.
            switch (redirectTypeTag) {
                case 1:
                    intent.setClass(ForumExternalLinkDetailActivity.this, ForumDetailActivity.class);
                    intent.putExtra("url", urlTag);
                    startActivity(intent);
                    break;

                case 2:
                    intent = ActivityNavHelper.buildWebPageIntent(activity);
                    intent.putExtra("url", urlTag);
                    ForumExternalLinkDetailActivity.this.startActivity(intent);
                    break;

                case 3:
                    intent.setClass(ForumExternalLinkDetailActivity.this, ForumExternalLinkDetailActivity.class);
                    intent.putExtra("current_tid", String.valueOf(threadItem.id));
                    intent.putExtra("url", urlTag);
                    startActivity(intent);
                    break;

                case 5:
                    intent = ActivityNavHelper.buildFinanceWebIntent(activity);
                    intent.putExtra("url", urlTag);
                    ForumExternalLinkDetailActivity.this.startActivity(intent);
                    break;

                case 6:
                    Uri uri = Uri.parse(urlTag);
                    // Read from the original link before any parameters are appended, then
                    // forwarded as its own extra.
                    String cardniuRedirectUrl = uri != null ? uri.getQueryParameter("cardniu_redirect") : null;

                    String cardniuUrl;
                    // Only links to this login page get the account name and an app marker
                    // appended as two more query parameters; other links are passed on unchanged.
                    if (!TextUtils.isEmpty(urlTag) && urlTag.contains("/zhengxin/login.html")) {
                        cardniuUrl = uri.buildUpon()
                                .appendQueryParameter("cardniu_id", AccountManager.getAccountName())
                                .appendQueryParameter("app", "ssj_android")
                                .build().toString();
                    } else {
                        cardniuUrl = urlTag;
                    }

                    intent.setClass(ForumExternalLinkDetailActivity.this, FinanceCardNiuDetailActivity.class);
                    intent.putExtra("url", cardniuUrl);
                    intent.putExtra("extraCardNiuRedirectUrl", cardniuRedirectUrl);
                    intent.putExtra("extraFlag", "requestApplyCreditCard");
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    public class RequestRecommendThreadsTask extends IOAsyncTask<Void, Void, List<ThreadItem>> {
        @Override
        public List<ThreadItem> doInBackground(Void... voids) {
            List<ThreadItem> threadItems = new ArrayList<>();

            try {
                // Used below as the URL the form is posted to.
                String accessToken = CurrentUser.getInstance().getRecommendThreadsUrl();
                String appVersion = AppInfoUtil.getVersionName(BaseApplication.application);
                String uuid = CommonUtil.getUuid();
                String sysVersion = DeviceInfo3.getOsVersion();

                List<HttpClientHelper.NameValuePair> listParams = new ArrayList<>();
                listParams.add(new HttpClientHelper.NameValuePair("platform", "phone"));
                listParams.add(new HttpClientHelper.NameValuePair("os", "android"));
                listParams.add(new HttpClientHelper.NameValuePair("productName", "MyMoney"));
                listParams.add(new HttpClientHelper.NameValuePair("productVersion", appVersion));
                listParams.add(new HttpClientHelper.NameValuePair("udid", uuid));
                listParams.add(new HttpClientHelper.NameValuePair("systemVersion", sysVersion));
                listParams.add(new HttpClientHelper.NameValuePair("partner", ChannelManager.getChannelOrDefault()));
                listParams.add(new HttpClientHelper.NameValuePair("userName", AccountManager.getAccountName()));

                String responseStr = HttpClientHelper.getInstance().postFormForString(accessToken, listParams, null);
                if (!TextUtils.isEmpty(responseStr)) {
                    JSONObject root = new JSONObject(responseStr);
                    // optInt yields 0 when errCode is missing or not a number, so only an explicit
                    // 1 counts as success; anything else returns the empty list.
                    if (root.optInt("errCode") == 1) {
                        JSONObject itemsObject = root.optJSONObject("items");
                        if (itemsObject != null) {
                            threadItems = parseRecommendItems(itemsObject);
                        }
                    }
                }
            } catch (NetworkException e) {
                LogHelper.error("", "bbs", "ForumExternalLinkDetailActivity", e);
            } catch (JSONException e) {
                LogHelper.error("", "bbs", "ForumExternalLinkDetailActivity", e);
            } catch (Exception e) {
                LogHelper.error("", "bbs", "ForumExternalLinkDetailActivity", e);
            }

            // Any exception, including one thrown while parsing, leaves the empty list created at
            // the start, so a failed fetch never clears recommendations already on screen.
            return threadItems;
        }

        @Override
        public void onPostExecute(List<ThreadItem> threadItems) {
            // A successful parse always holds at least the header row, so only failed or
            // unsuccessful fetches arrive empty and are ignored here.
            if (CollectionUtilsKt.isNotEmptyCollection(threadItems)) {
                ForumExternalLinkDetailActivity.this.threadItems.clear();
                ForumExternalLinkDetailActivity.this.threadItems.addAll(threadItems);
                recommendAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Order is an optional ad item, then one header row (view type 6), then each recommended
         * thread as view type 1; one ad and three recommendations give five entries.
         */
        public List<ThreadItem> parseRecommendItems(JSONObject items) {
            List<ThreadItem> threadItems = new ArrayList<>();
            JSONObject advertisements = items.optJSONObject("advertisements");
            JSONArray recommends = items.optJSONArray("recommend");

            // 解析广告数据
            if (advertisements != null) {
                ThreadItem adThreadItem = new ThreadItem();
                adThreadItem.id = advertisements.optInt("id");
                adThreadItem.title = advertisements.optString("title");
                adThreadItem.thumbUrl = advertisements.optString("thumb");
                adThreadItem.linkUrl = advertisements.optString("url");
                adThreadItem.startTime = advertisements.optInt("starttime");
                adThreadItem.endTime = advertisements.optInt("endtime");
                adThreadItem.userName = advertisements.optString("username");
                adThreadItem.viewNum = advertisements.optString("views");
                adThreadItem.redirectType = advertisements.optInt("redirectType");

                if (!TextUtils.isEmpty(adThreadItem.thumbUrl)) {
                    // Ads with a thumbnail use view type 2; text-only ads use view type 4.
                    adThreadItem.itemViewType = 2;
                } else {
                    adThreadItem.itemViewType = 4;
                }
                adThreadItem.isAd = true;
                threadItems.add(adThreadItem);
            }

            // Added even when "recommend" is missing or empty, so the list may be just the header
            // and possibly the ad.
            ThreadBaseItem titleItem = new ThreadItem();
            titleItem.itemViewType = 6;
            threadItems.add((ThreadItem) titleItem);

            // 遍历推荐数据
            if (recommends != null) {
                for (int i = 0; i < recommends.length(); i++) {
                    JSONObject recommendObject = recommends.optJSONObject(i);
                    ThreadItem item = new ThreadItem();
                    item.itemViewType = 1;
                    item.id = recommendObject.optInt("id");
                    item.title = recommendObject.optString("subject");
                    item.thumbUrl = recommendObject.optString("thumb");
                    item.linkUrl = recommendObject.optString("url");
                    item.userName = recommendObject.optString("author");
                    item.viewNum = recommendObject.optString("views");
                    // dateline is in seconds since the epoch; a missing value reads as 0.
                    item.viewTime = formatRelativeTime(recommendObject.optLong("dateline"));
                    item.redirectType = recommendObject.optInt("redirectType");
                    threadItems.add(item);
                }
            }

            return threadItems;
        }

        /**
         * 格式化时间成相对时间
         */
        public String formatRelativeTime(long dateline) {
            String timeStr = "";
            long currentTime = System.currentTimeMillis() / 1000;
            long delta = currentTime - dateline;

            // A dateline in the future gives a negative delta and returns the empty string.
            if (delta >= 0) {
                int minutes = (int) (delta / 60L);
                // Integer division makes any delta from 0 to 119 seconds count as at most one
                // minute, so those all get the same fixed text.
                if (minutes <= 1) {
                    timeStr = ForumExternalLinkDetailActivity.this.getString(R.string.bbs_common_res_id_25);
                } else if (minutes > 1 && minutes < 60) {
                    timeStr = minutes + ForumExternalLinkDetailActivity.this.getString(R.string.bbs_common_res_id_26);
                } else {
                    // For delta 7200, minutes is 120, so hours is 2 and the result is "2" followed
                    // by the hours suffix.
                    int hours = (int) (delta / 3600L);
                    if (hours >= 1 && hours < 24) {
                        timeStr = hours + ForumExternalLinkDetailActivity.this.getString(R.string.bbs_common_res_id_27);
                    } else {
                        // For delta 100000, hours is 27 and days 1, giving "1" plus the days
                        // suffix; for delta 300000, days is 3 and the date branch runs.
                        int days = (int) (delta / (3600 * 24L));
                        if (days >= 1 && days <= 2) {
                            timeStr = days + ForumExternalLinkDetailActivity.this.getString(R.string.bbs_common_res_id_28);
                        } else {
                            // Uses the device's default time zone; a dateline of 0 also lands here
                            // and shows the epoch date.
                            Date date = new Date(dateline * 1000);
                            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                            timeStr = sdf.format(date);
                        }
                    }
                }
            }
            return timeStr;
        }
    }
}
