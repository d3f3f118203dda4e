/*
 * Describes one bank entry, ICBC, for the bank-login model. The name and description come from the
 * application's string resources. The static block fills one class-wide list with three login
 * options, and every instance hands that same list to Bank along with a fixed code, an icon and
 * BankLoginAble("0", "1"). Because all state is static or constant, the parcel creator rebuilds an
 * instance without reading anything from the parcel.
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

/**
 * 中国工商银行
 *
 */

public final class ICBCBank extends Bank {

    /**
     * Resolved once, when the class is loaded, through BaseApplication.application, so that field
     * must be set before any code first touches this class.
     */
    public final static String bankName = BaseApplication.application.getString(R.string.ICBCBank_res_id_0);
    public final static String bankDesc = BaseApplication.application.getString(R.string.ICBCBank_res_id_1);
    /**
     * Public, mutable and shared by every instance, so anything added to or removed from it
     * changes the options every ICBCBank reports.
     */
    public static List<BankLogin> bankLogins = new ArrayList();


    public ICBCBank() {
        // "ICBC" is the bank code passed to Bank; the shared static list itself is passed, not a
        // per-instance list.
        super("ICBC", bankName, bankDesc, R.drawable.bankicon_gs, ICBCBank.bankLogins, new BankLoginAble("0", "1"));
    }

    static {
        // The order of these adds is the order of the login options; all three use
        // loan_common_res_id_12 as their third argument and differ by the trailing type key.
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_10), BaseApplication.application.getString(R.string.loan_common_res_id_11), BaseApplication.application.getString(R.string.loan_common_res_id_12), "creditCard"));
        // The first two arguments are the same resource here, unlike the credit-card entry above.
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_20), BaseApplication.application.getString(R.string.loan_common_res_id_20), BaseApplication.application.getString(R.string.loan_common_res_id_12), "mobilePhoneNumber"));
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_15), BaseApplication.application.getString(R.string.loan_common_res_id_15), BaseApplication.application.getString(R.string.loan_common_res_id_12), "userName"));
    }


    /**
     * Raw Creator whose createFromParcel ignores the source parcel, so nothing written for this
     * class is read back and each result is equal in content to a fresh instance.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ICBCBank createFromParcel(Parcel source) {
            return new ICBCBank();
        }

        @Override
        public ICBCBank[] newArray(int size) {
            return new ICBCBank[size];
        }
    };
};
