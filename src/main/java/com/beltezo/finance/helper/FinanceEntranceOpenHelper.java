/*
 * Tracks whether the invest icon should be shown. The flag starts from the hidden state stored in
 * AppKv and is replaced by the server's answer once the stored expiry time has passed.
 * refreshOpenConfigIfExpired returns the current flag at once and runs fetchOpenConfig on an io
 * thread. That fetch updates the flag, stores it in AppKv with a new expiry, and posts
 * finance_entrance_open_close_Config when the value changed.
 */
package com.beltezo.finance.helper;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.finance.base.FinanceHomeApi;
import com.beltezo.finance.config.FinanceServerUrlConfig;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.vendor.http.Networker;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.event.NotificationCenter;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FinanceEntranceOpenHelper {
    private static final String TAG = "FinanceEntranceOpenHelper";
    public static FinanceEntranceOpenHelper instance = new FinanceEntranceOpenHelper();
    /**
     * Volatile because fetchOpenConfig writes it on an io thread while callers read it from other
     * threads.
     */
    public volatile boolean showInvestIcon;

    public FinanceEntranceOpenHelper() {
        showInvestIcon = !AppKv.instance.isInvestIconHidden();
    }

    public static FinanceEntranceOpenHelper getInstance() {
        return instance;
    }

    public void fetchOpenConfigInBackground() {
        // With no network nothing is fetched and the stored expiry stays as it was, so the next
        // expiry check tries again.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            return;
        }
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                fetchOpenConfig();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 是否需要显示投资的icon
     *
     * @return true 显示，false 不显示
     */
    public boolean isInvestIconShown() {
        return showInvestIcon;
    }


    public boolean refreshOpenConfigIfExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        // Expired means strictly later than the stored time: with expiry 5000, now 5001 starts a
        // background fetch and now 5000 does not.
        boolean hasExpired = currentTimeMillis > AppKv.instance.getInvestIconExpireTime();
        if (hasExpired) {
            TLog.debug(TAG, "重新拉取");
            //过期，重新拉取
            fetchOpenConfigInBackground();
        }
        // Returns the value from before the fetch started above finishes; a changed value arrives
        // later through the notification.
        return showInvestIcon;
    }

    public final void fetchOpenConfig() {
        try {
            JSONObject head = new JSONObject();
            head.put("clientId", "04");
            head.put("token", MymoneyPreferences.getAccessToken());
            head.put("appUDID", MyMoneyCommonUtil.getUdid());

            final JSONObject body = new JSONObject();

            final JSONObject param = new JSONObject();
            param.put("head", head);
            param.put("body", body);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    param.toString());
            // blockingGet blocks the calling thread until the response arrives, which is why
            // fetchOpenConfigInBackground runs this method on an io thread.
            final ResponseBody response = Networker.createApi(FinanceServerUrlConfig.getMoneyMarketUrl(),
                    FinanceHomeApi.class).getFinanceEntranceOpenCloseConfig(requestBody).blockingGet();
            final String responseString = response.string();
            TLog.debug(TAG, responseString);
            if (!TextUtils.isEmpty(responseString)) {
                final JSONObject responseJson = new JSONObject(responseString);
                final boolean succeed = responseJson.optBoolean("succeed");
                final String code = responseJson.optString("code");
                final String msg = responseJson.optString("msg");
                final JSONObject data = responseJson.optJSONObject("data");
                // A response without succeed or data changes nothing and leaves the old expiry, so
                // the next check fetches again.
                if (succeed && data != null) {
                    // A missing showInvestIcon means shown, and cacheTime is in seconds: 3600 sets
                    // the expiry to now plus 3,600,000 ms, while the default 0 makes the config
                    // expire at once.
                    final boolean newInvestState = data.optBoolean("showInvestIcon", true);
                    final long cacheTime = data.optLong("cacheTime", 0);
                    // Compared before the field is overwritten, so the notification fires only on
                    // an actual change.
                    final boolean hasChanged = showInvestIcon != newInvestState;
                    showInvestIcon = newInvestState;
                    AppKv.instance.setInvestIconHidden(!newInvestState);
                    //当前时间过期时间
                    AppKv.instance.setInvestIconExpireTime(System.currentTimeMillis() + (cacheTime * 1000));
                    if (hasChanged) {
                        NotificationCenter.post("finance_entrance_open_close_Config");
                    }
                }
            }
        } catch (Exception e) {
            // Network, I/O and JSON failures are logged and swallowed, leaving the flag and expiry
            // as they were.
            TLog.logException("投资", "finance", TAG, e);
        }
    }
}
