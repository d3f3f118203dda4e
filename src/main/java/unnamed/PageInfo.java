package unnamed;

/**
 * Plain holder with no validation: any int, including a negative one, and any string, including
 * null, is stored as given.
 */
public class PageInfo extends FinanceUrlLauncher {
    /**
     * status, token and total have setters but no getters here, so they are read through the
     * public fields.
     */
    public int status;
    public String title;
    public String token;
    public String message;
    public int limit;
    /**
     * offset and limit are independent fields; nothing here ties them to total.
     */
    public int offset;
    public int total;
    public int noticeId;
    public int closeMode;
    public int openType;
    public String link;

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param offset
     *            the offset to set
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @param limit
     *            the limit to set
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * @param total
     *            the total to set
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @param token
     *            设置token
     */
    public void setToken(String token) {
        this.token = token;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public String getLink() {
        return link;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setCloseMode(int closeMode) {
        this.closeMode = closeMode;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
