/*
 * Switches the current account book in the background while a progress dialog is shown, then
 * reports the outcome on the main thread. The public fields are inputs and must be set before
 * execute: activity and progressMessage feed the dialog, mainActivity receives the load result,
 * and switchListener learns of success or failure. onPreExecute sets startTime, which
 * doInBackground reads to keep the dialog on screen for a minimum time.
 */
package com.beltezo.biz.main.mainpage.task;

import unnamed.AccountBookManager;

import android.app.Activity;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.main.v12.IMainActivity;
import unnamed.CurrencyRateService;
import unnamed.BookServiceHolder;
import com.beltezo.model.AccountBookVo;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.ui.dialog.SuiProgressDialog;
import com.ixterio.worker.CPAsyncTask;

import io.reactivex.schedulers.Schedulers;

public class SwitchSuiteTask extends CPAsyncTask<AccountBookVo, Integer, Boolean> {

    public SuiProgressDialog progressDialog;
    public Activity activity;
    public String progressMessage;
    public SwitchListener switchListener;
    public IMainActivity mainActivity;
    public boolean reloadOnSwitch;
    public long startTime;

    @Override
    public void onPreExecute() {
        startTime = System.currentTimeMillis();
        progressDialog = SuiProgressDialog.show(activity, progressMessage);
    }

    @Override
    public Boolean doInBackground(AccountBookVo... params) {
        // Any exception from the switch leaves the result false, so callers see a failure only
        // through onFailed and onBookLoadResult(false, ...).
        boolean isSwitchSuccess = false;
        AccountBookVo accountBookVo;
        try {
            accountBookVo = params[0];
            AccountBookManager.getInstance().switchAccountBook(accountBookVo);
            isSwitchSuccess = true;
        } catch (Exception e) {
        }

        // 切换耗时不足 500ms 时补足等待，避免进度框一闪而过
        long endTime = System.currentTimeMillis();
        long interval = endTime - startTime;
        // For example, a switch that took 120 ms sleeps a further 380 ms, so the dialog stays up
        // for at least 500 ms; slower switches do not wait.
        if (interval > 0 && interval < 500) {
            try {
                Thread.sleep(500 - interval);
            } catch (Exception e) {
                TLog.exception("", "MyMoney", "SwitchSuiteTask", e);
            }
        }

        return isSwitchSuccess;
    }

    @Override
    public void onPostExecute(Boolean result) {

        if (progressDialog != null) {
            try {
                // The dialog is dismissed only while the activity is not finishing, and the
                // reference is dropped either way.
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                TLog.exception("", "MyMoney", "SwitchSuiteTask", e);
            }

            progressDialog = null;
        }

        if (mainActivity != null) {
            mainActivity.hideLoading();
            mainActivity.onBookLoadResult(result, reloadOnSwitch);
        }

        if (result && NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            // 当切换账本成功且有网络时，更新汇率
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    CurrencyRateService fetchCurrencyRateService = BookServiceHolder.getInstance().getFetchCurrencyRateService();
                    try {
                        if (!fetchCurrencyRateService.updateRates()) {

                            TLog.i("", "MyMoney", "SwitchSuiteTask", "切换账本时，更新汇率失败");
                        }
                    } catch (Exception e) {
                        TLog.exception("", "MyMoney", "SwitchSuiteTask", e);
                    }
                }
            });
        }

        if (null != switchListener) {
            if (result) {
                switchListener.onSuccess();
            } else {
                switchListener.onFailed();
            }
        }
    }

    public interface SwitchListener {

        void onSuccess();

        void onFailed();
    }
}
