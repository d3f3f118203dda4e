/*
 * Decides whether investment features appear, from a preference flag for local account books and
 * from wallet data for signed-in users. isInvestCenterEnabled is the root check: it is true only
 * for an existing current book that is not a cloud book and whose functionInvestCenter_v2
 * preference equals the string true. Every other check here builds on it through
 * isInvestFunctionEnabled. refreshInvestConfig runs an upgrader under the same book condition.
 */
package unnamed;

import com.beltezo.model.AccountBookVo;

import org.json.JSONObject;

public class InvestConfigHelper {

    /**
     * 获取当前理财的版本号：开启理财功能为版本2，否则为版本1
     */
    public static int getInvestVersion(){
        if (!isInvestFunctionEnabled()) {
            //版本一
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 查询结果的精度值是否与当前理财版本（1 或 2）对应
     */
    public static boolean isInvestEntryVisible(String currencyCodeStr) {
        // A missing quote gives precision 0, which matches neither version, so the result is
        // false. Example: with the feature on, precision 2 returns true and precision 1 returns
        // false.
        PriceQuote priceQuote = ServiceManager.getInstance().getFundService().findItem(currencyCodeStr);
        int precision = priceQuote != null ? priceQuote.getPrecision() : 0;
        return isInvestFunctionEnabled() ? precision==2 : precision==1;
    }

    public static boolean isWalletInvestEnabled() {
        // hasBankAccountInvest already returns isInvestFunctionEnabled on its true path, so the
        // preference is consulted twice.
        return hasBankAccountInvest() && isInvestFunctionEnabled();
    }

    public static boolean hasBankAccountInvest() {
        if (!AccountManager.hasUserAccount()) {
            return false;
        }
        try {
            // Any failure in fetching or parsing, including getString on a missing isbank or
            // submatAll key, is caught and yields false.
            String entranceJson = WidgetManager.getInstance().getWalletEntranceJsonStr("QBNONE", true);

            JSONObject result = new JSONObject(entranceJson).optJSONObject("data");
            if (result != null) {
                boolean isbank = "1".equals(result.getString("isbank"));
                String submatAll = result.getString("submatAll");
                double investRegistTotal = 0d;
                JSONObject assetObj = result.optJSONObject("asset");
                if (assetObj != null) {
                    investRegistTotal = assetObj.getJSONObject("balance").getDouble("totalPosition");
                }

                // Thousands separators are stripped before parsing; for example "1,250.50" minus a
                // totalPosition of 1000 leaves 250.5, so the check passes. Without an asset object
                // the total stays 0.
                if (isbank && Double.parseDouble(submatAll.replace(",", "")) - investRegistTotal > 0) {                 // 已绑定银行卡 && 有可以理财的资金
                    return isInvestFunctionEnabled();
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "InvestConfigHelper", e);
        }
        return false;
    }

    public static boolean isInvestCenterEnabled() {
        try {
            AccountBookVo currentBook = AccountBookManager.getInstance()
                    .getCurrentBook();
            if (currentBook != null && !currentBook.isCloudBook()) {
                return "true".equals(ServiceRegistry.getDefault()
                        .getPreferenceService().getValue("functionInvestCenter_v2"));
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "InvestConfigHelper", e);
        }
        return false;
    }

    public static boolean isInvestFunctionEnabled(){
        return isInvestCenterEnabled();
    }

    /**
     * synchronized, so concurrent refreshes run the upgrader one at a time.
     */
    public static synchronized void refreshInvestConfig() {
        AccountBookVo currentBook = AccountBookManager.getInstance()
                .getCurrentBook();
        if (currentBook != null && !currentBook.isCloudBook()) {
            InvestmentCenterUpgrader upgrader = new InvestmentCenterUpgrader();
            upgrader.checkAndUpgrade();
        }
    }
}
