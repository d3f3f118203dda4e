/*
 * Describes one bank entry, the postal savings bank, with the code "PSBC". The name, description
 * and two login options are read from string resources at class load. All instances share the
 * static login list passed to Bank. The parcel creator builds a fresh instance without reading the
 * parcel.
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
 * 中国邮政银行
 *
 */

public final class PSBCBank extends Bank {

    /**
     * Evaluated in static initialization, so BaseApplication.application must already exist when
     * PSBCBank is first referenced.
     */
    public final static String bankName = BaseApplication.application.getString(R.string.PSBCBank_res_id_0);
    public final static String bankDesc = BaseApplication.application.getString(R.string.PSBCBank_res_id_1);
    /**
     * Shared, public and mutable; it holds only the two options added below.
     */
    public static List<BankLogin> bankLogins = new ArrayList();


    public PSBCBank() {
        super("PSBC", bankName, bankDesc, R.drawable.bankicon_yz, PSBCBank.bankLogins, new BankLoginAble("0", "1"));
    }

    static {
        // The user-name entry reuses loan_common_res_id_15 for both of its first two arguments;
        // both entries share loan_common_res_id_18 as their third.
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_15), BaseApplication.application.getString(R.string.loan_common_res_id_15), BaseApplication.application.getString(R.string.loan_common_res_id_18), "userName"));
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_13), BaseApplication.application.getString(R.string.loan_common_res_id_14), BaseApplication.application.getString(R.string.loan_common_res_id_18), "idCard"));
    }

    /**
     * The source parcel is ignored; restoring a PSBCBank is the same as calling its constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PSBCBank createFromParcel(Parcel source) {
            return new PSBCBank();
        }

        @Override
        public PSBCBank[] newArray(int size) {
            return new PSBCBank[size];
        }
    };
};
