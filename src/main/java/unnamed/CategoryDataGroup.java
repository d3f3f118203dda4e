package unnamed;

import android.content.Context;

import com.beltezo.R;

import java.util.LinkedHashMap;

/**
 * The day group of the top board (today's income, expense and balance): the DailyDataGroup strings, keys
 * DailyIncome, DailyExpense and DailyBalance after the weekly/monthly/quarterly groups' pattern. The top-board
 * picker lists it first, before the weekly group.
 */
public class CategoryDataGroup extends AmountFormatter {
    public static final String GROUP_NAME = BaseApplication.application.getString(R.string.DailyDataGroup_res_id_0);
    public static final LinkedHashMap<String, String> sType2NameMap = new LinkedHashMap<>();

    static {
        sType2NameMap.put("DailyIncome", BaseApplication.application.getString(R.string.DailyDataGroup_res_id_1));
        sType2NameMap.put("DailyExpense", BaseApplication.application.getString(R.string.DailyDataGroup_res_id_2));
        sType2NameMap.put("DailyBalance", BaseApplication.application.getString(R.string.DailyDataGroup_res_id_3));
    }

    @Override
    public String parseAmount(String key) {
        return sType2NameMap.containsKey(key) ? sType2NameMap.get(key) : sType2NameMap.get("DailyIncome");
    }

    @Override
    public void notifyUser(Context context, String key) {
        SuperTransNavHelper.toSuperTransMain(context);
    }

    @Override
    public double readValue(String key) {
        long start = DateUtil.getTodayStart();
        long end = DateUtil.getTodayEnd();
        TransactionQuery query = registry().getTransactionService();
        if ("DailyExpense".equalsIgnoreCase(key)) {
            return query.sumAmountByTime(start, end);
        } else if ("DailyBalance".equalsIgnoreCase(key)) {
            return query.sumAmountByAccount(start, end) - query.sumAmountByTime(start, end);
        }
        return query.sumAmountByAccount(start, end);
    }
}
