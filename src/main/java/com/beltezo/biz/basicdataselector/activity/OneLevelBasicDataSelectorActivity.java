/*
 * Base screen for picking entries from a flat list, with a header row that selects or clears every
 * entry. onCreate inflates the layout, adds the header, binds handlers and starts a background
 * task that stores the subclass's loadChoices result in choices. The post-execute step builds a
 * MultipleChoiceListAdapter and restores the selection from the selectStatus and selectedIds
 * extras. Item clicks flip each entry's selected flag, and the back key returns the selected
 * entries with a status code of 0, 1 or 2.
 */
package com.beltezo.biz.basicdataselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.trans.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectorActionCallback;
import unnamed.Describable;
import unnamed.MultipleChoiceListAdapter;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 一级类型基础数据基类（成员、商家）
 * 
 */
public abstract class OneLevelBasicDataSelectorActivity extends BaseToolBarActivity implements Describable, SelectorActionCallback {
    // 列表
    public ListView listView;
    // 列表Adapter
    public MultipleChoiceListAdapter adapter;
    // 列表头 全选/全不选
    public View selectAllView;
    // 是否为全选/全不选
    public ImageView selectAllIcon;
    // 全选状态，供无障碍信息使用
    public boolean selectAllChecked;
    // 数据
    public List<CommonMultipleChoiceVo> choices;

    /**
     * Runs from the load task's doInBackground, off the main thread. Returning null marks the load
     * as failed, and exceptions are not caught there.
     */
    public abstract List<CommonMultipleChoiceVo> loadChoices();

    public final void initViews() {
        listView = (ListView) findViewById(R.id.basic_data_lv);
        // The header is added here, before the load task sets the adapter.
        selectAllView = LayoutInflater.from(activity).inflate(R.layout.super_trans_basic_data_select_all_layout_v12, listView, false);
        listView.addHeaderView(selectAllView);
        selectAllIcon = (ImageView) selectAllView.findViewById(R.id.all_select_status_iv);
    }

    // 事件处理
    public final void bindListeners() {
        // 列表Item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row was added without a data object, so tapping it yields null and is
                // ignored here; its own click listener handles that tap.
                CommonMultipleChoiceVo choiceVo = (CommonMultipleChoiceVo) parent.getItemAtPosition(position);
                if (choiceVo == null) {
                    return;
                } else {
                    // Bit 1 set means selected. Clearing writes 4 and selecting writes 1, the same
                    // as in the two-level screen.
                    if ((choiceVo.getSelected() & 1) == 1) {
                        choiceVo.setSelected(4);
                    } else {
                        choiceVo.setSelected(1);
                    }
                }
                getAdapter().notifyDataSetChanged();
                getAdapter().updateActionState();
            }
        });
        // 全选/全不选点击事件
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        // 添加无障碍信息选择状态
        selectAllView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            // Exposes the header as a checkable node whose state is selectAllChecked, which
            // toggleSelectAll and the restore step keep updated.
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(selectAllChecked);
            }
        });
    }

    // 全选/全不选
    public final void toggleSelectAll() {
        // Action 1 clears everything when all entries are selected; otherwise action 0 selects
        // everything. selectAllChecked records the new state for accessibility.
        if (adapter.isAllSelected()) {
            adapter.applySelectionAction(1, null);
            selectAllChecked = false;
        } else {
            adapter.applySelectionAction(0, null);
            selectAllChecked = true;
        }
        adapter.notifyDataSetChanged();
    }

    // 加载数据
    public final void loadData() {
        LoadBasicDataAsyncTask asyncTask = new LoadBasicDataAsyncTask();
        asyncTask.execute(new Void[0]);
    }

    /**
     * The load task gives the adapter this activity as its selection listener, so these hooks
     * switch the header icon: unselected on confirm and dismiss, selected on cancel.
     */
    @Override
    public void onConfirm() {
        selectAllIcon.setImageDrawable(activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
    }

    @Override
    public void onCancel() {
        selectAllIcon.setImageDrawable(activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
    }

    @Override
    public void onDismiss() {
        selectAllIcon.setImageDrawable(activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
    }

    /**
     * 数据异步加载器
     * 
     */
    public final class LoadBasicDataAsyncTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        public ProgressDialog2 progressDialog = null;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getDialogHost(), getString(R.string.trans_common_res_id_471));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Writes choices directly. A null result gives false, so post-execute shows the
            // failure toast and creates no adapter.
            choices = loadChoices();
            return choices != null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Dismissed only while it is showing and the activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing() && !getFinishCheckHost().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            if (!result) {
                ToastUtils.show(getString(R.string.trans_common_res_id_472));
                return;
            }

            // 更新选择状态：0 全选，1 全不选，2 部分选择
            int selectStatus = 0;
            // Without an intent, the status stays 0 and the ids stay null, which selects every
            // entry.
            long[] selectedIds = null;
            Intent data = getIntent();
            if (data != null) {
                selectStatus = data.getIntExtra("selectStatus", 0);
                selectedIds = data.getLongArrayExtra("selectedIds");
            }

            setAdapter(new MultipleChoiceListAdapter(getAdapterHost(), R.layout.one_level_basic_data_selector_item_v12, getChoices()));
            getAdapter().setSelectionListener(OneLevelBasicDataSelectorActivity.this);
            // Only status 2 with a non-empty id array restores a partial selection. For example,
            // ids {5, 9} become the list [5, 9] with action 2. Status 2 with no ids falls through
            // to select everything.
            if (selectStatus == 2 && selectedIds != null && selectedIds.length > 0) {
                List<Long> idList = new ArrayList<>(selectedIds.length);
                for (long id : selectedIds) {
                    idList.add(id);
                }
                selectAllChecked = false;
                getAdapter().applySelectionAction(2, idList);
            } else if (selectStatus == 1) {
                selectAllChecked = false;
                getAdapter().applySelectionAction(1, null);
            } else {
                selectAllChecked = true;
                getAdapter().applySelectionAction(0, null);
            }

            // Attached only after the selection has been applied.
            getListView().setAdapter(getAdapter());
        }
    }

    private AppCompatActivity getDialogHost() {
        return activity;
    }

    private AppCompatActivity getFinishCheckHost() {
        return activity;
    }

    private AppCompatActivity getAdapterHost() {
        return activity;
    }

    private List<CommonMultipleChoiceVo> getChoices() {
        return choices;
    }

    private ListView getListView() {
        return listView;
    }

    private MultipleChoiceListAdapter getAdapter() {
        return adapter;
    }

    private void setAdapter(MultipleChoiceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBackPressed() {
        // Only entries with bit 1 set are returned, and the list is rebuilt from choices on every
        // back press.
        List<CommonMultipleChoiceVo> vos = new ArrayList<>();
        if (choices != null) {
            for (int i = 0, choiceSize = choices.size(); i < choiceSize; i++) {
                CommonMultipleChoiceVo vo = choices.get(i);
                if ((vo.getSelected() & 1) == 1) {
                    vos.add(vo);
                }
            }
        }

        // Extras are added to the launching intent, so what the caller sent comes back alongside
        // selectedChoices and the updated selectStatus.
        Intent data = getIntent();
        data.putParcelableArrayListExtra("selectedChoices", (ArrayList) vos);
        //保存列表选择状态：0 全选，1 全不选，2 部分选择
        int selectStatus = 0;
        // Example: everything selected, or no adapter because loading failed, gives 0; a mixed
        // selection gives 2; otherwise the result is 1.
        if (adapter != null && !adapter.isAllSelected()) {
            selectStatus = adapter.hasMixedSelection() ? 2 : 1;
        }
        data.putExtra("selectStatus", selectStatus);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before initViews and the views before bindListeners, with loading last,
        // because the handlers and the task rely on the views found earlier.
        setContentView(R.layout.one_level_basic_data_selector_activity_v12);

        initViews();
        bindListeners();
        loadData();

        String title = getDescription();
        setBackTitle2(title);
    }
}
