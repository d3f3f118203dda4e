/*
 * Edits the three data slots of a summary panel in a template configuration and shows a preview of
 * them. When the activity is created it binds the views, then builds a TemplateConfigPresenter
 * with itself as the callback and calls clearTemplate with the template id and source type from
 * its arguments. summaryPanel is set only in onTemplateLoaded, and the other paths return early
 * while it is null. Tapping a slot opens SuperEditTopSelectActivity with that slot's current pair.
 * The chosen pair comes back in onActivityResult, where it is written into summaryPanel, redrawn
 * and passed to applyTemplate.
 */
package com.beltezo.biz.supertransactiontemplate.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.trans.R;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.DataItemCatalog;
import unnamed.EventTracker6;
import unnamed.TemplateApplier;
import unnamed.TemplateCallback;

/**
 * 超级账本——首页设置中编辑数据面板的 Fragment
 *
 */
public class SuperTransSummaryInfoSettingFragment extends BaseFragment implements View.OnClickListener, TemplateCallback {
    private TemplateApplier presenter;
    /**
     * getPanelValues on this panel gives six ints, read as three (group, item) pairs in slot order
     * ll_001, ll_002, ll_003.
     */
    private SuperTransTemplateConfig.SummaryPanel summaryPanel;
    private long templateId;
    private int sourceType;

    private TextView numberText1;
    private TextView numberText2;
    private TextView numberText3;
    private TextView titleText1;
    private TextView titleText2;
    private TextView titleText3;
    private TextView subtitleText1;
    private TextView subtitleText2;
    private TextView subtitleText3;
    // 每一个含有数据的子View，都会将其选中的 group 和 item 记录到这里
    private int[] selectedIndexes = new int[6];

    /**
     * Source type and template id travel as arguments so they survive fragment recreation;
     * initData reads them back with -1 as the default.
     */
    public static SuperTransSummaryInfoSettingFragment newInstance(int sourceType, long templateId) {
        Bundle bundle = new Bundle();
        bundle.putInt("source_type", sourceType);
        bundle.putLong("template_id", templateId);
        SuperTransSummaryInfoSettingFragment f = new SuperTransSummaryInfoSettingFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Must run after initViews, because the load callback calls refreshSummaryViews, which writes
     * to the text views.
     */
    private void initData() {
        presenter = new TemplateConfigPresenter(this, false);
        sourceType = getArguments().getInt("source_type", -1);
        templateId = getArguments().getLong("template_id", -1);
        presenter.clearTemplate(templateId, sourceType);
    }

    @Override public void onTemplateLoaded(SuperTransTemplateConfig config) {
        summaryPanel = config.getSummaryPanel();
        refreshSummaryViews();
    }

    @Override public void onTemplateError(Long templateId, Integer sourceType, Throwable throwable) {
        // A failed load closes the host activity instead of showing an empty panel.
        getActivity().finish();
    }

    /**
     * Before the template loads there is no panel, so nothing is saved.
     */
    private void saveSummaryPanel() {
        if(summaryPanel == null)
            return;
        presenter.applyTemplate(templateId, sourceType, summaryPanel);
    }

    /**
     * Each slot's pair becomes an index into the catalog list, and that item's label drives all
     * three views of the slot: number, title and subtitle.
     */
    private void refreshSummaryViews() {
        if(summaryPanel == null)
            return;
        int[] values = summaryPanel.getPanelValues();
        List<DataItemCatalog.DataItem> items = DataItemCatalog.getItems();
        // For example, values {3, 7, ...} makes index1 the catalog position of group 3, sub 7, and
        // that position is then passed straight to items.get.
        int index1 = DataItemCatalog.findItemId(values[0], values[1], items);
        int index2 = DataItemCatalog.findItemId(values[2], values[3], items);
        int index3 = DataItemCatalog.findItemId(values[4], values[5], items);
        String[] numbers_sort = new String[]{"4,045", "2,206", "2,356"};
        String[] numbers_long = new String[]{"4,045.00", "2,206.00", "2,356.06"};

        // A second lookup uses each slot's group with sub -291. Whether that item's label equals
        // the SelectData_res_id_3 string decides between the short number text and the long one
        // below, e.g. "4,045" versus "4,045.00" for slot 1.
        int zero_index_num = DataItemCatalog.findItemId(values[0], -291, items);
        int zero_index_ma = DataItemCatalog.findItemId(values[2], -291, items);
        int zero_index_zu = DataItemCatalog.findItemId(values[4], -291, items);

        String zero = BaseApplication.application.getResources().getString(R.string.SelectData_res_id_3);
        String hidden = BaseApplication.application.getResources().getString(R.string.SelectData_res_id_19);

        String label_0 = items.get(index1).getLabel();
        String label_1 = items.get(index2).getLabel();
        String label_2 = items.get(index3).getLabel();

        // 根据“数据项”的标签，决定“数据”的显示样式
        if(TextUtils.equals(label_0, hidden)) {
            numberText1.setVisibility(View.INVISIBLE);
        }else{
            numberText1.setVisibility(View.VISIBLE);
            numberText1.setText(
                TextUtils.equals(items.get(zero_index_num).getLabel(), zero)
                    ? numbers_sort[0] : numbers_long[0]
            );
        }

        if(TextUtils.equals(label_1, hidden)) {
            numberText2.setVisibility(View.INVISIBLE);
        }else{
            numberText2.setVisibility(View.VISIBLE);
            numberText2.setText(
                    TextUtils.equals(items.get(zero_index_ma).getLabel(), zero)
                            ? numbers_sort[1] : numbers_long[1]
            );
        }

        if(TextUtils.equals(label_2, hidden)) {
            numberText3.setVisibility(View.INVISIBLE);
        }else{
            numberText3.setVisibility(View.VISIBLE);
            numberText3.setText(
                    TextUtils.equals(items.get(zero_index_zu).getLabel(), zero)
                            ? numbers_sort[2] : numbers_long[2]
            );
        }

        // Titles follow the same hidden rule as the numbers.
        if(TextUtils.equals(label_0, hidden)) {
            titleText1.setVisibility(View.INVISIBLE);
        }else{
            titleText1.setVisibility(View.VISIBLE);
            titleText1.setText(items.get(index1).getLabel());
        }

        if(TextUtils.equals(label_1, hidden)) {
            titleText2.setVisibility(View.INVISIBLE);
        }else{
            titleText2.setVisibility(View.VISIBLE);
            titleText2.setText(items.get(index2).getLabel());
        }

        if(TextUtils.equals(label_2, hidden)) {
            titleText3.setVisibility(View.INVISIBLE);
        }else{
            titleText3.setVisibility(View.VISIBLE);
            titleText3.setText(items.get(index3).getLabel());
        }

        // 换行符在subtitle中要去掉
        subtitleText1.setText(label_0.replace("\n", ""));
        subtitleText2.setText(label_1.replace("\n", ""));
        subtitleText3.setText(label_2.replace("\n", ""));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String event = "";

        if(resultCode == Activity.RESULT_OK) {
            // Without a loaded panel the result is dropped entirely, including the event log.
            if(summaryPanel == null)
                return;
            // Missing extras fall back to 1 for both group and item.
            int group = data.getIntExtra("group", 1);
            int item = data.getIntExtra("item", 1);
            // The request code set in onClick names the slot: 1 writes values 0/1 through
            // setFirstPair, 2 writes 2/3, and 3 writes 4/5. Any other code leaves event empty, so
            // nothing is logged, but the views are still redrawn and saved.
            switch(requestCode) {
                case 1:
                    selectedIndexes[0] = group;
                    selectedIndexes[1] = item;
                    summaryPanel.setFirstPair(group, item);
                    event = "编辑上面板_数据2（数据项）";
                    break;
                case 2:
                    selectedIndexes[2] = group;
                    selectedIndexes[3] = item;
                    summaryPanel.setSecondPair(group, item);
                    event = "编辑上面板_数据3（数据项）";
                    break;
                case 3:
                    selectedIndexes[4] = group;
                    selectedIndexes[5] = item;
                    summaryPanel.setThirdPair(group, item);
                    event = "编辑上面板_数据1（数据项）";
                    break;
            }

            if(!TextUtils.isEmpty(event)) {
                EventTracker6.logClickWithExtra(event, DataItemCatalog.findItem(group, item).getLabel());
            }
            // The preview is redrawn first to show the new pair, then the whole panel is persisted
            // through applyTemplate.
            refreshSummaryViews();
            saveSummaryPanel();
        }else {
            // A cancelled or otherwise non-OK result changes nothing and logs only the slot's
            // event name, without a label; data is not read on this path.
            switch(requestCode) {
                case 1:
                    event = "编辑上面板_数据2（数据项）";
                    break;
                case 2:
                    event = "编辑上面板_数据3（数据项）";
                    break;
                case 3:
                    event = "编辑上面板_数据1（数据项）";
                    break;
            }

            if(!TextUtils.isEmpty(event)) {
                EventTracker6.logClickEvent(event);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(summaryPanel == null)
            return;

        // The tapped slot's current pair is sent to the picker as the group and item extras.
        int[] values = summaryPanel.getPanelValues();
        int requestCode = 1;
        int group = 1;
        int item = 1;
        String title = "";

        // Only ll_001, ll_002 and ll_003 register this listener in initViews; each maps to one
        // request code and one title string.
        if(v.getId() == R.id.ll_001) {
            title = getResources().getString(R.string.SuperEditTopActivity_res_id_3);
            group = values[0];
            item = values[1];
            requestCode = 1;
        }else if(v.getId() == R.id.ll_002) {
            title = getResources().getString(R.string.SuperEditTopActivity_res_id_4);
            group = values[2];
            item = values[3];
            requestCode = 2;
        }else if(v.getId() == R.id.ll_003) {
            title = getResources().getString(R.string.SuperEditTopActivity_res_id_2);
            group = values[4];
            item = values[5];
            requestCode = 3;
        }

        // The request code comes back in onActivityResult to tell which slot the result belongs
        // to.
        Intent intent = new Intent(hostActivity, SuperEditTopSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("group", group);
        intent.putExtra("item", item);
        startActivityForResult(intent, requestCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.super_trans_summary_info_setting_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created only in initData, so it can still be null here.
        if(presenter != null)
            presenter.dispose();
    }

    private void initViews() {
        subtitleText1 = (TextView) findView(R.id.tv_subtitle_001);
        subtitleText2 = (TextView) findView(R.id.tv_subtitle_002);
        subtitleText3 = (TextView) findView(R.id.tv_subtitle_003);
        numberText1 = (TextView) findView(R.id.data1_number_tv);
        numberText2 = (TextView) findView(R.id.data2_number_tv);
        numberText3 = (TextView) findView(R.id.data3_number_tv);
        titleText1 = (TextView) findView(R.id.data1_tv);
        titleText2 = (TextView) findView(R.id.data2_tv);
        titleText3 = (TextView) findView(R.id.data3_tv);

        findView(R.id.ll_001).setOnClickListener(this);
        findView(R.id.ll_002).setOnClickListener(this);
        findView(R.id.ll_003).setOnClickListener(this);

        // 小圆点状态固定：左侧点亮，右侧熄灭
        findView(R.id.dot_left).setEnabled(true);
        findView(R.id.dot_right).setEnabled(false);
    }
}
