/*
 * Carries one transaction template: a type, outgoing and incoming accounts with their amounts,
 * category, corporation, project and member references, a repeat/reminder schedule, and
 * bookkeeping fields such as creation source, group and a change log. Instances move between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order and with the same types. A copy constructor gives a
 * field-by-field duplicate that shares the nested value objects.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionTemplateVo implements Parcelable {
    /**
     * The Android framework uses this factory to rebuild instances; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<TransactionTemplateVo> CREATOR = new Creator<TransactionTemplateVo>() {
        @Override
        public TransactionTemplateVo createFromParcel(Parcel parcel) {
            return new TransactionTemplateVo(parcel);
        }

        @Override
        public TransactionTemplateVo[] newArray(int size) {
            return new TransactionTemplateVo[size];
        }
    };
    private long id;
    private String name;
    private long createdTime;
    private String memo;
    private int type;
    /**
     * Outgoing side of the template; the incoming side is the matching inAccountVo/inMoney pair,
     * and either account may be null.
     */
    private AccountVo outAccountVo;
    private double outMoney;
    private AccountVo inAccountVo;
    private double inMoney;
    private long lastUpdateTime;
    private CategoryVo categoryVo;
    private CorporationVo corporationVo;
    private ProjectVo projectVo;
    private int ordered;
    /**
     * Declared as ProjectVo although it holds the member; the parcel code reads and writes it with
     * ProjectVo to match.
     */
    private ProjectVo memberVo;
    private int repeatType;//周期性重复类型
    private long firstReminderTime;//首次提醒时间
    private long triggerTime;//上一次触发时间
    private int createdSource;//创建来源
    private int group;//分组
    private String changedLog;//修改记录

    public TransactionTemplateVo() {
    }

    /**
     * Shallow copy: primitives and strings are copied, but the account, category, corporation,
     * project and member objects are the same instances as in vo.
     */
    public TransactionTemplateVo(TransactionTemplateVo vo) {
        this.id = vo.id;
        this.name = vo.name;
        this.createdTime = vo.createdTime;
        this.memo = vo.memo;
        this.type = vo.type;

        this.outAccountVo = vo.outAccountVo;
        this.outMoney = vo.outMoney;

        this.inAccountVo = vo.inAccountVo;
        this.inMoney = vo.inMoney;

        this.lastUpdateTime = vo.lastUpdateTime;
        this.categoryVo = vo.categoryVo;
        this.corporationVo = vo.corporationVo;
        this.projectVo = vo.projectVo;
        this.ordered = vo.ordered;
        this.memberVo = vo.memberVo;
        this.repeatType = vo.repeatType;
        this.firstReminderTime = vo.firstReminderTime;
        this.triggerTime = vo.triggerTime;
        this.createdSource = vo.createdSource;
        this.group = vo.group;
        this.changedLog = vo.changedLog;

    }

    /**
     * Reads fields in the exact order writeToParcel writes them; adding, removing or reordering
     * one field on only one side shifts every later read.
     */
    public TransactionTemplateVo(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.createdTime = parcel.readLong();
        this.memo = parcel.readString();
        this.type = parcel.readInt();

        // Each nested object is loaded with its own class's loader; a null written by
        // writeParcelable comes back as null.
        this.outAccountVo = parcel.readParcelable(AccountVo.class.getClassLoader());
        this.outMoney = parcel.readDouble();

        this.inAccountVo = parcel.readParcelable(AccountVo.class.getClassLoader());
        this.inMoney = parcel.readDouble();

        this.lastUpdateTime = parcel.readLong();

        this.categoryVo = parcel.readParcelable(CategoryVo.class.getClassLoader());

        this.corporationVo = parcel.readParcelable(CorporationVo.class.getClassLoader());
        this.projectVo = parcel.readParcelable(ProjectVo.class.getClassLoader());
        this.ordered = parcel.readInt();

        // Uses the ProjectVo loader to match the field's declared type.
        this.memberVo = parcel.readParcelable(ProjectVo.class.getClassLoader());

        this.repeatType = parcel.readInt();

        this.firstReminderTime = parcel.readLong();
        this.triggerTime = parcel.readLong();

        this.createdSource = parcel.readInt();
        this.group = parcel.readInt();

        this.changedLog = parcel.readString();
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public int getOrdered() {
        return ordered;
    }

    /**
     * Returns "" instead of null when no outgoing account is set; getInAccountName, getProjectName
     * and getMemberName follow the same rule.
     */
    public String getOutAccountName() {
        return (outAccountVo != null) ? outAccountVo.getName() : "";
    }

    public AccountVo getOutAccountVo() {
        return outAccountVo;
    }

    public double getOutMoney() {
        return outMoney;
    }

    public String getProjectName() {
        return projectVo != null ? projectVo.getName() : "";
    }

    public ProjectVo getProjectVo() {
        return projectVo;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setCategoryVo(CategoryVo categoryVo) {
        this.categoryVo = categoryVo;
    }

    public void setChangedLog(String changedLog) {
        this.changedLog = changedLog;
    }

    public void setCorporationVo(CorporationVo corporationVo) {
        this.corporationVo = corporationVo;
    }

    public void setCreatedSource(int createdSource) {
        this.createdSource = createdSource;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setFirstReminderTime(long firstReminderTime) {
        this.firstReminderTime = firstReminderTime;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInAccountVo(AccountVo inAccountVo) {
        this.inAccountVo = inAccountVo;
    }

    public void setInMoney(double inMoney) {
        this.inMoney = inMoney;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setMemberVo(ProjectVo memberVo) {
        this.memberVo = memberVo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public void setOutAccountVo(AccountVo outAccountVo) {
        this.outAccountVo = outAccountVo;
    }

    public CategoryVo getCategoryVo() {
        return categoryVo;
    }

    public void setOutMoney(double outMoney) {
        this.outMoney = outMoney;
    }

    public String getChangedLog() {
        return changedLog;
    }

    public void setProjectVo(ProjectVo projectVo) {
        this.projectVo = projectVo;
    }

    public CorporationVo getCorporationVo() {
        return corporationVo;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getCreatedSource() {
        return createdSource;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFirstReminderTime() {
        return firstReminderTime;
    }

    public int getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getInAccountName() {
        return (inAccountVo != null) ? inAccountVo.getName() : "";
    }

    public AccountVo getInAccountVo() {
        return inAccountVo;
    }

    public double getInMoney() {
        return inMoney;
    }

    public String getMemberName() {
        return memberVo != null ? memberVo.getName() : "";
    }

    public ProjectVo getMemberVo() {
        return memberVo;
    }

    /**
     * Order here defines the wire layout that the Parcel constructor reads back; the flags
     * argument i is passed on unchanged to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeLong(this.createdTime);
        parcel.writeString(this.memo);
        parcel.writeInt(this.type);

        // writeParcelable accepts null and records it, so unset accounts or references do not
        // break serialization.
        parcel.writeParcelable(this.outAccountVo, i);
        parcel.writeDouble(this.outMoney);

        parcel.writeParcelable(this.inAccountVo, i);
        parcel.writeDouble(this.inMoney);
        parcel.writeLong(this.lastUpdateTime);

        parcel.writeParcelable(this.categoryVo, i);

        parcel.writeParcelable(this.corporationVo, i);
        parcel.writeParcelable(this.projectVo, i);
        parcel.writeInt(this.ordered);
        parcel.writeParcelable(this.memberVo, i);

        parcel.writeInt(this.repeatType);
        parcel.writeLong(this.firstReminderTime);
        parcel.writeLong(this.triggerTime);

        parcel.writeInt(this.createdSource);
        parcel.writeInt(this.group);

        parcel.writeString(this.changedLog);
    }
}
