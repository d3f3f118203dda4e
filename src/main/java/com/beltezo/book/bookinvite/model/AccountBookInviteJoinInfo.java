/*
 * Response model for the result of joining an account book through an invitation. Gson fills
 * memberId and the nested JoinedBook from the annotated keys, and only the book is exposed by a
 * getter. getJoinedBook returns null when "joined_book" is absent.
 */
package com.beltezo.book.bookinvite.model;

import com.google.gson.annotations.SerializedName;
import com.beltezo.http.model.RESTfulBaseModel;

/**
 * 加入邀请信息
 */

public class AccountBookInviteJoinInfo extends RESTfulBaseModel {

    @SerializedName("member_id")
    private long memberId;
    @SerializedName("joined_book")
    private JoinedBook joinedBook;

    public JoinedBook getJoinedBook() {
        return joinedBook;
    }

    /**
     * Summary of the joined book; id stays 0 and each string stays null when its key is missing.
     */
    public static class JoinedBook {
        @SerializedName("accountbook_cover")
        private String cover;
        @SerializedName("accountbook_id")
        private long id;
        @SerializedName("accountbook_name")
        private String name;
        @SerializedName("accountbook_owner")
        private String owner;
        @SerializedName("accountbook_template")
        private String template;

        public String getCover() {
            return cover;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }

        public String getTemplate() {
            return template;
        }
    }
}
