/*
 * Presenter that holds a view and a protocol model; start() asks the view to set up its widgets,
 * fetch the autofill configuration and then load its tabs, in that order.
 */
package com.beltezo.loan.biz.presenter;

import com.beltezo.loan.biz.api.WebProtocolModel;

import unnamed.BasePresenter;
import unnamed.LifecycleCallbacks;
import unnamed.WebProtocol;
import unnamed.Startable;
import unnamed.TypeMarker2;

@TypeMarker2
public class MyCashPresenter extends BasePresenter implements Startable {

    public WebProtocol model;
    public LifecycleCallbacks view;

    public MyCashPresenter(LifecycleCallbacks view, WebProtocolModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void start() {
        view.initViews();
        view.pullAutofillConfig();
        view.loadTabs();
    }
}
