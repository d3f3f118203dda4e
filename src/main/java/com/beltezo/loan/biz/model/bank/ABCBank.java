/*
 * Defines the fixed Bank with code "ABC" and three login methods keyed by credit card, ID card and
 * user name. All strings are read through BaseApplication.context while the class is initialized,
 * so that context must already be set when the class is first used. Every instance passes the same
 * static loginMessages list to Bank.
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

public final class ABCBank extends Bank {
    /**
     * Resolved once at class initialization, so it keeps the text of the locale active at that
     * moment.
     */
    public static final String bankName = BaseApplication.context.getString(R.string.ABCBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.ABCBank_res_id_1);

    /**
     * Filled once by the static block below; Bank stores this reference, so a change made through
     * any instance's getLoginMsgVoList is seen by all instances.
     */
    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        // All three entries share one password hint, and each requires a password through the
        // four-argument constructor.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_12),
                "creditCard"));
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_13),
                BaseApplication.context.getString(R.string.loan_common_res_id_14),
                BaseApplication.context.getString(R.string.loan_common_res_id_12),
                "idCard"));
        // The user-name entry uses one string as both its title and its account hint.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_12),
                "userName"));
    }

    public ABCBank() {
        super("ABC", bankName, bankAbbr, R.drawable.bankicon_ny, loginMessages, new BankLoginAble("0", "2"));
    }

    /**
     * createFromParcel reads nothing from the parcel; it returns a new instance built from this
     * class's static data.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ABCBank createFromParcel(Parcel parcel) {
            return new ABCBank();
        }

        public Bank[] newArray(int size) {
            return new ABCBank[size];
        }
    };
}
