/*
 * Shows a single-level multiple-choice list, loads its choices off the UI thread, restores the
 * caller's earlier selection, and returns the choices picked when the user leaves. onCreate reads
 * the extras, builds the views, wires the listeners and then starts LoadBasicDataAsyncTask. That
 * task fills dataList through the subclass's loadChoices and builds the adapter. Clicks on rows
 * and on the select-all header change selection flags, and onBackPressed packs the items with bit
 * 0x01 set into the result Intent. The adapter and dataList stay null until the task finishes.
 */
package com.beltezo.biz.supertrans.v12.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectorActionCallback;
import unnamed.CommonMultipleChoiceAdapter;
import unnamed.Describable;
import unnamed.ProgressDialog2;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public abstract class OneLevelCommonSelectorActivity extends BaseToolBarActivity
        implements SelectorActionCallback, Describable {
    /**
     * Header icon; the adapter's callbacks below swap its drawable to mirror the current
     * selection.
     */
    public ImageView selectAllStatusIv;
    public View selectAllView;
    public ListView listView;
    public List<CommonMultipleChoiceVo> dataList;
    /**
     * Checked state that accessibility services report for the select-all header; it is not read
     * anywhere else.
     */
    public boolean selectAllChecked;
    public CommonMultipleChoiceAdapter adapter;
    public AccountBookVo accountBookVo;
    /**
     * Echoed back unchanged in the result under "select_type", so the caller can tell which
     * selector answered.
     */
    public int selectType = 0;

    public abstract List<CommonMultipleChoiceVo> loadChoices();

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setSearchVisible(false);
        getStateHelper().setAddVisible(false);
        getStateHelper().setCustomHeader(true);
    }

    @Override
    public void onBackPressed() {
        // Collects every choice whose selected flags include bit 0x01, so an item whose value is 4
        // or 0 is left out.
        List<CommonMultipleChoiceVo> selectedChoices = new ArrayList<CommonMultipleChoiceVo>();
        if (dataList != null) {
            for (int i = 0, size = dataList.size(); i < size; i++) {
                CommonMultipleChoiceVo choice = dataList.get(i);
                if ((choice.getSelected() & 0x01) == 0x01) {
                    selectedChoices.add(choice);
                }
            }
        }
        Intent intent = getIntent();
        intent.putExtra("select_type", selectType);
        intent.putParcelableArrayListExtra("selectedChoices", (ArrayList) selectedChoices);
        // Result code: 0 when no adapter exists or nothing is selected, 2 when the adapter reports
        // a mixed selection, otherwise 1. onPostExecute reads these same codes back from
        // "selectStatus".
        int selectStatus = 0;
        if (adapter != null && !adapter.isAllUnselected()) {
            if (adapter.hasMixedSelection()) {
                selectStatus = 2;
            } else {
                selectStatus = 1;
            }
        }
        intent.putExtra("selectStatus", selectStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDismiss() {
        // The three SelectorActionCallback hooks each show a different check-box drawable on the
        // select-all header; the adapter decides which one to call.
        selectAllStatusIv.setImageDrawable(
                activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
    }

    @Override
    public void onConfirm() {
        selectAllStatusIv.setImageDrawable(
                activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12));
    }

    @Override
    public void onCancel() {
        selectAllStatusIv.setImageDrawable(
                activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
    }

    public boolean toggleItemCheck(AdapterView<?> parent, View v, int id, long pos) {
        // getItemAtPosition counts the header row too, so a position without a data item returns
        // null, and the click then changes nothing and skips the refresh.
        CommonMultipleChoiceVo item = (CommonMultipleChoiceVo) parent.getItemAtPosition(id);
        if (item == null) {
            return false;
        }
        // Flips bit 0x01: a selected item becomes 4 and any other value becomes 1, so a second
        // click on the same row clears it again.
        if ((item.getSelected() & 0x01) == 0x01) {
            item.setSelected(4);
        } else {
            item.setSelected(1);
        }
        return true;
    }

    public final void initViews() {
        listView = (ListView) findViewById(R.id.basic_data_lv);

        selectAllView = LayoutInflater.from(activity)
                .inflate(R.layout.super_trans_basic_data_select_all_layout_v12, listView, false);
        // The header is always inflated, even when a subclass turns it off, because
        // selectAllStatusIv and the listeners in bindListeners need it to exist.
        if (isSelectAllHeaderEnabled()) {
            listView.addHeaderView(selectAllView);
        }
        selectAllStatusIv = (ImageView) selectAllView.findViewById(R.id.all_select_status_iv);
    }

    public boolean isSelectAllHeaderEnabled() {
        return true;
    }

    /**
     * Must run after initViews, since it uses listView and selectAllView.
     */
    public final void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!toggleItemCheck(parent, view, position, (long) id)) {
                    return;
                }
                // The data set refresh redraws the rows, and notifyStateChanged lets the adapter
                // report its new overall state through the callbacks.
                adapter.notifyDataSetChanged();
                adapter.notifyStateChanged();
            }
        });

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAllClicked();
            }
        });

        selectAllView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(selectAllChecked);
            }
        });
    }

    public final void onSelectAllClicked() {
        // Nothing selected gives mode 1 with the flag false; anything selected gives mode 0 with
        // the flag true. onPostExecute pairs the modes and flag values the same way.
        if (adapter.isAllUnselected()) {
            adapter.selectByIds(1, null);
            selectAllChecked = false;
        } else {
            adapter.selectByIds(0, null);
            selectAllChecked = true;
        }
        adapter.notifyDataSetChanged();
    }

    public final void loadBasicData() {
        new LoadBasicDataAsyncTask().execute(new Void[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_level_basic_data_selector_activity_v12);
        adjustContentPadding();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl));
        Intent intent = getIntent();
        if (intent != null) {
            // "full_screen" only drops the left margin of the background layout.
            if (intent.getBooleanExtra("full_screen", false)) {
                View bgView = findViewById(R.id.bg_ly);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                lp.leftMargin = 0;
                bgView.setLayoutParams(lp);
            }
            accountBookVo = intent.getParcelableExtra("account_book_vo");
            selectType = intent.getIntExtra("select_type", 0);
        }

        // Views come before listeners, and the load comes last so the adapter can be attached to
        // an existing listView.
        initViews();
        bindListeners();
        loadBasicData();

        // A tap on the head bar takes the same path as the back key, so it also sets the result.
        findViewById(R.id.head_bar_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final class LoadBasicDataAsyncTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        public ProgressDialog2 progressDialog = null;

        public LoadBasicDataAsyncTask() {
        }

        @Override
        public Boolean doInBackground(Void... param) {
            // Runs on the worker thread and writes the activity's field, which onPostExecute then
            // reads on the UI thread.
            dataList = loadChoices();
            return dataList != null;
        }

        @Override
        public void onPostExecute(Boolean successful) {
            // The dismiss is skipped once the activity is finishing.
            if (progressDialog != null && progressDialog.isShowing()
                    && !OneLevelCommonSelectorActivity.this.activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // A failed load shows the toast and stops with no adapter. An empty list shows the
            // same toast but still builds an empty adapter.
            if (!successful || (dataList != null && dataList.isEmpty())) {
                ToastUtils.show(getString(R.string.trans_common_res_id_472));
                if (!successful) {
                    return;
                }
            }
            Intent ii = getIntent();
            long[] selectedInfo = null;
            ArrayList<String> selectedKeys = null;
            int selectStatus = 0;
            if (ii != null) {
                selectStatus = ii.getIntExtra("selectStatus", 0);
                selectedInfo = ii.getLongArrayExtra("selectedIds");
                selectedKeys = ii.getStringArrayListExtra("selectedKeys");
            }
            adapter = new CommonMultipleChoiceAdapter(OneLevelCommonSelectorActivity.this.activity,
                    R.layout.one_level_basic_data_selector_item_v12, dataList);
            adapter.setListener(OneLevelCommonSelectorActivity.this);
            // Restore the selection state handed over by the caller
            if (selectStatus == 2) {
                if (selectedInfo != null && selectedInfo.length > 0) {
                    List<Long> idList = new ArrayList<Long>(selectedInfo.length);
                    for (long info : selectedInfo) {
                        idList.add(info);
                    }
                    selectAllChecked = false;
                    adapter.selectByIds(2, idList);
                } else if (selectedKeys != null && selectedKeys.size() > 0) {
                    selectAllChecked = false;
                    adapter.selectByNames(2, selectedKeys);
                }
            } else if (selectStatus == 1) {
                selectAllChecked = false;
                adapter.selectByIds(1, null);
            } else {
                selectAllChecked = true;
                adapter.selectByIds(0, null);
            }
            listView.setAdapter(adapter);
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(OneLevelCommonSelectorActivity.this.activity,
                    getString(R.string.trans_common_res_id_471));
        }
    }
}
