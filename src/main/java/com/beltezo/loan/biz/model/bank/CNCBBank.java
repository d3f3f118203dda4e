/*
 * Defines the fixed Bank with code "CNCB" and three login methods: credit card, ID card and user
 * name. All three require a password. Strings are read through BaseApplication.context during
 * class initialization. Instances share the static loginMessages list and get BankLoginAble("0",
 * "5"), a pair no other bank here uses.
 */
package com.beltezo.loan.biz.model.bank;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.loan.R;
import com.beltezo.loan.biz.model.BankLogin;
import com.beltezo.loan.biz.model.BankLoginAble;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;

public final class CNCBBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.CNCBBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.CNCBBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_12),
                "creditCard"));
        // Only this ID-card entry takes its password hint from a CNCBBank-specific resource; the
        // other two entries share a common hint.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_13),
                BaseApplication.context.getString(R.string.loan_common_res_id_14),
                BaseApplication.context.getString(R.string.CNCBBank_res_id_7),
                "idCard"));
        // The user-name entry uses one string as both title and account hint.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_12),
                "userName"));
    }

    public CNCBBank() {
        super("CNCB", bankName, bankAbbr, R.drawable.bankicon_zx, loginMessages, new BankLoginAble("0", "5"));
    }

    /**
     * Returns a fresh CNCBBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CNCBBank createFromParcel(Parcel parcel) {
            return new CNCBBank();
        }

        public CNCBBank[] newArray(int size) {
            return new CNCBBank[size];
        }
    };
}
