/*
 * Shows a preview of one transaction section in a RecyclerView. The section title, description and
 * transaction ids come from the intent. On the IO scheduler the ids are queried and put into a
 * RecentRecordList under a single header, and the list is then shown on the main thread. A
 * progress dialog is shown on subscribe and dismissed on success or error; an error also closes
 * the page. onDestroy disposes the load and dismisses a dialog that is still showing.
 */
package com.beltezo.biz.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.share.adapter.TransShareSectionPreviewAdapter;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.BaseApplication;
import io.reactivex.disposables.Disposable;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ProgressDialog2;
import unnamed.RecentRecordList;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;

/**
 * 流水小节分享预览页
 *
 */
public class TransShareSectionPreviewActivity extends BaseToolBarActivity {
    private String sectionTitle;
    private String sectionDesc;
    /**
     * Null if the extra is missing; it is passed unchanged to the id query.
     */
    private long[] sectionTransIds;

    private TransShareSectionPreviewAdapter adapter;
    private RecyclerView recyclerView;

    private ProgressDialog2 progressDialog;
    /**
     * Kept so that onDestroy can cancel a load still in flight.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_share_section_preview_activity);
        setBackTitleRes(R.string.TransMultiEditActivity_res_id_1);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(false);
        // With no item animator, data updates redraw without animation.
        recyclerView.setItemAnimator(null);

        Intent intent = getIntent();
        sectionTitle = intent.getStringExtra("sectionTitle");
        sectionDesc = intent.getStringExtra("sectionDesc");
        sectionTransIds = intent.getLongArrayExtra("sectionTransIds");

        // 加载分享数据
        loadShareContent();

        EventTracker6.logView("预览段小节");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.applyWhiteBackgroundStyle();
    }

    /**
     * 加载分享数据
     */
    private void loadShareContent() {
        disposable = Observable
                .create((ObservableOnSubscribe<RecentRecordList>) emitter -> {
                    RecentRecordList recentRecordList = new RecentRecordList();

                    RecentRecordList.HeaderItem headerItem = new RecentRecordList.HeaderItem(sectionTitle);
                    headerItem.setSubtitle(sectionDesc);
                    recentRecordList.addHeader(headerItem);

                    // Transactions are added after the header, in the order the query returns
                    // them.
                    recentRecordList.addTransactions(ServiceRegistry.getDefault().getTransactionService().queryTransactionsByIdArray(sectionTransIds));

                    emitter.onNext(recentRecordList);
                    emitter.onComplete();

                }).subscribeOn(Schedulers.getIo())
                .doOnSubscribe(disposable1 -> {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog2(activity);
                        progressDialog.setMessage(getString(R.string.trans_common_res_id_190));
                        progressDialog.show();
                    } else if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }).subscribeOn(SchedulerProvider.getMainScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(recentRecordList -> {
                    progressDialog.dismiss();

                    shareContent = recentRecordList;

                    // The first result builds the adapter and its link listener; later results
                    // only replace its data.
                    if (adapter == null) {
                        adapter = new TransShareSectionPreviewAdapter(shareContent);
                        adapter.setLinkClickListener(new TransShareSectionPreviewAdapter.OnLinkClickListener() {
                            @Override
                            public void onLinkClick(String url) {
                                try {
                                    Uri uri = Uri.parse(url);
                                    if (TextUtils.isEmpty(uri.getScheme())) {
                                        uri = Uri.parse("http://" + url);
                                    }

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // Browsers use this extra to reuse one window for links from
                                    // the same application.
                                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                                    // Forum links are limited to this app's own package, so the
                                    // app opens them itself instead of a browser.
                                    if (isForumHost(uri.getHost())) {
                                        // 用户论坛
                                        intent.setPackage(activity.getPackageName());
                                    }
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    LogHelper.logCaught("流水", "trans", "TransShareSectionPreviewActivity", e);
                                    ToastUtils.showToast(BaseApplication.application.getString(R.string.NavDayTransAdapter_res_id_2));
                                } catch (Exception e) {
                                    LogHelper.logCaught("流水", "trans", "TransShareSectionPreviewActivity", e);
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);

                    } else {
                        adapter.setPreviewData(shareContent);
                    }

                }, throwable -> {
                    progressDialog.dismiss();
                    // A failed load closes the page instead of showing an empty list.
                    finish();
                });
    }

    private boolean isForumHost(String host) {
        // Exact host match only; subdomains and a null host return false.
        return "bbs.example".equals(host) || "bbs-net.example".equals(host) || "bbs-cn.example".equals(host);
    }

    /**
     * Holds the last loaded list that was handed to the adapter.
     */
    private RecentRecordList shareContent;
}
