package com.beltezo.biz.debt.helper;

import com.beltezo.trans.R;

/**
 * Debt (loan) transactions: a transaction's debt type is its loan type, 0 for none and, as the
 * loan screen numbers its scenes, 1 borrow in, 2 lend out, 3 pay back, 4 collect.
 */
public class DebtHelper {

    public static boolean isDebtTrans(int debtType) {
        return debtType >= 1 && debtType <= 4;
    }

    /** The debt type's name, as the bookkeeping panel names the four loan trade types. */
    public static String getDebtTransName(int debtType) {
        switch (debtType) {
            case 1:
                return "借入";
            case 2:
                return "借出";
            case 3:
                return "还债";
            default:
                return "收债";
        }
    }

    public static int getDebtIconResId(int debtType) {
        switch (debtType) {
            case 1:
                return R.drawable.icon_borrow_debt;
            case 2:
                return R.drawable.icon_lend_debt;
            case 3:
                return R.drawable.icon_pay_debt_v12;
            default:
                return R.drawable.icon_ask_debt_v12;
        }
    }
}
