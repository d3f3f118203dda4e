/*
 * Background task that hashes the app's signing signature with CheckSignatureHelper and compares
 * the result with two accepted values. On a mismatch it logs a marker with the login state, at
 * most once as recorded in BooleanPreferences. It then waits 30 seconds and kills its own process.
 * A missing signature means no check is made, and any exception is only logged.
 */
package com.beltezo.helper;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.AccountManager;
import com.beltezo.data.preference.BooleanPreferences;
import com.ixterio.android.extensions.framework.ContextUtils;

class CheckSignatureHelper$1 implements Runnable {
  public CheckSignatureHelper$1() {
  }

  @Override
  public void run() {
    try {
      // Gives this thread the lowest Android thread priority.
      android.os.Process.setThreadPriority(19);

      byte[] signature = ContextUtils.getSignature(BaseApplication.application);
      if (signature != null) {
        long result = CheckSignatureHelper.computeSignatureHash(signature, signature.length);
        if (result != 3199220001476908760L && result != 625036531690385212L) {
          String tag = "MyMoney";
          if (!BooleanPreferences.hasReportedSignatureFailure()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("check failed ");
            stringBuilder.append(AccountManager.getLoggedIn() ? "y" : "n");
            TLog.i("", tag, "tag", stringBuilder.toString());
            BooleanPreferences.setSignatureFailureReported();
          }
          // The sleep runs on this background thread, and the process is killed whether or not the
          // marker was logged on this run.
          Thread.sleep(30000L);
          android.os.Process.killProcess(android.os.Process.myPid());
          return;
        }
      }
    } catch (Exception e) {
      TLog.exception("", "MyMoney", "CheckSignatureHelper", e);
    }
  }
}
