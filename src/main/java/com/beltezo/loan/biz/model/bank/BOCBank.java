/*
 * Defines the fixed Bank with code "BOC", whose only login method is by user name. Its strings are
 * read through BaseApplication.context during class initialization. The bank name comes from a
 * common resource, not a BOCBank-specific one. Instances share the static loginMessages list and
 * get BankLoginAble("0", "1").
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

public final class BOCBank extends Bank {
    public static final String bankName = BaseApplication.context.getString(R.string.loan_common_res_id_17);
    public static final String bankAbbr = BaseApplication.context.getString(R.string.BOCBank_res_id_1);

    public static List<BankLogin> loginMessages = new ArrayList<BankLogin>();

    static {
        // The title is the common user-name string, while the account and password hints come from
        // BOCBank-specific resources.
        loginMessages.add(new BankLogin(
                BaseApplication.context.getString(R.string.loan_common_res_id_15),
                BaseApplication.context.getString(R.string.BOCBank_res_id_3),
                BaseApplication.context.getString(R.string.BOCBank_res_id_4),
                "userName"));
    }

    public BOCBank() {
        super("BOC", bankName, bankAbbr, R.drawable.bankicon_zg, loginMessages, new BankLoginAble("0", "1"));
    }

    /**
     * Returns a fresh BOCBank from static data and reads nothing from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public BOCBank createFromParcel(Parcel parcel) {
            return new BOCBank();
        }

        public BOCBank[] newArray(int size) {
            return new BOCBank[size];
        }
    };
}
