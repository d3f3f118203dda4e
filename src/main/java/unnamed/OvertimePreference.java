package unnamed;

/**
 * Plain holder for an account row. The fields are public, so the setters are optional, do no
 * checking, and store null as given.
 */
public class OvertimePreference {

    // ID
    public long id;

    // 名称
    public String name;

    // 创建时间
    public long createdTime;

    // 修改时间
    public long modifiedTime;

    // 备注
    public String remark;

    /**
     * 设置创建时间。<br />
     *
     * @param createdTime 创建时间
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 设置ID。<br />
     *
     * @param id ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置名称。<br />
     *
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置修改时间。<br />
     *
     * @param modifiedTime 修改时间
     */
    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * 设置备注。<br />
     *
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }


}
