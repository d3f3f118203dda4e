/*
 * Declares account-book template handling: unzipping and creating a book from a suite, returning
 * an AccBookCreateResult, copying a template cover into the photo directory and updating a book's
 * top-board template.
 */
package com.beltezo.base.provider;

import android.content.Context;

import com.beltezo.model.AccountBookVo;

import unnamed.AccBookCreateResult;
import unnamed.ContextInitializer;

public interface TemplateCreateProvider extends ContextInitializer {

    @Override
    void init(Context context);

    AccBookCreateResult unzipAndCreateUserSuiteAccBook(Object o, boolean onlyUnzipFile, String s);

    void copyTemplateCoverToPhotoDir(String accountBookCreatePath);

    boolean updateAccBookTopBoardTemplate(String ruleListItem, AccountBookVo accountBookVo);
}
