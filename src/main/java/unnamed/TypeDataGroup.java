package unnamed;

import android.content.Context;

import com.beltezo.R;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;

/**
 * The year group of the top board (this year's income, expense and balance of the book's year): the
 * AnnuallyDataGroup strings, keys AnnuallyIncome, AnnuallyExpense and AnnuallyBalance after the
 * weekly/monthly/quarterly groups' pattern. The top-board picker lists it after the quarterly group.
 */
public class TypeDataGroup extends AmountFormatter {
    public static final String GROUP_NAME = BaseApplication.application.getString(R.string.AnnuallyDataGroup_res_id_0);
    public static final LinkedHashMap<String, String> sType2NameMap = new LinkedHashMap<>();

    static {
        sType2NameMap.put("AnnuallyIncome", BaseApplication.application.getString(R.string.AnnuallyDataGroup_res_id_1));
        sType2NameMap.put("AnnuallyExpense", BaseApplication.application.getString(R.string.AnnuallyDataGroup_res_id_2));
        sType2NameMap.put("AnnuallyBalance", BaseApplication.application.getString(R.string.AnnuallyDataGroup_res_id_3));
    }

    @Override
    public String parseAmount(String key) {
        return sType2NameMap.containsKey(key) ? sType2NameMap.get(key) : sType2NameMap.get("AnnuallyIncome");
    }

    @Override
    public void notifyUser(Context context, String key) {
        SuperTransNavHelper.toSuperTransMain(context);
    }

    @Override
    public double readValue(String key) {
        AccountBookVo book = currentBook();
        long start = AccountBookPeriodUtils.getYearBeginTime(book);
        long end = AccountBookPeriodUtils.getYearEndTime(book);
        TransactionQuery query = registry().getTransactionService();
        if ("AnnuallyExpense".equalsIgnoreCase(key)) {
            return query.sumAmountByTime(start, end);
        } else if ("AnnuallyBalance".equalsIgnoreCase(key)) {
            return query.sumAmountByAccount(start, end) - query.sumAmountByTime(start, end);
        }
        return query.sumAmountByAccount(start, end);
    }
}
