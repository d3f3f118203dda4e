/*
 * Response model for an account book's invitation state. It holds the participant quota, the
 * current user's share quota, and the lists of applicants and members, and Gson fills it from the
 * annotated keys. Int and long fields stay 0 when their key is missing, and object and list fields
 * stay null.
 */
package com.beltezo.book.bookinvite.model;

import com.google.gson.annotations.SerializedName;
import com.beltezo.http.model.RESTfulBaseModel;

import java.util.List;

/**
 * 帐本邀请信息
 */

public class AccountBookInviteInfo extends RESTfulBaseModel {

    /**
     * One pending applicant, as listed under "applicants".
     */
    public static class Applicant {

        @SerializedName("account")
        private String account;
        @SerializedName("admitted_code")
        private String inviteCode;
        @SerializedName("avatar_url")
        private String avatarUrl;
        @SerializedName("nickname")
        private String nickname;

        public String getAccount() {
            return account;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * One member of the book; userId is 0 when "zenlanix_user_id" is absent.
     */
    public static class Member {
        @SerializedName("account")
        private String account;
        @SerializedName("zenlanix_user_id")
        private long userId;
        @SerializedName("role")
        private String role;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar_url")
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
         * nickname is the only field any class here lets callers change after parsing.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    @SerializedName("used_participant_quota")
    private int invitationUsed;
    @SerializedName("available_participant_quota")
    private int invitationQuota;

    @SerializedName("current_user_share_info")
    private CurrentUserShareInfo shareInfo;

    @SerializedName("applicants")
    private List<Applicant> applicants;
    @SerializedName("members")
    private List<Member> members;

    /**
     * May return null when the response has no "applicants" key; hasApplicants checks for null and
     * for empty.
     */
    public List<Applicant> getApplicants() {
        return applicants;
    }

    public int getInvitationQuota() {
        return invitationQuota;
    }

    public int getInvitationUsed() {
        return invitationUsed;
    }

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Gives -1 when "current_user_share_info" is absent, which callers can tell apart from a real
     * quota of 0.
     */
    public int getShareQuota() {
        return shareInfo==null?-1:shareInfo.getShareQuota();
    }

    public int getShareUsed() {
        return shareInfo==null?-1:shareInfo.getShareUsed();
    }

    /**
     * Null-safe: false for a missing list and for an empty one.
     */
    public boolean hasApplicants() {
        return applicants!=null && !applicants.isEmpty();
    }

    public boolean hasMembers() {
        return members!=null && !members.isEmpty();
    }

    /**
     * The quota block for the current user; each int stays 0 when its key is missing.
     */
    public static class CurrentUserShareInfo {
        @SerializedName("available_quota")
        private int shareQuota;
        @SerializedName("used_quota")
        private int shareUsed;
        public int getShareQuota() {
            return shareQuota;
        }
        public int getShareUsed() {
            return shareUsed;
        }
    }
}
