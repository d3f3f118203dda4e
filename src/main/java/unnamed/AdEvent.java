package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A saved transaction as a precision-ad event (PrecisionAdRegistry.TransactionProcessor, type 1):
 * its event code (2 payout, 3 income, -1 other), category names leaf first, the book's transaction
 * count, amount, trade time, when it was built, the account data and extra tags.
 */
public class AdEvent extends PrecisionAdItem {
    public final int event;
    public final List<String> categoryNames;
    public final long transCount;
    public final double cost;
    public final long tradeTime;
    public final long createTime;
    public final RequestParams account;
    public final List<String> tags = new ArrayList<>();

    public AdEvent(int event, List<String> categoryNames, long transCount, double cost, long tradeTime,
                   long createTime, RequestParams account) {
        this.event = event;
        this.categoryNames = categoryNames;
        this.transCount = transCount;
        this.cost = cost;
        this.tradeTime = tradeTime;
        this.createTime = createTime;
        this.account = account;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    /** The action it is dispatched as: adding a transaction (its triggers are AddTransTrigger's). */
    @Override
    public int getType() {
        return 1;
    }

    /** What AddTransConditionBuilder checks a trigger's conditions against. */
    public int getTransType() {
        return event;
    }

    public List<String> getContent() {
        return categoryNames;
    }

    public long getActionNum() {
        return transCount;
    }

    public long getTransTime() {
        return tradeTime;
    }

    public long getRecordTime() {
        return createTime;
    }

    public double getPayAmount() {
        return cost;
    }

    public List<String> getConstraints() {
        return tags;
    }

    public RequestParams getAccountData() {
        return account;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("categoryNames", categoryNames);
        extras.put("transCount", transCount);
        extras.put("cost", cost);
        extras.put("tradeTime", tradeTime);
        extras.put("createTime", createTime);
        extras.put("tags", tags);
        if (account != null && account != RequestParams.EMPTY) {
            extras.put("account", account.getExtras());
        }
        return extras;
    }
}
