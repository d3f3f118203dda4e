/*
 * Builds a filter screen for batch-deleting transactions, which collects a time range,
 * multi-choice selections for categories, accounts, members, projects, corporations and
 * transaction types, and a memo. onCreate finds the rows, builds six multiple-choice list views
 * with their adapters, then starts DataLoadTask, which loads the choice lists off the UI thread
 * and checks every entry. Tapping a row opens a numbered dialog that wraps the matching list, and
 * onItemClick keeps entry 0, the "all" entry, in step with the others. The menu action packs the
 * current state into TransFilterParams through applyFilterParams and opens
 * SettingBatchDelTransActivity with it. Dialog ids and list view ids are separate numbering
 * schemes: the member dialog is 7 but its list is 6, and the trans type dialog is 6 but its list
 * is 5.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.activity.SettingBatchDelTransActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.EditRowItemView;
import com.beltezo.widget.TextRowItemView;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.BaseApplication;
import com.beltezo.widget.CustomDatePickerDialog;
import unnamed.DateUtil;
import unnamed.DebugConfig;
import unnamed.LogHelper;
import unnamed.MappedCharSequence;
import unnamed.MultiChoiceAdapter;
import unnamed.ReportQueryService;
import unnamed.ServiceRegistry;
import unnamed.SingleChoiceDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class SettingBatchDelTransFilterActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    /**
     * These six labels are resolved once, in the static initializer, from BaseApplication.context,
     * so that context must already be set before this class is first loaded.
     */
    public static final String TIME_ALL_TEXT;
    public static final String TIME_CUSTOM_TEXT;
    public static final String INCOME_TYPE_NAME;
    public static final String PAYOUT_TYPE_NAME;
    public static final String TRANSFER_TYPE_NAME;
    public static final String BALANCE_TYPE_NAME;
    public TextRowItemView accountRow;
    public SingleChoiceDialog timeDialog;
    public Resources resources;
    public TextRowItemView projectRow;
    public TextRowItemView memberRow;
    public AlertDialog2 accountDialog;
    public TextRowItemView corporationRow;
    /**
     * Each map holds a "value" key and a "text" key, the same key names passed to
     * SingleChoiceDialog in dialog 5; the values "1" and "2" are the possible timeType values.
     */
    public List<Map<String, String>> timeOptions;
    /**
     * These lists stay null until DataLoadTask has run, and onClick checks for null so it can show
     * a toast instead of a dialog. Index 0 of each list is treated as the select-all entry by
     * every check helper.
     */
    public List<CommonMultipleChoiceVo> categories;
    public List<CommonMultipleChoiceVo> accounts;
    public List<CommonMultipleChoiceVo> members;
    public List<CommonMultipleChoiceVo> projects;
    public List<CommonMultipleChoiceVo> corporations;
    public List<CommonMultipleChoiceVo> transTypes;
    public AlertDialog2 projectDialog;
    public AlertDialog2 memberDialog;
    /**
     * Created once in initTimeOptions and reused: applyFilterParams resets and refills the same
     * object on every menu click.
     */
    public TransFilterParams filterParams;
    public EditRowItemView memoRow;
    /**
     * When timeType is "1", both beginTime and endTime are -1 and their rows are hidden. Otherwise
     * they are day boundaries, and the pickers keep beginTime below endTime.
     */
    public long beginTime;
    public long endTime;
    public MultiChoiceAdapter corporationAdapter;
    public MultiChoiceAdapter transTypeAdapter;
    public MultiChoiceAdapter accountAdapter;
    public AlertDialog2 transTypeDialog;
    /**
     * "1" means all time and "2" means custom, matching the values in timeOptions. It is replaced
     * only by the time dialog's choice, which then triggers refreshTimeRange.
     */
    public String timeType = "1";
    public TextRowItemView categoryRow;
    public TextRowItemView transTypeRow;
    public ListView transTypeListView;
    public MultiChoiceAdapter projectAdapter;
    public ListView accountListView;
    public ListView corporationListView;
    public AlertDialog2 corporationDialog;
    public ListView memberListView;
    public ListView categoryListView;
    public ListView projectListView;
    public MultiChoiceAdapter memberAdapter;
    public MultiChoiceAdapter categoryAdapter;
    public AlertDialog2 categoryDialog;
    public TextRowItemView beginTimeRow;
    public TextRowItemView endTimeRow;
    public TextRowItemView timeRow;
    
    static {
        TIME_ALL_TEXT = BaseApplication.context.getString(R.string.SettingBatchDelTransFilterActivity_res_id_0);
        TIME_CUSTOM_TEXT = BaseApplication.context.getString(R.string.trans_common_res_id_524);
        INCOME_TYPE_NAME = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
        PAYOUT_TYPE_NAME = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
        TRANSFER_TYPE_NAME = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_144);
        BALANCE_TYPE_NAME = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_8);
    }
    
    /**
     * Loads all six choice lists on a background thread, then on the UI thread hands each one to
     * its adapter and checks every entry, including 0. The rows' initial "all" descriptions set in
     * onCreate therefore match the list state.
     */
    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        
        @Override
        public Void doInBackground(final Void... params) {
            final ReportQueryService reportService = ServiceRegistry.getDefault().getReportService();
            // Each result is assigned straight to the activity field. onClick treats a non-null
            // field as ready to show, even if onPostExecute has not yet bound it.
            SettingBatchDelTransFilterActivity.this.categories = reportService.getCategoryChoices();
            SettingBatchDelTransFilterActivity.this.accounts = reportService.getAccountChoices(true, true, true);
            SettingBatchDelTransFilterActivity.this.members = reportService.getProjectChoices(true);
            SettingBatchDelTransFilterActivity.this.projects = reportService.getProjectTypeChoices(true);
            SettingBatchDelTransFilterActivity.this.corporations = reportService.getCorporationChoices(true);
            // Transaction types come from a fixed local list, not from the report service.
            SettingBatchDelTransFilterActivity.this.transTypes = SettingBatchDelTransFilterActivity.this.buildTransTypeChoices();
            return null;
        }
        
        @Override
        public void onPostExecute(final Void result) {
            // setData runs before setRangeChecked in each pair, so the positions being checked
            // exist in the list for the new data.
            SettingBatchDelTransFilterActivity.this.categoryAdapter.setData(SettingBatchDelTransFilterActivity.this.categories);
            SettingBatchDelTransFilterActivity.this.setRangeChecked(SettingBatchDelTransFilterActivity.this.categoryListView, SettingBatchDelTransFilterActivity.this.categories.size(), true);
            SettingBatchDelTransFilterActivity.this.accountAdapter.setData(SettingBatchDelTransFilterActivity.this.accounts);
            SettingBatchDelTransFilterActivity.this.setRangeChecked(SettingBatchDelTransFilterActivity.this.accountListView, SettingBatchDelTransFilterActivity.this.accounts.size(), true);
            SettingBatchDelTransFilterActivity.this.memberAdapter.setData(SettingBatchDelTransFilterActivity.this.members);
            SettingBatchDelTransFilterActivity.this.setRangeChecked(SettingBatchDelTransFilterActivity.this.memberListView, SettingBatchDelTransFilterActivity.this.members.size(), true);
            SettingBatchDelTransFilterActivity.this.projectAdapter.setData(SettingBatchDelTransFilterActivity.this.projects);
            SettingBatchDelTransFilterActivity.this.setRangeChecked(SettingBatchDelTransFilterActivity.this.projectListView, SettingBatchDelTransFilterActivity.this.projects.size(), true);
            SettingBatchDelTransFilterActivity.this.corporationAdapter.setData(SettingBatchDelTransFilterActivity.this.corporations);
            SettingBatchDelTransFilterActivity.this.setRangeChecked(SettingBatchDelTransFilterActivity.this.corporationListView, SettingBatchDelTransFilterActivity.this.corporations.size(), true);
            SettingBatchDelTransFilterActivity.this.transTypeAdapter.setData(SettingBatchDelTransFilterActivity.this.transTypes);
            SettingBatchDelTransFilterActivity.this.setRangeChecked(SettingBatchDelTransFilterActivity.this.transTypeListView, SettingBatchDelTransFilterActivity.this.transTypes.size(), true);
        }
    }
    
    @Override
    public void onCustomMenuClick(final ToastParams item) {
        // applyFilterParams must run before startTransActivity, because the intent carries
        // filterParams and that object is only filled in here.
        super.onCustomMenuClick(item);
        this.applyFilterParams();
        this.startTransActivity();
    }

    public final ListView createListView(){
        // Multiple choice is what the check helpers and getCheckedItemIds depend
        // on.
        ListView listView = new ListView(this.activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A transparent cache color hint keeps the list's scrolling cache from painting a solid
        // background inside the dialog.
        listView.setCacheColorHint(this.resources.getColor(com.zenlanix.lib.base.R.color.transparent));
        return listView;
    }

    /**
     * Writes the ids only when debug logging is enabled and the array is non-null. For ids {4, 7}
     * the message is "checkItem Ids is 4,7," with a trailing comma.
     */
    public final void logCheckedIds(final long[] checkedIds) {
        if (DebugConfig.isEnabled() && checkedIds != null) {
            final StringBuilder builder = new StringBuilder();
            builder.append("checkItem Ids is ");
            for (int i = 0; i < checkedIds.length; ++i) {
                builder.append(String.valueOf(checkedIds[i]));
                builder.append(",");
            }
            LogHelper.logDebug("SettingBatchDelTransFilterActivity", builder.toString());
        }
    }
    
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.time_briv) {
            this.showDialog(5);
        }
        else if (id == R.id.begin_time_briv) {
            // The picker starts at the current beginTime. The chosen day's start is accepted only
            // if it is strictly before endTime. For example, with endTime at the end of the 10th,
            // picking the 10th gives the 10th's start, which is earlier, so it is kept; picking
            // the 11th is rejected with a toast and leaves beginTime unchanged.
            new CustomDatePickerDialog(this.activity, this.beginTime, new CustomDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(final int year, final int month, final int day) {
                    // The picker's month is zero-based, so the log adds 1 to show the calendar
                    // month.
                    LogHelper.logDebug("SettingBatchDelTransFilterActivity", year + "\u5e74 " + (month + 1) + "\u6708  " + day + "\u65e5");
                    final long dayStart = DateUtil.getDayStart(year, month, day);
                    if (dayStart < SettingBatchDelTransFilterActivity.this.endTime) {
                        SettingBatchDelTransFilterActivity.this.beginTime = dayStart;
                        beginTimeRow.setDesc(DateUtil.formatDate(SettingBatchDelTransFilterActivity.this.beginTime));
                    }
                    else {
                        ToastUtils.show(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_526));
                    }
                }
            }).show();
        }
        else if (id == R.id.end_time_briv) {
            new CustomDatePickerDialog(this.activity, this.endTime, new CustomDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(final int year, final int month, final int day) {
                    LogHelper.logDebug("SettingBatchDelTransFilterActivity", year + "\u5e74 " + (month + 1) + "\u6708  " + day + "\u65e5");
                    // Using the day's end makes the whole chosen day part of the range. The new
                    // value must be strictly after beginTime, so an end day before the begin day
                    // is refused with a toast.
                    final long dayEnd = DateUtil.getDayEnd(year, month, day);
                    if (dayEnd > SettingBatchDelTransFilterActivity.this.beginTime) {
                        SettingBatchDelTransFilterActivity.this.endTime = dayEnd;
                        endTimeRow.setDesc(DateUtil.formatDate(SettingBatchDelTransFilterActivity.this.endTime));
                    }
                    else {
                        ToastUtils.show(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_527));
                    }
                }
            }).show();
        }
        else if (id == R.id.category_briv) {
            // Until DataLoadTask has assigned the list, a toast is shown instead of opening an
            // empty dialog.
            if (this.categories != null) {
                this.showDialog(1);
            }
            else {
                ToastUtils.show(this.getString(R.string.trans_common_res_id_595));
            }
        }
        else if (id == R.id.account_briv) {
            if (this.accounts != null) {
                this.showDialog(2);
            }
            else {
                ToastUtils.show(this.getString(R.string.trans_common_res_id_595));
            }
        }
        else if (id == R.id.member_briv) {
            if (this.members != null) {
                // Dialog id 7 opens the member list, whose own view id is 6. The two numbers are
                // not meant to match.
                this.showDialog(7);
            }
            else {
                ToastUtils.show(this.getString(R.string.trans_common_res_id_595));
            }
        }
        else if (id == R.id.project_briv) {
            if (this.projects != null) {
                this.showDialog(3);
            }
            else {
                ToastUtils.show(this.getString(R.string.trans_common_res_id_595));
            }
        }
        else if (id == R.id.corporation_briv) {
            if (this.corporations != null) {
                this.showDialog(4);
            }
            else {
                ToastUtils.show(this.getString(R.string.trans_common_res_id_595));
            }
        }
        else if (id == R.id.trans_type_briv) {
            if (this.transTypes != null) {
                this.showDialog(6);
            }
            else {
                ToastUtils.show(this.getString(R.string.trans_common_res_id_595));
            }
        }
        else if (id == R.id.memo_eriv) {
            // Tapping anywhere on the memo row moves focus into its edit field.
            this.memoRow.requestFocus();
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.activity.getResources();
        this.setContentView(R.layout.setting_batch_del_trans_filter_activity);
        this.timeRow = (TextRowItemView)this.findViewById(R.id.time_briv);
        this.beginTimeRow = (TextRowItemView)this.findViewById(R.id.begin_time_briv);
        this.endTimeRow = (TextRowItemView)this.findViewById(R.id.end_time_briv);
        this.categoryRow = (TextRowItemView)this.findViewById(R.id.category_briv);
        this.accountRow = (TextRowItemView)this.findViewById(R.id.account_briv);
        this.projectRow = (TextRowItemView)this.findViewById(R.id.project_briv);
        this.memberRow = (TextRowItemView)this.findViewById(R.id.member_briv);
        this.corporationRow = (TextRowItemView)this.findViewById(R.id.corporation_briv);
        this.memoRow = (EditRowItemView)this.findViewById(R.id.memo_eriv);
        this.transTypeRow = (TextRowItemView)this.findViewById(R.id.trans_type_briv);
        this.timeRow.setOnClickListener(this);
        this.beginTimeRow.setOnClickListener(this);
        this.endTimeRow.setOnClickListener(this);
        this.categoryRow.setOnClickListener(this);
        this.accountRow.setOnClickListener(this);
        this.projectRow.setOnClickListener(this);
        this.memberRow.setOnClickListener(this);
        this.corporationRow.setOnClickListener(this);
        this.memoRow.setOnClickListener(this);
        this.transTypeRow.setOnClickListener(this);
        // Besides building the time options, this creates filterParams and sets the default
        // all-time state on the rows.
        this.initTimeOptions();
        this.categoryListView = this.createListView();
        // The ids set on the list views are what onItemClick switches on: category 1, account 2,
        // project 3, corporation 4, trans type 5, member 6.
        this.categoryListView.setId(1);
        this.categoryListView.setOnItemClickListener(this);
        this.categoryAdapter = new MultiChoiceAdapter(this.activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
        this.categoryListView.setAdapter(this.categoryAdapter);
        this.accountListView = this.createListView();
        this.accountListView.setId(2);
        this.accountListView.setOnItemClickListener(this);
        this.accountAdapter = new MultiChoiceAdapter(this.activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
        this.accountListView.setAdapter(this.accountAdapter);
        this.memberListView = this.createListView();
        this.memberListView.setId(6);
        this.memberListView.setOnItemClickListener(this);
        this.memberAdapter = new MultiChoiceAdapter(this.activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
        this.memberListView.setAdapter(this.memberAdapter);
        this.projectListView = this.createListView();
        this.projectListView.setId(3);
        this.projectListView.setOnItemClickListener(this);
        this.projectAdapter = new MultiChoiceAdapter(this.activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
        this.projectListView.setAdapter(this.projectAdapter);
        this.corporationListView = this.createListView();
        this.corporationListView.setId(4);
        this.corporationListView.setOnItemClickListener(this);
        this.corporationAdapter = new MultiChoiceAdapter(this.activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
        this.corporationListView.setAdapter(this.corporationAdapter);
        this.transTypeListView = this.createListView();
        this.transTypeListView.setId(5);
        this.transTypeListView.setOnItemClickListener(this);
        this.transTypeAdapter = new MultiChoiceAdapter(this.activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
        this.transTypeListView.setAdapter(this.transTypeAdapter);
        this.setMenuTitle(this.getString(R.string.trans_common_res_id_399));
        this.setBackTitle2(this.getString(R.string.SettingBatchDelTransFilterActivity_res_id_6));
        this.timeRow.setTitle(this.getString(R.string.trans_common_res_id_514));
        this.beginTimeRow.setTitle(this.getString(R.string.trans_common_res_id_515));
        this.endTimeRow.setTitle(this.getString(R.string.trans_common_res_id_516));
        this.categoryRow.setTitle(this.getString(R.string.trans_common_res_id_517));
        // Each choice row starts with the same description that the dialogs' OK handlers show when
        // entry 0 is checked, matching the all-checked state DataLoadTask sets up.
        this.categoryRow.setDesc(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        this.accountRow.setTitle(this.getString(R.string.trans_common_res_id_518));
        this.accountRow.setDesc(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        this.memberRow.setTitle(this.getString(R.string.trans_common_res_id_519));
        this.memberRow.setDesc(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        this.projectRow.setTitle(this.getString(R.string.trans_common_res_id_520));
        this.projectRow.setDesc(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        this.corporationRow.setTitle(this.getString(R.string.trans_common_res_id_521));
        this.corporationRow.setDesc(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        this.memoRow.setTitle(this.getString(R.string.trans_common_res_id_522));
        this.memoRow.setHint(this.getString(R.string.SettingBatchDelTransFilterActivity_res_id_21));
        this.transTypeRow.setTitle(this.getString(R.string.SettingBatchDelTransFilterActivity_res_id_22));
        this.transTypeRow.setDesc(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        // The task starts only after all adapters and list views exist, since onPostExecute fills
        // them.
        new DataLoadTask().execute(new Void[0]);
    }
    
    @Override
    public Dialog onCreateDialog(final int id) {
        switch (id) {
            case 1: {
                return this.categoryDialog = new AlertDialog2.Builder2(this.activity).setTitle2(this.getString(R.string.trans_common_res_id_517)).setView(this.categoryListView).setNegativeButton(this.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Only entry 0 is tested, because onItemClick keeps it checked exactly
                        // when every other entry is checked.
                        if (SettingBatchDelTransFilterActivity.this.isFirstItemChecked(categoryListView)) {
                            SettingBatchDelTransFilterActivity.this.categoryRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
                        }
                        else {
                            SettingBatchDelTransFilterActivity.this.categoryRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_512));
                        }
                    }
                }).create();
            }
            case 2: {
                return this.accountDialog = new AlertDialog2.Builder2(this.activity).setTitle2(this.getString(R.string.trans_common_res_id_518)).setView(this.accountListView).setNegativeButton(this.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (SettingBatchDelTransFilterActivity.this.isFirstItemChecked(accountListView)) {
                            SettingBatchDelTransFilterActivity.this.accountRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
                        }
                        else {
                            SettingBatchDelTransFilterActivity.this.accountRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_512));
                        }
                    }
                }).create();
            }
            case 3: {
                return this.projectDialog = new AlertDialog2.Builder2(this.activity).setTitle2(this.getString(R.string.trans_common_res_id_520)).setView(this.projectListView).setNegativeButton(this.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (SettingBatchDelTransFilterActivity.this.isFirstItemChecked(projectListView)) {
                            SettingBatchDelTransFilterActivity.this.projectRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
                        }
                        else {
                            SettingBatchDelTransFilterActivity.this.projectRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_512));
                        }
                    }
                }).create();
            }
            case 4: {
                return this.corporationDialog = new AlertDialog2.Builder2(this.activity).setTitle2(this.getString(R.string.trans_common_res_id_521)).setView(this.corporationListView).setNegativeButton(this.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (SettingBatchDelTransFilterActivity.this.isFirstItemChecked(corporationListView)) {
                            SettingBatchDelTransFilterActivity.this.corporationRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
                        }
                        else {
                            SettingBatchDelTransFilterActivity.this.corporationRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_512));
                        }
                    }
                }).create();
            }
            case 5: {
                (this.timeDialog = new SingleChoiceDialog(this, this.getString(R.string.trans_common_res_id_529), "value", "text")).setData(this.timeOptions);
                this.timeDialog.setSelectedValue(timeType);
                return timeDialog.build(new SingleChoiceDialog.OnChoiceListener() {
                    @Override
                    public void onChoice(final DialogInterface dialog, final int which, final MappedCharSequence choice) {
                        // timeType must be updated before refreshTimeRange, because that method
                        // branches on it. Choosing custom again resets both dates to the book
                        // period, discarding any dates picked earlier.
                        timeType = SettingBatchDelTransFilterActivity.this.timeDialog.getSelectedValue();
                        SettingBatchDelTransFilterActivity.this.refreshTimeRange();
                        // This replaces the description refreshTimeRange just set with the chosen
                        // option's text.
                        timeRow.setDesc(choice.toString());
                        dialog.dismiss();
                    }
                });
            }
            case 6: {
                return this.transTypeDialog = new AlertDialog2.Builder2(this.activity).setTitle2(this.getString(R.string.SettingBatchDelTransFilterActivity_res_id_59)).setView(this.transTypeListView).setNegativeButton(this.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (SettingBatchDelTransFilterActivity.this.isFirstItemChecked(transTypeListView)) {
                            SettingBatchDelTransFilterActivity.this.transTypeRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
                        }
                        else {
                            SettingBatchDelTransFilterActivity.this.transTypeRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_512));
                        }
                    }
                }).create();
            }
            case 7: {
                return this.memberDialog = new AlertDialog2.Builder2(this.activity).setTitle2(this.getString(R.string.trans_common_res_id_519)).setView(this.memberListView).setNegativeButton(this.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (SettingBatchDelTransFilterActivity.this.isFirstItemChecked(memberListView)) {
                            SettingBatchDelTransFilterActivity.this.memberRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
                        }
                        else {
                            SettingBatchDelTransFilterActivity.this.memberRow.setDesc(SettingBatchDelTransFilterActivity.this.getString(R.string.trans_common_res_id_512));
                        }
                    }
                }).create();
            }
            default: {
                // Any id not handled here falls through to the base class.
                return super.onCreateDialog(id);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (parent.getId()) {
            case 1: {
                if (position == 0) {
                    if (this.categoryListView.isItemChecked(0)) {
                        // Passing true also re-checks entry 0, which is already checked here, so
                        // nothing else changes.
                        this.setRangeChecked(this.categoryListView, this.categories.size(), true);
                    }
                    else {
                        // Entry 0 is already unchecked by the tap, so only positions 1 and up need
                        // clearing.
                        this.clearRangeChecked(this.categoryListView, this.categories.size());
                    }
                }
                else if (!this.categoryListView.isItemChecked(position)) {
                    this.categoryListView.setItemChecked(0, false);
                }
                else if (this.isRangeAllChecked(this.categoryListView, this.categories.size())) {
                    this.categoryListView.setItemChecked(0, true);
                }
                return;
            }
            case 2: {
                if (position == 0) {
                    if (this.accountListView.isItemChecked(0)) {
                        this.setRangeChecked(this.accountListView, this.accounts.size(), true);
                    }
                    else {
                        this.clearRangeChecked(this.accountListView, this.accounts.size());
                    }
                }
                else if (!this.accountListView.isItemChecked(position)) {
                    this.accountListView.setItemChecked(0, false);
                }
                else if (this.isRangeAllChecked(this.accountListView, this.accounts.size())) {
                    this.accountListView.setItemChecked(0, true);
                }
                return;
            }
            case 3: {
                if (position == 0) {
                    if (this.projectListView.isItemChecked(0)) {
                        this.setRangeChecked(this.projectListView, this.projects.size(), true);
                    }
                    else {
                        this.clearRangeChecked(this.projectListView, this.projects.size());
                    }
                }
                else if (!this.projectListView.isItemChecked(position)) {
                    this.projectListView.setItemChecked(0, false);
                }
                else if (this.isRangeAllChecked(this.projectListView, this.projects.size())) {
                    this.projectListView.setItemChecked(0, true);
                }
                return;
            }
            case 4: {
                if (position == 0) {
                    if (this.corporationListView.isItemChecked(0)) {
                        this.setRangeChecked(this.corporationListView, this.corporations.size(), true);
                    }
                    else {
                        this.clearRangeChecked(this.corporationListView, this.corporations.size());
                    }
                }
                else if (!this.corporationListView.isItemChecked(position)) {
                    this.corporationListView.setItemChecked(0, false);
                }
                else if (this.isRangeAllChecked(this.corporationListView, this.corporations.size())) {
                    this.corporationListView.setItemChecked(0, true);
                }
                return;
            }
            case 5: {
                if (position == 0) {
                    if (this.transTypeListView.isItemChecked(0)) {
                        this.setRangeChecked(this.transTypeListView, this.transTypes.size(), true);
                    }
                    else {
                        this.clearRangeChecked(this.transTypeListView, this.transTypes.size());
                    }
                }
                else if (!this.transTypeListView.isItemChecked(position)) {
                    this.transTypeListView.setItemChecked(0, false);
                }
                else if (this.isRangeAllChecked(this.transTypeListView, this.transTypes.size())) {
                    this.transTypeListView.setItemChecked(0, true);
                }
                return;
            }
            case 6: {
                if (position == 0) {
                    if (this.memberListView.isItemChecked(0)) {
                        this.setRangeChecked(this.memberListView, this.members.size(), true);
                    }
                    else {
                        this.clearRangeChecked(this.memberListView, this.members.size());
                    }
                }
                else if (!this.memberListView.isItemChecked(position)) {
                    this.memberListView.setItemChecked(0, false);
                }
                else if (this.isRangeAllChecked(this.memberListView, this.members.size())) {
                    this.memberListView.setItemChecked(0, true);
                }
                // break and return have the same effect here, since nothing follows the switch.
                break;
            }
        }
    }
    
    /**
     * Turns a list's checked positions into the adapter's item ids for the filter.
     * applyFilterParams calls it only when entry 0 is unchecked, which means some entries were
     * left out.
     */
    public long[] getCheckedItemIds(final ListView listView, final Adapter adapter) {
        final SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        final int size = checkedItemPositions.size();
        final ArrayList<Long> list = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            if (checkedItemPositions.get(i)) {
                final int key = checkedItemPositions.keyAt(i);
                // position 0 is the "select all" entry
                if (key != 0) {
                    list.add(adapter.getItemId(key));
                }
            }
        }
        // Copies the boxed ids into a primitive array of exactly that length. If nothing was
        // collected, the result is an empty array, not null.
        final int size2 = list.size();
        final long[] array = new long[size2];
        for (int j = 0; j < size2; ++j) {
            array[j] = list.get(j);
        }
        return array;
    }
    
    /**
     * Index 0 is the default "all" entry. After it come income id 1, payout id 0, transfer id 3
     * and balance id 8, in that order. These ids are the ones convertTransTypeIds recognises, so
     * changing them here means changing that method too.
     */
    public final List<CommonMultipleChoiceVo> buildTransTypeChoices() {
        final List<CommonMultipleChoiceVo> list = new ArrayList<>();
        list.add(CommonMultipleChoiceVo.createDefault());
        final CommonMultipleChoiceVo choice = new CommonMultipleChoiceVo();
        choice.setId(1L);
        choice.setName(SettingBatchDelTransFilterActivity.INCOME_TYPE_NAME);
        list.add(choice);
        final CommonMultipleChoiceVo choice2 = new CommonMultipleChoiceVo();
        choice2.setId(0L);
        choice2.setName(SettingBatchDelTransFilterActivity.PAYOUT_TYPE_NAME);
        list.add(choice2);
        final CommonMultipleChoiceVo choice3 = new CommonMultipleChoiceVo();
        choice3.setId(3L);
        choice3.setName(SettingBatchDelTransFilterActivity.TRANSFER_TYPE_NAME);
        list.add(choice3);
        final CommonMultipleChoiceVo choice4 = new CommonMultipleChoiceVo();
        choice4.setId(8L);
        choice4.setName(SettingBatchDelTransFilterActivity.BALANCE_TYPE_NAME);
        list.add(choice4);
        return list;
    }
    
    /**
     * filterParams is created here rather than in applyFilterParams, so it exists before the first
     * menu click. The final refreshTimeRange applies the default timeType "1": rows hidden and
     * both times -1.
     */
    public final void initTimeOptions() {
        this.filterParams = new TransFilterParams();
        this.timeOptions = new ArrayList<>();
        final Map<String, String> allOption = new HashMap<>();
        allOption.put("value", "1");
        allOption.put("text", SettingBatchDelTransFilterActivity.TIME_ALL_TEXT);
        this.timeOptions.add(allOption);
        final Map<String, String> customOption = new HashMap<>();
        customOption.put("value", "2");
        customOption.put("text", SettingBatchDelTransFilterActivity.TIME_CUSTOM_TEXT);
        this.timeOptions.add(customOption);
        this.refreshTimeRange();
    }
    
    /**
     * count is the full list size, including entry 0. Positions 1 to count-1 are checked, and then
     * entry 0 if asked. With count 5, positions 1 to 4 are checked. A count of 0 or 1 checks
     * nothing in the loop.
     */
    public final void setRangeChecked(final ListView listView, final int count, final boolean isCheckFirst) {
        for (int i = 1; i < count; ++i) {
            listView.setItemChecked(i, true);
        }
        if (isCheckFirst) {
            listView.setItemChecked(0, true);
        }
    }
    
    /**
     * Entry 0 is left untouched; callers reach this only after it has been unchecked.
     */
    public final void clearRangeChecked(final ListView listView, final int count) {
        for (int i = 1; i < count; ++i) {
            listView.setItemChecked(i, false);
        }
    }
    
    /**
     * Returns true when positions 1 to count-1 are all checked, stopping at the first gap. With
     * count 4 and position 3 unchecked, it returns false after checking 1, 2 and 3. A count of 1
     * or less returns true, since there is nothing to check.
     */
    public final boolean isRangeAllChecked(final ListView listView, final int count) {
        boolean b = true;
        for (int i = 1; i < count; ++i) {
            if (!listView.isItemChecked(i)) {
                b = false;
                break;
            }
        }
        return b;
    }
    
    public final boolean isFirstItemChecked(final ListView listView) {
        return listView.isItemChecked(0);
    }
    
    public final void startTransActivity() {
        // The whole filter travels under the extra key "transFilterParams", which the receiving
        // activity must read.
        final Intent intent = new Intent(this.activity, SettingBatchDelTransActivity.class);
        intent.putExtra("transFilterParams", this.filterParams);
        this.startActivity(intent);
    }
    
    public final void applyFilterParams() {
        // reset runs first, so a category whose entry 0 is checked sets no ids and keeps whatever
        // reset leaves. Values from an earlier click cannot carry over.
        this.filterParams.reset();
        // In all-time mode both times are -1 here.
        this.filterParams.setBeginTime(this.beginTime);
        this.filterParams.setEndTime(this.endTime);
        this.filterParams.setSecondLevelCategoryIds(null);
        if (!this.categoryListView.isItemChecked(0)) {
            final long[] checkedItemIds = this.getCheckedItemIds(this.categoryListView, this.categoryAdapter);
            this.filterParams.setCategoryIds(checkedItemIds);
            this.logCheckedIds(checkedItemIds);
        }
        if (!this.accountListView.isItemChecked(0)) {
            final long[] checkedItemIds2 = this.getCheckedItemIds(this.accountListView, this.accountAdapter);
            this.filterParams.setAccountIds(checkedItemIds2);
            this.logCheckedIds(checkedItemIds2);
        }
        if (!this.memberListView.isItemChecked(0)) {
            final long[] checkedItemIds3 = this.getCheckedItemIds(this.memberListView, this.memberAdapter);
            this.filterParams.setMemberIds(checkedItemIds3);
            this.logCheckedIds(checkedItemIds3);
        }
        if (!this.projectListView.isItemChecked(0)) {
            final long[] checkedItemIds4 = this.getCheckedItemIds(this.projectListView, this.projectAdapter);
            this.filterParams.setProjectIds(checkedItemIds4);
            this.logCheckedIds(checkedItemIds4);
        }
        if (!this.corporationListView.isItemChecked(0)) {
            final long[] checkedItemIds5 = this.getCheckedItemIds(this.corporationListView, this.corporationAdapter);
            this.filterParams.setCorporationIds(checkedItemIds5);
            this.logCheckedIds(checkedItemIds5);
        }
        if (!this.transTypeListView.isItemChecked(0)) {
            // The raw ids are logged, but filterParams receives the converted list, which may be
            // null if no type was chosen.
            final long[] checkedItemIds6 = this.getCheckedItemIds(this.transTypeListView, this.transTypeAdapter);
            this.filterParams.setTransTypes(this.convertTransTypeIds(checkedItemIds6));
            this.logCheckedIds(checkedItemIds6);
        }
        // The memo text is stored as typed and may be empty.
        this.filterParams.setMemo(this.memoRow.getText().toString());
    }

    /**
     * Type "1" means all time. The begin and end rows are hidden and both times become
     * -1. Any other type shows the rows and starts from the current account book's
     * period. The row views must already be found before this runs.
     */
    public final void refreshTimeRange(){
        if (this.timeType.equals("1")) {
            this.beginTimeRow.setVisibility(View.GONE);
            this.endTimeRow.setVisibility(View.GONE);
            this.timeRow.setDesc(SettingBatchDelTransFilterActivity.TIME_ALL_TEXT);
            this.beginTime = -1L;
            this.endTime = -1L;
            // Clearing the texts keeps stale dates from showing when the rows are made visible
            // again.
            this.beginTimeRow.setDesc("");
            this.endTimeRow.setDesc("");
        }else {
            this.beginTimeRow.setVisibility(View.VISIBLE);
            this.endTimeRow.setVisibility(View.VISIBLE);
            this.timeRow.setDesc(SettingBatchDelTransFilterActivity.TIME_CUSTOM_TEXT);
            // The custom range always starts from the current account book's period, not from
            // dates picked earlier.
            final AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
            this.beginTime = AccountBookPeriodUtils.getBeginTime(currentBook);
            this.endTime = AccountBookPeriodUtils.getEndTime(currentBook);
            this.beginTimeRow.setDesc(DateUtil.formatDate(this.beginTime));
            this.endTimeRow.setDesc(DateUtil.formatDate(this.endTime));
        }
    }

    // Maps the chosen trans type ids to the stored types; 8 also stands for 9 and 10.
    public final long[] convertTransTypeIds(long[] source) {
        // The result stays null when the input is null, empty, or contains only unrecognised ids.
        // Ids other than 0, 1, 3 and 8 are dropped, and duplicates are kept. For example, {1, 8}
        // becomes {1, 8, 9, 10}.
        long[] result = null;
        if (source != null && source.length > 0) {
            final List<Integer> list = new ArrayList<>();
            for (int i = 0; i < source.length; ++i) {
                final long n = source[i];
                if (n == 0L) {
                    list.add(0);
                } else if (n == 1L) {
                    list.add(1);
                } else if (n == 3L) {
                    list.add(3);
                } else if (n == 8L) {
                    list.add(8);
                    list.add(9);
                    list.add(10);
                }
            }
            final int size = list.size();
            if (size > 0) {
                result = new long[size];
                for (int j = 0; j < size; ++j) {
                    result[j] = list.get(j);
                }
            }
        }
        return result;
    }
}
