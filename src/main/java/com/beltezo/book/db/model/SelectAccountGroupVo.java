/*
 * Wraps an account group for a selection list. Nine fixed group ids get a display title, icon,
 * icon color, optional description and a fixed sort rank from 1 to 9. Any other id keeps its raw
 * name and takes DateUtil.now() as its sort value. The constructor copies the raw bean through the
 * superclass, then picks the display values by id. Parceling writes the superclass fields followed
 * by the five display fields. The creator rebuilds the raw bean, reruns the constructor, then
 * overwrites the display fields with the parceled ones.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.book.R;

import unnamed.BaseApplication;
import unnamed.DateUtil;

public class SelectAccountGroupVo extends AccountGroupVo {
    /**
     * Stays the raw group name for ids 14 and 8 and for any unlisted id; the other listed ids
     * replace it with a string resource.
     */
    private String title;
    private long sort;
    /**
     * Null unless the id is 14, 7 or 8, so getDesc and getSubtitle can return null.
     */
    private String desc;
    private int iconResId;
    private int iconColor;

    /**
     * Example: id 7 gets a title and description from string resources, the licaichanpin icon, the
     * opaque ARGB color 0xFF17BFBA and sort 6. Ids 24, 25 and 7 share that color, while 14, 13 and
     * 16 share 0xFFF1B43F.
     */
    public SelectAccountGroupVo(AccountGroupVo rawDataBean) {
        super(rawDataBean);
        long id = rawDataBean.getId();
        this.title = rawDataBean.getName();
        if (id == 3L) {
            this.title = BaseApplication.application.getString(R.string.trans_common_res_id_612);
            this.iconResId = R.drawable.icon_account_group_xianjin;
            this.iconColor = 0xFFF98383;
            this.sort = 1;
        } else if (id == 14L) {
            this.iconResId = R.drawable.icon_account_group_xinyongka;
            this.iconColor = 0xFFF1B43F;
            this.desc = BaseApplication.application.getString(R.string.SelectAccountGroupVo_res_id_1);
            this.sort = 2;
        } else if (id == 4L) {
            this.title = BaseApplication.application.getString(R.string.SelectAccountGroupVo_res_id_2);
            this.iconResId = R.drawable.icon_account_group_jinrong;
            this.iconColor = 0xFF5FC586;
            this.sort = 3;
        } else if (id == 24L) {
            this.title = BaseApplication.application.getString(R.string.trans_common_res_id_392);
            this.iconResId = R.drawable.icon_account_group_jijin;
            this.iconColor = 0xFF17BFBA;
            this.sort = 4;
        } else if (id == 25L) {
            this.title = BaseApplication.application.getString(R.string.trans_common_res_id_393);
            this.iconResId = R.drawable.icon_account_group_gupiao;
            this.iconColor = 0xFF17BFBA;
            this.sort = 5;
        } else if (id == 7L) {
            this.title = BaseApplication.application.getString(R.string.trans_common_res_id_391);
            this.iconResId = R.drawable.icon_account_group_licaichanpin;
            this.iconColor = 0xFF17BFBA;
            this.desc = BaseApplication.application.getString(R.string.SelectAccountGroupVo_res_id_6);
            this.sort = 6;
        } else if (id == 8L) {
            this.iconResId = R.drawable.icon_account_group_xuni;
            this.iconColor = 0xFFB887EB;
            this.desc = BaseApplication.application.getString(R.string.SelectAccountGroupVo_res_id_7);
            this.sort = 7;
        } else if (id == 13L) {
            this.title = BaseApplication.application.getString(R.string.SelectAccountGroupVo_res_id_8);
            this.iconResId = R.drawable.icon_account_group_fuzhai;
            this.iconColor = 0xFFF1B43F;
            this.sort = 8;
        } else if (id == 16L) {
            this.title = BaseApplication.application.getString(R.string.SelectAccountGroupVo_res_id_9);
            this.iconResId = R.drawable.icon_account_group_zhaiquan;
            this.iconColor = 0xFFF1B43F;
            this.sort = 9;
        } else {
            this.sort = DateUtil.now();
        }
    }

    public String getDesc() {
        return desc;
    }

    public long getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public static final Parcelable.Creator<SelectAccountGroupVo> CREATOR = new Parcelable.Creator<SelectAccountGroupVo>() {
        @Override
        public SelectAccountGroupVo createFromParcel(Parcel source) {
            // The reads must follow, in the same order, the layout super.writeToParcel writes; the
            // hasChildren flag travels as a one-element boolean array.
            AccountGroupVo rawDataBean = new AccountGroupVo();
            rawDataBean.setId(source.readLong());
            rawDataBean.setName(source.readString());
            rawDataBean.setSubAccountGroup((AccountGroupVo) source.readValue(AccountGroupVo.class.getClassLoader()));
            boolean[] array = new boolean[1];
            source.readBooleanArray(array);
            rawDataBean.setHasChildren(array[0]);
            rawDataBean.setDepth(source.readInt());
            rawDataBean.setType(source.readInt());
            // Running the constructor recomputes the display values from the id, but the reads
            // that follow overwrite them, so the parceled values win.
            SelectAccountGroupVo vo = new SelectAccountGroupVo(rawDataBean);
            vo.title = source.readString();
            vo.sort = source.readLong();
            vo.desc = source.readString();
            vo.iconResId = source.readInt();
            vo.iconColor = source.readInt();
            return vo;
        }

        @Override
        public SelectAccountGroupVo[] newArray(int size) {
            return new SelectAccountGroupVo[size];
        }
    };

    public String getSubtitle() {
        return getDesc();
    }

    /**
     * Returns the same value as getSort.
     */
    public long getSortOrder() {
        return sort;
    }

    /**
     * Identity comes from the superclass alone; title, sort, desc and the icon fields take no part
     * in equals or hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeLong(sort);
        dest.writeString(desc);
        dest.writeInt(iconResId);
        dest.writeInt(iconColor);
    }
}
