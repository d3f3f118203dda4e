/*
 * Supplies the asset-summary figures total assets, total liabilities and net assets, each
 * addressed by a string id that selects a localized label, a computed amount and a click target.
 * readValue and notifyUser match ids ignoring case and treat any unknown id as TotalAssets. The
 * amounts come from the account service reached through registry(), plus investment data from
 * InvestDataRepository, and every click target opens the account list.
 */
package unnamed;

import android.content.Context;

import com.beltezo.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.helper.TransActivityNavHelper;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

public class AssetsSummary extends AmountFormatter {

    /**
     * Insertion-ordered map from id to label, filled once in the static block; the labels are read
     * through BaseApplication.application, so that field must be set before this class is first
     * loaded.
     */
    public static final LinkedHashMap<String, String> labelMap;
    public static final String groupLabel;
    public static final String totalAssetsLabel;
    public static final String totalLiabilitiesLabel;
    public static final String netAssetsLabel;

    static {
        labelMap = new LinkedHashMap<>();
        groupLabel = BaseApplication.application.getString(R.string.AssetsDataGroup_res_id_0);
        totalAssetsLabel = BaseApplication.application.getString(R.string.AssetsDataGroup_res_id_1);
        totalLiabilitiesLabel = BaseApplication.application.getString(R.string.AssetsDataGroup_res_id_2);
        netAssetsLabel = BaseApplication.application.getString(R.string.AssetsDataGroup_res_id_3);

        labelMap.put("TotalAssets", totalAssetsLabel);
        labelMap.put("TotalLiabilities", totalLiabilitiesLabel);
        labelMap.put("NetAssets", netAssetsLabel);
    }

    /**
     * The map lookup is case-sensitive, unlike readValue and notifyUser; an id not in the map,
     * such as "netassets", gets the total-assets label.
     */
    @Override public String parseAmount(String id) {
        if (labelMap.containsKey(id)) {
            return labelMap.get(id);
        }
        return totalAssetsLabel;
    }

    @Override public double readValue(String id) {
        double amount = 0;
        if ("TotalAssets".equalsIgnoreCase(id)) {
            amount = calcTotalAssets();
        } else if ("TotalLiabilities".equalsIgnoreCase(id)) {
            amount = calcTotalLiabilities();
        } else if ("NetAssets".equalsIgnoreCase(id)) {
            amount = calcNetAssets();
        } else {
            amount = calcTotalAssets();
        }
        return amount;
    }

    @Override public void notifyUser(Context context, String id) {
        if ("TotalAssets".equalsIgnoreCase(id)) {
            openTotalAssets(context);
        } else if ("TotalLiabilities".equalsIgnoreCase(id)) {
            openTotalLiabilities(context);
        } else if ("NetAssets".equalsIgnoreCase(id)) {
            openNetAssets(context);
        } else {
            openTotalAssets(context);
        }
    }

    public final void openAccountList(Context context) {
        TransActivityNavHelper.startAccountActivity(context);
    }

    /**
     * 打开账户列表
     */
    public final void openNetAssets(Context context) {
        openAccountList(context);
    }

    public final void openTotalAssets(Context context) {
        openAccountList(context);
    }

    /**
     * 打开账户列表
     */
    public final void openTotalLiabilities(Context context) {
        openAccountList(context);
    }

    /**
     * Each call recomputes both totals; e.g. assets 1500 and liabilities 300 give 1200, and
     * liabilities above assets give a negative value.
     */
    public final double calcNetAssets() {
        double total = 0;
        double assets = calcTotalAssets();
        double liabilities = calcTotalLiabilities();
        total = assets - liabilities;
        return total;
    }

    /**
     * Starts from sumAccountBalances(true). When the investment feature is off, it adds the market
     * values of the accounts from listAccountsByType(false), skipping those counted out of assets
     * and summing in BigDecimal; a null list adds nothing. The repository's getTotalAssets2 is
     * added in every case, e.g. balances 1000, investment accounts worth 200 and 50 with the 50
     * counted out, repository 300: 1000 + 200 + 300 = 1500.
     */
    public final double calcTotalAssets() {
        double total = 0;
        AccountDao accountService = registry().getAccountService();
        total = accountService.sumAccountBalances(true);
        //投资
        if (!InvestConfigHelper.isInvestFunctionEnabled()) {
            List<AccountVo> investAccounts = accountService.listAccountsByType(false);
            BigDecimal investTotal = new BigDecimal(0);
            if (investAccounts != null) {
                for (AccountVo account : investAccounts) {
                    if (!account.isCountedOutAssets())
                        investTotal = investTotal.add(BigDecimal.valueOf(account.getMarketValueExchange()));
                }
            }
            total = total + investTotal.doubleValue();
        }
        InvestDataRepository repository = new InvestDataRepository();
        double investAssets = repository.getTotalAssets2();

        return total + investAssets;
    }

    /**
     * Liabilities come straight from sumAccountTotals(true), with no investment adjustment.
     */
    public final double calcTotalLiabilities() {
        double total = 0;
        AccountDao accountService = registry().getAccountService();
        total = accountService.sumAccountTotals(true);
        return total;
    }


}
