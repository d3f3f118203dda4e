/*
 * Database upgrade step that sets the icon column of t_currency for a fixed list of currency
 * codes. Each icon name is "currency_icon_" followed by the lower-case code. runUpgrade builds the
 * step, hands it the database through init and then runs it with execute, and that order matters
 * because doUpgrade writes through the inherited db field. Each code gets its own UPDATE, so one
 * statement never depends on another.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade76 extends DatabaseUpgrade {

    public DatabaseUpgrade76(String book, int upgradId) {
        super(book, upgradId);
    }

    /**
     * Returns whatever execute reports, with accountBookDbVersion passed on as the upgrade id.
     */
    public static boolean runUpgrade(SQLiteDatabase database, String book, int accountBookDbVersion) {
        DatabaseUpgrade76 databaseUpgrade = new DatabaseUpgrade76(book, accountBookDbVersion);
        databaseUpgrade.init(database);
        return databaseUpgrade.execute();
    }

    /**
     * The bind arguments follow the placeholder order, icon first and then code. A code with no
     * row updates nothing and raises no error, while several rows sharing a code are all updated.
     * An SQL failure from execSQL is not caught here.
     */
    public final void updateCurrencyIcon(String code, String icon) {
        db.execSQL("update t_currency set icon = ? where code = ?", new Object[]{icon, code});
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade76";
    }

    @Override
    public boolean doUpgrade() {
        // The list runs alphabetically from AED to ZMW. A second alphabetical group follows, and
        // since each update stands alone, the order of the calls does not change the result.
        updateCurrencyIcon("AED", "currency_icon_aed");
        updateCurrencyIcon("ALL", "currency_icon_all");
        updateCurrencyIcon("ANG", "currency_icon_ang");
        updateCurrencyIcon("AOA", "currency_icon_aoa");
        updateCurrencyIcon("ARS", "currency_icon_ars");
        updateCurrencyIcon("BDT", "currency_icon_bdt");
        updateCurrencyIcon("BGN", "currency_icon_bgn");
        updateCurrencyIcon("BHD", "currency_icon_bhd");
        updateCurrencyIcon("BOB", "currency_icon_bob");
        updateCurrencyIcon("BWP", "currency_icon_bwp");
        updateCurrencyIcon("BYR", "currency_icon_byr");
        updateCurrencyIcon("BZD", "currency_icon_bzd");
        updateCurrencyIcon("CLP", "currency_icon_clp");
        updateCurrencyIcon("COP", "currency_icon_cop");
        updateCurrencyIcon("CRC", "currency_icon_crc");
        updateCurrencyIcon("CZK", "currency_icon_czk");
        updateCurrencyIcon("DOP", "currency_icon_dop");
        updateCurrencyIcon("DZD", "currency_icon_dzd");
        updateCurrencyIcon("EEK", "currency_icon_eek");
        updateCurrencyIcon("EGP", "currency_icon_egp");
        updateCurrencyIcon("ETB", "currency_icon_etb");
        updateCurrencyIcon("FJD", "currency_icon_fjd");
        updateCurrencyIcon("GTQ", "currency_icon_gtq");
        updateCurrencyIcon("HNL", "currency_icon_hnl");
        updateCurrencyIcon("HRK", "currency_icon_hrk");
        updateCurrencyIcon("HUF", "currency_icon_huf");
        updateCurrencyIcon("IDR", "currency_icon_idr");
        updateCurrencyIcon("ILS", "currency_icon_ils");
        updateCurrencyIcon("INR", "currency_icon_inr");
        updateCurrencyIcon("IQD", "currency_icon_iqd");
        updateCurrencyIcon("IRR", "currency_icon_irr");
        updateCurrencyIcon("ISK", "currency_icon_isk");
        updateCurrencyIcon("JMD", "currency_icon_jmd");
        updateCurrencyIcon("JOD", "currency_icon_jod");
        updateCurrencyIcon("KES", "currency_icon_kes");
        updateCurrencyIcon("KHR", "currency_icon_khr");
        updateCurrencyIcon("KWD", "currency_icon_kwd");
        updateCurrencyIcon("KYD", "currency_icon_kyd");
        updateCurrencyIcon("KZT", "currency_icon_kzt");
        updateCurrencyIcon("LAK", "currency_icon_lak");
        updateCurrencyIcon("LBP", "currency_icon_lbp");
        updateCurrencyIcon("LTL", "currency_icon_ltl");
        updateCurrencyIcon("LVL", "currency_icon_lvl");
        updateCurrencyIcon("MAD", "currency_icon_mad");
        updateCurrencyIcon("MDL", "currency_icon_mdl");
        updateCurrencyIcon("MKD", "currency_icon_mkd");
        updateCurrencyIcon("MMK", "currency_icon_mmk");
        updateCurrencyIcon("MUR", "currency_icon_mur");
        updateCurrencyIcon("MVR", "currency_icon_mvr");
        updateCurrencyIcon("MXN", "currency_icon_mxn");
        updateCurrencyIcon("NGN", "currency_icon_ngn");
        updateCurrencyIcon("NIO", "currency_icon_nio");
        updateCurrencyIcon("NPR", "currency_icon_npr");
        updateCurrencyIcon("OMR", "currency_icon_omr");
        updateCurrencyIcon("PEN", "currency_icon_pen");
        updateCurrencyIcon("PKR", "currency_icon_pkr");
        updateCurrencyIcon("PLN", "currency_icon_pln");
        updateCurrencyIcon("PYG", "currency_icon_pyg");
        updateCurrencyIcon("QAR", "currency_icon_qar");
        updateCurrencyIcon("RON", "currency_icon_ron");
        updateCurrencyIcon("RSD", "currency_icon_rsd");
        updateCurrencyIcon("RUB", "currency_icon_rub");
        updateCurrencyIcon("SAR", "currency_icon_sar");
        updateCurrencyIcon("SCR", "currency_icon_scr");
        updateCurrencyIcon("SKK", "currency_icon_skk");
        updateCurrencyIcon("SVC", "currency_icon_svc");
        updateCurrencyIcon("SYP", "currency_icon_syp");
        updateCurrencyIcon("TND", "currency_icon_tnd");
        updateCurrencyIcon("TRY", "currency_icon_try");
        updateCurrencyIcon("TTD", "currency_icon_ttd");
        updateCurrencyIcon("TZS", "currency_icon_tzs");
        updateCurrencyIcon("UAH", "currency_icon_uah");
        updateCurrencyIcon("UGX", "currency_icon_ugx");
        updateCurrencyIcon("UYU", "currency_icon_uyu");
        updateCurrencyIcon("VEF", "currency_icon_vef");
        updateCurrencyIcon("VND", "currency_icon_vnd");
        updateCurrencyIcon("ZAR", "currency_icon_zar");
        updateCurrencyIcon("ZMK", "currency_icon_zmk");
        updateCurrencyIcon("ZMW", "currency_icon_zmw");
        // Second group, from BND to YER, written with the same naming rule as the first.
        updateCurrencyIcon("BND", "currency_icon_bnd");
        updateCurrencyIcon("KGS", "currency_icon_kgs");
        updateCurrencyIcon("MNT", "currency_icon_mnt");
        updateCurrencyIcon("NAD", "currency_icon_nad");
        updateCurrencyIcon("PGK", "currency_icon_pgk");
        updateCurrencyIcon("SLL", "currency_icon_sll");
        updateCurrencyIcon("UZS", "currency_icon_uzs");
        updateCurrencyIcon("XAF", "currency_icon_xaf");
        updateCurrencyIcon("YER", "currency_icon_yer");
        return true;
    }
}
