/*
 * Shows a three-slot summary board and lets the user choose the (group, item) data pair behind
 * each slot. onActivityCreated binds the views, then builds a TemplateConfigPresenter from the
 * fragment arguments with this fragment as its callback, and starts loading through clearTemplate.
 * onTemplateLoaded stores the SummaryPanel and redraws the board, while onTemplateError finishes
 * the host activity. Tapping a slot opens SuperEditTopSelectActivity with request code 1, 2 or 3.
 * An OK result writes the new pair into the panel, redraws the board and hands the whole panel to
 * the presenter's applyTemplate. The presenter is disposed in onDestroy.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.supertrans.presenter.TemplateConfigPresenter;
import com.beltezo.biz.supertransactiontemplate.activity.SuperEditTopSelectActivity;
import com.beltezo.biz.supertransactiontemplate.widget.SuperTransTopBoardPreviewLayout;
import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.trans.R;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.BlurUtil;
import unnamed.DataItemCatalog;
import unnamed.EventTracker6;
import unnamed.TemplateApplier;
import unnamed.TemplateCallback;

/**
 * 超级记账本汇总信息设置Fragment
 */
public class SuperTransSummaryInfoSettingFragmentV12 extends BaseFragment implements TemplateCallback, View.OnClickListener {

    /**
     * Only inflates the layout without attaching it; the views are looked up later in bindViews,
     * after the activity is created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.super_trans_summary_info_setting_fragment_v12, container, false);
    }
    /**
     * Created in initPresenterAndLoad and null before that, which is why onDestroy checks it
     * before disposing.
     */
    public TemplateApplier presenter;
    /**
     * sourceType and templateId fall back to -1 when the keys are missing and are passed unchanged
     * to both clearTemplate and applyTemplate.
     */
    public int sourceType;
    public long templateId;
    /**
     * Null until onTemplateLoaded runs; savePanel, refreshSummaryViews, onClick and the OK branch
     * of onActivityResult all return early while it is null, so taps before loading do nothing.
     */
    public SuperTransTemplateConfig.SummaryPanel summaryPanel;

    /**
     * View fields set by bindViews; slot n uses subtitleNTv, dataNNumberTv and dataNTv.
     */
    public TextView subtitle1Tv;
    public TextView subtitle2Tv;
    public TextView subtitle3Tv;
    public TextView data1NumberTv;
    public TextView data2NumberTv;
    public TextView data3NumberTv;
    public TextView data1Tv;
    public TextView data2Tv;
    public TextView data3Tv;
    public View dataDivider;
    public SuperTransTopBoardPreviewLayout topBoardLayout;
    public SkinImageView backgroundImage;

    /**
     * Holds three (group, item) pairs in the same order as summaryPanel.getPanelValues(). Slots 0-1
     * are written by request 1, slots 2-3 by request 2 and slots 4-5 by request 3.
     */
    public int[] selectedPositions = new int[6];

    /**
     * Packs the three values under the keys that initPresenterAndLoad reads back; going through
     * setArguments keeps them across fragment recreation.
     */
    public static SuperTransSummaryInfoSettingFragmentV12 newInstance(int sourceType, long templateId, boolean isCrossBook) {
        Bundle args = new Bundle();
        args.putInt("source_type", sourceType);
        args.putLong("template_id", templateId);
        args.putBoolean("is_cross_book", isCrossBook);
        SuperTransSummaryInfoSettingFragmentV12 fragment = new SuperTransSummaryInfoSettingFragmentV12();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews runs first so the view fields exist before the template load starts and a
        // loaded panel is drawn into them.
        bindViews();
        initPresenterAndLoad();
        // 设置背景
        BitmapDrawable bitmapDrawable = (BitmapDrawable) backgroundImage.getDrawable();
        // The cast requires the header image to hold a BitmapDrawable, otherwise a
        // ClassCastException is thrown; its bitmap is blurred through BlurUtil and becomes the
        // board's background.
        Bitmap blurredBitmap = BlurUtil.blur(BaseApplication.application, bitmapDrawable.getBitmap(), 20, true); // 高斯模糊
        Drawable drawable = new BitmapDrawable(getResources(), blurredBitmap);
        topBoardLayout.setBackground(drawable);
    }

    /**
     * 初始化Presenter并加载模板
     */
    public final void initPresenterAndLoad(){
        // Defaults to false when the arguments are absent or lack the key.
        boolean isCrossBook = getArguments() != null && getArguments().getBoolean("is_cross_book", false);
        presenter = new TemplateConfigPresenter(this, isCrossBook);
        sourceType = getArguments().getInt("source_type", -1);
        templateId = getArguments().getLong("template_id", -1L);
        // 根据情况加载模板
        presenter.clearTemplate(templateId,sourceType);
    }

    /**
     * 保存设置
     */
    public final void savePanel(){
        // Nothing is applied before a panel has been loaded; otherwise the whole panel, not just
        // the changed pair, is applied with the same id and source used for loading.
        if (summaryPanel == null) {
            return;
        }
        presenter.applyTemplate(templateId,sourceType,summaryPanel);

    }

    /**
     * Reads the panel's six values as (group, item) pairs, with ids[0..1] for slot 1, ids[2..3]
     * for slot 2 and ids[4..5] for slot 3, resolves each pair to a position in DataItemCatalog's
     * list, and fills the slot's number, description and subtitle from the label found there.
     */
    public final void refreshSummaryViews(){
        if (summaryPanel == null) {
            return;
        }
        int[] ids = summaryPanel.getPanelValues();
        List<DataItemCatalog.DataItem> dataItemList = DataItemCatalog.getItems();

        // findItemId returns a position in dataItemList that is used directly as a get index
        // below.
        int subId1 = DataItemCatalog.findItemId(ids[0], ids[1], dataItemList);
        int subId2 = DataItemCatalog.findItemId(ids[2], ids[3], dataItemList);
        int subId3 = DataItemCatalog.findItemId(ids[4], ids[5], dataItemList);

        // Fixed texts for each slot's number: desArray1 without decimals, desArray2 with two
        // decimals, one entry per slot.
        String[] desArray1 = {"4,045", "2,206", "2,356"};
        String[] desArray2 = {"4,045.00", "2,206.00", "2,356.06"};
        // Each slot's group is also looked up with item -291, and the label at that position picks
        // the number format below.
        int item1 = DataItemCatalog.findItemId(ids[0], -291, dataItemList);
        int item2 = DataItemCatalog.findItemId(ids[2], -291, dataItemList);
        int item3 = DataItemCatalog.findItemId(ids[4], -291, dataItemList);
        // key1 selects the whole-number text; key2 is the label whose slot shows neither number
        // nor description.
        String key1 = BaseApplication.application.getResources().getString(R.string.SelectData_res_id_3);
        String key2 = BaseApplication.application.getResources().getString(R.string.SelectData_res_id_19);
        String dataName1 = dataItemList.get(subId1).getLabel();
        String dataName2 = dataItemList.get(subId2).getLabel();
        String dataName3 = dataItemList.get(subId3).getLabel();

        // 数值
        if(TextUtils.equals(dataName1, key2)){
            data1NumberTv.setVisibility(View.INVISIBLE);
        }else {
            data1NumberTv.setVisibility(View.VISIBLE);
            String dataName = dataItemList.get(item1).getLabel();
            data1NumberTv.setText(TextUtils.equals(dataName, key1)?desArray1[0]:desArray2[0]);
        }
        if(TextUtils.equals(dataName2, key2)){
            data2NumberTv.setVisibility(View.GONE);
        }else {
            data2NumberTv.setVisibility(View.VISIBLE);
            String dataName = dataItemList.get(item2).getLabel();
            data2NumberTv.setText(TextUtils.equals(dataName, key1)?desArray1[1]:desArray2[1]);
        }
        if(TextUtils.equals(dataName3, key2)){
            data3NumberTv.setVisibility(View.GONE);
        }else {
            data3NumberTv.setVisibility(View.VISIBLE);
            String dataName = dataItemList.get(item3).getLabel();
            data3NumberTv.setText(TextUtils.equals(dataName, key1)?desArray1[2]:desArray2[2]);
        }

        // 数值下面的Des
        if(TextUtils.equals(dataName1, key2)){
            data1Tv.setVisibility(View.INVISIBLE);
        }else {
            data1Tv.setVisibility(View.VISIBLE);
            data1Tv.setText(dataItemList.get(subId1).getLabel());
        }
        if(TextUtils.equals(dataName2, key2)){
            data2Tv.setVisibility(View.GONE);
        }else {
            data2Tv.setVisibility(View.VISIBLE);
            data2Tv.setText(dataItemList.get(subId2).getLabel());
        }
        if(TextUtils.equals(dataName3, key2)){
            data3Tv.setVisibility(View.GONE);
        }else {
            data3Tv.setVisibility(View.VISIBLE);
            data3Tv.setText(dataItemList.get(subId3).getLabel());
        }

        // 底部标题
        subtitle1Tv.setText(dataName1.replace("\n", ""));
        subtitle2Tv.setText(dataName2.replace("\n", ""));
        subtitle3Tv.setText(dataName3.replace("\n", ""));

        // The divider disappears when slot 2 or slot 3 matches key2, because only those slots use
        // GONE; slot 1 being INVISIBLE never affects it.
        if (data2Tv.getVisibility()==View.GONE || data3Tv.getVisibility() == View.GONE) {
            dataDivider.setVisibility(View.GONE);
        } else {
            dataDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTemplateError(Long aLong, Integer integer, Throwable e) {
        // The error details are not used; the host activity is finished.
        getActivity().finish(); // 加载失败直接使页面销毁
    }

    @Override
    public void onTemplateLoaded(SuperTransTemplateConfig templateConfig) {
        // Keeps only the summary panel of the loaded config and redraws from it.
        summaryPanel = templateConfig.getSummaryPanel();
        refreshSummaryViews();
    }

    /**
     * Caches the views and routes the three slot containers to onClick; it enables the left dot
     * and disables the right one, the reverse of what the trend fragment sets.
     */
    public final void bindViews(){
        subtitle1Tv = (TextView) findView(R.id.tv_subtitle_001);
        subtitle2Tv = (TextView) findView(R.id.tv_subtitle_002);
        subtitle3Tv = (TextView) findView(R.id.tv_subtitle_003);
        data1NumberTv = (TextView) findView(R.id.data1_number_tv);
        data2NumberTv = (TextView) findView(R.id.data2_number_tv);
        data3NumberTv = (TextView) findView(R.id.data3_number_tv);
        data1Tv = (TextView) findView(R.id.data1_tv);
        data2Tv = (TextView) findView(R.id.data2_tv);
        data3Tv = (TextView) findView(R.id.data3_tv);
        dataDivider = findView(R.id.data_divider);
        topBoardLayout = (SuperTransTopBoardPreviewLayout) findView(R.id.top_board_pl);
        backgroundImage = (SkinImageView) findView(R.id.header_matrix_background);

        findView(R.id.ll_001).setOnClickListener(this);
        findView(R.id.ll_002).setOnClickListener(this);
        findView(R.id.ll_003).setOnClickListener(this);

        findView(R.id.dot_left).setEnabled(true);
        findView(R.id.dot_right).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the panel is loaded, since the current pairs come from it.
        if(summaryPanel == null){
            return;
        }
        int[] ids = summaryPanel.getPanelValues();
        int idData = 1;
        int idItem = 1;
        int from = 1;
        // These defaults stay only for a view id other than the three containers: empty title,
        // group 1, item 1 and request code 1.
        String title = "";
        if(v.getId() == R.id.ll_001){
            title = getResources().getString(R.string.SuperEditTopActivity_res_id_3);
            idData = ids[0];
            idItem = ids[1];
            from = 1;
        }else if(v.getId() == R.id.ll_002){
            title = getResources().getString(R.string.SuperEditTopActivity_res_id_4);
            idData = ids[2];
            idItem = ids[3];
            from = 2;
        }else if(v.getId() == R.id.ll_003){
            title = getResources().getString(R.string.SuperEditTopActivity_res_id_2);
            idData = ids[4];
            idItem = ids[5];
            from = 3;
        }
        // The current pair goes out under the extras "group" and "item", and onActivityResult
        // reads the chosen pair back under the same keys.
        Intent intent = new Intent(mContext, SuperEditTopSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("group", idData);
        intent.putExtra("item", idItem);
        // The request code tells onActivityResult which pair to replace: 1 for ids[0..1], 2 for
        // ids[2..3] and 3 for ids[4..5].
        startActivityForResult(intent,from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String trackName = "";
        if(resultCode == Activity.RESULT_OK){ // 编辑成功
            if(summaryPanel == null){
                return;
            }
            // Missing extras fall back to group 1 and item 1.
            int idGroup = data.getIntExtra("group", 1);
            int idData = data.getIntExtra("item", 1);

            switch (requestCode) {
                case 1:
                    trackName = "编辑上面板_数据2（数据项）";
                    selectedPositions[0] = idGroup;
                    selectedPositions[1] = idData;
                    summaryPanel.setFirstPair(idGroup, idData);
                    break;
                case 2:
                    trackName = "编辑上面板_数据3（数据项）";
                    selectedPositions[2] = idGroup;
                    selectedPositions[3] = idData;
                    summaryPanel.setSecondPair(idGroup, idData);
                    break;
                case 3:
                    trackName = "编辑上面板_数据1（数据项）";
                    selectedPositions[4] = idGroup;
                    selectedPositions[5] = idData;
                    summaryPanel.setThirdPair(idGroup, idData);
                    break;
            }
            if(!TextUtils.isEmpty(trackName)){
                // The logged label comes from looking up the newly chosen pair, not from the
                // board's text.
                EventTracker6.logClickWithExtra(trackName,DataItemCatalog.findItem(idGroup, idData).getLabel());
            }

            // Redraws with the new pair first, then savePanel applies the whole panel through the
            // presenter.
            refreshSummaryViews();
            savePanel();// 保存数据
        }else {
            switch (requestCode) {
                case 1:
                    trackName = "编辑上面板_数据2（数据项）";
                    break;
                case 2:
                    trackName = "编辑上面板_数据3（数据项）";
                    break;
                case 3:
                    trackName = "编辑上面板_数据1（数据项）";
                    break;
            }

            if(!TextUtils.isEmpty(trackName)){
                EventTracker6.logClickEvent(trackName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is disposed only if initPresenterAndLoad created it.
        if(presenter != null){
            presenter.dispose();
        }
    }
}
