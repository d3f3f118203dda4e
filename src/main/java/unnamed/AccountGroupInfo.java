/*
 * A mutable record for an account group: public fields for id, name, creation time, remark and
 * type, each with a plain setter, and a getter for type only. The constant name is read from the
 * app's string resources when the class loads, so BaseApplication.application must already be set
 * by then.
 */
package unnamed;

import com.zenlanix.lib.base.R;

/**
 * 账户组信息类
 */
@Deprecated
public class AccountGroupInfo {
    /**
     * 账户组名称
     */
    public static final String ACCOUNT_GROUP_NAME = BaseApplication.application.getString(R.string.AccountGroup_res_id_0);

    // id
    public long id;

    // 账户组名称
    public String name;

    // 创建时间
    public long createTime;

    // 备注
    public String remark;

    // 类型
    public int type;

    /**
     * 设置账户组ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置账户组名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置创建时间
     * 
     * @param createTime 创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设置类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }
}
