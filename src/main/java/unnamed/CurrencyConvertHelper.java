/*
 * Converts an amount shown in one TextView from one account's currency to another's and writes the
 * two-decimal result into a second TextView, leaving the original text when conversion is not
 * possible.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountVo;

/**
 * 货币转换帮助类，用于转换界面的显示。
 */

public class CurrencyConvertHelper {

    /**
     * 货币转换，把from TextView中的金额，按照fromAB的币种进行转换，然后用toAB的币种进行格式化，然后放入to TextView中
     */
    public static void convert(TextView from, TextView to, AccountVo fromAB, AccountVo toAB) {
        // Any null argument returns without touching the target TextView.
        if (from == null || to == null || fromAB == null || toAB == null) {
            return;
        }
        String fromString = from.getText().toString();
        String fromCode = fromAB.getCurrencyCode();
        String toCode = toAB.getCurrencyCode();
        String toString = convertAmount(fromString, fromCode, toCode);
        to.setText(toString);
    }

    /**
     * 把一种币种的字符串转为另一种币种的字符串，如果失败返回原字符串。
     */
    public static String convertAmount(String amount, String fromCurrencyCode, String toCurrencyCode) {
        // Example: amount "100" with a looked-up rate of 0.5 gives 50.0, which is then formatted
        // to two decimals. An empty currency code, an unparsable amount such as "" or "1,000", or
        // any lookup failure returns the input string unchanged.
        if (!TextUtils.isEmpty(fromCurrencyCode)
                && !TextUtils.isEmpty(toCurrencyCode)) {
            try {
                double fromNumber = Double.parseDouble(amount);
                CurrencyLookup currencyCodeService = ServiceRegistry.getDefault().getCurrencyCodeService();
                // The value returned by sumAmount is used as a multiplier from the source to the
                // target currency.
                double fromRate = currencyCodeService.sumAmount(fromCurrencyCode, toCurrencyCode);
                double toNumber = fromNumber * fromRate;
                String toString = MoneyFormatUtil.formatTwoDecimal(toNumber);
                return toString;
            } catch (Exception e) {

            }
        }
        return amount;
    }
}
