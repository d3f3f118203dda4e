package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The book's assets as precision-ad data (PrecisionAdRegistry.AssetProcessor): the processor's
 * data type, every account with the ad codes of its group chain, the account count and the
 * book's store id.
 */
public class AssetResult extends PrecisionAdItem {
    public final int accountType;
    public final List<AccountItem> accounts;
    public final int assetNum;
    public final String storeId;

    public AssetResult(int accountType, List<AccountItem> accounts, int assetNum, String storeId) {
        this.accountType = accountType;
        this.accounts = accounts;
        this.assetNum = assetNum;
        this.storeId = storeId;
    }

    @Override
    public int getType() {
        return accountType;
    }

    /** What AccountTriggerRuleCreator checks an account trigger against. */
    public List<AccountItem> getAccounts() {
        return accounts;
    }

    public long getSettingId() {
        return assetNum;
    }

    @Override
    public Map<String, Object> getExtras() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (AccountItem item : accounts) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("name", item.name);
            entry.put("groups", item.groups);
            list.add(entry);
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("accounts", list);
        extras.put("assetNum", assetNum);
        extras.put("storeId", storeId);
        return extras;
    }

    /** One account: its name and the ad codes of its group chain. */
    public static class AccountItem {
        public final String name;
        public final List<Long> groups;

        public AccountItem(String name, List<Long> groups) {
            this.name = name;
            this.groups = groups;
        }

        public String getKeyword() {
            return name;
        }

        public List<Long> getAccountIds() {
            return groups;
        }
    }
}
