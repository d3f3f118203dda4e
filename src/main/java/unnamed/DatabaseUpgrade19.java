/*
 * Upgrade step that adds a hidden integer column, default 0, to the account and deleted-account
 * tables, then seeds 82 currencies and one exchange-rate row for each of them. The static
 * upgradeDatabase creates an instance, binds the database and runs upgrade. upgrade runs a fixed
 * sequence: column changes, currency rows, rate rows, then setVersion. Every SQL statement is
 * built by string concatenation, with each value passed through the base class's quote. A failing
 * statement throws out of upgrade, so the later steps do not run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

//新增币种
@SuppressLint("HardcodedText")
public class DatabaseUpgrade19 extends BaseDatabaseUpgrade {

    /**
     * Each call builds a fresh instance, so the bound database is never shared between calls.
     * setDatabase must run before upgrade because every step reads the inherited database field.
     * The boolean returned is whatever upgrade returns.
     */
    public static boolean upgradeDatabase(SQLiteDatabase db) {
        BaseDatabaseUpgrade online = new DatabaseUpgrade19();
        online.setDatabase(db);
        return online.upgrade();
    }

    @Override
    public boolean upgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade19", "upgrade database to Version19");
        // The DEFAULT clause gives existing rows 0 in the new column without a separate UPDATE.
        // Running this step on a database that already has the column makes SQLite reject the
        // ALTER TABLE with a duplicate-column error, which execSQL raises as an exception.
        database.execSQL("alter table t_account add column hidden integer default 0");
        // The deleted-account table gets the same column and default, so both tables keep the same
        // column set for hidden.
        database.execSQL("alter table t_deleted_account add column hidden integer default 0");
        // Currencies are inserted before their rates. Both methods list the same 82 codes in the
        // same order, so a code added to or removed from one list must also change in the other,
        // or a currency ends up without its rate row.
        insertCurrencies();
        insertExchangeRates();
        // Reached only after every earlier statement has succeeded. Any exception from execSQL
        // above skips this call, so the stored version is only set once all the rows are in place.
        setVersion(4);
        LogHelper.logMessage("", "base", "DatabaseUpgrade19", "upgrade database to Version19 success");
        // This method never returns false. Failures surface as exceptions from execSQL, so a
        // caller checking the result only ever sees true.
        return true;
    }

    /**
     * Inserts one t_currency row per entry in a fixed table of code, display name and icon name,
     * issuing one statement per currency.
     */
    public final void insertCurrencies() {
        // The declared length must equal the number of assigned rows. Every slot is iterated
        // below, and an unassigned slot would stay a three-element array of nulls that still
        // reaches quote and execSQL. The inner arrays created here are discarded, because each
        // index is replaced by an array literal.
        String[][] datas = new String[82][3];
        // Row layout: index 0 is the code, index 1 the display name and index 2 the icon resource
        // name. Every row uses the same default icon name, so no currency here gets its own icon.
        datas[0] = new String[] { "UZS", "乌兹别克斯苏姆", "currency_icon_default" };
        datas[1] = new String[] { "INR", "印度卢比", "currency_icon_default" };
        datas[2] = new String[] { "YER", "也门里亚尔", "currency_icon_default" };
        datas[3] = new String[] { "KWD", "科威特第纳尔", "currency_icon_default" };
        datas[4] = new String[] { "KZT", "哈萨克斯坦坚戈", "currency_icon_default" };
        datas[5] = new String[] { "HUF", "匈牙利福林", "currency_icon_default" };
        datas[6] = new String[] { "SCR", "塞舌尔卢比", "currency_icon_default" };
        datas[7] = new String[] { "MUR", "毛里求斯卢比", "currency_icon_default" };
        datas[8] = new String[] { "BGN", "保加利亚新列弗", "currency_icon_default" };
        datas[9] = new String[] { "PYG", "巴拉圭瓜拉尼", "currency_icon_default" };
        datas[10] = new String[] { "COP", "哥伦比亚比索", "currency_icon_default" };
        datas[11] = new String[] { "UYU", "乌拉圭比索", "currency_icon_default" };
        datas[12] = new String[] { "TTD", "特立尼达和多巴哥元", "currency_icon_default" };
        datas[13] = new String[] { "LVL", "拉脱维亚拉特", "currency_icon_default" };
        datas[14] = new String[] { "VND", "越南盾", "currency_icon_default" };
        datas[15] = new String[] { "NGN", "尼日利亚奈拉", "currency_icon_default" };
        datas[16] = new String[] { "RSD", "塞尔维亚第纳尔", "currency_icon_default" };
        datas[17] = new String[] { "EGP", "埃及镑", "currency_icon_default" };
        datas[18] = new String[] { "CRC", "哥斯达黎加科朗", "currency_icon_default" };
        datas[19] = new String[] { "AED", "阿联酋迪拉姆", "currency_icon_default" };
        datas[20] = new String[] { "UGX", "乌干达先令", "currency_icon_default" };
        datas[21] = new String[] { "EEK", "爱沙尼亚克朗", "currency_icon_default" };
        datas[22] = new String[] { "LAK", "老挝基普", "currency_icon_default" };
        datas[23] = new String[] { "MMK", "缅甸缅元", "currency_icon_default" };
        datas[24] = new String[] { "KHR", "柬埔寨瑞尔", "currency_icon_default" };
        datas[25] = new String[] { "BYR", "白俄罗斯卢布", "currency_icon_default" };
        datas[26] = new String[] { "BZD", "伯利兹元", "currency_icon_default" };
        datas[27] = new String[] { "ETB", "埃塞俄比亚比尔", "currency_icon_default" };
        datas[28] = new String[] { "GTQ", "危地马拉格查尔", "currency_icon_default" };
        datas[29] = new String[] { "IQD", "伊拉克第纳尔", "currency_icon_default" };
        datas[30] = new String[] { "IRR", "伊朗里尔斯", "currency_icon_default" };
        datas[31] = new String[] { "HRK", "克罗地亚库纳", "currency_icon_default" };
        datas[32] = new String[] { "UAH", "乌克兰格里夫尼亚", "currency_icon_default" };
        datas[33] = new String[] { "ZAR", "南非兰特", "currency_icon_default" };
        datas[34] = new String[] { "PGK", "巴布亚新几内亚基那", "currency_icon_default" };
        datas[35] = new String[] { "CLP", "智利比索", "currency_icon_default" };
        datas[36] = new String[] { "MAD", "摩洛哥迪拉姆", "currency_icon_default" };
        datas[37] = new String[] { "SVC", "萨尔瓦多科朗", "currency_icon_default" };
        datas[38] = new String[] { "PLN", "波兰兹罗提", "currency_icon_default" };
        datas[39] = new String[] { "SYP", "叙利亚镑", "currency_icon_default" };
        datas[40] = new String[] { "LBP", "黎巴嫩镑", "currency_icon_default" };
        datas[41] = new String[] { "ANG", "荷兰安替兰盾", "currency_icon_default" };
        datas[42] = new String[] { "TND", "突尼斯第纳尔", "currency_icon_default" };
        datas[43] = new String[] { "XOF", "非洲金融共同体法郎", "currency_icon_default" };
        datas[44] = new String[] { "JOD", "约旦第纳尔", "currency_icon_default" };
        datas[45] = new String[] { "IDR", "印度尼西亚盾", "currency_icon_default" };
        datas[46] = new String[] { "KES", "肯尼亚先令", "currency_icon_default" };
        datas[47] = new String[] { "MDL", "摩尔多瓦列伊", "currency_icon_default" };
        datas[48] = new String[] { "QAR", "卡塔尔里亚尔", "currency_icon_default" };
        datas[49] = new String[] { "PKR", "巴基斯坦卢比", "currency_icon_default" };
        datas[50] = new String[] { "RON", "罗马尼亚列伊", "currency_icon_default" };
        datas[51] = new String[] { "SKK", "斯洛伐克克朗", "currency_icon_default" };
        datas[52] = new String[] { "HNL", "洪都拉斯伦皮拉", "currency_icon_default" };
        datas[53] = new String[] { "VEF", "委内瑞拉强势玻利瓦", "currency_icon_default" };
        datas[54] = new String[] { "BHD", "巴林第纳尔", "currency_icon_default" };
        datas[55] = new String[] { "NPR", "尼泊尔卢比", "currency_icon_default" };
        datas[56] = new String[] { "JMD", "牙买加元", "currency_icon_default" };
        datas[57] = new String[] { "ILS", "以色列新谢克尔", "currency_icon_default" };
        datas[58] = new String[] { "OMR", "阿曼里亚尔", "currency_icon_default" };
        datas[59] = new String[] { "NAD", "纳米比亚元", "currency_icon_default" };
        datas[60] = new String[] { "DZD", "阿尔及利亚第纳尔", "currency_icon_default" };
        datas[61] = new String[] { "ISK", "冰岛克朗", "currency_icon_default" };
        datas[62] = new String[] { "BDT", "孟加拉塔卡", "currency_icon_default" };
        datas[63] = new String[] { "BOB", "玻利维亚诺", "currency_icon_default" };
        datas[64] = new String[] { "BND", "文莱元", "currency_icon_default" };
        datas[65] = new String[] { "ARS", "阿根廷比索", "currency_icon_default" };
        datas[66] = new String[] { "NIO", "尼加拉瓜金科多巴", "currency_icon_default" };
        datas[67] = new String[] { "CZK", "捷克克郎", "currency_icon_default" };
        datas[68] = new String[] { "KYD", "开曼元", "currency_icon_default" };
        datas[69] = new String[] { "FJD", "斐济元", "currency_icon_default" };
        datas[70] = new String[] { "MVR", "马尔代夫拉菲亚", "currency_icon_default" };
        datas[71] = new String[] { "SAR", "沙特里亚尔", "currency_icon_default" };
        datas[72] = new String[] { "LTL", "立陶宛立特", "currency_icon_default" };
        datas[73] = new String[] { "TRY", "新土耳其里拉", "currency_icon_default" };
        datas[74] = new String[] { "SLL", "塞拉利昂利昂", "currency_icon_default" };
        datas[75] = new String[] { "MKD", "马其顿代纳尔", "currency_icon_default" };
        datas[76] = new String[] { "BWP", "博茨瓦纳普拉", "currency_icon_default" };
        datas[77] = new String[] { "MXN", "墨西哥比索", "currency_icon_default" };
        datas[78] = new String[] { "PEN", "秘鲁新索尔", "currency_icon_default" };
        datas[79] = new String[] { "DOP", "多米尼加比索", "currency_icon_default" };
        datas[80] = new String[] { "TZS", "坦桑尼亚先令", "currency_icon_default" };
        datas[81] = new String[] { "ZMK", "赞比亚克瓦查", "currency_icon_default" };

        // Runs one execSQL per row, 82 statements in all. If one throws partway through, the
        // earlier rows are already written unless a surrounding transaction rolls them back.
        for (String[] data : datas) {
            // The column order code, name, icon matches the array indices 0, 1, 2. For example,
            // the first row becomes a values list built from quote("UZS"), quote of its name and
            // quote("currency_icon_default").
            String sql = "insert into t_currency(code,name,icon) values( " + super.quote(data[0]) + "," + super.quote(data[1]) + ","
                    + super.quote(data[2]) + ")";
            database.execSQL(sql);
        }

    }

    /**
     * Inserts one t_exchange row for each currency added by insertCurrencies, each pairing that
     * code as sell with CNY as buy.
     */
    public final void insertExchangeRates() {
        // As with the currency table, the length 82 must match the assigned rows, because the loop
        // visits every slot. The four-element inner arrays allocated here are overwritten by the
        // literals below.
        String[][] datas = new String[82][4];
        // Row layout: sell code, buy code, rate and manualSetting, all held as strings. Every row
        // uses rate "1" and manualSetting "0", so each new currency starts with the same
        // placeholder pair against CNY, for example UZS to CNY at 1.
        datas[0] = new String[] { "UZS", "CNY", "1", "0" };
        datas[1] = new String[] { "INR", "CNY", "1", "0" };
        datas[2] = new String[] { "YER", "CNY", "1", "0" };
        datas[3] = new String[] { "KWD", "CNY", "1", "0" };
        datas[4] = new String[] { "KZT", "CNY", "1", "0" };
        datas[5] = new String[] { "HUF", "CNY", "1", "0" };
        datas[6] = new String[] { "SCR", "CNY", "1", "0" };
        datas[7] = new String[] { "MUR", "CNY", "1", "0" };
        datas[8] = new String[] { "BGN", "CNY", "1", "0" };
        datas[9] = new String[] { "PYG", "CNY", "1", "0" };
        datas[10] = new String[] { "COP", "CNY", "1", "0" };
        datas[11] = new String[] { "UYU", "CNY", "1", "0" };
        datas[12] = new String[] { "TTD", "CNY", "1", "0" };
        datas[13] = new String[] { "LVL", "CNY", "1", "0" };
        datas[14] = new String[] { "VND", "CNY", "1", "0" };
        datas[15] = new String[] { "NGN", "CNY", "1", "0" };
        datas[16] = new String[] { "RSD", "CNY", "1", "0" };
        datas[17] = new String[] { "EGP", "CNY", "1", "0" };
        datas[18] = new String[] { "CRC", "CNY", "1", "0" };
        datas[19] = new String[] { "AED", "CNY", "1", "0" };
        datas[20] = new String[] { "UGX", "CNY", "1", "0" };
        datas[21] = new String[] { "EEK", "CNY", "1", "0" };
        datas[22] = new String[] { "LAK", "CNY", "1", "0" };
        datas[23] = new String[] { "MMK", "CNY", "1", "0" };
        datas[24] = new String[] { "KHR", "CNY", "1", "0" };
        datas[25] = new String[] { "BYR", "CNY", "1", "0" };
        datas[26] = new String[] { "BZD", "CNY", "1", "0" };
        datas[27] = new String[] { "ETB", "CNY", "1", "0" };
        datas[28] = new String[] { "GTQ", "CNY", "1", "0" };
        datas[29] = new String[] { "IQD", "CNY", "1", "0" };
        datas[30] = new String[] { "IRR", "CNY", "1", "0" };
        datas[31] = new String[] { "HRK", "CNY", "1", "0" };
        datas[32] = new String[] { "UAH", "CNY", "1", "0" };
        datas[33] = new String[] { "ZAR", "CNY", "1", "0" };
        datas[34] = new String[] { "PGK", "CNY", "1", "0" };
        datas[35] = new String[] { "CLP", "CNY", "1", "0" };
        datas[36] = new String[] { "MAD", "CNY", "1", "0" };
        datas[37] = new String[] { "SVC", "CNY", "1", "0" };
        datas[38] = new String[] { "PLN", "CNY", "1", "0" };
        datas[39] = new String[] { "SYP", "CNY", "1", "0" };
        datas[40] = new String[] { "LBP", "CNY", "1", "0" };
        datas[41] = new String[] { "ANG", "CNY", "1", "0" };
        datas[42] = new String[] { "TND", "CNY", "1", "0" };
        datas[43] = new String[] { "XOF", "CNY", "1", "0" };
        datas[44] = new String[] { "JOD", "CNY", "1", "0" };
        datas[45] = new String[] { "IDR", "CNY", "1", "0" };
        datas[46] = new String[] { "KES", "CNY", "1", "0" };
        datas[47] = new String[] { "MDL", "CNY", "1", "0" };
        datas[48] = new String[] { "QAR", "CNY", "1", "0" };
        datas[49] = new String[] { "PKR", "CNY", "1", "0" };
        datas[50] = new String[] { "RON", "CNY", "1", "0" };
        datas[51] = new String[] { "SKK", "CNY", "1", "0" };
        datas[52] = new String[] { "HNL", "CNY", "1", "0" };
        datas[53] = new String[] { "VEF", "CNY", "1", "0" };
        datas[54] = new String[] { "BHD", "CNY", "1", "0" };
        datas[55] = new String[] { "NPR", "CNY", "1", "0" };
        datas[56] = new String[] { "JMD", "CNY", "1", "0" };
        datas[57] = new String[] { "ILS", "CNY", "1", "0" };
        datas[58] = new String[] { "OMR", "CNY", "1", "0" };
        datas[59] = new String[] { "NAD", "CNY", "1", "0" };
        datas[60] = new String[] { "DZD", "CNY", "1", "0" };
        datas[61] = new String[] { "ISK", "CNY", "1", "0" };
        datas[62] = new String[] { "BDT", "CNY", "1", "0" };
        datas[63] = new String[] { "BOB", "CNY", "1", "0" };
        datas[64] = new String[] { "BND", "CNY", "1", "0" };
        datas[65] = new String[] { "ARS", "CNY", "1", "0" };
        datas[66] = new String[] { "NIO", "CNY", "1", "0" };
        datas[67] = new String[] { "CZK", "CNY", "1", "0" };
        datas[68] = new String[] { "KYD", "CNY", "1", "0" };
        datas[69] = new String[] { "FJD", "CNY", "1", "0" };
        datas[70] = new String[] { "MVR", "CNY", "1", "0" };
        datas[71] = new String[] { "SAR", "CNY", "1", "0" };
        datas[72] = new String[] { "LTL", "CNY", "1", "0" };
        datas[73] = new String[] { "TRY", "CNY", "1", "0" };
        datas[74] = new String[] { "SLL", "CNY", "1", "0" };
        datas[75] = new String[] { "MKD", "CNY", "1", "0" };
        datas[76] = new String[] { "BWP", "CNY", "1", "0" };
        datas[77] = new String[] { "MXN", "CNY", "1", "0" };
        datas[78] = new String[] { "PEN", "CNY", "1", "0" };
        datas[79] = new String[] { "DOP", "CNY", "1", "0" };
        datas[80] = new String[] { "TZS", "CNY", "1", "0" };
        datas[81] = new String[] { "ZMK", "CNY", "1", "0" };

        // One statement per rate row, in the same order as the currency inserts, so row i here
        // matches currency row i.
        for (String[] data : datas) {
            // All four values, including the numeric rate and flag, go through quote, so the
            // statement carries them as quoted literals, not bare numbers.
            String sql = "insert into t_exchange(sell,buy,rate,manualSetting) values( " + super.quote(data[0]) + ","
                    + super.quote(data[1]) + "," + super.quote(data[2]) + "," + super.quote(data[3]) + ")";
            database.execSQL(sql);
        }

    }

}
