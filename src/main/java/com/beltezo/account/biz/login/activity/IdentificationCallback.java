/*
 * Kotlin callback for the default third-party login started by ConfirmLoginClickListener: a
 * non-null identity goes to onThirdPartLoginSucceeded, while null starts sync type 3 directly, and
 * in LoginGuideActivity both paths end in startSync(3).
 */
package com.beltezo.account.biz.login.activity;

import com.beltezo.model.IdentificationVo;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class IdentificationCallback implements Function1<IdentificationVo, Unit> {
    public final ConfirmLoginClickListener listener;

    public IdentificationCallback(ConfirmLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke(IdentificationVo it) {
        if (it != null) {
            listener.loginActivity.onThirdPartLoginSucceeded("", it);
        } else {
            listener.loginActivity.startSync(3);
        }
        return Unit.INSTANCE;
    }
}
