/*
 * Gson model of a membership record. The SerializedName annotations map the snake_case JSON keys
 * onto private fields. The joined book is held as a nested object that callers reach only through
 * getJoinedBook.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MemberInfo extends BaseRecord {

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("joined_book")
    private AccountBook joinedBook;

    public AccountBook getJoinedBook() {
        return joinedBook;
    }

    /**
     * The book the member joined, populated by Gson from the accountbook_* keys. Any key absent
     * from the JSON leaves its field null, or 0 for the id.
     */
    public static class AccountBook {
        @SerializedName("accountbook_id")
        private long id;

        @SerializedName("accountbook_name")
        private String name;

        @SerializedName("accountbook_cover")
        private String cover;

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
