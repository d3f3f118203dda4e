/*
 * Shows a preview of transactions before they are shared, using TransShareData passed in the
 * intent. A SharePreviewPresenter builds the list and calls back through the ImportView methods.
 * Item 0 of the list model is an ExtraItem that holds the title, subtitle, cover icon and
 * hide-amount flag. Items of type 1 are section headers. Edits open other activities with request
 * codes 1 to 4, and onActivityResult changes the model item in place and notifies the adapter for
 * that position. sectionModel must be set by showPreview before any click handler or result
 * handler reads it.
 */
package com.beltezo.biz.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.share.adapter.TransSharePreviewAdapter;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.List;

import unnamed.EventTracker6;
import unnamed.ImportView;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import com.beltezo.biz.share.data.TransShareContentInfo;
import unnamed.SharePreviewPresenter;
import unnamed.ToastParams;
import unnamed.TransactionListBuilder;

/**
 * Function:分享流水预览
 */
public class TransSharePreviewActivity extends BaseToolBarActivity implements ImportView {
    public RecyclerView recyclerView;

    public LinearLayout shareContainer;
    public View shareButton;
    public ProgressDialog2 loadingDialog;

    public TransShareData shareData;

    public boolean hideAmount;
    public String photoPath;
    public TransSharePreviewAdapter adapter;
    public TransactionListBuilder sectionModel;

    public int editSectionIndex;

    public SharePreviewPresenter presenter;

    /**
     * Returns null when the file is missing or cannot be decoded, as BitmapFactory.decodeFile
     * does.
     */
    public final Bitmap decodeImage(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    // 进入分享预览设置
    public final void openSettings() {
        EventTracker6.logView("预览分享流水_设置");
        Intent intent = new Intent(this, TransShareSettingActivity.class);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("hideAmount", hideAmount);
        startActivityForResult(intent, 1);
    }

    // 进入小节流水预览
    public final void openSectionPreview(TransactionListBuilder.HeaderItem section) {
        // A null header is ignored, so a tap that maps to no section does nothing.
        if (section != null) {
            // Section titles are the keys of the data map. A title missing from the map gives a
            // null list, and size() then throws.
            List<Long> transIds = shareData.getDataMap().get(section.getTitle());
            // The boxed list is copied into a primitive long[] so it can go into the intent as a
            // long array extra.
            long[] ids = new long[transIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = transIds.get(i);
            }
            Intent intent = new Intent(this, TransShareSectionPreviewActivity.class);
            intent.putExtra("sectionTitle", section.getTitle());
            intent.putExtra("sectionDesc", section.getSubtitle());
            intent.putExtra("sectionTransIds", ids);
            startActivity(intent);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showPreview(TransactionListBuilder sharePreview) {
        LogHelper.logDebug("TransSharePreviewActivity", "subscribe" + Thread.currentThread().getName());
        loadingDialog.dismiss();
        // Sets up or refreshes the list before the container is shown, so it never appears empty.
        updateSections(sharePreview);
        shareContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isActive() {
        return hideAmount;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showResult(TransShareContentInfo shareInfos) {

    }

    /**
     * The adapter and its listeners are created only once. The listeners read the sectionModel
     * field rather than the sharePreview argument, so after a later setPreviewData they see the
     * new model.
     */
    public final void updateSections(TransactionListBuilder sharePreview) {
        this.sectionModel = sharePreview;
        if (adapter == null) {
            adapter = new TransSharePreviewAdapter(activity, sharePreview);
            adapter.setActionListener(new TransSharePreviewAdapter.OnPreviewActionListener() {
                @Override
                public void onItemClick(int position) {
                    EventTracker6.logClickEvent("预览分享流水_修改段小节描述");
                    TransactionListBuilder.ListItem item = sectionModel.getItem(position);
                    // Only type 1 items, which are section headers, open the description editor.
                    // Taps on other rows are only logged.
                    if (item.getType() == 1) {
                        // 小节段修改分享描述
                        TransactionListBuilder.HeaderItem headerItem =
                                (TransactionListBuilder.HeaderItem) item;
                        Intent intent = new Intent(TransSharePreviewActivity.this,
                                TransShareDescribeEditActivity.class);
                        intent.putExtra("editType", 2);
                        intent.putExtra("editContent", headerItem.getSubtitle());
                        startActivityForResult(intent, 4);
                        // The position is stored so the result for request code 4 knows which
                        // header to update. Only one pending edit is tracked, so a second edit
                        // started before the first returns would replace it.
                        editSectionIndex = position;
                    }
                }

                @Override
                public void onTitleClick() {
                    EventTracker6.logClickEvent("预览分享流水_修改标题");
                    // 修改标题
                    TransactionListBuilder.ExtraItem item = (TransactionListBuilder.ExtraItem) sectionModel.getItem(0);
                    Intent intent = new Intent(TransSharePreviewActivity.this,
                            TransShareDescribeEditActivity.class);
                    intent.putExtra("editType", 0);
                    intent.putExtra("editContent", item.getTitle());
                    startActivityForResult(intent, 2);

                }

                @Override
                public void onDescClick() {
                    EventTracker6.logClickEvent("预览分享流水_修改描述");
                    TransactionListBuilder.ExtraItem item = (TransactionListBuilder.ExtraItem) sectionModel.getItem(0);
                    Intent intent = new Intent(TransSharePreviewActivity.this,
                            TransShareDescribeEditActivity.class);
                    intent.putExtra("editType", 1);
                    intent.putExtra("editContent", item.getSubtitle());
                    startActivityForResult(intent, 3);
                }
            });
            adapter.setItemClickListener(new TransSharePreviewAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    // Maps any row position to the section header it belongs to.
                    // openSectionPreview then opens that section's transactions.
                    TransactionListBuilder.HeaderItem section = sectionModel.findSectionHeader(position);
                    openSectionPreview(section);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setPreviewData(sharePreview);
        }
    }

    public final void openSharePopup() {
        EventTracker6.logClickEvent("预览分享流水_分享");
        Intent intent = new Intent(this, TransSharePreviewPopupActivity.class);
        // The whole TransShareData parcel and the current flag are forwarded, so the popup shares
        // what the preview shows.
        intent.putExtra("transShareData", shareData);
        intent.putExtra("isHideAmount", hideAmount);
        startActivity(intent);
        activity.overridePendingTransition(
                com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no data, leave the model unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                // 重新设定封面
                boolean newHideAmount = data.getBooleanExtra("hideAmount", hideAmount);
                boolean photoChanged = data.getBooleanExtra("photoChanged", false);
                applyPhotoChange(photoChanged, newHideAmount);
            } else if (requestCode == 2) {
                // 修改标题
                String newTitle = data.getStringExtra("editContent");
                TransactionListBuilder.ExtraItem item = (TransactionListBuilder.ExtraItem) sectionModel.getItem(0);
                item.setTitle(newTitle);
                adapter.notifyItemChanged(0);
            } else if (requestCode == 3) {
                // 修改描述
                String newTitle = data.getStringExtra("editContent");
                TransactionListBuilder.ExtraItem item = (TransactionListBuilder.ExtraItem) sectionModel.getItem(0);
                item.setSubtitle(newTitle);
                adapter.notifyItemChanged(0);
            } else if (requestCode == 4) {
                // 修改段描述
                String newTitle = data.getStringExtra("editContent");
                TransactionListBuilder.ListItem chartItem = sectionModel.getItem(editSectionIndex);
                // The type is checked again because editSectionIndex is only a position. If the
                // row there is no longer a header, the result is dropped.
                if (chartItem.getType() == 1) {
                    TransactionListBuilder.HeaderItem item = (TransactionListBuilder.HeaderItem) chartItem;
                    item.setSubtitle(newTitle);
                    adapter.notifyItemChanged(editSectionIndex);
                }
            }
        }
    }

    /**
     * Reloads the cover from photoPath only when the settings screen reports a new photo. Row 0 is
     * updated only if something changed. For example, with no new photo and hideAmount going from
     * true to false, only the checked state changes and row 0 is redrawn. With a new photo whose
     * file fails to decode and the same flag, nothing happens.
     */
    public final void applyPhotoChange(boolean isNewPhoto, boolean newHideAmount) {
        BitmapDrawable drawable = null;
        if (isNewPhoto) {
            Bitmap bitmap = decodeImage(photoPath);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
        }
        if (drawable != null || hideAmount != newHideAmount) {
            hideAmount = newHideAmount;
            TransactionListBuilder.ExtraItem item = (TransactionListBuilder.ExtraItem) sectionModel.getItem(0);
            item.setChecked(hideAmount);
            if (drawable != null) {
                item.setIcon(drawable);
            }
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showTitle(String headerTitle) {
        photoPath = headerTitle;
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        openSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_share_preview_activity);

        setBackTitleRes(R.string.TransMultiEditActivity_res_id_0);
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_setting));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, notifyItemChanged redraws a row in place without a crossfade.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(false);

        shareContainer = (LinearLayout) findViewById(R.id.share_container_ly);
        shareButton = findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSharePopup();
            }
        });

        shareData = getIntent().getParcelableExtra("transShareData");
        // Without share data there is nothing to preview, so the activity closes without creating
        // a presenter. That is why onDestroy checks presenter for null.
        if (shareData == null) {
            finish();
        } else {
            presenter = new SharePreviewPresenter(this);
            presenter.loadShareData(shareData);
        }

        EventTracker6.logView("预览分享流水");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog left showing after destroy would leak its window, so it is dismissed here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            // Lets the presenter stop its work so it does not call back into a destroyed view.
            presenter.dispose();
        }
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        // The white style is applied after the base styling so it overrides the defaults.
        this.toolbar.applyWhiteBackgroundStyle();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(activity);
            loadingDialog
                    .setMessage(getString(R.string.trans_common_res_id_190));
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showProgress() {
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void setStep(int step) {

    }
}
