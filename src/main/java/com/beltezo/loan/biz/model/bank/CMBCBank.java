/*
 * Defines the fixed Bank with code "CMBC" and two login methods, credit card and user name. Both
 * share one password hint and require a password. Strings are read through BaseApplication.context
 * during class initialization, so that context must be set first. Instances share the static
 * loginMessages list and get BankLoginAble("0", "1").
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

public final class CMBCBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.CMBCBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.CMBCBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_18),
                "creditCard"));
        // The user-name entry uses one string as both title and account hint.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_18),
                "userName"));
    }

    public CMBCBank() {
        super("CMBC", bankName, bankAbbr, R.drawable.bankicon_ms, loginMessages, new BankLoginAble("0", "1"));
    }

    /**
     * Returns a fresh CMBCBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CMBCBank createFromParcel(Parcel parcel) {
            return new CMBCBank();
        }

        public CMBCBank[] newArray(int size) {
            return new CMBCBank[size];
        }
    };
}
