package com.beltezo.lend.biz.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import unnamed.ServiceLocator;

public class LoanNewActivity$$ARouter$$Autowired implements AutowiredInjector {

    private SerializationService serializationService;

    /**
     * Copies the "scene" int extra into loanType. When the extra is absent, loanType keeps its
     * current value.
     */
    @Override
    public void inject(Object target) {
        serializationService = ServiceLocator.getInstance().getService(SerializationService.class);

        LoanNewActivity substitute = (LoanNewActivity) target;
        substitute.loanType = substitute.getIntent().getIntExtra("scene", substitute.loanType);
    }
}
