/*
 * Lets the user choose a date range and open a share preview of that account book's transactions.
 * onCreate binds the views, sets click listeners, then defaults the range to the whole current
 * month and resolves the book from the intent or the current book. Date pickers rewrite the cell
 * text and the matching Calendar, with the begin date set to the start of its day and the end date
 * to the end of its day. On confirm the range and the network are checked, and at most one sync
 * prompt is shown when data is unsynced. Every path out of the prompt, and the path without it,
 * ends in openSharePreview, which passes the book and both calendars as extras.
 */
package com.beltezo.biz.setting.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.utils.TransTimeUtil;
import com.beltezo.widget.v12.GenericTextCell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import com.beltezo.widget.CustomDatePickerDialog;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 交易流水分享入口页面
 */
public class TransactionShareActivity extends BaseToolBarActivity {

    public GenericTextCell beginDateCell;

    public GenericTextCell endDateCell;

    public Button confirmButton;

    /**
     * Start of the range, kept at the start of its day; sent to the preview as begin_date.
     */
    public Calendar beginCalendar;

    /**
     * End of the range, kept at 23:59:59.999 of its day; sent to the preview as end_date.
     */
    public Calendar endCalendar;

    /**
     * The book being shared, taken from the intent or, failing that, the current book.
     */
    public AccountBookVo accountBook;

    /**
     * Set once the sync prompt has been shown, so later confirms skip it even if data is still
     * unsynced.
     */
    public boolean syncPrompted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_share_activity);
        setBackTitle2(getString(R.string.transaction_share_activity_res_id_3));
        // Views must be bound before listeners are set and before initDateRangeAndAccountBook
        // writes the default dates into the cells.
        bindViews();
        bindClickListeners();
        initDateRangeAndAccountBook();
    }

    public final boolean shouldSyncBeforeShare() {
        // syncPrompted is checked first, so after the prompt the sync service is not queried
        // again.
        return !syncPrompted && SyncServiceManager.getInstance(accountBook).getSyncCheckService().hasUnsyncedData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.begin_date_gtc) {
            // The picker opens on the date currently held, using Calendar's zero-based month.
            new CustomDatePickerDialog(activity, beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH), beginCalendar.get(Calendar.DAY_OF_MONTH), new CustomDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(final int year, final int monthOfYear, final int dayOfMonth) {
                        LogHelper.logDebug("TransactionShareActivity", year + "年 " + (monthOfYear + 1) + "月  " + dayOfMonth + "日");
                        // monthOfYear is zero-based like Calendar.MONTH, so it is shown plus one
                        // but stored unchanged.
                        beginDateCell.updateSubText2(null, String.format(getString(R.string.mymoney_common_res_id_479), year, monthOfYear + 1, dayOfMonth), null, null, null, null, null, null);
                        beginDateCell.refreshViews();

                        // clear() drops the old time and fields, so only the picked date remains,
                        // at midnight.
                        beginCalendar.clear();
                        beginCalendar.set(Calendar.YEAR, year);
                        beginCalendar.set(Calendar.MONTH, monthOfYear);
                        beginCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        beginCalendar.set(Calendar.HOUR, 0);
                        beginCalendar.set(Calendar.MINUTE, 0);
                        beginCalendar.set(Calendar.SECOND, 0);
                        beginCalendar.set(Calendar.MILLISECOND, 0);
                }
            }).show();
        } else if (id == R.id.end_date_gtc) {
            new CustomDatePickerDialog(activity, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), new CustomDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        LogHelper.logDebug("TransactionShareActivity", year + "年 " + (monthOfYear + 1) + "月  " + dayOfMonth + "日");
                        endDateCell.updateSubText2(null, String.format(getString(R.string.mymoney_common_res_id_479), year, monthOfYear + 1, dayOfMonth), null, null, null, null, null, null);
                        endDateCell.refreshViews();

                        endCalendar.clear();
                        endCalendar.set(Calendar.YEAR, year);
                        endCalendar.set(Calendar.MONTH, monthOfYear);
                        endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // End of day, so transactions at any time on the chosen end day fall
                        // inside the range.
                        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                        endCalendar.set(Calendar.MINUTE, 59);
                        endCalendar.set(Calendar.SECOND, 59);
                        endCalendar.set(Calendar.MILLISECOND, 999);
                }
            }).show();
        } else if (id == R.id.sharing_confirm_btn) {
            validateAndShare();
        }
    }

    public final void bindClickListeners() {
        beginDateCell.setOnClickListener(this);
        endDateCell.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void validateAndShare() {
        // A one-day range passes: on the same day begin is 00:00 and end is 23:59:59.999, so end
        // is not before begin.
        if (endCalendar.before(beginCalendar)) {
            ToastUtils.show(getString(R.string.TransactionShareActivity_res_id_12));
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
            return;
        }

        // With unsynced data the prompt is shown once per activity instance; otherwise the preview
        // opens directly.
        if (shouldSyncBeforeShare()) {
            showSyncPrompt();
        } else {
            openSharePreview();
        }
    }

    public final void openSharePreview() {
        Intent intent = new Intent(TransactionShareActivity.this,
                TransactionSharePreviewActivity.class);
        // Both Calendar objects go in as Serializable extras, next to the book.
        intent.putExtra("accountBook", accountBook);
        intent.putExtra("begin_date", beginCalendar);
        intent.putExtra("end_date", endCalendar);
        startActivity(intent);
        activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter,
                com.zenlanix.lib.base.R.anim.anim_alpha_exit);
    }

    public final void showSyncPrompt() {
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(R.string.mymoney_common_res_id_134));
        builder.setContent(getString(R.string.mymoney_common_res_id_135));
        builder.setPositiveButton(getString(R.string.mymoney_common_res_id_136), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountBookSyncManager.SyncTask task = new AccountBookSyncManager.SyncTask();
                task.addSyncAccountBook(accountBook);
                ArrayList<AccountBookSyncManager.SyncTask> tasks = new ArrayList<>(1);
                tasks.add(task);
                // The preview opens whenever the sync dialog calls back; the callback carries no
                // success flag, only isManual.
                new SyncProgressDialog(activity, tasks, true, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean isManual) {
                        openSharePreview();
                    }
                }).show();
            }
        });
        builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling still opens the preview, only without syncing first.
                openSharePreview();
            }
        }).create().show();

        // Set right after the dialog is shown, so any later confirm skips the prompt.
        syncPrompted = true;
    }

    public final void bindViews() {
        beginDateCell = findViewById(R.id.begin_date_gtc);
        endDateCell = findViewById(R.id.end_date_gtc);
        confirmButton = findViewById(R.id.sharing_confirm_btn);
    }

    public final void initDateRangeAndAccountBook() {
        // 设置开始和结束的日期范围为当月
        long currentTimeInMillis = System.currentTimeMillis();
        // The month is used directly as a zero-based Calendar month, hence month + 1 in the
        // displayed text.
        int year = DateUtil.getYear(currentTimeInMillis);
        int month = DateUtil.getMonth(currentTimeInMillis);
        beginDateCell.updateSubText2(null, String.format(getString(R.string.mymoney_common_res_id_479), year, month + 1, 1), null, null, null, null, null, null);
        beginDateCell.refreshViews();

        // The default range is the whole current month. These calendars are normalized to the
        // start and end of day, like dates picked later.
        beginCalendar = Calendar.getInstance();
        beginCalendar.set(Calendar.YEAR, year);
        beginCalendar.set(Calendar.MONTH, month);
        beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Normalises the begin date to the start of day 1, matching how picked begin dates are
        // stored.
        TransTimeUtil.setToStartOfDay(beginCalendar);

        // The last day of the current month; for example, a 30-day month gives mDay 30, so the
        // range is day 1 to day 30.
        Date resultDate = DateUtil.getMonthEndDate(year, month);
        int mDay = DateUtil.getDayOfMonth(resultDate);
        endDateCell.updateSubText2(null, String.format(getString(R.string.mymoney_common_res_id_479), year, month + 1, mDay), null, null, null, null, null, null);
        endDateCell.refreshViews();

        endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, year);
        endCalendar.set(Calendar.MONTH, month);
        endCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        TransTimeUtil.setToEndOfDay(endCalendar);

        Intent intent = getIntent();
        // When no book extra is present the current book is used, so accountBook is set before any
        // click can reach the sync check or the preview.
        accountBook = intent.getParcelableExtra("accountBook");
        if (accountBook == null) {
            accountBook = AccountBookManager.getInstance().getCurrentBook();
        }
    }
}
