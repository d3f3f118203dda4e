/*
 * Moves the current account book into a newly created copy and then opens a result screen. The
 * user picks a start day and grants storage permission from the menu. A background task then
 * creates the new book, copies data from the original through the new book's carry service, and
 * reports progress as four step images. For books bound to an account, a network check and a
 * server query for other platforms using the book come first, and the user may be asked to
 * confirm. Books with a sync id are synced before and after the copy, and a failed copy deletes
 * the new book. The UI callbacks and the tasks share the fields startTime, backAllowed,
 * accountBook and coverBitmap.
 */
package com.beltezo.biz.setting.datasecurity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltezo.R;
import com.beltezo.api.MoneyApi;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.asynctask.ClipAccBookThumbnailTaskV12;
import com.beltezo.exception.AccountBookException;
import com.beltezo.exception.NetworkException;
import com.beltezo.helper.AccBookThumbnailHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.widget.AccountBookCarryIndicator;
import com.ixterio.worker.IOAsyncTask;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.StoragePermissions;
import unnamed.SuiteBgHelper;
import unnamed.NetworkUtils2;
import unnamed.ToastParams;
import unnamed.AccountBookService;
import com.beltezo.widget.CustomDatePickerDialog;
import unnamed.BookServiceHolder;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.DateUtil;
import unnamed.AccountBookCarrier;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.CommonUtil;

/**
 * 账本搬家
 */
@SuppressLint("DefaultLocale")
public class AccbookCarryActivity extends BaseToolBarActivity {
    private static final String TAG = "AccbookCarryActivity";
    /**
     * These messages are read from application resources when the class loads, so
     * BaseApplication.application must already be set by then.
     */
    private static final String carryFailedMsg = BaseApplication.application.getString(R.string.accbook_carry_activity_msg_carry_failed);
    private static final String openNetworkMsg = BaseApplication.application.getString(R.string.accbook_carry_activity_msg_open_network);
    /**
     * The prefix marks a book that has already been carried; addCarryPrefix adds it and
     * buildCarryName strips it.
     */
    private static final String accbookPrefix = BaseApplication.application.getString(R.string.accbook_carry_activity_prefix);

    private TextView startTimeTv;
    private TextView msgTv;
    private TextView srcAccBookTv;
    private View srcAccBookCover;
    private AccountBookCarryIndicator indicator1;
    private AccountBookCarryIndicator indicator2;
    private ImageView step1Iv;
    private ImageView step2Iv;
    private ImageView step3Iv;
    private ImageView step4Iv;

    /**
     * The book shown on screen, set in init; the carry task itself re-reads the current book
     * instead of using this field.
     */
    private AccountBookVo accountBook;
    /**
     * Written by LoadBookCoverTask on its worker thread, read in its onPostExecute, and recycled
     * in onDestroy.
     */
    private Bitmap coverBitmap;
    /**
     * Midnight of the chosen local day in milliseconds; it defaults to today in onCreate, the date
     * picker replaces it, and carryOver receives it.
     */
    private long startTime;
    /**
     * Set to false for the length of AccountBookCarryTask so the back key cannot leave while data
     * is being copied.
     */
    private boolean backAllowed = true;

    /**
     * A local book is created directly through MyMoneyAccountBookManager, while a bound book is
     * registered through the sync manager under accountName. Either failure is logged and rethrown
     * as carryFailedMsg, so the caller can show the exception message as is.
     */
    private AccountBookVo createAccountBook(String accName, String accTemplate, String accCover,
                                            boolean isLocalBook, String accountName, String storeID, int occasion) throws AccountBookException {
        AccountBookVo newAccBook;
        if (isLocalBook) {
            try {
                newAccBook = MyMoneyAccountBookManager.getInstance().createAccountBook(accName,
                        accTemplate, accCover, storeID, occasion);
            } catch (AccountBookException e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
                throw new AccountBookException(carryFailedMsg);
            }
        } else {
            // The temporary value object only carries the fields to copy: template, cover, store
            // id and occasion.
            AccountBookVo tempVo = new AccountBookVo(accName, null);
            tempVo.setAccountBookTemplate(accTemplate);
            tempVo.setAccountBookCover(accCover);
            tempVo.setStoreID(storeID);
            tempVo.setOccasion(occasion);

            try {
                newAccBook = AccountBookSyncManager.getInstance().addAccountBook(accountName, tempVo, false);
            } catch (AccountBookException e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
                throw new AccountBookException(carryFailedMsg);
            }
        }
        return newAccBook;
    }

    /**
     * A bound book needs the network and goes through the multi-platform check first; a local book
     * starts the carry at once. Without a network, only a toast is shown and nothing starts.
     */
    private void startCarry() {
        AccountBookVo currentAccBook = AccountBookManager.getInstance().getCurrentBook();
        if (currentAccBook.hasBindAccount()) {
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.showToast(openNetworkMsg);
                return;
            }

            new CheckMultiplePlatformTask().execute(currentAccBook);
        } else {
            new AccountBookCarryTask().execute();
        }
    }

    /**
     * The prefix is stripped, then "-N" is appended, where N is one more than the largest numeric
     * suffix among books with the same name. Example: "Home" with existing "Home-1" and "Home-3"
     * gives "Home-4". A null or empty list, or any exception, gives "Home-1".
     */
    private String buildCarryName(AccountBookVo currentAccBook) {
        String carryName = currentAccBook.getAccountBookName();
        if (carryName.startsWith(accbookPrefix)) {
            carryName = carryName.substring(accbookPrefix.length());
        }

        try {
            List<AccountBookVo> accBookVos = AccountBookService.getBooksWithSameName(currentAccBook);
            if (accBookVos == null || accBookVos.isEmpty()) {
                carryName = carryName + "-1";
            } else {
                LogHelper.debug(TAG, "Account book name: " + carryName);

                int maxNum = 0;
                // Pattern.quote makes characters in the name literal. Because find() is used, the
                // suffix may appear anywhere in a name, so "My Home-2" also counts.
                Pattern pattern = Pattern.compile(String.format("%s\\-(\\d+)", Pattern.quote(carryName)));
                for (AccountBookVo vo : accBookVos) {
                    String accName = vo.getAccountBookName();
                    Matcher matcher = pattern.matcher(accName);
                    if (matcher.find()) {
                        // A digit run too long for an int throws here; the outer catch then falls
                        // back to "-1".
                        int num = Integer.parseInt(matcher.group(1));
                        if (num > maxNum) {
                            maxNum = num;
                        }
                    }
                }

                carryName = carryName + "-" + (maxNum + 1);
            }
        } catch (Exception e) {
            LogHelper.printStackTrace("", "MyMoney", TAG, e);
            carryName = carryName + "-1";
        }

        return carryName;
    }

    private void loadBookCover() {
        new LoadBookCoverTask().execute();
    }

    /**
     * Runs the sync on the calling thread, which here is always a background task, and hands it a
     * main-looper handler. A status of 2 is treated as failure and any other status as success; an
     * exception also yields false.
     */
    private boolean syncAccountBook(AccountBookVo accountBookVo, String account) {
        AccountBookSyncManager.SyncTask task = new AccountBookSyncManager.SyncTask();
        task.setAccount(account);
        task.addSyncAccountBook(accountBookVo);

        boolean success = false;
        try {
            int status = AccountBookSyncManager.getInstance().runSyncTask(task, new Handler(Looper.getMainLooper()), "\u5176\u4ed6");
            success = status != 2;
        } catch (Exception e) {
            LogHelper.printStackTrace("", "MyMoney", TAG, e);
        }

        return success;
    }

    /**
     * The prefix is added only once, so repeated carries do not stack it. If the update fails it
     * is only logged, but the in-memory object keeps the new name.
     */
    private void addCarryPrefix(AccountBookVo accountBookVo) {
        String accName = accountBookVo.getAccountBookName();
        if (!accName.startsWith(accbookPrefix)) {
            accName = String.format("%s%s", accbookPrefix, accountBookVo.getAccountBookName());
            accountBookVo.setAccountBookName(accName);
            try {
                MyMoneyAccountBookManager.getInstance().updateAccountBook(accountBookVo);
            } catch (AccountBookException e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
            }
        }
    }

    /**
     * If the detail lookup throws, accountBook keeps the current book assigned just before; if the
     * lookup returns null, it is reset to the current book. The cover load starts only after
     * accountBook is settled because the task reads it.
     */
    public final void init() {
        setBackTitle2(getString(R.string.mymoney_common_res_id_23));
        setMenuTitle(getString(R.string.accbook_carry_activity_right_menu_text));
        accountBook = AccountBookManager.getInstance().getCurrentBook();
        try {
            accountBook = AccountBookService.getBookDetail(accountBook);
        } catch (Exception e) {
            LogHelper.printStackTrace("", "MyMoney", TAG, e);
        }
        //加载账本信息失败
        if (accountBook == null) {
            accountBook = AccountBookManager.getInstance().getCurrentBook();
        }
        srcAccBookTv.setText(accountBook.getAccountBookName());
        loadBookCover();
    }

    @Override
    public void onBackPressed() {
        // While a carry runs, back presses are swallowed silently.
        if (backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.carry_start_time_ly) {
            // The picker opens on the current startTime. A chosen date is turned into that day's
            // start, and the label changes only when the value actually differs.
            CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(mContext, startTime,
                    new CustomDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                            // The log adds one to monthOfYear, while getDayStart receives it
                            // unchanged.
                            LogHelper.debug(TAG, "" + year + "\u5e74 " + (monthOfYear + 1) + "\u6708  "
                                    + dayOfMonth + "\u65e5");
                            long selTime = DateUtil.getDayStart(year, monthOfYear,
                                    dayOfMonth);
                            if (startTime != selTime) {
                                startTime = selTime;
                                startTimeTv.setText(DateUtil
                                        .formatDate(startTime));
                            }
                        }
                    });
            datePickerDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accbook_carry_activity);
        // All views must be bound before init runs, because init and the cover task write to
        // srcAccBookTv and srcAccBookCover.
        LinearLayout statLlyt = findViewById(R.id.carry_start_time_ly);
        startTimeTv = findViewById(R.id.carry_start_time_tv);
        msgTv = findViewById(R.id.msg_tv);
        srcAccBookTv = findViewById(R.id.src_acc_book_tv);
        srcAccBookCover = findViewById(R.id.src_acc_book_cover_fl);
        indicator1 = findViewById(R.id.abci1);
        indicator2 = findViewById(R.id.abci2);
        step1Iv = findViewById(R.id.step1_iv);
        step2Iv = findViewById(R.id.step2_iv);
        step3Iv = findViewById(R.id.step3_iv);
        step4Iv = findViewById(R.id.step4_iv);

        statLlyt.setOnClickListener(this);
        // Clearing the hour, minute, second and millisecond makes the default start time today's
        // local midnight, matching what the picker produces through getDayStart.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = calendar.getTimeInMillis();
        startTimeTv.setText(DateUtil.formatDate(startTime));

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the cover pixels unless they were already recycled; coverBitmap stays null if the
        // cover task produced nothing.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams param) {
        super.onCustomMenuClick(param);
        // Write-storage permission is required, and the carry starts only in the granted callback;
        // a denial only shows a toast.
        StoragePermissions.requestWriteStorageWithCallback(this, new StringArrayCallback() {
            @Override
            public void onSucceed(@NonNull String[] data) {
                startCarry();
            }

            @Override
            public void onFailed(@NonNull String[] data) {
                ToastUtils.showToast(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
            }
        });
    }

    /**
     * Joins the detected platforms for the warning text. All three give PC, the separator literal,
     * iPad, the "and" resource, then Win8. PC with iPad gives PC, "and", iPad. iPad with Win8
     * gives iPad, "and", Win8. A single platform appears alone.
     */
    private static String buildPlatformNames(boolean hasPc, boolean hasIPad, boolean hasWin8) {
        StringBuilder platformNames = new StringBuilder();
        if (hasPc) {
            platformNames.append("PC");
        }
        if (hasPc && hasIPad && hasWin8) {
            platformNames.append("\uff0c");
        } else if (hasPc && hasIPad) {
            platformNames.append(BaseApplication.application.getString(R.string.accbook_carry_activity_and));
        }
        if (hasIPad) {
            platformNames.append("iPad");
        }
        if (hasWin8 && (hasIPad || hasPc)) {
            platformNames.append(BaseApplication.application.getString(R.string.accbook_carry_activity_and));
        }
        if (hasWin8) {
            platformNames.append("Win8");
        }

        return platformNames.toString();
    }

    /**
     * Returns null to continue or an error message to toast. resultMessageLower is set only when
     * ResultCode is 0, and it is left null when there is no user account, which sends
     * onPostExecute straight to the carry.
     */
    public class CheckMultiplePlatformTask extends IOAsyncTask<AccountBookVo, Integer, String> {
        private ProgressDialog2 progressDialog;
        private String resultMessageLower;

        @Override
        public String doInBackground(AccountBookVo... accountBookVos) {
            if (!AccountManager.hasUserAccount()) {
                return null;
            }
            AccountBookVo sourceBook = accountBookVos[0];
            // The server is asked about the book's sync id under the logged-in account name.
            long accountBookId = sourceBook.getSyncAccountBookID();

            String responseText;
            try {
                MoneyApi mMoneyApi = MoneyApi.Companion.create();
                // Both catch branches return the exception's own message as the toast text.
                responseText = ((ResponseBody) mMoneyApi.checkMultiPlatform(AccountManager.getAccountName(), accountBookId).b0()).string();
            } catch (NetworkException e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
                return e.getMessage();
            } catch (Exception e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
                return e.getMessage();
            }

            LogHelper.debug(TAG, "Response: " + responseText);

            try {
                JSONObject obj = new JSONObject(responseText);
                String resultMessage = obj.optString("ResultMessage", "");
                // A missing ResultCode defaults to -1 and so counts as failure, the same as any
                // non-zero code; the server message is only logged.
                int resultCode = obj.optInt("ResultCode", -1);
                if (resultCode == 0) {
                    // Lowercasing lets the platform checks in onPostExecute match
                    // case-insensitively.
                    resultMessageLower = resultMessage.toLowerCase();
                    return null;
                } else {
                    LogHelper.info("", "MyMoney", TAG, resultMessage);
                    return carryFailedMsg;
                }
            } catch (JSONException e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
                return carryFailedMsg;
            } catch (Exception e) {
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
                return carryFailedMsg;
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(mContext, getString(R.string.accbook_carry_activity_msg_carrying));
        }

        @Override
        public void onPostExecute(String msg) {
            // The dialog is dismissed only while it is showing and the activity is not finishing;
            // the reference is cleared either way.
            if (progressDialog != null && progressDialog.isShowing() && !AccbookCarryActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (msg != null) {
                ToastUtils.showToast(msg);
                return;
            }

            // An empty or absent message means no other platform was reported, so the carry starts
            // without asking.
            if (TextUtils.isEmpty(resultMessageLower)) {
                new AccountBookCarryTask().execute();
                return;
            }

            // These are plain substring checks on the lowercased server message.
            boolean hasPc = resultMessageLower.contains("pc");
            boolean hasIPad = resultMessageLower.contains("ipad");
            boolean hasWin8 = resultMessageLower.contains("windows8");

            // When any platform is found, the user must confirm. Continuing starts the carry, and
            // cancelling closes this screen entirely.
            if (hasPc || hasIPad || hasWin8) {
                String platformNames = buildPlatformNames(hasPc, hasIPad, hasWin8);
                TextContentDialog.Builder builder = new TextContentDialog.Builder(mContext);
                builder.setTitle(getString(com.beltezo.cloud.R.string.tips)).setContent(getString(R.string.accbook_carry_activity_msg_multiple_use, platformNames));
                String goonStr = getString(R.string.accbook_carry_activity_go_on);
                builder.setPositiveButton(goonStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AccountBookCarryTask().execute();
                    }
                });
                String cancelStr = getString(com.beltezo.cloud.R.string.action_cancel);
                builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.create().show();
            } else {
                new AccountBookCarryTask().execute();
            }
        }
    }

    /**
     * Builds the masked thumbnail off the main thread, then shows it on the main thread. If
     * masking yields null, the book's suite background resource is shown instead.
     */
    public class LoadBookCoverTask extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            Bitmap origBitmap = AccBookThumbnailHelper.getAccountBookThumb(mContext, accountBook);
            coverBitmap = ClipAccBookThumbnailTaskV12.applyCoverMask(origBitmap);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (coverBitmap != null) {
                srcAccBookCover.setBackgroundDrawable(new BitmapDrawable(coverBitmap));
            } else {
                srcAccBookCover.setBackgroundResource(SuiteBgHelper.getSuiteDrawableId(accountBook));
            }
        }
    }

    /**
     * Works in this order: sync the original if it has a sync id, create the new book, copy the
     * data with progress, sync the new book, and then either delete the new book on failure or
     * prefix the original's name on success. Returns null on success or a message to toast.
     */
    public class AccountBookCarryTask extends AsyncBackgroundTask<Void, Integer, String> {
        private AccountBookVo resultBook;
        private String previousMsg;

        @Override
        public String doInBackground(Void... params) {
            AccountBookVo originalBook = AccountBookManager.getInstance().getCurrentBook();
            long syncBookId = originalBook.getSyncAccountBookID();
            String userName = null;
            boolean carrySucc = false;
            // userName is set only for books with a sync id; otherwise createAccountBook receives
            // null. Syncing the original first brings its server data local before the copy.
            if (syncBookId > 0) {
                if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    return openNetworkMsg;
                }
                userName = originalBook.getBindAccount();
                if (!syncAccountBook(originalBook, userName)) {
                    return carryFailedMsg;
                }
            }

            AccountBookVo newAccountBook;
            try {
                String carryName = buildCarryName(originalBook);
                String accTemplate = originalBook.getAccountBookTemplate();
                String accCover = originalBook.getAccountBookCover();
                // Whether the new book is created locally or through the sync manager follows the
                // original's account binding.
                boolean isLocalBook = !originalBook.hasBindAccount();
                String storeID = originalBook.getStoreID();
                int occasion = originalBook.getOccasion();
                newAccountBook = createAccountBook(carryName, accTemplate, accCover, isLocalBook,
                        userName, storeID, occasion);
            } catch (AccountBookException e) {
                return e.getMessage();
            }

            // The carry service is looked up for the new book, which is the target, and the
            // original is passed to carryOver as the source.
            AccountBookCarrier carrier = BookServiceHolder.forBook(newAccountBook).getAccountBookCarryService();

            try {
                // Each step reported by the carrier is forwarded through publishProgress to
                // onProgressUpdate on the main thread.
                carrier.carryOver(originalBook, new AccountBookCarrier.CarryOverCallback() {
                    @Override
                    public void onProgress(int step) {
                        publishProgress(step);
                    }
                }, CommonUtil.getAppName(), startTime, -1L);
                carrySucc = true;
                // If the new book has a sync id, its sync result decides success, so a failed
                // upload also counts as a failed carry.
                if (newAccountBook.getSyncAccountBookID() > 0) {
                    carrySucc = syncAccountBook(newAccountBook, userName);
                }
                if (carrySucc) {
                    resultBook = newAccountBook;
                }
            } catch (Exception e) {
                carrySucc = false;
                LogHelper.printStackTrace("", "MyMoney", TAG, e);
            }

            // Rollback: the half-filled new book is deleted. A delete failure is only logged, and
            // the carry still reports failure.
            if (!carrySucc) {
                LogHelper.debug(TAG, getString(R.string.AccbookCarryActivity_res_id_3));
                try {
                    MyMoneyAccountBookManager.getInstance().deleteAccountBook(newAccountBook);
                } catch (AccountBookException e) {
                    LogHelper.printStackTrace("", "MyMoney", TAG, e);
                }
                return carryFailedMsg;
            }

            // Runs only after a full success, so a failed carry leaves the original's name
            // untouched.
            addCarryPrefix(originalBook);

            return null;
        }

        @Override
        public void onPreExecute() {
            // Blocks back and hides the menu so no second carry can start. The current message is
            // saved so onPostExecute can restore it.
            backAllowed = false;
            setMenuTextVisible(false);
            previousMsg = msgTv.getText().toString();
            msgTv.setText(getString(R.string.accbook_carry_activity_msg_carrying));
            indicator1.startCarry();
            indicator2.startCarry();
            step1Iv.setImageResource(R.drawable.common_ongoing_bullets_tv_bg);
        }

        @Override
        public void onPostExecute(String msg) {
            // Everything onPreExecute changed is restored whether the carry succeeded or not.
            backAllowed = true;
            setMenuTextVisible(true);
            msgTv.setText(previousMsg);
            indicator1.stopCarry();
            indicator2.stopCarry();
            if (msg != null) {
                // After a failure the step images go back to their idle state.
                resetStepImages();
                ToastUtils.showToast(msg);
            } else {
                Intent intent = new Intent(mContext, AccbookCarryResultActivity.class);
                // On success resultBook is always set, because it is assigned only when carrySucc
                // is true.
                intent.putExtra("newAccountBook", resultBook);
                finish();
                startActivity(intent);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            Integer step = values[0];
            // Step n marks image n finished and image n+1 in progress; step 4 marks only the last
            // image finished, and other values are ignored.
            switch (step) {
                case 1:
                    step1Iv.setImageResource(R.drawable.acc_book_carry_step_finish);
                    step2Iv.setImageResource(R.drawable.common_ongoing_bullets_tv_bg);
                    break;

                case 2:
                    step2Iv.setImageResource(R.drawable.acc_book_carry_step_finish);
                    step3Iv.setImageResource(R.drawable.common_ongoing_bullets_tv_bg);
                    break;

                case 3:
                    step3Iv.setImageResource(R.drawable.acc_book_carry_step_finish);
                    step4Iv.setImageResource(R.drawable.common_ongoing_bullets_tv_bg);
                    break;

                case 4:
                    step4Iv.setImageResource(R.drawable.acc_book_carry_step_finish);
                    break;

            }
        }

        /**
         * Puts all four step images back to the plain bullet background.
         */
        public void resetStepImages() {
            step1Iv.setImageResource(com.zenlanix.lib.base.R.drawable.common_bullets_tv_bg);
            step2Iv.setImageResource(com.zenlanix.lib.base.R.drawable.common_bullets_tv_bg);
            step3Iv.setImageResource(com.zenlanix.lib.base.R.drawable.common_bullets_tv_bg);
            step4Iv.setImageResource(com.zenlanix.lib.base.R.drawable.common_bullets_tv_bg);
        }
    }
}
