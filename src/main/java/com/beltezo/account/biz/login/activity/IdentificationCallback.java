package com.beltezo.account.biz.login.activity;

import com.beltezo.model.IdentificationVo;

import unnamed.Function1;
import unnamed.UnitValue;

public class IdentificationCallback implements Function1<IdentificationVo, UnitValue> {
    public final ConfirmLoginClickListener listener;

    public IdentificationCallback(ConfirmLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public UnitValue invoke(IdentificationVo it) {
        // A null identification still starts sync with type 3, the same as the success path
        // through onThirdPartLoginSucceeded.
        if (it != null) {
            listener.loginActivity.onThirdPartLoginSucceeded("", it);
        } else {
            listener.loginActivity.startSync(3);
        }
        return UnitValue.INSTANCE;
    }
}
