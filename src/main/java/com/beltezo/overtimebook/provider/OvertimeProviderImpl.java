/*
 * Implements the OvertimeProvider interface so other modules can reach this module's data and
 * actions without depending on its internals. The three numeric getters delegate to the shared
 * OvertimeRepository singleton. The database methods look up the repository for a given account
 * book and reach its DAO. navQQGroup reads a JSON entry from the remote widget config, builds a
 * deep-link intent from its "key" value, and either launches it or shows a toast when nothing can
 * handle it.
 */
package com.beltezo.overtimebook.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.base.provider.OvertimeProvider;
import com.beltezo.model.AccountBookVo;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.SQLiteManager;
import unnamed.OvertimeRepository;
import unnamed.WidgetManager;
import unnamed.ToastUtils;

public class OvertimeProviderImpl implements OvertimeProvider {
    /**
     * Needs no setup; the repository singleton is obtained lazily by each call.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public double getOvertimeDuration() {
        return OvertimeRepository.getInstance().getOvertimeTotal();
    }

    @Override
    public double getOvertimeIncome() {
        return OvertimeRepository.getInstance().getNetIncome();
    }

    @Override
    public double getOvertimeSalary() {
        return OvertimeRepository.getInstance().getTotalOvertime();
    }

    @Override
    public SQLiteDatabase getSqliteDatabase(AccountBookVo abv) {
        // The lookup can return null for an unknown account book, and that case yields a null
        // database instead of throwing.
        OvertimeRepository overtimeRepository = OvertimeRepository.getForAccountBook(abv);
        return overtimeRepository!=null?overtimeRepository.getDao().getDatabase():null;
    }

    @Override
    public void moveCurrDatabaseFile(AccountBookVo abv, String path, SQLiteManager.FinishListener finishListener2) throws IOException {
        // Delegates the move and the completion callback to the DAO of the account book's
        // repository; IOException from the move propagates to the caller.
        OvertimeRepository.getForAccountBook(abv).getDao().moveDatabaseFile(path,finishListener2);
    }

    @Override
    public void navQQGroup(Context context) {
        // An empty or missing config entry skips the whole action silently.
        String s = WidgetManager.getInstance().getConfig("record_overtime_contact_us");
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                // the config must contain a "qq" entry, otherwise this throws
                obj.getString("qq");
                // Only the "key" value is used; it is appended unencoded to the end of the
                // deep-link URI below.
                String key = obj.getString("key");

                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

                // Needed because the context passed in may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checks resolution first so a missing handler app produces a toast instead of an
                // ActivityNotFoundException.
                boolean b = isIntentAvailable(context, intent);
                if (b) {
                    context.startActivity(intent);
                } else {
                    ToastUtils.show("请检查是否安装了腾讯QQ");
                }

            } catch (Exception e) {
                // Malformed JSON, a missing "qq" or "key" entry, or a failed launch all end here
                // and are only logged.
                LogHelper.logCaught("", "overtimebook", "OvertimeProviderImpl", e);
            }
        }

    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that startActivity would actually pick for
     * this implicit intent; an empty list means no handler.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
