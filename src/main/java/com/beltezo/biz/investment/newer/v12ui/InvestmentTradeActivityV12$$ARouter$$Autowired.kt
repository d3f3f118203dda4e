package com.beltezo.biz.investment.newer.v12ui

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.AutowiredInjector
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

class `InvestmentTradeActivityV12$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ServiceLocator.getInstance().navigation(SerializationService::class.java)
        val substitute = target as InvestmentTradeActivityV12
        substitute.transId = substitute.intent.getLongExtra("transId", substitute.transId)
        substitute.tradeType = substitute.intent.getIntExtra("tradeType", substitute.tradeType)
        substitute.title = substitute.intent.extras?.getString("title", substitute.title) ?: substitute.title
        substitute.p2pType = substitute.intent.getIntExtra("p2pType", substitute.p2pType)
        substitute.p2pHoldingId = substitute.intent.getLongExtra("p2pHoldingId", substitute.p2pHoldingId)
        substitute.sellP2pCurrent = substitute.intent.getBooleanExtra("sellP2pCurrent", substitute.sellP2pCurrent)
        substitute.editRedeemedP2pCurrent = substitute.intent.getBooleanExtra("editRedeemedP2pCurrent", substitute.editRedeemedP2pCurrent)
        substitute.goMain = substitute.intent.getBooleanExtra("goMain", substitute.goMain)
    }
}
