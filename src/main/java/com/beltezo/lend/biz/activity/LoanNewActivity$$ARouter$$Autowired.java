/*
 * Copies the int extra "scene" from a LoanNewActivity's intent into its loanType field, keeping
 * the current loanType when the extra is absent.
 */
package com.beltezo.lend.biz.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoanNewActivity$$ARouter$$Autowired implements AutowiredInjector {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looked up on each inject but only stored in this field.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        LoanNewActivity substitute = (LoanNewActivity) target;
        substitute.loanType = substitute.getIntent().getIntExtra("scene", substitute.loanType);
    }
}
