/*
 * Holds one income and expense project record, with its totals, balance, icon and client id, and
 * passes it between components as a Parcelable. It offers two unsaved placeholders with id 0: type
 * 1 serves as the empty project and type 2 as the empty member. equals compares id, name, type,
 * status, both totals, balance and tranLastUpdateTime, while hashCode uses only the first four;
 * because those are a subset, equal objects still share a hash. iconName and clientId are
 * parcelled but play no part in equality.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.book.R;

import unnamed.BaseApplication;

/**
 * 流水收支项目实体类
 */
public class ProjectVo implements Parcelable {
    /**
     * Both names are resolved once at class initialization from string resources, so
     * BaseApplication.application must be set before this class is first used.
     */
    public static final String DEFAULT_NAME_TYPE_ONE = BaseApplication.application.getString(R.string.trans_common_res_id_267);
    public static final String DEFAULT_NAME_TYPE_TWO = BaseApplication.application.getString(R.string.trans_common_res_id_236);
    
    /**
     * 0 means not stored yet; hasId() and isValid() test for it.
     */
    private long id = 0;// ID

    private String name = "";// 收支项目名称

    /**
     * The two factories assign 1 and 2; setType stores any other int unchanged.
     */
    private int type;// 收支类型

    private int status;// 状态

    private double totalInflow;// 转入金额总和

    private double totalOutflow;// 转出金额总和

    private double balance;// 余额

    private long tranLastUpdateTime;// 收支项目流水最近一次更新时间

    private String iconName;

    private long clientId;// 客户端ID

    /**
     * Placeholder with id 0, DEFAULT_NAME_TYPE_TWO, type 2 and status 0; emptyMember and
     * getEmptyMember return one of these.
     */
    public static ProjectVo createTypeTwoDefault() {
        ProjectVo projectVo = new ProjectVo();
        projectVo.setId(0);
        projectVo.setName(DEFAULT_NAME_TYPE_TWO);
        projectVo.setType(2);
        projectVo.setStatus(0);
        return projectVo;
    }

    /**
     * Same shape with type 1 and DEFAULT_NAME_TYPE_ONE; emptyProject and getEmptyProject return
     * it.
     */
    public static ProjectVo createTypeOneDefault() {
        ProjectVo projectVo = new ProjectVo();
        projectVo.setId(0);
        projectVo.setName(DEFAULT_NAME_TYPE_ONE);
        projectVo.setType(1);
        projectVo.setStatus(0);
        return projectVo;
    }

    public String getName() {
        // A null from setName(null) or from a Parcel is shown to callers as "", while the field
        // stays null for equals and hashCode.
        if (name == null) {
            return "";
        }

        return name;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalOutflow() {
        return totalOutflow;
    }

    public boolean hasId() {
        // For example, createTypeOneDefault() gives false, and after setId(12) the same object
        // gives true.
        return this.id != 0 ? true : false;
    }

    // The forms the add and copy screens call: a project or member with a stored id, and the "none" entries.
    public boolean isValid() {
        return hasId();
    }

    /**
     * Each of these four helpers builds a new object on every call, so a caller may edit the
     * result freely.
     */
    public static ProjectVo emptyProject() {
        return createTypeOneDefault();
    }

    public static ProjectVo getEmptyProject() {
        return createTypeOneDefault();
    }

    public static ProjectVo emptyMember() {
        return createTypeTwoDefault();
    }

    public static ProjectVo getEmptyMember() {
        return createTypeTwoDefault();
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalInflow(double totalInflow) {
        this.totalInflow = totalInflow;
    }

    public void setTotalOutflow(double totalOutflow) {
        this.totalOutflow = totalOutflow;
    }

    public void setTranLastUpdateTime(long tranLastUpdateTime) {
        this.tranLastUpdateTime = tranLastUpdateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        ProjectVo other = (ProjectVo) o;
        if (id != other.id)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (type != other.type)
            return false;
        if (status != other.status)
            return false;
        // Doubles are compared exactly, so totals that differ only by rounding, such as 0.1 + 0.2
        // against 0.3, make two otherwise identical projects unequal.
        if (totalInflow != other.totalInflow)
            return false;
        if (totalOutflow != other.totalOutflow)
            return false;
        if (balance != other.balance)
            return false;
        if (tranLastUpdateTime != other.tranLastUpdateTime)
            return false;
        return true;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only id, name, type and status feed the hash, so two projects that differ only in their
        // totals share a hash while equals still tells them apart.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + type;
        result = prime * result + status;
        return result;
    }

    public double getBalance() {
        return balance;
    }

    public String getIconName() {
        return iconName;
    }

    public long getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the order createFromParcel reads back; a new field must go in
        // at the same place in both.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeDouble(this.totalInflow);
        dest.writeDouble(this.totalOutflow);
        dest.writeDouble(this.balance);
        dest.writeLong(this.tranLastUpdateTime);
        dest.writeString(this.iconName);
        dest.writeLong(this.clientId);
    }

    public static final Parcelable.Creator<ProjectVo> CREATOR = new Parcelable.Creator<ProjectVo>() {
        @Override
        public ProjectVo createFromParcel(Parcel source) {
            // Rebuilds the object through setters in the writeToParcel order; setName may receive
            // null, which getName then shows as "".
            ProjectVo ventorVo = new ProjectVo();
            ventorVo.setId(source.readLong());
            ventorVo.setName(source.readString());
            ventorVo.setType(source.readInt());
            ventorVo.setStatus(source.readInt());
            ventorVo.setTotalInflow(source.readDouble());
            ventorVo.setTotalOutflow(source.readDouble());
            ventorVo.setBalance(source.readDouble());
            ventorVo.setTranLastUpdateTime(source.readLong());
            ventorVo.setIconName(source.readString());
            ventorVo.setClientId(source.readLong());
            return ventorVo;
        }

        @Override
        public ProjectVo[] newArray(int size) {
            return new ProjectVo[size];
        }
    };

    // The forms the book services call.
    public String getProjectName() {
        return getName();
    }

    public String getIcon() {
        return getIconName();
    }
}
