/*
 * Answers investment-center questions for the current book: whether its "functionInvestCenter_v2"
 * preference is the string "true", and whether a fund's stored version matches that mode. It also
 * decides whether the invest entrance shows, which further needs a positive gain from the wallet
 * entrance JSON. upgradeToInvestCenter starts the migration that sets this preference.
 */
package com.beltezo.book.helper;

import unnamed.AccountBookManager;

import com.zenlanix.tlog.TLog;
import unnamed.WidgetManager;
import unnamed.AccountManager;
import com.beltezo.book.db.model.invest.FundVo;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.global.GlobalServiceFactory;
import com.beltezo.model.AccountBookVo;

import org.json.JSONObject;

/**
 * 描述：投资配置工具类
 */

public class InvestConfigHelper {

    /**
     * 返回投资中心版本
     * @return 如果是1则是旧版本，如果是2则为新版本
     */
    public static int getInvestCenterVersion(){
        if(isInvestCenterV2()){
            return 2;
        }

        return 1;
    }

    /**
     * 检测基金版本是否匹配当前配置
     * @param fundCode 基金code
     * @return true匹配，否则不匹配
     */
    public static boolean isFundVersionMatch(String fundCode){
        FundVo fundVo = GlobalServiceFactory.getInstance().getFundService().getFundByCode(fundCode);
        // A fund that is not found counts as version 0, which matches neither mode.
        int fundVersion = fundVo != null ? fundVo.getVersion() : 0;
        if(isInvestCenterV2()){
            return fundVersion == 2;
        } else {
            return fundVersion == 1;
        }
    }

    /**
     * “投资”入口是否显示
     * @return true显示，否则不显示
     */
    public static boolean isInvestEntranceVisible(){
        // Both conditions need the flag to be on, and hasPositiveFloatingGain checks the flag as
        // well.
        return hasPositiveFloatingGain() && isInvestCenterV2();
    }

    /**
     * Gain is submatAll, with commas removed, minus balance.totalPosition, which is 0 when asset
     * is absent; for example, "1,200.50" and 1000.0 give 200.5, so the result is true. The result
     * is false when there is no user account, no data object, isbank is other than "1", a key is
     * missing or a number cannot be parsed.
     */
    public static boolean hasPositiveFloatingGain(){
        boolean result = false;
        if(!AccountManager.hasUserAccount()){
            return result;
        }
        try {
            double totalPosition = 0;
            double totalSubmat = 0;
            boolean isConnected = false;
            String jsonStr = WidgetManager.getWalletProvider().getWalletEntranceJsonStr("QBNONE", true);
            JSONObject json = new JSONObject(jsonStr);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return result;
            }
            String isbank = data.getString("isbank");
            if ("1".equals(isbank)) {
                isConnected = true;
            }
            String submatAll = data.getString("submatAll");
            JSONObject asset = data.optJSONObject("asset");
            if (asset != null) {
                JSONObject balanceObject = asset.getJSONObject("balance");
                totalPosition = balanceObject.getDouble("totalPosition");
            }
            if (!isConnected) {
                return result;
            }
            totalSubmat = Double.parseDouble(submatAll.replace(",", ""));

            double floatingGain = totalSubmat - totalPosition;
            result = floatingGain > 0;
        } catch (Exception e){
            TLog.error("", "book", "InvestConfigHelper", e);
        }
        return result && isInvestCenterV2();
    }

    public static boolean isInvestCenterFlagOn(){
        try {
            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
            // Cloud books and a missing current book always read as off, and so does any error
            // while reading the preference.
            if(accountBookVo != null && !accountBookVo.isCloudBook()){
                String isInvestCenterV2 = TransServiceFactory.ofCurrentBook().getPreferenceService().getValue("functionInvestCenter_v2");
                return "true".equals(isInvestCenterV2);
            }
        } catch (Exception e){
            TLog.error("", "book", "InvestConfigHelper", e);
            return false;
        }
        return false;
    }

    public static boolean isInvestCenterV2() {
        return isInvestCenterFlagOn();
    }

    /**
     * Synchronized on the class, but runUpgrade does its work on an I/O thread, so the lock covers
     * only the checks and the scheduling.
     */
    public static synchronized void upgradeToInvestCenter() {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        if(accountBookVo != null && !accountBookVo.isCloudBook()){
            new NewInvestmentUpgrade().upgradeIfNeeded();
        }

    }
}
