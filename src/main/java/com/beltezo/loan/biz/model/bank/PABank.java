/*
 * Describes one bank entry, Ping An, built the same way as the other bank classes. The name and
 * description are string resources read at class load. Four login options are filled once into a
 * static list that every instance passes to Bank. The parcel creator ignores the parcel and simply
 * constructs a new PABank, since nothing instance-specific exists.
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
 * 平安银行
 *
 */

public final class PABank extends Bank {

    /**
     * Needs BaseApplication.application to be set before this class loads, since getString runs in
     * the static initializer.
     */
    public final static String bankName = BaseApplication.application.getString(R.string.PABank_res_id_0);
    public final static String bankDesc = BaseApplication.application.getString(R.string.PABank_res_id_1);
    /**
     * One list shared by all instances and open to outside mutation, because it is public and
     * non-final.
     */
    public static List<BankLogin> bankLogins = new ArrayList();


    public PABank() {
        // The bank code passed here is "PINGAN", which differs from the class name, so code that
        // matches banks by code must use this string.
        super("PINGAN", bankName, bankDesc, R.drawable.bankicon_pa, PABank.bankLogins, new BankLoginAble("0", "1"));
    }

    static {
        // Four options are added in the order user name, ID card, credit card and customer number.
        // Every one uses loan_common_res_id_18 as its third argument, while the first two
        // arguments mostly come from PABank-specific resources.
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.PABank_res_id_2), BaseApplication.application.getString(R.string.PABank_res_id_3), BaseApplication.application.getString(R.string.loan_common_res_id_18), "userName"));
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_13), BaseApplication.application.getString(R.string.PABank_res_id_6), BaseApplication.application.getString(R.string.loan_common_res_id_18), "idCard"));
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.loan_common_res_id_10), BaseApplication.application.getString(R.string.PABank_res_id_9), BaseApplication.application.getString(R.string.loan_common_res_id_18), "creditCard"));
        // The only bank shown here with a "customerNumber" login type.
        bankLogins.add(new BankLogin(BaseApplication.application.getString(R.string.PABank_res_id_11), BaseApplication.application.getString(R.string.PABank_res_id_12), BaseApplication.application.getString(R.string.loan_common_res_id_18), "customerNumber"));
    }

    /**
     * createFromParcel reads nothing from source, so the only thing that survives parcelling is
     * the class identity.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PABank createFromParcel(Parcel source) {
            return new PABank();
        }

        @Override
        public PABank[] newArray(int size) {
            return new PABank[size];
        }
    };
};
