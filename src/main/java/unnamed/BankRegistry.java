/*
 * Keeps one shared Bank instance per bank code in a static map, which the static initializer fills
 * with 15 entries when the class loads. getBank looks up a single code, and getAllBanks hands out
 * the map itself, which LoanRequestService walks to report login modes.
 */
package unnamed;

import com.beltezo.loan.biz.model.bank.ABCBank;
import com.beltezo.loan.biz.model.bank.BCOMBank;
import com.beltezo.loan.biz.model.bank.BOCBank;
import com.beltezo.loan.biz.model.bank.Bank;
import com.beltezo.loan.biz.model.bank.CCBBank;
import com.beltezo.loan.biz.model.bank.CEBBank;
import com.beltezo.loan.biz.model.bank.CGBBank;
import com.beltezo.loan.biz.model.bank.CIBBank;
import com.beltezo.loan.biz.model.bank.CMBBank;
import com.beltezo.loan.biz.model.bank.CMBCBank;
import com.beltezo.loan.biz.model.bank.CNCBBank;
import com.beltezo.loan.biz.model.bank.HXBank;
import com.beltezo.loan.biz.model.bank.ICBCBank;
import com.beltezo.loan.biz.model.bank.PABank;
import com.beltezo.loan.biz.model.bank.PSBCBank;
import com.beltezo.loan.biz.model.bank.SPDBank;

import java.util.HashMap;
import java.util.Map;

/**
 * 按银行代码保存各银行实例。
 *
 */
public final class BankRegistry {

    /**
     * Keys such as PINGAN and HUAXIA differ from the class names, so lookups must use these exact
     * strings; the map is public and mutable.
     */
    public static HashMap<String, Bank> banks = new HashMap<String, Bank>();

    static {
        banks.put("ICBC", new ICBCBank());
        banks.put("CCB", new CCBBank());
        banks.put("BOC", new BOCBank());
        banks.put("BCOM", new BCOMBank());
        banks.put("ABC", new ABCBank());
        banks.put("CMB", new CMBBank());
        banks.put("CGB", new CGBBank());
        banks.put("PINGAN", new PABank());
        banks.put("CEB", new CEBBank());
        banks.put("SPD", new SPDBank());
        banks.put("CIB", new CIBBank());
        banks.put("CMBC", new CMBCBank());
        banks.put("HUAXIA", new HXBank());
        banks.put("PSBC", new PSBCBank());
        banks.put("CNCB", new CNCBBank());
    }

    /**
     * Returns null for a code that was never registered, such as lower-case icbc, because HashMap
     * keys are case-sensitive.
     */
    public static Bank getBank(String bankType) {
        return banks.get(bankType);
    }

    public static Map<String, Bank> getAllBanks() {
        return banks;
    }
}
