/*
 * Shows an account-book template's detail screen, where the user downloads the template or starts
 * a book from it. onCreate binds views. initData then reads the template id and open source from
 * the intent, logs a view event and sets up the horizontal photo wall. When an id is present,
 * initData redirects to the pre-splash route or a web page and finishes. loadTemplateDetail runs
 * RequestTemplateTask, which fetches and binds the detail in the background or shows a no-network
 * layout. A download-manager observer, registered in onCreate and removed in onDestroy, updates
 * the download button, and the button's text decides what a click does.
 */
package com.beltezo.biz.main.templatemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.accountbook.AddSuiteActivity;
import com.beltezo.biz.main.templatemarket.adpater.TemplatePhotoWallAdapter;
import com.beltezo.book.templatemarket.model.AccountBookTemplate;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateDetail;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.FixLinearLayoutManager;
import com.beltezo.widget.ProgressViewButton;
import com.beltezo.widget.TemplateTagRecycleView;
import com.beltezo.widget.imageview.CircleImageView;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.worker.IOAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityUtil;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.WidgetManager;
import unnamed.SuiteTemplateManager;
import unnamed.TemplateDownloadManager;
import unnamed.TemplateListService;
import unnamed.TemplateObserver;

public class TemplateMarketDetailActivity extends BaseToolBarActivity {
    /**
     * Intent extra key for the template id: initData reads it, onIntentReceived and onRouterData
     * write it, and the share preview receives it too.
     */
    public static final String DETAIL_TEMPLATE_ID = "detail_template_id";

    /**
     * Intent extra key for where the screen was opened from; reportDetailEvent maps its value to a
     * label.
     */
    public static final String OPEN_SOURCE = "open_source";

    public RecyclerView photoWallView;

    public FrameLayout loadingLayout;

    public TextView templateNameView;

    public TextView authorNameView;

    public CircleImageView authorHeadView;

    public TextView memoView;

    public LinearLayout bodyLayout;

    public TextView shareView;

    public ProgressViewButton downloadButton;

    public LinearLayout bottomLayout;

    public String templateId;

    /**
     * Starts as an empty TemplateDetail in initData and is replaced by RequestTemplateTask with
     * the fetched detail; a download click passes its template to the download manager.
     */
    public TemplateDetail templateDetail;

    public String templateTitle;

    // 是否已经下载该模板
    public boolean downloaded = false;

    // 来源，论坛、今日头条、winlife或h5
    public String openSource;

    /**
     * Backing list shared with photoWallAdapter; it is refilled in place so the adapter keeps
     * seeing the same list object.
     */
    public ArrayList<String> imageUrls;

    public FixLinearLayoutManager layoutManager;

    public TemplatePhotoWallAdapter photoWallAdapter;

    /**
     * Filled by the generated ARouter injector from the storeID extra.
     */
    public String storeId;

    // 自动创建账本
    public boolean autoCreated = false;

    /**
     * Receives progress updates for any template from TemplateDownloadManager and reacts only to
     * the template shown here.
     */
    public TemplateObserver templateStatusListener = new TemplateObserver() {
        @Override
        public void onTemplateChanged(TemplateVo protocol) {
            if (protocol == null) {
                return;
            }
            TemplateMarketDetailActivity context = TemplateMarketDetailActivity.this;
            String id = context.templateId;
            if (id == null || !id.equals(protocol.templateId)) {
                return;
            }
            DownloadVo vo = protocol.templateVo;
            int percent = vo.percent;
            // Status 7 is checked before the percentage, so it takes effect even when percent is
            // 100.
            if (vo.status == 7) {
                context.downloadButton.setText(R.string.template_market_detail_layout_res_id_6);
                context.downloadButton.setEnabled(true); //下载失败可以重新点击下载
            } else {
                // Below 100 the button shows progress and stays disabled so no second download
                // starts; at 100 or more it shows the same text that onClick treats as
                // use-template.
                if (percent < 100) {
                    context.downloadButton.setProgress(percent);
                    context.downloadButton.setText(R.string.template_market_detail_layout_res_id_4);
                    context.downloadButton.setEnabled(false);
                } else {
                    context.downloadButton.setText(R.string.template_market_detail_layout_res_id_5);
                    context.downloadButton.setEnabled(true);
                }
            }
        }
    };

    public final void hideNoNetworkView() {
        // The no-network layout exists only after showNoNetworkLayout has inflated its ViewStub,
        // hence the null check.
        View view = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps openSource to a label, using a fallback label for null or unknown values. It then logs
     * a view or download-click event tagged storeId_label, for example "42_" plus the h5 label for
     * storeId 42 opened from h5. Any other type logs nothing.
     */
    public final void reportDetailEvent(String type, String storeId) {
        String from = "";
        if (TextUtils.equals(openSource, "forum")) {
            from = getString(R.string.TemplateMarketDetailActivity_res_id_12);
        } else if (TextUtils.equals(openSource, "toutiao")) {
            from = getString(R.string.TemplateMarketDetailActivity_res_id_13);
        } else if (TextUtils.equals(openSource, "winlife")) {
            from = getString(R.string.TemplateMarketDetailActivity_res_id_14);
        } else if (TextUtils.equals(openSource, "h5")) {
            from = getString(R.string.TemplateMarketDetailActivity_res_id_15);
        } else if (TextUtils.equals(openSource, "template_market")) {
            from = getString(R.string.mymoney_common_res_id_234);
        } else {
            from = getString(R.string.TemplateMarketDetailActivity_res_id_17);
        }

        if (TextUtils.equals(type, "view")) {
            EventTracker6.logViewOperation("模板详情页", storeId + '_' + from);
        } else if (TextUtils.equals(type, "click")) {
            EventTracker6.logClickWithExtra("模板详情页_下载模板成功", storeId + '_' + from);
        }
    }

    /**
     * Posted to the UI thread; if loading has not finished, templateDetail is still the empty
     * object created in initData.
     */
    public void openSharePreview() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(TemplateMarketDetailActivity.this,
                        TemplateSharePreviewActivity.class);
                i.putExtra("template_data", templateDetail);
                i.putExtra(DETAIL_TEMPLATE_ID, templateId);
                startActivity(i);
                mContext.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter,
                        com.zenlanix.lib.base.R.anim.anim_alpha_exit);
            }
        });
    }

    /**
     * For each config it appends a divider, a single-line title and, only when the config has
     * tags, a tag list to bodyLayout; another call appends a second set instead of replacing the
     * first.
     */
    public final void addTemplateConfigViews(List<AccountBookTemplate.TemplateConfig> templateConfigList) {
        for (AccountBookTemplate.TemplateConfig config : templateConfigList) {
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ContextDimensionsKt.dipToPx(mContext, 0.5f));
            dividerLp.setMargins(ContextDimensionsKt.dipToPx(mContext, 16f), 0, 0, 0);
            View dividerView = new View(mContext);
            dividerView.setLayoutParams(dividerLp);
            dividerView.setBackgroundColor(mContext.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_line_cl4));
            bodyLayout.addView(dividerView);

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.setMargins(ContextDimensionsKt.dipToPx(mContext, 16f), ContextDimensionsKt.dipToPx(mContext, 24f),
                    ContextDimensionsKt.dipToPx(mContext, 16f), ContextDimensionsKt.dipToPx(mContext, 16f));
            TextView configTitleView = new TextView(mContext);
            configTitleView.setLayoutParams(titleLp);
            configTitleView.setText(config.getName());
            configTitleView.setTextColor(mContext.getResources().getColor(R.color.template_market_black_80));
            configTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            configTitleView.setSingleLine(true);
            bodyLayout.addView(configTitleView);

            List<AccountBookTemplate.TemplateConfigTag> tagList = config.getConfigTags();
            if (tagList != null && !tagList.isEmpty()) {
                LinearLayout.LayoutParams recycleLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                recycleLp.setMargins(ContextDimensionsKt.dipToPx(mContext, 16f), 0, ContextDimensionsKt.dipToPx(mContext, 16f),
                        ContextDimensionsKt.dipToPx(mContext, 16f));
                TemplateTagRecycleView recycleView = new TemplateTagRecycleView(mContext);
                recycleView.setLayoutParams(recycleLp);
                recycleView.setData(tagList);
                bodyLayout.addView(recycleView);
            }
        }
    }

    /**
     * Expects detail.template to be non-null; onPostExecute checks this before calling.
     */
    public final void bindDetail(TemplateDetail detail) {
        templateTitle = detail.template.title;
        templateNameView.setText(templateTitle);
        memoView.setText(detail.template.simpleMemo);
        authorNameView.setText(detail.author);
        if (!TextUtils.isEmpty(detail.authorAvatar)) {
            ImageRequest request = new ImageRequest.Builder(authorHeadView.getContext())
                    .target(authorHeadView)
                    .data(detail.authorAvatar)
                    .placeholder(R.drawable.template_market_avatar_default)
                    .error(R.drawable.template_market_avatar_default)
                    .build();
            ImageLoaderProvider.get(authorHeadView.getContext()).enqueue(request);
        }
        // downloaded is set by RequestTemplateTask when the template is already stored locally,
        // choosing the use-template text that onClick compares against.
        if (downloaded) {
            downloadButton.setText(getString(R.string.template_market_detail_layout_res_id_5));
        } else {
            downloadButton.setText(getString(R.string.template_market_detail_layout_res_id_3));
        }
        List<AccountBookTemplate.TemplateConfig> configList = detail.templateConfigList;
        if (configList != null && !configList.isEmpty()) {
            addTemplateConfigViews(detail.templateConfigList);
        }
        // The bottom bar appears only after a detail is bound; showNoNetworkLayout hides it again.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public final void showNoNetworkLayout() {
        // A ViewStub inflates once and then leaves the hierarchy, so later calls find null here
        // and reuse the already inflated no_network_ly.
        ViewStub viewStub = (ViewStub) findViewById(R.id.no_network_vs);
        if (viewStub != null) {
            viewStub.inflate();
        }
        bottomLayout.setVisibility(View.GONE);
        View view = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
        view.setVisibility(View.VISIBLE);
        // The reload view exists only inside the inflated layout, so its listener is set after
        // inflation; clicks go to onClick, which retries loadTemplateDetail.
        findViewById(R.id.reload_tv).setOnClickListener(this);
    }

    /**
     * Opens AddSuiteActivity with the template id right away, without waiting for UpdatePointTask
     * to finish.
     */
    public void useTemplate() {
        new UpdatePointTask().execute();

        Intent intent = new Intent(mContext,
                AddSuiteActivity.class);
        intent.putExtra("id", templateId);
        startActivity(intent);
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        toolbar.applyWhiteBackgroundStyle();
        toolbar.setToolbarBackgroundColor(ContextCompat.getColor(TemplateMarketDetailActivity.this, R.color.template_market_bg));
        toolbar.setToolbarType(4);
        toolbar.setDividerVisible(true);
    }

    public final void initViews() {
        photoWallView = (RecyclerView) findViewById(R.id.photo_wall_rv);
        loadingLayout = (FrameLayout) findViewById(com.beltezo.finance.R.id.loading_fl);
        templateNameView = (TextView) findViewById(R.id.tv_template_name);
        authorNameView = (TextView) findViewById(R.id.tv_author_name);
        authorHeadView = (CircleImageView) findViewById(R.id.iv_author_head);
        memoView = (TextView) findViewById(R.id.tv_template_dec);
        bodyLayout = (LinearLayout) findViewById(R.id.ll_template_body);
        shareView = (TextView) findViewById(R.id.tv_template_share);
        downloadButton = (ProgressViewButton) findViewById(R.id.pb_template_download);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        shareView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    public final void loadTemplateDetail() {
        // Offline it goes straight to the no-network layout; online, an empty template id starts
        // no request and leaves the screen as it is.
        boolean networkUp = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (networkUp) {
            if (!TextUtils.isEmpty(templateId)) {
                new RequestTemplateTask(this, templateId).execute();
            }
        } else {
            showNoNetworkLayout();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reload_tv) {
            loadTemplateDetail();
        } else if (id == R.id.tv_template_share) {
            openSharePreview();
        } else if (id == R.id.pb_template_download) {
            // The button's text picks the action: the string set when a download completes or the
            // template is already local means use it, and any other text starts a download.
            String tip = ((TextView) view).getText().toString();
            if (getString(R.string.template_market_detail_layout_res_id_5).equals(tip)) {
                useTemplate();
                // The title is logged inside a JSON-style string whose colon is followed by a
                // non-breaking space.
                EventTracker6.logClickWithExtra("账本市场_推荐_账本详情页_点击使用", String.format("{\"name\":\u00A0\"%1$s\"}", templateTitle));
            } else {
                // Disabled at once so repeated taps do not queue downloads; the observer
                // re-enables it at completion or on status 7.
                downloadButton.setEnabled(false);
                TemplateDownloadManager.getInstance().download(templateDetail.template);
                reportDetailEvent("click", templateId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_market_detail_layout);
        initViews();
        initData();
        // Runs even when initData has already called finish(), since finish() does not stop the
        // rest of onCreate.
        loadTemplateDetail();
        // Removed in onDestroy so the manager stops calling into this activity once it is
        // destroyed.
        TemplateDownloadManager.getInstance().addObserver(templateStatusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TemplateDownloadManager.getInstance().removeObserver(templateStatusListener);
    }

    public final void initData() {
        setCenterTitle2(getString(R.string.TemplateMarketDetailActivity_res_id_0));

        templateDetail = new TemplateDetail();

        Intent intent = getIntent();
        templateId = intent.getStringExtra(DETAIL_TEMPLATE_ID);
        openSource = intent.getStringExtra(OPEN_SOURCE);
        // Logged before the redirects below, so the view is recorded even when the activity
        // finishes at once.
        reportDetailEvent("view", templateId);

        imageUrls = new ArrayList<>();
        // The photo wall scrolls horizontally, and its adapter is bound to imageUrls, which starts
        // empty.
        layoutManager = new FixLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        photoWallView.setHasFixedSize(true);
        photoWallView.setLayoutManager(layoutManager);
        photoWallAdapter = new TemplatePhotoWallAdapter(mContext, imageUrls);
        photoWallView.setAdapter(photoWallAdapter);

        // 如果autoCreated为true，直接跳转至开屏页
        if (autoCreated && !TextUtils.isEmpty(templateId)) {
            // With autoCreated set by onIntentReceived and a non-empty id, it routes to pre-splash
            // with the id as storeID and returns, skipping the web redirect.
            MRouter.get().build("/main/pre_splash")
                    .withString("storeID", templateId)
                    .navigation(mContext);
            finish();
            return;
        }

        // Any other non-empty id opens a web page. The default URL is mobileSuiUrl plus the
        // book-details path, replaced by detail_url from remote config when enable is true and
        // detail_url is non-empty. For example, id abc with config disabled gives the default URL
        // plus ?templateId=abc.
        if (!TextUtils.isEmpty(templateId)) {
            StringBuilder urlSb = new StringBuilder(URLConfig.mobileSuiUrl).append("/bookMarket/bookDetails.html");
            try {
                // A missing key or malformed config throws JSONException, which is logged and
                // keeps the default URL.
                String config = WidgetManager.getInstance().getConfig("account_book_market_1.4");
                JSONObject jsonObject = new JSONObject(config);
                boolean enable = jsonObject.getBoolean("enable");
                if (enable && !TextUtils.isEmpty(jsonObject.getString("detail_url"))) {
                    urlSb = new StringBuilder(jsonObject.getString("detail_url"));
                }
            } catch (JSONException e) {
                LogHelper.error("", "MyMoney", "TemplateMarketDetailActivity", e);
            }

            urlSb.append("?templateId=").append(templateId);

            MRouter.get().build("/forum/detail")
                    .withString("url", urlSb.toString())
                    .navigation(mContext);
            finish();
        }
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // Copies a storeID extra into DETAIL_TEMPLATE_ID so initData finds the id under one key,
        // whatever the entry point.
        if (intent.hasExtra("storeID")) {
            intent.putExtra(DETAIL_TEMPLATE_ID, intent.getStringExtra("storeID"));
        }

        if (intent.hasExtra("autoCreated")) {  // 自动创建账本
            String value = intent.getStringExtra("autoCreated");
            // Only the exact string "true" sets the flag; any other value, including null, clears
            // it, and an absent extra leaves it unchanged.
            if ("true".equals(value)) {
                autoCreated = true;
            } else {
                autoCreated = false;
            }
        }
    }

    @Override
    public void onRouterData(String data) {
        // Router data is JSON carrying storeID, which is written onto the current intent under
        // DETAIL_TEMPLATE_ID; a missing key or bad JSON is only logged, and a null intent is
        // ignored.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            intent.putExtra(DETAIL_TEMPLATE_ID, object.getString("storeID"));
        } catch (JSONException e) {
            LogHelper.error("", "MyMoney", "TemplateMarketDetailActivity", e);
        } catch (Exception e) {
            LogHelper.error("", "MyMoney", "TemplateMarketDetailActivity", e);
        }
    }

    /**
     * Holds the activity weakly and checks it is still active at each step, so a closed screen is
     * neither kept alive nor updated.
     */
    public static final class RequestTemplateTask extends IOAsyncTask<Void, Void, TemplateDetail> {

        public WeakReference<TemplateMarketDetailActivity> activityRef;

        public String templateId;

        public RequestTemplateTask(TemplateMarketDetailActivity activity, String templateId) {
            activityRef = new WeakReference<>(activity);
            this.templateId = templateId;
        }

        @Override
        public void onPreExecute() {
            TemplateMarketDetailActivity activity = activityRef.get();
            if (!ActivityUtil.isActive(activity)) {
                return;
            }
            activity.loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public TemplateDetail doInBackground(Void... params) {
            // A locally stored template marks the activity as downloaded before the remote fetch,
            // so bindDetail later shows the use-template text.
            if (SuiteTemplateManager.getInstance().findTemplate(templateId) != null) {
                TemplateMarketDetailActivity activity = activityRef.get();
                if (!ActivityUtil.isActive(activity)) {
                } else {
                    activity.downloaded = true;
                }
            }

            TemplateListService remoteService = new TemplateListService();
            // A null result leads to the no-network layout in onPostExecute.
            return remoteService.getTemplateDetail(templateId);
        }

        @Override
        public void onPostExecute(TemplateDetail remoteDetail) {
            TemplateMarketDetailActivity activity = activityRef.get();
            if (!ActivityUtil.isActive(activity)) {
                return;
            }
            activity.loadingLayout.setVisibility(View.GONE);
            if (remoteDetail != null) {
                // Clears an earlier no-network screen, as after a reload.
                activity.hideNoNetworkView();
                activity.templateDetail = remoteDetail;
                // Without a template object nothing is bound and the bottom bar stays hidden,
                // though the images below can still update.
                if (remoteDetail.template != null) {
                    activity.bindDetail(remoteDetail);
                }
                // 轮播图列表有更新
                if (CollectionUtilsKt.isNotEmptyCollection(remoteDetail.imageUrlList)) {
                    // Replaced only when the new list is non-empty, so an empty list keeps the
                    // current images.
                    activity.imageUrls.clear();
                    activity.imageUrls.addAll(remoteDetail.imageUrlList);
                    activity.photoWallAdapter.notifyDataSetChanged();
                }
            } else {
                activity.showNoNetworkLayout();
            }
        }
    }

    /**
     * Reads templateId from the enclosing activity, hiding and then showing the template through
     * SuiteTemplateManager; showTemplate runs only after hideTemplate succeeds.
     */
    public class UpdatePointTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            boolean success = SuiteTemplateManager.getInstance().hideTemplate(templateId);
            success = success && SuiteTemplateManager.getInstance().showTemplate(templateId);
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // doInBackground always returns a non-null Boolean, so unboxing here cannot fail; only
            // full success posts userTemplateChanged.
            if (result) {
                EventBus.postToGroup("", "ui.main.templatemarket.userTemplateChanged");
            }
        }
    }
}
