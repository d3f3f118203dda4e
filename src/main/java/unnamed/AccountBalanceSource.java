/*
 * Supplies account-balance data items: a key made of the prefix AccountBalance_ plus an account
 * name is resolved to an account, whose balance, liability or credit amount is returned, and the
 * account is cached under that key. Formatting and the tap handler read that cache. They apply
 * account-specific currency and navigation only after readValue has run for the same key;
 * otherwise they fall back to AmountFormatter or do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 账户余额数据项
 */
public class AccountBalanceSource extends AmountFormatter {

    public static final LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    public static final String groupName;

    static {
        // Read once at class load from string resources, so BaseApplication.application must
        // already be set by then.
        groupName = BaseApplication.application.getString(R.string.AccountDataGroup_res_id_0);
    }

    // 按数据项 key 缓存已读取的账户
    public HashMap<String, AccountVo> accountCache = new HashMap<>();


    @Override
    public String formatAmount(String name, double value) {
        AccountVo vo = this.accountCache.get(name);
        if (vo != null) {
            return MoneyFormatUtil.formatCurrency(value, vo.getCurrencyType());
        } else {
            return super.formatAmount(name, value);
        }
    }

    @Override
    public String formatRatio(String name, double value) {
        AccountVo vo = this.accountCache.get(name);
        if (vo != null) {
            // Ratios are shown as currency only for accounts outside the default currency;
            // same-currency accounts and uncached keys use the inherited format.
            String baseCurrency = registry().getSettingService().getDefaultCurrencyCode();
            if (!vo.getCurrencyType().equals(baseCurrency)) {
                return MoneyFormatUtil.formatCurrency(value, vo.getCurrencyType());
            }
        }
        return super.formatRatio(name, value);
    }

    @Override
    public String parseAmount(String itemName) {
        // Removes every occurrence of the prefix, so AccountBalance_Cash gives Cash, and a key
        // without it comes back unchanged.
        return itemName.replace("AccountBalance_", "");
    }

    @Override
    public void notifyUser(Context context, String itemName) {
        AccountVo vo = this.accountCache.get(itemName);
        if (vo != null) {
            // Root accounts open their own list with -1 as sub-account id; child accounts open the
            // parent's list with the child's id; other accounts open the special view.
            if (vo.isRootAccount()) {
                this.openAccountTransactions(context, vo.getId(), vo.getName(), -1L);
            } else if (vo.hasParent()) {
                AccountVo parentAccount = registry().getAccountService().getAccountById(vo.getParentId(), this.isSimplifiedChinese());
                this.openAccountTransactions(context, vo.getParentId(), parentAccount.getName(), vo.getId());
            } else {
                this.openAccountDetail(context, vo.getId());
            }
        }
    }

    @Override
    public double readValue(String key) {
        String name = key.replace("AccountBalance_", "");
        double value = 0.00;
        if (!TextUtils.isEmpty(name)) {
            try {
                AccountVo accountVo = registry().getAccountService().findAccountByName(name);
                // Caching comes before the group is read, so formatting and navigation see this
                // account even when no value is derived.
                accountCache.put(key, accountVo);
                AccountGroupVo groupVo = accountVo.getAccountGroupVo();
                if (groupVo != null) {
                    int categoryType = groupVo.getSubAccountGroup().getType();
                    // Type 0 uses the balance, plus market value for debt-group accounts; type 1
                    // the liability; type 2 the credit; other types or no group leave 0.
                    switch (categoryType) {
                        case 0:
                            if (accountVo.isInDebtGroup()) {
                                value = accountVo.getBalance() + accountVo.getMarketValue();
                            } else {
                                value = accountVo.getBalance();
                            }
                            break;
                        case 1:
                            value = accountVo.getAmountOfLiability();
                            break;
                        case 2:
                            value = accountVo.getAmountOfCredit();
                            break;
                    }
                }
            } catch (Exception e) {
                // Any lookup failure is logged and the item reads as 0.
                LogHelper.logCaught("", "MyMoney", "AccountDataGroup", e);
            }
        }
        return value;
    }


    public final void openAccountDetail(Context context, long accountId) {
        SuperTransNavHelper.toSuperTransSpecial(context, accountId);
    }

    public final void openAccountTransactions(Context context, long accountId, String accountName, long subAccountId) {
        SuperTransNavHelper.toSubTransAccount(context, accountId, accountName, subAccountId);
    }

    public final boolean isSimplifiedChinese() {
        // Compares language codes only, so a locale such as zh_TW also returns true.
        String currentLocal = BaseApplication.application.getResources().getConfiguration().locale.getLanguage();
        String simplifiedChineseLocal = Locale.SIMPLIFIED_CHINESE.getLanguage();
        return simplifiedChineseLocal.equals(currentLocal);
    }

}
