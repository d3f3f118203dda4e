/*
 * Gson model of a group's sharing details: the caller's own quota, the group-wide participant
 * quotas, the current members and the pending applicants. Snake_case JSON keys map to fields
 * through SerializedName. The nested ShareInfo, Member2 and Applicant classes are read-only,
 * except for Member2's nickname setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInfo extends BaseResponse {

    @SerializedName(value = "current_user_share_info")
    private ShareInfo currentUserShareInfo;

    /**
     * Group-wide counts. Being primitive ints, they default to 0 when the key is absent, unlike
     * the caller's quota getters, which return -1.
     */
    @SerializedName(value = "used_participant_quota")
    private int usedParticipantQuota;

    @SerializedName(value = "available_participant_quota")
    private int availableParticipantQuota;

    /**
     * Null when the JSON omits the key; hasMembers and hasApplicants cover both null and empty
     * lists.
     */
    @SerializedName(value = "members")
    private List<Member2> members;

    @SerializedName(value = "applicants")
    private List<Applicant> applicants;

    public List<Applicant> getApplicants() {
        return applicants;
    }

    public int getAvailableParticipantQuota() {
        return availableParticipantQuota;
    }

    public int getUsedParticipantQuota() {
        return usedParticipantQuota;
    }

    public List<Member2> getMembers() {
        return members;
    }

    /**
     * Returns -1 when current_user_share_info is absent, which keeps a missing share record apart
     * from a real zero quota.
     */
    public int getAvailableQuota() {
        return currentUserShareInfo != null ? currentUserShareInfo.getAvailableQuota() : -1;
    }

    public int getUsedQuota() {
        return currentUserShareInfo != null ? currentUserShareInfo.getUsedQuota() : -1;
    }

    /**
     * True only for a non-null, non-empty list; an omitted key and an empty array both give false.
     */
    public boolean hasApplicants() {
        return applicants != null && !applicants.isEmpty();
    }

    public boolean hasMembers() {
        return members != null && !members.isEmpty();
    }

    public static class ShareInfo {

        @SerializedName(value = "used_quota")
        private int usedQuota;

        @SerializedName(value = "available_quota")
        private int availableQuota;

        public int getAvailableQuota() {
            return availableQuota;
        }

        public int getUsedQuota() {
            return usedQuota;
        }
    }

    public static class Member2 {

        @SerializedName(value = "role")
        private String role;

        @SerializedName(value = "account")
        private String account;

        /**
         * Read from the zenlanix_user_id key; it is 0 when absent.
         */
        @SerializedName(value = "zenlanix_user_id")
        private long userId;

        @SerializedName(value = "nickname")
        private String nickname;

        @SerializedName(value = "avatar_url")
        private String avatarUrl;

        public String getAccount() {
            return account;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRole() {
            return role;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * The only setter in these models; it replaces the parsed nickname in place.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    public static class Applicant {

        @SerializedName(value = "account")
        private String account;

        @SerializedName(value = "nickname")
        private String nickname;

        @SerializedName(value = "avatar_url")
        private String avatarUrl;

        /**
         * The code string from admitted_code, kept exactly as parsed.
         */
        @SerializedName(value = "admitted_code")
        private String admittedCode;

        public String getAccount() {
            return account;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getAdmittedCode() {
            return admittedCode;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
