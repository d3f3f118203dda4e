/*
 * Defines the fixed Bank with code "BCOM" and a single credit-card login method that requires a
 * password. Its name, abbreviation and entry strings are read through BaseApplication.context
 * during class initialization. Every instance reuses the static loginMessages list and gets a new
 * BankLoginAble("1", "2").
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

public final class BCOMBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.BCOMBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.BCOMBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        // The four-argument BankLogin constructor leaves isNeedPasswd true.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_10),
                BaseApplication.context.getString(R.string.loan_common_res_id_11),
                BaseApplication.context.getString(R.string.loan_common_res_id_16),
                "creditCard"));
    }

    public BCOMBank() {
        super("BCOM", bankName, bankAbbr, R.drawable.bankicon_jt, loginMessages, new BankLoginAble("1", "2"));
    }

    /**
     * Rebuilds the bank from static data with the no-arg constructor and reads nothing from the
     * parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public BCOMBank createFromParcel(Parcel parcel) {
            return new BCOMBank();
        }

        public Bank[] newArray(int size) {
            return new BCOMBank[size];
        }
    };
}
