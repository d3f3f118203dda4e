/*
 * Holds one transaction as mapped by Gson from JSON keys such as transaction_id and buyer_account,
 * and turns it into a display category.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.beltezo.account.R;

public class TransactionRecord4 extends BaseRecord {
    @SerializedName("category")
    public String category;
    @SerializedName("time")
    public long time;
    @SerializedName("type")
    public int type;
    @SerializedName("transaction_id")
    public long transactionId;
    @SerializedName("currency")
    public String currency;
    @SerializedName("icon")
    public String icon;
    @SerializedName("money")
    public double money;
    @SerializedName("memo")
    public String memo;
    @SerializedName("seller_account")
    public String sellerAccount;
    @SerializedName("buyer_account")
    public String buyerAccount;

    public String getCategoryText() {
        // A non-empty category always wins over the type-based text.
        if (!TextUtils.isEmpty(this.category)) {
            return this.category;
        }
        int i = this.type;
        // Types 2 and 3 skip the switch and show the accounts; 8, 9 and 10 map to string
        // resources; any other type gives an empty string.
        if (!(i == 2 || i == 3)) {
            switch (i) {
                case 8:
                    return BaseApplication.application.getString(R.string.QuestionTrans_res_id_0);
                case 9:
                    return BaseApplication.application.getString(R.string.QuestionTrans_res_id_1);
                case 10:
                    return BaseApplication.application.getString(R.string.QuestionTrans_res_id_2);
                default:
                    return "";
            }
        }
        // With buyer 'A' and seller 'B' this gives 'A->B'; a null account appears as 'null'.
        return this.buyerAccount + "->" + this.sellerAccount;
    }
}
