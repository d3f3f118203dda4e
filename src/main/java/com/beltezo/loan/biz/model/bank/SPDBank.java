/*
 * Describes one bank entry, the SPD bank, with the code "SPD". The name and description are string
 * resources read once at class load, and a static block adds two login options to a list that all
 * instances pass to Bank. The parcel creator ignores the parcel and constructs a new instance.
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
 * 浦发银行
 *
 */

public final class SPDBank extends Bank {

    /**
     * Reading this constant triggers class initialization, which calls getString on
     * BaseApplication.application.
     */
    public final static String bankName = BaseApplication.application.getString(R.string.SPDBank_res_id_0);
    public final static String bankDesc = BaseApplication.application.getString(R.string.SPDBank_res_id_1);
    /**
     * Holds two entries after class load; it stays public and mutable and is shared by every
     * SPDBank.
     */
    public static List<BankLogin> bankLogins = new ArrayList();


    public SPDBank() {
        super("SPD", bankName, bankDesc, R.drawable.bankicon_pf, SPDBank.bankLogins, new BankLoginAble("0", "1"));
    }

    static {
        // Both entries use loan_common_res_id_22 as their third argument, and the user-name entry
        // repeats loan_common_res_id_21 for its first two.
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_21), BaseApplication.application.getString(R.string.loan_common_res_id_21), BaseApplication.application.getString(R.string.loan_common_res_id_22), "userName"));
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_13), BaseApplication.application.getString(R.string.loan_common_res_id_14), BaseApplication.application.getString(R.string.loan_common_res_id_22), "idCard"));
    }

    /**
     * Nothing is read from source, so parcelling carries no per-instance data for this type.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SPDBank createFromParcel(Parcel source) {
            return new SPDBank();
        }

        @Override
        public SPDBank[] newArray(int size) {
            return new SPDBank[size];
        }
    };

};
