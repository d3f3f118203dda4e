/*
 * Implements TemplateCreateProvider by forwarding to TemplateHelper and AccountBookOperator; init
 * is empty and no state is kept. copyTemplateCoverToPhotoDir only calls TemplateHelper.clearCache
 * for the occasion. unzipAndCreateUserSuiteAccBook casts its draft to TemplateDraft, so a non-null
 * draft of any other type throws ClassCastException.
 */
package com.beltezo.provider;

import android.content.Context;

import com.beltezo.base.provider.TemplateCreateProvider;
import com.beltezo.model.AccountBookVo;

import unnamed.AccBookCreateResult;
import unnamed.AccountBookOperator;
import unnamed.TemplateDraft;
import unnamed.TemplateHelper;

public class TemplateCreateProviderImpl implements TemplateCreateProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void copyTemplateCoverToPhotoDir(String occasion) {
        TemplateHelper.clearCache(occasion);
    }

    @Override
    public boolean updateAccBookTopBoardTemplate(String occasion, AccountBookVo accountBookVo) {
        return TemplateHelper.saveTemplate(occasion, accountBookVo);
    }

    @Override
    public AccBookCreateResult unzipAndCreateUserSuiteAccBook(Object draft, boolean isGuideAccBook, String aesKey) {
        return AccountBookOperator.getInstance().unzipAndCreateUserSuiteAccBook((TemplateDraft) draft, isGuideAccBook, aesKey);
    }
}
