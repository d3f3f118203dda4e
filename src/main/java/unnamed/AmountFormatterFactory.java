package unnamed;

import com.beltezo.model.AccountBookVo;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * Hands a top board item type (a key such as "MonthlyIncome", "TotalAssets", "AccountBalance_name") the data group
 * that reads and formats it: the group whose key map holds the type. "AccountBalance_" keys get a fresh
 * AccountBalanceSource (its account cache belongs to the book it reads); unknown keys and "None" go to the monthly
 * group, which is the board's default.
 */
public class AmountFormatterFactory {
    private static final AmountFormatterFactory INSTANCE = new AmountFormatterFactory();

    private final HashMap<Class<?>, AmountFormatter> groups = new HashMap<>();

    public static AmountFormatterFactory getInstance() {
        return INSTANCE;
    }

    public AmountFormatter create(String type) {
        return createForBook(type, AccountBookManager.getInstance().getCurrentBook());
    }

    public synchronized AmountFormatter createForBook(String type, AccountBookVo book) {
        if (type == null) {
            return group(MonthlyDataItem.class, MonthlyDataItem::new);
        }
        if (type.startsWith("AccountBalance_")) {
            return new AccountBalanceSource();
        }
        if (WeeklyDataGroup.titleByKey.containsKey(type)) {
            return group(WeeklyDataGroup.class, WeeklyDataGroup::new);
        }
        if (QuarterlyDataGroup.titlesByKey.containsKey(type)) {
            return group(QuarterlyDataGroup.class, QuarterlyDataGroup::new);
        }
        if (AssetsSummary.labelMap.containsKey(type)) {
            return group(AssetsSummary.class, AssetsSummary::new);
        }
        if (ProjectDataGroup.Companion.getTitleByType().containsKey(type)) {
            return group(ProjectDataGroup.class, ProjectDataGroup::new);
        }
        if (OvertimeDataProvider.labels.containsKey(type)) {
            return group(OvertimeDataProvider.class, OvertimeDataProvider::new);
        }
        if (BabyDataGroup.Companion.getTypeLabels().containsKey(type)) {
            return group(BabyDataGroup.class, BabyDataGroup::new);
        }
        return group(MonthlyDataItem.class, MonthlyDataItem::new);
    }

    private AmountFormatter group(Class<?> cls, Supplier<AmountFormatter> maker) {
        AmountFormatter group = groups.get(cls);
        if (group == null) {
            group = maker.get();
            groups.put(cls, group);
        }
        return group;
    }
}
