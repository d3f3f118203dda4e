package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of the home page's bottom board: what HomePageDataFetcher fills in for a period or a
 * transaction template (title, period text, income and payout, icon, template), and the refresh
 * status BottomDataController keeps per entry (0 = may be refreshed again).
 */
public class BottomBoardItem {

    private int status;
    private String title;
    private CharSequence desc;
    private String incomeAmount;
    private String payoutAmount;
    private Drawable icon;
    private boolean showTip;
    private long templateId;
    private String templateName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setPayoutAmount(String payoutAmount) {
        this.payoutAmount = payoutAmount;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
