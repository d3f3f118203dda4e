/*
 * Keeps a cached on/off flag for the finance entrance, seeded from AppKv at construction and
 * refreshed from a server config. isEntranceOpenChecked starts a background refresh once the
 * stored expiry time has passed, yet still returns the current cached value. The refresh posts a
 * JSON request and stores the new flag and the next expiry in AppKv. It posts an EventBus event
 * only when the flag actually changed.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.data.kv.AppKv;
import com.beltezo.vendor.http.Networker;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 控制理财入口是否开启
 */
public class FinanceEntranceHelper {

    public static FinanceEntranceHelper instance = new FinanceEntranceHelper();
    /**
     * The IO-scheduler refresh in fetchEntranceConfig writes this, while callers on other threads
     * read it.
     */
    public volatile boolean entranceOpen;

    public FinanceEntranceHelper(){
        entranceOpen = !AppKv.instance.getHideFinanceEntrance();
    }

    public static FinanceEntranceHelper getInstance() {
        return instance;
    }

    public void refreshIfConnected() {
        // With no network the refresh is skipped, so an expired config is checked again on every
        // later isEntranceOpenChecked call.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }
        // The fetch runs on the IO scheduler, and subscribe() takes no callbacks, since
        // fetchEntranceConfig catches and logs its own errors.
        AbstractSource.create(new ResultCallback9() {
            @Override
            public void onResult(CompletionListener completionListener) throws Exception {
                refreshFromServer(FinanceEntranceHelper.this);
            }
        }).subscribeOn(SchedulerProvider.getIo()).subscribe();
    }

    public static void refreshFromServer(FinanceEntranceHelper helper) {
        helper.fetchEntranceConfig();
    }

    public boolean isEntranceOpen() {
        return entranceOpen;
    }

    public boolean isEntranceOpenChecked() {
        // The old value is returned at once; a refreshed value shows only on later calls or
        // through the posted event.
        if (System.currentTimeMillis() > AppKv.instance.getHideFinanceEntranceConfigInvalidTime()) {
            LogHelper.logDebug("FinanceEntranceOpenHelper", "重新拉取");
            refreshIfConnected();
        }
        return entranceOpen;
    }

    public final void fetchEntranceConfig() {
        try {
            JSONObject head = new JSONObject();
            head.put("clientId", "04");
            head.put("token", AppPreferences.getAccessToken());
            head.put("appUDID", CommonUtil.getUuid());

            JSONObject root = new JSONObject();
            root.put("head", head);
            root.put("body", new JSONObject());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

            FinanceApi financeApi = Networker.createService(FinanceServerUrls.getLctsUrl(), FinanceApi.class);
            // This is a blocking network call, which refreshIfConnected keeps off the caller's
            // thread by subscribing on IO.
            String response = financeApi.getFinanceEntranceOpenCloseConfig(requestBody).execute().body().string();

            LogHelper.logDebug("FinanceEntranceOpenHelper", response);
            if (TextUtils.isEmpty(response)) {
                return;
            }

            JSONObject responseObject = new JSONObject(response);
            boolean isSuccess = responseObject.optBoolean("succeed");
            responseObject.optString("code");
            responseObject.optString("msg");
            JSONObject dataObject = responseObject.optJSONObject("data");

            if (isSuccess && dataObject != null) {
                // A missing showInvestIcon defaults to open, and a missing cacheTime defaults to
                // 0, which makes the config expire at once.
                boolean isOpen = dataObject.optBoolean("showInvestIcon", true);
                long intervalSec = dataObject.optLong("cacheTime", 0);

                boolean isStateChange = entranceOpen != isOpen;
                entranceOpen = isOpen;

                AppKv appKv = AppKv.instance;
                appKv.setHideFinanceEntrance(!isOpen);
                // The expiry is now plus cacheTime seconds in milliseconds; for example, cacheTime
                // 3600 gives now + 3,600,000 ms.
                appKv.setHideFinanceEntranceConfigInvalidTime(System.currentTimeMillis() + intervalSec * 1000);

                if (isStateChange) {
                    EventBus.post("finance_entrance_open_close_Config");
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad JSON reply, is logged and leaves the cached flag and
            // stored expiry unchanged.
            LogHelper.logCaught("投资", "finance", "FinanceEntranceOpenHelper", e);
        }
    }

}
