/*
 * Base screen for checking items in a two-level list of parents with children, returning the
 * choice to the launching screen. onCreate builds the views and reads the intent extras, then
 * starts a background task that calls the subclass's loadParentChoices. When that task finishes,
 * it builds the expandable adapter, restores the earlier selection from the intent, and attaches
 * the adapter to the list. Taps on groups, children and the select-all header change selection
 * flags through the adapter. Leaving by back or by the header bar writes the checked parents and
 * an overall status code into the launching intent as the result.
 */
package com.beltezo.biz.supertrans.v12.filter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectorActionCallback;
import unnamed.Describable;
import unnamed.LogHelper;
import unnamed.MultipleChoiceExpandableAdapter;
import unnamed.ProgressDialog2;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 层级 基础数据选择器
 */
public abstract class MultiLevelCommonSelectorActivity extends BaseToolBarActivity implements SelectorActionCallback, Describable {

    public ExpandableListView listView;
    public View selectAllView;
    public ImageView selectAllIcon;
    /**
     * Stays null until the load task succeeds, so onBackPressed writes a selectStatus only after
     * data has loaded.
     */
    public MultipleChoiceExpandableAdapter adapter;

    /**
     * Assigned on the background thread by the load task and read by onBackPressed. It stays null
     * if loading never succeeds.
     */
    public List<ParentWithChildrenMultipleChoiceVo> parentChoices;
    /**
     * 账本
     */
    public AccountBookVo accountBookVo;
    /**
     * 层级
     */
    public int selectLevel;

    /**
     * Runs on the background thread inside the load task. A thrown exception is logged and shown
     * as a load failure rather than crashing the screen.
     */
    public abstract List<ParentWithChildrenMultipleChoiceVo> loadParentChoices();

    /**
     * This activity is registered as the adapter's selection listener. These three callbacks only
     * restyle the select-all checkbox: onDismiss shows it unchecked, onConfirm partly checked and
     * onCancel fully checked, each with a matching spoken description.
     */
    @Override
    public void onDismiss() {
        selectAllIcon.setContentDescription("未选中");
        selectAllIcon.setImageDrawable(activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
    }

    @Override
    public void onConfirm() {
        selectAllIcon.setContentDescription("部分选中");
        selectAllIcon.setImageDrawable(activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12));
    }

    @Override
    public void onCancel() {
        selectAllIcon.setContentDescription("全部选中");
        selectAllIcon.setImageDrawable(activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
    }

    /**
     * Turns off the base toolbar's search and add buttons and switches to a custom header before
     * any content view exists.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setSearchVisible(false);
        getStateHelper().setAddVisible(false);
        getStateHelper().setCustomHeader(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_level_basic_data_selector_activity_v12);
        adjustContentPadding();

        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl));

        Intent intent = getIntent();
        // The full_screen extra drops the left margin of the background layout so it spans the
        // full width. The account_book_vo extra, when present, selects the book that subclasses
        // load from.
        if (null != intent) {
            if (intent.getBooleanExtra("full_screen", false)) {
                View mBgLayout = findViewById(R.id.bg_ly);
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mBgLayout.getLayoutParams();
                fl.leftMargin = 0;
                mBgLayout.setLayoutParams(fl);
            }
            accountBookVo = intent.getParcelableExtra("account_book_vo");
        }
        // Order matters here. hideGroupIndicator and initListeners use the list and header set up
        // by initViews, and loading starts only after the listeners are attached.
        initViews();
        hideGroupIndicator();
        initListeners();
        loadBasicData();
        // Tapping the header bar goes through onBackPressed, so it returns the current selection
        // just as the back key does.
        findViewById(R.id.head_bar_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Reports the header bar to accessibility services as a button, so it is announced as
        // tappable.
        findViewById(R.id.head_bar_fl).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host,
                    AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    public final void initViews() {
        listView = findViewById(R.id.multi_level_basic_data_elv);
        // The view is inflated with the list as parent but not attached, so it gets the list's
        // layout params. It is then added as a header above the groups.
        selectAllView = LayoutInflater.from(activity).inflate(R.layout.super_trans_basic_data_select_all_layout_v12, listView, false);
        listView.addHeaderView(selectAllView);
        selectAllIcon = selectAllView.findViewById(R.id.all_select_status_iv);
    }

    public final void hideGroupIndicator() {
        listView.setGroupIndicator(null);
    }

    public final void initListeners() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Bit 1 of the selection flag marks an item as checked. Tapping a group flips the
                // whole group through setGroupChecked. Returning true consumes the click, so the
                // group does not expand or collapse.
                CommonMultipleChoiceVo group = adapter.getGroup(groupPosition);
                boolean b = (group.getSelected() & 1) == 1;
                if (b) {
                    adapter.setGroupChecked(groupPosition, false);
                } else {
                    adapter.setGroupChecked(groupPosition, true);
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CommonMultipleChoiceVo child = adapter.getChild(groupPosition, childPosition);
                // A checked child is set to 4 and an unchecked one to 1. For example, flag 5 has
                // bit 1 set, so it becomes 4. updateGroupState then recomputes the parent's flag
                // from its children before the redraw.
                boolean b = (child.getSelected() & 1) == 1;
                if (b) {
                    child.setSelected(4);
                } else {
                    child.setSelected(1);
                }
                adapter.updateGroupState(groupPosition);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSelectAllState();
            }
        });
    }

    public final void updateSelectAllState() {
        // Acts as a toggle: mode 1 is applied if everything is already checked, otherwise mode 0.
        // These are the same codes the load task applies for a saved selectStatus of 1 and 0, and
        // onBackPressed writes 0 when all items are checked and 1 when none are.
        if (adapter.checkAllSelected()) {
            adapter.applyPartialSelection(1, null, null);
        } else {
            adapter.applyPartialSelection(0, null, null);
        }
        adapter.notifyDataSetChanged();
    }

    public final void loadBasicData() {
        // Called only from onCreate; each call runs a new task instance.
        new LoadMultiLevelBasicDataAsyncTask().execute(new Void[0]);
    }

    /**
     * Loads data off the main thread and applies the result on it. It reads and writes the
     * activity's parentChoices, adapter and listView fields directly.
     */
    public final class LoadMultiLevelBasicDataAsyncTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        public ProgressDialog2 loadingDialog = null;

        @Override
        public Boolean doInBackground(Void... paramVarArgs) {
            // Returns false instead of throwing, so onPostExecute can show the load-failed toast.
            // On failure, parentChoices keeps its previous value.
            try {
                parentChoices = MultiLevelCommonSelectorActivity.this.loadParentChoices();
                return true;
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "MultiLevelCommonSelectorActivity", e);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed only when it is showing and the activity is not finishing.
            // The reference is cleared either way.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                if (!activity.isFinishing())
                    loadingDialog.dismiss();
            }
            loadingDialog = null;

            // The level check runs before the result check, so an unsupported level closes the
            // screen even after a successful load.
            if (selectLevel != 1 && selectLevel != 2 && selectLevel != 3) {
                ToastUtils.show(getString(R.string.MultiLevelBasicDataSelectorActivity_res_id_1));
                finish();
                return;
            }

            // On failure the list is left without an adapter and the screen stays open.
            if (!result) {
                ToastUtils.show(getString(R.string.trans_common_res_id_472));
                return;
            }

            adapter = new MultipleChoiceExpandableAdapter(activity, parentChoices, listView);
            adapter.setSelectionListener(MultiLevelCommonSelectorActivity.this);

            Intent intent = getIntent();
            if (null != intent) {
                // Restores the caller's earlier choice. A missing selectStatus counts as 0, the
                // values 0 and 1 apply whole-list modes, and any other value restores from id
                // arrays whose layout depends on selectLevel.
                int selectStatus = intent.getIntExtra("selectStatus", 0);

                if (selectStatus == 0) {
                    adapter.applyPartialSelection(0, null, null);
                } else if (selectStatus == 1) {
                    adapter.applyPartialSelection(1, null, null);
                } else {
                    if (selectLevel == 1) {
                        // Levels 1 and 3 take the same path: they read parent ids and child ids
                        // from separate extras and apply mode 2. A missing array is passed on as
                        // null.
                        long[] parentsArr = intent.getLongArrayExtra("firstLevelIds");
                        List<Long> parentIds = null;

                        if (null != parentsArr) {
                            parentIds = new ArrayList<>(parentsArr.length);
                            for (long parentId : parentsArr) {
                                parentIds.add(parentId);
                            }
                        }

                        long[] childrenArr = intent.getLongArrayExtra("secondLevelIds");
                        List<Long> childrenIds = null;

                        if (null != childrenArr) {
                            childrenIds = new ArrayList<>(childrenArr.length);
                            for (long childId : childrenArr) {
                                childrenIds.add(childId);
                            }
                        }

                        adapter.applyPartialSelection(2, parentIds, childrenIds);
                    } else if (selectLevel == 2) {
                        // Level 2 takes a single id array covering both levels and passes the raw
                        // selectStatus to applySelection instead of a fixed mode.
                        long[] childrenArr = intent.getLongArrayExtra("firstAndSecondLevelIds");
                        List<Long> childrenIds = null;

                        if (null != childrenArr) {
                            childrenIds = new ArrayList<>(childrenArr.length);
                            for (long childId : childrenArr) {
                                childrenIds.add(childId);
                            }
                        }
                        adapter.applySelection(selectStatus, childrenIds);
                    } else if (selectLevel == 3) {
                        long[] parentsArr = intent.getLongArrayExtra("firstLevelIds");
                        List<Long> parentIds = null;

                        if (null != parentsArr) {
                            parentIds = new ArrayList<>(parentsArr.length);
                            for (long parentId : parentsArr) {
                                parentIds.add(parentId);
                            }
                        }
                        long[] childrenArr = intent.getLongArrayExtra("secondLevelIds");
                        List<Long> childrenIds = null;
                        if (null != childrenArr) {
                            childrenIds = new ArrayList<>(childrenArr.length);
                            for (long childId : childrenArr) {
                                childrenIds.add(childId);
                            }
                        }
                        adapter.applyPartialSelection(2, parentIds, childrenIds);
                    }
                }
            }
            // The adapter is attached only after its selection has been restored, so the first
            // draw already shows the restored state.
            listView.setAdapter(adapter);
        }

        @Override
        public void onPreExecute() {
            // Created on the main thread before the background work starts and dismissed in
            // onPostExecute.
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.trans_common_res_id_471));
        }
    }

    @Override
    public void onBackPressed() {
        // Builds the result in the launching intent itself. Parents whose flag has bit 1 or 2 set
        // go to selectedChoices; for example, flag 1 is kept (1&3=1) while flag 4 is not (4&3=0).
        List<ParentWithChildrenMultipleChoiceVo> selectedList = new ArrayList<>();
        List<ParentWithChildrenMultipleChoiceVo> inverseList = new ArrayList<>();
        if (null != parentChoices) {
            int size = parentChoices.size();

            for (int i = 0; i < size; i++) {
                ParentWithChildrenMultipleChoiceVo parent = parentChoices.get(i);
                int selectStatus = parent.getParent().getSelected();
                if ((selectStatus & 3) != 0) {
                    // 找到勾选的条目
                    selectedList.add(parent);
                } else {
                    //反选
                    if (this instanceof AccountSelectorActivityV12) {
                        // Unchecked parents are collected only when this screen is an
                        // AccountSelectorActivityV12. For every other subclass, unselectedChoices
                        // is sent as an empty list.
                        inverseList.add(parent);
                    }
                }
            }
        }

        Intent intent = this.getIntent();
        // These casts hold because both lists are ArrayList instances created at the top of this
        // method.
        intent.putParcelableArrayListExtra("selectedChoices", (ArrayList<? extends Parcelable>) selectedList);
        intent.putParcelableArrayListExtra("unselectedChoices", (ArrayList<? extends Parcelable>) inverseList);

        // The overall status is 0 when all items are checked, 1 when none are, and 2 otherwise. It
        // is written only when the adapter exists, so a screen whose load failed returns no
        // selectStatus extra.
        if (null != adapter) {
            boolean allSelect = adapter.checkAllSelected();
            int selectStatus;
            if (!allSelect) {
                if (adapter.isNoneSelected()) {
                    selectStatus = 1;
                } else {
                    selectStatus = 2;
                }
            } else {
                selectStatus = 0;
            }
            intent.putExtra("selectStatus", selectStatus);
        }
        // Reports RESULT_OK even when nothing changed, then closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }
}
