/*
 * Defines the fixed Bank with code "CEB" and two login methods, credit card and ID card. Neither
 * method asks for a password. Strings are read through BaseApplication.context during class
 * initialization. Instances share the static loginMessages list and get BankLoginAble("0", "3"), a
 * pair no other bank here uses.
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

public final class CEBBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.CEBBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.CEBBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        // The five-argument constructor with false sets isNeedPasswd to false; this is the only
        // bank here that does so. Both entries still carry the same password hint string.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_18),
                "creditCard",
                false));
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_13),
                BaseApplication.context.getString(R.string.loan_common_res_id_14),
                BaseApplication.context.getString(R.string.loan_common_res_id_18),
                "idCard",
                false));
    }

    public CEBBank() {
        super("CEB", bankName, bankAbbr, R.drawable.bankicon_gd, loginMessages, new BankLoginAble("0", "3"));
    }

    /**
     * Returns a fresh CEBBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CEBBank createFromParcel(Parcel parcel) {
            return new CEBBank();
        }

        public CEBBank[] newArray(int size) {
            return new CEBBank[size];
        }
    };
}
