package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An account as precision-ad data (PrecisionAdRegistry.AccountProcessor): the processor's data
 * type, the ad codes of the account's groups, its name, how many accounts the book has and the
 * book's store id. EMPTY stands for "no account data".
 */
public class RequestParams extends PrecisionAdItem {
    public static final RequestParams EMPTY = new RequestParams(0, Collections.<Long>emptyList(), "", 0, "");

    public final int accountType;
    public final List<Long> groups;
    public final String name;
    public final int accountNum;
    public final String storeId;

    public RequestParams(int accountType, List<Long> groups, String name, int accountNum, String storeId) {
        this.accountType = accountType;
        this.groups = groups;
        this.name = name;
        this.accountNum = accountNum;
        this.storeId = storeId;
    }

    @Override
    public int getType() {
        return accountType;
    }

    /** What AccountTriggerConverter checks an account trigger against. */
    public List<Long> getAccountIds() {
        return groups;
    }

    public String getKeywordColumn() {
        return name;
    }

    public int getAccountNum() {
        return accountNum;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("groups", groups);
        extras.put("name", name);
        extras.put("accountNum", accountNum);
        extras.put("storeId", storeId);
        return extras;
    }
}
