/*
 * Defines the fixed Bank with code "CMB" and two login methods, credit card and ID card. Both
 * share one password hint and require a password. Strings are read through BaseApplication.context
 * during class initialization, so that context must exist first. Instances share the static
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

public final class CMBBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.CMBBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.CMBBank_res_id_1);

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
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_13),
                BaseApplication.context.getString(R.string.loan_common_res_id_14),
                BaseApplication.context.getString(R.string.loan_common_res_id_16),
                "idCard"));
    }

    public CMBBank() {
        super("CMB", bankName, bankAbbr, R.drawable.bankicon_zs, loginMessages, new BankLoginAble("0", "1"));
    }

    /**
     * Returns a fresh CMBBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CMBBank createFromParcel(Parcel parcel) {
            return new CMBBank();
        }

        public CMBBank[] newArray(int size) {
            return new CMBBank[size];
        }
    };
}
