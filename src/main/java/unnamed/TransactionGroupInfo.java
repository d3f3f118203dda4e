/*
 * Wraps a list of transactions and derives display data from it: distinct account, category,
 * corporation and project names, a title string, an icon and the transaction types. The title and
 * icon come from a UserTitleDefinedCreator chosen by a name stored in book preferences when the
 * object is built, with CATEGORY as the fallback. Methods that read the first transaction
 * (buildTitle for any type but 100, getIcon, createTitles and getType) need a non-empty list.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.trans.R;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存流水列表信息
 */

public class TransactionGroupInfo {
    /**
     * Decides how the first transaction is turned into a title and a drawable. It is fixed at
     * construction, so a later preference change does not reach this instance.
     */
    public UserTitleDefinedCreator.DefaultCreator titleCreator;
    public List<TransactionVo> transactions;

    public TransactionGroupInfo(List<TransactionVo> trans) {
        // When this lookup returns null, the check below falls back to CATEGORY.
        titleCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(BookSharedPreferences.getDefault().getTransUiUserDefinedMainTitle());

        if (titleCreator == null) {
            titleCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        setTransactions(trans);
    }

    public List<String> getAccountNames() {
        // Gathers distinct, non-empty account names in first-seen order; the contains check scans
        // the list, so the cost grows with the square of the name count.
        List<String> names = new ArrayList<String>();
        for (TransactionVo tran : transactions) {
            AccountVo account = tran.getAccountVo();
            if (account != null && !TextUtils.isEmpty(account.getName())
                && !names.contains(account.getName())) {
                names.add(account.getName());
            }
        }
        return names;
    }

    public List<String> getTargetAccountNames() {
        List<String> names = new ArrayList<String>();
        for (TransactionVo tran : transactions) {
            // Same rule as getAccountNames, applied to each transaction's getAnotherInAccountVo
            // account.
            AccountVo account = tran.getAnotherInAccountVo();
            if (account != null && !TextUtils.isEmpty(account.getName())
                    && !names.contains(account.getName())) {
                names.add(account.getName());
            }
        }
        return names;
    }

    public List<String> getCategoryNames() {
        List<String> names = new ArrayList<String>();
        for (TransactionVo tran : transactions) {
            CategoryVo category = tran.getCategoryVo();
            if (category != null && !TextUtils.isEmpty(CategoryVo.nameOf(category))
                && !names.contains(category.getName())) {
                names.add(category.getName());
            }
        }
        return names;
    }

    public List<String> getCorporationNames() {
        List<String> names = new ArrayList<String>();
        for (TransactionVo tran : transactions) {
            CorporationVo co = tran.getCorporationVo();
            if (co != null && !TextUtils.isEmpty(co.getName()) && !names.contains(co.getName())) {
                names.add(co.getName());
            }
        }
        return names;
    }

    public List<TransactionVo> getTransactions() {
        return transactions;
    }

    /**
     * For type 100 the result is one fixed resource string. Any other type gives a prefix
     * resource, the first title, "]", an extra resource when there are two or more transactions,
     * the count, a unit resource, a type resource and a closing resource. The type resource is
     * empty for -1, one string for 1 and another for any other value. Example: three transactions
     * with type 1 give prefix, title, "]", extra, "3", unit, the type-1 string and the closing
     * string.
     */
    public String buildTitle(int type) {
        StringBuilder builder = new StringBuilder();
        if (type == 100) {
            builder.append(BaseApplication.context.getString(R.string.trans_common_res_id_498));
        } else {
            String[] titles = createTitles();
            builder.append(BaseApplication.context.getString(R.string.MultiTransDataProvider_res_id_1)).append(titles[0])
                    .append("]");
            if (titles.length > 0) {
                if (titles.length > 1) {
                    builder.append(BaseApplication.context.getString(R.string.trans_common_res_id_499));
                }
                builder.append(titles.length).append(BaseApplication.context.getString(R.string.trans_common_res_id_464));

                String typeStr;
                switch (type) {
                    case -1:
                        typeStr = "";
                        break;
                    case 1:
                        typeStr = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
                        break;
                    default:
                        typeStr = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
                }
                builder.append(typeStr).append(BaseApplication.context.getString(R.string.MultiTransDataProvider_res_id_6));
            }
        }

        return builder.toString();
    }

    public Drawable getIcon(Context context) {
        // get(0) throws on an empty list, so an icon needs at least one transaction.
        TransactionVo tran = transactions.get(0);
        return titleCreator.createDrawable(context, tran, false);
    }

    public String[] createTitles() {
        // The array length equals the transaction count, which buildTitle reads as the count; only
        // slot 0 receives a title.
        String[] titles = new String[transactions.size()];
        TransactionVo trans = transactions.get(0);
        titles[0] = titleCreator.createTitle(trans, false);
        return titles;
    }

    public void setTransactions(List<TransactionVo> transactions) {
        // Stores the caller's list itself, so later edits to that list show up in every getter.
        this.transactions = transactions;
    }

    public int[] getTypes() {
        // One type per transaction, in list order.
        int[] types = new int[transactions.size()];
        for (int i = 0; i < transactions.size(); i++) {
            types[i] = transactions.get(i).getType();
        }
        return types;
    }

    public int getType() {
        // Type of the first transaction only; an empty list makes the zero-length array throw
        // here.
        return getTypes()[0];
    }

    public List<String> getProjectNames() {
        List<String> names = new ArrayList<String>();

        for (TransactionVo tran : transactions) {
            // Names here come from getMemberVo, while getOtherProjectNames below reads
            // getProjectVo. Both keep distinct, non-empty names in first-seen order.
            ProjectVo project = tran.getMemberVo();
            if (project != null && !TextUtils.isEmpty(project.getName())
                    && !names.contains(project.getName())) {
                names.add(project.getName());
            }
        }
        return names;
    }

    public List<String> getOtherProjectNames() {
        List<String> names = new ArrayList<>();

        for (TransactionVo tran : transactions) {
            ProjectVo project = tran.getProjectVo();
            if (project != null && !TextUtils.isEmpty(project.getName())
                    && !names.contains(project.getName())) {
                names.add(project.getName());
            }
        }
        return names;
    }
}
