/*
 * Base for fragments that rebuild their content whenever SuiteLoadManager reports a change,
 * through one shared listener that subclasses register and that is removed when the fragment is
 * destroyed.
 */
package com.beltezo.biz.main.templatemarket.fragment;

import com.beltezo.base.ui.BaseObserverFragment;

import unnamed.BooleanListener;
import unnamed.SuiteLoadManager;

public abstract class BaseTemplateLocalFragment extends BaseObserverFragment {

    public abstract void reloadContent();

    public BooleanListener changeListener = new BooleanListener() {
        @Override
        public void onChanged(boolean value) {
            reloadContent();
        }
    };

    /**
     * Nothing here registers the listener automatically, so the subclass must call this itself.
     */
    public void registerListener() {
        SuiteLoadManager.getInstance().addListener(changeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuiteLoadManager.getInstance().removeListener(changeListener);
    }
}
