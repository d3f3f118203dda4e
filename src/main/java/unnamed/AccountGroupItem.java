/*
 * Plain mutable record for an account group, holding id, name, remark, time and type in public
 * fields with a few accessors; name, remark and time have setters but no getters.
 */
package unnamed;

import com.zenlanix.lib.base.R;

@Deprecated
public class AccountGroupItem {
    /**
     * Read from the application's string resources when the class is first initialized, so
     * BaseApplication.application must already be set by then.
     */
    public static final String GROUP_NAME = BaseApplication.application.getString(R.string.AccountGroup_res_id_0);
    public long id;
    public String name;
    public String remark;
    public long time;
    public int type;

    public AccountGroupItem() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long j) {
        this.id = j;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setTime(long j) {
        this.time = j;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setType(int i) {
        this.type = i;
    }

    public int getType() {
        return this.type;
    }

    public AccountGroupItem(long j) {
        this.id = j;
    }
}
