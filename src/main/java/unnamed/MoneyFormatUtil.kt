/*
 * Converts money values between Double, String and BigDecimal with fixed rounding and grouping,
 * and prefixes currency symbols from a static code-to-symbol table. Most signed formatters write
 * the minus sign themselves and format abs(money), treating anything not below -0.005 as
 * non-negative so that tiny negatives do not print "-0.00". Three shared DecimalFormat instances
 * are volatile vars that resetFormats can rebuild; the others are fixed. An empty currency code
 * falls back to the book's base currency, and an unknown code yields no symbol.
 */
package unnamed

import android.text.TextUtils
import com.zenlanix.lib.base.R
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

/**
 * 金额格式化
 */
object MoneyFormatUtil {
    // 货币代码和符号对照
    private val currencySymbols: HashMap<String?, String?> = HashMap<String?, String?>()

    /**
     * Filled once when the object initializes; several codes share "$" or "kr", so a symbol alone
     * does not identify the currency.
     */
    init {
        currencySymbols.put("CNY", "￥")
        currencySymbols.put("USD", "$")
        currencySymbols.put("EUR", "€")
        currencySymbols.put("AUD", "$")
        currencySymbols.put("BRL", "R$")
        currencySymbols.put("CAD", "$")
        currencySymbols.put("DKK", "kr")
        currencySymbols.put("CHF", "CHF")
        currencySymbols.put("GBP", "￡")
        currencySymbols.put("HKD", "$")
        currencySymbols.put("JPY", "¥")
        currencySymbols.put("KRW", "W")
        currencySymbols.put("MOP", "$")
        currencySymbols.put("MYR", "RM")
        currencySymbols.put("NZD", "$")
        currencySymbols.put("NOK", "kr")
        currencySymbols.put("PHP", "₱")
        currencySymbols.put("SGD", "$")
        currencySymbols.put("SEK", "kr")
        currencySymbols.put("TWD", "NT$")
        currencySymbols.put("THB", "฿")
        currencySymbols.put("LKR", "Rs")
        currencySymbols.put("ALL", "Lek")
        currencySymbols.put("ARS", "$")
        currencySymbols.put("AWG", "?")
        currencySymbols.put("AZN", "MAH")
        currencySymbols.put("BAM", "KM")
        currencySymbols.put("BBD", "$")
        currencySymbols.put("BGN", "лв")
        currencySymbols.put("BMD", "$")
        currencySymbols.put("BND", "$")
        currencySymbols.put("BOB", "Bs")
        currencySymbols.put("BSD", "$")
        currencySymbols.put("BWP", "P")
        currencySymbols.put("BYR", "p.")
        currencySymbols.put("BZD", "BZ$")
        currencySymbols.put("CAD", "$")
        currencySymbols.put("CLP", "$")
        currencySymbols.put("COP", "$")
        currencySymbols.put("CRC", "￠")
        currencySymbols.put("CZK", "K?")
        currencySymbols.put("DOP", "RD$")
        currencySymbols.put("EEK", "kr")
        currencySymbols.put("EGP", "￡")
        currencySymbols.put("FJD", "$")
        currencySymbols.put("FKP", "￡")
        currencySymbols.put("GGP", "￡")
        currencySymbols.put("GHC", "￠")
        currencySymbols.put("GIP", "￡")
        currencySymbols.put("GTQ", "Q")
        currencySymbols.put("GYD", "$")
        currencySymbols.put("HNL", "L")
        currencySymbols.put("HRK", "kn")
        currencySymbols.put("HUF", "Ft")
        currencySymbols.put("IDR", "Rp")
        currencySymbols.put("IMP", "￡")
        currencySymbols.put("INR", "Rs")
        currencySymbols.put("ISK", "kr")
        currencySymbols.put("JEP", "￡")
        currencySymbols.put("JMD", "J$")
        currencySymbols.put("KGS", "лв")
        currencySymbols.put("KPW", "W")
        currencySymbols.put("KYD", "$")
        currencySymbols.put("KZT", "лв")
        currencySymbols.put("LBP", "￡")
        currencySymbols.put("LRD", "$")
        currencySymbols.put("LTL", "Lt")
        currencySymbols.put("LVL", "Ls")
        currencySymbols.put("MUR", "Rs")
        currencySymbols.put("MXN", "$")
        currencySymbols.put("MZN", "MT")
        currencySymbols.put("NAD", "$")
        currencySymbols.put("NIO", "C$")
        currencySymbols.put("PAB", "B/.")
        currencySymbols.put("PEN", "S/.")
        currencySymbols.put("PKR", "Rs")
        currencySymbols.put("PLN", "z?")
        currencySymbols.put("PYG", "Gs")
        currencySymbols.put("RON", "lei")
        currencySymbols.put("SBD", "$")
        currencySymbols.put("SCR", "Rs")
        currencySymbols.put("SHP", "￡")
        currencySymbols.put("SOS", "S")
        currencySymbols.put("SRD", "$")
        currencySymbols.put("SVC", "$")
        currencySymbols.put("SYP", "￡")
    }

    // 货币格式化
    // #,##0.00显示两位小数（四舍五入）（货币）
    @Volatile
    private var moneyFormat: DecimalFormat? = DecimalFormat("#,##0.00")

    // #,##0.##裁剪末尾无效零（四舍五入）
    @Volatile
    private var trimmedFormat: DecimalFormat? = DecimalFormat("#,##0.##")

    // 0.0显示一位小数（四舍五入）
    private val oneDecimalFormat = DecimalFormat("0.0")

    // 0.00显示两位小数（四舍五入)
    @Volatile
    private var twoDecimalFormat: DecimalFormat? = DecimalFormat("0.00")

    // 0.0000显示四位小数（四舍五入)
    private val fourDecimalFormat = DecimalFormat("0.0000")

    // #,###显示整数（四舍五入）
    private val wholeFormat = DecimalFormat("#,###")

    // 0.00显示两位小数（四舍五入）（英语符号）
    private val englishTwoDecimalFormat =
        DecimalFormat("0.00", DecimalFormatSymbols(Locale.ENGLISH))

    // 0.0000显示四位小数（四舍五入）（英语符号）
    private val englishFourDecimalFormat =
        DecimalFormat("0.0000", DecimalFormatSymbols(Locale.ENGLISH))

    /**
     * Rebuilds only moneyFormat and twoDecimalFormat under the current default locale;
     * trimmedFormat and the val formats keep the symbols they were created with.
     */
    @JvmStatic
    fun resetFormats() {
        moneyFormat = DecimalFormat("#,##0.00")
        twoDecimalFormat = DecimalFormat("0.00")
    }

    /**
     * 浮点数四舍五入
     *
     * @param num   源数字
     * @param scale 需要保留的小数位数
     * @return 保留小数点后固定位数且四舍五入的浮点数<br></br>
     * 如出现异常情况返回0
     */
    @JvmStatic
    fun roundToScale(num: Double, scale: Int): Double {
        // BigDecimal.valueOf throws NumberFormatException on NaN or infinity, so those inputs are
        // logged and mapped to 0.0 first.
        if (num.isInfinite() || num.isNaN()) {
            //java.lang.NumberFormatException: Infinite or NaN
            LogHelper.logDetailed(
                "",
                "base",
                "MoneyFormatUtil",
                num.toString() + BaseApplication.context.getString(R.string.MoneyFormatUtil_res_id_0)
            )
            return 0.0
        }
        // valueOf goes through Double.toString, so 2.675 at scale 2 rounds HALF_UP to 2.68,
        // whereas DecimalFormat works on the binary value with HALF_EVEN and gives 2.67; likewise
        // 0.125 gives 0.13 here but "0.12" from formatTwoDecimal.
        return BigDecimal.valueOf(num).divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP)
            .toDouble()
    }

    /**
     * 将字符串类型的数据转成浮点型，并做四舍五入处理
     *
     * @param oriMoney 源数字
     * @param scale    需要保留的小数位数
     * @return 保留小数点后固定位数且四舍五入的浮点数<br></br>
     * 如出现异常情况返回0
     */
    @JvmStatic
    fun parseRounded(oriMoney: String, scale: Int): Double {
        var money: Double
        // Empty or non-numeric text makes BigDecimal throw NumberFormatException, which is logged
        // and turned into 0.0.
        try {
            money = BigDecimal(oriMoney).divide(
                BigDecimal.ONE, scale,
                BigDecimal.ROUND_HALF_UP
            ).toDouble()
        } catch (e: Exception) {
            LogHelper.logDetailed(
                "",
                "base",
                "MoneyFormatUtil",
                "数据转换错误：" + oriMoney + "不能转换成double类型"
            )
            money = 0.0
        }
        return money
    }

    /**
     * 格式化货币(保留两位小数)
     *
     * @param money        金额
     * @param currencyCode 货币编码（如CNY，USD）
     */
    @JvmStatic
    fun formatCurrency(money: Double, currencyCode: String?): String {
        val result = StringBuilder()
        // With CNY, -0.004 prints "￥0.00" without a sign, while -1.5 prints "-￥1.50", the sign
        // placed before the symbol.
        if (money < -0.005) {
            result.append("-")
        }
        // moneyFormat groups thousands using default-locale separators, e.g. 1234.5 with USD gives
        // "$1,234.50".
        result.append(currencySymbol(currencyCode))
            .append(moneyFormat!!.format(abs(money)))
        return result.toString()
    }

    /**
     * 格式化带掩码的钱
     */
    @JvmStatic
    fun formatCurrencyMasked(money: Double, currencyCode: String?, isMask: Boolean): String {
        // Masked output is always "****", whatever the amount or currency.
        if (isMask) return "****"
        val result = StringBuilder()
        if (money < -0.005) {
            result.append("-")
        }
        result.append(currencySymbol(currencyCode))
            .append(moneyFormat!!.format(abs(money)))
        return result.toString()
    }

    /**
     * 保留一位小数（四舍五入）
     */
    @JvmStatic
    fun formatOneDecimal(money: Double): String {
        // Formats money directly without the -0.005 rule, so -0.04 gives "-0.0".
        return oneDecimalFormat.format(money)
    }

    /**
     * 保留两位小数（四舍五入）
     */
    @JvmStatic
    fun formatTwoDecimal(money: Double): String {
        // No grouping here, so 1234.5 gives "1234.50"; negatives keep DecimalFormat's own sign.
        return twoDecimalFormat!!.format(money)
    }

    /**
     * 格式化带有币种的货币
     */
    @JvmStatic
    fun formatWithCurrency(money: Double, currencyCode: String?): String {
        // Delegates with withCurrency true and no mask.
        return formatCurrencyFull(money, currencyCode)
    }

    /**
     * Uses twoDecimalFormat, so unlike formatCurrency the amount is not grouped: 1234.5 with CNY
     * gives "￥1234.50"; withCurrency false drops the symbol but keeps the sign.
     */
    @JvmStatic
    fun formatCurrencyFull(
        money: Double,
        currencyCode: String?,
        withCurrency: Boolean = true,
        isMask: Boolean = false
    ): String {
        if (isMask) {
            return "****"
        }
        return (if (money < -0.005) "-" else "") +
                (if (withCurrency) currencySymbol(currencyCode) else "") +
                twoDecimalFormat!!.format(abs(money))
    }

    /**
     * 格式化英语两位小数
     */
    @JvmStatic
    fun formatEnglishTwoDecimal(money: Double): String {
        // Fixed English symbols keep "." as the decimal separator whatever the device locale is.
        return englishTwoDecimalFormat.format(money)
    }

    /**
     * 保留两位小数且带负数符号（四舍五入）
     */
    @JvmStatic
    fun formatTwoDecimalSigned(money: Double): String {
        val result = StringBuilder()
        if (money < -0.005) {
            result.append("-")
        }
        // Same sign rule as formatCurrency without symbol or grouping, e.g. -12.3 gives "-12.30".
        result.append(twoDecimalFormat!!.format(abs(money)))
        return result.toString()
    }

    /**
     * 保留四位小数（四舍五入）
     */
    @JvmStatic
    fun formatFourDecimal(money: Double): String {
        return fourDecimalFormat.format(money)
    }

    /**
     * 格式化英语四位小数
     */
    @JvmStatic
    fun formatEnglishFourDecimal(money: Double): String {
        return englishFourDecimalFormat.format(money)
    }

    /**
     * 裁剪末尾无效零
     */
    @JvmStatic
    fun formatTrimmed(money: Double): String {
        // The # digits drop trailing zeros, e.g. 1234.5 gives "1,234.5" and 3.0 gives "3".
        return (if (money < -0.005) "-" else "") + trimmedFormat!!.format(abs(money))
    }

    /**
     * 保留整数（四舍五入）
     */
    @JvmStatic
    fun formatWhole(money: Double): String {
        // Rounds with DecimalFormat's default HALF_EVEN, e.g. 1234.6 gives "1,235"; the sign comes
        // from DecimalFormat since abs is not used.
        return wholeFormat.format(money)
    }

    /**
     * 格式化金额，带逗号，只保留两位小数
     */
    @JvmStatic
    fun formatMoney(money: Double): String {
        // Formats money directly, so no -0.005 threshold applies and the sign comes from
        // DecimalFormat.
        return moneyFormat!!.format(money)
    }

    /**
     * 格式化金额，带逗号，只保留两位小数, 负数带有符号
     */
    @JvmStatic
    fun formatMoneySigned(money: Double): String {
        val result = StringBuilder()
        if (money < -0.005) {
            result.append("-")
        }
        result.append(moneyFormat!!.format(abs(money)))
        return result.toString()
    }

    /**
     * 格式化带掩码的钱
     */
    @JvmStatic
    fun formatMoneyMasked(money: Double, isMask: Boolean): String {
        if (isMask) return "****"
        val result = StringBuilder()
        if (money < -0.005) {
            result.append("-")
        }
        result.append(moneyFormat!!.format(abs(money)))
        return result.toString()
    }

    /**
     * 四舍五入保留指定位数小数并转为字符串
     */
    @JvmStatic
    fun formatFixed(num: Double, scale: Int): String {
        val bigDecimal = BigDecimal.valueOf(num)
        val result = bigDecimal.divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP).toDouble()
        // The value is rounded HALF_UP first, e.g. formatFixed(2.675, 2) gives "2.68";
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%." + scale + "f", result)
    }

    /**
     * 获取货币符号
     */
    @JvmStatic
    fun currencySymbol(currencyCode: String?): String {
        var nowCurrencyCode = currencyCode
        // A null or empty code falls back to the current book's base currency; a code missing from
        // the table, such as "XYZ", returns "".
        if (TextUtils.isEmpty(nowCurrencyCode)) {
            nowCurrencyCode = AccountBookRepository.getInstance().getBaseCurrency()
        }
        val symbol = currencySymbols.get(nowCurrencyCode)
        return symbol ?: ""
    }

    @JvmStatic
    fun getFormatSymbols(): DecimalFormatSymbols {
        // Returns the symbols of the locale twoDecimalFormat was built under, which resetFormats
        // can change.
        return twoDecimalFormat!!.decimalFormatSymbols
    }

    /**
     * 将Double已2为小数 转BigDecimal类型
     */
    @JvmStatic
    fun toBigDecimal(oriMoney: Double): BigDecimal {
        val bigDecimal = BigDecimal.valueOf(oriMoney)
        // Because valueOf uses the decimal string, 1.005 becomes 1.01 rather than being affected
        // by binary error.
        return bigDecimal.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP)
    }

    @JvmStatic
    fun toDecimal(oriMoney: Double): BigDecimal = toBigDecimal(oriMoney)

    /**
     * 将不含逗号字符串类型金额转BigDecimal,使用HALF_UP模式，保留两位小数
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseToBigDecimal(oriMoney: String?): BigDecimal {
        // Null input throws NullPointerException, and empty or non-numeric text such as "1,000"
        // throws NumberFormatException.
        val bigDecimal = BigDecimal(oriMoney)
        return bigDecimal.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * 对一个不带小数点的bigDecimal类型数据进行四舍五入
     *
     * @return 返回2位小数
     */
    @JvmStatic
    fun roundBigDecimal(oriMoney: BigDecimal): BigDecimal {
        // The result always has scale 2, e.g. 7 becomes 7.00 and 1.235 becomes 1.24.
        return oriMoney.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * 将含逗号字符串类型金额转BigDecimal,使用HALF_UP模式，保留两位小数
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseCommaBigDecimal(oriMoney: String?): BigDecimal {
        // parse follows moneyFormat's locale, so "1,234.567" becomes 1234.567 and then 1234.57;
        // text that does not begin with a number raises ParseException.
        val number = moneyFormat!!.parse(oriMoney)
        val bigDecimal = BigDecimal(number.toString())
        return bigDecimal.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP)
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun parseCommaNumber(commaText: String?): Number? {
        // Null gives null instead of throwing; for other text, parse returns a Long or a Double
        // depending on the text.
        return if (commaText != null) moneyFormat!!.parse(commaText) else null
    }

    /** The same conversions under the other names the callers use. */
    @JvmStatic fun format(money: Double): String = formatMoneySigned(money)
    /**
     * format and formatAmount apply the grouped, signed two-decimal rule; formatNumber trims
     * zeros; round and parse return scale-2 BigDecimals.
     */
    @JvmStatic fun formatAmount(money: Double): String = formatMoneySigned(money)
    @JvmStatic fun formatNumber(num: Double): String = formatTrimmed(num)
    @JvmStatic fun round(oriMoney: Double): BigDecimal = toBigDecimal(oriMoney)
    @JvmStatic @Throws(ParseException::class) fun parse(oriMoney: String?): BigDecimal = parseToBigDecimal(oriMoney)
}
