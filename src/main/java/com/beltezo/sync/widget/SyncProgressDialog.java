/*
 * Shows a non-cancelable dialog that runs an account-book sync on a background worker and reflects
 * its progress through messages handled on a WeakHandler. The first show() triggers onCreate,
 * which binds the views and calls prepareSync; that resets the shared success/failed lists and the
 * UI, then starts SyncWorker. While the sync runs, handleMessage routes message codes 1–7 to
 * progress, log, book-name ticker, success/failure bookkeeping and outcome handling. When the
 * worker finishes, the dialog either dismisses at once or shows a success or failure state after
 * 300 ms. On failure, actionFlags decides what the single action button does.
 */
package com.beltezo.sync.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.conflict.ConflictBookListActivity;
import com.beltezo.sync.core.service.SyncTransactionPhotoService;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.manager.SyncUserCheckManager;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.FlickerProgressBar;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.ChannelManager;
import unnamed.CommonUtil;
import unnamed.ContextDimensionsKt;
import unnamed.CollectionUtilsKt;
import unnamed.CropPaths;
import unnamed.DrawableResources;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.NetworkUtils2;
import unnamed.AppPreferences;
import unnamed.TextMeasureUtils;
import unnamed.TitledEntry;
import unnamed.ToastUtils;
import unnamed.TrackedAlertDialog;
import unnamed.WeakHandler;
import unnamed.WidgetManager;

public class SyncProgressDialog extends TrackedAlertDialog implements View.OnClickListener, WeakHandlerCallback {
    /**
     * These three labels are read from the application's resources when the class loads, so
     * BaseApplication.application must already be set by then.
     */
    public static final String primaryActionLabel = BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_0);
    public static final String retryActionLabel = BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_1);
    public static final String closeActionLabel = BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_2);

    /**
     * Receives the final syncOk value, once for each dismiss() call.
     */
    public static abstract interface SyncResultCallback {
        public abstract void onSyncFinished(boolean result);
    }

    /**
     * Invoked with an empty string when the user confirms the outcome-1 failure action.
     */
    public static abstract interface ReasonCallback {
        public abstract void onReasonSubmitted(String reason);
    }

    /**
     * Static, so every dialog instance shares these lists; prepareSync clears both at the start of
     * each run, and the photo service receives successBooks.
     */
    public static final ArrayList<AccountBookVo> successBooks = new ArrayList<>();
    /**
     * Deduplicated by account-book id in addFailedBook; a book that later succeeds is removed in
     * handleSuccessBook.
     */
    public static final ArrayList<SyncUserCheckManager.SyncAccountBookVo> failedBooks = new ArrayList<>();

    // 失败后按钮的动作：1-回调后关闭 / 2-重试同步 / 4-反馈 / 8-关闭 / 16-处理冲突
    public int actionFlags = 0;
    // 位 1 在收到第一条日志后清除
    public int syncFlags = 2;
    public TextView resultText;
    public TextView bookText;
    public ImageView closeIcon;
    public Button tryButton;
    public ImageView statusIcon;
    public FlickerProgressBar progressBar;
    public ListView logList;
    public SyncLogAdapter logAdapter;

    /**
     * Spins the status icon about its own centre, one turn per second, repeating until
     * clearAnimation is called in showSuccess or showFailure.
     */
    public RotateAnimation spinAnimation;
    /**
     * Cast to Activity in show() and dismiss(), so the dialog must be built with an Activity
     * context.
     */
    public Context activityContext;
    public WeakHandler handler;
    /**
     * Set in show() from Wi-Fi state or the mobile-photo-sync preference, and can be cleared in
     * SyncWorker.onPreExecute; it only decides whether startPhotoSyncService runs after a
     * successful sync.
     */
    public boolean networkAvailable;
    /**
     * One-based count of progress messages handled in this run; resetUi sets it back to 1.
     */
    public int progressStep;
    public boolean syncOk;
    /**
     * When true, the worker dismisses the dialog as soon as it finishes, with no success or
     * failure screen.
     */
    public boolean dismissOnFinish;
    public ArrayList<AccountBookSyncManager.SyncTask> syncTasks;
    public SyncResultCallback resultCallback;
    public boolean upgradeEnabled;
    public boolean forceSync;
    public AccountNameTicker nameTicker;
    /**
     * Conflicting books gathered from outcome-6 messages; passed to ConflictBookListActivity when
     * the user picks the resolve action.
     */
    public HashMap<AccountBookVo, String> conflictBooks;
    public ReasonCallback reasonCallback;
    public float textSize;
    public Paint textPaint;
    public int screenHeight;
    /**
     * Cap for the log list height: one third of the screen height, e.g. 640 px on a 1920 px
     * screen.
     */
    public int maxListHeight;
    /**
     * Width, converted from 207 dp, at which each log line is measured to estimate its height.
     */
    public int itemWidth;
    public int itemSpacing;
    public int dividerPx;

    public SyncProgressDialog(Context context) {
        this(context, null);
    }

    public SyncProgressDialog(Context context, SyncResultCallback callback) {
        this(context, null, callback);
    }

    public SyncProgressDialog(Context context, ArrayList<AccountBookSyncManager.SyncTask> syncTasks, SyncResultCallback callback) {
        this(context, syncTasks, false, callback);
    }

    public SyncProgressDialog(Context context, ArrayList<AccountBookSyncManager.SyncTask> syncTasks, boolean dismissOnFinish, SyncResultCallback callback) {
        this(context, syncTasks, dismissOnFinish, true, false, callback);
    }

    /**
     * The field assignments before the parameter copies only set defaults, and the parameters
     * overwrite them. The dialog cannot be cancelled by back press or an outside touch, so it
     * closes only through dismiss().
     */
    public SyncProgressDialog(Context context, ArrayList<AccountBookSyncManager.SyncTask> syncTasks, boolean dismissOnFinish, boolean upgradeEnabled, boolean forceSync, SyncResultCallback callback) {
        super(context, com.zenlanix.lib.base.R.style.SyncProgressDialog);

        this.networkAvailable = false;
        this.progressStep = 1;
        this.syncOk = false;
        this.dismissOnFinish = false;
        this.upgradeEnabled = true;
        this.forceSync = false;
        this.handler = new WeakHandler(this);
        this.activityContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.syncTasks = syncTasks;
        this.dismissOnFinish = dismissOnFinish;
        this.resultCallback = callback;
        this.upgradeEnabled = upgradeEnabled;
        this.forceSync = forceSync;
        // Pivots at 0.5 of the view's own width and height, so the icon turns in place.
        this.spinAnimation = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        this.spinAnimation.setDuration(1000L);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        this.spinAnimation.setRepeatMode(Animation.RESTART);
        this.spinAnimation.setRepeatCount(Animation.INFINITE);
        this.spinAnimation.setFillAfter(true);

        // Measurement values are computed once here; the paint uses the same text size as the log
        // items so that updateLogList's height estimate matches.
        Resources resources = context.getResources();
        this.textSize = resources.getDimension(com.zenlanix.lib.base.R.dimen.new_font_size_f24);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(this.textSize);
        this.screenHeight = resources.getDisplayMetrics().heightPixels;
        this.maxListHeight = this.screenHeight / 3;
        this.itemWidth = ContextDimensionsKt.dimensionToPx(context, 207.0F);
        this.itemSpacing = ContextDimensionsKt.dimensionToPx(context, 12.0F);
        this.dividerPx = ContextDimensionsKt.dimensionToPx(context, 0.5F);
        this.conflictBooks = new HashMap<>();
    }

    /**
     * Restarts a run from a clean state. It touches the views through resetUi, so it only works
     * after onCreate has bound them.
     */
    public final void prepareSync() {
        successBooks.clear();
        failedBooks.clear();
        this.actionFlags = 0;
        this.conflictBooks.clear();
        // The UI is reset before the worker starts, so progress and log messages from the new run
        // never land on old state.
        resetUi();
        startSyncWorker();
    }

    /**
     * The try button runs whatever action showFailure picked, and the close icon only dismisses.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.try_btn) {
            handlePrimaryAction();
        } else if (id == R.id.sync_close) {
            dismiss();
        }
    }

    /**
     * Binding views and calling prepareSync here means the sync starts on the first show(), not at
     * construction time.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sync_progress_dialog);

        this.statusIcon = findViewById(R.id.sync_icon);
        this.resultText = findViewById(R.id.sync_result);
        this.bookText = findViewById(R.id.sync_book);
        this.closeIcon = findViewById(R.id.sync_close);
        this.progressBar = findViewById(R.id.sync_pb);
        this.logList = findViewById(R.id.logs_lv);
        this.tryButton = findViewById(R.id.try_btn);
        this.closeIcon.setOnClickListener(this);
        this.tryButton.setOnClickListener(this);

        this.logAdapter = new SyncLogAdapter(this.activityContext, R.layout.sync_logs_memory_item);
        this.logList.setAdapter(this.logAdapter);
        // The window is sized to 243 dp wide and the full screen height, which leaves room for the
        // log list to grow to its one-third cap.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ContextDimensionsKt.dimensionToPx(getContext(), 243.0F);
        params.height = this.screenHeight;
        getWindow().setAttributes(params);
        prepareSync();
    }

    /**
     * Computes networkAvailable before the window is shown. On the first show that happens before
     * onCreate starts the worker, so onPreExecute can still override it.
     */
    @Override
    public void show() {
        if (!NetworkUtils2.isWifiConnected(BaseApplication.application) && !AppPreferences.isSyncPhotoWhenMobileNetwork()) {
            this.networkAvailable = false;
        } else {
            this.networkAvailable = true;
        }
        // Showing a dialog on a finishing activity would fail, so the call is skipped in that
        // case.
        if (((Activity) this.activityContext).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * The window is closed only while the activity is alive and the dialog is showing. The result
     * callback still fires on every call, even when the window was already gone.
     */
    @Override
    public void dismiss() {
        if (!((Activity) this.activityContext).isFinishing() && super.isShowing()) {
            super.dismiss();
        }
        if (this.resultCallback != null) {
            this.resultCallback.onSyncFinished(this.syncOk);
        }
    }

    /**
     * Puts the dialog back into its "syncing" state: action controls hidden, book name cleared,
     * log list emptied and collapsed, and progress counting restarted at 1.
     */
    public final void resetUi() {
        this.progressStep = 1;
        this.closeIcon.setVisibility(View.INVISIBLE);
        this.tryButton.setVisibility(View.GONE);
        this.bookText.setText("");
        this.bookText.setVisibility(View.VISIBLE);
        this.statusIcon.setImageResource(DrawableResources.AssistIcons.INSTANCE.getAssistRefresh());
        // The spin starts 300 ms later through the handler, so it begins after the view and the
        // refresh icon have been laid out.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncProgressDialog.this.statusIcon.startAnimation(SyncProgressDialog.this.spinAnimation);
            }
        }, 300);
        // The status text depends on bit 1 of syncFlags, the same bit that handleMessage clears
        // when the first log entry arrives.
        if ((this.syncFlags & 1) == 1) {
            this.resultText.setText(BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_8));
        } else {
            this.resultText.setText(BaseApplication.application.getString(R.string.sync_common_res_id_39));
        }
        logAdapter.clear2();
        this.logAdapter.notifyDataSetChanged();
        this.logList.setVisibility(View.GONE);
    }

    /**
     * Runs on the handler's thread for each message posted during the sync; codes outside 1–7 are
     * ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                resetUi();
                break;
            case 2:
                updateProgress(msg);
                break;
            case 3:
                // On the first log message while bit 1 is set, the existing log entries are
                // dropped and the bit cleared, so later log messages add to the list.
                if ((this.syncFlags & 1) == 1) {
                    logAdapter.clear2();
                    this.syncFlags &= ~1;
                }
                updateLogList(msg);
                break;
            case 4:
                handleBookNames(msg);
                break;
            case 5:
                handleSuccessBook(msg);
                break;
            case 6:
                handleOutcome(msg);
                break;
            case 7:
                addFailedBook(msg);
                break;
            default:
        }
    }

    /**
     * msg.obj must be non-null, because it is turned into a string. A non-empty name is removed
     * from the ticker so that books already reached stop cycling.
     */
    public final void updateProgress(Message msg) {
        String bookName = msg.obj.toString();
        if (this.nameTicker != null && !TextUtils.isEmpty(bookName)) {
            this.nameTicker.removeBookName(bookName);
        }
        // arg1 + 1 is the total number of steps. With arg1 = 3, the total is 4 and steps 1, 2 and
        // 3 give 25%, 50% and 75%; any step at or past the total gives 100%.
        int total = msg.arg1 + 1;
        float progress = 100.0F;
        if (this.progressStep < total) {
            progress = (float) this.progressStep / total * 100.0F;
        }
        this.progressBar.setProgress(progress);
        this.progressStep = this.progressStep + 1;
    }

    /**
     * Adds one entry, then estimates the list height as the sum of itemSpacing plus the measured
     * value for each entry, plus 74 dp, capped at maxListHeight, and animates to that height.
     */
    public final void updateLogList(Message msg) {
        int height;
        if (this.logList.getVisibility() == View.GONE) {
            this.logList.setVisibility(View.VISIBLE);
        }
        // An arg1 of 3 marks an entry that gets a fixed resource prefix in front of its text.
        if (msg.arg1 == 3) {
            logAdapter.add2(new StringBuilder()
                    .append(BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_3))
                    .append(msg.obj.toString())
                    .toString());
        } else {
            logAdapter.add2(msg.obj.toString());
        }
        int count = logAdapter.getCount();
        height = 0;
        for (int index = 0; index < count; index++) {
            int width = TextMeasureUtils.calculateLayoutWidth(this.textPaint, this.textSize, this.logAdapter.getItem(index), this.itemWidth);
            height += this.itemSpacing + width;
        }
        // The extra 74 dp is added once for the whole list, not per entry.
        height += ContextDimensionsKt.dimensionToPx(getContext(), 74.0F);
        if (height > this.maxListHeight) {
            height = this.maxListHeight;
        }
        animateHeight(this.logList, height);
    }

    /**
     * Records the failure kind as a bit in actionFlags for showFailure to resolve later. Several
     * outcomes in one run can set several bits.
     */
    public final void handleOutcome(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Outcome 1 also replaces the whole log with a single explanatory entry through
                // prepareLogMessage.
                this.actionFlags |= 1;
                prepareLogMessage(msg);
                return;
            case 2:
            case 3:
            case 4:
                this.actionFlags |= 2;
                return;
            case 5:
                this.tryButton.setText("\u786e\u5b9a");
                this.actionFlags |= 8;
                return;
            case 6:
                // The conflict map in msg.obj is merged before the label changes, so several
                // outcome-6 messages add up their books.
                this.actionFlags |= 16;
                mergeConflicts(msg);
                this.tryButton.setText("\u53bb\u5904\u7406");
                return;
            default:
        }
    }

    /**
     * Fades the view from fully transparent to opaque over 500 ms.
     */
    public final void fadeIn(View view) {
        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}).setDuration(500L).start();
    }

    /**
     * Fades the view out over the given duration, swaps its content at the end, then fades it back
     * in over the same duration, so the whole change takes twice the duration. Only text applies
     * to a TextView and only imageRes applies to an ImageView.
     */
    public final void crossfadeContent(final View view, final String text, @DrawableRes final int imageRes, final long duration) {
        ValueAnimator fadeOut = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(imageRes);
                }
                ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F})
                        .setDuration(duration)
                        .start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeOut.setDuration(duration);
        fadeOut.start();
    }

    /**
     * Starts photo sync only when the network flag allows it and at least one book succeeded, then
     * crossfades the text and icon to the success state and closes the dialog after one second.
     */
    public final void showSuccess() {
        Message successMsg = Message.obtain();
        successMsg.obj = BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_10);
        if (networkAvailable && !successBooks.isEmpty()) {
            startPhotoSyncService();
        }

        // Stopping the spin before the crossfade keeps the rotation from carrying over onto the
        // success icon.
        this.bookText.setVisibility(View.INVISIBLE);
        this.statusIcon.clearAnimation();
        crossfadeContent(this.resultText, BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_11), 0, 200L);
        crossfadeContent(this.statusIcon, "", com.zenlanix.lib.base.R.drawable.sync_success_v12, 200L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncProgressDialog.this.dismiss();
            }
        }, 1000L);
    }

    /**
     * Shows the close icon and action button, and reduces actionFlags to a single bit by priority:
     * 1, then 2, then 8, then 16. With no bit set it falls back to 4, the feedback action.
     */
    public final void showFailure() {
        this.bookText.setVisibility(View.INVISIBLE);
        this.closeIcon.setVisibility(View.VISIBLE);
        this.tryButton.setVisibility(View.VISIBLE);
        this.statusIcon.clearAnimation();
        this.statusIcon.setImageResource(com.zenlanix.lib.base.R.drawable.sync_failure_v12);
        this.resultText.setText(BaseApplication.application.getString(R.string.sync_common_res_id_41));
        fadeIn(this.resultText);
        fadeIn(this.statusIcon);
        ObjectAnimator.ofFloat(this.tryButton, "alpha", new float[]{0.0F, 1.0F})
                .setDuration(500L).start();
        // After this chain actionFlags holds one exact value, which is what the switch in
        // handlePrimaryAction matches on.
        if ((this.actionFlags & 1) != 0) {
            this.actionFlags = 1;
            tryButton.setText(primaryActionLabel);
        } else if ((this.actionFlags & 2) != 0) {
            this.actionFlags = 2;
            tryButton.setText(retryActionLabel);
        } else if ((this.actionFlags & 8) != 0) {
            this.actionFlags = 8;
            this.tryButton.setText("\u786e\u5b9a");
        } else if ((this.actionFlags & 16) != 0) {
            this.actionFlags = 16;
            this.tryButton.setText("\u53bb\u5904\u7406");
        } else {
            this.actionFlags = 4;
            this.tryButton.setText(closeActionLabel);
        }
    }

    /**
     * The try button becomes visible only in showFailure, so this normally runs with actionFlags
     * already reduced to one of 1, 2, 4, 8 or 16.
     */
    public final void handlePrimaryAction() {
        switch (actionFlags) {
            case 1: {
                if (this.reasonCallback != null) {
                    this.reasonCallback.onReasonSubmitted("");
                }
                dismiss();
            } break;
            case 2: {
                retrySync();
            } break;
            case 4: {
                // Opens the feedback screen with the visible result text as the reason, and closes
                // the dialog either way.
                if (resultText != null) {
                    MRouter.get()
                            .build("/setting/feedback")
                            .withString("feedbackReason", resultText.getText().toString())
                            .navigation(activityContext);
                }
                this.dismiss();
            } break;
            case 8: {
                dismiss();
            } break;
            case 16: {
                // The conflict screen opens only when at least one conflicting book was collected;
                // the dialog closes in both cases.
                if (!this.conflictBooks.isEmpty()) {
                    ConflictBookListActivity.launch(activityContext, conflictBooks);
                }
                dismiss();
            } break;
        }
    }

    /**
     * Anything in msg.obj that is not a HashMap is ignored; entries that are merged replace
     * earlier values for the same book.
     */
    public final void mergeConflicts(Message msg) {
        Object obj = msg.obj;
        HashMap conflicts = null;
        if (obj instanceof HashMap) {
            conflicts = (HashMap) obj;
        }
        if (conflicts != null) {
            this.conflictBooks.putAll(conflicts);
        }
    }

    /**
     * Linear search by sync account-book id; returns -1 when the list is empty or no entry
     * matches.
     */
    public final int indexOfBook(ArrayList<SyncUserCheckManager.SyncAccountBookVo> books, long bookId) {
        if (CollectionUtilsKt.isNotEmptyCollection(books)) {
            for (int i = 0; i < books.size(); i++) {
                if (books.get(i).getSyncAccountBookID() == bookId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Stops any running ticker before replacing it, so two tickers never post onto bookText at the
     * same time. A null obj just stops the current one.
     */
    public final void handleBookNames(Message msg) {
        if (this.nameTicker != null) {
            handler.removeCallbacks(this.nameTicker);
            this.nameTicker = null;
        }
        if (msg.obj != null) {
            this.nameTicker = new AccountNameTicker((List) msg.obj);
            handler.post(this.nameTicker);
        }
    }

    /**
     * Adds the book only if its id is not already listed, so each id appears at most once.
     */
    public final void addFailedBook(Message msg) {
        SyncUserCheckManager.SyncAccountBookVo failedBook = (SyncUserCheckManager.SyncAccountBookVo) msg.obj;
        if (indexOfBook(failedBooks, failedBook.getSyncAccountBookID()) == -1) {
            failedBooks.add(failedBook);
        }
    }

    /**
     * Because addFailedBook keeps ids unique, removing the first match is enough to clear a book
     * that failed earlier but later succeeded.
     */
    public final void handleSuccessBook(Message msg) {
        AccountBookVo bookVo = (AccountBookVo) msg.obj;
        successBooks.add(bookVo);
        ArrayList<SyncUserCheckManager.SyncAccountBookVo> failed = failedBooks;
        int index = indexOfBook(failed, bookVo.getSyncAccountBookID());
        if (index != -1) {
            failed.remove(index);
        }
    }

    /**
     * A missing, non-string or empty obj becomes a default message. Otherwise a suffix is added
     * unless the text already contains either of two resource strings.
     */
    public final void prepareLogMessage(Message msg) {
        Object obj = msg.obj;
        String logText = null;
        if (obj instanceof String) {
            logText = (String) obj;
        }

        if (logText == null || TextUtils.isEmpty(logText)) {
            logText = BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_4);
        } else if (!logText.contains(BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_0))
                && !logText.contains(BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_6))) {
            logText = logText + BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_7);
        }

        // The log is cleared first, so this message becomes its only entry; arg1 is 1 on this
        // path, so updateLogList adds no prefix.
        logAdapter.clear2();
        msg.obj = logText;
        updateLogList(msg);
    }

    /**
     * Hands the books that synced successfully to the photo service as a parcelable list.
     */
    public final void startPhotoSyncService() {
        Intent photoSyncIntent = new Intent(this.activityContext, SyncTransactionPhotoService.class);
        photoSyncIntent.putParcelableArrayListExtra("sync_success_account_book", successBooks);
        this.activityContext.startService(photoSyncIntent);
    }

    /**
     * Without a network connection it only shows a toast and leaves the failure screen in place.
     * Otherwise it resets the bar and starts a fresh run.
     */
    public final void retrySync() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_13));
            return;
        }
        this.progressBar.reset();
        prepareSync();
    }

    /**
     * Returns the callback it replaces, or null if none was set.
     */
    public ReasonCallback setReasonCallback(ReasonCallback callback) {
        ReasonCallback previous = this.reasonCallback;
        this.reasonCallback = callback;
        return previous;
    }

    public final void startSyncWorker() {
        new SyncWorker().execute(new Void[0]);
    }

    /**
     * Always grows from 0 to targetHeight over 500 ms, updating the layout params on each frame,
     * so every new log entry replays the expand.
     */
    public final void animateHeight(final ViewGroup target, int targetHeight) {
        final ViewGroup.LayoutParams params = target.getLayoutParams();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[]{0, targetHeight});
        heightAnimator.setDuration(500L);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = ((Integer) animation.getAnimatedValue()).intValue();
                target.setLayoutParams(params);
            }
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The adapter is refreshed only after resizing ends, so the new rows are drawn at
                // the final height.
                logAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        heightAnimator.start();
    }

    /**
     * List adapter for the log lines, one TextView per string entry, reusing recycled rows through
     * a ViewHolder tag.
     */
    public static class SyncLogAdapter extends BaseListAdapter<String> {
        public class ViewHolder {
            public TextView label;

            ViewHolder() {
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent, int resourceId) {
            ViewHolder holder;
            String entry = getItem(position);
            // Inflates and tags a new row only when there is no recycled view; otherwise it reuses
            // the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getInflater().inflate(resourceId, parent, false);
                holder.label = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(entry);
            return convertView;
        }

        public SyncLogAdapter(Context context, int resourceId) {
            super(context, resourceId);
        }
    }

    /**
     * Cycles the names of the books being synced through bookText, one every 1400 ms, each shown
     * with a 400 ms crossfade.
     */
    public class AccountNameTicker implements Runnable {
        public ArrayList<String> bookNames;
        public int bookCount;
        public int tickIndex;

        /**
         * Called as progress messages arrive, so finished books drop out of the rotation and
         * bookCount stays equal to the list size.
         */
        public void removeBookName(String name) {
            bookNames.remove(name);
            this.bookCount = bookNames.size();
        }

        @Override
        public void run() {
            // When no names remain it neither updates the view nor reschedules, which ends the
            // cycle.
            if (this.bookCount > 0) {
                int maxIndex = this.bookCount - 1;
                // Wraps back to the first name after the last one, and also after a removal has
                // shortened the list.
                if (this.tickIndex > maxIndex) {
                    this.tickIndex = 0;
                }
                String bookName = this.bookNames.get(this.tickIndex);
                // Names longer than five characters are cut to their first five plus "...", e.g.
                // "Household" becomes "House...".
                if (bookName.length() > 5) {
                    SyncProgressDialog.this.crossfadeContent(SyncProgressDialog.this.bookText, bookName.substring(0, 5)
                            + "...", 0, 400L);
                } else {
                    SyncProgressDialog.this.crossfadeContent(SyncProgressDialog.this.bookText, bookName, 0, 400L);
                }
                this.tickIndex = this.tickIndex + 1;
                SyncProgressDialog.this.handler.postDelayed(this, 1400L);
            }
        }

        /**
         * Copies only the names, so later changes to the source list do not affect the rotation.
         */
        public AccountNameTicker(List<AccountBookVo> books) {
            this.bookNames = new ArrayList();
            this.tickIndex = 0;

            for (AccountBookVo book : books) {
                this.bookNames.add(book.getAccountBookName());
            }
            this.bookCount = this.bookNames.size();
        }
    }

    /**
     * Runs the sync off the main thread. Each run gets a new instance from startSyncWorker.
     */
    public class SyncWorker extends IOAsyncTask<Void, Void, Integer> {
        public boolean upgraded;

        /**
         * Passes the dialog's handler inside the entry and calls doSync with the task list and
         * forceSync, then logs the elapsed milliseconds and records syncOk from the result code.
         */
        @Override
        public Integer doInBackground(Void... aparam) {
            long duration = System.currentTimeMillis();
            TitledEntry entry = new TitledEntry();
            entry.setHandler(handler);
            entry.setLabel(CommonUtil.getAppName());
            entry.setTag(ChannelManager.getChannelOrDefault());
            entry.setCategory("\u5bf9\u8bdd\u6846");
            Integer result = AccountBookSyncManager.getInstance().doSync(syncTasks, entry, forceSync);
            duration = System.currentTimeMillis() - duration;
            LogHelper.logDebug("SyncProgressDialog", "同步用时: " + duration);
            setSyncOk(result);

            // Local book upgrade runs only for an enabled, forced, successful sync with no
            // explicit task list, i.e. a sync of everything.
            if (upgradeEnabled && forceSync && syncOk
                    && (syncTasks == null || syncTasks.isEmpty())) {
                upgraded = WidgetManager.getInstance().handleUpgradeLocalAccBook();
            }
            return result;
        }

        /**
         * Stops the name ticker and the progress bar before either closing at once or, 300 ms
         * later, showing the success or failure screen.
         */
        @Override
        public void onPostExecute(Integer result) {
            if (nameTicker != null) {
                handler.removeCallbacks(nameTicker);
            }
            if (progressBar != null && !progressBar.isStopped()) {
                progressBar.setStop(true);
            }
            if (dismissOnFinish) {
                dismiss();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!syncOk) {
                            showFailure();
                        } else {
                            showSuccess();
                        }
                    }
                }, 300);
            }
        }

        @Override
        public void onPreExecute() {
            // When CropPaths reports it is unavailable, photo sync after this run is turned off
            // and the user gets a toast.
            if (!CropPaths.isAvailable()) {
                networkAvailable = false;
                ToastUtils.show(BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_14));
            }
            Context dialogContext = SyncProgressDialog.this.activityContext;
            String dialogName = dialogContext.getClass().getName();
            LogHelper.logDebug("SyncProgressDialog", dialogName + BaseApplication.application.getString(R.string.SyncProgressDialog_res_id_15));
        }

        public SyncWorker() {
            this.upgraded = false;
        }
    }

    /**
     * Only result code 2 counts as failure; any other code is treated as success.
     */
    public final void setSyncOk(Integer syncResult) {
        this.syncOk = syncResult != 2;
    }
}
