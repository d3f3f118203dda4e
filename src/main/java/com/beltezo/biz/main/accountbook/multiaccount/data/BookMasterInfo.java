/*
 * Carries an invitation's inviter and book details between screens as a Parcelable. writeToParcel
 * writes six string fields in a fixed order, and the Parcel constructor reads them back in that
 * same order, so adding or reordering a field means changing both together. CREATOR rebuilds
 * instances from a parcel, which is how the accept screen receives one through getParcelableExtra.
 */
package com.beltezo.biz.main.accountbook.multiaccount.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BookMasterInfo implements Parcelable {
    private String mSyncAccountBookId;
    private String mInviterAccount;
    private String mAccountBookName;
    private String mInvitationCode;
    private String mIcon;
    private String mNickName;

    /**
     * No-argument constructor for building an instance field by field through the setters before
     * it is parcelled.
     */
    public BookMasterInfo() {
    }

    public String getAccountBookName() {
        return mAccountBookName;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getInvitationCode() {
        return mInvitationCode;
    }

    public String getNickName() {
        return mNickName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public void setAccountBookName(String accountBookName) {
        this.mAccountBookName = accountBookName;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public void setInvitationCode(String invitationCode) {
        this.mInvitationCode = invitationCode;
    }

    public void setInviterAccount(String inviterAccount) {
        this.mInviterAccount = inviterAccount;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields are written as null and read back as null.
        dest.writeString(this.mSyncAccountBookId);
        dest.writeString(this.mInviterAccount);
        dest.writeString(this.mAccountBookName);
        dest.writeString(this.mInvitationCode);
        dest.writeString(this.mIcon);
        dest.writeString(this.mNickName);
    }

    public static final Parcelable.Creator<BookMasterInfo> CREATOR = new Parcelable.Creator<BookMasterInfo>() {
        @Override
        public BookMasterInfo createFromParcel(Parcel source) {
            return new BookMasterInfo(source);
        }

        @Override
        public BookMasterInfo[] newArray(int size) {
            return new BookMasterInfo[size];
        }
    };

    /**
     * Reads must mirror writeToParcel one for one; any mismatch shifts every later field into the
     * wrong member.
     */
    public BookMasterInfo(Parcel in) {
        this.mSyncAccountBookId = in.readString();
        this.mInviterAccount = in.readString();
        this.mAccountBookName = in.readString();
        this.mInvitationCode = in.readString();
        this.mIcon = in.readString();
        this.mNickName = in.readString();
    }
}
