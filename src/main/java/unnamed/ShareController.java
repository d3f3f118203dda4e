package unnamed;

/**
 * The share-import parameters of the book page (AccountBookActions.getController()): the share
 * code of the book being imported and the values the download report sends with it
 * (AccountBookShareManager.reportBookDownload: ShareCode, Channel, FilterType, DownID), plus the
 * share id recorded after a successful import.
 */
public class ShareController {
    private String shareCode;
    private String userName;
    private String accountBookId;
    private String type;
    private String shareId;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountBookId() {
        return accountBookId;
    }

    public void setAccountBookId(String accountBookId) {
        this.accountBookId = accountBookId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
