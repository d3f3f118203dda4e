/*
 * Shows the result of carrying over an account book: it reads the new book from the launching
 * intent, shows its name, and lets the user switch to it. onCreate must run first, because it sets
 * accountBook and the button that the nested task reads and toggles. Pressing the button starts
 * SwitchAccountBookTask, which switches books off the main thread. Before the switch it disables
 * the button and shows a progress dialog. Afterwards it re-enables the button, then either toasts
 * an error or calls MainActivityNavigator.startMainAndFinish.
 */
package com.beltezo.biz.setting.datasecurity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.model.AccountBookVo;

import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;
import unnamed.MainActivityNavigator;
import unnamed.AccountBookManager;

/**
 * 结转账本后的结果页面
 */
public class AccbookCarryResultActivity extends BaseToolBarActivity {
    public AccountBookVo accountBook;
    public Button seeNewAccBookButton;

    public final void executeSwitchTask() {
        new SwitchAccountBookTask().execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        // Only the see-new-book button is handled here; any other view falls through to the
        // toolbar base class.
        if (v == seeNewAccBookButton) {
            executeSwitchTask();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accbook_carry_result_activity);

        // With no "newAccountBook" extra, the page reports a failed carry and closes before
        // binding any views, so seeNewAccBookButton stays null.
        accountBook = getIntent().getParcelableExtra("newAccountBook");
        if (accountBook == null) {
            ToastUtils.show(getString(R.string.accbook_carry_result_activity_msg_carry_failed));
            finish();
            return;
        }

        TextView accCarrySuccessInfoTextView = (TextView) findViewById(R.id.acc_book_carry_success_info_tv);
        seeNewAccBookButton = (Button) findViewById(R.id.see_new_acc_book_btn);
        seeNewAccBookButton.setOnClickListener(this);

        accCarrySuccessInfoTextView.setText(getString(R.string.accbook_carry_result_activity_book_name_text, accountBook.getAccountBookName()));
    }

    /**
     * The result string is null on success and a user-facing error message on failure, and
     * onPostExecute branches on it.
     */
    public class SwitchAccountBookTask extends AsyncBackgroundTask<Void, Integer, String> {
        public ProgressDialog2 progressDialog;

        @Override
        public String doInBackground(Void... params) {
            try {
                AccountBookManager.getInstance().switchBook2(accountBook);
                return null;
            } catch (SQLiteNotCloseException e) {
                LogHelper.logCaught("", "MyMoney", "AccbookCarryResultActivity", e);
                return getString(R.string.accbook_carry_result_activity_msg_switch_failed);
            }
        }

        @Override
        public void onPostExecute(String result) {
            // The dismiss is skipped while the activity is finishing, but the dialog reference is
            // cleared either way.
            if (progressDialog != null && progressDialog.isShowing() && !AccbookCarryResultActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // The button is re-enabled on both outcomes, so a failed switch can be retried.
            seeNewAccBookButton.setEnabled(true);

            if (result != null) {
                ToastUtils.show(result);
            } else {
                MainActivityNavigator.startMainAndFinish(mContext);
            }
        }

        @Override
        public void onPreExecute() {
            seeNewAccBookButton.setEnabled(false);
            progressDialog = ProgressDialog2.createWithMessage(mContext, getString(R.string.accbook_carry_result_activity_msg_switching));
        }
    }
}
