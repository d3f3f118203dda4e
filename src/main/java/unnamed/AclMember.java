package unnamed;

import android.text.TextUtils;

/**
 * A member of a shared book as the role (ACL) screens show it: the account (user id), the name
 * shown, phone and avatar. Two members are the same member when their accounts are equal, as the
 * role screen compares a role's members with the book's member list.
 */
public class AclMember {

    private String userId;
    private String displayName;
    private String phone;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return userId;
    }

    public void setAccount(String account) {
        this.userId = account;
    }

    public String getId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNickname(String nickname) {
        this.displayName = nickname;
    }

    /** The nickname, else the account. */
    public String getName() {
        return TextUtils.isEmpty(displayName) ? userId : displayName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AclMember && TextUtils.equals(userId, ((AclMember) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
