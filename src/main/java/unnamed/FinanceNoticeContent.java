package unnamed;

/**
 * The wallet's customer-service card (WalletDetailRepository reads it from the page data): type
 * "0" dials phoneNumber, "1" shows title/text1/text2 in a dialog.
 */
public class FinanceNoticeContent extends FinanceUrlLauncher {

    public String state;
    public String title;
    public String type;
    public String phoneNumber;
    public String text1;
    public String text2;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    /** The card's line in the wallet list: its title. */
    public String getText() {
        return title;
    }
}
