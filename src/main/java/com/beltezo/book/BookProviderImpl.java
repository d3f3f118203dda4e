package com.beltezo.book;

import android.content.Context;
import android.text.TextUtils;

import com.beltezo.base.provider.BookProvider;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.book.data.SyncedBookConfig;
import com.beltezo.model.AccountBookVo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountBookPreferences;
import unnamed.ServerMessageManager;
import unnamed.WidgetManager;

/**
 * 账本模块服务（路由 /BookModule/book_provider）：未读消息、账本升级、推荐人、账本模块与本地模板。
 */
public class BookProviderImpl implements BookProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /** 向服务器拉取消息，返回是否有未读消息。 */
    @Override
    public boolean updateUnReadMessage() {
        return ServerMessageManager.getInstance().hasNewMessage(context);
    }

    /** 把本地账本升级为账号下的（可同步）账本，返回升级后的账本；失败时返回 null。 */
    @Override
    public AccountBookVo upgradeLocalAccountBook2Account(AccountBookVo accountBook) {
        try {
            return MyMoneyAccountBookManager.getInstance().upgradeAccountBook(accountBook);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getRecommenderId(AccountBookVo book) {
        return AccountBookPreferences.getInstance(book).getRecommenderId();
    }

    /** 账本配置 xBookModuleList（模块名或带 moduleName 的对象组成的 JSON 数组）是否含有该模块。 */
    @Override
    public boolean hasModule(AccountBookVo accountBookVo, String module) {
        String modules = SyncedBookConfig.Companion.getInstance(accountBookVo).getXBookModuleList();
        if (TextUtils.isEmpty(modules) || TextUtils.isEmpty(module)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(modules);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                String name = item instanceof JSONObject ? ((JSONObject) item).optString("moduleName") : String.valueOf(item);
                if (module.equals(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** 当前用户各账本所用模板的 id（去重）。 */
    @Override
    public JSONArray getLocalTemplateIdList() {
        JSONArray ids = new JSONArray();
        try {
            List<AccountBookVo> books = AccountBookManager.getCurrentUserAccountBooks();
            Set<String> seen = new LinkedHashSet<>();
            for (AccountBookVo book : books) {
                String template = book.getAccountBookTemplate();
                if (!TextUtils.isEmpty(template) && seen.add(template)) {
                    ids.put(template);
                }
            }
        } catch (Exception e) {
            return ids;
        }
        return ids;
    }

    /** 当前账本是否是投资账本。 */
    @Override
    public boolean isInvestmentAccount() {
        AccountBookVo current = unnamed.AccountBookManager.getInstance().getCurrentBook();
        return current != null && WidgetManager.Companion.getTransProvider().isInvestmentAccount(current);
    }
}
