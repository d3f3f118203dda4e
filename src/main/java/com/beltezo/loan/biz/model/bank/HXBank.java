/*
 * Defines the fixed Bank for this class with login by user name or ID card; both methods share one
 * password hint and require a password. Strings are read through BaseApplication.context during
 * class initialization, so that context must exist first. Instances share the static loginMessages
 * list and get BankLoginAble("0", "1").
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

public final class HXBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.HXBank_res_id_0);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.HXBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        // This user-name entry uses a different common string for its title and account hint than
        // the user-name entries of the other banks.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_21),
                BaseApplication.context.getString(R.string.loan_common_res_id_21),
                BaseApplication.context.getString(R.string.loan_common_res_id_18),
                "userName"));
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_13),
                BaseApplication.context.getString(R.string.loan_common_res_id_14),
                BaseApplication.context.getString(R.string.loan_common_res_id_18),
                "idCard"));
    }

    public HXBank() {
        // The bank code passed here is "HUAXIA", which differs from the class-name prefix.
        super("HUAXIA", bankName, bankAbbr, R.drawable.bankicon_hx, loginMessages, new BankLoginAble("0", "1"));
    }

    /**
     * Returns a fresh HXBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public HXBank createFromParcel(Parcel parcel) {
            return new HXBank();
        }

        public HXBank[] newArray(int size) {
            return new HXBank[size];
        }
    };
}
