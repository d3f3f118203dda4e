/*
 * Defines the fixed Bank with code "CCB" and a single credit-card login method that requires a
 * password. Its strings are read through BaseApplication.context during class initialization, so
 * that context must exist first. The entry strings and the BankLoginAble("1", "2") pair match
 * BCOMBank.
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

public final class CCBBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.CCBBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.CCBBank_res_id_1);

    /**
     * Shared by every instance, because Bank keeps this reference rather than a copy.
     */
    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_16),
                "creditCard"));
    }

    public CCBBank() {
        super("CCB", bankName, bankAbbr, R.drawable.bankicon_js, loginMessages, new BankLoginAble("1", "2"));
    }

    /**
     * Returns a fresh CCBBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CCBBank createFromParcel(Parcel parcel) {
            return new CCBBank();
        }

        public CCBBank[] newArray(int size) {
            return new CCBBank[size];
        }
    };
}
