/*
 * Defines the fixed Bank with code "CGB" and three login methods: credit card, mobile phone number
 * and user name. All three share one password hint and require a password. Strings are read
 * through BaseApplication.context during class initialization. Instances share the static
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

public final class CGBBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.CGBBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.CGBBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_19),
                "creditCard"));
        // The mobile-phone entry is the only one here with the "mobilePhoneNumber" type. It uses
        // one string as both title and account hint.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_20),
                BaseApplication.context.getString(R.string.loan_common_res_id_20),
                BaseApplication.context.getString(R.string.loan_common_res_id_19),
                "mobilePhoneNumber"));
        // The same title and account-hint pattern applies to the user-name entry.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.loan_common_res_id_19),
                "userName"));
    }

    public CGBBank() {
        super("CGB", bankName, bankAbbr, R.drawable.bankicon_gf, loginMessages, new BankLoginAble("0", "1"));
    }

    /**
     * Returns a fresh CGBBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CGBBank createFromParcel(Parcel parcel) {
            return new CGBBank();
        }

        public CGBBank[] newArray(int size) {
            return new CGBBank[size];
        }
    };
}
