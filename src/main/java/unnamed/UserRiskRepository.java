/*
 * Issues risk-preference requests. Each call builds a RiskService against the app server URL and
 * sends the JSON header from buildHeaderJson. The returned Observables are not subscribed here.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import io.reactivex.Observable;
import com.beltezo.vendor.http.Networker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户风险偏好测评repo
 *
 */
public class UserRiskRepository {

    public static String buildHeaderJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Builds {"head":{...},"body":{}} with an empty body, a fixed clientId and blank
            // channelId, outerMedia and subClientId.
            header.put("clientId", "02");
            header.put("channelId", "");
            header.put("version", AppInfoUtil.getVersionName(AppContextHolder.context));
            header.put("appUDID", DeviceInfo.getUuid());
            header.put("innerMedia", AppPreferences.getInnerMedia());
            header.put("outerMedia", "");
            header.put("subClientId", "");
            jsonObject.put("head", header);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            Logger2.logCaught("投资", "finance", "ProductDetailRepository", e);
            // If building fails, the error is logged and an empty string is sent as the header
            // instead.
            return "";
        }

        return jsonObject.toString();
    }

    public Observable<RiskTypeResponse> fetchUserRiskType() {
        // A fresh service is created on every call, and nothing is cached between requests.
        return Networker.createService(FinanceServerUrls.getSsjAppUrl(), RiskService.class).getUserRiskType(buildHeaderJson());
    }

    public Observable<Object> setUserConservative() {
        return Networker.createService(FinanceServerUrls.getSsjAppUrl(), RiskService.class).setUserAsConservative(buildHeaderJson());
    }

}
