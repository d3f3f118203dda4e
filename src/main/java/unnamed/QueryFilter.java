/*
 * Mutable set of filters for a query: time range, account, book, keyword, type codes and paging
 * values. The constructor sets string filters to "all" or "" and numbers to 0, leaving startTime,
 * endTime and label unset. Type codes are kept as a comma-separated string; computeTypeMask and
 * setTypeMask translate between that string and an int bit mask, and handle "all" and the
 * TransactionTypeHelper default before any bit work.
 */
package unnamed;

import android.text.TextUtils;

public class QueryFilter {
    public String source;
    public long startTime;
    public int mode;
    public long updateTime;
    public String type;
    public long accountId;
    public long endTime;
    public String category;
    public String channel;
    public String remark;
    public String keyword;
    public String bookKey;
    public long position;
    public String tag;
    public String label;
    public String status;
    public int flags;
    public int sortType;
    public String typeCodes;
    public String role;
    public long offset;
    public long limit;

    public QueryFilter() {
        accountId = 0;
        bookKey = null;
        offset = 0;
        updateTime = 0;
        sortType = 0;
        // keyword and category start as empty strings, while bookKey and remark start as null.
        keyword = "";
        category = "";
        type = "all";
        status = "all";
        role = "all";
        tag = "all";
        channel = "all";
        source = "all";
        typeCodes = "all";
        remark = null;
        position = 0;
        mode = 0;
        flags = 0;
        limit = 0;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getBookKey() {
        return bookKey;
    }

    public void setBookKey(String bookKey) {
        this.bookKey = bookKey;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getTypeCodes() {
        return typeCodes;
    }

    public void setTypeCodes(String typeCodes) {
        this.typeCodes = typeCodes;
    }

    // Turns the comma-separated type codes into a bit mask.
    public int computeTypeMask() {
        // A null or empty typeCodes gives 0. "all" gives TransactionTypeHelper.getSpecialType() instead of
        // a bit mask, so "all" is never split.
        if (!TextUtils.isEmpty(typeCodes)) {
            if (typeCodes.equals("all")) {
                return TransactionTypeHelper.getSpecialType();
            }
            int result = 0;
            String[] typeCodeArr = typeCodes.split(",");
            for (int i = 0; i < typeCodeArr.length; i++) {
                // Integer.parseInt throws NumberFormatException on a blank or non-numeric piece,
                // as in "0,,1".
                long typeCode = Integer.parseInt(typeCodeArr[i]);
                // Codes 0, 1 and 2 set bits 1, 2 and 4, and every other code sets 8, so "0,2,5"
                // gives 1|4|8 = 13 and codes 3 and 7 cannot be told apart.
                if (typeCode == 0L) {
                    result = result | 1;
                } else if (typeCode == 1L) {
                    result = result | 2;
                } else if (typeCode == 2L) {
                    result = result | 4;
                } else {
                    result = result | 8;
                }
            }
            return result;
        } else {
            return 0;
        }
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    // Stores the indexes of the set bits of the mask as comma-separated type codes.
    public void setTypeMask(int invalidTypeMask) {
        // Default and special masks are checked before decoding, so they become
        // TransactionFields.Constants.value and "all" rather than digit lists.
        if (TransactionTypeHelper.isDefaultType(invalidTypeMask)) {
            this.typeCodes = TransactionFields.Constants.value;
        } else if (TransactionTypeHelper.isSpecialType(invalidTypeMask)) {
            this.typeCodes = "all";
        } else {
            // Bit i becomes code i: 13 is "1101", which read from the right gives "0,2,3", and
            // computeTypeMask turns that back into 13. A negative mask has 32 digits, so code 31
            // appears.
            String typeMaskDigits = Integer.toBinaryString(invalidTypeMask);
            StringBuilder typeCodes = new StringBuilder();
            int maskLength = typeMaskDigits.length();
            for (int i = 0; i < maskLength; i++) {
                char multiply = typeMaskDigits.charAt((maskLength - 1) - i);
                if (multiply == '1') {
                    typeCodes.append(String.valueOf(i)).append(",");
                }
            }
            // Drops the trailing comma left after the last code.
            typeCodes.deleteCharAt(typeCodes.length() - 1);
            this.typeCodes = typeCodes.toString();
        }
    }

    public void setLimitCount(long limitCount) {
        limit = limitCount;
    }
}
