package unnamed;

/**
 * desc and hint start as empty strings, while label, url and id stay null until set. type is
 * compared against the codes 0, 1, 4 and 5 below.
 */
public class BookMemberInfo {
    public String label;
    public String desc = "";

    public String url;
    public String id;
    public String hint = "";
    public int type;
    public boolean enabled;
    public long time;
    // A share book's member or applicant (MainAccountBookManager): type 0 owner, 1 member, 3 applicant.
    public long userId;
    public String inviteCode;

    public boolean isTypeFour() {
        return type == 4;
    }

    public boolean isTypeFive() {
        return type == 5;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public boolean isTypeZero() {
        return type == 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getHint() {
        return hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTime(long time) {
        this.time = time;
    }
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return id;
    }

    public void setAccount(String account) {
        this.id = account;
    }

    public String getNickname() {
        return desc;
    }

    public void setNickname(String nickname) {
        this.desc = nickname;
    }

    public String getAvatarUrl() {
        return label;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.label = avatarUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
