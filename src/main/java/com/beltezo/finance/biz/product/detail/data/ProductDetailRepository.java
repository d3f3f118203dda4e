/*
 * Builds the shared request string for the risk assessment endpoints and returns their
 * Observables. Both methods create a RiskAssessmentApi against the finance server URL from
 * FinanceServerUrlConfig and send the same buildCommonParams payload.
 */
package com.beltezo.finance.biz.product.detail.data;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.finance.biz.product.detail.model.DefaultRisk;
import com.beltezo.finance.biz.product.detail.model.UserRiskType;
import com.beltezo.finance.config.FinanceServerUrlConfig;
import com.beltezo.utils.AppInfoUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.vendor.http.Networker;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailRepository {
    /**
     * Fetches the user's risk type; setConservativeRisk sends the identical payload, so only the
     * API method called differs between them.
     */
    public Observable<UserRiskType> getUserRiskType2() {
        RiskAssessmentApi riskAssessmentApi = Networker.createApi(FinanceServerUrlConfig.getFinanceServerUrl(), RiskAssessmentApi.class);
        return riskAssessmentApi.getUserRiskType(buildCommonParams());
    }

    public Observable<DefaultRisk> setConservativeRisk() {
        RiskAssessmentApi riskAssessmentApi = Networker.createApi(FinanceServerUrlConfig.getFinanceServerUrl(), RiskAssessmentApi.class);
        return riskAssessmentApi.setUserAsConservative(buildCommonParams());
    }

    /**
     * Head carries client identity: a fixed clientId, app version, device UDID and stored
     * innerMedia, with channelId, outerMedia and subClientId sent empty; body is an empty object.
     * On JSONException the error is logged and an empty string is returned and sent as is.
     */
    public static String buildCommonParams() {
        JSONObject headObject = new JSONObject();
        try {
            headObject.put("clientId", "02");
            headObject.put("channelId", "");
            headObject.put("version", AppInfoUtil.getVersionName(BaseApplication.context));
            headObject.put("appUDID", MyMoneyCommonUtil.getUdid());
            headObject.put("innerMedia", MymoneyPreferences.getInnerMedia());
            headObject.put("outerMedia", "");
            headObject.put("subClientId", "");

            JSONObject bodyObject = new JSONObject();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("head", headObject);
            jsonObject.put("body", bodyObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            TLog.error("投资", "finance", "ProductDetailRepository", e);
        }
        return "";
    }
}
