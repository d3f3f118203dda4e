/*
 * Copies the Int intent extra "system_own_template" into the target activity's magicTableType
 * during ARouter injection, keeping the field's current value when the extra is absent; the cast
 * requires the target to be a SuperTransMainActivityV12.
 */
package com.beltezo.biz.supertrans.v12.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/*
 * ARouter 按类名查找此类，为 SuperTransMainActivityV12 注入 system_own_template 参数
 */
public class `SuperTransMainActivityV12$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SuperTransMainActivityV12
        substitute.magicTableType = substitute.intent.getIntExtra("system_own_template",
                substitute.magicTableType)
    }
}
