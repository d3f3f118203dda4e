/*
 * Declares account-book operations on AccountBookVo: upgrading a local book, reading its
 * recommender ID and module membership, listing local template IDs and reporting unread-message
 * and investment state.
 */
package com.beltezo.base.provider;

import android.content.Context;

import com.beltezo.model.AccountBookVo;

import org.json.JSONArray;

import unnamed.ContextInitializer;

public interface BookProvider extends ContextInitializer {

    @Override
    void init(Context context);

    boolean updateUnReadMessage();

    AccountBookVo upgradeLocalAccountBook2Account(AccountBookVo accountBook);

    String getRecommenderId(AccountBookVo book);

    boolean hasModule(AccountBookVo accountBookVo, String module);

    JSONArray getLocalTemplateIdList();

    boolean isInvestmentAccount();

}
