/*
 * Base screen for picking entries from a two-level parent and child list, with a header row that
 * selects or clears everything. onCreate inflates the layout, adds the header, binds click
 * handlers and starts a background task that calls the subclass's loadChoices. The task's
 * post-execute step builds the ExpandableSelectAdapter and restores the earlier selection from the
 * launching intent. Clicks change the selected flags held in the shared choices list, and the back
 * key reads those flags to return the selected parents (and, for accounts, the unselected ones)
 * with a status code of 0, 1 or 2.
 */
package com.beltezo.biz.basicdataselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.trans.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectorActionCallback;
import unnamed.Describable;
import unnamed.ExpandableSelectAdapter;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 两级类型基础数据基类（分类、账户）
 * 
 */
public abstract class MultiLevelBasicDataSelectorActivity extends BaseToolBarActivity implements Describable, SelectorActionCallback {
    // 列表
    public ExpandableListView expandableListView;
    // 列表Adapter
    public ExpandableSelectAdapter adapter;
    // 列表头 全选/全不选 View
    public View selectAllView;
    // 是否全选/全不选
    public ImageView selectAllIcon;
    /**
     * Loaded list shared by the load task, the adapter and onBackPressed; it stays null until the
     * background load sets it.
     */
    public List<ParentWithChildrenMultipleChoiceVo> choices;
    // 选择器类型：1 分类，2 账户
    public int selectorType;

    /**
     * Called from the load task's doInBackground, so it runs off the main thread. Subclasses set
     * selectorType here. A thrown exception is caught there and turned into a failed load.
     */
    public abstract List<ParentWithChildrenMultipleChoiceVo> loadChoices();

    public final void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.multi_level_basic_data_elv);

        // Inflated with the list as parent but not attached, so the list's layout params apply.
        // The header is added here, before the load task sets the adapter.
        selectAllView = LayoutInflater.from(activity).inflate(R.layout.super_trans_basic_data_select_all_layout_v12, expandableListView, false);
        expandableListView.addHeaderView(selectAllView);
        selectAllIcon = (ImageView) selectAllView.findViewById(R.id.all_select_status_iv);
    }

    // 消除列表默认分组小箭头
    public final void clearGroupIndicator() {
        expandableListView.setGroupIndicator(null);
    }

    // 处理列表事件时间
    public final void bindListeners() {
        // 列表组点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Bit 1 of the group's flag marks it as selected. A selected group is cleared
                // along with its children, and any other group is fully selected.
                if ((getAdapter().getGroup(groupPosition).getSelected() & 1) == 1) {
                    getAdapter().setGroupAndChildrenSelected(groupPosition, false);
                } else {
                    getAdapter().setGroupAndChildrenSelected(groupPosition, true);
                }
                getAdapter().notifyDataSetChanged();
                // Returning true consumes the click, so tapping a group toggles its selection
                // instead of expanding or collapsing it.
                return true;
            }
        });
        // 列表子项点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CommonMultipleChoiceVo childVo = getAdapter().getChild(groupPosition, childPosition);
                if ((childVo.getSelected() & 1) == 1) {
                    // Clearing writes 4 rather than 0, and selecting writes 1; these handlers test
                    // only bit 1.
                    childVo.setSelected(4);
                } else {
                    childVo.setSelected(1);
                }
                // Recomputes the parent's flag from its children after one child changes.
                getAdapter().setGroupState(groupPosition);
                getAdapter().notifyDataSetChanged();
                return true;
            }
        });
        // 全选/全不选事件
        selectAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
    }

    // 是否全选/全不选
    public final void toggleSelectAll() {
        // Passes action code 1 when everything is already selected and 0 otherwise. This matches
        // the restore step, where status 1 clears everything and status 0 selects everything.
        if (getAdapter().isAllSelected()) {
            getAdapter().selectGroupsAndChildren(1, null, null);
        } else {
            getAdapter().selectGroupsAndChildren(0, null, null);
        }
        getAdapter().notifyDataSetChanged();
    }

    // 加载列表数据
    public final void loadData() {
        LoadMultiLevelBasicDataAsyncTask asyncTask = new LoadMultiLevelBasicDataAsyncTask();
        asyncTask.execute(new Void[0]);
    }

    /**
     * The load task gives the adapter this activity as its callback, so these hooks switch the
     * header icon: unselected on confirm and dismiss, selected on cancel.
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
     * 列表数据异步加载器
     * 
     */
    public final class LoadMultiLevelBasicDataAsyncTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        /**
         * Set in onPreExecute, then set back to null in onPostExecute after any dismissal.
         */
        public ProgressDialog2 progressDialog = null;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getDialogHost(), getString(R.string.trans_common_res_id_471));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean loadSuccess = true;
            try {
                // The subclass result goes straight into choices. Any exception leaves choices
                // unchanged and makes the task return false.
                setChoices(MultiLevelBasicDataSelectorActivity.this.loadChoices());
            } catch (Exception e) {
                loadSuccess = false;
                LogHelper.logCaught("流水", "trans", "MultiLevelBasicDataSelectorActivity", e);
            }
            return loadSuccess;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Dismissed only while it is showing and the activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing() && !getFinishCheckHost().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // 既不是分类也不是账户时提示并关闭
            if (selectorType != 1 && selectorType != 2) {
                ToastUtils.show(getString(R.string.MultiLevelBasicDataSelectorActivity_res_id_1));
                finish();
            }
            // On failure the method returns before any adapter exists, so onBackPressed later sees
            // a null adapter and reports status 0.
            if (!result) {
                ToastUtils.show(getString(R.string.trans_common_res_id_472));
                return;
            }
            setAdapter(new ExpandableSelectAdapter(getAdapterHost(), getChoices(), getListView()));
            getAdapter().setCallback(MultiLevelBasicDataSelectorActivity.this);
            // 更新选择状态
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra defaults to 0, which selects everything, and 1 clears
                // everything. Any other value restores by ids according to selectorType.
                int selectStatus = intent.getIntExtra("selectStatus", 0);
                if (selectStatus == 0) {
                    getAdapter().selectGroupsAndChildren(0, null, null);
                } else if (selectStatus == 1) {
                    getAdapter().selectGroupsAndChildren(1, null, null);
                } else if (selectorType == 1) {
                    // Categories carry first-level and second-level ids in separate arrays. A
                    // missing array leaves its list null, and both lists go with action code 2.
                    long[] firstLevelIdLongArray = intent.getLongArrayExtra("firstLevelIds");
                    List<Long> firstLevelIdList = null;
                    if (firstLevelIdLongArray != null) {
                        firstLevelIdList = new ArrayList<>(firstLevelIdLongArray.length);
                        for (long id : firstLevelIdLongArray) {
                            firstLevelIdList.add(id);
                        }
                    }
                    
                    long[] secondLevelIdLongArray = intent.getLongArrayExtra("secondLevelIds");
                    List<Long> secondLevelIdList = null;
                    if (secondLevelIdLongArray != null) {
                        secondLevelIdList = new ArrayList<>(secondLevelIdLongArray.length);
                        for (long id : secondLevelIdLongArray) {
                            secondLevelIdList.add(id);
                        }
                    }
                    getAdapter().selectGroupsAndChildren(2, firstLevelIdList, secondLevelIdList);
                } else if (selectorType == 2) {
                    // Accounts carry one combined id array, passed to selectByIds with the
                    // incoming selectStatus. For example, status 2 with ids {3, 7} gives the list
                    // [3, 7].
                    long[] selectedIdLongArray = intent.getLongArrayExtra("firstAndSecondLevelIds");
                    List<Long> selectedIdList = null;
                    if (selectedIdLongArray != null) {
                        selectedIdList = new ArrayList<>(selectedIdLongArray.length);
                        for (long id : selectedIdLongArray) {
                            selectedIdList.add(id);
                        }
                    }
                    getAdapter().selectByIds(selectStatus, selectedIdList);
                }
            }
            // The adapter is attached only after the selection state has been applied.
            expandableListView.setAdapter(getAdapter());
        }
    }

    /**
     * These accessors return the inherited activity reference and the fields above.
     */
    private AppCompatActivity getDialogHost() {
        return activity;
    }

    private AppCompatActivity getFinishCheckHost() {
        return activity;
    }

    private AppCompatActivity getAdapterHost() {
        return activity;
    }

    private ExpandableListView getListView() {
        return expandableListView;
    }

    private ExpandableSelectAdapter getAdapter() {
        return adapter;
    }

    private List<ParentWithChildrenMultipleChoiceVo> getChoices() {
        return choices;
    }

    private void setAdapter(ExpandableSelectAdapter adapter) {
        this.adapter = adapter;
    }

    private void setChoices(List<ParentWithChildrenMultipleChoiceVo> choices) {
        this.choices = choices;
    }

    @Override
    public void onBackPressed() {
        // Both lists are rebuilt on each back press from the flags currently held in choices.
        List<ParentWithChildrenMultipleChoiceVo> parentVos = new ArrayList<>();
        List<ParentWithChildrenMultipleChoiceVo> unselectedVos = new ArrayList<>();
        if (choices != null) {
            for (int i = 0, choiceSize = choices.size(); i < choiceSize; i++) {
                ParentWithChildrenMultipleChoiceVo parentVo = choices.get(i);
                // A parent counts as chosen when either of the two low bits of its flag is set,
                // not only bit 1.
                if ((parentVo.getParent().getSelected() & 3) != 0) {
                    parentVos.add(parentVo);
                } else {
                    // Unselected parents are collected only on the account screen; other
                    // subclasses return an empty unselectedChoices list.
                    if (this instanceof AccountSelectorActivity) {
                        unselectedVos.add(parentVo);
                    }
                }
            }
        }

        // The extras are written into the launching intent itself, so everything the caller sent
        // is echoed back beside the new extras, and selectStatus overwrites the incoming value.
        Intent data = getIntent();
        data.putParcelableArrayListExtra("selectedChoices", (ArrayList) parentVos);
        data.putParcelableArrayListExtra("unselectedChoices", (ArrayList) unselectedVos);
        //保存列表选择状态：0 全选，1 全不选，2 部分选择
        int selectStatus = 0;
        // Example: everything selected, or no adapter because loading failed, gives 0; nothing
        // selected gives 1; a mix gives 2.
        if (adapter != null && !adapter.isAllSelected()) {
            selectStatus = adapter.isAllUnselected() ? 1 : 2;
        }
        data.putExtra("selectStatus", selectStatus);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the list, and the views must exist
        // before bindListeners attaches handlers; loading starts last.
        setContentView(R.layout.multi_level_basic_data_selector_activity_v12);
        // 初始化视图
        initViews();
        // 去除分组箭头
        clearGroupIndicator();
        // 设置事件
        bindListeners();
        // 加载列表数据
        loadData();

        String title = getDescription();
        setBackTitle2(title);
    }
}
