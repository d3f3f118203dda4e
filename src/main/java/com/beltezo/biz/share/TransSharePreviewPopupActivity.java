/*
 * Shows a popup preview of a transaction list and shares it. onCreate reads the share data and
 * flags from the intent and hands the data to a SharePreviewPresenter, which is given this
 * activity as its ImportView. The ImportView methods store the scene id, title, description and
 * cover path in fields, and toggle the progress dialog. showPreview keeps the built list, starts
 * share-record creation on the IO scheduler and loads the link icon. buildShareRequest reads
 * shareContent, so it works only after showPreview has stored that list.
 */
package com.beltezo.biz.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.beltezo.base.provider.MainProvider;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity;
import com.beltezo.vendor.socialshare.ShareType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountBookShareContent;
import unnamed.AccountBookManager;
import unnamed.CollectionUtilsKt;
import unnamed.ImportView;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ProgressDialog2;
import unnamed.Schedulers;
import com.beltezo.biz.share.data.TransShareContentInfo;
import unnamed.ShareDataProvider;
import unnamed.AccountBookShareHelper;
import unnamed.SharePreviewPresenter;
import unnamed.SuiteBgHelper;
import unnamed.ToastUtils;
import unnamed.TransactionListBuilder;
import unnamed.WidgetManager;
import unnamed.EventTracker6;

/**
 * 列表分享(预览)弹出页
 *
 */
public class TransSharePreviewPopupActivity extends BaseSharePreviewActivity implements ImportView {
    /**
     * Set by setStep and sent as the share content id in buildShareRequest.
     */
    private int shareScene;
    /**
     * Filled by showMessage, while desc is filled by showError and photoPath by showTitle. title
     * and desc become the link texts and web page texts, and photoPath becomes the cover name.
     */
    private String title;
    private String desc;
    private String photoPath;
    /**
     * Read from the "isHideAmount" extra, returned by isActive and written inverted as
     * "summary_switch".
     */
    private boolean hideAmount;
    /**
     * Null when the extra is absent; shareLinkContent then skips doShare, and buildShareDataJson
     * falls into its catch and returns null.
     */
    private TransShareData shareData;
    private Bitmap thumbBitmap;
    // 是否来自成长时刻
    private boolean fromGrowMoment;

    private SharePreviewPresenter presenter;
    // 预览图
    private String shareImagePath;
    // 转化后的预览内容
    private TransactionListBuilder shareContent;

    /**
     * Created lazily by hideProgress; showProgress and both image-generation callbacks call
     * dismiss on it without a null check.
     */
    private ProgressDialog2 progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        shareData = intent.getParcelableExtra("transShareData");
        hideAmount = intent.getBooleanExtra("isHideAmount", false);
        fromGrowMoment = intent.getBooleanExtra("fromGrowMomentWidget", false);

        presenter = new SharePreviewPresenter(this);
        // The presenter must exist before loading, because the callbacks and onDestroy use it.
        presenter.loadShareData(shareData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whatever the presenter holds once the activity goes away.
        presenter.dispose();
    }

    @Override
    public void setStep(int step) {
        shareScene = step;
    }

    @Override
    public void hideProgress() {
        // Creates and shows the dialog on the first call; later calls only reshow it when hidden,
        // so repeated calls never open a second dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setMessage(getString(R.string.base_share_preview_progress_dialog_tip));
            progressDialog.show();
        } else if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void showProgress() {
        // Dismisses the dialog, closes the popup and shows the load-error toast.
        progressDialog.dismiss();
        finish();
        ToastUtils.showToast(R.string.base_share_preview_load_error);
    }

    @Override
    public void showError(String errorMsg) {
        this.desc = errorMsg;
    }

    @Override
    public void showTitle(String title) {
        this.photoPath = title;
    }

    @Override
    public void showMessage(String message) {
        this.title = message;
    }

    @Override
    public void showResult(TransShareContentInfo result) {
    }

    @Override
    public void showPreview(TransactionListBuilder shareContent) {
        this.shareContent = shareContent;
        // Started right after storing the list, because the background task calls
        // buildShareRequest, which reads shareContent.
        generateShareImage();

        // 加载图标
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
        MainProvider mainProvider = WidgetManager.getMainProvider();
        // Uses the provider's custom thumbnail when a provider exists; otherwise it decodes the
        // book's fallback suite drawable. If both give null, the icon keeps its default image and
        // thumbBitmap stays unset.
        Bitmap thumb = mainProvider != null ? mainProvider.getAccBookThumbIfUseCustom(accountBook) : null;
        if(thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), SuiteBgHelper.getSuiteDrawableFallback(accountBook));
        }
        if(thumb != null) {
            linkIcon.setImageBitmap(thumb);
            thumbBitmap = thumb;
        }

        // Shows whatever showMessage and showError stored earlier, or null if they have not run
        // yet.
        linkTitle.setText(title);
        linkContent.setText(desc);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public boolean isActive() {
        return hideAmount;
    }

    @Override
    public Bitmap createScreenshotBitmap() {
        // shareImagePath is null until the background share-record task succeeds.
        return presenter.renderPreview(shareImagePath);
    }

    /**
     * 生成预览图
     */
    @SuppressLint("CheckResult")
    private void generateShareImage() {
        // There is no observeOn, so both subscriber callbacks run on the IO scheduler's thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
            // The id number of the record created for the WEIXIN_FRIEND type is used as the image
            // path.
            String imagePath = AccountBookShareHelper.createShareRecord(buildShareRequest(), accountBook, ShareType.WEIXIN_FRIEND).getIdNo();
            emitter.onNext(imagePath);
            emitter.onComplete();
        }).subscribeOn(Schedulers.getIo())
                .subscribe(path -> {
                    progressDialog.dismiss();
                    shareImagePath = path;
                }, throwable -> {
                    progressDialog.dismiss();
                    // On failure shareImagePath stays null.
                    LogHelper.logThrowable("trans", "TransSharePreviewPopupA", "", throwable);
                });
    }

    /**
     * 点击分享
     */
    @Override
    public void shareLinkContent(ShareType shareType) {
        // The base handling runs first; the account-book share runs only when share data was
        // received.
        super.shareLinkContent(shareType);
        if (shareData != null) {
            // 分享
            doShare(shareType);
        }
    }

    private void doShare(ShareType shareType) {
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
        ShareContentWebPage webPage = new ShareContentWebPage(title, desc, null);
        if (accountBook != null) {
            // The provider lets the helper build the share content and render the preview bitmap
            // on demand, through buildShareRequest and the presenter.
            AccountBookShareHelper.shareAccountBook(this, accountBook, shareType, webPage, new ShareDataProvider() {
                @Override
                public AccountBookShareContent createShareInfo() {
                    return buildShareRequest();
                }

                @Override
                public Bitmap createPreviewBitmap(String imagePath) {
                    return presenter.renderPreview(imagePath);
                }
            });

            // Tracking happens only when the extra says the page came from the grow-moment widget.
            // JSON errors are swallowed, so they never block the share that already started.
            if (fromGrowMoment) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", accountBook.getAccountBookName());
                    object.put("bookid", accountBook.getSyncAccountBookID());
                    object.put("type", shareType.getName());
                    EventTracker6.logClickWithExtra("首页_生活动态_流水_分享", object.toString());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 创建分享信息
     */
    private AccountBookShareContent buildShareRequest() {
        // Assumes the first list item is the ExtraItem header; any other first item throws
        // ClassCastException.
        TransactionListBuilder.ExtraItem header = (TransactionListBuilder.ExtraItem) shareContent.getItem(0);

        AccountBookShareContent accountBookInfo2 = new AccountBookShareContent();
        accountBookInfo2.setTitle(header.getTitle());
        accountBookInfo2.setSubtitle(header.getSubtitle());
        accountBookInfo2.setId(shareScene);
        // May be null when buildShareDataJson catches an exception.
        accountBookInfo2.setDescription(buildShareDataJson());
        accountBookInfo2.setThumbnail(thumbBitmap);
        accountBookInfo2.setCoverName(photoPath);
        return accountBookInfo2;
    }

    /**
     * 构建分享数据描述
     */
    private String buildShareDataJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            List<TransactionListBuilder.ListItem> items = shareContent.getItems();

            int totalItemCount = items.size();

            // Index 0 holds the overall title and subtitle; sections start at index 1.
            TransactionListBuilder.ExtraItem extraItem = (TransactionListBuilder.ExtraItem) items.get(0);
            jsonObject.put("share_title", extraItem.getTitle());
            jsonObject.put("share_desc", extraItem.getSubtitle());
            // Inverted flag: hideAmount true writes summary_switch false.
            jsonObject.put("summary_switch", !hideAmount);

            JSONArray sections = new JSONArray();
            // Only items of type 1 become sections; other items are skipped. For example, [extra,
            // header "A", row, row, header "B", row] gives two sections.
            for (int i = 1; i < totalItemCount; i++) {
                TransactionListBuilder.ListItem item = items.get(i);
                if (item.getType() == 1) {
                    TransactionListBuilder.HeaderItem headerItem = (TransactionListBuilder.HeaderItem) item;
                    JSONObject section = new JSONObject();
                    section.put("section_title", headerItem.getTitle());
                    section.put("section_desc", headerItem.getSubtitle());

                    // Ids are looked up by section title. A missing or empty list leaves the
                    // section without a "section_transaction_ids" key.
                    List<Long> transIds = shareData.getDataMap().get(headerItem.getTitle());
                    if (CollectionUtilsKt.isNotEmptyCollection(transIds)) {
                        JSONArray array = new JSONArray();
                        for (Long id : transIds) {
                            array.put(id);
                        }
                        section.put("section_transaction_ids", array);
                    }
                    sections.put(section);
                }
            }

            jsonObject.put("share_data", sections);
            return jsonObject.toString();
        } catch (Exception e) {
            LogHelper.logCaught("", "trans", "TransSharePreviewPopupA", e);
            // Any failure while building the JSON yields null instead of a partial string.
            return null;
        }
    }
}
