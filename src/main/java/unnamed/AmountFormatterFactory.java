package unnamed;

import com.beltezo.model.AccountBookVo;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * Hands a top board item type (a key such as "MonthlyIncome", "TotalAssets", "AccountBalance_name") the data group
 * that reads and formats it: the group whose key map holds the type. "AccountBalance_" keys get a fresh
 * AccountBalanceSource (its account cache belongs to the book it reads); unknown keys and "None" go to the monthly
 * group, which is the board's default. CategoryDataGroup is the day group, TypeDataGroup the year group.
 */
public class AmountFormatterFactory {
    private static final AmountFormatterFactory INSTANCE = new AmountFormatterFactory();

    private final HashMap<String, AmountFormatter> groups = new HashMap<>();

    public static AmountFormatterFactory getInstance() {
        return INSTANCE;
    }

    public AmountFormatter create(String type) {
        return createForBook(type, AccountBookManager.getInstance().getCurrentBook());
    }

    public synchronized AmountFormatter createForBook(String type, AccountBookVo book) {
        if (type == null) {
            return group(MonthlyDataItem.class, MonthlyDataItem::new, book);
        }
        if (type.startsWith("AccountBalance_")) {
            AccountBalanceSource source = new AccountBalanceSource();
            source.book = book;
            return source;
        }
        if (CategoryDataGroup.sType2NameMap.containsKey(type)) {
            return group(CategoryDataGroup.class, CategoryDataGroup::new, book);
        }
        if (TypeDataGroup.sType2NameMap.containsKey(type)) {
            return group(TypeDataGroup.class, TypeDataGroup::new, book);
        }
        if (WeeklyDataGroup.titleByKey.containsKey(type)) {
            return group(WeeklyDataGroup.class, WeeklyDataGroup::new, book);
        }
        if (QuarterlyDataGroup.titlesByKey.containsKey(type)) {
            return group(QuarterlyDataGroup.class, QuarterlyDataGroup::new, book);
        }
        if (AssetsSummary.labelMap.containsKey(type)) {
            return group(AssetsSummary.class, AssetsSummary::new, book);
        }
        if (ProjectDataGroup.Companion.getTitleByType().containsKey(type)) {
            return group(ProjectDataGroup.class, ProjectDataGroup::new, book);
        }
        if (OvertimeDataProvider.labels.containsKey(type)) {
            return group(OvertimeDataProvider.class, OvertimeDataProvider::new, book);
        }
        if (BabyDataGroup.Companion.getTypeLabels().containsKey(type)) {
            return group(BabyDataGroup.class, BabyDataGroup::new, book);
        }
        return group(MonthlyDataItem.class, MonthlyDataItem::new, book);
    }

    /** One shared instance per group and book; it reads that book (null: whichever book is current). */
    private AmountFormatter group(Class<?> cls, Supplier<AmountFormatter> maker, AccountBookVo book) {
        String key = book == null ? cls.getName() : cls.getName() + "@" + book.getUniqueKey();
        AmountFormatter group = groups.get(key);
        if (group == null) {
            group = maker.get();
            group.book = book;
            groups.put(key, group);
        }
        return group;
    }
}
