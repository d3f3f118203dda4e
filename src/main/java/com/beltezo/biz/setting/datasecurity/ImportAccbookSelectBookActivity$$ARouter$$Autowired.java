/*
 * Copies the templateId string extra into an ImportAccbookSelectBookActivity passed in as Object,
 * and keeps the field's current value when the intent has no extras or no such key.
 */
package com.beltezo.biz.setting.datasecurity;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class ImportAccbookSelectBookActivity$$ARouter$$Autowired implements AutowiredInjector {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be an ImportAccbookSelectBookActivity; any other type fails this cast.
        ImportAccbookSelectBookActivity substitute = (ImportAccbookSelectBookActivity) target;
        substitute.templateId = substitute.getIntent().getExtras() == null ? substitute.templateId : substitute.getIntent().getExtras().getString("templateId", substitute.templateId);
    }
}
