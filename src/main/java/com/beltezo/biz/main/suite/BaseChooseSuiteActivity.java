/*
 * Base class for screens that choose a book style. A subclass calls registerSuiteListener to add
 * the shared listener to SuiteLoadManager. Each change callback then runs onSuiteChanged whatever
 * its boolean is, and onDestroy removes the listener again.
 */
package com.beltezo.biz.main.suite;

import com.beltezo.base.ui.BaseToolBarActivity;

import unnamed.BooleanListener;
import unnamed.SuiteLoadManager;

/**
 * Description 选择账本样式的父类
 */
public abstract class BaseChooseSuiteActivity extends BaseToolBarActivity {

    public BooleanListener suiteListener = new BooleanListener() {
        @Override
        public void onChanged(boolean data) {
            onSuiteChanged();
        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();
        SuiteLoadManager.getInstance().removeListener(suiteListener);
    }

    public void registerSuiteListener(){
        SuiteLoadManager.getInstance().addListener(suiteListener);
    }
    public abstract void onSuiteChanged();
}
